/*
 * Renders a mixed list of post-detail rows, choosing one of twelve layouts and holder classes for
 * each row from that row's own type field. getItemViewType hands that field to RecyclerView, which
 * passes it back to onCreateViewHolder; onBindViewHolder then just gives the row's data to the
 * holder's setLayout. Two listeners are stored through setters and handed to holders when they are
 * created: NewsCommendListener goes to comment, recommendation, reply, error and empty rows, and
 * OnNewsCommentListener goes to the web and look-at-all rows. Holders keep the listener they were
 * built with, so both setters must run before the list first creates holders.
 */
package com.lansara.weitaomi.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.HtmlInfo;
import com.lansara.weitaomi.bean.PostDetailInfo;
import com.lansara.weitaomi.bean.WebStartInfo;
import com.lansara.weitaomi.ui.adapter.viewHolder.BaseViewHolder;
import com.lansara.weitaomi.ui.adapter.viewHolder.ClickLookAtAllViewHolder;
import com.lansara.weitaomi.ui.adapter.viewHolder.news.NewsBtnReplyViewHolder;
import com.lansara.weitaomi.ui.adapter.viewHolder.news.NewsCommendEmptyViewHolder;
import com.lansara.weitaomi.ui.adapter.viewHolder.news.NewsCommendErrorViewHolder;
import com.lansara.weitaomi.ui.adapter.viewHolder.news.NewsCommentViewHolder;
import com.lansara.weitaomi.ui.adapter.viewHolder.news.NewsCommentWithTipViewHolder;
import com.lansara.weitaomi.ui.adapter.viewHolder.news.NewsExpressionCommendViewHolder;
import com.lansara.weitaomi.ui.adapter.viewHolder.news.NewsRecommendOneImageViewHolder;
import com.lansara.weitaomi.ui.adapter.viewHolder.news.NewsRecommendOneImageWithTipViewHolder;
import com.lansara.weitaomi.ui.adapter.viewHolder.news.NewsRecommendThreeImageViewHolder;
import com.lansara.weitaomi.ui.adapter.viewHolder.news.NewsRecommendThreeImageWithTipViewHolder;
import com.lansara.weitaomi.ui.adapter.viewHolder.news.NewsWebViewHolder;

import java.util.List;

public class NewsCommentsAdapter extends RecyclerView.Adapter<BaseViewHolder<PostDetailInfo.TopicDetail>> {
    /**
     * The caller's list is kept by reference, not copied, so changes to it appear only after the
     * caller calls a notify method. It must not be null, because the count, the view type and
     * binding all read it directly.
     */
    private List<PostDetailInfo.TopicDetail> infos;
    /**
     * Passed into most holders at creation time. It stays null until setOnNewsCommendLisTener is
     * called, and any holder created before then receives null.
     */
    private NewsCommendListener commendLisTener;
    /**
     * Given only to ClickLookAtAllViewHolder and NewsWebViewHolder; it is stored by
     * setOnNewsWebDownLoadStateListener.
     */
    private OnNewsCommentListener listener;

    public NewsCommentsAdapter(List<PostDetailInfo.TopicDetail> infos) {
        this.infos = infos;
    }


    @Override
    public int getItemViewType(int position) {
        // The row's type field is used directly as the RecyclerView view type, so it should be one
        // of the NewsType constants. For example, a row with type 9 is drawn with the
        // network-error layout. An unknown value does not fail here; it falls through to the
        // default layout in onCreateViewHolder.
        return infos.get(position).type;
    }

    @NonNull
    @Override
    public BaseViewHolder<PostDetailInfo.TopicDetail> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each case inflates with attachToRoot false, so the parent's layout params apply while
        // RecyclerView attaches the view itself.
        switch (viewType) {
            case NewsType.NEWS_COMMENT_TYPE:
                View commentItemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_news_comment_item, parent, false);
                return new NewsCommentViewHolder(commentItemView, commendLisTener);

