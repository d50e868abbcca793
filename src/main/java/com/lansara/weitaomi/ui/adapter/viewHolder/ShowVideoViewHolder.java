/*
 * Shows one chosen video in a grid with a delete button. The thumbnail is loaded by Glide from a
 * file Uri built from the album file path, center-cropped and rounded at 4dp with a cross-fade.
 * The row id is set to 0 so that onClick can tell a tap on the tile (preview) from one on
 * R.id.videoDelete (delete). Both pass the adapter position to the callback stored by setLayout.
 */
package com.lansara.weitaomi.ui.adapter.viewHolder;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.AlbumInfo;
import com.lansara.weitaomi.port.ShowPhotoCallback;
import com.lansara.weitaomi.ui.home.CornersTransform;
import com.lansara.weitaomi.utils.DisplayUtils;

import java.io.File;

public class ShowVideoViewHolder extends AlbumViewHolder implements View.OnClickListener{
    private ImageView mVideo, mVideoDelete;
    private ShowPhotoCallback mListener;
    public ShowVideoViewHolder(View itemView) {
        super(itemView);
        mVideo = (ImageView) itemView.findViewById(R.id.iv_video);
        mVideoDelete = (ImageView) itemView.findViewById(R.id.videoDelete);
        mVideoDelete.setOnClickListener(this);

        itemView.setId(0);
        // Both the tile and the delete icon use this holder as their listener; the id set just
        // above is how onClick tells them apart.
        itemView.setOnClickListener(this);
    }

    @Override
    public void setLayout(AlbumInfo data, ShowPhotoCallback listener) {
        mListener = listener;
        // The path is wrapped in a file Uri rather than passed as a string, and unlike the photo
        // tile no asBitmap is requested here.
        Glide.with(itemView.getContext())
                .load(Uri.fromFile(new File(data.getAlbumFile().getPath())))
                .crossFade()
                .transform(
                        new CenterCrop(itemView.getContext()),
                        new CornersTransform(itemView.getContext(), DisplayUtils.dp2px(itemView.getContext(), 4))
                )
                .into(mVideo);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case 0:
                // Only the position is passed, so the callback must map it back to the video in
                // its own list.
                mListener.videoPreview(getAdapterPosition());

                break;
            case R.id.videoDelete:
                mListener.deleteVideo(getAdapterPosition());
                break;
            default:
                break;
        }
    }
}
