/*
 * Builds three post-detail row kinds itself (a titled comment, a plain comment and a look-at-all
 * row) and hands every other view type to the RiceBallCategoryDetailsAdapter it extends. It
 * overrides only holder creation, so binding, item count and view-type lookup come from the
 * superclass, which also receives the context, the row list and the Glide RequestManager. One
 * PostDetailListener is passed to all three of its own holders when they are created, so it must
 * be set before the list first lays out rows.
 */
package com.lansara.weitaomi.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.PostDetailInfo;
import com.lansara.weitaomi.ui.adapter.viewHolder.BaseViewHolder;
import com.lansara.weitaomi.ui.adapter.viewHolder.ClickLookAtAllViewHolder;
import com.lansara.weitaomi.ui.adapter.viewHolder.PostDetailsCommentContainTitleViewHolder;
import com.lansara.weitaomi.ui.adapter.viewHolder.PostDetailsCommentViewHolder;

import java.util.List;

public class PostDetailsAdapter extends RiceBallCategoryDetailsAdapter {

    /**
     * Null until setPostDetailListener is called; holders built before then keep null.
     */
    private PostDetailListener postDetailListener;

    public PostDetailsAdapter(Context context, List<PostDetailInfo.TopicDetail> list, RequestManager requestManager) {
        super(context, list, requestManager);

    }


    @NonNull
    @Override
    public BaseViewHolder<PostDetailInfo.TopicDetail> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // These view types start at 12. Any type not listed in PostDetailsStyle reaches the
        // superclass unchanged; for example, type 0 goes to super.onCreateViewHolder.
        switch (viewType) {
            case PostDetailsStyle.POST_DETAILS_COMMENT_CONTAIN_TITLE:
                View commentTitle = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_post_details_comment_contain_title, parent, false);
                return new PostDetailsCommentContainTitleViewHolder(commentTitle, postDetailListener);

            case PostDetailsStyle.POST_DETAILS_COMMENT:
                View commentView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_post_details_comment_item, parent, false);
                return new PostDetailsCommentViewHolder(commentView, postDetailListener);
            case PostDetailsStyle.CLICK_LOOK_AT_ALL:
                View allView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_clikk_look_at_all, parent, false);
                // Reuses the shared look-at-all layout and holder, wired here to
                // PostDetailListener.
                return new ClickLookAtAllViewHolder(allView, postDetailListener);
            default:
                return super.onCreateViewHolder(parent, viewType);
        }
    }

    public void setPostDetailListener(PostDetailListener postDetailListener) {
        this.postDetailListener = postDetailListener;
    }


    /**
     * Stored as each row's view type. Values 12 to 14 are matched in onCreateViewHolder before the
     * superclass fallback.
     */
    public static class PostDetailsStyle {
        //含有标题的评论
        public static final int POST_DETAILS_COMMENT_CONTAIN_TITLE = 12;
        //帖子详情里面的评论
        public static final int POST_DETAILS_COMMENT = 13;
        //点击查看所有的归档
        public static final int CLICK_LOOK_AT_ALL = 14;
    }

    /**
     * Callbacks for this adapter's comment and look-at-all holders. It adds reply, long-press,
     * click-position and item-refresh events to CommentDetailsAdapter.ClickAllListener.
     */
    public interface PostDetailListener extends CommentDetailsAdapter.ClickAllListener {

        /**
         * 记录当前点击的资讯的点击位置
         *
         * @param position
         */
        void onRecordClickPosition(int position);

        /**
         * 刷新 adapter 当前项
         */
        void onRefreshItem(int position);

        /**
         * 帖子评论长按
         *
         * @param view
         * @param isMine 是否是自己的评论
         * @param position
         */
        void onCommentLongPress(View view, boolean isMine, int position);

        /**
         * 回复按钮的点击事件
         *
         * @param view
         * @param position
         */
        void onClickReply(View view, int position);

    }

}
