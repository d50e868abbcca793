/*
 * Measures and empties the app's internal and external cache directories. refreshCache sums file
 * sizes recursively and formats them with FileUnit.formatBit. clearWaste deletes everything inside
 * both directories but keeps the directories themselves, then passes the new size to the callback.
 */
package com.lansara.weitaomi.ui.center.activity.model.scavenging;

import android.content.Context;

import com.lansara.weitaomi.ui.center.activity.model.FileUnit;

import java.io.File;

/**
 * 缓存大小与清理 (内部与外部缓存目录)
 */
public class ClearRubbish {

    /**
     * 当前缓存大小, 如 "12 KB"
     */
    public static String refreshCache(Context context) {
        return FileUnit.formatBit(sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir()));
    }

    /**
     * 清空缓存, 回调清理后的大小
     */
    public static void clearWaste(ClearWasteCallback callback, Context context) {
        delete(context.getCacheDir(), false);
        delete(context.getExternalCacheDir(), false);
        if (callback != null) {
            callback.showRubbish(refreshCache(context));
        }
    }

    /**
     * Only file lengths are added, so directories contribute nothing of their own. A null root
     * counts as 0, as does a path that does not exist; getExternalCacheDir returns null when
     * external storage is unavailable.
     */
    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles gives null for a directory it cannot read, and such a directory counts as 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void delete(File file, boolean self) {
        if (file == null || !file.exists()) {
            return;
        }
        // Children go first because File.delete fails on a non-empty directory. listFiles returns
        // null for a plain file, so files skip the loop.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child, true);
            }
        }
        if (self) {
            file.delete();
        }
    }

    public interface ClearWasteCallback {
        void showRubbish(String size);
    }
}
