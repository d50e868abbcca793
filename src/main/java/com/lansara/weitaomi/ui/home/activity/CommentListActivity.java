/*
 * Shows one comment together with its paged replies, and lets the viewer vote on that comment and
 * add replies. onCreate reads the parent comment, its list position and a hot flag from the
 * launching intent, then starts an initial load (replyType "3") that fills the list with the
 * parent as row 0 and its replies below it. Scrolling to the last row requests the next page
 * (replyType "2") and appends it. mPageIndex, isLoadingMore and isNoMoreUpData are the state these
 * loads share. On finish, up to three displayed replies are copied back into the parent comment,
 * which is returned to the caller together with its position.
 */
package com.lansara.weitaomi.ui.home.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.bean.CommentItemInfo;
import com.lansara.weitaomi.bean.message.Messages;
import com.lansara.weitaomi.remote.http.HttpCallback;
import com.lansara.weitaomi.remote.http.HttpCreater;
import com.lansara.weitaomi.remote.http.HttpError;
import com.lansara.weitaomi.remote.http.HttpMessage;
import com.lansara.weitaomi.ui.base.BaseActivity;
import com.lansara.weitaomi.ui.center.activity.newslogin.LoginActivity;
import com.lansara.weitaomi.ui.home.SecondCommentAdapter;
import com.lansara.weitaomi.ui.home.comment.CommentViewController;
import com.lansara.weitaomi.utils.ViewUtils;
import com.lansara.weitaomi.utils.widget.NewsLoadingLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class CommentListActivity extends BaseActivity implements View.OnClickListener, CommentViewController.CommentListCallback {
    /**
     * Request code for every login launch from this screen; onActivityResult shows a toast only
     * for this code with RESULT_OK.
     */
    private static final int REQUEST_LOGIN = 3009;
    private RecyclerView mCommentReplyList;
    private NewsLoadingLayout mLoadingLayout;
    private SecondCommentAdapter mAdapter;
    private CommentViewController mCommentViewController;
    /**
     * Selects the id that identifies the reply thread: commentFirstId when true, the comment's own
     * id when false.
     */
    private boolean misHot;
    /**
     * Slot 0 holds the latest reply-list request and slot 1 the latest vote request; each new
     * request overwrites its slot.
     */
    private HttpMessage[] mMessages = new HttpMessage[2];
    private CommentItemInfo.CommentInfo mParentCommentInfo;
    /**
     * Row index supplied by the caller; finish returns it unchanged next to the updated comment.
     */
    private int position;
    /**
     * Next page to request when loading more. It is 1 for the first load. A non-empty initial load
     * sets it to 2, and each non-empty appended page adds 1, so after the first load and one
     * append it is 3.
     */
    public int mPageIndex = 1;
    private LayoutInflater mInflater;
    private boolean mLastItemVisible;
    /**
     * Blocks further load-more requests from scroll events until the pending response arrives.
     */
    private boolean isLoadingMore;
    /**
     * Set when an append response has a null reply list, which stops load-more; a non-empty
     * initial load clears it again.
     */
    private boolean isNoMoreUpData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_list);
        mInflater = LayoutInflater.from(this);
        Intent intent = getIntent();
        // Later code dereferences this without a null check, so the "comment" extra must be
        // present.
        mParentCommentInfo = (CommentItemInfo.CommentInfo) intent.getSerializableExtra("comment");
        position = intent.getIntExtra("position", 0);
        misHot = intent.getBooleanExtra("isHot", false);
        initCommentView();
    }

    private void initCommentView() {
        findViewById(R.id.message_back_pre).setOnClickListener(this);
        ((TextView) findViewById(R.id.message_title)).setText("回复详情");
        mCommentReplyList = (RecyclerView) findViewById(R.id.recycler_view);
        mLoadingLayout = (NewsLoadingLayout) findViewById(R.id.loading_layout);
        // The logo's drawable must be an AnimationDrawable, or this cast throws.
        AnimationDrawable loadingDrawable = (AnimationDrawable) (((ImageView) mLoadingLayout.findViewById(R.id.img_detail_loading_logo)).getDrawable());
        loadingDrawable.start();
        // The controller is given this activity, which implements
        // CommentViewController.CommentListCallback.
        mCommentViewController = new CommentViewController(this, null, null);
        if (mAdapter == null)
            mAdapter = mCommentViewController.createSecondCommentAdapter();
        // With no item animator, the row insert in onUpdateSecondComment2 and the list changes
        // after loads appear without animation.
        mCommentReplyList.setItemAnimator(null);
        mCommentReplyList.setOverScrollMode(android.view.View.OVER_SCROLL_NEVER);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mAdapter.setDelete(false);
        // Lets the adapter send a logged-out user to the login screen, using the same request code
        // as startParentReply.
        mAdapter.setSecondCommentViewLoginCallback(new SecondCommentAdapter.SecondCommentViewLoginCallback() {
            @Override
            public void isLogin() {
                startActivityForResult(new Intent(CommentListActivity.this, LoginActivity.class), REQUEST_LOGIN);
            }
        });
        mCommentReplyList.setLayoutManager(layoutManager);
        mCommentReplyList.setHasFixedSize(true);
        mCommentReplyList.setAdapter(mAdapter);
        mCommentReplyList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                //判断是否滚动到底部
                mLastItemVisible = (layoutManager.findLastVisibleItemPosition() == (mAdapter.getItemCount() - 1));
                // The count check is needed: with an empty adapter, findLastVisibleItemPosition
                // returns -1 (NO_POSITION) and getItemCount() - 1 is also -1, so the bottom test
                // alone would trigger a load.
                if (mLastItemVisible && mAdapter.getItemCount() > 0) {
                    if (!isLoadingMore && !isNoMoreUpData) {
                        // Requests page mPageIndex as an append; the flag set just after keeps
                        // further scroll events from sending duplicate requests.
                        requestCommentList(false, "2");
                        isLoadingMore = true;
                    }
                }
            }
        });
        // The initial load runs with mPageIndex at 1 and isDown true, so its result replaces the
        // list rather than extending it.
        requestCommentList(true, "3");
    }

    private void requestCommentList(final boolean isDown, String replyType) {
        // For an append, the adapter's no-more-data state is cleared first, unless the end has
        // already been reached.
        if (!isDown) {
            if (!isNoMoreUpData)
                mAdapter.setNoMoreData(false);
        }
        HashMap<String, String> mMap = new HashMap<>();
        Log.e("mParentCommentInfo", "" + misHot);
        Log.e("requestId", mParentCommentInfo.id + "----" + mParentCommentInfo.commentFirstId + "--" + mPageIndex);
        // The thread id is sent as a string made by concatenating the number with "".
        mMap.put("commentFirstId", (misHot ? mParentCommentInfo.commentFirstId : mParentCommentInfo.id) + "");
        mMap.put("pageIndex", mPageIndex + "");
        mMessages[0] = HttpCreater.requestSecondCommentListMessage(replyType, mMap, new HttpCallback<Messages.SECOND_COMMENTS, Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>() {
            @Override
            public void onCompleted(Messages.SECOND_COMMENTS secondCommentInfo, Messages.REQUEST_ERROR_MESSGAE errorMessgae, Messages.REQUEST_ERROR_FOUR_MESSGAE errorFourMessgae, HttpError error) {
                // Cleared on every response, including errors and empty pages, so the next scroll
                // to the bottom can try again.
                isLoadingMore = false;
                if (null != secondCommentInfo && null != secondCommentInfo.data) {
                    if (secondCommentInfo.data.newsSecondCommentDtoList != null) {
                        // An empty page changes nothing: the page index stays the same, the
                        // loading layout is not touched and the end flag is not set. Only a null
                        // reply list marks the end.
                        if (secondCommentInfo.data.newsSecondCommentDtoList.list.size() > 0) {
                            if (isDown) {
                                showCommentView();
                                // The parent row is built from the response's newsCommentDto, not
                                // from the intent's comment, so it shows the server's counts and
                                // vote state.
                                CommentItemInfo.SecondCommentInfo mParentSecondCommentInfo = new CommentItemInfo.SecondCommentInfo();
                                mParentSecondCommentInfo.imageUrl = secondCommentInfo.data.newsCommentDto.imageUrl;
                                mParentSecondCommentInfo.memberName = secondCommentInfo.data.newsCommentDto.memberName;
                                mParentSecondCommentInfo.createTime = secondCommentInfo.data.newsCommentDto.createTime;
                                mParentSecondCommentInfo.memberAddress = secondCommentInfo.data.newsCommentDto.memberAddress;
                                mParentSecondCommentInfo.comment = secondCommentInfo.data.newsCommentDto.comment;
                                mParentSecondCommentInfo.agreeOrDisagree = secondCommentInfo.data.newsCommentDto.agreeOrDisagree;
                                mParentSecondCommentInfo.agreeNumber = secondCommentInfo.data.newsCommentDto.agreeNumber;
                                mParentSecondCommentInfo.disAgreeNumber = secondCommentInfo.data.newsCommentDto.disAgreeNumber;
                                mParentSecondCommentInfo.rank = secondCommentInfo.data.newsCommentDto.rank;
                                mParentSecondCommentInfo.id = secondCommentInfo.data.newsCommentDto.id;
                                mParentSecondCommentInfo.memberNewsInfoDto = secondCommentInfo.data.newsCommentDto.memberNewsInfoDto;
                                mParentSecondCommentInfo.commentReplyType = CommentItemInfo.LayoutCommentType.TYPE_SECOND_PARENT;
                                ArrayList<CommentItemInfo.SecondCommentInfo> secondCommentInfos = secondCommentInfo.data.newsSecondCommentDtoList.list;
                                // The parent goes in at index 0, so replies start at row 1. The
                                // loop below starts at 1 to keep the parent's row type, and finish
                                // and onUpdateSecondComment2 both depend on this layout.
                                secondCommentInfos.add(0, mParentSecondCommentInfo);
                                for (int i = 1; i < secondCommentInfos.size(); i++) {
                                    CommentItemInfo.SecondCommentInfo secondCommentInfo1 = secondCommentInfos.get(i);
                                    // A reply that names a target member gets
                                    // TYPE_SECOND_FORM_MYSELF; every other reply gets
                                    // TYPE_SECOND_FORM_PARENT.
                                    secondCommentInfo1.commentReplyType = !TextUtils.isEmpty(secondCommentInfo1.targetMemberName) ?
                                            CommentItemInfo.LayoutCommentType.TYPE_SECOND_FORM_MYSELF : CommentItemInfo.LayoutCommentType.TYPE_SECOND_FORM_PARENT;
                                }
                                mAdapter.resetCommentList(secondCommentInfos, -1, true);
                                // A fresh initial load makes load-more available again, even after
                                // the end was reached.
                                if (isNoMoreUpData) {
                                    isNoMoreUpData = false;
                                }
                                // Page 1 is now on screen, so the next append asks for page 2.
                                mPageIndex = 2;

                            } else {
                                // The index advances only when a non-empty page arrives, so a
                                // failed request is retried with the same page number.
                                mPageIndex++;
                                for (int i = 0; i < secondCommentInfo.data.newsSecondCommentDtoList.list.size(); i++) {
                                    CommentItemInfo.SecondCommentInfo secondCommentInfo1 = secondCommentInfo.data.newsSecondCommentDtoList.list.get(i);
                                    secondCommentInfo1.commentReplyType = !TextUtils.isEmpty(secondCommentInfo1.targetMemberName) ?
                                            CommentItemInfo.LayoutCommentType.TYPE_SECOND_FORM_MYSELF : CommentItemInfo.LayoutCommentType.TYPE_SECOND_FORM_PARENT;
                                }
                                // Appended replies receive the same row-type rule as in the
                                // initial load, and no parent row is added.
                                mAdapter.appendList(secondCommentInfo.data.newsSecondCommentDtoList.list);
                            }
                        }
                    } else {
                        // A null reply list on the initial load leaves the loading layout
                        // unchanged; only an append marks the end of the data.
                        if (!isDown) {
                            mAdapter.setNoMoreData(true);
                            isNoMoreUpData = true;
                        }
                    }
                }
                // This check runs separately from the data branch above. Retrying resets the page
                // to 1 and repeats the initial load, which replaces the list.
                if (null != errorFourMessgae) {
                    mLoadingLayout.onError(R.string.detail_no_connet_network, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mPageIndex = 1;
                            requestCommentList(true, "3");
                        }
                    });
                }
            }
        });
    }

    /**
     * Hides the loading layout and shows the list; the only call here is after a non-empty initial
     * load.
     */
    public void showCommentView() {
        mLoadingLayout.onSuccess();
        mCommentReplyList.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_back_pre:
                finish();
                break;

        }
    }

    public void startParentReply() {
        // A logged-out viewer is sent to login; a logged-in viewer gets the reply editor for the
        // parent comment.
        if (!UserModel.IS_LOGIN) {
            startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_LOGIN);
        } else {
            if (null != mCommentViewController)
                mCommentViewController.showCommentEdit(mParentCommentInfo, null);
        }

    }

    /**
     * Toggles the viewer's vote on the parent comment. isCai true is an oppose tap and false a
     * support tap. agreeOrDisagree is 0 for none, 1 for support and 2 for oppose. Tapping the
     * active vote clears it, and tapping the other one switches it. Example: state 1 with 5 agrees
     * and 2 disagrees, then an oppose tap, gives state 2 with 4 and 3.
     */
    public void commentZanWithCai(final ImageView mItemZanIconImageView, final TextView mItemZanTextView, final ImageView mItemCaiIconImageView, final TextView mItemCaiTextView, boolean isCai) {
        if (isCai) {
            if (mParentCommentInfo.agreeOrDisagree == 2) {
                //点击之前是oppose状态
                mParentCommentInfo.agreeOrDisagree = 0;
                mParentCommentInfo.disAgreeNumber--;
                mItemCaiIconImageView.setImageResource(R.mipmap.icon_oppose_normal);
                mItemCaiTextView.setTextColor(0XFFC5C5C5);

            } else if (mParentCommentInfo.agreeOrDisagree == 1) {
                // 点击之前是support状态
                mParentCommentInfo.agreeOrDisagree = 2;
                mParentCommentInfo.agreeNumber--;
                mParentCommentInfo.disAgreeNumber++;
                mItemCaiIconImageView.setImageResource(R.mipmap.icon_oppose_disable);
                mItemZanIconImageView.setImageResource(R.mipmap.icon_support_normal);
                mItemCaiTextView.setTextColor(0XFFFFC320);
                mItemZanTextView.setTextColor(0XFFC5C5C5);
            } else {
                // 点击之前是normal状态
                mParentCommentInfo.agreeOrDisagree = 2;
                mParentCommentInfo.disAgreeNumber++;
                mItemCaiIconImageView.setImageResource(R.mipmap.icon_oppose_disable);
                mItemCaiTextView.setTextColor(0XFFFFC320);
                mItemZanTextView.setTextColor(0XFFC5C5C5);
            }
        } else {
            if (mParentCommentInfo.agreeOrDisagree == 1) {
                //点击之前是support状态
                mParentCommentInfo.agreeOrDisagree = 0;
                mParentCommentInfo.agreeNumber--;
                mItemZanIconImageView.setImageResource(R.mipmap.icon_support_normal);
                mItemZanTextView.setTextColor(0XFFC5C5C5);
            } else if (mParentCommentInfo.agreeOrDisagree == 2) {
                // 点击之前是oppose状态
                mParentCommentInfo.agreeOrDisagree = 1;
                mParentCommentInfo.agreeNumber++;
                mParentCommentInfo.disAgreeNumber--;
                mItemCaiIconImageView.setImageResource(R.mipmap.icon_oppose_normal);
                mItemZanIconImageView.setImageResource(R.mipmap.icon_support_disable);
                mItemZanTextView.setTextColor(0XFFFF6252);
                mItemCaiTextView.setTextColor(0XFFC5C5C5);
            } else {
                // 点击之前是normal状态
                mParentCommentInfo.agreeOrDisagree = 1;
                mParentCommentInfo.agreeNumber++;
                mItemZanIconImageView.setImageResource(R.mipmap.icon_support_disable);
                mItemZanTextView.setTextColor(0XFFFF6252);
                mItemCaiTextView.setTextColor(0XFFC5C5C5);
            }
        }

        // Counts above 99 are capped for display, so 100 shows as "99+" and 99 shows as "99".
        mItemZanTextView.setText(mParentCommentInfo.agreeNumber > 99 ? "99+" : (mParentCommentInfo.agreeNumber + ""));
        mItemCaiTextView.setText(mParentCommentInfo.disAgreeNumber > 99 ? "99+" : (mParentCommentInfo.disAgreeNumber + ""));
        // 动画作用于被点击的图标
        final ImageView finalAnimationIcon = isCai ? mItemCaiIconImageView : mItemZanIconImageView;
        // The tapped icon cannot be clicked until its pulse ends, when onAnimationEnd makes it
        // clickable again. This prevents a second toggle mid-animation.
        finalAnimationIcon.setClickable(false);

        // Scales the icon to 1.5x over 500 ms, then reverses once, so the icon returns to normal
        // size after 1000 ms.
        ObjectAnimator animator2 = ObjectAnimator.ofPropertyValuesHolder(finalAnimationIcon,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1.5f), PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.5f));
        animator2.setDuration(500);
        animator2.setRepeatMode(ObjectAnimator.REVERSE);
        animator2.setRepeatCount(1);
        animator2.start();
        animator2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                finalAnimationIcon.setClickable(true);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

            @Override
            public void onAnimationPause(Animator animator) {

            }

            @Override
            public void onAnimationResume(Animator animator) {

            }
        });


        HashMap<String, String> mMap = new HashMap<String, String>();
        // Sends the state after the toggle, so a cleared vote is sent as 0.
        mMap.put("agreeOrDisagree", String.valueOf(mParentCommentInfo.agreeOrDisagree));  //1--点赞   2--点踩
        // Uses the comment's own id when it is non-zero and otherwise falls back to
        // commentFirstId.
        mMap.put("commentId", mParentCommentInfo.id != 0 ? String.valueOf(mParentCommentInfo.id) : String.valueOf(mParentCommentInfo.commentFirstId)); //针对于哪条评论点的赞
        mMap.put("flag", "1");
        // The response is only logged. The local counts and icons already changed above and are
        // not restored if the request fails.
        mMessages[1] = HttpCreater.requestCaiWithZanMessages(mMap, new HttpCallback<Messages.REQUEST_JUDGE, Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>() {
            @Override
            public void onCompleted(Messages.REQUEST_JUDGE REQUEST_JUDGE, Messages.REQUEST_ERROR_MESSGAE REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE REQUEST_ERROR_FOUR_MESSGAE, HttpError httpError) {
                if (null != REQUEST_JUDGE && null != REQUEST_JUDGE.data) {
                    Log.e("zanWithCaiState", String.valueOf(REQUEST_JUDGE.data));
                }
            }
        });
    }

    @Override
    public void onUpdateSecondComment2(CommentItemInfo.SecondCommentInfo secondCommentInfo2, int i) {
        // Row 1 is the slot just below the parent row at 0, so the newest reply is shown first.
        // The int argument is not used.
        mAdapter.displayChildList.add(1, secondCommentInfo2);
        mAdapter.notifyItemInserted(1);
        mCommentReplyList.scrollToPosition(1);
        mCommentReplyList.scrollTo(0, 1);
        // The new count reaches the caller through the comment returned in finish.
        mParentCommentInfo.replyNumber++;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other result codes and other request codes only reach the super call.
        switch (resultCode) {
            case RESULT_OK:
                if (REQUEST_LOGIN == requestCode) {
                    ViewUtils.showToast(this, R.string.login_success, Toast.LENGTH_SHORT);
                }
                break;

            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        // A result is set only when rows are displayed and the parent has a non-null reply list;
        // otherwise the activity closes without setting a result here.
        if (mAdapter.displayChildList.size() > 0 && mParentCommentInfo.newsSecondCommentDtoList != null) {
            mParentCommentInfo.newsSecondCommentDtoList.clear();
            // Row 0 is the parent, so rows 1 to 3 fill indexes 0 to 2. With 10 rows, rows 1, 2 and
            // 3 are copied; with 2 rows, only row 1 is copied.
            for (int i = 1; i < 4 && i < mAdapter.displayChildList.size(); i++) {
                CommentItemInfo.SecondCommentInfo info = mAdapter.displayChildList.get(i);
                mParentCommentInfo.newsSecondCommentDtoList.add(i - 1, info);
            }
            // The returned comment carries any vote and reply-count changes made on this screen,
            // keyed by the original position.
            setResult(RESULT_OK, new Intent().putExtra("comment", mParentCommentInfo).putExtra("position", position));
        }
        super.finish();
    }
}
