/*
 * Binds a new phone number to the account in two steps. Tapping get-code checks the number with
 * PhoneUtil and requests a code; on success a 120-second countdown locks the button. Confirm
 * checks the number again and requires a code of at least four characters, then posts
 * modifyMobileNum. On success the new number is stored in UserModel.NEW_TELEPHONE and the
 * "news_telephone" preference, and the screen closes with RESULT_OK. The countdown is built in
 * initView and cancelled in onDestroy.
 */
package com.lansara.weitaomi.ui.center.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.base.BaseAppActivity;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResultNoData;
import com.lansara.weitaomi.ui.center.activity.model.SharedPreferencesUtil;
import com.lansara.weitaomi.ui.center.activity.model.dialog.LoadingDialog;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.ui.center.activity.model.verification.PhoneUtil;
import com.lansara.weitaomi.utils.ViewUtils;

import java.util.HashMap;
import java.util.Map;

public class BindingMobilePhoneActivity extends BaseAppActivity implements View.OnClickListener {
    private EditText inputPhoneNumber;
    private EditText inputVerifyNumber;
    private TextView btnGetVerify;
    private View determine;
    private CountDownTimer countDownTimer;

    @Override
    protected int setRes() {
        return R.layout.activity_binding_mobile_phone;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.title)).setText("绑定手机号");
        inputPhoneNumber = (EditText) findViewById(R.id.inputPhoneNumber);
        inputVerifyNumber = (EditText) findViewById(R.id.inputVerifyNumber);
        btnGetVerify = (TextView) findViewById(R.id.btnGetVerify);
        determine = findViewById(R.id.determine);

        // The timer runs 120 s and ticks every second. l / 1000 truncates, so 119,900 ms left
        // shows 119. Each tick keeps the button unclickable until onFinish.
        countDownTimer = new CountDownTimer(120 * 1000, 1 * 1000) {
            @Override
            public void onTick(long l) {
                btnGetVerify.setText("重发发送(" + (l / 1000) + ")");
                btnGetVerify.setClickable(false);
                btnGetVerify.setTextColor(Color.parseColor("#b8b8b8"));
            }

            @Override
            public void onFinish() {
                btnGetVerify.setText("获取验证码");
                btnGetVerify.setClickable(true);
                // When the countdown ends, the button is colored by whether the phone field has
                // text, the same rule the text watcher uses.
                btnGetVerify.setTextColor(Color.parseColor(inputPhoneNumber.getText().toString().length() > 0 ? "#97d893" : "#b8b8b8"));
            }
        };
    }

    @Override
    protected void setData() {

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from updating the views after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        findViewById(R.id.back).setOnClickListener(this);
        determine.setOnClickListener(this);
        btnGetVerify.setOnClickListener(this);

        inputPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Enables and colors the button by whether the field is non-empty. It changes only the
            // enabled flag, not the clickable flag the countdown sets. Typing during a countdown
            // therefore recolors the button, but it stays unclickable.
            @Override
            public void afterTextChanged(Editable editable) {
                String toString = editable.toString();
                btnGetVerify.setEnabled(toString.length() > 0);
                btnGetVerify.setTextColor(Color.parseColor(toString.length() > 0 ? "#97d893" : "#b8b8b8"));
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back://返回
                finish();
                break;
            case R.id.btnGetVerify://获取验证码
                // The number is trimmed before it is checked and sent; a number that fails
                // PhoneUtil's check sends nothing.
                if (PhoneUtil.verifyMobilePhoneNumber(inputPhoneNumber.getText().toString().trim())) {
                    sendVerificationCode(inputPhoneNumber.getText().toString().trim());
                }
                break;
            case R.id.determine://确定修改
                if (PhoneUtil.verifyMobilePhoneNumber(inputPhoneNumber.getText().toString().trim())) {
                    // The code is checked only for its trimmed length: "1234" passes, while "123"
                    // shows the format toast.
                    if (inputVerifyNumber.getText().toString().trim().length() >= 4) {
                        requestRevamped();
                    } else {
                        ViewUtils.showToast(this, "验证码格式不正确", Toast.LENGTH_SHORT);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void requestRevamped() {
        Map<String, String> params = new HashMap<>();
        params.put("mobileNum", inputPhoneNumber.getText().toString().trim());
        params.put("typeId", "2");
        params.put("valCode", inputVerifyNumber.getText().toString().trim());
        // A LoadingDialog accompanies the request. finish is called only in onSucceed, so a failed
        // request leaves the screen open.
        HttpRequest.request("modifyMobileNum", 1, params, new LoadingDialog(this), NET_TYPE.POST, this, new HttpCallBack<BaseResult<String>>() {
            @Override
            public void onSucceed(BaseResult<String> result) {
                // The field is read again when the response arrives, so the stored number is
                // whatever the field holds at that moment.
                UserModel.NEW_TELEPHONE = inputPhoneNumber.getText().toString().trim();
                SharedPreferencesUtil.singleSave(BindingMobilePhoneActivity.this, "news_telephone", UserModel.NEW_TELEPHONE);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    public void sendVerificationCode(String mobile) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "2");
        params.put("mobile", mobile);

        HttpRequest.request("getIdentifyCodeAction", 1, params, new LoadingDialog(this), NET_TYPE.GET, this, new HttpCallBack<BaseResultNoData>() {
            @Override
            public void onSucceed(BaseResultNoData result) {
                // The countdown starts only after a successful send, so a failed request leaves
                // the button usable.
                countDownTimer.start();
            }
        });
    }
}
