/*
 * Computes HMAC-SHA256 values as lowercase hex strings. digest keys the MAC with the UTF-8 bytes
 * of a text key and wraps any failure in a RuntimeException. The public encryptHMAC instead
 * Base64-decodes its key and hashes the text in the platform default charset. init generates a new
 * random key in Base64 form.
 */
package com.lansara.weitaomi.remote.http.secret;

import Decoder.BASE64Decoder;
import Decoder.BASE64Encoder;

import android.text.TextUtils;

import java.security.NoSuchAlgorithmException;

import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

class HMAC {
    private static final String KEY_MAC = "HmacSHA256";
    private static final String HEX = "0123456789abcdef";

    public HMAC() {
    }

    private static String encryptBase64(byte[] key) {
        return new BASE64Encoder().encodeBuffer(key);
    }

    private static byte[] decryptBase64(String key) throws Exception {
        return new BASE64Decoder().decodeBuffer(key);
    }

    /**
     * Produces a Base64 key of the kind encryptHMAC(String, String) decodes; on failure the error
     * is only logged.
     */
    public static String init() {
        String encodedKey = "";
        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KEY_MAC);
            //秘密的密钥
            SecretKey secretKey = keyGenerator.generateKey();

            byte[] key = secretKey.getEncoded();
            encodedKey = encryptBase64(key);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encodedKey;
    }

    /**
     * Returns null when the key cannot be decoded or the MAC cannot be set up, since exceptions
     * are only logged.
     */
    private static byte[] encryptHMAC(byte[] data, String key) {
        byte[] hmacData = null;
        try {
            SecretKey secretKey = new SecretKeySpec(decryptBase64(key), KEY_MAC);
            Mac mac = Mac.getInstance(secretKey.getAlgorithm());
            mac.init(secretKey);
            hmacData = mac.doFinal(data);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return hmacData;
    }

    /**
     * Used by RequestHeader to sign requests; each successful result has 64 hex characters, two
     * per byte of the 32-byte SHA-256 MAC.
     */
    static String digest(String key, String content) {
        try {
            Mac hmac = Mac.getInstance(KEY_MAC);
            byte[] keyByte = key.getBytes("utf-8");
            byte[] valueByte = content.getBytes("utf-8");
            hmac.init(new SecretKeySpec(keyByte, KEY_MAC));
            return byteArrayToHexString(hmac.doFinal(valueByte));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    private static final String[] hexDigits = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};


    public static String toHex(byte[] buf) {
        if (buf == null)
            return "";
        StringBuffer result = new StringBuffer(2 * buf.length);
        for (int i = 0; i < buf.length; i++) {
            appendHex(result, buf[i]);
        }
        return result.toString();
    }

    private static void appendHex(StringBuffer sb, byte b) {
        // Shifting a negative byte sign-extends, so masking with 0x0f keeps just the high nibble:
        // -1 becomes 'f' followed by 'f'.
        sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
    }

    /**
     * HMAC加密
     *
     * @param requestBody 需要加密的内容
     * @param skey        密钥
     */
    public static String encryptHMAC(String requestBody, String skey) {
        // Empty or null content yields null rather than a MAC.
        if (TextUtils.isEmpty(requestBody)) {
            return null;
        }
        byte[] bytes = HMAC.encryptHMAC(requestBody.getBytes(), skey);
        return byteArrayToHexString(bytes);
    }

    private static String byteToHexString(byte b) {
        // Maps a signed byte to 0-255 first: -1 becomes 255, which splits into 15 and 15 and gives
        // "ff", while 10 gives "0a".
        int n = b;
        if (n < 0) {
            n = 256 + n;
        }
        int d1 = n / 16;
        int d2 = n % 16;
        return hexDigits[d1] + hexDigits[d2];
    }

    private static String byteArrayToHexString(byte[] b) {
        StringBuilder resultSb = new StringBuilder();
        for (int i = 0; i < b.length; i++) {
            resultSb.append(byteToHexString(b[i]));
        }
        return resultSb.toString();
    }


}
