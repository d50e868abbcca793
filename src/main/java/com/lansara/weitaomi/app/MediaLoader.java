/*
 * Lets the Album picker draw its thumbnails through Glide, centre-cropped and shown with a
 * cross-fade.
 */
package com.lansara.weitaomi.app;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.AlbumLoader;

public class MediaLoader implements AlbumLoader {
    @Override // com.yanzhenjie.album.AlbumLoader
    public void load(ImageView imageView, AlbumFile albumFile) {
        // An album file is drawn from its path string, so both overloads share one Glide pipeline.
        load(imageView, albumFile.getPath());
    }

    @Override // com.yanzhenjie.album.AlbumLoader
    public void load(ImageView imageView, String url) {
        Glide.with(imageView.getContext()).load(url).centerCrop().crossFade().into(imageView);
    }
}
