/*
 * Verifies a phone number by SMS code before the password screen. The send link requests a code
 * with a type chosen by UserModel.REGISTER_OR_CHANGE_PASSWORD ("0" for modes 0 and 2, "3" for mode
 * 1). On success it starts a two-minute resend countdown, and on any failure it restores the link.
 * The next button checks the phone and code formats locally, asks the server to validate the code,
 * and then opens SetPasswordActivity with the phone. In mode 2 it also passes on the niceName it
 * received.
 */
package com.lansara.weitaomi.ui.center.activity.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.error.ANError;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.TaoMeeApplication;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.ui.base.BaseActivity;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResultNoData;
import com.lansara.weitaomi.ui.center.activity.model.ClearWxCache;
import com.lansara.weitaomi.ui.center.activity.model.dialog.LoadingDialog;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.ui.center.activity.model.timeTool.CountdownSum;
import com.lansara.weitaomi.ui.center.activity.model.verification.PhoneUtil;
import com.lansara.weitaomi.ui.center.activity.model.verification.VerificationCode;
import com.lansara.weitaomi.utils.ViewUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:手机验证码
 */
public class VerificationCodeActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mRegisterNext;
    private EditText mVerificationCode;
    private TextView mSendVerificationCode;
    private EditText mPhone;
    /**
     * Extra key shared with SetPasswordActivity, which reads the phone back with it.
     */
    public static final String KEY_PHONE = "phone";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_verification_code);

        initView();
        setListeners();

        Log.e("标签", "" + UserModel.REGISTER_OR_CHANGE_PASSWORD);
    }

    /**
     * 设置监听器
     */
    private void setListeners() {
        mRegisterNext.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        mSendVerificationCode.setOnClickListener(this);
        // One watcher is attached to both fields, so editing either re-evaluates the next button.
        mVerificationCode.addTextChangedListener(watcher);
        mPhone.addTextChangedListener(watcher);
    }


    /**
     * Shows the remaining seconds while the countdown runs and is hidden while the send link is
     * visible.
     */
    private TextView mReadTime;
    /**
     * 初始化视图
     */
    private void initView() {
        mVerificationCode = (EditText) findViewById(R.id.verification_code);

        TextView mCenterTitle = (TextView) findViewById(R.id.centerTitle);
        mCenterTitle.setText("验证手机号");
        mCenterTitle.setVisibility(View.VISIBLE);

        mRegisterNext = (RelativeLayout) findViewById(R.id.btn_register_next);
        // The next button starts disabled at half opacity until both fields are non-blank.
        mRegisterNext.setAlpha(0.5f);
        mRegisterNext.setEnabled(false);

        mSendVerificationCode = (TextView) findViewById(R.id.tv_sendVerificationCode);
        mPhone = (EditText) findViewById(R.id.mPhone);

        mReadTime = (TextView) findViewById(R.id.mReadTime);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回
            case R.id.iv_back:
                finish();
                break;

            case R.id.tv_sendVerificationCode:

                // An invalid phone format stops the click before any code request is made.
                if (!PhoneUtil.verifyMobilePhoneNumber(mPhone.getText().toString().trim())) {
                    return;
                }
                /**
                 * 发送验证码
                 */
                sendNetRequest();
                break;

            // 下一步
            case R.id.btn_register_next:

                if (!PhoneUtil.verifyMobilePhoneNumber(mPhone.getText().toString().trim())) {
                    return;
                }

                // The code is sent for server validation only after both local format checks pass.
                if (!VerificationCode.verifyVerificationCode(mVerificationCode.getText().toString().trim())) {
                    return;
                }
                verificationCode();

                break;
        }
    }

    /**
     * 验证验证码
     */
    private void verificationCode() {

        Map<String, String> map = new HashMap<String, String>();
        // The type mapping matches sendNetRequest, so a code is validated under the same type it
        // was requested with. A mode outside 0 to 2 sends no type.
        switch (UserModel.REGISTER_OR_CHANGE_PASSWORD) {
            case 0:
            case 2:
                map.put("type", "0");
                break;
            case 1:
                map.put("type", "3");
                break;
        }
        map.put("mobile", mPhone.getText().toString().trim());
        map.put("identifyCode", mVerificationCode.getText().toString().trim());
        HttpRequest.request("validateIdentifyCode", 1, map, new LoadingDialog(VerificationCodeActivity.this).setmMessage("验证中,请稍等..."), NET_TYPE.POST, this, new HttpCallBack<BaseResultNoData>() {
            @Override
            public void onSucceed(BaseResultNoData result) {
                ViewUtils.showToast(getApplicationContext(), "验证通过", Toast.LENGTH_SHORT);
                Intent intent = new Intent();
                // niceName is forwarded only in mode 2, the only mode in which SetPasswordActivity
                // reads it (as memberName).
                if (UserModel.REGISTER_OR_CHANGE_PASSWORD == 2) {
                    intent.putExtra("niceName", VerificationCodeActivity.this.getIntent().getStringExtra("niceName"));
                }
                intent.setClass(VerificationCodeActivity.this, SetPasswordActivity.class);
                // The phone is read from the field when the response arrives, so an edit made
                // during the request is what gets forwarded.
                intent.putExtra(KEY_PHONE, mPhone.getText().toString().trim());
                startActivity(intent);
            }
        });
    }

    /**
     * 发送网络请求
     */
    private void sendNetRequest() {

        Map<String, String> map = new HashMap<String, String>();
        switch (UserModel.REGISTER_OR_CHANGE_PASSWORD) {
            // 注册
            case 0:
            case 2:
                map.put("type", "0");
                break;

            // 修改密码
            case 1:
                map.put("type", "3");
                break;
        }

        map.put("mobile", mPhone.getText().toString().trim());
        Log.e("map", map.toString());
        // Only onSucceed starts the countdown. The four failure overrides each call setCountTime
        // with finished=true so the send link becomes visible and clickable again.
        HttpRequest.request("getIdentifyCodeAction", 1, map, new LoadingDialog(this), NET_TYPE.GET, this, new HttpCallBack<BaseResultNoData>() {
            /**
             * 回调
             * @param result
             */
            @Override
            public void onSucceed(BaseResultNoData result) {
                toCountDown(mSendVerificationCode);
            }

            @Override
            public void onResult04(String strJson, Context mActivity) {
                super.onResult04(strJson, mActivity);
                setCountTime(mSendVerificationCode, 0, true);
            }

            @Override
            public void onReminder05(BaseResult result, Context mActivity) {
                super.onReminder05(result, mActivity);
                setCountTime(mSendVerificationCode, 0, true);
            }

            @Override
            public void onError(ANError anError) {
                // This reset runs before the superclass handler, while the other three run after
                // theirs.
                setCountTime(mSendVerificationCode, 0, true);
                super.onError(anError);
            }

            @Override
            public void onErrorService(String strJson, Context mActivity) {
                super.onErrorService(strJson, mActivity);
                setCountTime(mSendVerificationCode, 0, true);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TaoMeeApplication.getCountTime(null);
    }


    /**
     * Created on the first successful send and reused afterward. Later sends call start on the
     * same instance.
     */
    private CountdownSum countdownSum;

    /**
     * 开始两分钟的重发倒计时
     *
     * @param mView 发送验证码
     */
    private void toCountDown(final TextView mView) {
        if (countdownSum == null) {
            // The total is 2*60*1000 = 120000 ms with a 1000 ms tick. onTick truncates the
            // remaining time, so 119500 ms shows as 119 seconds.
            countdownSum = new CountdownSum(2 * 60 * 1000, 1000, new CountdownSum.SetOnListeners() {
                @Override
                public void onTick(long millisUntilFinished) {
                    setCountTime(mView, (int) (millisUntilFinished / 1000), false);
                }

                @Override
                public void onFinish() {
                    setCountTime(mView, 0, true);
                }
            });
        }
        countdownSum.start();
    }

    /**
     * @param mView           发送验证码
     * @param mSecond         倒计时  秒
     * @param isFinishCountDown 是否完成
     */
    private void setCountTime(TextView mView, int mSecond, boolean isFinishCountDown) {

        // When finished, the send link is shown and clickable and the timer is hidden. While
        // running, the link is hidden and unclickable and the timer shows "N 秒后可重发".
        mView.setText("发送验证码");

        // In the finished case "0" is written to the timer, but the next line hides it.
        mReadTime.setText(isFinishCountDown ? "0" : mSecond + " 秒后可重发");

        mReadTime.setVisibility(isFinishCountDown ? View.GONE : View.VISIBLE);
        mView.setVisibility(!isFinishCountDown ? View.GONE : View.VISIBLE);
        mView.setClickable(isFinishCountDown ? true : false);
    }

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            boolean isVerificationCode = !TextUtils.isEmpty(mVerificationCode.getText().toString().trim());
            boolean isPhone = !TextUtils.isEmpty(mPhone.getText().toString().trim());
            mRegisterNext.setEnabled(isVerificationCode && isPhone ? true : false);
            mRegisterNext.setAlpha(isVerificationCode && isPhone ? 1.f : 0.5f);


        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void finish() {
        super.finish();
        // Outside mode 2 this clears the WeChat cache on every finish, back button included. Mode
        // 2 skips the clear, because SetPasswordActivity still sends UserModel's WX_ values when
        // registering and clears the cache itself in skip.
        if (UserModel.REGISTER_OR_CHANGE_PASSWORD != 2) {
            ClearWxCache.clear();
        }
    }


}
