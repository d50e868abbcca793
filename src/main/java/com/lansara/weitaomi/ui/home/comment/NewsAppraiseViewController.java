/*
 * Builds a rating panel for a news list: it inflates a three-choice view (like, general, unlike),
 * fills it from a NewsComment's stored vote and counts, and adds it as a ListView header. The
 * constructor does all the set-up, so the panel is attached as soon as the controller exists. A
 * click on an icon sends a rate request only while no vote is stored and the user is logged in,
 * and shows a login prompt if not logged in. On a successful reply the panel is redrawn with the
 * chosen count raised by one. The vote is also written back into the shared NewsComment, which
 * blocks any further votes.
 */
package com.lansara.weitaomi.ui.home.comment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.bean.NewsComment;
import com.lansara.weitaomi.bean.message.Messages;
import com.lansara.weitaomi.remote.http.HttpCallback;
import com.lansara.weitaomi.remote.http.HttpCreater;
import com.lansara.weitaomi.remote.http.HttpError;
import com.lansara.weitaomi.remote.http.HttpMessage;
import com.lansara.weitaomi.ui.center.activity.model.actionUtil.SkipWithActionUtils;
import com.lansara.weitaomi.ui.center.activity.newslogin.LoginActivity;
import com.lansara.weitaomi.utils.JsonUtils;
import com.lansara.weitaomi.utils.ViewUtils;
import com.lansara.weitaomi.utils.dialog.DialogUtils;

import java.util.HashMap;

public class NewsAppraiseViewController {
	private final LayoutInflater mInflater;

	private final Activity mContext;
	private final ListView listView;

	private View mRelateNewsView;
	private TextView mRateTitle;
	private ImageView mRateLikeIv;
	private TextView mRateLikeTv;
	private ImageView mRateGeneralIv;
	private TextView mRateGeneralTv;
	private ImageView mRateUnLikeIv;
	private TextView mRateUnLikeTv;
	/**
	 * Holds the HttpMessage returned by the latest rate request in slot 0; each new request
	 * overwrites it.
	 */
	private HttpMessage mMessage[] = new HttpMessage[1];

	private final String mGroupId;
	private NewsComment mCommentInfo;

	/**
	 * info must be non-null because initWidget reads its vote and counts at once, before the
	 * constructor returns.
	 */
	public NewsAppraiseViewController(Activity context, ListView listView, String id, NewsComment info) {
		this.listView = listView;
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.mGroupId = id;
		this.mCommentInfo = info;
		loadNewsAppraiseData();
	}

	private void loadNewsAppraiseData() {
		initWidget();
	}

