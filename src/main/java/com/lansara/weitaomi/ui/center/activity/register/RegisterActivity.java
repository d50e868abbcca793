/*
 * First screen of the phone-number flow: the Next button is enabled only while the trimmed field
 * is non-empty, and a tap validates the number with PhoneUtil before opening
 * VerificationCodeActivity with it as the "phone" extra. When
 * UserModel.REGISTER_OR_CHANGE_PASSWORD is 2, the tip starts with the colored WX_NICENAME, and
 * closing the screen also calls ClearWxCache.clear(). Every finish resets that shared flag to 0.
 */
package com.lansara.weitaomi.ui.center.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.ui.base.BaseActivity;
import com.lansara.weitaomi.ui.center.activity.model.ClearWxCache;
import com.lansara.weitaomi.ui.center.activity.model.verification.PhoneUtil;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private EditText mEtPhone;
    private RelativeLayout mRegisterNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register);

        initView();
        setListerers();
    }

    private void setListerers() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        mRegisterNext.setOnClickListener(this);
        mEtPhone.addTextChangedListener(watcher);
    }

    private void initView() {

        TextView title = (TextView) findViewById(R.id.centerTitle);
        title.setText(R.string.relation_phone);
        title.setVisibility(View.VISIBLE);
        mEtPhone = (EditText) findViewById(R.id.et_phone);

        mRegisterNext = (RelativeLayout) findViewById(R.id.btn_register_next);
        // The field starts empty, so Next starts disabled and half transparent until the watcher
        // sees text.
        mRegisterNext.setAlpha(0.5f);
        mRegisterNext.setEnabled(false);

        TextView mTip = (TextView) findViewById(R.id.mTip);
        if (UserModel.REGISTER_OR_CHANGE_PASSWORD == 2) {
            SpannableStringBuilder style = new SpannableStringBuilder(UserModel.WX_NICENAME + ",填写手机号享受更多服务");
            // Colors characters 0 to the nickname's length; 18 is
            // Spanned.SPAN_INCLUSIVE_INCLUSIVE. WX_NICENAME must be non-null here because its
            // length is read.
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorBtnNo)), 0, UserModel.WX_NICENAME.length(), 18);
            mTip.setText(style);
        } else {
            mTip.setText("填写手机号享受更多服务");
        }
    }

    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the field itself and trims it, so input of only spaces keeps Next disabled.
            String et_phone = mEtPhone.getText().toString().trim();

            boolean textNull = TextUtils.isEmpty(et_phone);

            mRegisterNext.setEnabled(!textNull);
            mRegisterNext.setAlpha(textNull ? 0.5f : 1f);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void finish() {
        // Resets the shared flag on every call to finish, including the back button, so later
        // screens see 0 unless it is set again.
        if (UserModel.REGISTER_OR_CHANGE_PASSWORD == 2) {
            ClearWxCache.clear();
        }
        UserModel.REGISTER_OR_CHANGE_PASSWORD = 0;
        super.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_register_next:
                String et_phone = mEtPhone.getText().toString().trim();
                // An invalid number is ignored without any message, and the user stays on this
                // screen.
                if (PhoneUtil.verifyMobilePhoneNumber(et_phone)) {
                    Intent intent = new Intent();
                    intent.putExtra("phone", et_phone);
                    intent.setClass(this, VerificationCodeActivity.class);
                    startActivity(intent);
                }

                break;
        }
    }
}
