package com.lansara.weitaomi.utils;

import com.lansara.weitaomi.utils.md5.MD5Encoder;

public class CipherUtils {
    /** Upper-case hex MD5 of the text (MD5Encoder.encode). */
    public static String hashWithMD5(String text) {
        return MD5Encoder.encode(text);
    }
}
