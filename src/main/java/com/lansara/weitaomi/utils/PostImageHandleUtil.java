package com.lansara.weitaomi.utils;

import android.text.TextUtils;

import com.lansara.weitaomi.ui.home.UploadImage;

import java.util.Locale;

/**
 * Post image helpers. Post images live on UPYUN, where "!" starts the processing part of a URL
 * ("url!/both/140x184").
 */
public class PostImageHandleUtil {

    /**
     * The URL a list thumbnail loads. A GIF is asked for as a static JPEG frame (lists show a GIF
     * badge over a still image); other URLs, and URLs already carrying processing, are returned
     * as they are. Callers append further steps ("/both/140x184" after a "!", else
     * "!/both/140x184").
     */
    public static String getPostImageUrl(String url) {
        if (TextUtils.isEmpty(url) || url.contains("!") || !isGitImage(url)) {
            return url;
        }
        return url + "!/format/jpg";
    }

    /**
     * True for a ".gif" URL or path (any case), ignoring a UPYUN "!..." suffix.
     */
    public static boolean isGitImage(String url) {
        return "gif".equals(extension(url));
    }

    /**
     * The upload file type of a local image: its lower-case extension ("png" for "a/b.PNG"). With
     * no extension the file header decides (UploadImage.getFileType), else "jpg".
     */
    public static String getImageType(String path) {
        String type = extension(path);
        if (TextUtils.isEmpty(type)) {
            type = UploadImage.getFileType(path);
        }
        return TextUtils.isEmpty(type) ? "jpg" : type;
    }

    private static String extension(String url) {
        if (url == null) {
            return "";
        }
        int bang = url.indexOf('!');
        String name = bang >= 0 ? url.substring(0, bang) : url;
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        int dot = name.lastIndexOf('.');
        if (dot < 0 || dot < name.lastIndexOf('/')) {
            return "";
        }
        return name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }
}