            case NewsType.RECOMMEND_NEWS_THREE_WITH_TIP_TYPE:
                View threeWithTipView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_news_remmend_three_image_with_tip_item, parent, false);
                return new NewsRecommendThreeImageWithTipViewHolder(threeWithTipView, commendLisTener);

            case NewsType.RECOMMEND_NEWS_ONE_WITH_TIP_TYPE:
                View oneWithTipView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_news_recommend_one_iamge_with_tip_item, parent, false);
                return new NewsRecommendOneImageWithTipViewHolder(oneWithTipView, commendLisTener);
            case NewsType.RECOMMEND_NEWS_ONE_TYPE:
                View oneView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_news_recommend_one_image_item, parent, false);
                return new NewsRecommendOneImageViewHolder(oneView, commendLisTener);

            case NewsType.RECOMMEND_NEWS_THREE_TYPE:
                View recommendThreeView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_news_recommend_three_image_item, parent, false);
                return new NewsRecommendThreeImageViewHolder(recommendThreeView, commendLisTener);

            case NewsType.EXPRESSION_COMMEND_NEWS_THREE_TYPE:
                View expressionCommend = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_news_expression_commend_item, parent, false);
                return new NewsExpressionCommendViewHolder(expressionCommend, commendLisTener);

            case NewsType.NEWS_BTN_REPLY_TYPE:
                View headReplyView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_news_btn_reply, parent, false);
                return new NewsBtnReplyViewHolder(headReplyView, commendLisTener);
            case NewsType.NEWS_COMMENT_ERROR:
                View errorView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_news_network_error, parent, false);
                return new NewsCommendErrorViewHolder(errorView, commendLisTener);
            case NewsType.NEWS_COMEND_EMPTY:
                View emptyView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_news_commend_empty, parent, false);
                return new NewsCommendEmptyViewHolder(emptyView, commendLisTener);
            // The look-at-all and web rows are the only ones given the OnNewsCommentListener
            // instead of the comment listener. PostDetailsAdapter builds the same look-at-all
            // holder class with its own PostDetailListener, and both interfaces extend
            // CommentDetailsAdapter.ClickAllListener.
            case NewsType.CLICK_LOOK_AT_ALL:
                View allView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_clikk_look_at_all, parent, false);
                return new ClickLookAtAllViewHolder(allView, listener);

            case NewsType.WEB_NEWS_TYPE:
                View webView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_news_web, parent, false);
                return new NewsWebViewHolder(webView, listener);
            // NEWS_COMMENT_WITH_TIP_TYPE shares the default branch, so any type outside 0 to 11 is
            // drawn as a titled comment rather than raising an error.
            case NewsType.NEWS_COMMENT_WITH_TIP_TYPE:
            default:
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_news_comment_with_title_item, parent, false);
                return new NewsCommentWithTipViewHolder(view, commendLisTener);
        }

    }


    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<PostDetailInfo.TopicDetail> holder, int position) {
        // RecyclerView hands back a holder that was created for this row's view type, so setLayout
        // receives data of the kind that holder draws. All per-type drawing lives in the holders.
        holder.setLayout(infos.get(position));
    }

    @Override
    public int getItemCount() {
        // The row count is the live size of the shared list.
        return infos.size();
    }

    /**
     * Stores the listener used by web and look-at-all rows. Holders created before this call keep
     * whatever value the field held at that time.
     */
    public void setOnNewsWebDownLoadStateListener(OnNewsCommentListener listener) {
        this.listener = listener;
    }

    /**
     * The same timing rule as the other setter applies here: only holders created after this call
     * receive the new listener.
     */
    public void setOnNewsCommendLisTener(NewsCommendListener commendLisTener) {
        this.commendLisTener = commendLisTener;
    }


    /**
     * 评论回复的点击
     */
    public interface NewsCommendListener {
        /**
         * 删除弹框
         *
         * @param view
         * @param position
         */

        void onDeleteCommentTip(View view, int position);

        /**
         * 最热
         *
         * @param view
         * @param position
         */
        void onEarliest(View view, int position);

        /**
         * 最新
         *
         * @param view
         * @param position
         */
        void onNewest(View view, int position);

        /**
         * 回复按钮的点击事件
         *
         * @param view
         * @param position
         */
        void onClickReply(View view, int position);

        /**
         * 坐沙发
         *
         * @param view
         * @param position
         */
        void onSofa(View view, int position);

        /**
         * 加载失败
         *
         * @param view
         * @param position
         */
        void onNetWorkError(View view, int position);

        /**
         * 赞成跟反对
         *
         * @param view
         * @param position
         * @param state
         */
        void onNewsZan(View view, int position, int state);

        /**
         * 跳转到原帖
         *
         * @param view
         * @param position
         */
        void onSkipOriginal(View view, int position);

        /**
         * 刷新 adapter 当前项
         */
        void onRefreshAdapter(int position);

        /**
         * 记录滚到的轨迹
         *
         * @param position
         */
        void onRecordTrajectory(int position);

        /**
         * 长按
         *
         * @param position
         */
        void onLongPress(int position);
    }


    /**
     * Callbacks for web rows and the look-at-all row, built on top of
     * CommentDetailsAdapter.ClickAllListener. The comment and recommendation rows use
     * NewsCommendListener instead.
     */
    public interface OnNewsCommentListener extends CommentDetailsAdapter.ClickAllListener {

        /**
         * 点击发送一个URL给h游戏平台人去请求数据
         *
         * @param url
         */
        void onSendShowUrl(String url, int position);

        /**
         * 隐藏的对话框
         */
        void onShowDialog(String shareTitle, String shareContent);

        /**
         * 分享图片
         */
        void onShareImg(String imgUrl);

        /**
         * 分享回调
         *
         * @param shareInfo
         */
        void onShareData(HtmlInfo shareInfo);

        /**
         * 打开地址编辑
         */
        void onAddress();

        /**
         * 提现
         *
         * @param withdrawCash
         */
        void onPay(String withdrawCash, String pay, String withdrawType, String pathUrl);

        /**
         * 开始装金榜
         *
         * @param goldUrl
         */
        void onBox(String goldUrl);

        /**
         * 加载完毕
         */
        void onWebFinishLoad(View view, int position, String title);

        /**
         * 安卓给js和h5跳转
         */
        void onSendShowUrlAndroid(WebStartInfo webStartInfo);

    }


    /**
     * The view-type values stored in each row's type field. They run without gaps from 0 to 11,
     * and onCreateViewHolder maps each one to a layout, with 1 also serving as the layout for
     * unknown values.
     */
    public class NewsType {
        //游戏主页的webview
        public static final int WEB_NEWS_TYPE = 0;
        //带有标题的新闻
        public static final int NEWS_COMMENT_WITH_TIP_TYPE = 1;
        //没有带标题的评论
        public static final int NEWS_COMMENT_TYPE = 2;
        // 三个小图加一段标的题
        public static final int RECOMMEND_NEWS_THREE_WITH_TIP_TYPE = 3;
        //一个小图加一段标题
        public static final int RECOMMEND_NEWS_ONE_WITH_TIP_TYPE = 4;
        //只有一大图的标题（没有副标题）
        public static final int RECOMMEND_NEWS_ONE_TYPE = 5;
        //三个大图标题
        public static final int RECOMMEND_NEWS_THREE_TYPE = 6;
        //带箭头的最新最热
        public static final int EXPRESSION_COMMEND_NEWS_THREE_TYPE = 7;
        //回复
        public static final int NEWS_BTN_REPLY_TYPE = 8;
        //错误的链接
        public static final int NEWS_COMMENT_ERROR = 9;
        //没有评论
        public static final int NEWS_COMEND_EMPTY = 10;
        //点击查看所有的归档
        public static final int CLICK_LOOK_AT_ALL = 11;
    }

}
