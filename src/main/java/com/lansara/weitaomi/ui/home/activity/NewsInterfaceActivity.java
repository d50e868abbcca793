/*
 * Shows one news article, or one comment reached from a message, as a single RecyclerView list
 * held in infos and drawn by NewsCommentsAdapter wrapped in AutoLoadMoreAdapter. For an article,
 * setData adds the web row, and the adapter's page-finished callback starts a chain of requests:
 * detail data, then related news, then the optional reply tip, then hot and newest comments. Each
 * request appends its rows only after the previous one lands, so row positions follow that order.
 * For a message, only the single comment and a look-at-all row show until the user asks for the
 * full list. Many index sums rebuild row positions from the loaded flags and counters, so those
 * fields must stay in step with infos, while comment, reply, share, like and collect actions come
 * back through listener callbacks and onActivityResult and edit rows in place.
 */
package com.lansara.weitaomi.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.error.ANError;
import com.bumptech.glide.Glide;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.AppVariable;
import com.lansara.weitaomi.app.TaoMeeApplication;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.base.BaseAppActivity;
import com.lansara.weitaomi.bean.HtmlInfo;
import com.lansara.weitaomi.bean.MiPostDetailsInfo;
import com.lansara.weitaomi.bean.MiPostDetailsInfo.MemberCommentDto;
import com.lansara.weitaomi.bean.NewsComment;
import com.lansara.weitaomi.bean.NewsInterfaceInfo;
import com.lansara.weitaomi.bean.PostDetailInfo;
import com.lansara.weitaomi.bean.RelativeNews;
import com.lansara.weitaomi.bean.WebStartInfo;
import com.lansara.weitaomi.bean.message.AppInfo;
import com.lansara.weitaomi.ui.adapter.NewsCommentsAdapter;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.LiftPayment;
import com.lansara.weitaomi.ui.center.activity.model.actionUtil.HandleActionUtil;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.ui.center.activity.model.variable.WebUrlUtils;
import com.lansara.weitaomi.ui.center.activity.newslogin.LoginActivity;
import com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.AutoLoadMoreAdapter;
import com.lansara.weitaomi.ui.feed.FeedExtra;
import com.lansara.weitaomi.ui.home.AddNewsCommend;
import com.lansara.weitaomi.ui.mi.CreateEntity;
import com.lansara.weitaomi.ui.mi.ShareCallBack;
import com.lansara.weitaomi.ui.mi.fragment.AddCommentDialogFragment;
import com.lansara.weitaomi.ui.mi.fragment.ShareDialogFragment;
import com.lansara.weitaomi.ui.widget.MultiItemDivider;
import com.lansara.weitaomi.utils.CommentReport;
import com.lansara.weitaomi.utils.DataCaching;
import com.lansara.weitaomi.utils.ShareDialogUtils;
import com.lansara.weitaomi.utils.ViewUtils;
import com.lansara.weitaomi.utils.WebViewUtils;
import com.lansara.weitaomi.utils.comment.CommentUtils;
import com.lansara.weitaomi.utils.dialog.DialogUtils;
import com.lansara.weitaomi.utils.news.NewsCollect;
import com.lansara.weitaomi.utils.news.NewsDelete;
import com.lansara.weitaomi.utils.news.NewsTotalityZan;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻详情
 */
public class NewsInterfaceActivity extends BaseAppActivity implements View.OnClickListener, NewsCommentsAdapter.OnNewsCommentListener, NewsCommentsAdapter.NewsCommendListener, AddNewsCommend.AddNewsCommendListener, AutoLoadMoreAdapter.OnLoadListener, ShareCallBack.WxCallBack, ShareCallBack.DeleteCallBack, ShareCallBack.ReportCommentCallBack {
    /**
     * Page size sent to both comment endpoints; a page with fewer rows than this is read as the
     * last page, so 20 rows keep auto-load armed and 7 rows mark it complete.
     */
    private final int pageSize = 20;

    /**
     * Intent extra keys read in initView; callers opening this screen must use these names for the
     * item id, message mode and request id.
     */
    public static final String KEY_IS_FROM_MESSAGE = "key_is_from_message";
    public static final String KEY_ITEM_ID = "key_itemId";
    public static final String KEY_REQUEST_ID = "requestId";

    /**
     * When true, the screen opens on a single comment from a message instead of an article; it
     * also hides the bottom bar and skips the row-1 permission checks.
     */
    private boolean isFromMessage;
    private String requestId;
    private String newsTitle;
    private ImageView collect;
    private View message;
    private String itemId;
    private RecyclerView recyclerView;
    private View bottomLayout;
    private ShareCallBack callBack;
    private String mImageUrl;
    private HtmlInfo data;
    private AutoLoadMoreAdapter mAdapter;
    /**
     * Shared row list: the same list object is handed to NewsCommentsAdapter, so every add or
     * remove here must be followed by a matching notify call on mAdapter. In article mode the
     * order is web row (0), detail row (1), related news, optional reply tip, hot comments, newest
     * comments, and a trailing placeholder row when one is shown.
     */
    public List<PostDetailInfo.TopicDetail> infos;
    /**
     * Row index of the last comment the user acted on; onActivityResult and the Weibo callback
     * read it after another screen returns, so it must be set before leaving.
     */
    private int clickPosition = 0;
    /**
     * True when the reply tip row is absent, either never added or removed by the user; the index
     * sums then drop the one slot it would take.
     */
    private boolean isDeleteCommendTipItem = false;
    /**
     * Counts of hot and newest comment rows now in infos; they feed the sums that locate the first
     * newest comment and are reset only in message mode.
     */
    private int hotComendSize = 0;
    private int allComendSize = 0;
    /**
     * Page of newest comments to request next; reset to 1 on a sort change and raised by
     * onLoadMore.
     */
    private int pageIndex = 1;
    /**
     * Whether a network-error row sits at the end of infos; removeErrorLayout relies on it being
     * the last row.
     */
    private boolean isAddErrorLayout = false;
    /**
     * Whether the empty-comments (sofa) row is showing; set and cleared by addOrRemoveEmplyLayout
     * and cleared when a first comment is posted.
     */
    private boolean isSofaLayout = false;
    private boolean standingTime = false; //是否超过5秒
    /**
     * Set once the web row has scrolled off the top after the five-second wait; together with
     * standingTime it gates the reward request.
     */
    private boolean isScrollWebBottom = false;
    /**
     * Guards showMi so the click record is sent at most once per screen; it is set before the
     * request goes out, so a failed request is not sent again.
     */
    private boolean isShowMi = false;
    private int sort = 0;//0最新 1最早

    private String itemName;
    //消息评论所属条目的id
    private String skipItemId;

