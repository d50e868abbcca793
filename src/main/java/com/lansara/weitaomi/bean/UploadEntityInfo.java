/*
 * Describes one file to upload: Uri and path, name, postfix, size, video duration, style, and a
 * schedule starting at 0.
 */
package com.lansara.weitaomi.bean;

import android.net.Uri;

public class UploadEntityInfo {
    public Uri uri;
    public String path;
    public String name;
    public String postfix;
    public long size;
    public long videoDuration;
    public int style;
    public double schedule = 0;
}
