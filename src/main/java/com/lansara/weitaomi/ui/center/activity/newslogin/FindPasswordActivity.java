/*
 * Resets an account password from a phone number, an SMS code and a new password. Every change to
 * the three fields calls verify, which enables and colours the complete button only when all three
 * inputs are acceptable. The send-code button requests a code and, only on success, starts a
 * 120-second countdown that keeps the button disabled; isBeCountDown stops the phone watcher from
 * re-enabling it during that time. Complete posts the three values to resetPassWord and closes the
 * screen on success, and onDestroy cancels the timer.
 */
package com.lansara.weitaomi.ui.center.activity.newslogin;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.base.BaseAppActivity;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResultNoData;
import com.lansara.weitaomi.ui.center.activity.model.dialog.LoadingDialog;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.ui.center.activity.model.verification.PhoneUtil;
import com.lansara.weitaomi.ui.widget.XEditText;
import com.lansara.weitaomi.utils.ViewUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码界面
 */
public class FindPasswordActivity extends BaseAppActivity implements View.OnClickListener {

    private XEditText phoneEditText;//手机号
    private EditText verifyEditText;//验证码
    private EditText passwordEditText;//密码
    private TextView sentVerify;//发送验证码
    private View completeBtn;//按钮
    private View phone_line,verify_line,password_line;
    private TextView tip;
    /**
     * Built in initView and started only from the success callback of sendVerificationCode.
     */
    private CountDownTimer countDownTimer;
    /**
     * True from the first tick until onFinish; the phone text watcher reads it.
     */
    private boolean isBeCountDown = false;

    @Override
    protected void setData() {

    }