    private TextView messageNumber;
    /**
     * Number of related-news rows added; used in every index sum, and zero until that request
     * returns a list.
     */
    private int relatedNewsSize;
    private AddNewsCommend mAddComment;
    /**
     * Comment total shown on the bottom badge; raised locally for each posted top-level comment.
     */
    private int commentNumber;
    /**
     * Unsent draft text from the comment dialog, fed into the next dialog so the text survives
     * closing it.
     */
    private String noSendMessage = "";
    private String commentScene;
    /**
     * Whether the look-at-all row is in the message-mode list; addOrRemoveClickAllBtnLayout
     * toggles it.
     */
    private boolean isAddBtnLayout = false;
    /**
     * Flags for which head rows have been added (web, detail, related); the (flag ? 1 : 0) terms
     * in the index sums come from these.
     */
    private boolean isWebFinishLoad = false;
    private boolean isNewsZanLoad = false;
    private boolean isRecommendLoad = false;
    /**
     * Five-second timer started by time(); cancelled in onDestroy.
     */
    private Timer timer;

    /**
     * Weibo share handler; registered in initView and given every activity result.
     */
    WbShareHandler shareHandler;

    @Override
    protected int setRes() {
        return R.layout.activity_news_interface;
    }

    @Override
    protected void setListeners() {
        message.setOnClickListener(this);
        findViewById(R.id.forwardTo).setOnClickListener(this);
        findViewById(R.id.message_back_pre).setOnClickListener(this);
        findViewById(R.id.input).setOnClickListener(this);
        collect.setOnClickListener(this);
        // Second scroll listener (initRecy adds the first). Once five seconds have passed and the
        // first visible row is past the web row, the reward check fires on every later scroll,
        // with showMi itself limiting it to one request.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int position = layoutManager.findFirstVisibleItemPosition();
                // In article mode, position > 0 means the web row at position 0 has left the top
                // of the screen.
                if (position > 0 && standingTime) {
                    isScrollWebBottom = true;
                }
                if (isScrollWebBottom) {
                    showMi();
                }
            }
        });
    }

    /**
     * Starts a one-shot five-second timer. TimerTask runs on the timer's own thread, so the work
     * is posted back with runOnUiThread before it touches the list and the fields.
     */
    private void time() {
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        standingTime = true;
                        // canScrollVertically(1) false means the list cannot scroll further down,
                        // so a short page whose end is already visible earns the reward without
                        // any scrolling.
                        if (!recyclerView.canScrollVertically(1)) {
                            showMi();
                        } else if (isScrollWebBottom) {
                            showMi();
                        }
                    }
                });
            }
        };

        timer = new Timer();
        timer.schedule(timerTask, 5000);
    }

    @Override
    protected void onDestroy() {
        // Cancelled so the pending task does not run against a destroyed activity; the timer is
        // null when the web row never reported finishing.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }


    /**
     * Records a valid news read for a logged-in user and shows the amount earned. All three guards
     * must pass; in message mode isWebFinishLoad stays false, so nothing is sent there.
     */
    private void showMi() {
        if (!UserModel.IS_LOGIN) return;
        if (!isWebFinishLoad) return;
        if (isShowMi) return;
        isShowMi = true;
        Map<String, String> map = new HashMap<>();
        map.put("group_id", itemId);
        map.put("isValid", "1");
        // The server returns the amount added; a toast shows only when it is above zero, e.g. data
        // 5 shows a +5 toast.
        HttpRequest.request("recordNewsClick", 1, map, NET_TYPE.POST, this, new HttpCallBack<BaseResult<Integer>>() {
            @Override
            public void onSucceed(BaseResult<Integer> result) {
                if (result.data > 0)
                    ViewUtils.showNewsMiToast(NewsInterfaceActivity.this, "+" + result.data + "米", Toast.LENGTH_SHORT);
            }
        });

    }

    /**
     * Seeds the list: message mode fetches the single comment, and article mode adds the web row
     * whose finished callback starts the rest of the chain.
     */
    @Override
    protected void setData() {
        if (isFromMessage) {
            getSecondMemberComments();
        } else {
            // The URL is the news base URL followed by id/ and the item id.
            infos.add(new MiPostDetailsInfo.NewsWebViewInfo(WebUrlUtils.getInstances().getNewsBaseUrl() + "id/" + itemId, NewsCommentsAdapter.NewsType.WEB_NEWS_TYPE));
            // Set as soon as the row is added, not when the page finishes loading, because the
            // index sums count this row's slot.
            isWebFinishLoad = true;
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Called by the adapter when the web row finishes loading; it starts the five-second timer and
     * the detail request, the first link of the request chain.
     */
    @Override
    public void onWebFinishLoad(View view, int progress, String title) {
        newsTitle = title;
        time();

        requestZanWithCollect();
    }

    /**
     * Message mode: fetches the single comment named by itemId, then takes the item id, name and
     * scene from it. Later requests and the jump to the original item therefore use the item's id
     * rather than the comment's.
     */
    public void getSecondMemberComments() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("commentId", itemId);
            jo.put("commentLevel", 1);
            jo.put("isNeedSecondList", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequest.request("getSecondMemberComments", 1, jo, NET_TYPE.POST, this, new HttpCallBack<BaseResult<MemberCommentDto>>() {
            @Override
            public void onSucceed(BaseResult<MemberCommentDto> result) {
                itemId = result.data.itemId;
                itemName = result.data.itemName;
                commentScene = result.data.commentScene;
                skipItemId = result.data.itemId;
                // Both branches give the header (with-tip) type; commentType 1 gets style 0, as
                // hot rows use, and any other value gets style 1, as newest rows use.
                if (result.data.commentType == 1) {
                    result.data.commentStyle = 0;
                    result.data.type = NewsCommentsAdapter.NewsType.NEWS_COMMENT_WITH_TIP_TYPE;
                } else {
                    result.data.commentStyle = 1;
                    result.data.type = NewsCommentsAdapter.NewsType.NEWS_COMMENT_WITH_TIP_TYPE;
                }
                result.data.isFromMessage = isFromMessage;
                infos.add(result.data);
                // Adds the look-at-all row after the comment, because isAddBtnLayout starts false.
                addOrRemoveClickAllBtnLayout();
            }
        });
    }

    /**
     * Toggle for message mode. The first call appends the look-at-all row and stops auto-load, so
     * the single comment is all that shows. The next call, from handerData after the list is
     * cleared, only clears the flag and turns auto-load back on. In article mode it does nothing.
     */
    private void addOrRemoveClickAllBtnLayout() {
        if (isFromMessage) {
            if (!isAddBtnLayout) {
                MemberCommentDto errorCommentDto = new MemberCommentDto();
                errorCommentDto.isComment = false;
                errorCommentDto.type = NewsCommentsAdapter.NewsType.CLICK_LOOK_AT_ALL;
                infos.add(errorCommentDto);
                isAddBtnLayout = true;
                mAdapter.disable();
            } else {
                isAddBtnLayout = false;
                mAdapter.able();
                mAdapter.showLoadMore();
            }
        }
    }

    //收藏赞请求
    private void requestZanWithCollect() {
        // Fetches the article's counts, collection state and posting permissions; requestId from
        // the intent is passed with this request only.
        Map<String, String> map = new HashMap<>();
        map.put("group_id", itemId);
        HttpRequest.request("getNewsDetailData", 1, map, NET_TYPE.GET, this, requestId, new HttpCallBack<BaseResult<NewsComment>>() {
            @Override
            public void onSucceed(BaseResult<NewsComment> result) {
                if (result.data == null) return;
                // In article mode the row is appended right after the web row, so it lands at
                // index 1, where isCanComment, isAllowedToPost and refreshNewsZanData look for it.
                result.data.type = NewsCommentsAdapter.NewsType.EXPRESSION_COMMEND_NEWS_THREE_TYPE;
                infos.add(result.data);
                isNewsZanLoad = true;
                commentNumber = result.data.commentNumber;
                bottomLayout.setVisibility(View.VISIBLE);
                // The badge shows only when there is at least one comment.
                if (result.data.commentNumber > 0) {
                    messageNumber.setText(result.data.commentNumber + "");
                    messageNumber.setVisibility(View.VISIBLE);
                } else {
                    messageNumber.setVisibility(View.GONE);
                }
                collect.setSelected(result.data.isCollection == 1);
                mAdapter.notifyItemInserted(infos.size() - 1);

                // Related news is requested only after this row is in place, which keeps the row
                // order fixed.
                requestRelatedNews();
            }
        });
    }


    //相关推荐请求
    private void requestRelatedNews() {
        // Asks for four related items. Each row's type depends on whether tag2 contains img
        // (three-image layout) or not (one-image layout), and the first row gets the header
        // (with-tip) variant.
        Map<String, String> map = new HashMap<>();
        map.put("count", "4");
        map.put("groupId", itemId);
        HttpRequest.request("getRelatedNews", 1, map, NET_TYPE.GET, this, new HttpCallBack<BaseResult<List<RelativeNews>>>() {
            @Override
            public void onSucceed(BaseResult<List<RelativeNews>> result) {
                if (result.data != null) {
                    relatedNewsSize = result.data.size();
                    for (int i = 0; i < result.data.size(); i++) {
                        RelativeNews relatedNewsInfo = result.data.get(i);
                        // Marks items already read through FeedExtra so the adapter can show them
                        // as read.
                        relatedNewsInfo.isReadToday = FeedExtra.isItemRead(relatedNewsInfo.group_id) ? 1 : 0;
                        if (i == 0) {
                            // Rows with no tag2 keep whatever type the bean already had.
                            if (relatedNewsInfo.tag2 != null) {
                                if (relatedNewsInfo.tag2.contains("img")) {
                                    relatedNewsInfo.type = NewsCommentsAdapter.NewsType.RECOMMEND_NEWS_THREE_WITH_TIP_TYPE;
                                } else {
                                    relatedNewsInfo.type = NewsCommentsAdapter.NewsType.RECOMMEND_NEWS_ONE_WITH_TIP_TYPE;
                                }
                            }
                        } else {
                            // Flags the last row, e.g. index 3 of 4 items, so the adapter can
                            // style the end of the group; with a single item, index 0 takes the
                            // first branch and no row is flagged.
                            if (i == result.data.size() - 1) {
                                relatedNewsInfo.isEndItem = true;
                            }
                            if (relatedNewsInfo.tag2 != null) {
                                if (relatedNewsInfo.tag2.contains("img")) {
                                    relatedNewsInfo.type = NewsCommentsAdapter.NewsType.RECOMMEND_NEWS_THREE_TYPE;
                                } else {
                                    relatedNewsInfo.type = NewsCommentsAdapter.NewsType.RECOMMEND_NEWS_ONE_TYPE;
                                }
                            }
                        }
                        infos.add(relatedNewsInfo);
                    }
                    isRecommendLoad = true;
                }
                // The range starts at the list end minus the rows just added; when no list came
                // back, relatedNewsSize stays 0 and an empty range is reported.
                mAdapter.notifyItemRangeInserted(infos.size() - relatedNewsSize, relatedNewsSize);
                addBtnReply();

                // Comments are requested last so they land after the related news and the tip row.
                requestData();
            }
        });
    }

    /**
     * Adds the reply tip row only while the stored state is unset. The state is set as the row is
     * shown, so later visits skip it and mark the tip as absent for the index sums.
     */
    private void addBtnReply() {
        if (DataCaching.getNewsCommentTipState(this)) {
            isDeleteCommendTipItem = true;
            return;
        }
        DataCaching.setNewsCommentTipState(this, true);
        RelativeNews newsCommentTip = new RelativeNews();
        newsCommentTip.type = NewsCommentsAdapter.NewsType.NEWS_BTN_REPLY_TYPE;
        infos.add(newsCommentTip);
        mAdapter.notifyItemInserted(infos.size() - 1);
    }

    //请求评论
    private void requestData() {
        // Requests the first comment page with both hot and newest lists; used for the first load,
        // for a retry from the error row and for look-at-all.
        Map<String, String> map = new HashMap<>();
        map.put("itemId", itemId);
        map.put("pageSize", pageSize + "");
        HttpRequest.request("getMemberCommentsWithHot", 1, map, NET_TYPE.GET, this, new HttpCallBack<BaseResult<NewsInterfaceInfo>>() {
            @Override
            public void onSucceed(BaseResult<NewsInterfaceInfo> result) {
                removeErrorLayout();
                handerData(result);
            }

            @Override
            public void onError(ANError error) {
                super.onError(error);
                // The error row is added only when no comments are shown yet and none is already
                // there, so a failure after comments have loaded leaves the list as it is.
                if (!isAddErrorLayout && (allComendSize + hotComendSize) == 0) addErrorLayout();
            }

            @Override
            public void onErrorService(String state, Context context) {
                super.onErrorService(state, context);
                if (!isAddErrorLayout && (allComendSize + hotComendSize) == 0) addErrorLayout();
            }
        });
    }

    /**
     * Drops the error row, which must be the last row, and re-enables the auto-load that
     * addErrorLayout switched off.
     */
    private void removeErrorLayout() {
        //评论状态处理
        if (isAddErrorLayout) {
            int index = infos.size() - 1;
            infos.remove(index);
            mAdapter.notifyItemRemoved(index);
            isAddErrorLayout = false;
            mAdapter.able();
            mAdapter.showLoadMore();
        }
    }

    /**
     * Appends the error row and stops auto-load, so the adapter does not keep asking for more
     * pages while the first one has failed.
     */
    private void addErrorLayout() {
        MemberCommentDto errorCommentDto = new MemberCommentDto();
        errorCommentDto.type = NewsCommentsAdapter.NewsType.NEWS_COMMENT_ERROR;
        infos.add(errorCommentDto);
        mAdapter.disable();
        isAddErrorLayout = true;
    }

    /**
     * Turns the first comment page into rows. Message mode first clears every row, both counters
     * and the look-at-all state, since this page replaces the single-comment view. When the page
     * is empty, the sofa logic ends the work; otherwise hot rows and then newest rows are
     * appended.
     */
    private void handerData(BaseResult<NewsInterfaceInfo> result) {
        if (isFromMessage) {
            infos.clear();
            hotComendSize = 0;
            allComendSize = 0;
            addOrRemoveClickAllBtnLayout();
        }
        if (addOrRemoveEmplyLayout(result)) return;

        // A missing hot list counts as empty.
        if (result.data.memberHotCommentList == null) result.data.memberHotCommentList = new ArrayList<>();
        hotComendSize += result.data.memberHotCommentList.size();
        //热评
        for (int i = 0; i < result.data.memberHotCommentList.size(); i++) {
            MemberCommentDto commentDto = result.data.memberHotCommentList.get(i);
            // Only the first hot row carries the header tip and the item name, scene and id used
            // to jump to the original item.
            if (i == 0) {
                commentDto.isFromMessage = isFromMessage;
                commentDto.commentScene = commentScene;
                commentDto.itemName = itemName;
                commentDto.itemId = skipItemId;
                commentDto.type = NewsCommentsAdapter.NewsType.NEWS_COMMENT_WITH_TIP_TYPE;
            } else {
                commentDto.type = NewsCommentsAdapter.NewsType.NEWS_COMMENT_TYPE;
            }
            commentDto.isFromMessage = isFromMessage;
            commentDto.commentStyle = 0;
            infos.add(commentDto);
        }
        //最新评论
        allComendSize += result.data.memberCommentDtoList.size();
        for (int i = 0; i < result.data.memberCommentDtoList.size(); i++) {
            MemberCommentDto commentDto = result.data.memberCommentDtoList.get(i);
            if (i == 0) {
                commentDto.isNewest = true;
                // The newest header row carries the jump data only when no hot row is there to
                // carry it.
                if (hotComendSize == 0) {
                    commentDto.isFromMessage = isFromMessage;
                    commentDto.commentScene = commentScene;
                    commentDto.itemName = itemName;
                    commentDto.itemId = skipItemId;
                }
                commentDto.type = NewsCommentsAdapter.NewsType.NEWS_COMMENT_WITH_TIP_TYPE;
            } else {
                commentDto.type = NewsCommentsAdapter.NewsType.NEWS_COMMENT_TYPE;
            }
            commentDto.commentStyle = 1;
            infos.add(commentDto);
        }

        //评论状态处理
        if (result.data.memberCommentDtoList.size() < pageSize) {
            mAdapter.showLoadComplete();
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter.notifyDataSetChanged();
            mAdapter.able();
            mAdapter.showLoadMore();
        }
    }

    /**
     * Decides whether the empty-comments (sofa) row should show and returns true when it does,
     * telling handerData to stop. A page with any hot or newest comment removes the sofa row if
     * present and returns false. An empty page with nothing loaded adds the sofa row and disables
     * auto-load. The other empty-page cases also return true, so nothing is appended.
     */
    private boolean addOrRemoveEmplyLayout(BaseResult<NewsInterfaceInfo> result) {
        if (result.data != null && ((result.data.memberCommentDtoList != null && result.data.memberCommentDtoList.size() != 0) || (result.data.memberHotCommentList != null && result.data.memberHotCommentList.size() != 0))) {
            if (isSofaLayout) {
                //去掉沙发
                int index = infos.size() - 1;
                infos.remove(index);
                mAdapter.notifyItemRemoved(index);
                mAdapter.able();
                mAdapter.showLoadMore();
                isSofaLayout = false;
            } else {
                isSofaLayout = false;
            }
        } else if ((allComendSize == 0 && hotComendSize == 0) && !isSofaLayout) {
            //加沙发
            MemberCommentDto errorCommentDto = new MemberCommentDto();
            errorCommentDto.type = NewsCommentsAdapter.NewsType.NEWS_COMEND_EMPTY;
            infos.add(errorCommentDto);
            mAdapter.disable();
            isSofaLayout = true;
        } else if (isSofaLayout && allComendSize != 0) {
            //去掉沙发
            int index = infos.size() - 1;
            infos.remove(index);
            mAdapter.notifyItemRemoved(index);
            mAdapter.able();
            mAdapter.showLoadMore();
            isSofaLayout = false;
        } else {
            isSofaLayout = true;
        }
        return isSofaLayout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        /**
         * 初始化微博的分享SDK
         */
        shareHandler = new WbShareHandler(this);
        shareHandler.registerApp();

        // Extras are read before the views are set up; itemId holds a comment id in message mode
        // and an article id otherwise, until getSecondMemberComments replaces it.
        itemId = getIntent().getStringExtra(KEY_ITEM_ID);
        isFromMessage = getIntent().getBooleanExtra(KEY_IS_FROM_MESSAGE, false);
        requestId = getIntent().getStringExtra(KEY_REQUEST_ID);

        messageNumber = (TextView) findViewById(R.id.messageNumber);

        collect = (ImageView) findViewById(R.id.collect);
        message = findViewById(R.id.message);
        TextView titleTV = (TextView) findViewById(R.id.message_title);
        titleTV.setText(isFromMessage ? "评论详情" : "文章详情");
        bottomLayout = findViewById(R.id.bottomLayout);
        // The bottom bar is hidden in message mode; in article mode requestZanWithCollect also
        // makes it visible.
        bottomLayout.setVisibility(isFromMessage ? View.GONE : View.VISIBLE);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // initRecy sets the LinearLayoutManager that both scroll listeners cast to.
        initRecy();
        setAdapter();
        initShareCallback();
    }

    private void initRecy() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        MultiItemDivider itemDivider = new MultiItemDivider(this, LinearLayoutManager.VERTICAL, R.drawable.mi_post_details_divider);
        itemDivider.setDividerMode(MultiItemDivider.MODE_ALL);
        // No divider is drawn for the first two positions.
        itemDivider.addExcepts(0, 1);
        recyclerView.addItemDecoration(itemDivider);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Glide image loads pause while the list moves and resume when it stops; the
                // destroy check keeps Glide from being called for an activity that is being torn
                // down.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!TaoMeeApplication.mActivityManage.isDestroy(NewsInterfaceActivity.this))
                        Glide.with(NewsInterfaceActivity.this).resumeRequests();
                } else {
                    if (!TaoMeeApplication.mActivityManage.isDestroy(NewsInterfaceActivity.this))
                        Glide.with(NewsInterfaceActivity.this).pauseRequests();

                }
            }
        });
    }

    /**
     * Creates infos and hands the same list to NewsCommentsAdapter, wrapped by AutoLoadMoreAdapter
     * for paging. Auto-load starts disabled and is enabled once a full first page of comments
     * arrives.
     */
    private void setAdapter() {
        infos = new ArrayList<>();
        NewsCommentsAdapter adapter = new NewsCommentsAdapter(infos);
        adapter.setOnNewsWebDownLoadStateListener(this);
        adapter.setOnNewsCommendLisTener(this);
        mAdapter = new AutoLoadMoreAdapter(NewsInterfaceActivity.this, adapter);
        // AddNewsCommend gets this activity as its listener, along with the fragment manager for
        // its dialog.
        mAddComment = new AddNewsCommend(getSupportFragmentManager(), this, this);
        mAdapter.disable();
        mAdapter.setOnLoadListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * One ShareCallBack routes the WeChat, QQ, delete and report choices from the share dialog
     * back to this activity.
     */
    private void initShareCallback() {
        callBack = new ShareCallBack(this);
        callBack.setWxCallBack(this);
        callBack.setQqCallBack(qqCallBack);
        callBack.setDeleteCallBack(this);
        callBack.setReportCommentCallBack(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message:
                // Scrolls to the first row after the web, detail and related rows, which is the
                // reply tip or the first comment; with both head rows and 4 related rows that is
                // position 6.
                recyclerView.smoothScrollToPosition(relatedNewsSize + (isWebFinishLoad ? 1 : 0) + (isNewsZanLoad ? 1 : 0));
                break;
            case R.id.message_back_pre:
                finish();
                break;
            case R.id.input:
                // Fewer than two rows means the detail row at index 1 is not loaded yet, and
                // isCanComment would read it.
                if (infos.size() < 2) break;
                // The article must accept comments and the logged-in member must be allowed to
                // post; without a login the user goes to the login screen, whose result refreshes
                // the detail row.
                if (isCanComment()) {
                    if (UserModel.IS_LOGIN) {
                        if (isAllowedToPost()) {
                            // The last argument is the position of the first newest comment: the
                            // head rows, the related rows, the tip row unless absent, and the hot
                            // rows; e.g. 1 + 1 + 4 + 1 + 3 = 10.
                            mAddComment.addOneLevelComment(itemId, AddCommentDialogFragment.newInstance(AddCommentDialogFragment.CLICE_EDIT_TEXT, "评论", noSendMessage, AddCommentDialogFragment.NEWS_TYPE).setCommentTextListener(new AddCommentDialogFragment.CommentTextListener() {
                                @Override
                                public void onCommentTextListener(String s) {
                                    noSendMessage = s;
                                }
                            }), isDeleteCommendTipItem ? relatedNewsSize + (isWebFinishLoad ? 1 : 0) + (isNewsZanLoad ? 1 : 0) + hotComendSize : relatedNewsSize + (isWebFinishLoad ? 1 : 0) + (isNewsZanLoad ? 1 : 0) + 1 + hotComendSize);
                        }
                    } else {
                        startActivityForResult(new Intent(this, LoginActivity.class), AppVariable.ACTION_NATION_LOGIN);
                    }
                }
                break;
            case R.id.forwardTo:
                // Article share with extra methods; position 0 and isComment false.
                showShare(new String[]{"系统分享", "复制链接", "浏览器"}, 0, true, false);
                break;
            case R.id.collect:
                if (infos.size() < 2) break;
                // Toggles collection: sends 0 to uncollect when the icon is selected, 1 otherwise.
                NewsCollect.collect(this, collect.isSelected() ? 0 : 1, itemId, collect);
                break;
        }
    }


    /**
     * Opens the share dialog. For a comment, position must point at a MemberCommentDto row; for
     * the article, the image URL and page data come from the onShareImg and onShareData callbacks.
     */
    public void showShare(String[] methodArray, int position, boolean isImage, boolean isComment) {
        String[] noImageArray = new String[]{"微信", "朋友圈", "微信收藏", "QQ", "QQ空间", "新浪微博"};
        if (isComment) {
            ShareDialogFragment dialogFragment = ShareDialogFragment.newInstance(ShareDialogUtils.getCommentShareInfo((MemberCommentDto) infos.get(position), position, noImageArray, methodArray));
            dialogFragment.setShareCallBack(callBack);
            dialogFragment.show(getSupportFragmentManager(), "shareDialog");
        } else {
            ShareDialogFragment dialogFragment = ShareDialogFragment.newInstance(ShareDialogUtils.getNewsShareInfo(itemId, mImageUrl, position, isImage, noImageArray, methodArray, data));
            dialogFragment.setShareCallBack(callBack);
            dialogFragment.show(getSupportFragmentManager(), "shareDialog");
        }
    }

    /**
     * Loads one page of comments for the newest block in the given sort. isFilterList true
     * replaces every row from the first newest comment onward, as on a sort switch; false appends,
     * as load-more and retry do.
     */
    private void requestSecond(int sort, boolean isFilterList) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("itemId", itemId);
            jo.put("pageSize", pageSize + "");
            jo.put("pageIndex", pageIndex + "");
            jo.put("sort", sort + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequest.request("getMemberComments", 1, jo, NET_TYPE.POST, this, new HttpCallBack<BaseResult<List<MemberCommentDto>>>() {
            @Override
            public void onSucceed(BaseResult<List<MemberCommentDto>> result) {
                mAdapter.finishLoading();
                if (isFilterList) {
                    // The start index skips the head rows, the related rows, the tip row unless
                    // absent, and the hot rows, so hot comments stay and only the newest block is
                    // cut; e.g. 1 + 1 + 4 + 1 + 3 = 10 clears from index 10 to the end.
                    infos.subList(
                            relatedNewsSize + (isWebFinishLoad ? 1 : 0) + (isNewsZanLoad ? 1 : 0) + (isDeleteCommendTipItem ? 0 : 1) + hotComendSize
                            , infos.size()).clear();
                }
                for (int i = 0; i < result.data.size(); i++) {
                    MemberCommentDto commentDto = result.data.get(i);
                    // Only the first row of page 1 gets the header, marked newest or earliest
                    // according to the sort.
                    if (i == 0 && pageIndex == 1) {
                        commentDto.isNewest = (sort == 0);
                        commentDto.isEarliest = (sort == 1);
                        commentDto.type = NewsCommentsAdapter.NewsType.NEWS_COMMENT_WITH_TIP_TYPE;
                    } else {
                        commentDto.type = NewsCommentsAdapter.NewsType.NEWS_COMMENT_TYPE;
                    }
                    commentDto.commentStyle = 1;
                    infos.add(commentDto);
                }
                if (isFilterList) {
                    mAdapter.able();
                    mAdapter.showLoadMore();
                }
                // Fewer rows than pageSize ends paging; otherwise the adapter stays ready for the
                // next load.
                if (result.data.size() < pageSize) {
                    mAdapter.showLoadComplete();
                    mAdapter.notifyDataSetChanged();
                } else {
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Starts another screen for a URL; the start is posted with runOnUiThread so it runs on the
     * main thread whatever thread calls it. flag 1 opens the shop screen, and any other value
     * opens the banner web view.
     */
    @Override
    public void onSendShowUrl(final String url, final int flag) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (flag == 1) {
                    startActivity(new Intent(NewsInterfaceActivity.this, AppInfo.ACT_SHOP).putExtra("url", url));
                } else {
                    startActivity(new Intent(NewsInterfaceActivity.this, AppInfo.ACT_BANNER_WEBVIEW).putExtra("messageShowUrl", url));
                }
            }
        });
    }

    @Override
    public void onSendShowUrlAndroid(final WebStartInfo info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The flag is compared as the string "1"; because equals is called on the literal,
                // a null flag goes to the banner web view.
                if ("1".equals(info.flag)) {
                    startActivity(new Intent(NewsInterfaceActivity.this, AppInfo.ACT_SHOP).putExtra("url", pingUrl(info.isNeedMemberInfo, info.url)));
                } else {
                    startActivity(new Intent(NewsInterfaceActivity.this, AppInfo.ACT_BANNER_WEBVIEW).putExtra("messageShowUrl", pingUrl(info.isNeedMemberInfo, info.url)));
                }
            }
        });
    }

    /**
     * Appends the user info as a query parameter when asked, choosing & if the URL already has a
     * query: page?a=1 becomes page?a=1&userInfo=…, and page becomes page?userInfo=….
     */
    private String pingUrl(boolean isNeedMemberInfo, String url) {
        String urlP;
        if (isNeedMemberInfo) {
            if (url.contains("?")) {
                urlP = url + "&userInfo=" + WebViewUtils.sendUserInfoNative();
            } else {
                urlP = url + "?userInfo=" + WebViewUtils.sendUserInfoNative();
            }
        } else {
            urlP = url;
        }
        return urlP;
    }

    @Override
    public void onAddress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Opens address management with isCredit set to 1.
                startActivity(new Intent(NewsInterfaceActivity.this, AppInfo.ACT_APP_ADDRESS_MANAGE).putExtra("isCredit", 1));
            }
        });
    }


    @Override
    public void onBox(final String jsonObjectInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("onSendUserInfo", "onBox=" + jsonObjectInfo);
                // Shows the text passed from the page as a toast and logs it.
                ViewUtils.showToast(NewsInterfaceActivity.this, jsonObjectInfo, Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void onShareImg(String url) {
        // Image URL used for the article share.
        mImageUrl = url;
    }

    @Override
    public void onShowDialog(final String title, final String content) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.showHDialog(NewsInterfaceActivity.this, title, content, "朕知道了");
            }
        });
    }

    @Override
    public void onPay(final String money, final String payType, final String paidFor, final String orderCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hands the payment request to LiftPayment on the main thread.
                LiftPayment.pay(money, payType, paidFor, orderCode, NewsInterfaceActivity.this);
            }
        });
    }

    @Override
    public void onDeleteCallBack(int position) {
        // The row at position must be a comment; NewsDelete is given infos, the position and
        // mAdapter along with the comment's level, id and parent id.
        MemberCommentDto commentDto = (MemberCommentDto) infos.get(position);
        NewsDelete.delete(NewsInterfaceActivity.this, infos, commentDto.commentLevel, commentDto.id, commentDto.fatherId, position, mAdapter);
    }

    @Override
    public void onReportCommentCallBack(int position) {
        CommentReport.report(NewsInterfaceActivity.this, (MemberCommentDto) infos.get(position), getSupportFragmentManager());
    }

    @Override
    public void onWxCallBack(int position) {
        // Records a successful WeChat share for the row at position.
        CommentUtils.shareSucceedRecord(infos.get(position), position, "wx", NewsInterfaceActivity.this, mAdapter);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Weibo results are passed on for every request code, before the result-code check.
        shareHandler.doResultIntent(data, webShareCallback);

        //QQ、QQ空间分享的回调
        if (requestCode == 10103 || requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqCallBack);
        }
        // Everything below runs only for RESULT_OK.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case AppVariable.ACTION_GLOBAL_ZAN_COMMENT_ACTIVITY:
            case AppVariable.ACTION_GLOBAL_NOT_ZAN_COMMENT_ACTIVITY:
                // clickPosition was set through onRecordTrajectory before leaving; the like or
                // dislike is applied to that comment row.
                CommentUtils.commentAgreeOrNotAgree(this, requestCode == AppVariable.ACTION_GLOBAL_ZAN_COMMENT_ACTIVITY ? CommentUtils.AGREE : CommentUtils.DISAGREE, (MemberCommentDto) infos.get(clickPosition), clickPosition, mAdapter);
                break;
            case AppVariable.ACTION_GLOBAL_COMMENT_DETAILS_ACTIVITY:
                if (data != null) {
                    // The comment detail screen returns its first replies, the reply count and the
                    // like state; the row's reply list is refilled, and the like state keeps its
                    // old value when that extra is missing.
                    ArrayList<MemberCommentDto> list = data.getParcelableArrayListExtra("key_former_two_comment");
                    ((MemberCommentDto) infos.get(clickPosition)).commentSeconds.clear();
                    for (MemberCommentDto commentDto : list) {
                        ((MemberCommentDto) infos.get(clickPosition)).commentSeconds.add(commentDto);
                    }
                    ((MemberCommentDto) infos.get(clickPosition)).replyNumber = data.getIntExtra("key_comment_number", 0);
                    ((MemberCommentDto) infos.get(clickPosition)).agreeOrDisagree = data.getIntExtra("key_comment_zan_state", ((MemberCommentDto) infos.get(clickPosition)).agreeOrDisagree);
                    mAdapter.notifyItemChanged(clickPosition);
                }
                break;
            case AppVariable.ACTION_NATION_LOGIN:
                //返回时刷新赞收藏信息
                if (isNewsZanLoad) {
                    Map<String, String> map = new HashMap<>();
                    map.put("group_id", itemId);
                    HttpRequest.request("getNewsDetailData", 1, map, NET_TYPE.GET, this, new HttpCallBack<BaseResult<NewsComment>>() {
                        @Override
                        public void onSucceed(BaseResult<NewsComment> result) {
                            refreshNewsZanData(result.data);
                        }
                    });
                }
                // A reward check skipped while logged out is tried again after login, if its
                // conditions were already met.
                if (standingTime && isScrollWebBottom) showMi();
                break;
        }
    }

    /**
     * Copies the fresh counts, permissions and like and collection state onto the existing detail
     * row at index 1 and redraws it. The badge is updated only for a positive count and is left as
     * it was for zero.
     */
    private void refreshNewsZanData(NewsComment info) {
        if (info == null) return;
        NewsComment corpusInfo = (NewsComment) infos.get(1);
        corpusInfo.agreeNumber = info.agreeNumber;
        corpusInfo.collectNumber = info.collectNumber;
        corpusInfo.commentNumber = info.commentNumber;
        corpusInfo.hotCommentNumber = info.hotCommentNumber;
        corpusInfo.isArticleWordAllowed = info.isArticleWordAllowed;
        corpusInfo.isMemberWordAllowed = info.isMemberWordAllowed;
        corpusInfo.isCollection = info.isCollection;
        corpusInfo.middleIdeaNumber = info.middleIdeaNumber;
        corpusInfo.disagreeNumber = info.disagreeNumber;
        corpusInfo.agreeOrDisagree = info.agreeOrDisagree;
        mAdapter.notifyItemChanged(1);
        if (info.commentNumber > 0) {
            messageNumber.setText(info.commentNumber + "");
            messageNumber.setVisibility(View.VISIBLE);
        }
        collect.setSelected(info.isCollection == 1);
    }

    @Override
    public void onRefreshAdapter(int refreshPosition) {
        // The adapter asks for a single row to be redrawn.
        mAdapter.notifyItemChanged(refreshPosition);
    }

    @Override
    public void onRecordTrajectory(int clickPosition) {
        // Remembers which row started a screen change, so the result can be applied there.
        this.clickPosition = clickPosition;
    }

    @Override
    public void onLongPress(int position) {
        clickPosition = position;
        String[] methodArray;
        // When the comment's member id equals UserModel.NEW_ID the menu offers delete, otherwise
        // report; the remaining options are the shared share methods.
        if (UserModel.NEW_ID.equals(((MemberCommentDto) infos.get(position)).memberInformation.memberId)) {
            methodArray = new String[]{"复制文字", "删除", "系统分享", "复制链接", "浏览器"};
        } else {
            methodArray = new String[]{"复制文字", "举报", "系统分享", "复制链接", "浏览器"};
        }
        showShare(methodArray, position, false, true);
    }

    @Override
    public void onClickReply(View view, int i) {
        // Replying to the comment at row i uses the same permission and login checks as a
        // top-level comment; the reply is sent as a second-level comment on that row's id.
        clickPosition = i;
        if (isCanComment()) {
            if (UserModel.IS_LOGIN) {
                if (isAllowedToPost())
                    mAddComment.addTwoLevelComment(((MemberCommentDto) infos.get(i)).id, AddCommentDialogFragment.newInstance(AddCommentDialogFragment.CLICE_EDIT_TEXT, "回复 " + ((MemberCommentDto) infos.get(i)).memberInformation.memberName + ":", noSendMessage, AddCommentDialogFragment.NEWS_TYPE).setCommentTextListener(new AddCommentDialogFragment.CommentTextListener() {
                        @Override
                        public void onCommentTextListener(String s) {
                            noSendMessage = s;
                        }
                    }), i, AddNewsCommend.NOMOL);
            } else {
                startActivityForResult(new Intent(NewsInterfaceActivity.this, LoginActivity.class), AppVariable.ACTION_NATION_LOGIN);
            }
        }

    }

    @Override
    public void onNewsZan(View view, int i, int agreeType) {
        clickPosition = i;
        // Like or dislike on the article detail row at i.
        NewsTotalityZan.totalityZan(i, this, (NewsComment) infos.get(i), agreeType, itemId, mAdapter);
    }

    @Override
    public void onDeleteCommentTip(View view, int clickPosition) {
        // Removes the reply tip row and marks it absent, so every index sum drops its slot.
        this.clickPosition = clickPosition;
        infos.remove(clickPosition);
        mAdapter.notifyItemRemoved(clickPosition);
        isDeleteCommendTipItem = true;
    }

    @Override
    public void onNetWorkError(View view, int clickPosition) {
        this.clickPosition = clickPosition;
        // A retry from the error row reloads the first comment page.
        requestData();
    }

    @Override
    public void onSofa(View view, int clickPosition) {
        // Tapping the sofa row opens the same top-level comment dialog as the input box.
        this.clickPosition = clickPosition;
        if (isCanComment()) {
            if (UserModel.IS_LOGIN) {
                if (isAllowedToPost())
                    mAddComment.addOneLevelComment(itemId, AddCommentDialogFragment.newInstance(AddCommentDialogFragment.CLICE_EDIT_TEXT, "评论", noSendMessage, AddCommentDialogFragment.NEWS_TYPE).setCommentTextListener(new AddCommentDialogFragment.CommentTextListener() {
                        @Override
                        public void onCommentTextListener(String s) {
                            noSendMessage = s;
                        }
                    }), isDeleteCommendTipItem ? relatedNewsSize + (isWebFinishLoad ? 1 : 0) + (isNewsZanLoad ? 1 : 0) + hotComendSize : relatedNewsSize + (isWebFinishLoad ? 1 : 0) + (isNewsZanLoad ? 1 : 0) + 1 + hotComendSize);
            } else {
                startActivityForResult(new Intent(NewsInterfaceActivity.this, LoginActivity.class), AppVariable.ACTION_NATION_LOGIN);
            }
        }
    }

    @Override
    public void onNewest(View view, int clickPosition) {
        // Sort switch: back to page 1 and replace the newest block.
        pageIndex = 1;
        sort = 0;
        requestSecond(0, true);
    }

    @Override
    public void onEarliest(View view, int clickPosition) {
        sort = 1;
        pageIndex = 1;
        requestSecond(1, true);
    }

    @Override
    public void onSkipOriginal(View view, int clickPosition) {
        // skipItemId decides between the video screen and the article screen; the id passed comes
        // from the clicked comment row, which handerData filled with that same item id.
        Intent intent = new Intent();
        if (HandleActionUtil.isVideo(skipItemId)) {
            intent.setClass(this, NewsVideoInterfaceActivity.class);
            intent.putExtra("id", ((MemberCommentDto) infos.get(clickPosition)).itemId);
        } else {
            intent.setClass(this, NewsInterfaceActivity.class);
            intent.putExtra(KEY_ITEM_ID, ((MemberCommentDto) infos.get(clickPosition)).itemId);
        }

        startActivity(intent);
    }

    /**
     * Applies a posted comment to the list without a full reload. For a top-level comment the sofa
     * row is dropped first. In earliest order the count is raised and the list switches to newest
     * order by reloading; otherwise the new comment is inserted as the header row at the first
     * newest position and the old header is demoted. A reply is put first in its parent's reply
     * list.
     */
    @Override
    public void onAddNewsCommendSucceed(String memberId, int commentLevel, String content, int position) {
        if (commentLevel == 1) {
            if (isSofaLayout) {
                int index = infos.size() - 1;
                infos.remove(index);
                mAdapter.notifyItemRemoved(index);
                isSofaLayout = false;
            }
            if (sort == 1) {
                allComendSize++;
                commentNumber++;
                messageNumber.setText(++((NewsComment) infos.get(1)).commentNumber + "");
                onNewest(null, position);
            } else {
                // Same position the input box uses: with 1 + 1 + 4 + 1 (tip) + 3 hot rows, the new
                // comment goes in at 10.
                int index = isDeleteCommendTipItem
                        ? relatedNewsSize + (isWebFinishLoad ? 1 : 0) + (isNewsZanLoad ? 1 : 0) + hotComendSize
                        : relatedNewsSize + (isWebFinishLoad ? 1 : 0) + (isNewsZanLoad ? 1 : 0) + 1 + hotComendSize;
                boolean isHasData = allComendSize > 0;
                // When comments exist, the new one takes the rank of the current first newest row;
                // otherwise its rank is 0.
                MemberCommentDto newsCommentDto = CreateEntity.createNewsCommentDto(memberId, "", "txt", commentLevel, content, isHasData ? ((MemberCommentDto) infos.get(index)).rank : 0);
                newsCommentDto.isEarliest = (sort == 1);
                newsCommentDto.isNewest = (sort == 0);
                newsCommentDto.commentStyle = 1;
                newsCommentDto.type = NewsCommentsAdapter.NewsType.NEWS_COMMENT_WITH_TIP_TYPE;
                if (isHasData) {
                    infos.get(index).type = NewsCommentsAdapter.NewsType.NEWS_COMMENT_TYPE;
                    mAdapter.notifyItemChanged(index);
                }
                infos.add(index, newsCommentDto);

                commentNumber++;
                // Keeps the detail row's count in step when that row is loaded.
                if (isNewsZanLoad) ((NewsComment) infos.get(1)).commentNumber++;
                messageNumber.setVisibility(View.VISIBLE);
                messageNumber.setText(commentNumber + "");
                mAdapter.notifyItemInserted(index);
                allComendSize++;
            }
        } else {
            MemberCommentDto commentDto = (MemberCommentDto) infos.get(position);
            // The reply is created with the parent's id as its father id and a rank of 0.
            MemberCommentDto newsCommentDto = CreateEntity.createNewsCommentDto(memberId, commentDto.id, "txt", commentLevel, content, 0);
            commentDto.commentSeconds.add(0, newsCommentDto);
            commentDto.replyNumber++;
            mAdapter.notifyItemChanged(position);
        }

    }

    @Override
    public void onRetry() {
        // Retries the current page, so pageIndex is left unchanged.
        requestSecond(sort, false);
    }

    @Override
    public void onLoadMore() {
        // Requests the next page in the current sort and appends it.
        pageIndex++;
        requestSecond(sort, false);
    }

    @Override
    public void onClickLookAtAll(View view, int clickPosition) {
        // In message mode handerData clears the single-comment view and shows the full first page.
        requestData();
    }

    /**
     * Posting permission for the member; message mode always allows it, otherwise the detail row
     * at index 1 must already be loaded.
     */
    private boolean isAllowedToPost() {
        if (isFromMessage)
            return true;
        else
            return ((NewsComment) infos.get(1)).isMemberWordAllowed == 1;
    }

    /**
     * Whether the article accepts comments, with the same message-mode rule and the same
     * dependence on index 1.
     */
    private boolean isCanComment() {
        if (isFromMessage)
            return true;
        else
            return ((NewsComment) infos.get(1)).isArticleWordAllowed == 1;
    }

    @Override
    public void onShareData(HtmlInfo data) {
        // Page data used for the article share.
        this.data = data;
    }


    /**
     * 腾讯回调类
     */
    private ShareCallBack.QqCallBack qqCallBack = new ShareCallBack.QqCallBack() {


        @Override
        public void onSucceed(Object object, int position) {
            Log.e("share_state", "succeed");
            ViewUtils.showToast(NewsInterfaceActivity.this, "分享成功", Toast.LENGTH_SHORT);
            // position comes from the share dialog through ShareCallBack and names the row that
            // was shared.
            CommentUtils.shareSucceedRecord(infos.get(position), position, "qq", NewsInterfaceActivity.this, mAdapter);
        }

        @Override
        public void onError(UiError uiError) {
        }

        @Override
        public void onCancel() {
            ViewUtils.showToast(NewsInterfaceActivity.this, "取消分享", Toast.LENGTH_SHORT);
        }
    };


    WbShareCallback webShareCallback = new WbShareCallback() {
        @Override
        public void onWbShareSuccess() {
            ViewUtils.showToast(NewsInterfaceActivity.this, "分享成功", Toast.LENGTH_SHORT);
            // Uses clickPosition, set by the long press that opened the comment share.
            CommentUtils.shareSucceedRecord(infos.get(clickPosition), clickPosition, "wb", NewsInterfaceActivity.this, mAdapter);
        }

        @Override
        public void onWbShareCancel() {
            ViewUtils.showToast(NewsInterfaceActivity.this, "取消分享", Toast.LENGTH_SHORT);

        }

        @Override
        public void onWbShareFail() {
            ViewUtils.showToast(NewsInterfaceActivity.this, "分享失败", Toast.LENGTH_SHORT);

        }
    };


}
