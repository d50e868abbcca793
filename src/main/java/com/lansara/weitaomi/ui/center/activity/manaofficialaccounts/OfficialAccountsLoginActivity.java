package com.lansara.weitaomi.ui.center.activity.manaofficialaccounts;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.ui.base.BaseActivity;
import com.lansara.weitaomi.ui.center.activity.fragment.AddOfficialAccountsFragment;
import com.lansara.weitaomi.ui.center.activity.model.SharedPreferencesUtil;

/**
 * 添加公众号: hosts AddOfficialAccountsFragment (article link + remark), which opens JsActivity for
 * the WeChat authorisation. JsActivity stores isDredgeManage = "yes" when the server accepts the
 * account; back here that ends the screen with result 3 (ManagaOfficialAccountsActivity's
 * ADDPUBLICNUMBER_REQUEST), so the caller reloads its list.
 */
public class OfficialAccountsLoginActivity extends BaseActivity implements View.OnClickListener {
    public static final int RESULT_ADDED = ManagaOfficialAccountsActivity.ADDPUBLICNUMBER_REQUEST;
    private static final String KEY_ADDED = "isDredgeManage";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_official_accounts_add);
        ((TextView) findViewById(R.id.official_add_title)).setText("添加公众号");
        findViewById(R.id.official_add_back).setOnClickListener(this);
        if (savedInstanceState == null) {
            // Only a "yes" written from now on counts as an account added here.
            SharedPreferencesUtil.singleSave(this, KEY_ADDED, "no");
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.official_add_container, new AddOfficialAccountsFragment())
                    .commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        String added = getSharedPreferences(UserModel.NEW_APP_KEY, Context.MODE_PRIVATE).getString(KEY_ADDED, "");
        if ("yes".equals(added)) {
            setResult(RESULT_ADDED);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.official_add_back) {
            finish();
        }
    }
}