    @Override
    protected void onDestroy() {
        // Cancelled before teardown so no further tick or finish callback updates the views of a
        // destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected int setRes() {
        return R.layout.activity_find_password;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        ((TextView) findViewById(R.id.message_title)).setText("重置密码");
        phoneEditText = (XEditText) findViewById(R.id.phoneEditText);
        verifyEditText = (EditText) findViewById(R.id.verifyEditText);
        sentVerify = (TextView) findViewById(R.id.sentVerify);

        passwordEditText = (EditText) findViewById(R.id.passwordEditText);
        completeBtn = findViewById(R.id.completeBtn);
        tip = (TextView) findViewById(R.id.tip);

        phone_line = findViewById(R.id.phone_line);
        verify_line = findViewById(R.id.verify_line);
        password_line = findViewById(R.id.password_line);

        // 120,000 ms in 1,000 ms steps; the label shows millisUntilFinished / 1000 with integer
        // division, e.g. 119,500 ms shows 119.
        countDownTimer = new CountDownTimer(1000 * 120, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                isBeCountDown = true;
                sentVerify.setTextColor(Color.parseColor("#b8b8b8"));
                sentVerify.setText("重发发送(" + millisUntilFinished / 1000 + ")");
                sentVerify.setClickable(false);
            }

            @Override
            public void onFinish() {
                // The button is re-enabled when the countdown ends even if the phone field is
                // empty by then.
                isBeCountDown = false;
                sentVerify.setText("获取验证码 >");
                sentVerify.setClickable(true);
                sentVerify.setTextColor(Color.parseColor("#97d893"));
            }
        };
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        findViewById(R.id.message_back_pre).setOnClickListener(this);
        findViewById(R.id.sentVerify).setOnClickListener(this);
        completeBtn.setOnClickListener(this);
        // Called after setOnClickListener, which makes a view clickable, so the complete button
        // goes back to disabled until the fields are valid.
        verify();
        phoneEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                phone_line.setBackgroundColor(Color.parseColor(hasFocus ? "#58bd53" : "#b8b8b8"));
            }
        });
        phoneEditText.setDrawableRightListener(new XEditText.DrawableRightListener() {
            @Override
            public void onDrawableRightClick(View view) {
                phoneEditText.setText("");
            }
        });
        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Outside a countdown, the send button follows the phone field, active only when
                // the trimmed text is non-empty. During a countdown the timer alone controls it.
                if (!isBeCountDown) {
                    sentVerify.setTextColor(Color.parseColor(s.toString().trim().length() > 0 ? "#97d893" : "#b8b8b8"));
                    sentVerify.setClickable(s.toString().trim().length() > 0);
                }
                phoneEditText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_mobilephone, 0, s.toString().trim().length() > 0 ? R.mipmap.btn_information_close : 0, 0);
                verify();
            }
        });
        verifyEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                verify_line.setBackgroundColor(Color.parseColor(hasFocus ? "#58bd53" : "#b8b8b8"));
            }
        });
        verifyEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                verify();
            }
        });

        passwordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                password_line.setBackgroundColor(Color.parseColor(hasFocus ? "#58bd53" : "#b8b8b8"));
            }
        });
        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                verify();
            }
        });

    }

    public void verify(){
        // All three values are trimmed. The phone must pass PhoneUtil.isMobileNO, the code needs
        // at least 4 characters and the password at least 6, e.g. a code "123" keeps the button
        // disabled.
        boolean b = PhoneUtil.isMobileNO(phoneEditText.getText().toString().trim())
                && verifyEditText.getText().toString().trim().length() >= 4
                &&  passwordEditText.getText().toString().trim().length() >= 6;
        completeBtn.setClickable(b);

        // The button background must be a GradientDrawable for this cast; its fill colour is
        // changed in place.
        GradientDrawable myGrad = (GradientDrawable)completeBtn.getBackground();

        myGrad.setColor(Color.parseColor(b?"#58bd53":"#b8b8b8"));

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_back_pre:
                finish();
                break;
            case R.id.sentVerify:
                // Uses PhoneUtil.verifyMobilePhoneNumber, a separate check from the isMobileNO
                // test in verify, before requesting a code.
                if (PhoneUtil.verifyMobilePhoneNumber(phoneEditText.getText().toString().trim())) {
                    sendVerificationCode(phoneEditText.getText().toString().trim());
                } else {
                    ViewUtils.showToast(FindPasswordActivity.this, "手机号码错误", Toast.LENGTH_SHORT);
                }
                break;
            case R.id.completeBtn:
                reset();
                break;
        }
    }

    /**
     * The three trimmed field values go into a JSON body under mobile, newPassword and valCode.
     */
    private synchronized void  reset() {
        JSONObject params = new JSONObject();
        try {
            params.put("mobile",phoneEditText.getText().toString().trim());
            params.put("newPassword",passwordEditText.getText().toString().trim());
            params.put("valCode",verifyEditText.getText().toString().trim());
        }catch (JSONException e){
            e.printStackTrace();
        }
        // Only success is handled here: it shows a toast and closes the activity.
        HttpRequest.request("resetPassWord",1,params,new LoadingDialog(this).setmMessage("验证中,请稍等..."), NET_TYPE.POST,this,new HttpCallBack<BaseResult<String>>() {
            @Override
            public void onSucceed(BaseResult<String> data) {
                ViewUtils.showToast(FindPasswordActivity.this, "修改成功", Toast.LENGTH_SHORT);
                finish();

            }

        });
    }

    private void sendVerificationCode(String phone) {
        Map<String, String> params = new HashMap<String, String>();
        // The type value "3" is sent as it stands together with the phone number.
        params.put("type", "3");
        params.put("mobile", phone);
        HttpRequest.request("getIdentifyCodeAction", 1, params, new LoadingDialog(this), NET_TYPE.GET, this, new HttpCallBack<BaseResultNoData>() {
                    @Override
                    public void onSucceed(BaseResultNoData data) {
                        // The countdown starts only after the request succeeds, so after a failure
                        // the send button stays available.
                        countDownTimer.start();

                    }
                }
        );
    }
}
