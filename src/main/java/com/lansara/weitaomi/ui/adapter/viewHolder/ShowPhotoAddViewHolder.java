/*
 * Shows the add-photo tile of a photo grid. It binds no data and only stores the callback passed
 * to setLayout; a tap on the tile calls that callback's addPhoto, so setLayout must run before the
 * first tap.
 */
package com.lansara.weitaomi.ui.adapter.viewHolder;

import android.view.View;

import com.lansara.weitaomi.bean.AlbumInfo;
import com.lansara.weitaomi.port.ShowPhotoCallback;

public class ShowPhotoAddViewHolder extends AlbumViewHolder implements View.OnClickListener{
    private ShowPhotoCallback mListener;

    public ShowPhotoAddViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    @Override
    public void setLayout(AlbumInfo data, ShowPhotoCallback listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View view) {
        mListener.addPhoto();
    }
}
