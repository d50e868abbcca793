/*
 * Shows one picked image in the add-comment image list. The constructor looks up the thumbnail,
 * rank label and delete control, then wires the delete click to the adapter's listener. setLayout
 * loads the image and writes the rank. Both the delete click and the rank read getAdapterPosition
 * when they run, so they follow the item's current place in the adapter.
 */
package com.lansara.weitaomi.ui.adapter.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.AddCommentIconInfo;
import com.lansara.weitaomi.ui.adapter.AddCommentIconAdapter;
import com.lansara.weitaomi.ui.home.CornersTransform;
import com.lansara.weitaomi.utils.DisplayUtils;

public class AddCommentIconViewHolder extends BaseViewHolder<AddCommentIconInfo> {
    private ImageView image;
    private TextView rank;
    private View delete;
    private AddCommentIconAdapter.AddCommentIconListener listener;

    public AddCommentIconViewHolder(View itemView) {
        super(itemView);
        initView();
        setListeners();
    }

    /**
     * The listener is stored after this(itemView) has already wired the delete click; the handler
     * reads the field only when tapped, so it sees this value.
     */
    public AddCommentIconViewHolder(View itemView, AddCommentIconAdapter.AddCommentIconListener listener) {
        this(itemView);
        this.listener = listener;
    }

    private void setListeners() {
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDelete(v, getAdapterPosition());
            }
        });
    }

    private void initView() {
        image = (ImageView) itemView.findViewById(R.id.image);
        rank = (TextView) itemView.findViewById(R.id.rank);
        delete = itemView.findViewById(R.id.delete);
    }

    @Override
    public void setLayout(AddCommentIconInfo data) {
        // Glide applies the transforms in array order: the bitmap is center-cropped first, then
        // its corners are rounded with a 4dp radius converted to pixels for the screen density.
        Glide.with(itemView.getContext())
                .load(data.imagePath)
                .asBitmap()
                .transform(new BitmapTransformation[]{new CenterCrop(itemView.getContext()), new CornersTransform(itemView.getContext(), DisplayUtils.dp2px(itemView.getContext(), 4.0F))})
                .into(image);
        // The rank is one-based: the item at adapter position 0 shows "1", position 4 shows "5".
        rank.setText((getAdapterPosition() + 1) + "");
    }
}
