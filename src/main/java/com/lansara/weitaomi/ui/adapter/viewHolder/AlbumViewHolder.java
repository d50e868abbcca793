/*
 * Abstract base for album rows: each subclass binds an AlbumInfo and receives the
 * ShowPhotoCallback with every bind instead of keeping it as a field.
 */
package com.lansara.weitaomi.ui.adapter.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lansara.weitaomi.bean.AlbumInfo;
import com.lansara.weitaomi.port.ShowPhotoCallback;

public abstract class AlbumViewHolder extends RecyclerView.ViewHolder {
    public AlbumViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void setLayout(AlbumInfo data, ShowPhotoCallback listener);
}