	// flag: 1 = like, 2 = unlike, 3 = general
	private void requestNewsRate(final int flag) {
		// The request carries the flag as a string, so a general vote (flag 3) sends operateStatus
		// "3"; operateType is always "0".
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("group_id", mGroupId);
		params.put("operateStatus", String.valueOf(flag));
		params.put("operateType", "0");
		mMessage[0] = HttpCreater.collectNewsItem(params, new HttpCallback<Messages.REQUEST_JUDGE,
				Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>() {
			@Override
			public void onCompleted(Messages.REQUEST_JUDGE bean, Messages.REQUEST_ERROR_MESSGAE error,
									Messages.REQUEST_ERROR_FOUR_MESSGAE rizeError, HttpError err) {
				// Only a reply whose data is true changes the panel; a null or false data leaves
				// it untouched.
				if (bean != null) {
					if ((bean.data != null) && bean.data.booleanValue()) {
						mRateTitle.setText(mContext.getString(R.string.news_user_already_rate));
						mRateTitle.setTextColor(0xff994e31);
						// The chosen icon gets its disabled image and the other two get their
						// selector image; for flag 2, unlike becomes unlike_disable while like and
						// general become selectors.
						mRateLikeIv
								.setImageResource(flag == 1 ? R.mipmap.like_disable : R.mipmap.like_selector);
						mRateGeneralIv
								.setImageResource(flag == 3 ? R.mipmap.general_disable : R.mipmap.general_selector);
						mRateUnLikeIv
								.setImageResource(flag == 2 ? R.mipmap.unlike_disable : R.mipmap.unlike_selector);
						// The stored counts are not changed; only the shown text adds one to the
						// chosen count. For example, with agreeNumber 7 and flag 1, the label
						// reads "喜欢 8" while agreeNumber stays 7.
						if (flag == 1) {
							mRateLikeTv.setText("喜欢 " + (mCommentInfo.agreeNumber + 1));
							mRateUnLikeTv.setText("不喜欢 " + mCommentInfo.disagreeNumber);
							mRateGeneralTv.setText("一般 " + mCommentInfo.middleIdeaNumber);
						} else if (flag == 2) {
							mRateLikeTv.setText("喜欢 " + mCommentInfo.agreeNumber);
							mRateUnLikeTv.setText("不喜欢 " + (mCommentInfo.disagreeNumber + 1));
							mRateGeneralTv.setText("一般 " + mCommentInfo.middleIdeaNumber);
						} else if (flag == 3) {
							mRateLikeTv.setText("喜欢 " + mCommentInfo.agreeNumber);
							mRateUnLikeTv.setText("不喜欢 " + mCommentInfo.disagreeNumber);
							mRateGeneralTv.setText("一般 " + (mCommentInfo.middleIdeaNumber + 1));
						}
						mRateLikeTv.setTextColor(0xff994e31);
						mRateGeneralTv.setTextColor(0xff994e31);
						mRateUnLikeTv.setTextColor(0xff994e31);
						// Storing the flag makes every click handler's agreeOrDisagree == 0 check
						// fail, so later clicks do nothing.
						mCommentInfo.agreeOrDisagree = flag;
					}
				}
				// The error objects are checked separately from bean. Only code "04" shows a
				// toast, and only code "05" passes the serialized error data to getRemind; any
				// other code is ignored.
				if (rizeError != null) {
					if (rizeError.errorCode.equals("04")) {
						ViewUtils.showToast(mContext, rizeError.message, Toast.LENGTH_SHORT);
					}
				}
				if (error != null) {
					if (error.errorCode.equals("05")) {
						SkipWithActionUtils.getRemind(JsonUtils.toJson(error.data), mContext, error.message);
					}
				}
			}

		});
	}

