/*
 * Drives the comment section under one news item. It binds a ListView of first-level comments, a
 * hot-comment list held inside a header view, and a RecyclerView of replies inside each row to
 * their adapters. It loads pages of comments, and posts, deletes and votes on comments, changing
 * the adapter data at once and sending the matching HTTP request afterwards. Each request handle
 * goes into a slot of mMessages so onDestroy can cancel it. Header, empty-state and loading-footer
 * views are swapped in and out of the ListView as it fills or empties, and setListView and
 * setCommentHeaderView must run before loadComments, deleteComment or sendComment, which use what
 * they set up. The first scroll past the top row also times how long the page stayed open and
 * schedules a reward request.
 */
package com.lansara.weitaomi.ui.home.comment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.bean.CommentItemInfo;
import com.lansara.weitaomi.bean.CommentsInfo;
import com.lansara.weitaomi.bean.message.Messages;
import com.lansara.weitaomi.remote.http.HttpCallback;
import com.lansara.weitaomi.remote.http.HttpCreater;
import com.lansara.weitaomi.remote.http.HttpError;
import com.lansara.weitaomi.remote.http.HttpMessage;
import com.lansara.weitaomi.remote.net.NetworkMonitor;
import com.lansara.weitaomi.ui.base.BaseActivity;
import com.lansara.weitaomi.ui.center.activity.model.actionUtil.SkipWithActionUtils;
import com.lansara.weitaomi.ui.home.CommentAdapter;
import com.lansara.weitaomi.ui.home.HotCommentAdapter;
import com.lansara.weitaomi.ui.home.HotListView;
import com.lansara.weitaomi.ui.home.SecondCommentAdapter;
import com.lansara.weitaomi.ui.home.activity.CommentListActivity;
import com.lansara.weitaomi.ui.home.activity.HotCommentListActivity;
import com.lansara.weitaomi.utils.JsonUtils;
import com.lansara.weitaomi.utils.ViewUtils;
import com.lansara.weitaomi.utils.config.GlobalValues;
import com.lansara.weitaomi.utils.dialog.DialogUtils;
import com.lansara.weitaomi.utils.widget.CommentEditDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One instance serves one news item and one host activity; the host is reached through
 * CommentsCallback or HotCommentListCallback, whichever is set, and through casts to the two
 * comment-list activities.
 */
public class CommentViewController {


	private int LOAD_SIZE = 20;
	/**
	 * Next server page to request. It starts at 1 and loadComments raises it after every response
	 * that carries data, empty pages included. Nothing in this class resets it.
	 */
	public int mPageIndex = 1;

	BaseActivity mActivity;
	private CommentAdapter mCommentAdapter;
	public HotCommentAdapter mHotCommentAdapter;

	/**
	 * Group id sent with every page load, reward request and new first-level comment.
	 */
	private final String mNewsId;
	View mCommentHeaderView;
	View mHotCommentHeaderView;
	View mCommentNoneView;
	View mHotFooterView;


	private final CommentItemInfo.CommentInfo mParentCommentInfo;
	private CommentsCallback mCommentsCallback;
	private HotCommentListCallback mHotCommentsCallback;

	/** 发送评论的时间 */
	private long mSendTime = 0;

	private ListView mListView;
	private HotListView mHotListView;
	private RecyclerView mRecyclerView;

	private CommentEditDialog mCommentEditDialog;
	Handler mHandler = new Handler();
	/**
	 * Carries requestRewardRunable. The scroll listener removes any pending copy before posting a
	 * new one, and onDestroy removes it as well.
	 */
	Handler mHandlerReward = new Handler();
	/**
	 * When run, clears the selection highlight through clearCommentSelect.
	 */
	Runnable mClearSelectRunnable = new ClearSelectRunnable();
	/** 选中的评论 */
	private TextView mCurSelectedComment;
	/**
	 * Filled with the first page only when a load arrives while the adapter list is empty, then
	 * kept in step as comments are posted or deleted here.
	 */
	private List<CommentItemInfo.CommentInfo> mFirstCommentList = new ArrayList<>();
	/**
	 * Every trimmed text that passed validation in sendComment during this controller's life. A
	 * later text equal to any of them is refused as a repeat. The list is created on the first
	 * send.
	 */
	List<String>mContentList;
	/**
	 * One slot per request kind so onDestroy can cancel them: 0 page load, 1 reply to a
	 * first-level comment, 2 reply to a reply, 3 new comment, 4 vote in the main list, 5 vote on a
	 * reply, 6 reward, 7 vote in the hot list, 8 delete comment, 9 delete reply. A new request of
	 * a kind overwrites the earlier handle in its slot.
	 */
	HttpMessage[] mMessages = new HttpMessage[10];
	/**
	 * Holder of the main-list row that was on screen when its content was last tapped. sendComment
	 * pushes a new reply into it so the row updates without a reload.
	 */
	private CommentAdapter.CommentViewHolder mFirstViewHolder;
	private HotCommentAdapter.HotCommentViewHolder mHotFirstViewHolder;
	private SecondCommentAdapter mHotSecondCommentAdapter;
	public ArrayList<CommentItemInfo.CommentInfo> mAllHotCommentList;
	/**
	 * Starts true so the scroll listener cannot request a page before the first load succeeds. It
	 * turns false only when a load returns a non-empty list, and true again each time a page is
	 * requested, so an empty page or a failed load stops further paging.
	 */
	private boolean mIsLoadingMore=true;
	View mLoadingView;
	/**
	 * Page-finished time from setWebViewPageFinishTime. The value 0 means unset and turns off the
	 * reward timing.
	 */
	private long mLoadingTime;
	private long mScrollTime;
	/**
	 * Ensures the reward timing runs only once per controller.
	 */
	private boolean mIsFirst=true;
	/**
	 * Holds "1" or "0" as chosen by the scroll listener, and requestReward sends it as it is.
	 */
	private String isValid;
	/**
	 * Adapter position of the hot comment tapped last. It is passed to the host activity when a
	 * reply is added.
	 */
	private int mPosition;
	TextView mTvComment;
	/**
	 * Fills the header and empty-state fields with placeholder Views so they are non-null until
	 * the setters replace them. It clears the shared draft text in CommentEditDialog.sCommentText,
	 * then inflates the loading footer and starts its frame animation at once, so the animation is
	 * already running whenever the footer becomes visible.
	 */
	public CommentViewController(BaseActivity activity, String mNewsId, CommentItemInfo.CommentInfo parentCommentInfo) {
		mActivity = activity;
		this.mNewsId = mNewsId;
		mParentCommentInfo = parentCommentInfo;
		initData();
		mCommentHeaderView=new View(mActivity);
		mHotCommentHeaderView=new View(mActivity);
		mCommentNoneView=new View(mActivity);
		CommentEditDialog.sCommentText=null;
		mLoadingView  = LayoutInflater.from(mActivity)
                .inflate(R.layout.search_wait_loading_layout, null);
		AnimationDrawable anim3=(AnimationDrawable)((ImageView)mLoadingView.findViewById(R.id.iv_loading)).getDrawable();
		anim3.start();
	}
	/**
	 * Also caches the header's tv_comment view in mTvComment, whose text deleteComment,
	 * loadComments and sendComment rewrite. A null argument is ignored and the placeholder stays.
	 */
	public void setCommentHeaderView(View headerView){
		if(headerView!=null){
			mCommentHeaderView=headerView;
			mTvComment=(TextView)mCommentHeaderView.findViewById(R.id.tv_comment);
		}

	}
	public void setHotCommentHeaderView(View hotCommentHeaderView){
		if(hotCommentHeaderView!=null){
			this.mHotCommentHeaderView=hotCommentHeaderView;
		}
	}
	public  void setCommentNoneView(View commentNoneView){
		if(commentNoneView!=null){
			this.mCommentNoneView=commentNoneView;
		}
	}
	/**
	 * This field has no placeholder. setHotCommentView attaches the footer and reads its text view
	 * when more than three hot comments arrive.
	 */
	public  void setHotCommentFooterView(View footerView){
		if(footerView!=null){
			this.mHotFooterView=footerView;
		}
	}

