/*
 * Lets the user confirm or edit a nickname prefilled from UserModel.WX_NICENAME, shown under the
 * avatar loaded from WX_IMAGEURL. After every edit InitUI runs again, so the delete icon and the
 * Next button follow whether the field is empty. Next checks the same nickname rule used at the
 * final registration step and passes the trimmed name to VerificationCodeActivity. Every finish
 * clears the cached Wx data.
 */
package com.lansara.weitaomi.ui.center.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.ui.base.BaseActivity;
import com.lansara.weitaomi.ui.center.activity.model.ClearWxCache;
import com.lansara.weitaomi.utils.ViewUtils;
import com.thinkcool.circletextimageview.CircleTextImageView;

public class SetNickNameActivity extends BaseActivity implements View.OnClickListener,TextWatcher {
    /**
     * Intent extra key under which the chosen nickname is passed to VerificationCodeActivity.
     */
    public static final String KEY_NICE_NAME = "niceName";

    private EditText mNiceName;
    private RelativeLayout mBtnNext;
    private ImageView mDelete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_set_nick_name);

        initView();
        setListeners();

        InitUI();

    }

    /**
     * Runs once at startup and again after each edit. An empty field hides the delete icon and
     * disables Next at half opacity, and any text reverses both.
     */
    private void InitUI() {
        String name = mNiceName.getText().toString();

        if (name==null||name.equals("")) {
            mDelete.setVisibility(View.GONE);
            mBtnNext.setEnabled(false);
            mBtnNext.setAlpha(0.5f);
        } else {
            mDelete.setVisibility(View.VISIBLE);
            mBtnNext.setEnabled(true);
            mBtnNext.setAlpha(1f);

        }
    }

    private void setListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
        mNiceName.addTextChangedListener(this);
        mDelete.setOnClickListener(this);

    }

    private void initView() {
        TextView title = (TextView) findViewById(R.id.centerTitle);
        title.setText("昵称设置");
        title.setVisibility(View.VISIBLE);

        // The default avatar serves as both placeholder and error image, so a missing or failing
        // URL still shows an avatar.
        Glide.with(this).load(UserModel.WX_IMAGEURL).placeholder(R.mipmap.avatar_notlogged).error(R.mipmap.avatar_notlogged)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .animate(R.anim.item_alpha_in).centerCrop()
                .into((CircleTextImageView) findViewById(R.id.item_ctiv));

        mNiceName = (EditText) findViewById(R.id.et_memberName);
        mNiceName.setText(UserModel.WX_NICENAME);
        // Puts the cursor after the prefilled name; WX_NICENAME must be non-null because its
        // length is read.
        mNiceName.setSelection(UserModel.WX_NICENAME.length());

        mDelete = (ImageView) findViewById(R.id.mDelete);
        mBtnNext = (RelativeLayout) findViewById(R.id.btn_next);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.mDelete:
                // Clearing the text fires afterTextChanged, which hides the delete icon and
                // disables Next.
                mNiceName.setText("");
                break;
            case R.id.btn_next:
                String s = mNiceName.getText().toString().trim();
                if (s.equals("")) {
                    ViewUtils.showToast(this, "昵称不能为空", Toast.LENGTH_SHORT);
                    return;
                }

                boolean matches = s.matches("^(?!_)(?!.*?_$)[a-zA-Z0-9_\\u4e00-\\u9fa5]+$");
                if (!matches) {
                    ViewUtils.showToast(getApplicationContext(), "请输入英文、数字或下划线，下划线不能放置在开头与结尾", Toast.LENGTH_SHORT);
                    return;
                }

                Intent intent = new Intent();
                intent.setClass(this, VerificationCodeActivity.class);
                intent.putExtra(KEY_NICE_NAME, mNiceName.getText().toString().trim());
                startActivity(intent);
                break;
        }
    }

    @Override
    public void finish() {
        // Clears unconditionally on every finish, unlike RegisterActivity, which checks the mode
        // flag first.
        ClearWxCache.clear();
        super.finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence s, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        InitUI();
    }
}
