/*
 * Runs phone-number registration: the user enters a number, requests a verification code, types it
 * in and taps complete. Text watchers and focus listeners keep the send link, the field underlines
 * and the complete button's enabled state and colour in step with what has been typed. Requesting
 * a code calls getIdentifyCodeAction, and only its success callback starts a two-minute countdown
 * that locks the send link. Completing posts validateIdentifyCode and, if the server answers true,
 * opens PerfectActivity. When that screen comes back with RESULT_OK, this one passes RESULT_OK up
 * to its own caller and closes.
 */
package com.lansara.weitaomi.ui.center.activity.newslogin;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.AppVariable;
import com.lansara.weitaomi.base.BaseAppActivity;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResultNoData;
import com.lansara.weitaomi.ui.center.activity.model.dialog.LoadingDialog;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.ui.center.activity.model.variable.WebUrlUtils;
import com.lansara.weitaomi.ui.center.activity.model.verification.PhoneUtil;
import com.lansara.weitaomi.ui.home.activity.BannerWebViewActivity;
import com.lansara.weitaomi.ui.widget.XEditText;
import com.lansara.weitaomi.utils.ViewUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册界面
 */
public class RegisteredActivity extends BaseAppActivity implements View.OnClickListener {

    private XEditText phoneEditText;
    private View phone_line;
    private EditText verifyEditText;
    private View verify_line;
    private TextView completeBtn;
    private TextView statement;
    private TextView sentVerify;
    private CountDownTimer countDownTimer;
    /**
     * True from the countdown's first tick until its finish. While it is true, the phone watcher
     * leaves the send link's colour and clickability alone, so typing cannot re-enable the link
     * early.
     */
    private boolean isBeCountDown = false;

    @Override
    protected void setData() {

    }

