/*
 * Collects a new password twice and, depending on UserModel.REGISTER_OR_CHANGE_PASSWORD, finishes
 * one of three flows. Mode 0 forwards the phone and password to SetNiceName2Activity. Mode 1 posts
 * a forgotPassword request. Mode 2 posts a register request that carries the WeChat profile held
 * in UserModel. The phone (and, in mode 2, a "niceName") arrive in the Intent from
 * VerificationCodeActivity. A shared TextWatcher enables the submit button only while both fields
 * hold non-blank text.
 */
package com.lansara.weitaomi.ui.center.activity.register;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.TaoMeeApplication;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.bean.AppLoginInfo;
import com.lansara.weitaomi.ui.base.BaseActivity;
import com.lansara.weitaomi.ui.center.activity.EnterActivity;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResultNoData;
import com.lansara.weitaomi.ui.center.activity.model.ClearWxCache;
import com.lansara.weitaomi.ui.center.activity.model.SharedPreferencesUtil;
import com.lansara.weitaomi.ui.center.activity.model.dialog.LoadingDialog;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_CALLBACK;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.ui.center.activity.model.verification.PasswordUtil;
import com.lansara.weitaomi.utils.ViewUtils;
import com.lansara.weitaomi.utils.dialog.DialogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: 设置密码
 */
