/*
 * Shows one chosen photo in a grid as a center-cropped thumbnail with 4dp rounded corners, loaded
 * from its local file path, plus a delete button. Taps on the tile and on the button both reach
 * onClick, which tells them apart by view id. It calls the callback stored by setLayout with the
 * adapter position: preview for the tile, delete for the button.
 */
package com.lansara.weitaomi.ui.adapter.viewHolder;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.AlbumInfo;
import com.lansara.weitaomi.port.ShowPhotoCallback;
import com.lansara.weitaomi.ui.home.CornersTransform;
import com.lansara.weitaomi.utils.DisplayUtils;

public class ShowPhotoViewHolder extends AlbumViewHolder implements View.OnClickListener{
    private ImageView mChoicePhoto, mBtnDelete;
    private ShowPhotoCallback mListener;

    public ShowPhotoViewHolder(View itemView) {
        super(itemView);
        mChoicePhoto = (ImageView) itemView.findViewById(R.id.choicePhoto);
        mBtnDelete = (ImageView) itemView.findViewById(R.id.btnDelete);
        mBtnDelete.setOnClickListener(this);

        // Id 0 is what onClick matches for a tap on the tile itself, as opposed to one on
        // R.id.btnDelete.
        itemView.setId(0);
        itemView.setOnClickListener(this);
    }

    @Override
    public void setLayout(AlbumInfo data, ShowPhotoCallback listener) {
        // The callback is replaced on every bind, so clicks always go to the one passed for the
        // current row.
        mListener = listener;
        Glide.with(itemView.getContext())
                .load(data.getAlbumFile().getPath())
                .asBitmap()
                .transform(
                        new CenterCrop(itemView.getContext()),
                        new CornersTransform(itemView.getContext(), DisplayUtils.dp2px(itemView.getContext(), 4))
                )
                .into(mChoicePhoto);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case 0:
                // The thumbnail view is passed together with the position, so the callback
                // receives the on-screen image of the tapped photo.
                mListener.photoPreview(getAdapterPosition(),mChoicePhoto);
                break;
            case R.id.btnDelete:
                // Deletion is by adapter position, which reflects the row's current place in the
                // adapter when tapped.
                mListener.deletePhoto(getAdapterPosition());
                break;
            default:
                break;
        }
    }
}
