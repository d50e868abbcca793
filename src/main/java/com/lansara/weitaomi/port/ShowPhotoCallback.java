/*
 * Callbacks for a media picker: preview a video or photo, add a photo, and delete a photo or video
 * by position.
 */
package com.lansara.weitaomi.port;

import android.widget.ImageView;

public interface ShowPhotoCallback {
    void videoPreview(int index);

    void photoPreview(int index,ImageView imageView);

    void addPhoto();
    void deletePhoto(int position);
    void deleteVideo(int position);
}
