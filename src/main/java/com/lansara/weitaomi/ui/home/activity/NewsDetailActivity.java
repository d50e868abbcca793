/*
 * Shows one news article as a WebView header inside a ListView, with the comment list and an
 * appraisal view below it, plus a bottom bar for writing comments, favouriting and sharing.
 * onCreate builds the article link from the intent id, and initView sets up the list and starts
 * the detail request. A successful reply stores the comment count and permission flags and starts
 * the WebView load. When the page finishes, onWebViewPageFinished swaps the loading header for the
 * WebView, creates the appraisal view, loads comments and styles the bar from those stored flags.
 * JavaScript-side events come back through the OnWebViewEventListener callbacks, which post their
 * work to the UI thread.
 */
package com.lansara.weitaomi.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.bean.CommentItemInfo;
import com.lansara.weitaomi.bean.NewsComment;
import com.lansara.weitaomi.bean.NewsDetailInfo;
import com.lansara.weitaomi.bean.WebStartInfo;
import com.lansara.weitaomi.bean.message.AppInfo;
import com.lansara.weitaomi.bean.message.Messages;
import com.lansara.weitaomi.remote.http.HttpCallback;
import com.lansara.weitaomi.remote.http.HttpCreater;
import com.lansara.weitaomi.remote.http.HttpError;
import com.lansara.weitaomi.remote.http.HttpMessage;
import com.lansara.weitaomi.social.OptionCallback;
import com.lansara.weitaomi.social.OptionsDailog;
import com.lansara.weitaomi.social.OptionsHandler;
import com.lansara.weitaomi.social.share.base.ShareContent;
import com.lansara.weitaomi.ui.base.BaseActivity;
import com.lansara.weitaomi.ui.center.activity.model.LiftPayment;
import com.lansara.weitaomi.ui.center.activity.model.actionUtil.SkipWithActionUtils;
import com.lansara.weitaomi.ui.center.activity.model.variable.WebUrlUtils;
import com.lansara.weitaomi.ui.center.activity.newslogin.LoginActivity;
import com.lansara.weitaomi.ui.home.comment.CommentViewController;
import com.lansara.weitaomi.ui.home.comment.NewsAppraiseViewController;
import com.lansara.weitaomi.utils.JsonUtils;
import com.lansara.weitaomi.utils.ViewUtils;
import com.lansara.weitaomi.utils.WebViewUtils;
import com.lansara.weitaomi.utils.config.GlobalValues;
import com.lansara.weitaomi.utils.dialog.DialogUtils;
import com.lansara.weitaomi.utils.widget.NewsDetailWebview;
import com.lansara.weitaomi.utils.widget.NewsLoadingLayout;

import java.util.HashMap;

/**
 * 新闻详情页面
 */
