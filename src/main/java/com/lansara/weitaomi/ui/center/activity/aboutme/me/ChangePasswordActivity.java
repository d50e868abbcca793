/*
 * Collects the old password and a new one typed twice, checks them on the device, then posts both
 * to the server. The checks run in order and stop at the first failure with a toast: the old
 * password must be at least 6 characters after trimming, the new one at least 6, and the repeat
 * must equal the new one. On success, the string the server returns in data goes into
 * UserModel.NEW_PASSWORD and the news_password preference, and the screen stays open.
 */
package com.lansara.weitaomi.ui.center.activity.aboutme.me;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.ui.base.BaseActivity;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.SharedPreferencesUtil;
import com.lansara.weitaomi.ui.center.activity.model.dialog.LoadingDialog;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.utils.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 */
public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {
    private TextView mSave;
    /**
     * Old password, new password, and the repeat of the new one.
     */
    private EditText mFormerPassword,mNewsPassword,mNewsAgainPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        initView();
        setListeners();
    }

    private void setListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        mSave.setOnClickListener(this);
    }


    private void initView() {
        TextView centerTitle = (TextView) findViewById(R.id.centerTitle);
        centerTitle.setText(R.string.changePasswordTitle);
        mSave = (TextView) findViewById(R.id.tv_summit);
        mSave.setText(R.string.save);
        mSave.setVisibility(View.VISIBLE);

        mFormerPassword = (EditText) findViewById(R.id.mFormerPassword);
        mNewsPassword = (EditText) findViewById(R.id.mNewsPassword);
        mNewsAgainPassword = (EditText) findViewById(R.id.mNewsAgainPassword);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: //返回
                finish();
                break;
            case R.id.tv_summit: //修改密码
                // Both values are trimmed first, so " abc12 " counts as 5 characters and is
                // rejected.
                String newsP = mNewsPassword.getText().toString().trim();
                String formerP = mFormerPassword.getText().toString().trim();
                if (formerP.length()<6) {
                    ViewUtils.showToast(this,"原密码不能少于6位",Toast.LENGTH_SHORT);
                    return;
                }
                if (newsP.length()<6) {
                    ViewUtils.showToast(this,"新密码不能少于6位",Toast.LENGTH_SHORT);
                    return;
                }
                // The repeat is trimmed too, so it matches the new password even if it differs
                // only in outer spaces.
                if (!newsP.equals( mNewsAgainPassword.getText().toString().trim())) {
                    ViewUtils.showToast(this,"密码不一致",Toast.LENGTH_SHORT);
                    return;
                }
                //上传修改
                JSONObject object = new JSONObject();
                // The new password goes under newPassword and the old one under password. If a put
                // throws, the request is still sent.
                try {
                    object.put("newPassword", newsP);
                    object.put("password", formerP);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Posts to modifyPassWord behind a loading dialog; only the success callback is
                // handled here.
                HttpRequest.request(
                        "modifyPassWord",
                        1,
                        object,
                        new LoadingDialog(this).setmMessage("修改中,请稍候..."),
                        NET_TYPE.POST,
                        this,
                        new HttpCallBack<BaseResult<String>>() {
                            @Override
                            public void onSucceed(BaseResult<String> result) {
                                // Stores the data string the server returns, not the typed
                                // password, in both UserModel and preferences.
                                UserModel.NEW_PASSWORD = result.data;
                                SharedPreferencesUtil.singleSave(getApplicationContext(), new String[]{"news_password"}, new String[]{UserModel.NEW_PASSWORD});
                                ViewUtils.showImageToast(ChangePasswordActivity.this, true, "修改成功");
                            }
                        });
                break;
        }
    }
}