	public void notifyData() {
		if (mCommentAdapter != null) {
			mCommentAdapter.notifyDataSetChanged();
		}
	}
	/**创建评论Adapter*/
	private CommentAdapter createCommentAdapter() {
		// Reuses a single adapter but registers a fresh callback on every call. The callback
		// handles votes, delete confirmation, content taps and the binding of each row's reply
		// RecyclerView.
		if (mCommentAdapter == null) {
			mCommentAdapter = new CommentAdapter(mActivity);
		}
		mCommentAdapter.setCommentViewOperationCallback(new CommentAdapter.CommentViewOperationCallback() {
			@Override
			public void onZanOrCaiComment(ImageView icon,final TextView agreeNumber, final ImageView oppose,final TextView disagreeNumber, final int position, boolean isCai) {
				// agreeOrDisagree is 0 for no vote, 1 for agree and 2 for disagree. Tapping the
				// active choice clears it, and tapping the other choice switches and moves one
				// count across. Example: state 1 with counts 10/3 and a disagree tap gives state 2
				// with counts 9/4. Icons and text colours change to match, all before any server
				// reply.
				CommentItemInfo.CommentInfo commentInfo = (CommentItemInfo.CommentInfo) mCommentAdapter.getItem(position);
				if(isCai){
					if(commentInfo.agreeOrDisagree==2){
						commentInfo.agreeOrDisagree=0;
						commentInfo.disAgreeNumber--;
						oppose.setImageResource(R.mipmap.icon_oppose_normal);
						disagreeNumber.setTextColor(0xFFB8B8B8);
					}else if(commentInfo.agreeOrDisagree==1){
						commentInfo.agreeOrDisagree=2;
						commentInfo.agreeNumber--;
						commentInfo.disAgreeNumber++;
						oppose.setImageResource(R.mipmap.icon_oppose_disable);
						icon.setImageResource(R.mipmap.icon_support_normal);
						disagreeNumber.setTextColor(0xFFFE8680);
						agreeNumber.setTextColor(0xFFB8B8B8);
					}else{
						commentInfo.agreeOrDisagree=2;
						commentInfo.disAgreeNumber++;
						oppose.setImageResource(R.mipmap.icon_oppose_disable);
						disagreeNumber.setTextColor(0xFFFE8680);
						agreeNumber.setTextColor(0xFFB8B8B8);
					}
					// From here on, the disagree icon is the one that is animated and locked.
					icon= oppose;
				}else{
					if(commentInfo.agreeOrDisagree==1){
						commentInfo.agreeOrDisagree=0;
						commentInfo.agreeNumber--;
						icon.setImageResource(R.mipmap.icon_support_normal);
						agreeNumber.setTextColor(0xFFB8B8B8);
					}else if(commentInfo.agreeOrDisagree==2){
						commentInfo.agreeOrDisagree=1;
						commentInfo.agreeNumber++;
						commentInfo.disAgreeNumber--;
						oppose.setImageResource(R.mipmap.icon_oppose_normal);
						icon.setImageResource(R.mipmap.icon_support_disable);
						agreeNumber.setTextColor(0xFFFE8680);
						disagreeNumber.setTextColor(0xFFB8B8B8);
					}else{
						commentInfo.agreeOrDisagree=1;
						commentInfo.agreeNumber++;
						icon.setImageResource(R.mipmap.icon_support_disable);
						agreeNumber.setTextColor(0xFFFE8680);
						disagreeNumber.setTextColor(0xFFB8B8B8);
					}
				}
				// Counts above 99 show as 99+: a count of 99 prints 99 and a count of 100 prints
				// 99+.
				agreeNumber.setText(commentInfo.agreeNumber>99?"99+":""+commentInfo.agreeNumber);
				disagreeNumber.setText(commentInfo.disAgreeNumber>99?"99+":""+commentInfo.disAgreeNumber);
				// The tapped icon stays unclickable while it grows to 1.5 times its size over 500
				// ms and shrinks back over another 500 ms, so repeated taps cannot stack up.
				// onAnimationEnd makes it clickable again.
				icon.setClickable(false);
				ObjectAnimator goldZoomRes=ObjectAnimator.ofPropertyValuesHolder(icon, PropertyValuesHolder.ofFloat(View.SCALE_X, 1.5f), PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.5f));
				goldZoomRes.setDuration(500);
				goldZoomRes.setRepeatMode(ObjectAnimator.REVERSE);
				goldZoomRes.setRepeatCount(1);
				goldZoomRes.start();
				final ImageView finalAnimationIcon=icon;
				goldZoomRes.addListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {

					}

					@Override
					public void onAnimationEnd(Animator animation) {
						finalAnimationIcon.setClickable(true);
					}

					@Override
					public void onAnimationCancel(Animator animation) {

					}

					@Override
					public void onAnimationRepeat(Animator animation) {

					}
				});
				// Only a logged-in user's vote is sent; otherwise the change stays on screen only.
				// flag 1 marks a first-level comment, and the comment's id is sent. The response
				// is only logged, and a type-four error message is shown as a toast.
				if(UserModel.IS_LOGIN){
				HashMap<String, String> params = new HashMap<>();
				params.put("agreeOrDisagree",String.valueOf(commentInfo.agreeOrDisagree));
				params.put("commentId",String.valueOf(commentInfo.id));
				params.put("flag","1");
				mMessages[4]=HttpCreater.requestCaiWithZanMessages(params, new HttpCallback<Messages.REQUEST_JUDGE, Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>(){

					@Override
					public void onCompleted(Messages.REQUEST_JUDGE mGsonDSResultInfo, Messages.REQUEST_ERROR_MESSGAE mErrorMsg, Messages.REQUEST_ERROR_FOUR_MESSGAE mError, HttpError httpError) {

						if(mGsonDSResultInfo!=null){
							if(mGsonDSResultInfo.data!=null){
								Log.e("data",""+String.valueOf(mGsonDSResultInfo.data));
							}

						}

						if (mError != null) {

							ViewUtils.showToast(mActivity,mError.message, Toast.LENGTH_SHORT);
						}

					 //显示 msg
					}

					});

				}



			}

