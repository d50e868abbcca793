/*
 * Screen for changing the member's nickname. The field starts with the current name from
 * UserModel.NEW_MEMBERNAME, and the save button is enabled only while the text differs from it. A
 * name that passes the checks is posted as "memberName". On success it replaces the value in
 * UserModel, is saved to shared preferences under "news_memberName", and the screen finishes with
 * RESULT_OK.
 */
package com.lansara.weitaomi.ui.center.activity.aboutme.me;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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

import java.util.HashMap;
import java.util.Map;

public class ModifyNicknameActivity extends BaseActivity implements OnClickListener {
    private ImageView mDelete;
    private EditText mMemberName;
    private TextView mSave;
    public static final int MODIFY_NICENAME_REQUESTCODE = 7;
    public static final int MODIFY_NICENAME_RESULTCODE = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, Color.WHITE, 30);
        setContentView(R.layout.activity_modify_nickname);
        // initView must run before setListeners, which uses mDelete and mSave assigned there.
        initView();
        setListeners();
    }

    private void setListeners() {
        View titleView = findViewById(R.id.iv_back);
        titleView.setOnClickListener(this);
        mDelete.setOnClickListener(this);
        mSave.setOnClickListener(this);
        mMemberName.addTextChangedListener(watcher);
    }

    private void initView() {
        TextView centerTitle = (TextView) findViewById(R.id.centerTitle);
        centerTitle.setText(R.string.changNiceNameTile);
        mSave = (TextView) findViewById(R.id.save);
        mMemberName = (EditText) findViewById(R.id.et_memberName);
        mMemberName.setText(UserModel.NEW_MEMBERNAME);
        // Puts the cursor after the prefilled name; the hint shows the current name once the field
        // is cleared.
        mMemberName.setSelection(UserModel.NEW_MEMBERNAME.length());
        mMemberName.setHint(UserModel.NEW_MEMBERNAME);
        mDelete = (ImageView) findViewById(R.id.mDelete);
        // Save starts disabled because the text equals the current name; the watcher re-enables it
        // on the first change.
        mSave.setEnabled(false);
        mSave.setAlpha(0.5f);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mDelete:
                mMemberName.setText("");
                break;
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.save:
                String text = mMemberName.getText().toString();
                // Checks stop at the first failure with a toast: unchanged, empty, pattern, then
                // length.
                if (text.equals(UserModel.NEW_MEMBERNAME)) {
                    ViewUtils.showToast(this, "新昵称不能和当前昵称相同", Toast.LENGTH_SHORT);
                    return;
                }
                if (text.equals("")) {
                    ViewUtils.showToast(this, "新昵称不能为空", Toast.LENGTH_SHORT);
                    return;
                }
                //字母、数字和下划线加中文
                if (!text.matches("^(?!_)(?!.*?_$)[a-zA-Z0-9_\\u4e00-\\u9fa5]+$")) {
                    ViewUtils.showToast(getApplicationContext(), "请输入英文、数字或下划线，下划线不能放置在开头与结尾", Toast.LENGTH_SHORT);
                    return;
                }
                // Counts chars, so 10 characters are allowed and 11 are rejected.
                if (text.length() > 10) {
                    ViewUtils.showToast(this, "新昵称长度不能大于10", Toast.LENGTH_SHORT);
                    return;
                }
                modifyNiceName();
                break;
        }
    }

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        // Runs after every edit, including the clear from the delete icon. The icon hides for
        // empty text, and save is disabled whenever the text is back to the current name.
        @Override
        public void afterTextChanged(Editable s) {
            String text = mMemberName.getText().toString();
            if (text == null || text.equals("")) {
                mDelete.setVisibility(View.GONE);
            } else {
                mDelete.setVisibility(View.VISIBLE);
            }
            if (text.equals(UserModel.NEW_MEMBERNAME)) {
                mSave.setEnabled(false);
                mSave.setAlpha(0.5f);
            } else {
                mSave.setEnabled(true);
                mSave.setAlpha(1f);
            }

        }
    };

    private void modifyNiceName() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("memberName", mMemberName.getText().toString().trim());
        // Sent as a POST with a loading dialog; only the success callback is handled here.
        HttpRequest.request("modifyMemberName", 1,
                map, new LoadingDialog(this).setmMessage("上传中，请稍候..."), NET_TYPE.POST, this, new HttpCallBack<BaseResultNoData>() {
                    @Override
                    public void onSucceed(BaseResultNoData object) {
                        // The field is read again when the response arrives, so the stored name is
                        // whatever the field holds at that moment.
                        UserModel.NEW_MEMBERNAME = mMemberName.getText().toString().trim();
                        SharedPreferencesUtil.singleSave(getApplicationContext(), new String[]{"news_memberName"},
                                new String[]{UserModel.NEW_MEMBERNAME});
                        setResult(RESULT_OK);
                        ViewUtils.showImageToast(getApplicationContext(), true, R.string.changNiceNameState);
                        finish();
                    }
                });
    }
}
