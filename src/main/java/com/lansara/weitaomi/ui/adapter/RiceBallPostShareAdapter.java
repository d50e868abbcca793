/*
 * Shows a list of share entries in a RecyclerView, one share item layout per entry, and hands each
 * entry to its holder through setLayout. Taps are reported to a listener with the view, an action
 * string and a collect flag. The listener reaches a holder only when that holder is created, so it
 * has to be set before the list first lays out.
 */
package com.lansara.weitaomi.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.RiceBallPostShareInfo;
import com.lansara.weitaomi.ui.adapter.viewHolder.BaseViewHolder;
import com.lansara.weitaomi.ui.adapter.viewHolder.RiceBallPostShareViewHolder;

import java.util.ArrayList;

public class RiceBallPostShareAdapter extends RecyclerView.Adapter<BaseViewHolder<RiceBallPostShareInfo>>{

    /**
     * Held by reference, not copied: the caller's list sets both the count and the contents, and
     * the caller must notify the adapter after changing it.
     */
    private ArrayList<RiceBallPostShareInfo> infos;
    private RiceBallPostShareListener listener;

    public RiceBallPostShareAdapter(ArrayList<RiceBallPostShareInfo> infos){
        this.infos = infos;
    }
    /**
     *     创建ViewHolder并且实例化 相应的布局
     */
    @NonNull
    @Override
    @SuppressWarnings("all")
    public BaseViewHolder<RiceBallPostShareInfo> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The listener is read here, once per holder; a later setOnShareItemListener call does not
        // reach holders that already exist.
        return new RiceBallPostShareViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_rice_ball_post_detail_share_item,parent,false),listener);
    }

    /**
     *     将创建的View进行绑定
     */
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<RiceBallPostShareInfo> holder, int position) {
        holder.setLayout(infos.get(position));
    }

    public interface RiceBallPostShareListener{
        void onShareClick(View v,String action,boolean isCollect);
    }

    public void setOnShareItemListener(RiceBallPostShareListener l){
        this.listener  =l;
    }

    /**
     *     返回所绑定ViewHolder的数量
     */
    @Override
    public int getItemCount() {
        // A null list from the constructor makes this throw as soon as RecyclerView asks for the
        // count.
        return infos.size();
    }
}
