/*
 * Builds and strips PKCS#7-style padding for a 32-byte block: encode returns only the padding
 * bytes for a given length, for the caller to append, and decode cuts the trailing padding off a
 * decrypted array.
 */
package com.lansara.weitaomi.ui.center.activity.model.aes;

import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * 提供基于PKCS7算法的加解密接口
 */
class PKCS7Encoder {
    private static int BLOCK_SIZE = 32;
    private static Charset CHARSET = Charset.forName("utf-8");

    /**
     * For a non-negative count, count % 32 is 0 to 31, so the pad is 1 to 32; count 40 gives 40 %
     * 32 = 8, so 24 bytes, each of value 24.
     */
    static byte[] encode(int count) {
        // 计算需要填充的位数
        int amountToPad = BLOCK_SIZE - (count % BLOCK_SIZE);
        if (amountToPad == 0) {
            amountToPad = BLOCK_SIZE;
        }
        // 获得补位所用的字符
        char padChr = chr(amountToPad);
        String tmp = new String();
        for (int index = 0; index < amountToPad; index++) {
            tmp += padChr;
        }
        // Pad values up to 32 are one byte each in UTF-8, so the byte count equals amountToPad.
        return tmp.getBytes(CHARSET);
    }

    /**
     * 删除解密后明文的补位字符
     *
     * @param decrypted
     *            解密后的明文
     * @return 删除补位字符后的明文
     */
    static byte[] decode(byte[] decrypted) {
        // The last byte gives the pad length; values outside 1 to 32 remove nothing, and an empty
        // array throws.
        int pad = (int) decrypted[decrypted.length - 1];
        if (pad < 1 || pad > 32) {
            pad = 0;
        }
        return Arrays.copyOfRange(decrypted, 0, decrypted.length - pad);
    }

    /**
     * 将数字转化成ASCII码对应的字符，用于对明文进行补码
     *
     * @param a
     *            需要转化的数字
     * @return 转化得到的字符
     */
    private static char chr(int a) {
        byte target = (byte) (a & 0xFF);
        return (char) target;
    }
}
