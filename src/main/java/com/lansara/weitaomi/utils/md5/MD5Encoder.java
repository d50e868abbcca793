/*
 * Hashes strings with MD5 into 32 uppercase hex characters. It also checks a password against a
 * stored value that may be plain or hashed. Any failure while hashing yields null.
 */
package com.lansara.weitaomi.utils.md5;

import java.security.MessageDigest;

/**
 * @function: md5标准加密工具
 */
public class MD5Encoder {
    private static final char[] HEX = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    public static String encode(String source) {
        MessageDigest md = null;
        try {
            byte[] strTemp = source.getBytes();
            md = MessageDigest.getInstance("MD5");
            md.update(strTemp);
            byte[] tmp = md.digest();
            char[] arr = new char[tmp.length * 2];
            int k = 0;
            for (int i = 0; i < tmp.length; i++) {
                byte b = tmp[i];
                // The byte is sign-extended to int, so the shift and mask keep just the high
                // nibble: 0xAB becomes 0xFFFFFFAB, which shifts and masks to 0xA and gives 'A';
                // the low nibble then gives 'B'.
                arr[k++] = HEX[b >>> 4 & 0xf];
                arr[k++] = HEX[b & 0xf];
            }
            return new String(arr);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isPasswordValid(String password, String pwd) {
        // Accepts when the stored value equals the input as it is, and otherwise when it equals
        // the input's MD5 hex.
        if (password.equals(pwd)) {
            return true;
        } else {
            String md5Password = MD5Encoder.encode(pwd);
            return md5Password.equals(password);
        }
    }

    public static void main(String[] args) {
        System.out.println(System.currentTimeMillis());
        System.out.println(MD5Encoder.encode("pwd"));
    }

}