	private void initWidget() {
		// The view is inflated with no parent because addHeaderView attaches it to the list at the
		// end of this method.
		this.mRelateNewsView = mInflater.inflate(R.layout.news_appraise, null);
		this.mRateTitle = (TextView) mRelateNewsView.findViewById(R.id.rate_title);
		this.mRateLikeIv = (ImageView) mRelateNewsView.findViewById(R.id.rate_like_iv);
		this.mRateLikeTv = (TextView) mRelateNewsView.findViewById(R.id.rate_like_tv);
		this.mRateGeneralIv = (ImageView) mRelateNewsView.findViewById(R.id.rate_general_iv);
		this.mRateGeneralTv = (TextView) mRelateNewsView.findViewById(R.id.rate_general_tv);
		this.mRateUnLikeIv = (ImageView) mRelateNewsView.findViewById(R.id.rate_unlike_iv);
		this.mRateUnLikeTv = (TextView) mRelateNewsView.findViewById(R.id.rate_unlike_tv);

		// A vote of 0 means not yet rated and gives the normal icons. A matching vote gives the
		// disabled icon, and any other vote gives the selector icon. For example, a vote of 3
		// gives like_selector, unlike_selector and general_disable.
		mRateLikeIv.setImageResource(mCommentInfo.agreeOrDisagree == 1 ? R.mipmap.like_disable :
				(mCommentInfo.agreeOrDisagree == 0 ? R.mipmap.like_normal : R.mipmap.like_selector));
		mRateUnLikeIv.setImageResource(mCommentInfo.agreeOrDisagree == 2 ? R.mipmap.unlike_disable :
				(mCommentInfo.agreeOrDisagree == 0 ? R.mipmap.unlike_normal : R.mipmap.unlike_selector));
		mRateGeneralIv.setImageResource(mCommentInfo.agreeOrDisagree == 3 ? R.mipmap.general_disable :
				(mCommentInfo.agreeOrDisagree == 0 ? R.mipmap.general_normal : R.mipmap.general_selector));
		mRateTitle.setText(mCommentInfo.agreeOrDisagree == 0 ? mContext.getString(R.string.news_rate_title)
				: mContext.getString(R.string.news_user_already_rate));
		// Grey marks an unrated panel, and the brown colour marks a rated one; the success
		// callback uses the same brown.
		mRateTitle.setTextColor(mCommentInfo.agreeOrDisagree == 0 ? 0xffa0a0a0 : 0xff994e31);
		if (mCommentInfo.agreeOrDisagree == 0) {
			mRateLikeTv.setTextColor(0xffa0a0a0);
			mRateGeneralTv.setTextColor(0xffa0a0a0);
			mRateUnLikeTv.setTextColor(0xffa0a0a0);
		} else {
			mRateLikeTv.setTextColor(0xff994e31);
			mRateGeneralTv.setTextColor(0xff994e31);
			mRateUnLikeTv.setTextColor(0xff994e31);
		}
		// Counts are shown only after a vote exists; an unrated panel shows bare labels.
		if (mCommentInfo.agreeOrDisagree == 0) {
			mRateLikeTv.setText("喜欢");
			mRateGeneralTv.setText("一般");
			mRateUnLikeTv.setText("不喜欢");
		} else {
			mRateLikeTv.setText("喜欢 " + mCommentInfo.agreeNumber);
			mRateGeneralTv.setText("一般 " + mCommentInfo.middleIdeaNumber);
			mRateUnLikeTv.setText("不喜欢 " + mCommentInfo.disagreeNumber);
		}
		// The like icon sends flag 1; the general and unlike handlers below send 3 and 2, matching
		// the flag codes of requestNewsRate.
		mRateLikeIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCommentInfo.agreeOrDisagree == 0) {
					// UserModel.IS_LOGIN is read at click time, so logging in elsewhere takes
					// effect on the next click without rebuilding the panel.
					if (!UserModel.IS_LOGIN) {
						DialogUtils.showBaseDialog(mContext, "温馨提示", mContext.getString(R.string.news_user_login_rate),
								"去登录", "取消",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Only the negative button just closes the
										// dialog; any other button opens the login screen.
										if (which == DialogInterface.BUTTON_NEGATIVE) {
											dialog.dismiss();
										} else {
											// Opening the login screen does not send the vote;
											// after logging in, the user must click the icon
											// again.
											mContext.startActivity(new Intent(mContext, LoginActivity.class));
										}
									}

								});
					} else {
						requestNewsRate(1);
					}
				}
			}
		});
		mRateGeneralIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCommentInfo.agreeOrDisagree == 0) {
					if (!UserModel.IS_LOGIN) {
						DialogUtils.showBaseDialog(mContext, "温馨提示", mContext.getString(R.string.news_user_login_rate),
								"去登录", "取消",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										if (which == DialogInterface.BUTTON_NEGATIVE) {
											dialog.dismiss();
										} else {
											mContext.startActivity(new Intent(mContext, LoginActivity.class));
										}
									}

								});
					} else {
						requestNewsRate(3);
					}
				}
			}
		});
		mRateUnLikeIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCommentInfo.agreeOrDisagree == 0) {
					if (!UserModel.IS_LOGIN) {
						DialogUtils.showBaseDialog(mContext, "温馨提示", mContext.getString(R.string.news_user_login_rate),
								"去登录", "取消",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										if (which == DialogInterface.BUTTON_NEGATIVE) {
											dialog.dismiss();
										} else {
											mContext.startActivity(new Intent(mContext, LoginActivity.class));
										}
									}

								});
					} else {
						requestNewsRate(2);
					}
				}
			}
		});
		// The header is added only after all views are found and all listeners are set, so the
		// panel is complete when the list first shows it.
		listView.addHeaderView(mRelateNewsView);
	}
}
