/*
 * Collects bytes from several arrays, in call order, into one growing list of boxed Byte values
 * and copies them back into a single byte[] on demand.
 */
package com.lansara.weitaomi.ui.center.activity.model.aes;

import java.util.ArrayList;

/**
 * 仿StringBuffer，用于存放byte[]的容器。
 * 方便byte[]和byte[]之间的拼接
 */
public class ByteGroup {

    private ArrayList<Byte> byteContainer = new ArrayList<>();

    // 字节数组
    public byte[] toBytes() {
        // Each call builds a new array, so later addBytes calls do not change arrays already
        // returned.
        byte[] bytes = new byte[byteContainer.size()];
        for(int i = 0 ; i < byteContainer.size() ; i++) {
            bytes[i] = byteContainer.get(i);
        }
        return bytes;
    }

    /**
     * 添加字节
     *
     * @param bytes
     */
    public ByteGroup addBytes(byte[] bytes) {
        // A null array throws; returning this lets calls chain.
        for(byte b : bytes) {
            byteContainer.add(b);
        }
        return this;
    }

    public int size(){
        return byteContainer.size();
    }
}