    @Override
    protected int setRes() {
        return R.layout.activity_registered;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.message_title)).setText("注册");
        phoneEditText = (XEditText) findViewById(R.id.phoneEditText);
        phone_line = findViewById(R.id.phone_line);
        verifyEditText = (EditText) findViewById(R.id.verifyEditText);
        sentVerify = (TextView) findViewById(R.id.sentVerify);
        verify_line = findViewById(R.id.verify_line);
        completeBtn = (TextView) findViewById(R.id.completeBtn);
        statement = (TextView) findViewById(R.id.statement);
        // Characters 15 to 22 (end exclusive) of this 22-character text are 《隐私权声明》, so only the
        // bracketed statement title is coloured. Changing the wording means recounting these
        // offsets.
        SpannableString spannableString = new SpannableString("点击“完成”按钮，即表示同意隐《隐私权声明》");
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#97d893")), 15, 22, Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        statement.setText(spannableString);
        // A total of 120000 ms with a 1000 ms step gives about two minutes of once-a-second ticks
        // before onFinish makes the send link usable again.
        countDownTimer = new CountDownTimer(120000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                //每隔countDownInterval毫秒会回调一次onTick()方法
                isBeCountDown = true;
                sentVerify.setTextColor(Color.parseColor("#b8b8b8"));
                // Integer division turns the remaining milliseconds into whole seconds; for
                // example, 119400 / 1000 shows 119.
                sentVerify.setText("重发发送(" + millisUntilFinished / 1000 + ")");
                sentVerify.setClickable(false);
            }

            @Override
            public void onFinish() {
                //倒计时完成后会回调这个方法，完成一些操作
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
        // Clicks on the statement view go through the shared onClick switch, which opens the
        // privacy page.
        findViewById(R.id.statement).setOnClickListener(this);
        phoneEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                phone_line.setBackgroundColor(Color.parseColor(hasFocus ? "#58bd53" : "#b8b8b8"));
            }
        });
        verifyEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                verify_line.setBackgroundColor(Color.parseColor(hasFocus ? "#58bd53" : "#b8b8b8"));
            }
        });
        // Tapping the right-hand clear icon empties the field. That runs the text watcher below,
        // which also resets the send link and the complete button.
        phoneEditText.setDrawableRightListener(new XEditText.DrawableRightListener() {
            @Override
            public void onDrawableRightClick(View v) {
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
                if (!isBeCountDown) {
                    // Any non-blank text enables the send link; the full number check only happens
                    // when the link is tapped.
                    sentVerify.setTextColor(Color.parseColor(s.toString().trim().length() > 0 ? "#97d893" : "#b8b8b8"));
                    sentVerify.setClickable(s.toString().trim().length() > 0);
                }
                // Shows the right-hand clear icon only while the field holds non-blank text;
                // passing 0 removes that drawable.
                phoneEditText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_mobilephone, 0, s.toString()
                        .trim().length() > 0 ? R.mipmap.btn_information_close : 0, 0);
                // Both fields call verify() after every edit, so the complete button always
                // reflects the current pair of values.
                verify();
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
        sentVerify.setOnClickListener(this);
        completeBtn.setOnClickListener(this);
    }

    /**
     * 验证手机号和验证码是否正确
     **/
    public void verify() {
        // Enabled only when the trimmed phone passes PhoneUtil.isMobileNO and the code has at
        // least 4 characters. For example, a valid number with "123" keeps the button disabled.
        boolean isVerify = PhoneUtil.isMobileNO(phoneEditText.getText().toString().trim()) && verifyEditText.getText().toString().trim().length() >= 4;
        completeBtn.setClickable(isVerify);
        // This cast requires the button's background in the layout to be a GradientDrawable, such
        // as a shape; any other drawable type throws ClassCastException here.
        GradientDrawable drawable = (GradientDrawable) completeBtn.getBackground();
        drawable.setColor(Color.parseColor(isVerify ? "#58bd53" : "#b8b8b8"));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.message_back_pre:
                finish();
                break;
            case R.id.completeBtn://完成
                // On tap the input is checked again, this time with
                // PhoneUtil.verifyMobilePhoneNumber and the 4-character minimum. A toast is shown
                // and the method stops at the first failure.
                if (!PhoneUtil.verifyMobilePhoneNumber(phoneEditText.getText().toString().trim())) {
                    ViewUtils.showToast(this, "手机号码错误", Toast.LENGTH_SHORT);
                    return;
                }
                if (verifyEditText.getText().toString().trim().length() < 4) {
                    ViewUtils.showToast(this, "验证码格式不正确", Toast.LENGTH_SHORT);
                    return;
                }
                regist();
                break;
            case R.id.statement://隐私
                Intent intent = new Intent();
                intent.setClass(this, BannerWebViewActivity.class);
                // If the URL lookup throws, the error is only printed and the web activity still
                // starts, just without the messageShowUrl extra.
                try {
                    intent.putExtra("messageShowUrl", WebUrlUtils.getInstances().getCommonWebUrlWithTag
                            ("registerregulation"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startActivity(intent);
                break;
            case R.id.sentVerify://获取验证码
                if (!PhoneUtil.verifyMobilePhoneNumber(phoneEditText.getText().toString().trim())) {
                    ViewUtils.showToast(this, "手机号码错误", Toast.LENGTH_SHORT);
                    return;
                }
                // Only a number that passes the check is sent. The countdown is not started here
                // but later, from the request's success callback.
                sendVerificationCode(phoneEditText.getText().toString().trim());
                break;
        }
    }

    /**
     * 验证
     **/
    private synchronized void regist() {
        // Posts type 0 with the trimmed phone and code, and hands a loading dialog to HttpRequest
        // while the check runs.
        Map<String, String> post = new HashMap<>();
        post.put("type", "0");
        post.put("mobile", phoneEditText.getText().toString().trim());
        post.put("identifyCode", verifyEditText.getText().toString().trim());
        HttpRequest.request("validateIdentifyCode", 1, post, new LoadingDialog(this).setmMessage("验证中," +
                        "请稍等..."), NET_TYPE.POST, this,
                new HttpCallBack<BaseResult<Boolean>>() {
                    @Override
                    public void onSucceed(BaseResult<Boolean> result) {
                        // A data value of true means the code was accepted, and the phone number
                        // is forwarded to PerfectActivity under key_phone.
                        if (result.data) {
                            Intent intent = new Intent();
                            intent.setClass(RegisteredActivity.this, PerfectActivity.class);
                            intent.putExtra("key_phone", phoneEditText.getText().toString().trim());
                            // The request code must match the case in onActivityResult.
                            startActivityForResult(intent, AppVariable.ACTION_PERFECT_ACTIVITY);
                        } else {
                            ViewUtils.showToast(RegisteredActivity.this, "验证码错误", Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    /**
     * 验证码
     */
    private synchronized void sendVerificationCode(String phone) {
        Map<String, String> post = new HashMap<>();
        post.put("type", "0");
        post.put("mobile", phone);
        // The code request goes out as GET. The countdown starts only from onSucceed, so the send
        // link stays usable until the server has answered successfully.
        HttpRequest.request("getIdentifyCodeAction", 1, post, new LoadingDialog(this), NET_TYPE.GET, this, new HttpCallBack<BaseResultNoData>() {
            @Override
            public void onSucceed(BaseResultNoData result) {
                countDownTimer.start();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from PerfectActivity ends this screen; any other result leaves
        // it open so the user can try again.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case AppVariable.ACTION_PERFECT_ACTIVITY:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops any pending ticks from updating sentVerify after the activity
        // is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
