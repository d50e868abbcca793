/*
 * Shows an album grid that mixes video items, image items and an add entry. Each entry's getType
 * value is used as its view type, which onCreateViewHolder maps to one of three holders and
 * layouts. All three share the AlbumViewHolder base, so every bind passes the entry and the
 * current callback in the same way.
 */
package com.lansara.weitaomi.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.AppVariable;
import com.lansara.weitaomi.bean.AlbumInfo;
import com.lansara.weitaomi.port.ShowPhotoCallback;
import com.lansara.weitaomi.ui.adapter.viewHolder.AlbumViewHolder;
import com.lansara.weitaomi.ui.adapter.viewHolder.ShowPhotoAddViewHolder;
import com.lansara.weitaomi.ui.adapter.viewHolder.ShowPhotoViewHolder;
import com.lansara.weitaomi.ui.adapter.viewHolder.ShowVideoViewHolder;

import java.util.List;

public class ShowPhotoAdapter extends RecyclerView.Adapter<AlbumViewHolder>{

    private Context mContext;
    private List<AlbumInfo> mAlbumFiles;
    private ShowPhotoCallback mListener;

    public ShowPhotoAdapter(Context context, List<AlbumInfo> files){
        this.mContext  = context;
        this.mAlbumFiles = files;
    }

    @NonNull
    @Override
    public AlbumViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // AppVariable.VIDEO gives the video layout and AppVariable.IMAGE the album layout; any
        // other type value falls to the add-album layout.
        switch (viewType){
            case AppVariable.VIDEO:
                // Inflates with the constructor's context rather than the parent's.
                return new ShowVideoViewHolder(LayoutInflater.from(mContext)
                        .inflate(R.layout.layout_item_video,parent,false));
            case AppVariable.IMAGE:
                return new  ShowPhotoViewHolder(LayoutInflater.from(mContext)
                        .inflate(R.layout.layout_item_album,parent,false));
            default:
                return new ShowPhotoAddViewHolder(LayoutInflater.from(mContext)
                        .inflate(R.layout.layout_item_add_album,parent,false));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes straight from the entry, and the default branch above covers any value
        // besides video and image.
        return mAlbumFiles.get(position).getType();
    }

    public void setOnItemListener(ShowPhotoCallback l){
        this.mListener = l;
    }

    /**
     *     将创建的View进行绑定
     */
    @Override
    public void onBindViewHolder(@NonNull AlbumViewHolder holder, int position) {
        // The callback is passed on every bind, so one set after the grid appears takes effect as
        // items rebind.
        holder.setLayout(mAlbumFiles.get(position),mListener);
    }

    @Override
    public int getItemCount() {
        return mAlbumFiles.size();
    }
}
