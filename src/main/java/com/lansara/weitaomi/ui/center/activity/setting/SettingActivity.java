/*
 * Builds the settings screen: cache size and clearing, update check, notification state, app
 * version, an about link, a count of blocked topics and a logout entry. onCreate has to run
 * initView before setListeners, because setListeners attaches a listener to the shieldTopic view
 * that initView looks up. The blocked-topic count is fetched when the user is logged in, and
 * fetched again when ShieldActivity returns RESULT_OK. The update presenter reports progress
 * through a callback that shows and hides a loading dialog, and it is released in onDestroy.
 */
package com.lansara.weitaomi.ui.center.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.AppVariable;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.ui.base.MSwipeBackActivity;
import com.lansara.weitaomi.ui.center.activity.fragment.ExitDialog;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.NotificationsUtils;
import com.lansara.weitaomi.ui.center.activity.model.SharedPreferencesUtil;
import com.lansara.weitaomi.ui.center.activity.model.VersionUtils;
import com.lansara.weitaomi.ui.center.activity.model.dialog.LoadingDialog;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NetBaseDialog;
import com.lansara.weitaomi.ui.center.activity.model.scavenging.ClearRubbish;
import com.lansara.weitaomi.ui.center.activity.model.update.ViewPresenter;
import com.lansara.weitaomi.utils.LoginState;
import com.lansara.weitaomi.utils.ViewUtils;

public class SettingActivity extends MSwipeBackActivity implements View.OnClickListener {

    private TextView mLogout;
    private TextView mState;
    private ViewPresenter mPresenter;
    private TextView mCacheSize;

    private TextView shieldTopicNum;
    private ViewGroup shieldTopic;
    /**
     * Blocked-topic count from the server; it stays 0 until a request succeeds.
     */
    private int shieldNum=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
        setListeners();
        mPresenter = new ViewPresenter(this, new ViewPresenter.StatusCallBack() {
            // Each onLoadStart creates a new LoadingDialog held here, and onLoadEnd dismisses the
            // one created most recently, so each start needs a matching end.
            NetBaseDialog dialog;

            @Override
            public void onLoadStart() {
                dialog = new LoadingDialog(SettingActivity.this);
                dialog.onDialogShow();
            }

            @Override
            public void onLoadEnd() {
                dialog.onDialogDismiss();
            }

            @Override
            public void showTip() {
                ViewUtils.showToast(SettingActivity.this, "已是最新版本", Toast.LENGTH_SHORT);
            }
        });

        // The count is requested only when LoginState reports a login; otherwise setShieldView is
        // not called from here and the row keeps the visibility set in its layout.
        if (LoginState.getLoginState()){
            requestData();
        }
    }

    private void requestData() {
        // Fetches the count from getForbiddenGroupSize with a GET request. Only onSucceed is
        // overridden here, so on other outcomes the previous count stays on screen.
        HttpRequest.request("getForbiddenGroupSize", 1, NET_TYPE.GET, this, new HttpCallBack<BaseResult<Integer>>() {
            @Override
            public void onSucceed(BaseResult<Integer> result) {
             shieldNum=result.data;
             setShieldView();
            }
        });
    }

    public void  setShieldView(){
        // A count of 0 hides the whole row; a count of 3, for example, shows the row with the text
        // "3".
        shieldTopic.setVisibility(shieldNum==0?View.GONE:View.VISIBLE);
        if (shieldNum!=0)
        shieldTopicNum.setText(shieldNum+"");
    }

    private void setListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.mClearCache).setOnClickListener(this);
        findViewById(R.id.mCheckUpdates).setOnClickListener(this);
        findViewById(R.id.mRegardTo).setOnClickListener(this);
        //我的屏蔽话题
        shieldTopic.setOnClickListener(this);
        mLogout = (TextView) findViewById(R.id.user_exit);
        // Visibility is decided once, at creation, from UserModel.IS_LOGIN and is not updated
        // later on this screen.
        mLogout.setVisibility(UserModel.IS_LOGIN ? View.VISIBLE : View.GONE);
        mLogout.setOnClickListener(this);
    }

    private void initView() {
        ((TextView) findViewById(R.id.centerTitle)).setText(R.string.settingTitle);
        mState = (TextView) findViewById(R.id.mState);

        mCacheSize = (TextView) findViewById(R.id.tv_CacheSize);
        // ClearRubbish.refreshCache returns the text shown for the current cache size.
        mCacheSize.setText(ClearRubbish.refreshCache(this));

        shieldTopicNum= (TextView) findViewById(R.id.shieldTopicNum);
        shieldTopic = (ViewGroup) findViewById(R.id.shieldTopic);

        ((TextView) findViewById(R.id.mVersion)).setText("V " + VersionUtils.getVersion(this, UserModel.CURRENT_VERSION));
        activeState();
    }

    /**
     * Maps the three states from NotificationsUtils onto the label. The unknown state also
     * replaces the hint below with instructions to check the phone's notification settings, and
     * colors that hint as a tip.
     */
    private void activeState() {
        switch (NotificationsUtils.isNotificationEnabled(getApplicationContext())) {
            case NotificationsUtils.STATE_UNKNOWN: // state unknown
                mState.setText("未知");
                TextView tv = (TextView) findViewById(R.id.tv);
                tv.setText("由于您手机系统原因未获取到该状态，请到手机的“设置”-通知中找到微淘米进行设置并自行确认");
                tv.setTextColor(getResources().getColor(R.color.colorWithdrawTip));
                break;
            case NotificationsUtils.NOT_OPEN: // notifications disabled
                mState.setText(R.string.close);
                break;
            case NotificationsUtils.OPEN: // notifications enabled
                mState.setText(R.string.open);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on each resume, because the user can change notification permission in the
        // system settings and come back.
        activeState();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.shieldTopic:
                startActivityForResult(new Intent(this,ShieldActivity.class),AppVariable.ACTION_CREATE_SHIELD_ACTIVITY);
                break;
            case R.id.mCheckUpdates:
                try {
                    // The installed versionCode from PackageManager goes to the presenter; a
                    // NameNotFoundException for the app's own package is only printed.
                    mPresenter.checkUpdate(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.mClearCache:
                // ClearRubbish reports the new size text through this callback, which updates the
                // label.
                ClearRubbish.clearWaste(new ClearRubbish.ClearWasteCallback() {
                    @Override
                    public void showRubbish(String waste) {
                        mCacheSize.setText(waste);
                    }
                }, this);
                break;
            case R.id.mRegardTo:
                Intent intent = new Intent();
                intent.setClass(this, RegardToActivity.class);
                startActivity(intent);
                break;
            case R.id.user_exit:
                // The dialog's confirm and cancel choices are routed to DialogListener.
                new ExitDialog().setOnExitDialogListener(new DialogListener()).show(getSupportFragmentManager(), "ExitDialog");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the blocked-topic screen triggers a new count.
        if (resultCode== Activity.RESULT_OK&&requestCode==AppVariable.ACTION_CREATE_SHIELD_ACTIVITY)
            requestData();
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the activity's own teardown.
        mPresenter.onDestroy();
        super.onDestroy();
    }

    class DialogListener implements ExitDialog.ExitCallback {

        @Override
        public void confirm() {
            // The result is set before the screen closes through onBackPressed, so the caller gets
            // RESULT_OK after user state and stored preferences have been cleared.
            setResult(Activity.RESULT_OK);
            UserModel.logout();
            SharedPreferencesUtil.exit(SettingActivity.this);
            SettingActivity.this.onBackPressed();
        }

        @Override
        public void cancle() {

        }
    }


}
