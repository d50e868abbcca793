/*
 * Screen with two entries. Help opens BannerWebViewActivity on the common web URL tagged Question.
 * Feedback opens the feedback SDK's screen and attaches the member's nickname and ID as extra
 * info.
 */
package com.lansara.weitaomi.ui.center.activity.help;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.base.BaseAppActivity;
import com.lansara.weitaomi.ui.center.activity.model.variable.WebUrlUtils;
import com.lansara.weitaomi.ui.home.activity.BannerWebViewActivity;

import org.json.JSONObject;

public class HelpAndFeedbackActivity extends BaseAppActivity implements View.OnClickListener {
	@Override
	protected int setRes() {
		return R.layout.activity_help_and_feedback;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		findViewById(R.id.message_back_pre).setOnClickListener(this);
		((TextView) findViewById(R.id.message_title)).setText("帮助与反馈");
		findViewById(R.id.help).setOnClickListener(this);
		findViewById(R.id.feedback).setOnClickListener(this);
	}

	/**
	 * Nothing is loaded; the screen's content is fixed.
	 */
	@Override
	protected void setData() {

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.message_back_pre:
				finish();
				break;
			case R.id.help:
				Intent intent = new Intent();
				intent.setClass(this, BannerWebViewActivity.class);
				// If the URL lookup throws, the error is only printed and the web screen starts
				// without messageShowUrl.
				try {
					intent.putExtra("messageShowUrl", WebUrlUtils.getInstances().getCommonWebUrlWithTag("Question"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				startActivity(intent);
				break;
			case R.id.feedback:
				//开启反馈界面
				FeedbackAPI.openFeedbackActivity();
				// Extra info is set after the feedback screen is opened; a JSON error is printed
				// and the screen stays open without it.
				JSONObject object = new JSONObject();
				try {
					object.put("昵称", UserModel.NEW_MEMBERNAME);
					object.put("ID", UserModel.NEW_ID);
					FeedbackAPI.setAppExtInfo(object);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
		}
	}
}
