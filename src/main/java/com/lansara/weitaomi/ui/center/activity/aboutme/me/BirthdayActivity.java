/*
 * Lets the member pick a birth date once and send it to the server. Choosing a date fills
 * timestamp with seconds since the epoch as a string and updates the label; Save sends it only
 * when timestamp is not empty. On success the row is dimmed and disabled, Save is hidden,
 * UserModel.NEW_BIRTH and the news_birth preference take the value, and BIRTHDAY_RESULTCODE is set
 * for the caller.
 */
package com.lansara.weitaomi.ui.center.activity.aboutme.me;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.ui.base.BaseActivity;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResultNoData;
import com.lansara.weitaomi.ui.center.activity.model.SharedPreferencesUtil;
import com.lansara.weitaomi.ui.center.activity.model.dialog.LoadingDialog;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.utils.StatusBarUtil;
import com.lansara.weitaomi.utils.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BirthdayActivity extends BaseActivity implements View.OnClickListener {
    private TextView mSave,mShowDay,mTip;
    private RelativeLayout mSeleTime;
    /**
     * Stays empty until a date is picked; Save tests for exactly this empty string.
     */
    private String timestamp = "";
    /**
     * PersonalProfileActivity starts this screen with code 8 and refreshes only when the reply
     * code is 1.
     */
    public static final int BIRTHDAY_REQUESTCODE = 8;
    public static final int BIRTHDAY_RESULTCODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tints the status bar white before the content view is set.
        StatusBarUtil.setColor(this, Color.WHITE, 30);
        setContentView(R.layout.activity_birthday);

        initView();
        setListeners();
    }

    private void setListeners() {
        mSave.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        mShowDay.setOnClickListener(this);
        mSeleTime.setOnClickListener(this);
    }


private void initView() {
    TextView centerTitle = (TextView) findViewById(R.id.centerTitle);
    centerTitle.setText(R.string.birthdayTitle);
    mSave = (TextView) findViewById(R.id.tv_summit);
    mSave.setText(R.string.save);
    mSave.setVisibility(View.VISIBLE);

    mShowDay = (TextView) findViewById(R.id.showDay);
    mSeleTime = (RelativeLayout) findViewById(R.id.mSeleTime);
    mTip = (TextView) findViewById(R.id.mTip);

}

@Override
public void onClick(View v) {
    switch (v.getId()) {
        case R.id.iv_back: //返回
            finish();
            break;
        case R.id.tv_summit://储存保存
            // With no date picked, only an error toast appears and no request is sent.
            if (!timestamp.equals("")) {
                sendNetRequest();
            } else {
                ViewUtils.showImageToast(getApplicationContext(), false, R.string.changNiceNameStateErrer);
            }
            break;
        case R.id.mSeleTime: //选时间
            pop();
            break;
    }
}

private void sendNetRequest() {
    Map<String, String> param = new HashMap<>();
    // The server gets the birthday as seconds since the epoch, in the form built in pop.
    param.put("birth", timestamp);
    HttpRequest.request(
            "modifyBirth",
            1,
            param,
            new LoadingDialog(BirthdayActivity.this).setmMessage("正在修改,请稍等..."),
            NET_TYPE.POST,
            this,
            new HttpCallBack<BaseResultNoData>() {
                @Override
                public void onSucceed(BaseResultNoData baseResultNoData) {
                    // Locks the form after a save: the row stops taking clicks and Save
                    // disappears, so the date cannot be sent twice.
                    mShowDay.setAlpha(0.5f);
                    mSeleTime.setClickable(false);
                    mTip.setText(R.string.changNiceNameNo);
                    mTip.setAlpha(0.5f);
                    mSave.setVisibility(View.GONE);
                    UserModel.NEW_BIRTH = timestamp;

                    // The result is stored now, and any later finish, by the back icon or system
                    // back, delivers code 1 instead of RESULT_CANCELED.
                    setResult(BIRTHDAY_RESULTCODE);
                    //保存到本地
                    SharedPreferencesUtil.singleSave(getApplicationContext(), new String[]{"news_birth"}, new String[]{timestamp});
                    ViewUtils.showImageToast(getApplicationContext(), true, "设置成功");
                }
            });
}


private void pop() {
    TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
        @Override
        public void onTimeSelect(Date date, View v) {

            // Integer division turns milliseconds into seconds, so 1234567890123 becomes
            // "1234567890" and the leftover 123 ms are dropped.
            timestamp = date.getTime() / 1000 + "";
            Log.e("timestamp", timestamp);
            mShowDay.setText(getTime(date));//时间
        }
    }).setType(TimePickerView.Type.YEAR_MONTH_DAY)
            .build();
    // The picker opens on the current date each time, not on a date picked earlier.
    pvTime.setDate(Calendar.getInstance());
    pvTime.show();
}

private String getTime(Date date) {
    // Builds the label shown to the user, in the pattern year年month月day日 with two-digit month and
    // day.
    @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
    return format.format(date);
}

}