			@Override
			public void onDeleteComment(final int position) {
				// The comment is removed only when the positive button is chosen.
				DialogUtils.showBaseDialog(mActivity, mActivity.getString(R.string.game_promot), mActivity.getString(R.string.delete_comment), mActivity.getString(R.string.ok), mActivity.getString(R.string.app_cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							deleteComment(position);
						}

					}
				});

			}

			@Override
			public void onContentClick(CommentItemInfo.CommentInfo commentInfo, int position, boolean isJump) {

				// Converts the adapter position to a ListView child index. Example: with 2
				// headers, adapter position 3 becomes list position 5; if rows 4 to 8 are visible,
				// count is 5 and the child index is 1. A row scrolled off screen leaves
				// mFirstViewHolder as it was.
				int start = mListView.getHeaderViewsCount();

				position += start;

				//先取可见范围内的view，如果不在这个范围内，不会触发要更新的View
				int lastPos = mListView.getLastVisiblePosition();
				int firstPos = mListView.getFirstVisiblePosition();
				int count = lastPos - firstPos + 1;

				if (position - firstPos >= 0 && position - firstPos < count) {
					View mView = mListView.getChildAt(position - firstPos);
					if(mView != null) {
						Object holder = mView.getTag();
						if (holder instanceof CommentAdapter.CommentViewHolder) {
							mFirstViewHolder = (CommentAdapter.CommentViewHolder) holder;
						}
					}
				}


				// The host decides what the tap does. With no callback set, nothing more happens
				// here.
				if (mCommentsCallback != null) {
					mCommentsCallback.onClickCommentContent(commentInfo, null, isJump);
				}

			}

			@Override
			public void onSetSecondComment(CommentItemInfo.CommentInfo info, int position, boolean moreFlag, RecyclerView recyclerView) {
				// Each row gets a new SecondCommentAdapter, and mRecyclerView remembers only the
				// last one bound. Item animation, overscroll and nested scrolling are turned off
				// for the embedded list.
				mRecyclerView = recyclerView;
				mRecyclerView.setItemAnimator(null);
				mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
				mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
				mRecyclerView.setHasFixedSize(true);
				mRecyclerView.setNestedScrollingEnabled(false);
				SecondCommentAdapter secondCommentAdapter = createSecondCommentAdapter();
				mRecyclerView.setAdapter(secondCommentAdapter);
				secondCommentAdapter.resetList(info, position, moreFlag,true);
			}

			@Override
			public void onForbidComment(int position) {

			}

			@Override
			public void onLongClick(TextView content) {
			}
		});
		return mCommentAdapter;
	}
	/*创建二级评论adapter*/
	public SecondCommentAdapter createSecondCommentAdapter(){

		// Builds a reply adapter. Its callback mirrors the first-level vote logic and routes taps
		// and open-list requests to whichever host callback is set.
		SecondCommentAdapter secondCommentAdapter = new SecondCommentAdapter(mActivity);
		secondCommentAdapter.setSecondCommentViewOperationCallback( new SecondCommentAdapter.SecondCommentViewOperationCallback() {

			@Override
			public void onZanOrCaiComment(ImageView icon,final TextView agreeNumber, final ImageView oppose,final TextView disagreeNumber, final CommentItemInfo.SecondCommentInfo secondCommentInfo, boolean isCai) {

				// Applies the same 0/1/2 vote transitions as createCommentAdapter, but to the
				// reply object passed in rather than an item looked up by position.
				if(isCai){
					if(secondCommentInfo.agreeOrDisagree==2){
						secondCommentInfo.agreeOrDisagree=0;
						secondCommentInfo.disAgreeNumber--;
						oppose.setImageResource(R.mipmap.icon_oppose_normal);
						disagreeNumber.setTextColor(0xFFB8B8B8);
					}else if(secondCommentInfo.agreeOrDisagree==1){
						secondCommentInfo.agreeOrDisagree=2;
						secondCommentInfo.agreeNumber--;
						secondCommentInfo.disAgreeNumber++;
						oppose.setImageResource(R.mipmap.icon_oppose_disable);
						icon.setImageResource(R.mipmap.icon_support_normal);
						disagreeNumber.setTextColor(0xFFFE8680);
						agreeNumber.setTextColor(0xFFB8B8B8);
					}else{
						secondCommentInfo.agreeOrDisagree=2;
						secondCommentInfo.disAgreeNumber++;
						oppose.setImageResource(R.mipmap.icon_oppose_disable);
						disagreeNumber.setTextColor(0xFFFE8680);
						agreeNumber.setTextColor(0xFFB8B8B8);
					}
					icon= oppose;
				}else{
					if(secondCommentInfo.agreeOrDisagree==1){
						secondCommentInfo.agreeOrDisagree=0;
						secondCommentInfo.agreeNumber--;
						icon.setImageResource(R.mipmap.icon_support_normal);
						agreeNumber.setTextColor(0xFFB8B8B8);
					}else if(secondCommentInfo.agreeOrDisagree==2){
						secondCommentInfo.agreeOrDisagree=1;
						secondCommentInfo.agreeNumber++;
						secondCommentInfo.disAgreeNumber--;
						oppose.setImageResource(R.mipmap.icon_oppose_normal);
						icon.setImageResource(R.mipmap.icon_support_disable);
						agreeNumber.setTextColor(0xFFFE8680);
						disagreeNumber.setTextColor(0xFFB8B8B8);
					}else{
						secondCommentInfo.agreeOrDisagree=1;
						secondCommentInfo.agreeNumber++;
						icon.setImageResource(R.mipmap.icon_support_disable);
						agreeNumber.setTextColor(0xFFFE8680);
						disagreeNumber.setTextColor(0xFFB8B8B8);
					}
				}
				agreeNumber.setText(secondCommentInfo.agreeNumber>99?"99+":""+secondCommentInfo.agreeNumber);
				disagreeNumber.setText(secondCommentInfo.disAgreeNumber>99?"99+":""+secondCommentInfo.disAgreeNumber);
				icon.setClickable(false);
				ObjectAnimator goldZoomRes=ObjectAnimator.ofPropertyValuesHolder(icon, PropertyValuesHolder.ofFloat(View.SCALE_X, 1.5f), PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.5f));
				goldZoomRes.setDuration(500);
				goldZoomRes.setRepeatMode(ObjectAnimator.REVERSE);
				goldZoomRes.setRepeatCount(1);
				goldZoomRes.start();
				final ImageView finalAnimationIcon=icon;
				goldZoomRes.addListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {

					}

					@Override
					public void onAnimationEnd(Animator animation) {
						finalAnimationIcon.setClickable(true);
					}

					@Override
					public void onAnimationCancel(Animator animation) {

					}

					@Override
					public void onAnimationRepeat(Animator animation) {

					}
				});
				// flag 2 marks the vote as a vote on a reply.
				if(UserModel.IS_LOGIN){
					HashMap<String, String> params = new HashMap<>();
					params.put("agreeOrDisagree",String.valueOf(secondCommentInfo.agreeOrDisagree));
					params.put("commentId",String.valueOf(secondCommentInfo.id));
					params.put("flag","2");
					mMessages[5]=HttpCreater.requestCaiWithZanMessages(params, new HttpCallback<Messages.REQUEST_JUDGE, Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>(){

						@Override
						public void onCompleted(Messages.REQUEST_JUDGE mGsonDSResultInfo, Messages.REQUEST_ERROR_MESSGAE mErrorMsg, Messages.REQUEST_ERROR_FOUR_MESSGAE mError, HttpError httpError) {

							if(mGsonDSResultInfo!=null){
								if(mGsonDSResultInfo.data!=null){
									Log.e("data",""+String.valueOf(mGsonDSResultInfo.data));
								}
							}

							if (mError != null) {

								ViewUtils.showToast(mActivity,mError.message, Toast.LENGTH_SHORT);
							} //显示 msg
						}

					});

				}



			}

			@Override
			public void onDeleteComment(final int position, final int position2) {
				// After confirmation, deletes reply position2 of the first-level comment at
				// position.
				DialogUtils.showBaseDialog(mActivity, mActivity.getString(R.string.game_promot), mActivity.getString(R.string.delete_comment), mActivity.getString(R.string.ok), mActivity.getString(R.string.app_cancel), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							deleteSecondComment(position, position2);
						}
					}
				});
			}

			@Override
			public void onContentClick(CommentItemInfo.SecondCommentInfo secondCommentInfo, int position, boolean isHot, boolean isJump) {

		        View mView=null;
		        // Position -1 skips the holder lookup. Otherwise isHot chooses the hot ListView or
		        // the main one, and the same header-offset arithmetic as the main list finds the
		        // visible row, whose holder is kept for sendComment.
		        if (position != -1) {
					if(isHot&&mHotListView!=null){
						int start = mHotListView.getHeaderViewsCount();

						position += start;
						//先取可见范围内的view，如果不在这个范围内，不会触发要更新的View
						int lastPos = mHotListView.getLastVisiblePosition();
						int firstPos = mHotListView.getFirstVisiblePosition();
						int count = lastPos - firstPos + 1;


						if (position - firstPos >= 0 && position - firstPos < count)
							mView = mHotListView.getChildAt(position - firstPos);
						if(mView != null) {
							Object holder = mView.getTag();
							if (holder instanceof HotCommentAdapter.HotCommentViewHolder) {
								mHotFirstViewHolder = (HotCommentAdapter.HotCommentViewHolder) holder;
							}
						}
					}else if(!isHot&&mListView!=null){
						int start = mListView.getHeaderViewsCount();

						position += start;
						//先取可见范围内的view，如果不在这个范围内，不会触发要更新的View
						int lastPos = mListView.getLastVisiblePosition();
						int firstPos = mListView.getFirstVisiblePosition();
						int count = lastPos - firstPos + 1;

						if (position - firstPos >= 0 && position - firstPos < count)
							mView = mListView.getChildAt(position - firstPos);
						if(mView != null) {
							Object holder = mView.getTag();
							if (holder instanceof CommentAdapter.CommentViewHolder) {
								mFirstViewHolder = (CommentAdapter.CommentViewHolder) holder;
							}
						}
					}
		        }


				// If a host CommentsCallback is set, the host handles the tap; without one, a
				// logged-in user gets the reply editor directly.
				if (mCommentsCallback != null) {

					mCommentsCallback.onClickCommentContent(null, secondCommentInfo, isJump);
				}else if(UserModel.IS_LOGIN) {
					showCommentEdit(null, secondCommentInfo);
				}

			}

			@Override
			public void onStartCommentList(CommentItemInfo.CommentInfo item, boolean isHot, int position) {
				// CommentsCallback takes priority, and the hot-list callback is used only when no
				// CommentsCallback is set.
				if (mCommentsCallback != null) {
					mCommentsCallback.onStartCommentList(item, isHot,position);

				}else if (mHotCommentsCallback != null) {
					mHotCommentsCallback.onUpdateSecondComment(item, position);

				}
			}

			@Override
			public void onForbidComment(int position) {

			}

			@Override
			public void onLongClick(TextView content) {
			}
		} );
		return secondCommentAdapter;

	}
	/**请求打赏金额*/
	private void requestReward() {

		// Sends the group id together with isValid, which the scroll listener sets just before it
		// posts this request.
		HashMap<String, String> params = new HashMap<>();
		Log.e("isValid",isValid);
		params.put("group_id", mNewsId);
		params.put("isValid", isValid);

		mMessages[6]=HttpCreater. requestNewsRewardMessages(params, new HttpCallback<Messages.GAME_INFO, Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>() {
			@Override
			public void onCompleted(Messages.GAME_INFO mGsonDSResultInfo, Messages.REQUEST_ERROR_MESSGAE mErrorMsg, Messages.REQUEST_ERROR_FOUR_MESSGAE mError, HttpError httpError) {

				// A nonzero amount in the response plays the reward animation; a null or zero
				// amount shows nothing.
				if(mGsonDSResultInfo!=null){
					if(mGsonDSResultInfo.data!=null){
						if(mGsonDSResultInfo.data.doubleValue()!=0||mGsonDSResultInfo.data.doubleValue()!=0){
							DialogUtils.showMIBIAnimation(mActivity);
						}
					}
				}

			}
		});
	}

	public void setOperateCommentsCallback(CommentsCallback callback) {
		mCommentsCallback = callback;
	}

	public void setOperateHotCommentsCallback(HotCommentListCallback callback) {
		mHotCommentsCallback = callback;
	}

	/**
	 * Binds the adapter and scroll listener, then attaches the loading footer and hides it. isRead
	 * 0 turns on the reward timing in onScroll, and any other value leaves it off.
	 */
	public void setListView(final ListView listView, final int isRead) {
		mListView = listView;
		mListView.setAdapter(createCommentAdapter());
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			boolean mLastItemVisible = false;
			int mScrollState;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				mScrollState = scrollState;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The row before the last one counts as the end. Example: 22 rows in total, first
				// visible 15 and 6 visible give 21, which meets 22 - 1, so the next page loads
				// with order 0 when GlobalValues.isLAST is set and 1 otherwise.
				mLastItemVisible = totalItemCount > 0 && (firstVisibleItem + visibleItemCount >= totalItemCount - 1);//第一个条件排除没数据时触发加载更多
					if (mLastItemVisible && (mCommentAdapter.getCount() > 0)&&!mIsLoadingMore) {
					mLoadingView.setVisibility(View.VISIBLE);
					loadComments("1", GlobalValues.isLAST ? "0" : "1",false);
						mIsLoadingMore=true;
					}

				// Runs once, the first time the list is scrolled past its first row. The duration
				// is measured from setWebViewPageFinishTime. Under 3 s, the request is sent at
				// once as invalid. From 3 s to 10 s, it is delayed so it lands 10 s after load,
				// for example 4000 ms elapsed gives a 6000 ms delay. Over 10 s, it is sent at
				// once. If the finish time was never set, mLoadingTime is 0, nothing is sent and
				// mIsFirst stays set for a later scroll.
				if (firstVisibleItem > 0&&mIsFirst) {// 向上滑动时，离顶部最近的第一个元素
					//处理重复请求更新阅读收益
					if(isRead==0&&mLoadingTime!=0){
						mScrollTime=System.currentTimeMillis();
						long  durationT=mScrollTime-mLoadingTime;
						// Removing any pending post first keeps at most one reward request queued.
						mHandlerReward.removeCallbacks(requestRewardRunable);
						//当页面停留时间大于3秒则做有效处理，如果大于10秒就立即处理否则定时处理
						if(durationT>=3000){
							isValid="1";
							if(durationT>10000){
								mHandlerReward.post(requestRewardRunable); //直接请求
							}else{
								mHandlerReward.postDelayed(requestRewardRunable,10000-durationT); //定时请求
							}
						}else{
							isValid="0";
							mHandlerReward.post(requestRewardRunable); //直接请求
						}
						mIsFirst=false;
					}
				}

			}
		});
		// Tapping the empty-state view opens the editor for a new first-level comment.
		mCommentNoneView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				showCommentEdit();
			}
		});
		//设置footer view
		mListView.addFooterView(mLoadingView);
		// The footer stays attached but hidden until the scroll listener shows it for a page load.
		mLoadingView.setVisibility(View.GONE);
	}
	//二级评论删除
	private void deleteSecondComment(final int position, final int position2) {
		// An out-of-range position2 does nothing. The server request goes out only for a nonzero
		// id, but the local removal and the replyNumber decrement happen either way, before any
		// response arrives.
		if (position2 >= 0 && position2< mCommentAdapter.commentList.get(position).newsSecondCommentDtoList.size()) {
			long id = mCommentAdapter.commentList.get(position).newsSecondCommentDtoList.get(position2).id;
			if (id != 0) {
				HashMap<String, String> params = new HashMap<>();
				params.put("commentSecondId", String.valueOf(id));
				mMessages[9]=HttpCreater.deleteSecondComment(params, new HttpCallback<Messages.REQUEST_JUDGE, Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>(){

					@Override
					public void onCompleted(Messages.REQUEST_JUDGE messageREQUEST_JUDGE, Messages.REQUEST_ERROR_MESSGAE messageREQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE messageREQUEST_ERROR_FOUR_MESSGAE, HttpError httpError) {
						if (messageREQUEST_JUDGE != null) {
							Log.e("tag",""+String.valueOf(messageREQUEST_JUDGE.data));
						}
						// Error code 05 is handed to SkipWithActionUtils.getRemind with its data
						// serialised as JSON.
						if (messageREQUEST_ERROR_MESSGAE != null && messageREQUEST_ERROR_MESSGAE.errorCode.equals("05")) {
							SkipWithActionUtils.getRemind(JsonUtils.toJson(messageREQUEST_ERROR_MESSGAE.data), mActivity, messageREQUEST_ERROR_MESSGAE.message);
						}
					}

				});
			}
			mCommentAdapter.commentList.get(position).newsSecondCommentDtoList.remove(position2);
			mCommentAdapter.commentList.get(position).replyNumber--;
			mCommentAdapter.notifyDataSetChanged();
		}
	}

	public void deleteComment(final int position) {
		// Out-of-range positions are ignored.
		if (position >= 0 && position < mCommentAdapter.commentList.size()) {
			CommentItemInfo.CommentInfo commentInfo = mCommentAdapter.commentList.get(position);
			if (commentInfo.id != 0) {
				HashMap<String, String> params = new HashMap<>();
				params.put("commentFirstId", String.valueOf(commentInfo.id));
				mMessages[8]=HttpCreater.deleteComment(params, new HttpCallback<Messages.REQUEST_JUDGE, Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>(){

					@Override
					public void onCompleted(Messages.REQUEST_JUDGE messageREQUEST_JUDGE, Messages.REQUEST_ERROR_MESSGAE messageREQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE messageREQUEST_ERROR_FOUR_MESSGAE, HttpError httpError) {
						if (messageREQUEST_JUDGE != null) {
							Log.e("tag", "" + String.valueOf(messageREQUEST_JUDGE.data));
						}
						if (messageREQUEST_ERROR_FOUR_MESSGAE != null && "04".equals(messageREQUEST_ERROR_FOUR_MESSGAE.errorCode)) {

							ViewUtils.showToast(mActivity, messageREQUEST_ERROR_FOUR_MESSGAE.message, Toast.LENGTH_SHORT);
						}
						if (messageREQUEST_ERROR_MESSGAE != null && messageREQUEST_ERROR_MESSGAE.errorCode.equals("05")) {
							SkipWithActionUtils.getRemind(JsonUtils.toJson(messageREQUEST_ERROR_MESSGAE.data), mActivity, messageREQUEST_ERROR_MESSGAE.message);
						}
					}

				});
			}

			// When the last comment is being removed, the empty-state header is re-added first. It
			// is removed before being added so it is never attached twice.
			if(mCommentAdapter.commentList.size()==1){
				mListView.removeHeaderView(mCommentNoneView);
				mListView.addHeaderView(mCommentNoneView);
			}
		    mCommentAdapter.commentList.remove(position);
			// Once the list is empty, both order switches are hidden, the title text and
			// background change, and the loading footer is detached.
			if(mCommentAdapter.commentList.size()==0){
				mCommentHeaderView.findViewById(R.id.comment_new).setVisibility(View.GONE);
				mCommentHeaderView.findViewById(R.id.comment_last).setVisibility(View.GONE);
		     	mTvComment.setText("暂无评论");
				mTvComment.setBackgroundResource(R.drawable.bg_comment_no);
				mListView.removeFooterView(mLoadingView);
			}
			mCommentAdapter.notifyDataSetChanged();
			// Keeps mFirstCommentList in step with the adapter and reports the deletion to the
			// host.
			mFirstCommentList.remove(commentInfo);
			if (mCommentsCallback != null) {
				mCommentsCallback.onDeleteComment(1);
			}
		}
	}

	/**
	 * index is passed straight through to HttpCreater, and order chooses the sort. isLAST true
	 * empties the adapter list first, so a re-sorted result does not add to the old rows. The
	 * method returns at once and the callback does all UI work. setListView must already have run,
	 * because mCommentAdapter.commentList is used directly.
	 */
	public void loadComments(String index, String order,boolean isLAST) { // 评论分页加载

		if(isLAST){ //排序切换后清除已经加载的评论
			mCommentAdapter.commentList.clear();
		}
		HashMap params = new HashMap();
		params.put("group_id", mNewsId);
		params.put("pageIndex", ""+mPageIndex);
		params.put("order", order);
		mMessages[0] = HttpCreater.requestNewsCommentMessage(index,params, new HttpCallback<Messages.COMMENTS, Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>() {
			@Override
			public void onCompleted(Messages.COMMENTS mGsonDSResultInfo, Messages.REQUEST_ERROR_MESSGAE mErrorMsg, Messages.REQUEST_ERROR_FOUR_MESSGAE mError, HttpError httpError) {
				// isFirst is measured before this page is added, so only a load into an empty list
				// fills mFirstCommentList.
				boolean isFirst=mCommentAdapter == null || mCommentAdapter.commentList.size() == 0;

				if (mGsonDSResultInfo != null && mGsonDSResultInfo.data != null) {
						if (isFirst) {
							mFirstCommentList.addAll(mGsonDSResultInfo.data.commentDtoList!=null&&mGsonDSResultInfo.data.commentDtoList.list!=null?mGsonDSResultInfo.data.commentDtoList.list:mGsonDSResultInfo.data.list);
						}
						// The page index advances on any response that has data, even an empty
						// one.
						mPageIndex++;
						if (mListView != null) {
                              /*设置热门评论头布局*/
							if(mGsonDSResultInfo.data.commentDtoList!=null&&mGsonDSResultInfo.data.commentDtoList.list!=null&&mGsonDSResultInfo.data.commentDtoList.list.size()>0){
								mIsLoadingMore=false;
								mListView.removeHeaderView(mCommentNoneView);
								if(mGsonDSResultInfo.data.hotCommentList!=null&&mGsonDSResultInfo.data.hotCommentList.size()>0) {
									// Each header is removed before it is added, so repeated loads
									// never attach the same view twice.
									mListView.removeHeaderView(mHotCommentHeaderView);
									mListView.addHeaderView(mHotCommentHeaderView);
									setHotCommentView(mGsonDSResultInfo.data.hotCommentList);

								}
								// Only a load into an empty list sets up the comment header, with
								// the first order switch selected and the title text applied.
								if(mCommentAdapter.commentList.size()==0){
									mListView.removeHeaderView(mCommentHeaderView);
									mListView.addHeaderView(mCommentHeaderView);
									mCommentHeaderView.findViewById(R.id.comment_new).setVisibility(View.VISIBLE);
									mCommentHeaderView.findViewById(R.id.comment_last).setVisibility(View.VISIBLE);
									mCommentHeaderView.findViewById(R.id.comment_new).setSelected(true);
									mCommentHeaderView.findViewById(R.id.comment_last).setSelected(false);
									mTvComment.setText("全部评论");
									mTvComment.setBackgroundResource(R.drawable.bg_comment_all);
								}
								mLoadingView.setVisibility(View.GONE);
								mCommentAdapter.commentList.addAll(mGsonDSResultInfo.data.commentDtoList.list);
								mCommentAdapter.notifyDataSetChanged();
							}else if(mGsonDSResultInfo.data.list!=null&&mGsonDSResultInfo.data.list.size()>0){
								mIsLoadingMore=false;
								mListView.removeHeaderView(mCommentNoneView);
								if(mCommentAdapter.commentList.size()==0){
									mListView.removeHeaderView(mCommentHeaderView);
									mListView.addHeaderView(mCommentHeaderView); //手动添加头布局
								}
								mLoadingView.setVisibility(View.GONE);
								mCommentAdapter.commentList.addAll(mGsonDSResultInfo.data.list);
								mCommentAdapter.notifyDataSetChanged();
							}else{
								if (mCommentAdapter.commentList.size() == 0) {
									mListView.removeHeaderView(mCommentHeaderView);
									mListView.addHeaderView(mCommentHeaderView);
									mListView.removeHeaderView(mCommentNoneView);
									mListView.addHeaderView(mCommentNoneView);
									mListView.removeFooterView(mLoadingView);
								} else {
									mLoadingView.findViewById(R.id.iv_loading).setVisibility(View.GONE);
									((TextView) mLoadingView.findViewById(R.id.tv_alert)).setText("已全部加载完成");
								}
								if (mCommentsCallback != null) {
									// The host receives false and the size of whichever list field
									// is present.
									mCommentsCallback.onLoadComments(false, mGsonDSResultInfo.data.commentDtoList!=null&&mGsonDSResultInfo.data.commentDtoList.list!=null?mGsonDSResultInfo.data.commentDtoList.list.size():mGsonDSResultInfo.data.list.size());
								}
							}

						}
				} else {
					// A response without data changes the screen only when nothing is loaded yet:
					// the empty-state view switches to its no-network image and text. Rows already
					// shown are left, and mIsLoadingMore stays true, so scrolling does not retry.
					if (mCommentAdapter.commentList.size() == 0) {
						((ImageView) mCommentNoneView.findViewById(R.id.vote_no_comment)).setImageResource(R.mipmap.icon_coment_list_no_network);
						((TextView) mCommentNoneView.findViewById(R.id.topic_no_comment)).setText(R.string.comment_list_no_network);
						mListView.removeHeaderView(mCommentHeaderView);
						mListView.addHeaderView(mCommentHeaderView);
						mListView.removeHeaderView(mCommentNoneView);
						mListView.addHeaderView(mCommentNoneView);
						mListView.removeFooterView(mLoadingView);

					}
				}

				if (mError != null) {
					// Of the error responses, only code 04 is shown to the user.
					if ("04".equals(mError.errorCode)) {

						ViewUtils.showToast(mActivity, mError.message, Toast.LENGTH_SHORT);
					}
				}
			}

		});
	}
