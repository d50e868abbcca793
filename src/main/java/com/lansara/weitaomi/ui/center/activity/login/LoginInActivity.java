/*
 * Login screen that checks the phone number and password locally and then posts them to the login
 * endpoint. On success it saves the returned user data, records the sign-in with the analytics
 * agent and finishes. initView must run before setListeners, because the listeners are attached to
 * fields that initView fills. A forgot-password link sets UserModel.REGISTER_OR_CHANGE_PASSWORD to
 * 1 and opens the verification-code screen. An eye icon switches the password field between masked
 * and plain text.
 */
package com.lansara.weitaomi.ui.center.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.bean.AppLoginInfo;
import com.lansara.weitaomi.ui.base.BaseActivity;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.SharedPreferencesUtil;
import com.lansara.weitaomi.ui.center.activity.model.dialog.LoadingDialog;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_CALLBACK;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.ui.center.activity.model.verification.PasswordUtil;
import com.lansara.weitaomi.ui.center.activity.model.verification.PhoneUtil;
import com.lansara.weitaomi.ui.center.activity.register.VerificationCodeActivity;
import com.lansara.weitaomi.utils.JsonUtils;
import com.lansara.weitaomi.utils.config.NewsConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

// 登录界面 注：登陆成功 返回 RESULT_OK
public class LoginInActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText mEtLoginPhone, //
			mEtLoginPassword;
	private ImageView mEye, mBack;
	/**
	 * When true, the next showEye call reveals the password and clears the flag; when false, the
	 * call masks the password and sets the flag.
	 */
	private boolean isShowEye = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_in);
		initView();
		// 为控件添加点击等动作
		setListeners();

	}

	private void setListeners() {
		mBack.setOnClickListener(this);
		findViewById(R.id.btnLogin).setOnClickListener(this);
		findViewById(R.id.tv_forgetPassword).setOnClickListener(this);
		mEye.setOnClickListener(this);
		mEtLoginPassword.addTextChangedListener(watcher);
	}

	// 初始化控件
	private void initView() {
		TextView mtv = (TextView) findViewById(R.id.centerTitle);
		mtv.setText(R.string.loginTitle);
		mtv.setVisibility(View.VISIBLE);
		// 获取控件
		mEtLoginPhone = (EditText) findViewById(R.id.et_loginPhone);
		mEtLoginPassword = (EditText) findViewById(R.id.et_loginPassword);
		mEye = (ImageView) findViewById(R.id.mEye);
		mBack = (ImageView) findViewById(R.id.iv_back);
	}

	// 登陆操作
	private void login() {
		// 登陆
		Map<String, String> params = new HashMap<String, String>();
		// Trimmed the same way as in the onClick checks, so the text that was validated is what
		// gets sent.
		params.put("mobileOrName", mEtLoginPhone.getText().toString().trim());
		params.put("password", mEtLoginPassword.getText().toString().trim());
		HttpRequest.request("login", 1, params, new LoadingDialog(this)
				.setmMessage(R.string.logging), NET_TYPE.POST, this,
				mCallBack);
	}

	// 点击事件处理
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			this.finish();
			break;
		case R.id.btnLogin: // 登陆
			// The request goes out only when both checks pass; otherwise nothing is sent from
			// here.
			if (PhoneUtil.verifyMobilePhoneNumber(mEtLoginPhone.getText()
					.toString().trim())
					&& PasswordUtil.verificationPassword(mEtLoginPassword
							.getText().toString().trim())) {
				login();
			}
			break;
		case R.id.tv_forgetPassword:
			// Set before the screen starts, since the flag lives in shared UserModel state rather
			// than in the intent.
			UserModel.REGISTER_OR_CHANGE_PASSWORD = 1;
			Intent intent = new Intent();
			intent.setClass(LoginInActivity.this, VerificationCodeActivity.class);
				startActivity(intent);//跳转到验证码界面
			break;
		case R.id.mEye:
			showEye();
			break;
		default:
			break;
		}
	}

	private void showEye() {
		// Trimmed length, used to put the cursor back at the end, since changing the
		// transformation method can move it.
		int index = mEtLoginPassword.getText().toString().trim().length();
		if (isShowEye) {
			// Revealing is skipped for an empty field, which stays masked with the flag still
			// true. For example, with the flag true and "abc" typed, the text shows plainly, the
			// eye icon is set, the flag turns false and the cursor goes to 3.
			if (index != 0) {
				isShowEye = !isShowEye;
				mEtLoginPassword
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
				mEye.setImageResource(R.mipmap.eye);
			}
		} else {
			isShowEye = !isShowEye;
			mEtLoginPassword
					.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
			mEye.setImageResource(R.mipmap.eye_no);
		}
		mEtLoginPassword.setSelection(index);
	}

	// 登陆 返回
	private NET_CALLBACK mCallBack = new HttpCallBack<BaseResult<AppLoginInfo>>() {
		@Override
		public void onSucceed(BaseResult<AppLoginInfo> info) {
			// The login data is saved as JSON through NewsConfig before initAppData stores the
			// login info in shared preferences.
			NewsConfig.setDebugUser(LoginInActivity.this, JsonUtils.toJson(info.data));
			 // 设置登陆信息
			 SharedPreferencesUtil.initAppData(info, LoginInActivity.this);
			 MobclickAgent.onProfileSignIn(UserModel.NEW_ID);
			LoginInActivity.this.setResult(Activity.RESULT_OK);
			LoginInActivity.this.finish();
		}
	};

	/**
	 * When the trimmed text becomes empty, showEye runs. With isShowEye false it masks the field
	 * and sets the flag; with it true only the cursor is reset to 0.
	 */
	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String str = mEtLoginPassword.getText().toString().trim();
			if (TextUtils.isEmpty(str)) {
				showEye();
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};


}
