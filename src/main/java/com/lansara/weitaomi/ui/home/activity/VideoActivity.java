/*
 * Shows a video's detail screen. It reads the item id from the launching intent and sends two
 * requests that use it as group_id. The video-info reply fills the title header and the player
 * holder. The detail reply sets the comment count, collect state and comment permissions, then
 * builds the comment section through a comment view controller. Most clicks go through the single
 * onClick switch, and results from the login, comment-list and hot-list screens come back by
 * request code. Both request handles sit in a two-slot array so onDestroy can cancel them, and
 * GlobalValues.isVideoDetail is true only between onCreate and onDestroy.
 */
package com.lansara.weitaomi.ui.home.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.bean.CommentItemInfo.CommentInfo;
import com.lansara.weitaomi.bean.CommentItemInfo.SecondCommentInfo;
import com.lansara.weitaomi.bean.NewSummaryInfo;
import com.lansara.weitaomi.bean.NewsComment;
import com.lansara.weitaomi.bean.message.AppInfo;
import com.lansara.weitaomi.bean.message.Messages.NEWS_DETAIL;
import com.lansara.weitaomi.bean.message.Messages.REQUEST_ERROR_FOUR_MESSGAE;
import com.lansara.weitaomi.bean.message.Messages.REQUEST_ERROR_MESSGAE;
import com.lansara.weitaomi.bean.message.Messages.REQUEST_JUDGE;
import com.lansara.weitaomi.bean.message.Messages.VIDEO_INFO;
import com.lansara.weitaomi.remote.http.HttpCallback;
import com.lansara.weitaomi.remote.http.HttpCreater;
import com.lansara.weitaomi.remote.http.HttpError;
import com.lansara.weitaomi.remote.http.HttpMessage;
import com.lansara.weitaomi.ui.base.BaseActivity;
import com.lansara.weitaomi.ui.center.activity.model.actionUtil.SkipWithActionUtils;
import com.lansara.weitaomi.ui.center.activity.model.variable.WebUrlUtils;
import com.lansara.weitaomi.ui.center.activity.newslogin.LoginActivity;
import com.lansara.weitaomi.ui.feed.item.VideoHolder;
import com.lansara.weitaomi.ui.home.comment.CommentViewController;
import com.lansara.weitaomi.ui.home.comment.CommentViewController.CommentsCallback;
import com.lansara.weitaomi.ui.home.comment.NewsAppraiseViewController;
import com.lansara.weitaomi.utils.JsonUtils;
import com.lansara.weitaomi.utils.TimeUtils;
import com.lansara.weitaomi.utils.ViewUtils;
import com.lansara.weitaomi.utils.config.GlobalValues;
import com.lansara.weitaomi.utils.widget.NewsLoadingLayout;
import com.lansara.weitaomi.video.VideoModel;

import java.util.HashMap;

public class VideoActivity extends BaseActivity implements OnClickListener {

