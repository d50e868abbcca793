package com.lansara.weitaomi.ui.center.activity.model.aes;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 与 H5 页面约定的加密: AES-CBC, 明文按 32 字节 PKCS7 补位, 密文 Base64 (不换行).
 */
public class AES {

    private static final Charset CHARSET = Charset.forName("utf-8");

    /**
     * 0: 页面用户信息/商城登录, 1: 页面 uuid 参数. The code names no other key than this
     * 16-character constant (sent with the mode-0 payloads), so both modes use it as key and IV.
     */
    private static final String[] KEYS = {"WTM@102410241024", "WTM@102410241024"};

    private final byte[] mKey;

    public AES(int type) {
        mKey = KEYS[type].getBytes(CHARSET);
    }

    public String encrypt(String text) throws Exception {
        byte[] bytes = text.getBytes(CHARSET);
        byte[] unencrypted = new ByteGroup().addBytes(bytes).addBytes(PKCS7Encoder.encode(bytes.length)).toBytes();
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(mKey, "AES"), new IvParameterSpec(mKey, 0, 16));
        return Base64.encodeToString(cipher.doFinal(unencrypted), Base64.NO_WRAP);
    }
}
