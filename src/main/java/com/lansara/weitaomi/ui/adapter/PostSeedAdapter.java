/*
 * Shows a flat list of PostSeedInfo rows using one layout and one holder type. The holder's
 * setLayout does all the drawing from the row at each position.
 */
package com.lansara.weitaomi.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.PostSeedInfo;
import com.lansara.weitaomi.ui.adapter.viewHolder.BaseViewHolder;
import com.lansara.weitaomi.ui.adapter.viewHolder.PostSeedViewHolder;

import java.util.List;

public class PostSeedAdapter extends RecyclerView.Adapter<BaseViewHolder<PostSeedInfo>> {


    /**
     * Held by reference from the constructor, so it must not be null, and the caller must notify
     * the adapter after changing it.
     */
    private List<PostSeedInfo> postSeedInfos;

    public PostSeedAdapter(List<PostSeedInfo> postSeedInfos) {
        this.postSeedInfos = postSeedInfos;
    }

    @NonNull
    @Override
    public BaseViewHolder<PostSeedInfo> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType is not overridden, so every row reports the same view type and holders
        // can be reused at any position.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_post_seed_item, parent, false);
        return new PostSeedViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<PostSeedInfo> holder, int position) {
        holder.setLayout(postSeedInfos.get(position));
    }

    @Override
    public int getItemCount() {
        return postSeedInfos.size();
    }


}
