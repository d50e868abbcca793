/*
 * Shows three score totals fetched from "getScoreFixed" when the screen opens. It also routes to
 * the recharge screen, the shop activity, the income-expenditure detail list and
 * CanWithdrawalActivity. sendNetRequest shows a loading dialog and writes the formatted totals
 * into the text views found by initView, so initView must run before it. Recharge is started for a
 * result; when it returns, OnActvitResult decides whether to run a callback that repeats the same
 * request so the totals are current.
 */
package com.lansara.weitaomi.ui.center.activity.grossassets;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.AppVariable;
import com.lansara.weitaomi.bean.ScoreFixedInfo;
import com.lansara.weitaomi.bean.message.AppInfo;
import com.lansara.weitaomi.ui.base.GestureActivity;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.OnActvitResult;
import com.lansara.weitaomi.ui.center.activity.model.dialog.LoadingDialog;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.utils.StatusBarUtil;

import java.text.DecimalFormat;

public class GeneralAssetsActivity extends GestureActivity implements View.OnClickListener {


	private TextView mDetail;
	private TextView mGeneralAssets;
	private TextView mCanWithdraw;
	private TextView mImpendDraw;
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_general_assets);
		initView();
		setListeners();
		sendNetRequest();
	}

	@Override
	protected void setStatusBar() {
		// Replaces the base class's status bar hook with this screen's own colour.
		StatusBarUtil.setColor(this, 0xffffdc52, 30);
	}

	private void sendNetRequest(){
		HttpRequest.request("getScoreFixed",2,new LoadingDialog(this),NET_TYPE.GET,this,new HttpCallBack<BaseResult<ScoreFixedInfo>>() {
			@Override
			public void onSucceed(BaseResult<ScoreFixedInfo> message) {
				// The pattern has no grouping, and the 0 before the point keeps a leading zero:
				// 0.5 shows as "0.50" and 1234.5 as "1234.50".
				DecimalFormat decimalFormat = new DecimalFormat("##0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
				mCanWithdraw.setText(decimalFormat.format(message.data.avaliableScore));//format 返回的是字符串
				mImpendDraw.setText(decimalFormat.format(message.data.inValidScore));
				mGeneralAssets.setText(decimalFormat.format(message.data.memberScore));
			}
		});
	}

	private void setListeners() {
		// Every clickable view here is sent to onClick below.
		findViewById(R.id.rl_recharge).setOnClickListener(this);
		findViewById(R.id.rl_withdraw).setOnClickListener(this);
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.mRightWithdraw).setOnClickListener(this);
		mDetail.setOnClickListener(this);
	}

	private void initView() {
		TextView title = (TextView) findViewById(R.id.centerTitle);
		title.setText(R.string.generalAssetsTitle);
		title.setTextColor(0xff994e31);
		// The header's right-hand text view is turned into a visible link to the detail list;
		// onClick matches it by its id, tv_summit.
		mDetail = (TextView) findViewById(R.id.tv_summit);
		mDetail.setText(R.string.detail);
		mDetail.setTextColor(0xff994e31);
		mDetail.setVisibility(View.VISIBLE);
		mGeneralAssets = (TextView) findViewById(R.id.mGeneralAssets);
		mCanWithdraw = (TextView) findViewById(R.id.mCanWithdraw);
		mImpendDraw = (TextView) findViewById(R.id.mImpendDraw);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_recharge:
			Intent intent = new Intent();
			intent.setClass(this, RechargeActivity.class);
			// Started for a result so that onActivityResult can refetch the totals after a
			// recharge.
			startActivityForResult(intent, AppVariable.ACTION_USER_TOTAL_SOURCE);
			break;
		case R.id.rl_withdraw:
			// ACT_SHOP holds the activity class opened here.
			startActivity(new Intent(this, AppInfo.ACT_SHOP));
			break;
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_summit:
			Intent intent2 = new Intent();
			intent2.setClass(this, IncomeExpenditureDetailActivity.class);
			startActivity(intent2);
			break;
		case R.id.mRightWithdraw:
			Intent intent3 = new Intent();
			intent3.setClass(this, CanWithdrawalActivity.class);
			startActivity(intent3);
			break;
		}
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request and result codes go to OnActvitResult, which decides whether to call back;
		// the callback refetches the totals.
		OnActvitResult.onResult(this, requestCode, resultCode, new OnActvitResult.ResultCallBack() {
			@Override public void call() {
				sendNetRequest();
			}
		});
	}
}