public class NewsDetailActivity extends BaseActivity implements View.OnClickListener
        , NewsDetailWebview.OnWebViewEventListener {


    /**
     * Created in onCreate before initView runs, because initView and initCommentView inflate every
     * header, footer and placeholder view through it.
     */
    private LayoutInflater mInflater;

    /**
     * 登录请求code
     */
    private static final int REQUEST_LOGIN = 3008;

    /**
     * 评论列表请求code
     */
    private static final int REQUEST_START_COMMENT_LIST = 3009;

    /**
     * 热评code
     */
    private static final int REQUEST_HOT_LIST = 3010;

    /**
     * 新闻ID
     */
    private String groupId;

    /**
     * Taken from the "tag" intent extra and passed unchanged to the WebView along with the id.
     */
    private String mTag;

    /**
     * 是否已读
     */
    private int mIsRead;

    /**
     * Image for the share dialog, set only when the page reports one through onShareImg; until
     * then the share content gets null.
     */
    private String mImageUrl;
    /**
     * Share title, copied from the page title once loading finishes; an empty title leaves the
     * previous value, so it stays null if the page never has one.
     */
    private String mTitle;

    /**
     * HTTP请求实体
     */
    private HttpMessage[] mMessage = new HttpMessage[3];

    /**
     * 页面是否已销毁
     */
    private boolean mIsDestroyed;

    /**
     * 新闻详情
     */
    private NewsDetailInfo mNewsDetailInfo = new NewsDetailInfo();

    /**
     * 新闻评论
     */
    private NewsComment commentInfo;


    /**
     * WebView
     */
    private NewsDetailWebview mWebView = null;

    /**
     * 新闻详情
     */
    private ListView mDetailListView;

    /**
     * 评论量
     */
    private TextView mCommentSum;

    /**
     * 收藏图标
     */
    private ImageView mCollect;

    /**
     * 收藏
     */
    public int mIsCollect;

    /**
     * 精彩评论
     */
    private View mHotCommentHeaderView;

    /**
     * Header with the new/last sort switches; its two TextViews are looked up in initCommentView.
     */
    private View mCommentHeaderView;

    private View mHotFooterView;

    private View mCommentNoneView;

    private ImageView mCommentIv;

    private TextView mCommentTv;

    private View mBottomCommentDivider;

    /**
     * 评论总数
     */
    public int mCommentNumber;

    /**
     * 是否允许写评论
     */
    public int mIsArticleWordAllowed;

    /**
     * Built only from onWebViewPageFinished while the activity is running, so it is null until the
     * page has loaded.
     */
    private NewsAppraiseViewController mNewsAppraiseViewController;

    /**
     * Owns the comment adapter, paging, editing box and the comment section's headers; created in
     * initCommentView before any click or page callback can reach it.
     */
    private CommentViewController mCommentViewController;

    /**
     * Its click listener is only attached in addDetailView, so the comment button does nothing
     * until the page has loaded.
     */
    private View mCommentJump;


    private View mToolbarEditView;

    /**
     * Exactly one of these two sort switches is selected after a click; onClick flips both
     * together.
     */
    private TextView mNewComment;
    private TextView mLastComment;

    /*****
     * 加载布局
     ****/
    private NewsLoadingLayout mLoadingLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The content view must be set before initView, which looks up every bar view with
        // findViewById.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);

        // 获取Intent中的参数
        Intent intent = getIntent();
        groupId = intent.getStringExtra("id");
        mTag = intent.getStringExtra("tag");
        // Defaults to 0 when the caller passes no "isRead" extra; the value is handed to the
        // comment controller in setListView.
        mIsRead = intent.getIntExtra("isRead", 0);
        Log.e("main_sutoutiao", "groupId:" + groupId + ";" + "mTag:" + mTag);
        // The share and copy-link actions use this link, not the URL the WebView shows. For
        // example, id "123" gives the base URL + "id/123/wtmNumber/" + the user number +
        // "/businessSource/main_sutoutiao".
        mNewsDetailInfo.srcLink = WebUrlUtils.getInstances().getNewsBaseUrl() + "id/"
                + groupId + "/wtmNumber/" + UserModel.NEW_WTMNUMBER
                + "/businessSource/main_sutoutiao";

        mInflater = LayoutInflater.from(NewsDetailActivity.this);
        // 初始化控件
        initView();
    }


    private void initView() {
        // 返回
        findViewById(R.id.message_back_pre).setOnClickListener(this);
        // 分享
        findViewById(R.id.btn_share).setOnClickListener(this);

        //打开写评论窗口
        mToolbarEditView = findViewById(R.id.ll_editComment);

        //评论按钮 跳转到评论
        mCommentJump = findViewById(R.id.fl_comment);
        // 点击写评论
        mToolbarEditView.setOnClickListener(this);

        mDetailListView = (ListView) findViewById(R.id.layout_detail_list);

        //评论总量
        mCommentSum = (TextView) findViewById(R.id.comment_sum);

        //收藏
        mCollect = (ImageView) findViewById(R.id.collection);

        mCommentIv = (ImageView) findViewById(R.id.default_image);

        mCommentTv = (TextView) findViewById(R.id.tv_default);

        mBottomCommentDivider = findViewById(R.id.bottom_comment_divider);

        // The loading layout is inflated with no parent, so it gets explicit list-item params
        // sized from two dimension resources to fill the area the article will take.
        mLoadingLayout = (NewsLoadingLayout) mInflater.inflate(R.layout.news_loading_layout, null);
        mLoadingLayout.setLayoutParams(new AbsListView.LayoutParams((int) getResources().getDimension(R.dimen.x1080),
                (int) getResources().getDimension(R.dimen.y1550)));
        // Added before the WebView so it sits at the top while loading. On older Android versions
        // ListView accepts headers only before an adapter is set, so these headers are added
        // before initCommentView hands the list to the comment controller.
        mDetailListView.addHeaderView(mLoadingLayout);

        mLoadingLayout.startLoading();
        // WebView
        mWebView = (NewsDetailWebview) LayoutInflater.from(this)
                .inflate(R.layout.news_detail_webview, null);
        // Registers this activity for page-finished and JavaScript events; onWebViewPageFinished
        // drives everything shown after the request.
        mWebView.SetOnWebViewEventListener(this);
        // Stays hidden until addDetailView runs, and several click handlers treat a visible
        // WebView as meaning the article has loaded.
        mWebView.setVisibility(View.GONE);
        mDetailListView.setSelector(R.color.transparent);
        mDetailListView.addHeaderView(mWebView);
        initCommentView();

        // Issued last so the views and comment controller exist before the reply arrives.
        requestNewsDetail();
    }

    private void requestNewsDetail() {
        HashMap<String, String> map = new HashMap<>();
        map.put("group_id", groupId);
        // The handle is kept in slot 0 and cleared in onDestroy; the other two slots are never
        // assigned here.
        mMessage[0] = HttpCreater.requestNewsMessage(map, new HttpCallback<Messages.NEWS_DETAIL, Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>() {
            @Override
            public void onCompleted(Messages.NEWS_DETAIL detail, Messages.REQUEST_ERROR_MESSGAE errorMessage, Messages.REQUEST_ERROR_FOUR_MESSGAE fourMessage, HttpError e) {
                // The reply can arrive after the activity is destroyed; returning early keeps it
                // from touching released views or starting a WebView load.
                if (mIsDestroyed) {
                    return;
                }
                // 新闻详情返回
                if (detail != null) {
                    // The page load starts from the srcLink built in onCreate, not from the
                    // reply's data. The fields stored below are read later by addDetailView and
                    // initNewsAppraise when the page finishes.
                    prepareAndLoadUrl(NewsDetailActivity.this.groupId, NewsDetailActivity.this.mTag, mNewsDetailInfo);
                    if (detail.data != null) {
                        // 获取评论数量
                        mCommentNumber = detail.data.commentNumber;
                        // 获取是否允许写评论
                        mIsArticleWordAllowed = detail.data.isArticleWordAllowed;
                        // 获取收藏
                        mIsCollect = detail.data.isCollection;
                        commentInfo = detail.data;
                        // Kept in a global so the write-comment click in onClick can read it as
                        // well as addDetailView.
                        GlobalValues.mIsMemberWordAllowed = detail.data.isMemberWordAllowed;
                    }
                } else {
                    // A null detail, for any reason, puts an error with a retry into the loading
                    // header; tapping it calls requestNewsDetail again, which replaces the handle
                    // in slot 0.
                    mLoadingLayout.onError(R.string.detail_no_connet_network, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestNewsDetail();
                        }
                    });
                }
                // Checked whether or not the detail succeeded: a "04" error code shows the
                // server's message as a toast.
                if (fourMessage != null && "04".equals(fourMessage.errorCode)) {
                    ViewUtils.showToast(NewsDetailActivity.this, fourMessage.message, Toast.LENGTH_SHORT);
                }
            }
        });
    }


    /**
     * 初始化评论视图
     */
    private void initCommentView() {
        // All four views are inflated with no parent and handed to the controller, which decides
        // where they appear in the list.
        mCommentHeaderView = mInflater.inflate(R.layout.comment_item_header, null);
        mHotCommentHeaderView = mInflater.inflate(R.layout.hot_comment_item_header, null);
        mHotFooterView = mInflater.inflate(R.layout.hot_layout, null);
        mCommentNoneView = mInflater.inflate(R.layout.detail_comment_none, null);
        mCommentViewController = new CommentViewController(this, groupId, null);
        mCommentViewController.setCommentHeaderView(mCommentHeaderView);
        mCommentViewController.setHotCommentHeaderView(mHotCommentHeaderView);
        mCommentViewController.setHotCommentFooterView(mHotFooterView);
        mCommentViewController.setCommentNoneView(mCommentNoneView);
        // Attaching the list to the controller must come after the loading and WebView headers are
        // added in initView.
        mCommentViewController.setListView(mDetailListView, mIsRead);


        mHotFooterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The hot-comment screen gets the controller's full hot list as an extra. Its
                // RESULT_OK result is passed back through the two-argument onActivityResult below.
                startActivityForResult(new Intent(NewsDetailActivity.this, AppInfo.ACT_APP_HOT_COMMENT_LIST).putExtra("hotComment", mCommentViewController.mAllHotCommentList), REQUEST_HOT_LIST);
            }
        });

        //评论排序切换
        mNewComment = (TextView) mCommentHeaderView.findViewById(R.id.comment_new);
        mLastComment = (TextView) mCommentHeaderView.findViewById(R.id.comment_last);
        mNewComment.setOnClickListener(this);
        mLastComment.setOnClickListener(this);

        mCommentViewController.setOperateCommentsCallback(new CommentViewController.CommentsCallback() {
            @Override
            public void onClickCommentContent(CommentItemInfo.CommentInfo commentInfo, CommentItemInfo.SecondCommentInfo secondCommentInfo, boolean containWordSpecial) {
                // Logged-out users go to login instead of a reply box. If both comment arguments
                // are set, the top-level comment wins; if both are null, nothing happens.
                if (mCommentViewController != null) {
                    if (!UserModel.IS_LOGIN) {
                        startActivityForResult(new Intent(NewsDetailActivity.this, LoginActivity.class), REQUEST_LOGIN);
                    } else {
                        if (commentInfo != null) {
                            // 点击回复评论主体
                            mCommentViewController.
                                    showCommentEdit(commentInfo, null);
                        } else if (secondCommentInfo != null) {
                            // 点击回复楼中楼
                            mCommentViewController.
                                    showCommentEdit(null, secondCommentInfo);
                        }
                    }
                }
            }

            @Override
            public void onStartCommentList(CommentItemInfo.CommentInfo info, boolean isCreate, int position) {
                // The comment, its hot flag and its position travel to the list screen, and its
                // result is passed to the controller with the request code.
                startActivityForResult(new Intent(NewsDetailActivity.this, AppInfo.ACT_APP_COMMENT_LIST).
                        putExtra("comment", info).putExtra("isHot", isCreate).
                        putExtra("position", position), REQUEST_START_COMMENT_LIST);
            }

            @Override
            public void onSendComment(long item) {

            }

            @Override
            public void onDeleteComment(long number) {
                //评论.减1
                //评论0隐藏
                mCommentNumber--;
                if (mCommentNumber != 0) {
                    mCommentSum.setText(String.valueOf(mCommentNumber));
                } else {
                    mCommentSum.setVisibility(View.GONE);
                }
            }

            @Override
            public void onUpdateComment(int i) {
                //更新评论
                mCommentNumber = mCommentNumber + 1;
                if (mCommentSum.getVisibility() == View.GONE) {
                    mCommentSum.setVisibility(View.VISIBLE);
                }
                mCommentSum.setText(String.valueOf(mCommentNumber));
            }

            @Override
            public void onLoadComments(boolean isLoadMore, long lastCommentId) {

            }
        });
    }


    /**
     * 显示详情内容及底部评论栏
     */
    private void addDetailView() {
        // With a count of 0 the counter text is left as the layout had it.
        if (mCommentNumber != 0) {
            mCommentSum.setText(String.valueOf(mCommentNumber));
        }
        // 评论跳转时跳转到评论列表
        mCommentJump.setOnClickListener(this);
        // 设置收藏
        mCollect.setOnClickListener(this);
        // The stored server flag sets the icon state only when the page finishes; after that,
        // onCollect flips the selected state directly. A value of 1 means collected, and any other
        // value shows it as not collected.
        mCollect.setSelected(mIsCollect == 1);

        // Comments count as allowed only when both the member flag and the article flag equal 1.
        // Any other pair, such as (1, 0), shows the disabled icon, text and lighter colours.
        if (GlobalValues.mIsMemberWordAllowed == 1 && mIsArticleWordAllowed == 1) {
            mCommentIv.setImageResource(R.mipmap.detail_bar_default_image);
            mCommentTv.setText(R.string.detail_bar_default_text);
            mCommentTv.setTextColor(0xffb7b7b7);
            mBottomCommentDivider.setBackgroundColor(0xffe7e7e7);
        } else {
            mCommentIv.setImageResource(R.mipmap.dismiss_detail_bar_default_image);
            mCommentTv.setText(R.string.no_dismiss_detail_bar_default_text);
            mCommentTv.setTextColor(0xffdcdcdc);
            mBottomCommentDivider.setBackgroundColor(0xffdcdcdc);
        }

        // The visibility test makes the swap happen once, so a second page-finished call does not
        // try to remove the loading header again.
        if (mDetailListView != null && mWebView.getVisibility() != View.VISIBLE) {
            // 显示webview
            mWebView.setVisibility(View.VISIBLE);
            // 移除加载布局
            mDetailListView.removeHeaderView(mLoadingLayout);
        }

    }

    /****
     * 加载webview
     ****/
    private void prepareAndLoadUrl(String groupId, String tag, NewsDetailInfo info) {
        // The WebView uses the id, tag and srcLink to load the article, and its page-finished
        // callback comes back to onWebViewPageFinished.
        mWebView.initNewsInfo(groupId, tag, info);
    }


    @Override
    public void onReceivedError(WebView view, WebResourceError error) {

    }

    @Override
    public void onWebViewPageFinished(WebView view, String url) {
        // 关闭加载进度
        mLoadingLayout.onSuccess();

        // A page without a title keeps the previous mTitle, which the share dialog uses.
        if (!TextUtils.isEmpty(view.getTitle())) {
            mTitle = view.getTitle();
        }
        // 初始化新闻评价
        if (isRunning()) {
            initNewsAppraise();
            // 加载评论
            mCommentViewController.loadComments("2", "1", false);
        }
        // 显示详情内容
        addDetailView();

        // 记录页面加载完成时间
        mCommentViewController.setWebViewPageFinishTime(System.currentTimeMillis());

    }

    @Override
    public void onWebTxtClick() {

    }

    @Override
    public void onStartRequest(boolean isArrivedBottom) {

    }

    /**
     * 初始化新闻评价
     */
    private void initNewsAppraise() {
        // A new controller is built on every page-finished call. It gets the comment data stored
        // from the detail reply, which is null if the reply carried no data.
        mNewsAppraiseViewController =
                new NewsAppraiseViewController(
                        this,
                        mDetailListView,
                        groupId,
                        commentInfo);
    }


    @Override
    public void onSendUserInfo() {

        // Posting to the UI thread lets this and the other WebView callbacks touch views and start
        // activities whichever thread calls them.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebViewUtils.sendUserInfo(mWebView, NewsDetailActivity.this);

            }
        });
    }

    @Override
    public void onSendShowUrl(final String url, final int flag) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Flag 1 opens the shop screen with "url"; any other value opens the banner
                // WebView with "messageShowUrl".
                if (flag == 1) {
                    Log.e("onSendShowUrl", url + "----1");
                    startActivity(new Intent(NewsDetailActivity.this, AppInfo.ACT_SHOP).putExtra("url", url));
                } else {
                    startActivity(new Intent(NewsDetailActivity.this, AppInfo.ACT_BANNER_WEBVIEW).putExtra("messageShowUrl", url));
                }
            }
        });
    }

    @Override
    public void onSendShowUrlAndroid(final WebStartInfo webStartInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same routing as onSendShowUrl, except the flag is a string compared with "1",
                // and the URL may first get user info appended by pingUrl.
                if ("1".equals(webStartInfo.flag)) {
                    startActivity(new Intent(NewsDetailActivity.this,
                            AppInfo.ACT_SHOP).putExtra("url", pingUrl(webStartInfo.isNeedMemberInfo, webStartInfo.url)));
                } else {
                    startActivity(new Intent(NewsDetailActivity.this,
                            AppInfo.ACT_BANNER_WEBVIEW).putExtra("messageShowUrl", pingUrl(webStartInfo.isNeedMemberInfo, webStartInfo.url)));
                }
            }
        });
    }

    /**
     * Appends user info only when asked. For example, "a" becomes "a?userInfo=…" and "a?b=1"
     * becomes "a?b=1&userInfo=…". Without the flag the URL is returned unchanged.
     */
    private String pingUrl(boolean isNeedMemberInfo, String url) {
        if (isNeedMemberInfo) {
            if (url.contains("?")) {
                url += "&userInfo=" + WebViewUtils.sendUserInfoNative();
            } else {
                url += "?userInfo=" + WebViewUtils.sendUserInfoNative();
            }
        }
        return url;
    }

    @Override
    public void onBox(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("onSendUserInfo", "onBox=" + msg);

                ViewUtils.showToast(NewsDetailActivity.this, msg, Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void onShareImg(String img) {
        // Stored only, with no thread switch. It is read when the share button is tapped.
        mImageUrl = img;
    }

    @Override
    public void onAddress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Opens address management with "isCredit" set to 1.
                startActivity(new Intent(NewsDetailActivity.this, AppInfo.ACT_APP_ADDRESS_MANAGE).putExtra("isCredit", 1));
            }
        });
    }

    @Override
    public void onShowDialog(final String title, final String content) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("onSendUserInfo", "onShowDialog=" + title);

                // Shows a dialog with the page's title and content and a fixed Chinese confirm
                // label.
                DialogUtils.showHDialog(NewsDetailActivity.this, title, content, "朕知道了");
            }
        });
    }

    @Override
    public void onPay(final String money, final String type, final String goodsId, final String taskId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("onSendUserInfo", "onPay=" + money);
                // Passes the page's amount, type, goods id and task id straight to the payment
                // helper.
                LiftPayment.pay(money, type, goodsId, taskId, NewsDetailActivity.this);
            }
        });
    }

    @Override
    public void onWebShowNewsAdmob() {

    }

    /**
     * Called both from the bar's comment button and as a WebView event, so it posts to the UI
     * thread.
     */
    public void onWebGoCommentClick() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The controller is created in initCommentView, so this check only matters if that
                // has not run. The scroll always goes to list position 3, and ListView positions
                // include the header views.
                if (mCommentViewController != null) {
                    int itemCount;
                    if (mCommentViewController.getCommentAdapter()
                            .commentList.size() > 0) {
                        itemCount = mDetailListView.getAdapter().getCount()
                                - mCommentViewController
                                .getCommentAdapter().commentList.size()
                                - mDetailListView.getFooterViewsCount();
                    } else {
                        itemCount = mDetailListView.getAdapter().getCount();
                    }
                    //滚动到评论位置
                    mDetailListView.setSelection(3);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are forwarded. A REQUEST_LOGIN result and any other code fall
        // through without action here.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_START_COMMENT_LIST://评论列表回调处理
                    if (mCommentViewController != null) {
                        mCommentViewController.onActivityResult(requestCode, resultCode, data);
                    }
                    break;
                case REQUEST_HOT_LIST:
                    if (mCommentViewController != null) {
                        // The hot-list result uses the controller's two-argument overload, while
                        // the comment-list result also passes the request code.
                        mCommentViewController.onActivityResult(resultCode, data);
                    }
                    break;
                default:
                    break;
            }
        }
        // Always called, whatever the result code, so BaseActivity still sees every result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.message_back_pre:
                //返回
                finish();
                break;
            case R.id.comment_new:
                //新评论
                mNewComment.setSelected(true);
                mLastComment.setSelected(false);
                // Switching sort restarts paging at page 1 and records the choice in the global
                // isLAST. "Last" sends "0" as the second load argument, and "new" sends "1".
                mCommentViewController.mPageIndex = 1;
                GlobalValues.isLAST = false;
                mCommentViewController.loadComments("1", "1", true);
                break;
            case R.id.comment_last:
                mNewComment.setSelected(false);
                mLastComment.setSelected(true);
                mCommentViewController.mPageIndex = 1;
                GlobalValues.isLAST = true;
                mCommentViewController.loadComments("1", "0", true);
                break;
            case R.id.fl_comment:
                //评论按钮
                onWebGoCommentClick();
                break;
            case R.id.collection:
                //收藏
                if (!UserModel.IS_LOGIN) {
                    startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_LOGIN);
                } else {
                    onCollect();
                }
                break;
            case R.id.btn_share:
                // 分享
                if (mNewsDetailInfo != null && mWebView.getVisibility() == View.VISIBLE) {
                    final ShareContent content = new ShareContent(mNewsDetailInfo.srcLink, mTitle, null, mImageUrl);
                    new OptionsDailog.Builder(this, new OptionCallback() {
                        @Override
                        public void onOptionShare(int i) {
                            OptionsHandler.shareOption(NewsDetailActivity.this, i, content);
                        }

                        @Override
                        public void onCopyLink(String url) {
                            // Copies srcLink rather than the URL passed to this callback.
                            OptionsHandler.copyBaseLink(NewsDetailActivity.this, mNewsDetailInfo.srcLink);
                        }
                    }).addOption(OptionsDailog.OPTION_COPY_LINK).create();
                }
                break;
            case R.id.ll_editComment:
                //写评论
                if (!UserModel.IS_LOGIN) {
                    startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_LOGIN);
                } else {
                    // Requires login, a loaded page and a member flag of 1; the article flag is
                    // not checked here. Clearing focus first takes focus off the list.
                    if (mNewsDetailInfo != null
                            && mWebView.getVisibility() == View.VISIBLE && GlobalValues.mIsMemberWordAllowed == 1) {
                        mDetailListView.clearFocus();
                        mCommentViewController.showCommentEdit();
                    }
                }
                break;
        }
    }


    public void onCollect() {
        // Captured before the request so the reply toggles and reports against the state seen at
        // tap time. The icon changes only when the server returns true.
        final boolean isCollected = mCollect.isSelected();

        HttpCallback<Messages.REQUEST_JUDGE, Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE> callback = new HttpCallback<Messages.REQUEST_JUDGE, Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>() {
            @Override
            public void onCompleted(Messages.REQUEST_JUDGE judge, Messages.REQUEST_ERROR_MESSGAE errorMessage, Messages.REQUEST_ERROR_FOUR_MESSGAE fourMessage, HttpError e) {
                // The data must be non-null and true; a null judge, null data or false all count
                // as failure.
                if (judge != null && judge.data != null && judge.data) {
                    if (mCollect != null) {
                        mCollect.setSelected(!isCollected);
                        ViewUtils.showImageToast(NewsDetailActivity.this, true, isCollected ? "收藏已取消" : "收藏成功");
                    }
                } else {
                    if (mCollect != null) {
                        ViewUtils.showImageToast(NewsDetailActivity.this, true, isCollected ? "取消收藏失败" : "收藏失败");
                    }
                }
                // Checked after the success branch, so a "04" message can appear next to the
                // success or failure toast.
                if (fourMessage != null && "04".equals(fourMessage.errorCode)) {
                    ViewUtils.showToast(NewsDetailActivity.this, fourMessage.message, Toast.LENGTH_SHORT);
                }

                // A "05" error passes its data, serialised to JSON, and its message to the remind
                // helper.
                if (errorMessage != null && errorMessage.errorCode.equals("05")) {
                    SkipWithActionUtils.getRemind(JsonUtils.toJson(errorMessage.data), NewsDetailActivity.this, errorMessage.message);
                }
            }
        };

        HashMap<String, String> params = new HashMap<>();
        Log.e("group_id", groupId);
        // Both requests send the same id and operateType "1". They differ only in operateStatus,
        // "0" to remove and "1" to add, and in which HttpCreater method is called.
        if (isCollected) {
            //取消收藏(0)
            params.put("group_id", groupId);
            params.put("operateStatus", "0");
            params.put("operateType", "1");
            HttpCreater.decollectNewsItem(params, callback);
        } else {
            //收藏 (1)
            params.put("group_id", groupId);
            params.put("operateStatus", "1");
            params.put("operateType", "1");
            HttpCreater.collectNewsItem(params, callback);
        }
    }

    @Override
    public void finish() {
        // Every finish, including the back button, returns RESULT_OK with the current favourite
        // state under "isCanCleCollect".
        setResult(RESULT_OK, new Intent().putExtra("isCanCleCollect", mCollect.isSelected()));
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Set first so a detail reply that arrives after this point returns without touching
        // views.
        mIsDestroyed = true;
        mMessage[0] = null;
        super.onDestroy();
        if (mCommentViewController != null) {
            mCommentViewController.onDestroy();
        }
        // isLAST is a static global that lives beyond this screen, so it is reset to the default
        // "new" order before the next article opens.
        GlobalValues.isLAST = false;
    }
}