	private final String TAG = "VideoActivity";
	private NewsLoadingLayout mLoadingLayout;
	private String mNewsId;
	private ListView mCommentListView;
	// 评论为空
	private View mCommentNoneView;
	/**
	 * Detail response data, set only when that response carries data, and passed on to
	 * NewsAppraiseViewController.
	 */
	private NewsComment commentInfo;
	// 热门评论头部
	private View mHotCommentHeaderView;
	// 更多热文
	private View mHotFooterView;
	// 标题
	private TextView mVideoTitle;
	// 视频源
	private TextView mVideoOrigin;
	// 时间
	private TextView mVideoTime;
	// 描述
	private TextView mVideoDescribe;
	// 标题头部
	private View mTitleHeader;
	// 布局填充器
	private LayoutInflater mInflater;
	// 评论头部
	private View mCommentHeaderView;
	// 收藏图片
	private ImageView mCollect;
	/**
	 * Collect flag from the detail response, where 1 means collected. It is read once in
	 * addDetailView to set the icon; after that, the icon's selected state is what onCollect and
	 * finish use.
	 */
	private int mIsCollect;
	// 评论TextView
	private TextView mCommentTv;
	// 评论图片
	private ImageView mCommentIv;
	// 编写评论
	private LinearLayout mToolbarEditView;
	// 最新评论
	private TextView mNewComment;
	// 最后评论
	private TextView mLastComment;
	// 底部条目最下面的竖线
	private View mBottomCommentDivider;
	// 评论跳转
	private View mCommentJump;
	private TextView mCommentSum;
	/**
	 * Starts from the detail response, then the delete and update callbacks change it by one
	 * locally without asking the server again.
	 */
	private int mCommentNumber;
	/**
	 * Per-article comment permission, combined with the global member permission in addDetailView.
	 */
	private int mIsArticleWordAllowed;
	// HTTP请求队列
	private HttpMessage[] mMessages = new HttpMessage[2];
	// 评论viewController
	private CommentViewController mCommentViewController;
	// 新闻点评
	private NewsAppraiseViewController mNewsAppraiseViewController;
	// 请求登录
	private static final int REQUEST_LOGIN = 3008;
	// 评论
	private static final int REQUEST_START_COMMENT_LIST = 3009;
	// 热文列表
	private static final int REQUEST_HOT_LIST = 3010;
	// 收藏
	private static final int REQUEST_COLLECT = 2003;
	/**
	 * Player and share holder bound to the activity's content root. It is created in initView and
	 * created again in setVideoHolder only if it is null.
	 */
	private VideoHolder mVideoHolder;
	/**
	 * These fields are filled by the video-info reply and written to the header by setVideoHolder.
	 */
	private String mNewsTitle;
	// 描述
	private String mNewsDesc;
	private long mNewsTime;
	private String mNewsSource;
	/**
	 * True when the screen was opened from the video list; setVideoHolder then does not pass the
	 * fetched summary to the holder.
	 */
	private boolean isFromHolder;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		mNewsId = intent.getStringExtra("id");
		// Defaults to false when the extra is missing, so the holder then gets the fetched video
		// data.
		isFromHolder = intent.getBooleanExtra("isFromVideoList", false);
		setContentView(R.layout.activity_video_details);
		mInflater = LayoutInflater.from(this);
		// Inflated without a parent before initView runs, so initView can look up its children and
		// add it as the list header.
		mTitleHeader = mInflater.inflate(R.layout.video_details_header, null);
		// Cleared again in onDestroy.
		GlobalValues.isVideoDetail = true;
		initView();
	}

	/**
	 * Binds the toolbar and header views, shows the loading layout and creates the video holder,
	 * then starts both requests. The comment section is built only later, from the detail reply.
	 */
	private void initView() {
		findViewById(R.id.video_cover).setBackgroundResource(R.drawable.video_player_bg);
		TextView title = (TextView) findViewById(R.id.message_title);
		title.setText("视频详情");
		// 标题
		mVideoTitle = (TextView) mTitleHeader.findViewById(R.id.video_detaile_title);
		// 时间
		mVideoTime = (TextView) mTitleHeader.findViewById(R.id.video_detaile_time);
		mVideoOrigin = (TextView) mTitleHeader.findViewById(R.id.video_detaile_origin);
		mVideoDescribe = (TextView) mTitleHeader.findViewById(R.id.video_detaile_describe);
		// 返回箭头
		findViewById(R.id.message_back_pre).setOnClickListener(this);
		// 收藏图片
		mCollect = (ImageView) findViewById(R.id.collection);
		findViewById(R.id.btn_share).setOnClickListener(this);
		mCollect.setOnClickListener(this);
		// 评论图片
		mCommentIv = (ImageView) findViewById(R.id.default_image);
		// 评论TextView
		mCommentTv = (TextView) findViewById(R.id.tv_default);
		// 评论数量
		mCommentSum = (TextView) findViewById(R.id.comment_sum);
		mBottomCommentDivider = findViewById(R.id.bottom_comment_divider);
		// 编写评论
		mToolbarEditView = (LinearLayout) findViewById(R.id.ll_editComment);
		// 评论跳转
		mCommentJump = findViewById(R.id.fl_comment);
		// 编写评论
		mToolbarEditView.setOnClickListener(this);
		// 评论列表
		mCommentListView = (ListView) findViewById(R.id.layout_detail_list);
		// 添加头部
		mCommentListView.addHeaderView(mTitleHeader);
		// 加载中提示
		mLoadingLayout = (NewsLoadingLayout) findViewById(R.id.loading_layout);
		// Stays visible until the detail reply arrives: onSuccess hides it, and a null reply swaps
		// it for a retry view. The video-info reply does not touch it.
		mLoadingLayout.startLoading();
		mVideoHolder = new VideoHolder(VideoActivity.this, findViewById(android.R.id.content));
		// 获取视频详情
		requestVideoInfo();
		// 获取评论详情
		requestNewsDetail();
	}

	/**
	 * Fetches the video metadata by group_id and keeps the handle in slot 0 for cancelling. A
	 * reply with a null root or null data is ignored, which leaves the header text empty.
	 */
	private void requestVideoInfo() {
        HashMap<String,String> params=new HashMap<String, String>();
        params.put("group_id",mNewsId);
		mMessages[0] = HttpCreater.requestVideoInfo(params,
				new HttpCallback<VIDEO_INFO, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE>() {

					@Override
					public void onCompleted(VIDEO_INFO root, REQUEST_ERROR_MESSGAE errorMessages,
							REQUEST_ERROR_FOUR_MESSGAE errorFourMessages, HttpError errors) {
						if (root != null &&root.data!=null) {
							// 标题
							mNewsTitle = root.data.title;
							// 时间
							mNewsTime = root.data.html_time;
							// 来源
							mNewsSource = root.data.source;
							// 描述
							mNewsDesc = root.data.videoDesc;
							// Carries only the fields the player needs; setVideoHolder adds
							// shareUrl.
							NewSummaryInfo summaryInfo = new NewSummaryInfo();
							summaryInfo.videoId = root.data.videoId;
							// 提取播放时长
							summaryInfo.duration = root.data.duration;
							// 图片
							summaryInfo.image_url = root.data.image_url;
							summaryInfo.group_id = root.data.group_id;
							summaryInfo.title = root.data.title;
							setVideoHolder(summaryInfo);
						}
					}

				});
	}
	

	/**
	 * Writes the stored text fields into the header, then completes the summary with a share link
	 * and hands it to the holder.
	 */
	private void setVideoHolder(NewSummaryInfo summaryInfo) {
		// 标题
		mVideoTitle.setText(mNewsTitle);
		// 时间
		mVideoTime.setText(TimeUtils.showNewsTime(mNewsTime*1000));
		// 来源
		mVideoOrigin.setText(getString(R.string.video_source, mNewsSource));
		// 描述
		mVideoDescribe.setText(mNewsDesc);

		// The link is the news base URL followed by id/<id>/wtmNumber/<user
		// number>/businessSource/main_sutoutiao; for id 42 it contains id/42/wtmNumber/.
		summaryInfo.shareUrl = WebUrlUtils.getInstances().getNewsBaseUrl() + "id/" + mNewsId + "/wtmNumber/"
				+ UserModel.NEW_WTMNUMBER + "/businessSource/main_sutoutiao";
		// initView already creates the holder, so this only covers the case where it is still
		// null.
		if (mVideoHolder == null) {
			mVideoHolder = new VideoHolder(VideoActivity.this, findViewById(android.R.id.content));
		}
		Log.e("setVideoHolder", isFromHolder+"--");
        if(!isFromHolder){
        	mVideoHolder.setVideoDetailInfo(summaryInfo);
        }
	}

	/**
	 * Fetches the comment count, collect state and permissions, keeping the handle in slot 1. Data
	 * hides the loading view and builds the comment section. A null root shows an error whose
	 * retry repeats both requests. A root with null data leaves the loading view as it was.
	 */
	private void requestNewsDetail() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("group_id", mNewsId);
		mMessages[1] = HttpCreater.requestNewsMessage(params,
				new HttpCallback<NEWS_DETAIL, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE>() {

					@Override
					public void onCompleted(NEWS_DETAIL root, REQUEST_ERROR_MESSGAE errorMessages,
							REQUEST_ERROR_FOUR_MESSGAE errorFourMessages, HttpError errors) {
                       if(root!=null){
                    	   if(root.data!=null){
                   		    // 隐藏加载提示并显示内容
       						mLoadingLayout.onSuccess();
       						// These values must be stored before initCommentView runs, because
       						// addDetailView and initNewsAppraise read them there.
       						mCommentNumber = root.data.commentNumber;
       						mIsArticleWordAllowed = root.data.isArticleWordAllowed;
       						mIsCollect = root.data.isCollection;
       						commentInfo = root.data;
       						// Kept in a global and read back in addDetailView.
       						GlobalValues.mIsMemberWordAllowed = root.data.isMemberWordAllowed;
       						// 初始化评论视图
       						initCommentView();
       					}
                    	   
                       }else{
                    	   
                    	   mLoadingLayout.onError(R.string.detail_no_connet_network, new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									// 重新获取评论详情和视频详情
									 requestNewsDetail();
									 requestVideoInfo();
								}
							});
                       }
                       // Any error whose code is "04" is shown as a toast, whether or not a root
                       // was returned.
                       if (null != errorFourMessages) {
 						if ("04".equals(errorFourMessages.errorCode)) {
 							ViewUtils.showToast(VideoActivity.this, errorFourMessages.message, Toast.LENGTH_SHORT);
 						}
 					}
						
					}

				});

	}

	/**
	 * 初始化评论视图
	 */
	private void initCommentView() {

		// 评论头部
		mCommentHeaderView = mInflater.inflate(R.layout.comment_item_header, null);
		// 热门评论头部
		mHotCommentHeaderView = mInflater.inflate(R.layout.hot_comment_item_header, null);
		// 更多热文
		mHotFooterView = mInflater.inflate(R.layout.hot_layout, null);
		// 评论为空
		mCommentNoneView = mInflater.inflate(R.layout.detail_comment_none, null);

		// 评论viewController
		mCommentViewController = new CommentViewController(this, mNewsId, null);
		// 初始化评论头部
		mCommentViewController.setCommentHeaderView(mCommentHeaderView);
		// 热门评论头部
		mCommentViewController.setHotCommentHeaderView(mHotCommentHeaderView);
		// 这是更多热文
		mCommentViewController.setHotCommentFooterView(mHotFooterView);
		// 评论为空
		mCommentViewController.setCommentNoneView(mCommentNoneView);
		// 添加评论tabView
		mCommentViewController.setListView(mCommentListView, 1);

		// 点击更多热文事件
		mHotFooterView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes the controller's full hot-comment list to the hot-list screen; its result
				// comes back under REQUEST_HOT_LIST.
				startActivityForResult(
						new Intent(VideoActivity.this, AppInfo.ACT_APP_HOT_COMMENT_LIST)
								.putExtra("hotComment", mCommentViewController.mAllHotCommentList),
						REQUEST_HOT_LIST);

			}
		});

		// 初始化评论最新最后
		mNewComment = (TextView) mCommentHeaderView.findViewById(R.id.comment_new);
		// These header views exist only after the inflate above, so the comment_new and
		// comment_last cases in onClick can only be reached after this point.
		mLastComment = (TextView) mCommentHeaderView.findViewById(R.id.comment_last);
		mNewComment.setOnClickListener(this);
		mLastComment.setOnClickListener(this);

		// 操作评论Listener
		mCommentViewController.setOperateCommentsCallback(new CommentsCallback() {

			@Override
			public void onSendComment(long comment) {
			}

			@Override
			public void onLoadComments(boolean isFresh, long totalCount) {
			}

			// Ignores its argument and lowers the local total by one. At zero the badge is hidden
			// rather than showing "0".
			@Override
			public void onDeleteComment(long commentCount) {
				// 让评论总数减一
				mCommentNumber = mCommentNumber - 1;
				// 判断数量
				if (mCommentNumber != 0) {
					// For example, a total of 3 becomes 2 and is shown as "2".
					mCommentSum.setText(String.valueOf(mCommentNumber));
				} else {
					// 隐藏评论数量
					mCommentSum.setVisibility(View.GONE);
				}
			}

			// Raises the local total by one and shows the badge again if an earlier delete hid it
			// at zero.
			@Override
			public void onUpdateComment(int commentCount) {
				// 加一
				mCommentNumber = mCommentNumber + 1;
				// 判断是否隐藏
				if (mCommentSum.getVisibility() == View.GONE) {
					mCommentSum.setVisibility(View.VISIBLE);
				}
				mCommentSum.setText(String.valueOf(mCommentNumber));
			}

			/**
			 * 点击评论
			 */
			@Override
			public void onClickCommentContent(CommentInfo comment, SecondCommentInfo hotComment, boolean isNew) {
				// Returns early if the controller is null.
				if (null == mCommentViewController) {
					return;
				}
				// 判断是否登录
				if (UserModel.IS_LOGIN == false) {
					// When logged out, this opens login and drops the click. The REQUEST_LOGIN
					// result only shows a toast, so the user has to tap again.
					startActivityForResult(new Intent(VideoActivity.this, LoginActivity.class), REQUEST_LOGIN);
					return;
				}
				// 已登录
				if (comment != null) {
					// A regular comment wins over a hot comment when both are given; if both are
					// null, nothing happens.
					mCommentViewController.showCommentEdit(comment, null);
				} else if (hotComment != null) {
					mCommentViewController.showCommentEdit(null, hotComment);
				}
			}

			/**
			 * 评论详情
			 */
			@Override
			public void onStartCommentList(CommentInfo comment, boolean isNewComment, int commentType) {
				// Opens the comment list, sending isNewComment under the key isHot and commentType
				// under position. The reply is forwarded to the controller in onActivityResult.
				startActivityForResult(
						new Intent(VideoActivity.this, AppInfo.ACT_APP_COMMENT_LIST).putExtra("comment", comment)
								.putExtra("isHot", isNewComment).putExtra("position", commentType),
						REQUEST_START_COMMENT_LIST);
			}
		});
		// 初始化点评
		initNewsAppraise();
		// 加载评论
		initRelatedView();
		// 底部
		addDetailView();

	}

	/**
	 * 底部
	 */
	private void addDetailView() {
		// 设置评论数量
		if (mCommentNumber != 0) {
			// At zero the badge text is not set here, so it keeps whatever it had before.
			mCommentSum.setText(String.valueOf(mCommentNumber));
		}
		// 评论跳转点击事件
		mCommentJump.setOnClickListener(this);
		// 收藏点击事件
		mCollect.setOnClickListener(this);
		// 初始化收藏状态
		mCollect.setSelected(mIsCollect == 1);

		// 会员且允许评论
		if (GlobalValues.mIsMemberWordAllowed == 1 && mIsArticleWordAllowed == 1) {
			// The active editing look needs both the member flag and the article flag to equal 1;
			// any other value gives the greyed-out look.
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
		// 移除加载
		if (null != mCommentListView) {
			mCommentListView.removeHeaderView(mLoadingLayout);
		}

	}

	/**
	 * Only RESULT_OK triggers any work, dispatched by request code. The holder title is hidden on
	 * every return, whatever the result.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 登录后收藏
		if (requestCode == REQUEST_COLLECT && resultCode == RESULT_OK) {
			// Repeats the collect whose click needed a login first.
			onCollect();
		}
		// 判断
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_LOGIN:
				ViewUtils.showToast(this, R.string.login_success, Toast.LENGTH_SHORT);
				break;
			// 直接评论，然后跳转到评论列表，回来刷新posioton和内容
			case REQUEST_START_COMMENT_LIST:
				// This forwards the request code as well, while the hot-list branch below uses the
				// controller's two-argument overload.
				if (null != mCommentViewController)
					mCommentViewController.onActivityResult(requestCode, resultCode, data);
				break;
			case REQUEST_HOT_LIST:
				if (null != mCommentViewController)
					mCommentViewController.onActivityResult(resultCode, data);
				break;
			}

		}
		// Runs for every result, including cancelled ones.
		mVideoHolder.setTitleVisible(false);
	}

	/**
	 * 加载评论
	 */
	private void initRelatedView() {
		// The first load uses "2", "1", false. The tab handlers in onClick use "1" with "1" or "0"
		// and true.
		mCommentViewController.loadComments("2", "1", false);
	}

	/**
	 * 初始化点评
	 */
	private void initNewsAppraise() {
		// Needs commentInfo, so it must run after the detail reply has set it; calling it from
		// initCommentView keeps that order.
		mNewsAppraiseViewController = new NewsAppraiseViewController(this, mCommentListView, mNewsId, commentInfo);
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		// 返回
		case R.id.message_back_pre:
			finish();
			break;
		// 最新评论
		case R.id.comment_new:
			mNewComment.setSelected(true);
			mLastComment.setSelected(false);
			// Resets paging to page 1 before reloading, so the new ordering starts from the first
			// page. The global isLAST is false here and true for the other tab.
			this.mCommentViewController.mPageIndex = 1;
			GlobalValues.isLAST = false;
			mCommentViewController.loadComments("1", "1", true);
			break;
		// 最后评论
		case R.id.comment_last:
			mNewComment.setSelected(false);
			mLastComment.setSelected(true);
			mCommentViewController.mPageIndex = 1;
			GlobalValues.isLAST = true;
			mCommentViewController.loadComments("1", "0", true);
			break;
		// 评论跳转
		case R.id.fl_comment:
			onWebGoCommentClick();
			break;
		// 收藏
		case R.id.collection:
			if (UserModel.IS_LOGIN == false) {
				// Starts login with REQUEST_COLLECT so that onActivityResult can finish the
				// collect once login succeeds.
				startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_COLLECT);
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				break;
			}
			onCollect();
			break;
		// 分享
		case R.id.btn_share:
			// Share content comes from the holder, which setVideoHolder fills unless the screen
			// was opened from the video list.
			mVideoHolder.showShareDialog();
			break;
		// 评论
		case R.id.ll_editComment:
			// Unlike the collect path, this edit click is not repeated after login.
			if (UserModel.IS_LOGIN == false) {
				startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_LOGIN);
				break;
			}
			if (null != mCommentViewController) {
				mCommentViewController.showCommentEdit();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 评论跳转
	 */
	public void onWebGoCommentClick() {
		// Does nothing until the comment controller exists. After that it jumps the list to
		// adapter position 2, whichever branch runs; position 0 is the title header.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				if (mCommentViewController != null) {

					if (mCommentViewController.getCommentAdapter().commentList.size() > 0) {
						// 列表总条数
						mCommentListView.getAdapter().getCount();
						// 评论条数
						mCommentViewController.getCommentAdapter().commentList.size();
						// 底部视图数量
						mCommentListView.getFooterViewsCount();
					} else {
						// 列表总条数
						mCommentListView.getAdapter().getCount();
					}
					mCommentListView.setSelection(2);
				}
			}
		});
	}

	/**
	 * 点击收藏
	 */
	private void onCollect() {

		// Captured before the request, so the reply flips the icon away from this state and picks
		// the toast text from it.
		final boolean collected = mCollect.isSelected();

		HttpCallback<REQUEST_JUDGE, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> callback = new HttpCallback<REQUEST_JUDGE, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE>() {

			@Override
			public void onCompleted(REQUEST_JUDGE root, REQUEST_ERROR_MESSGAE errorMessages,
					REQUEST_ERROR_FOUR_MESSGAE errorFourMessages, HttpError errors) {

				// root.data is unboxed only after the null checks; only a true value counts as
				// success.
				if (root != null && root.data != null && root.data) {
					if (mCollect != null) {
						mCollect.setSelected(!collected);
						ViewUtils.showImageToast(VideoActivity.this, true,
								collected ? "收藏已取消" : "收藏成功");
					}
				} else {
					if (mCollect != null) {
						ViewUtils.showImageToast(VideoActivity.this, true, collected ? "取消收藏失败" : "收藏失败");
					}
				}
				if (null != errorFourMessages) {
					if ("04".equals(errorFourMessages.errorCode)) {
						ViewUtils.showToast(VideoActivity.this, errorFourMessages.message, Toast.LENGTH_SHORT);
					}
				}

				if (null != errorMessages) {
					// With code "05", the error data is turned into JSON and passed with the
					// message to SkipWithActionUtils.getRemind.
					if (errorMessages.errorCode.equals("05")) {
						SkipWithActionUtils.getRemind(JsonUtils.toJson(errorMessages.data), VideoActivity.this,
								errorMessages.message);
					}
				}

			}
		};
		HashMap<String, String> params = new HashMap<String, String>();
		Log.e("group_id", mNewsId);
		// The selected state decides the call: selected sends a de-collect with operateStatus "0",
		// unselected sends a collect with operateStatus "1", and operateType is "1" in both.
		if (collected) {
			params.put("group_id", mNewsId);
			params.put("operateStatus", "0");
			params.put("operateType", "1");
			HttpCreater.decollectNewsItem(params, callback);
		} else {
			params.put("group_id", mNewsId);
			params.put("operateStatus", "1");
			params.put("operateType", "1");
			HttpCreater.collectNewsItem(params, callback);

		}
	}

	@Override
	protected void onPause() {
		// Pauses playback whenever the screen leaves the foreground.
		super.onPause();
		// 调用暂停方法
		mVideoHolder.pause();
	}

	/**
	 * The holder gets the first back press: when it reports leaving full screen, the activity
	 * stays open.
	 */
	@Override
	public void onBackPressed() {
		// 当全屏播放时，首先退出全屏
		if (!mVideoHolder.quitFullScreen()) {
			super.onBackPressed();
		}

	}

	@Override
	public void finish() {
		// Closes the player, then on every exit, back press included, returns RESULT_OK with the
		// icon's selected state under isCanCleCollect.
		VideoModel.closePlayer(this);
		// 做相应处理
		setResult(RESULT_OK, new Intent().putExtra("isCanCleCollect", mCollect.isSelected()));
		super.finish();
		// Runs after super.finish() so that the custom exit animation replaces the default one.
		overridePendingTransition(0, R.anim.slide_out_right);
	}

	@Override
	protected void onDestroy() {
		// Cancels both stored requests; a slot is null only if its request never started.
		for (HttpMessage message : mMessages) {
			if (message != null) {
				message.cancle();
			}
		}
		if (mCommentViewController != null) {
			// The controller exists only if the detail reply carried data.
			mCommentViewController.onDestroy();
		}
		GlobalValues.isVideoDetail = false;
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only a change back to portrait, with a controller already built, refreshes the comment
		// list.
		if(newConfig.orientation ==  Configuration.ORIENTATION_PORTRAIT && mCommentViewController!=null){
			mCommentViewController.notifyData();
		}
	}
}
