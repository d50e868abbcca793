package com.lansara.weitaomi.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.Encoder;

import java.io.ByteArrayOutputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * QR codes (zxing) with the app logo in the centre. Level H error correction keeps a code with a
 * covered centre readable; the quiet zone is one module wide.
 */
public class CodeUtils {
    private static final int MARGIN = 1;
    /** The logo takes this share of the code's width and height. */
    private static final float LOGO_SCALE = 0.2f;

    /**
     * The largest side not above min(width, height) that is a whole multiple of the code's module
     * count for text, so every module gets the same number of pixels. Pass it as both sides of
     * generateQRCode. If the text cannot be encoded, min(width, height).
     */
    public static int getQRCodeSize(String text, int width, int height) {
        int side = Math.min(width, height);
        try {
            int modules = Encoder.encode(text, ErrorCorrectionLevel.H, hints()).getMatrix().getWidth() + 2 * MARGIN;
            return Math.max(modules, side / modules * modules);
        } catch (WriterException e) {
            e.printStackTrace();
            return side;
        }
    }

    /**
     * A width x height code for text, black on white, with logo (may be null) in the centre. Null
     * if the text cannot be encoded.
     */
    public static Bitmap generateQRCode(String text, Bitmap logo, int width, int height) {
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints());
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        if (logo != null) {
            addLogo(bitmap, logo);
        }
        return bitmap;
    }

    /**
     * Same as generateQRCode(text, logo, width, height), with the logo first.
     */
    public static Bitmap makeQRImage(Bitmap logo, String text, int width, int height) {
        return generateQRCode(text, logo, width, height);
    }

    /**
     * A lighter copy for sharing: re-encoded as JPEG (quality 90) and decoded as RGB_565, which
     * halves its memory. Transparency is lost (QR codes here are opaque). Null stays null.
     */
    public static Bitmap comp(Bitmap image) {
        if (image == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 90, out);
        byte[] data = out.toByteArray();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap compressed = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        return compressed != null ? compressed : image;
    }

    /** Draws the logo centred on a white rounded pad, LOGO_SCALE of the code's size. */
    private static void addLogo(Bitmap code, Bitmap logo) {
        float logoW = code.getWidth() * LOGO_SCALE;
        float logoH = code.getHeight() * LOGO_SCALE;
        float left = (code.getWidth() - logoW) / 2;
        float top = (code.getHeight() - logoH) / 2;
        float pad = logoW / 10;
        Canvas canvas = new Canvas(code);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setColor(Color.WHITE);
        canvas.drawRoundRect(new RectF(left - pad, top - pad, left + logoW + pad, top + logoH + pad), pad, pad, paint);
        canvas.drawBitmap(logo, new Rect(0, 0, logo.getWidth(), logo.getHeight()),
                new RectF(left, top, left + logoW, top + logoH), paint);
    }

    private static Map<EncodeHintType, Object> hints() {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, MARGIN);
        return hints;
    }
}
