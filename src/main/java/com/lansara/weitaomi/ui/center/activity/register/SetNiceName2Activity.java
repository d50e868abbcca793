/*
 * Final step of local registration. It checks the nickname, then posts a register request built
 * from the launching intent's phone and password extras plus that nickname. On success it stores
 * the login result through SharedPreferencesUtil.initAppData and closes this screen and the
 * earlier registration screens.
 */
package com.lansara.weitaomi.ui.center.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.TaoMeeApplication;
import com.lansara.weitaomi.bean.AppLoginInfo;
import com.lansara.weitaomi.ui.base.BaseActivity;
import com.lansara.weitaomi.ui.center.activity.EnterActivity;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.ClearWxCache;
import com.lansara.weitaomi.ui.center.activity.model.SharedPreferencesUtil;
import com.lansara.weitaomi.ui.center.activity.model.dialog.LoadingDialog;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_CALLBACK;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.utils.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SetNiceName2Activity extends BaseActivity implements View.OnClickListener {
    private EditText mNiceName;
    private ImageView mHome;
    /**
     * Launching intent, kept in onCreate; sentNetRegisitRequest reads the "phone" and
     * SetPasswordActivity.KEY_PASSWORD extras from it.
     */
    private Intent DataIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_nice_name2);

        initView();
        setListeners();

        DataIntent = getIntent();

    }

    private void setListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        mHome.setOnClickListener(this);
        findViewById(R.id.btn_complite).setOnClickListener(this);
    }


    private void initView() {
        mNiceName = (EditText) findViewById(R.id.mNiceName);

        TextView title = (TextView) findViewById(R.id.centerTitle);
        title.setVisibility(View.VISIBLE);
        title.setText("设置昵称");
        mHome = (ImageView) findViewById(R.id.mHome);
        mHome.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_complite:


                String s = mNiceName.getText().toString().trim();
                // Compared after trimming, so a name of only spaces counts as empty.
                if (s.equals("")) {
                    ViewUtils.showToast(this, "昵称不能为空", Toast.LENGTH_SHORT);
                    return;
                }

                boolean matches = s.matches("^(?!_)(?!.*?_$)[a-zA-Z0-9_\\u4e00-\\u9fa5]+$");
                if (!matches) {
                    ViewUtils.showToast(getApplicationContext(), "请输入英文、数字或下划线，下划线不能放置在开头与结尾", Toast.LENGTH_SHORT);
                    return;
                }

                //注册
                sentNetRegisitRequest();
                break;
        }
    }

    private void sentNetRegisitRequest() {
        Log.e("本地注册", "本地注册");

        // Body shape is {"flag":"0","member":{"telephone","password","memberName"}}. If a put
        // throws, the request is still sent with whatever was built up to that point.
        JSONObject client = new JSONObject();
        JSONObject member = new JSONObject();
        try {
            member.put("telephone", DataIntent.getStringExtra("phone"));
            member.put("password", DataIntent.getStringExtra(SetPasswordActivity.KEY_PASSWORD));
            member.put("memberName", mNiceName.getText().toString().trim());
            client.put("flag", "0");
            client.put("member", member);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Shows a loading dialog with the given message while the POST runs; the result goes to
        // mCallBack.
        HttpRequest.request("register", 1, client, new LoadingDialog(this).setmMessage("注册中,请稍候..."), NET_TYPE.POST, this, mCallBack);

    }

    /**
     * Only success is overridden; failures fall through to HttpCallBack's own handling.
     */
    private NET_CALLBACK mCallBack = new HttpCallBack<BaseResult<AppLoginInfo>>() {

        @Override
        public void onSucceed(BaseResult<AppLoginInfo> result) {
            SharedPreferencesUtil.initAppData(result,SetNiceName2Activity.this);
            skip();
        }
    };

    public void skip() {
        // Closes this screen first, then the earlier flow screens through the application's
        // activity manager, and clears the cached Wx data last.
        finish();
        TaoMeeApplication.mActivityManage.finishActivity(SetPasswordActivity.class);
        TaoMeeApplication.mActivityManage.finishActivity(VerificationCodeActivity.class);
        TaoMeeApplication.mActivityManage.finishActivity(RegisterActivity.class);
        TaoMeeApplication.mActivityManage.finishActivity(EnterActivity.class);
        ClearWxCache.clear();
    }
}