public class SetPasswordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 由 获取验证码 传 手机号
     */
    private Intent DataIntent;

    /**
     * 用于传 到 下一步操作
     */
    public static String KEY_PASSWORD = "password";

    /**
     * Both fields are trimmed before checks, and the submit button stays disabled unless both are
     * non-blank.
     */
    private EditText mEtPassword;          // 设置密码
    private EditText mEtResetPassword;     // 重置密码
    private RelativeLayout btn_register;   // 下一步


    /**
     * Reads the starting Intent before the views are used, because the submit handlers later pull
     * the phone and niceName extras from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_set_password);

        DataIntent = getIntent();

        initView();
        // Must run after initView, since it attaches listeners to btn_register and the two
        // EditTexts that initView looks up.
        setListeners();

        Log.e("标签", "" + UserModel.REGISTER_OR_CHANGE_PASSWORD);
    }

    /**
     * 设置监听器
     */
    private void setListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        btn_register.setOnClickListener(this);
        mEtPassword.addTextChangedListener(watcher);
        mEtResetPassword.addTextChangedListener(watcher);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        ((TextView) findViewById(R.id.centerTitle)).setText(R.string.relation_phone);
        findViewById(R.id.centerTitle).setVisibility(View.VISIBLE);

        // The button starts disabled at half opacity; only the watcher enables it.
        btn_register = (RelativeLayout) findViewById(R.id.btn_register_next);
        btn_register.setAlpha(0.5f);
        btn_register.setEnabled(false);

        mEtPassword = (EditText) findViewById(R.id.et_password);
        mEtResetPassword = (EditText) findViewById(R.id.et_reset_password);

        TextView mReminder = (TextView) findViewById(R.id.mReminder);
        TextView mBtn_text = (TextView) findViewById(R.id.btn_text);
        // A mode value other than 0, 1 or 2 leaves the layout's default texts and never shows the
        // home icon.
        switch (UserModel.REGISTER_OR_CHANGE_PASSWORD) {
            case 0:
                mReminder.setText("设置登录时密码");
                mBtn_text.setText("下一步");
                break;
            case 1:
                mReminder.setText(R.string.tip_setPassword_register);
                mBtn_text.setText("修改");
                break;
            case 2:
                mBtn_text.setText("完成");
                mReminder.setText(R.string.tip_setPassword_change);
                // The home icon is looked up and given a listener only in mode 2, so the
                // R.id.mHome branch of onClick can fire only in that mode.
                mHome = (ImageView) findViewById(R.id.mHome);
                mHome.setVisibility(View.VISIBLE);
                mHome.setOnClickListener(this);
                break;
        }
    }

    private ImageView mHome;

    @Override
    public void onClick(View v) {
        String mEtPasswordString, mEtResetPasswordString;
        switch (v.getId()) {
            // 返回
            case R.id.iv_back:
                finish();
                break;
            case R.id.mHome:
                skip();
                break;

            // 下一步
            case R.id.btn_register_next:

                // Trimming means " abc123 " is validated and compared as "abc123".
                mEtPasswordString = mEtPassword.getText().toString().trim();
                mEtResetPasswordString = mEtResetPassword.getText().toString().trim();
                // Either entry failing PasswordUtil's check ends the click here with no request
                // and no mismatch toast.
                if (!PasswordUtil.verificationPassword(mEtPasswordString) || !PasswordUtil.verificationPassword(mEtResetPasswordString)) {
                    return;
                }

                // Equality is tested on the trimmed strings, so "abc123 " and "abc123" count as
                // the same password.
                if (!mEtPasswordString.equals(mEtResetPasswordString)) {
                    ViewUtils.showToast(getApplicationContext(), "密码不一致", Toast.LENGTH_SHORT);
                    return;
                }

                // Each mode leads to one outcome: mode 0 opens the next screen, mode 1 changes the
                // password, and mode 2 registers with WeChat data. Any other value does nothing
                // after validation.
                switch (UserModel.REGISTER_OR_CHANGE_PASSWORD) {
                    case 0:
                        Intent intent = new Intent();
                        intent.setClass(this, SetNiceName2Activity.class);
                        intent.putExtra(VerificationCodeActivity.KEY_PHONE, DataIntent.getStringExtra(VerificationCodeActivity.KEY_PHONE));
                        // Re-reads and trims the field, which gives the same value already checked
                        // above.
                        intent.putExtra(KEY_PASSWORD, mEtPassword.getText().toString().trim());
                        startActivity(intent);
                        break;
                    case 1:
                        sendNetModifyPassWord();
                        break;
                    case 2:
                        thirdRegisit();
                        break;
                }
                break;
        }
    }

    /**
     * 微信第三方注册
     */
    private void thirdRegisit() {
        Log.e("第三方注册", "第三方注册");
        // The body nests two objects under a top-level flag: "member" (password, telephone,
        // memberName from the niceName extra) and "thirdLoginBindDto" (the WeChat fields from
        // UserModel).
        JSONObject mMainParam = new JSONObject();
        JSONObject member = new JSONObject();
        JSONObject thirdLoginBindDto = new JSONObject();

        try {
            mMainParam.put("flag", "1");

            member.put("password", mEtPassword.getText().toString().trim());
            member.put("telephone", DataIntent.getStringExtra(VerificationCodeActivity.KEY_PHONE));
            member.put("memberName", DataIntent.getStringExtra("niceName"));
            mMainParam.put("member", member);

            thirdLoginBindDto.put("imageUrl", UserModel.WX_IMAGEURL);
            thirdLoginBindDto.put("nickname", UserModel.WX_NICENAME);
            thirdLoginBindDto.put("openId", UserModel.WX_OPENID);
            thirdLoginBindDto.put("sex", UserModel.WX_SEX);
            thirdLoginBindDto.put("type", "0");
            thirdLoginBindDto.put("unionId", UserModel.WX_UNIONID);
            mMainParam.put("thirdLoginBindDto", thirdLoginBindDto);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The result goes to mCallBack, which stores the login and closes the registration
        // screens. This overload is given no LoadingDialog.
        HttpRequest.request("register", 1, mMainParam, NET_TYPE.POST, this, mCallBack);
    }

    /**
     * 修改密码网络请求
     */
    private void sendNetModifyPassWord() {
        Log.e("修改密码", "修改密码");
        JSONObject jb = new JSONObject();
        try {
            jb.put("mobile", DataIntent.getStringExtra(VerificationCodeActivity.KEY_PHONE));
            jb.put("newPassword", mEtPassword.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sends the phone and new password with a loading dialog. On success, confirming the
        // dialog closes both this screen and VerificationCodeActivity.
        HttpRequest.request("forgotPassword", 1, jb, new LoadingDialog(this), NET_TYPE.POST, this, new HttpCallBack<BaseResultNoData>() {
            @Override
            public void onSucceed(BaseResultNoData result) {
                DialogUtils.showBaseDialog(SetPasswordActivity.this, "温馨提示", "密码修改成功，跳到登录界面?", "确定", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        TaoMeeApplication.mActivityManage.finishActivity(VerificationCodeActivity.class);
                    }
                });
            }
        });
    }

    /**
     * 网络回调
     */
    private NET_CALLBACK mCallBack = new HttpCallBack<BaseResult<AppLoginInfo>>() {
        @Override
        public void onSucceed(BaseResult<AppLoginInfo> result) {
            SharedPreferencesUtil.initAppData(result, SetPasswordActivity.this);
            skip();
        }
    };

    /**
     * Closes this screen and asks the application's activity manager to close
     * VerificationCodeActivity, SetNickNameActivity and EnterActivity, then clears the WeChat
     * cache. It is reached from the home icon (mode 2 only) and from a successful registration.
     */
    public void skip() {
        finish();
        TaoMeeApplication.mActivityManage.finishActivity(VerificationCodeActivity.class);
        TaoMeeApplication.mActivityManage.finishActivity(SetNickNameActivity.class);
        TaoMeeApplication.mActivityManage.finishActivity(EnterActivity.class);
        ClearWxCache.clear();
    }

    /**
     * 非空判断
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Both fields are read directly rather than through s, because one watcher serves both
            // EditTexts and the button depends on the pair.
            boolean isPassword = !TextUtils.isEmpty(mEtPassword.getText().toString().trim());
            boolean isResetPassword = !TextUtils.isEmpty(mEtResetPassword.getText().toString().trim());

            btn_register.setEnabled(isPassword && isResetPassword ? true : false);
            btn_register.setAlpha(isPassword && isResetPassword ? 1.f : 0.5f);

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

}