/*设置热门评论*/
	public void  setHotCommentView(ArrayList<CommentItemInfo.CommentInfo> hotCommentList){
		// Keeps the full list in mAllHotCommentList but shows at most three. With 5 hot comments,
		// items 0 to 2 are shown and the see-more footer is attached. The adapter is set again on
		// each call and reuses mHotCommentAdapter. mHotCommentHeaderView must contain
		// hot_listview.
		this.mAllHotCommentList=hotCommentList;
		mHotListView=(HotListView)mHotCommentHeaderView.findViewById(R.id.hot_listview);
		mHotListView.setAdapter(createHotCommentAdapter());
		mHotCommentAdapter.hotCommentList.clear();
		if(hotCommentList.size()>3){
			mHotCommentAdapter.hotCommentList.addAll(hotCommentList.subList(0, 3));
		}else{
			mHotCommentAdapter.hotCommentList.addAll(hotCommentList);
		}
        Log.e("mHotCommentAdapter",""+hotCommentList.size());
		mHotCommentAdapter.notifyDataSetChanged();
		/*超过3条时显示查看更多的底部*/
		if(hotCommentList.size()>3){
			mHotListView.removeFooterView(mHotFooterView);
			mHotListView.addFooterView(mHotFooterView);
			((TextView) mHotFooterView.findViewById(R.id.hot_footer_text)).setText(Html.fromHtml(mActivity.getString(R.string.hot_footer)));
		}
	}
