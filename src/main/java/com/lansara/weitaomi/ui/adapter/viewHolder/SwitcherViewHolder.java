/*
 * Shows one rice-ball topic category as a circular icon with its name in a switcher list. Unlike
 * the other holders here, it extends RecyclerView.ViewHolder directly and receives its click
 * listener at bind time rather than in the constructor. The click handler registered in the
 * constructor forwards the tapped view and the current adapter position to whichever listener the
 * latest setLayout stored.
 */
package com.lansara.weitaomi.ui.adapter.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.RiceBallCategory;
import com.lansara.weitaomi.ui.adapter.RiceBallSwitcherAdapter;
import com.thinkcool.circletextimageview.CircleTextImageView;

public class SwitcherViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private CircleTextImageView mSwitcherCircle;
    private TextView mSwitcherText;
    private RiceBallSwitcherAdapter.RiceBallSwitcherListener listener;

    public SwitcherViewHolder(View view) {
        super(view);
        mSwitcherCircle = (CircleTextImageView) view.findViewById(R.id.switcherCircle);
        mSwitcherText = (TextView) view.findViewById(R.id.switcherText);
        // onClick uses this.listener, which only setLayout assigns, so the holder has to be bound
        // before the row can be tapped.
        view.setOnClickListener(this);
    }

    public void setLayout(RiceBallCategory switcherModel, RiceBallSwitcherAdapter.RiceBallSwitcherListener listener) {
        this.listener = listener;
        this.mSwitcherText.setText(switcherModel.topicCateName);
        // The default switcher icon is both placeholder and error image, so a missing or failed
        // icon still fills the circle. RESULT stores the center-cropped bitmap on disk.
        Glide.with(itemView.getContext())
                .load(switcherModel.icon)
                .asBitmap()
                .placeholder(R.drawable.riceball_switcher_default_icon)
                .error(R.drawable.riceball_switcher_default_icon)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .animate(R.anim.glide_ani)
                .into(mSwitcherCircle);
    }

    @Override
    public void onClick(View view) {
        this.listener.onItemClick(view, getAdapterPosition());
    }
}
