/*
 * Shows search categories as a list of text tabs and marks the selected ones. At bind the adapter
 * hands each holder its position, category and callback. The holder colours its text from the
 * category's isSele flag and, when the whole item is tapped, reports that position and the text
 * view to the callback. Selection lives in the category objects, so the caller changes the flags
 * and notifies the adapter to recolour.
 */
package com.lansara.weitaomi.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.RiceBallSearchCategoryInfo;
import com.lansara.weitaomi.port.SearchNaviCallback;

import java.util.List;

public class SearchNaviAdapter extends RecyclerView.Adapter<SearchNaviAdapter.NaviViewHolder> {

    private List<RiceBallSearchCategoryInfo> mSearchNaviInfos;
    private Context mContext;
    private SearchNaviCallback mListener;

    public SearchNaviAdapter(Context context, List<RiceBallSearchCategoryInfo> infos) {
        this.mContext = context;
        this.mSearchNaviInfos = infos;
    }

    @Override
    public NaviViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the context from the constructor, not the parent's context.
        return new NaviViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_search_navi, parent, false));
    }

    @Override
    public void onBindViewHolder(NaviViewHolder holder, int position) {
        holder.setLayout(position, mSearchNaviInfos.get(position), mListener);
    }

    @Override
    public int getItemCount() {
        return mSearchNaviInfos.size();
    }

    class NaviViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mTvNaviSearch;
        private SearchNaviCallback listener;
        /**
         * The position from the last bind, which is what a tap reports, rather than a value looked
         * up at tap time.
         */
        private int mPosition;

        public NaviViewHolder(View itemView) {
            super(itemView);
            mTvNaviSearch = (TextView) itemView.findViewById(R.id.tvNaviSearch);
            itemView.setOnClickListener(this);
        }

        public void setLayout(int position, RiceBallSearchCategoryInfo naviInfo, SearchNaviCallback l) {
            mPosition = position;
            listener = l;
            mTvNaviSearch.setText(naviInfo.topicCateName);
            // Both colours are set on every bind, so a recycled view never keeps the previous
            // item's state. Selected items get a white background and text colour that differ from
            // unselected ones.
            mTvNaviSearch.setBackgroundColor(Color.parseColor(naviInfo.isSele ? "#FFFFFF" : "#F3F3F3"));
            mTvNaviSearch.setTextColor(Color.parseColor(naviInfo.isSele ? "#58BD53" : "#B8B8B8"));
        }

        @Override
        public void onClick(View v) {
            // The callback stored at the last bind is called here, so it must be set before items
            // are bound.
            listener.onNaviItem(mPosition, mTvNaviSearch);
        }
    }

    public void setOnItemClickListener(SearchNaviCallback l) {
        this.mListener = l;
    }
}