/*创建热门评论Adapter*/
	public HotCommentAdapter createHotCommentAdapter() {
		// Hot rows vote using commentFirstId as the comment id, where the main list uses id.
		// Delete does nothing in this list.
		if (mHotCommentAdapter == null) {
			mHotCommentAdapter = new HotCommentAdapter(mActivity);
		}
		mHotCommentAdapter.setCommentViewOperationCallback(new HotCommentAdapter.CommentViewOperationCallback() {
			@Override
			public void onZanOrCaiComment(ImageView icon,final TextView agreeNumber, final ImageView oppose,final TextView disagreeNumber, final int position, boolean isCai) {
				CommentItemInfo.CommentInfo commentInfo = (CommentItemInfo.CommentInfo) mHotCommentAdapter.getItem(position);
				if(isCai){
					if(commentInfo.agreeOrDisagree==2){
						commentInfo.agreeOrDisagree=0;
						commentInfo.disAgreeNumber--;
						oppose.setImageResource(R.mipmap.icon_oppose_normal);
						disagreeNumber.setTextColor(0xFFB8B8B8);
					}else if(commentInfo.agreeOrDisagree==1){
						commentInfo.agreeOrDisagree=2;
						commentInfo.agreeNumber--;
						commentInfo.disAgreeNumber++;
						oppose.setImageResource(R.mipmap.icon_oppose_disable);
						icon.setImageResource(R.mipmap.icon_support_normal);
						disagreeNumber.setTextColor(0xFFFE8680);
						agreeNumber.setTextColor(0xFFB8B8B8);
					}else{
						commentInfo.agreeOrDisagree=2;
						commentInfo.disAgreeNumber++;
						oppose.setImageResource(R.mipmap.icon_oppose_disable);
						disagreeNumber.setTextColor(0xFFFE8680);
						agreeNumber.setTextColor(0xFFB8B8B8);
					}
					icon= oppose;
				}else{
					if(commentInfo.agreeOrDisagree==1){
						commentInfo.agreeOrDisagree=0;
						commentInfo.agreeNumber--;
						icon.setImageResource(R.mipmap.icon_support_normal);
						agreeNumber.setTextColor(0xFFB8B8B8);
					}else if(commentInfo.agreeOrDisagree==2){
						commentInfo.agreeOrDisagree=1;
						commentInfo.agreeNumber++;
						commentInfo.disAgreeNumber--;
						oppose.setImageResource(R.mipmap.icon_oppose_normal);
						icon.setImageResource(R.mipmap.icon_support_disable);
						agreeNumber.setTextColor(0xFFFE8680);
						disagreeNumber.setTextColor(0xFFB8B8B8);
					}else{
						commentInfo.agreeOrDisagree=1;
						commentInfo.agreeNumber++;
						icon.setImageResource(R.mipmap.icon_support_disable);
						agreeNumber.setTextColor(0xFFFE8680);
						disagreeNumber.setTextColor(0xFFB8B8B8);
					}
				}
				agreeNumber.setText(commentInfo.agreeNumber>99?"99+":""+commentInfo.agreeNumber);
				disagreeNumber.setText(commentInfo.disAgreeNumber>99?"99+":""+commentInfo.disAgreeNumber);
				icon.setClickable(false);
				ObjectAnimator goldZoomRes=ObjectAnimator.ofPropertyValuesHolder(icon, PropertyValuesHolder.ofFloat(View.SCALE_X, 1.5f), PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.5f));
				goldZoomRes.setDuration(500);
				goldZoomRes.setRepeatMode(ObjectAnimator.REVERSE);
				goldZoomRes.setRepeatCount(1);
				goldZoomRes.start();
				final ImageView finalAnimationIcon=icon;
				goldZoomRes.addListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {

					}

					@Override
					public void onAnimationEnd(Animator animation) {
						finalAnimationIcon.setClickable(true);
					}

					@Override
					public void onAnimationCancel(Animator animation) {

					}

					@Override
					public void onAnimationRepeat(Animator animation) {

					}
				});
				if(UserModel.IS_LOGIN){
					HashMap<String, String> params = new HashMap<>();
					params.put("agreeOrDisagree",String.valueOf(commentInfo.agreeOrDisagree));
					params.put("commentId",String.valueOf(commentInfo.commentFirstId));
					params.put("flag","1");
					mMessages[7]=HttpCreater.requestCaiWithZanMessages(params, new HttpCallback<Messages.REQUEST_JUDGE, Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>(){

						@Override
						public void onCompleted(Messages.REQUEST_JUDGE mGsonDSResultInfo, Messages.REQUEST_ERROR_MESSGAE mErrorMsg, Messages.REQUEST_ERROR_FOUR_MESSGAE mError, HttpError httpError) {

							if(mGsonDSResultInfo!=null){
								if(mGsonDSResultInfo.data!=null){
									Log.e("data",""+String.valueOf(mGsonDSResultInfo.data));
								}
							}

							if (mError != null) {

								ViewUtils.showToast(mActivity,mError.message, Toast.LENGTH_SHORT);
							} //显示 msg
						}

					});

				}



			}

			@Override
			public void onDeleteComment(final int position) {

			}

			@Override
			public void onContentClick(CommentItemInfo.CommentInfo commentInfo, int position, boolean isJump) {
				// Records the tapped position for sendComment, then finds the on-screen row holder
				// with the same header-offset arithmetic as the main list.
				mPosition=position;
				View mView=null;
				if(mHotListView!=null){
					int start = mHotListView.getHeaderViewsCount();
					position+=start;
					//先取可见范围内的view，如果不在这个范围内，不会触发要更新的View
					int lastPos = mHotListView.getLastVisiblePosition();
					int firstPos = mHotListView.getFirstVisiblePosition();
					int count = lastPos - firstPos + 1;
					if (position - firstPos >= 0 && position - firstPos < count)
						mView = mHotListView.getChildAt(position - firstPos);
					if(mView != null) {
						Object holder = mView.getTag();
						if (holder instanceof HotCommentAdapter.HotCommentViewHolder) {
							mHotFirstViewHolder = (HotCommentAdapter.HotCommentViewHolder) holder;
						}
					}
				}
				// Without a host CommentsCallback, the reply editor opens directly for this
				// comment.
				if (mCommentsCallback != null) {
					mCommentsCallback.onClickCommentContent(commentInfo, null, isJump);
				}else{
					showCommentEdit(commentInfo,null);
				}
			}

			@Override
			public void onSetSecondComment(CommentItemInfo.CommentInfo info, int position, boolean moreFlag, RecyclerView recyclerView) {
				recyclerView.setItemAnimator(null);
				recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
				recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
				recyclerView.setHasFixedSize(true);
				recyclerView.setNestedScrollingEnabled(false);
				 // The hot list keeps its last reply adapter in mHotSecondCommentAdapter and turns
				 // off the delete action there.
				 mHotSecondCommentAdapter = createSecondCommentAdapter();
				mHotSecondCommentAdapter.setDelete(false);
				recyclerView.setAdapter(mHotSecondCommentAdapter);
				mHotSecondCommentAdapter.resetList(info, position, moreFlag, true);

			}

			@Override
			public void startCommentList(CommentItemInfo.CommentInfo item) {
				// Both callbacks are notified when both are set, each with animation requested and
				// position 0.
				if(mCommentsCallback!=null){
					mCommentsCallback.onStartCommentList(item,true,0);
				}
				if(mHotCommentsCallback!=null){
					mHotCommentsCallback.onStartCommentList(item, true,0);
				}
			}

			@Override
			public void onForbidComment(int position) {

			}

			@Override
			public void onLongClick(TextView content) {
			}
		});
		return mHotCommentAdapter;
	}

	public void showCommentEdit() {
		showCommentEdit(null, null);
	}

	public void showCommentEdit(final CommentItemInfo.CommentInfo commentItem, final CommentItemInfo.SecondCommentInfo commentSecondItem) {

		// The editor opens only when GlobalValues.mIsMemberWordAllowed is 1; otherwise a notice
		// toast is shown.
		if(GlobalValues.mIsMemberWordAllowed==1){
			// Nothing happens when the activity is not running.
			if (mActivity.isRunning()) {
				try {
					// A dialog already on screen is left alone, so a second tap cannot open two
					// editors.
					if (mCommentEditDialog != null && mCommentEditDialog.isAdded()) {
						return;
					}
					if (mCommentEditDialog == null) {
						mCommentEditDialog = new CommentEditDialog();
					}
					mCommentEditDialog.setCancelable(true);
					// The hint is generic for a new comment. Otherwise it names the member being
					// replied to, taken from commentItem when given, else from commentSecondItem.
					if (commentItem == null && commentSecondItem == null) {
						mCommentEditDialog.setEditTextHint(mActivity.getString(R.string.comment_editor_hint));
					} else {
						mCommentEditDialog.setEditTextHint(mActivity.getString(R.string.comment_editor_second_hint, (commentItem != null ? commentItem.memberNewsInfoDto : commentSecondItem.memberNewsInfoDto).memberName));
					}
					mCommentEditDialog.setOnSendCommentListener(new CommentEditDialog.onSendCommentListener() {
						@Override
						public void onSendComment(String text) {
							sendComment(text, commentItem, commentSecondItem);
						}
					});
					// Any exception raised while showing the dialog is printed and swallowed.
					mCommentEditDialog.show(mActivity.getFragmentManager(), "CommentEdit");
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}else {
			ViewUtils.showToast(mActivity, "您已被禁言", Toast.LENGTH_SHORT);
		}
	}

	public void sendComment(String text) {
		sendComment(text, null, null);
	}

	//先给条content做非空完整性校验
	public void sendComment(final String content, CommentItemInfo.CommentInfo commentInfo, CommentItemInfo.SecondCommentInfo secondCommentInfo) {
		// Checks run in this order: network, five-second throttle, empty text, then trimmed length
		// and repeats.
		if (!NetworkMonitor.isAvilable()) {
			ViewUtils.showToast(mActivity, R.string.network_error_msg, Toast.LENGTH_LONG);
			return;
		}

		long now = System.currentTimeMillis();
		// Example: after a send at 10000 ms, a send at 14000 ms is refused because 15000 > 14000,
		// and one at 15000 ms passes.
		if(mSendTime + 5000 > now){//防止短时间内重复发送
			ViewUtils.showToast(mActivity, R.string.comment_send_finish, Toast.LENGTH_SHORT);
			return;
		}
		if(TextUtils.isEmpty(content)){

			ViewUtils.showToast(mActivity, R.string.comment_send_no_data, Toast.LENGTH_SHORT);
			return;
		}
		// The throttle clock starts here, before the trimmed-length and repeat checks, so a text
		// refused by those checks still blocks another send for five seconds.
		mSendTime = now;
		String sendData = content.trim();
		// Trimmed text must be 1 to 500 characters long. Whitespace-only text is reported as
		// empty, and 501 characters as too long.
		if (sendData.length() <= 0||sendData.length()>500) {
			if(sendData.length()>500){
				ViewUtils.showToast(mActivity, R.string.comment_send_to_length, Toast.LENGTH_SHORT);
			}else{
				ViewUtils.showToast(mActivity, R.string.comment_send_no_data, Toast.LENGTH_SHORT);
			}
			return;
		}
		// A repeat of any earlier accepted text is refused. The text is recorded before the
		// request is sent, whatever the outcome.
		if(mContentList!=null){
			int size=mContentList.size();
			for(int i=0;i<size;i++){
				if(sendData.equals(mContentList.get(i))){
					ViewUtils.showToast(mActivity, R.string.comment_send_repetition, Toast.LENGTH_SHORT);
					return;
				}
			}
		}else{
			mContentList=new ArrayList<>();
		}
		mContentList.add(sendData);

		// There are three cases: a reply to a first-level comment, a reply to a reply, or a new
		// first-level comment. Each builds a local object from the current user's name and titles
		// and shows it before the server answers. The server id is written into that same object
		// later.
		if (commentInfo != null) { // 评论 一级

			final CommentItemInfo.SecondCommentInfo data = new CommentItemInfo.SecondCommentInfo();
			data.memberNewsInfoDto = new CommentItemInfo.UserInfo();
			data.comment = sendData;
			data.createTime=0;
			data.memberNewsInfoDto.memberName= UserModel.NEW_MEMBERNAME;
			data.memberNewsInfoDto.memberAddress="";
			// TYPE_SECOND_FORM_PARENT is set for a reply to the first-level comment; the
			// reply-to-reply branch below sets TYPE_SECOND_FORM_MYSELF.
			data.commentReplyType=CommentItemInfo.LayoutCommentType.TYPE_SECOND_FORM_PARENT;
			data.agreeOrDisagree=0;
			data.commentFirstId=commentInfo.id;
			if(UserModel.getUserTitleList()!=null&&UserModel.getUserTitleList().size()>0){
				data.memberNewsInfoDto.memberTitleDtoList=UserModel.getUserTitleList();
			}
			// Any view holders captured by the last content tap are updated in place. If the host
			// activity is one of the two list screens, it is also told, with mPosition.
			if (mFirstViewHolder != null) { //特指一级评论
				mFirstViewHolder.updateCommentData(commentInfo, secondCommentInfo, data);

			}
			if (mHotFirstViewHolder != null) {
				mHotFirstViewHolder.updateCommentData(commentInfo, secondCommentInfo, data);
				// The hot adapter is refreshed as well, because its row changed in place.
				mHotCommentAdapter.notifyDataSetChanged();
			}
			if (mActivity instanceof CommentListActivity) {
				((CommentListActivity) mActivity).onUpdateSecondComment2(data, mPosition);
			}
			if (mActivity instanceof HotCommentListActivity) {
				((HotCommentListActivity) mActivity).onUpdateSecondComment2(data, mPosition);
			}

			HashMap<String, String> params = new HashMap<>();
			// A direct reply has no target member, so both target fields are sent empty.
			params.put("targetMemberId", "");
			params.put("targetMemberName", "");
			params.put("comment", sendData);
			// Falls back to commentFirstId when the comment's own id is 0.
			params.put("commentFirstId", "" + (commentInfo.id!=0?commentInfo.id:commentInfo.commentFirstId));

			mMessages[1]=HttpCreater.submitSecondNewsCommentMessage(params, new HttpCallback<Messages.MESSAGE_SUM, Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>() {


				@Override
				public void onCompleted(Messages.MESSAGE_SUM mMESSAGE_SUM, Messages.REQUEST_ERROR_MESSGAE messageREQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE messageREQUEST_ERROR_FOUR_MESSGAE, HttpError httpError) {
					if (mMESSAGE_SUM != null) {
						if (mMESSAGE_SUM.data != null) {
							// The returned number becomes the id of the local reply object.
							data.id = mMESSAGE_SUM.data.intValue();
						}
					}
					if (messageREQUEST_ERROR_FOUR_MESSGAE != null && "04".equals(messageREQUEST_ERROR_FOUR_MESSGAE.errorCode)) {

						ViewUtils.showToast(mActivity, messageREQUEST_ERROR_FOUR_MESSGAE.message, Toast.LENGTH_SHORT);
					}
				}

			});


		} else if (secondCommentInfo != null) { // 二级回复
			final CommentItemInfo.SecondCommentInfo data = new CommentItemInfo.SecondCommentInfo();
			data.memberNewsInfoDto = new CommentItemInfo.UserInfo();
			data.comment = sendData;
			data.createTime=0;
			data.memberNewsInfoDto.memberName=UserModel.NEW_MEMBERNAME;
			data.memberNewsInfoDto.memberAddress="";
			if(UserModel.getUserTitleList()!=null&&UserModel.getUserTitleList().size()>0){
				data.memberNewsInfoDto.memberTitleDtoList=UserModel.getUserTitleList();
			}
			// A reply to a reply names the replied-to member as its target and reuses that reply's
			// commentFirstId as its thread.
			data.targetMemberName=secondCommentInfo.memberNewsInfoDto.memberName;
			data.commentReplyType=CommentItemInfo.LayoutCommentType.TYPE_SECOND_FORM_MYSELF;
			data.agreeOrDisagree=0;
			data.commentFirstId=secondCommentInfo.commentFirstId;

			if (mFirstViewHolder != null) { //mFirstViewHolder特指评论列表
				mFirstViewHolder.updateCommentData(commentInfo, secondCommentInfo, data);

			}
			if (mHotFirstViewHolder != null) {
				mHotFirstViewHolder.updateCommentData(commentInfo, secondCommentInfo, data);
				mHotCommentAdapter.notifyDataSetChanged();
			}
			if (mActivity instanceof CommentListActivity) {
				((CommentListActivity) mActivity).onUpdateSecondComment2(data, mPosition);
			}
			if (mActivity instanceof HotCommentListActivity) {
				((HotCommentListActivity) mActivity).onUpdateSecondComment2(data, mPosition);
			}
			HashMap params = new HashMap();
			params.put("targetMemberId", "" + secondCommentInfo.memberId);
			params.put("targetMemberName", secondCommentInfo.memberNewsInfoDto.memberName);
			params.put("comment", sendData);
			params.put("commentFirstId", "" + secondCommentInfo.commentFirstId);
			mMessages[2] = HttpCreater.submitSecondNewsCommentMessage(params, new HttpCallback<Messages.MESSAGE_SUM, Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>() {

				@Override
				public void onCompleted(Messages.MESSAGE_SUM mMESSAGE_SUM, Messages.REQUEST_ERROR_MESSGAE messageREQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE messageREQUEST_ERROR_FOUR_MESSGAE, HttpError httpError) {
					if (mMESSAGE_SUM != null) {
						if (mMESSAGE_SUM.data != null) {
							data.id = mMESSAGE_SUM.data.intValue();
						}
					}
					if (messageREQUEST_ERROR_FOUR_MESSGAE != null && "04".equals(messageREQUEST_ERROR_FOUR_MESSGAE.errorCode)) {

						ViewUtils.showToast(mActivity, messageREQUEST_ERROR_FOUR_MESSGAE.message, Toast.LENGTH_SHORT);
					}
				}

			});


		} else { // 评论 提交一级评论
			final CommentItemInfo.CommentInfo data = new CommentItemInfo.CommentInfo();
			data.memberNewsInfoDto = new CommentItemInfo.UserInfo();
			data.comment = sendData; // 需要
			data.createTime=0;
			data.memberNewsInfoDto.memberName=UserModel.NEW_MEMBERNAME;
			data.memberNewsInfoDto.memberAddress="";
			if(UserModel.getUserTitleList()!=null&&UserModel.getUserTitleList().size()>0){
				data.memberNewsInfoDto.memberTitleDtoList=UserModel.getUserTitleList();
			}
			data.memberNewsInfoDto.imageUrl=UserModel.NEW_IMAGEURL;
			data.newsSecondCommentDtoList=new ArrayList();
			// The new comment's rank is one above the top row's rank, or 1 when the list is empty:
			// a top rank of 12 gives 13.
			if (mCommentAdapter.commentList.size() == 0) {
				data.rank=mCommentAdapter.commentList.size()+1;
			}else{
				data.rank=mCommentAdapter.commentList.get(0).rank+1;
			}
			// The host is told the count went up by one before the request is sent.
			mCommentsCallback.onUpdateComment(1);

			HashMap<String, String> params = new HashMap<>();
			params.put("group_id", mNewsId);
			params.put("comment", sendData);
			mMessages[3] = HttpCreater.submitNewsCommentMessage("2",params, new HttpCallback<Messages.ADD_COMMENTS, Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>() {


				@Override
				public void onCompleted(Messages.ADD_COMMENTS mADD_COMMENTS, Messages.REQUEST_ERROR_MESSGAE messageREQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE messageREQUEST_ERROR_FOUR_MESSGAE, HttpError httpError) {
					if (mADD_COMMENTS != null) {
						if (mADD_COMMENTS.data != null) {
							data.id = mADD_COMMENTS.data.id;
							// A nonzero comment reward shows a dialog with the amount cut to four
							// characters plus a currency suffix: 0.123 becomes 0.12, while 0.5
							// stays 0.5.
							double commentReward=mADD_COMMENTS.data.amount;
							if (commentReward!=0||commentReward!=0) {
								String amount=String.valueOf(commentReward);
								DialogUtils.showRewardDialog(mActivity,amount.length()>4 ?amount.substring(0,4)+"米币":amount+"米币", "抢到沙发获得");
							}
						}
					}
					if (messageREQUEST_ERROR_FOUR_MESSGAE != null && "04".equals(messageREQUEST_ERROR_FOUR_MESSGAE.errorCode)) {

						ViewUtils.showToast(mActivity, messageREQUEST_ERROR_FOUR_MESSGAE.message, Toast.LENGTH_SHORT);
					}
					if (messageREQUEST_ERROR_MESSGAE != null && messageREQUEST_ERROR_MESSGAE.errorCode.equals("05")) {
						SkipWithActionUtils.getRemind(JsonUtils.toJson(messageREQUEST_ERROR_MESSGAE.data), mActivity, messageREQUEST_ERROR_MESSGAE.message);
					}
				}

			});

			//更新评论
			if(mListView!=null){
				// With a ListView bound, the header switches to its filled state, the new comment
				// goes on top, the empty-state view is removed, and the list scrolls to the first
				// row after the headers.
				mCommentHeaderView.findViewById(R.id.comment_new).setVisibility(View.VISIBLE);
				mCommentHeaderView.findViewById(R.id.comment_last).setVisibility(View.VISIBLE);
				mCommentHeaderView.findViewById(R.id.comment_new).setSelected(true);
				mCommentHeaderView.findViewById(R.id.comment_last).setSelected(false);
				mTvComment.setText("全部评论");
				mTvComment.setBackgroundResource(R.drawable.bg_comment_all);
				mCommentAdapter.commentList.add(0, data);
				mListView.removeHeaderView(mCommentNoneView);
				mCommentAdapter.notifyDataSetChanged();
				mListView.setSelection(mListView.getHeaderViewsCount());  //发送评论更新后滚动到评论列表第一
				mFirstCommentList.add(data);
			}

		}

		// The success toast and the dismissal happen only when the editor dialog exists, so a
		// direct sendComment(text) call without it skips both. The toast follows local validation,
		// not the server reply.
		if(mCommentEditDialog!=null){
			ViewUtils.showImageToast(mActivity, true, commentInfo==null&&secondCommentInfo==null? "发表成功":"回复成功");
			mCommentEditDialog.dismissAllowingStateLoss();
			mCommentEditDialog = null;
		}
		// Clears the shared draft text on every path that reaches this point.
		CommentEditDialog.sCommentText=null;


	}
	/**
	 * Posted by the scroll listener through mHandlerReward and removed in onDestroy.
	 */
	Runnable requestRewardRunable = new Runnable() {
		@Override
		public void run() {
			requestReward();
		}
	};
	/**
	 * Sets the reference time for the reward timing. Until it is called, mLoadingTime is 0 and the
	 * scroll listener skips the reward.
	 */
	public void setWebViewPageFinishTime(long time){
		mLoadingTime=time;
	}
	public CommentAdapter getCommentAdapter() {
		return mCommentAdapter;
	}

	/**
	 * Lays a transparent background span across the whole text of the selected comment, replacing
	 * its visible highlight, then drops the reference to the view.
	 */
	public void clearCommentSelect() {
		if (mCurSelectedComment != null) {
			SpannableStringBuilder spannable = new SpannableStringBuilder(mCurSelectedComment.getText());
			spannable.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, spannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			mCurSelectedComment.setText(spannable);
			mCurSelectedComment = null;
		}
	}

	/**
	 * Host interface for the hot-comment list. It receives reply updates when no CommentsCallback
	 * is set, and open-list requests from hot rows.
	 */
	public interface HotCommentListCallback {
		void onUpdateSecondComment(CommentItemInfo.CommentInfo parentcommentInfo, int parentIndex);
		void onStartCommentList(CommentItemInfo.CommentInfo item, boolean useAnim,int position);
	}

	/** 详情页文章评论回调 */
	public interface CommentsCallback {
		/**
		 * Each call here passes exactly one of the two comment arguments and leaves the other
		 * null.
		 */
		void onClickCommentContent(CommentItemInfo.CommentInfo commentInfo, CommentItemInfo.SecondCommentInfo secondCommentInfo, boolean isJump);

		void onSendComment(long commentid);

		void onUpdateComment(int updateCount);

		void onDeleteComment(long id);

		/**
		 * Called with false when a page comes back empty.
		 */
		void onLoadComments(boolean status, long maxOrderType);
		void onStartCommentList(CommentItemInfo.CommentInfo item, boolean useAnim,int position);
	}

	/**
	 * Has the same shape as the onUpdateSecondComment2 calls that sendComment makes on the two
	 * list activities.
	 */
	public interface CommentListCallback {
		void onUpdateSecondComment2(CommentItemInfo.SecondCommentInfo secondCommentInfo,int position);

	}

	private void initData() {

	}
	/**
	 * Lets clearCommentSelect be run from a Handler.
	 */
	private class ClearSelectRunnable implements Runnable {

		@Override
		public void run() {
			clearCommentSelect();
		}
	}

	/**
	 * Copies the replies, vote counts, vote state and reply count from the comment extra onto the
	 * row at the position extra (0 when missing). The main adapter is used whenever it exists, and
	 * the hot adapter only otherwise. Fields are copied onto the existing object, so the adapter
	 * keeps its instance. requestCode is not read.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			//二级评论数据回传更新
			CommentItemInfo.CommentInfo commentInfo = (CommentItemInfo.CommentInfo) data.getSerializableExtra("comment");
			int position = data.getIntExtra("position", 0);
			if(mCommentAdapter!=null){
				CommentItemInfo.CommentInfo commentInfo1 = (CommentItemInfo.CommentInfo) mCommentAdapter.getItem(position);
				commentInfo1.newsSecondCommentDtoList=commentInfo.newsSecondCommentDtoList;
				commentInfo1.agreeNumber=commentInfo.agreeNumber;
				commentInfo1.disAgreeNumber=commentInfo.disAgreeNumber;
				commentInfo1.agreeOrDisagree=commentInfo.agreeOrDisagree;
				commentInfo1.replyNumber=commentInfo.replyNumber;
				mCommentAdapter.notifyDataSetChanged();
			}else if(mHotCommentAdapter!=null){
				CommentItemInfo.CommentInfo commentInfo1 = (CommentItemInfo.CommentInfo) mHotCommentAdapter.getItem(position);
				commentInfo1.newsSecondCommentDtoList=commentInfo.newsSecondCommentDtoList;
				commentInfo1.agreeNumber=commentInfo.agreeNumber;
				commentInfo1.disAgreeNumber=commentInfo.disAgreeNumber;
				commentInfo1.agreeOrDisagree=commentInfo.agreeOrDisagree;
				commentInfo1.replyNumber=commentInfo.replyNumber;
				mHotCommentAdapter.notifyDataSetChanged();
			}

		}
	}
	/**
	 * On RESULT_OK, replaces the hot comments with the list returned under hotComment, passing it
	 * through setHotCommentView.
	 */
	public void onActivityResult(int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {

			ArrayList<CommentItemInfo.CommentInfo> hotCommentList= (ArrayList<CommentItemInfo.CommentInfo>)data.getSerializableExtra("hotComment");
			setHotCommentView(hotCommentList);

		}
	}
	/**
	 * Clears the shared draft and cancels every request handle still held in mMessages. It also
	 * drops the selected view and removes pending handler work, including any queued reward
	 * request.
	 */
	public void onDestroy(){

		CommentEditDialog.sCommentText=null;
		for(HttpMessage message:mMessages){
			if(message!=null)
				message.cancle();
		}
		mCurSelectedComment = null;
		mHandler.removeCallbacksAndMessages(null);
		mHandlerReward.removeCallbacks(requestRewardRunable);

	}

}
