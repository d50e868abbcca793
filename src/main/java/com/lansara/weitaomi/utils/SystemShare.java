/*
 * Hands text, an image URI, or both to whichever app the user picks in the system share chooser.
 */
package com.lansara.weitaomi.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class SystemShare {
    /**
     * Opens the system share chooser with text and/or an image (either may be null).
     */
    public static void share(Activity activity, String text, Uri image) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (image != null) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, image);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setType("text/plain");
        }
        if (text != null) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        activity.startActivity(Intent.createChooser(intent, "分享到"));
    }
}
