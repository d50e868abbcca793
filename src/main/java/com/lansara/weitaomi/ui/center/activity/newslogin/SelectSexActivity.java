/*
 * Asks the user to choose a sex and saves the choice to the server. Tapping man or woman posts
 * updateMember with sex 1 or 2. On success the value is kept in UserModel and in shared
 * preferences, together with any imageUrl the server returns, and the activity finishes with
 * RESULT_OK. The back key sends the whole task to the background instead, so this screen does not
 * close without a choice.
 */
package com.lansara.weitaomi.ui.center.activity.newslogin;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.base.BaseAppActivity;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.SharedPreferencesUtil;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectSexActivity extends BaseAppActivity implements View.OnClickListener {
    private View man, woman;

    @Override
    protected void setData() {

    }

    /**
     * Response payload of updateMember; only imageUrl is read from it.
     */
    public class SexInfo {
        public String imageUrl;
    }


    @Override
    protected int setRes() {
        return R.layout.activity_select_sex;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        man = findViewById(R.id.man);
        woman = findViewById(R.id.woman);
    }

    @Override
    protected void setListeners() {
        man.setOnClickListener(this);
        woman.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.man:
                updateMember(1);
                break;
            case R.id.woman:
                updateMember(2);
                break;
        }
    }

    private void updateMember(final int sex) {
        JSONObject jsonObject = new JSONObject();
        try {
            // A JSONException here is only printed, and the request is still sent.
            jsonObject.put("sex", sex);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequest.request("updateMember", 1, jsonObject, NET_TYPE.POST, SelectSexActivity.this, new HttpCallBack<BaseResult<SexInfo>>() {
            @Override
            public void onSucceed(BaseResult<SexInfo> result) {
                // The sex is stored as text, so 2 becomes "2", both in memory and under news_sex.
                UserModel.NEW_SEX = sex + "";
                SharedPreferencesUtil.singleSave(SelectSexActivity.this, "news_sex", sex + "");
                // The image fields are updated only when the server returns a URL; otherwise the
                // earlier values stay.
                if ( result.data.imageUrl != null ) {
                    UserModel.NEW_IMAGEURL = result.data.imageUrl;
                    SharedPreferencesUtil.singleSave(SelectSexActivity.this, "news_imageUrl", result.data
                            .imageUrl);
                }
                setResult ( RESULT_OK );
                finish();
            }
        });
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // moveTaskToBack(true) backgrounds the whole task, and returning true consumes the
                // key, so no result is set and this activity stays alive.
                moveTaskToBack(true);
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }
}
