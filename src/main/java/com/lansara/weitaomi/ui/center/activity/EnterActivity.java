package com.lansara.weitaomi.ui.center.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.ui.base.BaseActivity;
import com.lansara.weitaomi.ui.center.activity.login.LoginInActivity;
import com.lansara.weitaomi.ui.center.activity.register.RegisterActivity;

/**
 * Entry of the phone-account flow: 登录 opens LoginInActivity, 注册 opens RegisterActivity. A
 * successful login comes back RESULT_OK and is passed on; the last registration screens close
 * this one through ActivityManage.finishActivity(EnterActivity.class).
 */
public class EnterActivity extends BaseActivity implements View.OnClickListener {
    private static final int REQUEST_LOGIN = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_choice);
        findViewById(R.id.enter_back).setOnClickListener(this);
        findViewById(R.id.enter_login).setOnClickListener(this);
        findViewById(R.id.enter_register).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.enter_back:
                finish();
                break;
            case R.id.enter_login:
                startActivityForResult(new Intent(this, LoginInActivity.class), REQUEST_LOGIN);
                break;
            case R.id.enter_register:
                // 0 = plain phone registration (1 is password reset, 2 the WeChat flow).
                UserModel.REGISTER_OR_CHANGE_PASSWORD = 0;
                startActivity(new Intent(this, RegisterActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOGIN && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
