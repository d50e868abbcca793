/*
 * Shows the user's bound phone number masked and runs the flow to change it. Tapping the top-right
 * button first asks the server whether a change is allowed. Only a successful answer opens
 * BoundPhoneDialog. The dialog calls back into dialogListener: its code request posts to the
 * server and then starts a 120-second resend countdown on the dialog's button. Its confirm posts
 * the new number with the code, and on success the new number is saved, shown and reported to the
 * caller as RESULT_OK.
 */
package com.lansara.weitaomi.ui.center.activity.boundphone;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.TaoMeeApplication;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.ui.base.BaseActivity;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResultNoData;
import com.lansara.weitaomi.ui.center.activity.model.dialog.BoundPhoneDialog;
import com.lansara.weitaomi.ui.center.activity.model.dialog.LoadingDialog;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_CALLBACK;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.ui.center.activity.model.timeTool.CountdownSum;
import com.lansara.weitaomi.utils.StatusBarUtil;
import com.lansara.weitaomi.utils.ViewUtils;

import java.util.HashMap;
import java.util.Map;

public class BoundPhoneActivity extends BaseActivity implements View.OnClickListener {
    private TextView mModifyBound, mBoundPhone;
    /**
     * Holds the number sent by affirmModification so that mCallBack can store and show it once the
     * server accepts; it stays empty until a change is confirmed.
     */
    private String presentPhone = "";//当前的手机号
    /**
     * Created on the first countdown and reused afterwards; mCodeView below is the button that its
     * callbacks update.
     */
    private CountdownSum countdownSum;
    private TextView mCodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, Color.WHITE, 30);  //单独化
        setContentView(R.layout.activity_bound_phone);
        initView();
        setListeners();
    }

    private void setListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        mModifyBound.setOnClickListener(this);
    }

    private void initView() {
        mModifyBound = (TextView) findViewById(R.id.tv_summit);
        mModifyBound.setText(R.string.modifyBound);
        mModifyBound.setTextColor(Color.parseColor("#72eb6c"));
        mModifyBound.setVisibility(View.VISIBLE);

        TextView centerTitle = (TextView) findViewById(R.id.centerTitle);
        centerTitle.setText(R.string.bind_phone);
        mBoundPhone = (TextView) findViewById(R.id.mBoundPhone);
        // The number stored in UserModel is masked and shown as soon as the screen opens.
        setPhone(UserModel.NEW_TELEPHONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_summit:
                proofTime();
                break;
            default:
                break;
        }
    }

    // 1、判断当前时间是否可以修改绑定手机号
    private synchronized void proofTime() {
        // The change dialog is opened only from onSucceed, so the user reaches the number and code
        // inputs only after this check succeeds. The method is synchronized on the activity.
        HttpRequest.request("isModifiedMobileInMonth", 1, new LoadingDialog(this), NET_TYPE.GET, this, new HttpCallBack<BaseResultNoData>() {
            @Override
            public void onSucceed(BaseResultNoData result) {
                showDialogs();
            }
        });
    }

    /**
     * Connects the dialog to this activity: confirm goes to affirmModification, a code request
     * goes to sendVerificationCode with the dialog's own button, and message ids become short
     * toasts. Cancel does nothing.
     */
    private BoundPhoneDialog.DialogListener dialogListener = new BoundPhoneDialog.DialogListener() {
        @Override
        public void DialogConfirm(String phone, String code) {//确认修改
            affirmModification(phone, code);
        }

        @Override
        public void DialogMessage(int message) {
            ViewUtils.showToast(BoundPhoneActivity.this.getApplicationContext(), message, Toast.LENGTH_SHORT);
        }

        @Override
        public void DialogCancle() {

        }

        @Override
        public void DialogGetCode(String phone, TextView v) {
            sendVerificationCode(v, phone);
        }
    };

    private void showDialogs() {
        BoundPhoneDialog boundPhoneDialog = new BoundPhoneDialog(this);
        boundPhoneDialog.setListener(dialogListener);
        // The dialog receives the current number, not a masked one.
        boundPhoneDialog.showDialog(UserModel.NEW_TELEPHONE);
    }

    // 2、确认修改
    private void affirmModification(String phone, String code) {
        // Saved before the request so that the success callback knows which number the server
        // accepted.
        presentPhone = phone;
        Map<String, String> map = new HashMap<>();
        map.put("mobileNum", phone);
        map.put("typeId", "2");
        map.put("valCode", code);
        HttpRequest.request("modifyMobileNum", 1, map, new LoadingDialog(this), NET_TYPE.POST, this, mCallBack);
    }

    private NET_CALLBACK<BaseResult<String>> mCallBack = new HttpCallBack<BaseResult<String>>() {
        @Override
        public void onSucceed(BaseResult<String> result) {
            // UserModel.NEW_TELEPHONE must be updated before setPhone, because setPhone builds its
            // masked text from that field rather than from its argument. The number is then
            // persisted under "news_telephone", and RESULT_OK is set so the opening screen can
            // tell that a change happened.
            UserModel.NEW_TELEPHONE = presentPhone;
            // Saved like BindingMobilePhoneActivity does, so the new number survives a restart.
            com.lansara.weitaomi.ui.center.activity.model.SharedPreferencesUtil.singleSave(BoundPhoneActivity.this, "news_telephone", presentPhone);
            setPhone(presentPhone);
            setResult(Activity.RESULT_OK);
            ViewUtils.showImageToast(getApplicationContext(), true, R.string.changeSucceed);
        }
    };

    //设置电话号码
    private void setPhone(String phone) {
        // Masking example: "13812345678" gives substring(3,7) = "1234", so the text becomes
        // "138****5678". Only the four characters at indexes 3-6 are masked. An empty number shows
        // nothing, and a non-empty number needs at least 7 characters.
        String temp = phone.equals("") ? "" : "已绑定手机号: " + UserModel.NEW_TELEPHONE.substring(0, 3) + "****" + UserModel.NEW_TELEPHONE.substring(7);
        mBoundPhone.setText(temp);
    }

    // 发送验证码
    public void sendVerificationCode(View v, String phone) {

        // The view passed in is the TextView from DialogGetCode, so the cast holds for calls made
        // through dialogListener.
        TextView mView = (TextView) v;
        Map<String, String> map = new HashMap<>();
        map.put("type", "2");
        map.put("mobile", phone);
        // The countdown starts only in onSucceed, so a request that does not succeed leaves the
        // button clickable.
        HttpRequest.request("getIdentifyCodeAction", 1, map, new LoadingDialog(this), NET_TYPE.GET, this, new HttpCallBack<BaseResultNoData>() {
            @Override
            public void onSucceed(BaseResultNoData result) {
                toCountDown(mView);
            }
        });
    }

    private void toCountDown(TextView mView) {
        // The timer is created once and reused. Its callbacks update the TextView passed in most
        // recently, and later calls restart that same timer.
        mCodeView = mView;
        if (countdownSum == null) {
            // Runs 120 * 1000 = 120000 ms, ticking every 1000 ms. Each tick shows whole seconds by
            // integer division, so 119500 ms left reads "重发验证码119s", and the button is made
            // unclickable. onFinish restores the text, the colour and clickability.
            countdownSum = new CountdownSum(120 * 1000, 1000, new CountdownSum.SetOnListeners() {
                @Override
                public void onFinish() {
                    mCodeView.setText("获取验证码");
                    mCodeView.setClickable(true);
                    mCodeView.setTextColor(getResources().getColor(R.color.colorBtnNo));
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    mCodeView.setText("重发验证码" + millisUntilFinished / 1000 + "s");
                    mCodeView.setClickable(false);
                    mCodeView.setTextColor(BoundPhoneActivity.this.getResources().getColor(R.color.coloeLine));
                }
            });
        }
        countdownSum.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TaoMeeApplication.getCountTime(null);
    }
}
