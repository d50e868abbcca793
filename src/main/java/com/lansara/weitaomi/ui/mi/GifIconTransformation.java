/*
 * Glide bitmap transformation that stamps badges onto loaded images: a GIF icon centered on the
 * image and another badge at the top-left corner. Two flags choose which badges are drawn. The URL
 * constructors set isGif from the URL's suffix, and the third constructor takes isGif directly.
 * Each constructor then calls init, which decodes both icons and creates a fill paint. transform
 * picks one of three drawing routines, or returns the input untouched when neither flag is set.
 */
package com.lansara.weitaomi.ui.mi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.lansara.weitaomi.R;

/**
 * 给图片加一个 Gif icon
 * <p/>
 */
public class GifIconTransformation extends BitmapTransformation {

    /**
     * This field is static, so every instance shares one icon, and each constructor call decodes
     * it again and replaces it for all instances.
     */
    private static Bitmap gifBmp;
    private boolean isEvaluationOfGod;
    private Bitmap evaluationOfGodBmp;
    /**
     * Also static and recreated by each init; its color is never set here, so the backing squares
     * use the Paint default color.
     */
    private static Paint paint;
    private boolean isGif=false;
    private Context context;


    public GifIconTransformation(Context context,String url) {
        super(context);
        this.context=context;
        // The suffix test ignores case, so both .gif and .GIF set the flag. A URL with a query
        // string after the extension does not match, and a null URL throws NullPointerException.
        if (url.toLowerCase().endsWith(".gif")) {
            isGif = true;
        }
        init();
    }
    public GifIconTransformation(Context context,String url,boolean isEvaluationOfGod) {
        super(context);
        this.context=context;
        if (url.toLowerCase().endsWith(".gif")) {
            isGif = true;
        }
        this.isEvaluationOfGod=isEvaluationOfGod;
        init();
    }
    public GifIconTransformation(Context context, boolean isGif, boolean isEvaluationOfGod) {
        super(context);
        this.context = context;
        this.isGif =isGif;
        this.isEvaluationOfGod = isEvaluationOfGod;
        init();
    }
    /**
     * Must run after context is assigned, because it loads both icons through context's resources.
     */
    private void init(){
        gifBmp = BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.icon_gif);

        evaluationOfGodBmp=BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.btn_ricemass_divinelevel);
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);

    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
       // The two flags give four cases: GIF only, both badges, top-left badge only, and neither,
       // which returns the input untouched.
       if (isGif&&!isEvaluationOfGod){
           return addGifIcon(toTransform);
       }else if (isGif&&isEvaluationOfGod){
           return addGifAndEvaluationOfGodIcon(toTransform);
       }else if(!isGif&&isEvaluationOfGod){
           return addEvaluationOfGodIcon(toTransform);
       }
       return toTransform;
    }

    private Bitmap addEvaluationOfGodIcon(Bitmap toTransform) {
        int targetWidth = toTransform.getWidth();
        int targetHeight = toTransform.getHeight();

        final int iconWidth = evaluationOfGodBmp.getWidth();
        final int iconHeight = evaluationOfGodBmp.getHeight();
        // Copying to a mutable ARGB_8888 bitmap leaves the input unchanged. The white fill shows
        // wherever the source is transparent.
        Bitmap bitmap = toTransform.copy(Bitmap.Config.ARGB_8888, true);;
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(toTransform, 0, 0, null);
        // A filled square the size of the badge is drawn behind it at the top-left corner, so the
        // badge sits on a solid backing.
        canvas.drawRect(0,0,iconWidth,iconHeight,paint);
        canvas.drawBitmap(evaluationOfGodBmp, 0, 0, null);
        return bitmap;
    }

    private Bitmap addGifIcon(Bitmap toTransform) {
        int sourceWidth = toTransform.getWidth();
        int sourceHeight = toTransform.getHeight();

        final int iconWidth = gifBmp.getWidth();
        final int iconHeight = gifBmp.getHeight();
        // Unlike the other two routines, this one draws onto the incoming bitmap itself instead of
        // a copy, so Canvas needs that bitmap to be mutable.
        Bitmap bitmap = toTransform;
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(toTransform, 0, 0, null);
        // The subtraction and halving are int arithmetic before widening to float: a
        // 101-pixel-wide image with a 40-pixel icon gives (101-40)/2 = 30, not 30.5.
        float left = (sourceWidth - iconWidth) / 2;
        float top = (sourceHeight - iconHeight) / 2;
        float right = (sourceWidth + iconWidth) / 2;
        float bottom = (sourceHeight + iconHeight) / 2;
        canvas.drawRect(left, top, right, bottom, paint);
        canvas.drawBitmap(gifBmp, left, top, null);
        return bitmap;
    }

    private Bitmap addGifAndEvaluationOfGodIcon(Bitmap toTransform){
        int sourceWidth = toTransform.getWidth();
        int sourceHeight = toTransform.getHeight();

        final int iconWidth = gifBmp.getWidth();
        final int iconHeight = gifBmp.getHeight();
        final int iconWidth1 = evaluationOfGodBmp.getWidth();
        final int iconHeight1 = evaluationOfGodBmp.getHeight();

        Bitmap bitmap = toTransform.copy(Bitmap.Config.ARGB_8888, true);;
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(toTransform, 0, 0, null);
        float left = (sourceWidth - iconWidth) / 2;
        float top = (sourceHeight - iconHeight) / 2;
        float right = (sourceWidth + iconWidth) / 2;
        float bottom = (sourceHeight + iconHeight) / 2;
        canvas.drawRect(left, top, right, bottom, paint);
        canvas.drawBitmap(gifBmp, left, top, null);
        // The top-left badge is drawn last, so on a small image where the two badges overlap it
        // covers the GIF icon.
        canvas.drawRect(0,0,iconWidth1,iconHeight1,paint);
        canvas.drawBitmap(evaluationOfGodBmp, 0, 0, null);

        return bitmap;
    }

    /**
     * Static helper that ignores both flags: it fills a fresh bitmap of the same size and config
     * with a full-size rectangle using a new Paint, then draws the source on top.
     */
    public static Bitmap drawBg4Bitmap(Bitmap bitmap) {
        Paint paint = new Paint();
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(output);
        canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
        canvas.drawBitmap(bitmap, 0, 0, paint);

        return output;
    }


    /**
     * Glide puts this id in the cache key for transformed results. The id includes both flags, so
     * instances with different flags get different ids.
     */
    @Override
    public String getId() {
        // Return some id that uniquely identifies your transformation.
        return "xxxxxxxx.GifIconTransformation" + isGif + isEvaluationOfGod;
    }
}
