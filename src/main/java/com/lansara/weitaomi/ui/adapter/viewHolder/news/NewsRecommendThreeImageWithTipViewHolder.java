/*
 * Adds no behavior of its own. Binding and row clicks come from NewsRecommendThreeImageViewHolder,
 * with the view and listener passed straight through.
 */
package com.lansara.weitaomi.ui.adapter.viewHolder.news;

import android.view.View;

import com.lansara.weitaomi.ui.adapter.NewsCommentsAdapter;

public class NewsRecommendThreeImageWithTipViewHolder extends NewsRecommendThreeImageViewHolder{
    public NewsRecommendThreeImageWithTipViewHolder(View view, NewsCommentsAdapter.NewsCommendListener lisTener){
        super(view,lisTener);
    }
}
