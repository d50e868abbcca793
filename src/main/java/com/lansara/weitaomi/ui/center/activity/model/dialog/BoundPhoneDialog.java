/*
 * Dialog for entering a new phone number and its verification code. The caller sets a
 * DialogListener and calls showDialog with the current number; the dialog checks input locally and
 * hands the actual work back through the listener: requesting a code, confirming the change,
 * cancelling, or showing a message resource. The view is inflated once in the constructor, and the
 * Dialog is created on the first show and reused.
 */
package com.lansara.weitaomi.ui.center.activity.model.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.ui.center.activity.model.verification.PhoneUtil;
import com.lansara.weitaomi.ui.center.activity.model.verification.VerificationCode;

import java.util.Map;

public class BoundPhoneDialog implements View.OnClickListener, TextWatcher {
    private Context context;
    private Dialog dialog;
    private final View mView;
    private final EditText mEt;
    private final EditText mVerificationCode;
    private final TextView mSendVerificationCode;
    /**
     * The number passed to showDialog; confirm refuses a new number equal to it.
     */
    private String mEtContent;
    private final ImageView mDelete;
    private final RelativeLayout mRlDelete;
    private DialogListener listener;
    /**
     * Held for the caller through getMap and setMap; the class itself never reads it.
     */
    private Map<String, Object> map;

    public Map<String, Object> getMap() {
        return map;
    }

    public void setMap(Map<String, Object> map) {
        this.map = map;
    }

    public BoundPhoneDialog(Context context) {
        this.context = context;
        mView = LayoutInflater.from(context).inflate(R.layout.bound_phone_dialog, null);
        mEt = ((EditText) mView.findViewById(R.id.et));
        mVerificationCode = ((EditText) mView.findViewById(R.id.et_verificationCode));
        mSendVerificationCode = ((TextView) mView.findViewById(R.id.tv_sendVerificationCode));
        mDelete = ((ImageView) mView.findViewById(R.id.mDelete));
        mRlDelete = ((RelativeLayout) mView.findViewById(R.id.mRlDelete));
        mView.findViewById(R.id.mNegativeButton).setOnClickListener(this);
        mView.findViewById(R.id.mPositiveButton).setOnClickListener(this);
        mRlDelete.setOnClickListener(this);
        mEt.addTextChangedListener(this);
        mSendVerificationCode.setOnClickListener(this);
        // The custom filter drops a typed space or newline; the length filter caps the field at 12
        // characters.
        mEt.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(12)});
    }

    /**
     * content must not be null, since its length places the cursor; the cursor goes to the end so
     * typing continues after the old number.
     */
    public void showDialog(String content) {
        mEtContent = content;
        if (dialog == null) {
            dialog = new Dialog(context, R.style.Dialog);
            dialog.addContentView(mView, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
            dialog.setOnShowListener(showListener);
        }
        mEt.setText(content);
        mEt.setSelection(content.length());
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
    }

    public void closeDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Must be set before the buttons are used: onClick and confirm call the listener without a
     * null check.
     */
    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mRlDelete:
                mEt.setText("");
                mDelete.setVisibility(View.GONE);
                break;
            case R.id.mNegativeButton:
                listener.DialogCancle();
                closeDialog();
                break;
            case R.id.mPositiveButton:
                confirm();
                break;
            case R.id.tv_sendVerificationCode:
                String oldNew = mEt.getText().toString().trim();
                // The number is compared with UserModel.NEW_TELEPHONE here, not with mEtContent as
                // in confirm; an equal number reports oldAndNewAccordance and requests no code.
                if (UserModel.NEW_TELEPHONE.equals(oldNew)) {
                    listener.DialogMessage(R.string.oldAndNewAccordance);
                    return;
                }
                //校验手机号，成功请求验证码
                if (PhoneUtil.verifyMobilePhoneNumber(oldNew)) {
                    // An invalid number falls through with no listener call or message from this
                    // class.
                    listener.DialogGetCode(mEt.getText().toString().trim(), mSendVerificationCode);
                }
                break;
        }
    }

    private void confirm() {
        String telephone = mEt.getText().toString().trim();
        String verificationCode = mVerificationCode.getText().toString().trim();
        // The checks run in order: a valid number, then one different from mEtContent, then a
        // valid code; only then is DialogConfirm called and the dialog closed. A failing number or
        // code check produces no callback here.
        if (PhoneUtil.verifyMobilePhoneNumber(telephone) ) {
            if (telephone.equals(mEtContent)) {
                listener.DialogMessage(R.string.oldAndNewAccordance);
            } else if (VerificationCode.verifyVerificationCode(verificationCode)) {
                listener.DialogConfirm(telephone,verificationCode);
                closeDialog();
            }
        }
    }

    private DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Opens the keyboard for whichever field has focus; with neither focused, no keyboard
            // is requested.
            if (mEt.isFocused()) {
                imm.showSoftInput(mEt, InputMethodManager.SHOW_IMPLICIT);
            } else if (mVerificationCode.isFocused()) {
                imm.showSoftInput(mVerificationCode, InputMethodManager.SHOW_IMPLICIT);
            }

        }
    };

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String content = s.toString().trim();
        // Whitespace-only text counts as empty, so the delete icon stays hidden.
        mDelete.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
    }

    private InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Only an insertion that is exactly one space or one newline is dropped; a pasted "138
            // 0000" is kept whole because the source is not a single space. Returning null accepts
            // the input unchanged.
            if (source.toString().equals(" ") || source.toString().contentEquals("\n"))
                return "";
            return null;
        }
    };

    /**
     * Callbacks through which the dialog hands its results back; DialogGetCode also receives the
     * send-code TextView.
     */
    public interface DialogListener {
        void DialogCancle();

        void DialogConfirm(String msg, String verificationCode);

        void DialogGetCode(String oldTelephone, TextView view);

        void DialogMessage(int resID);

    }
}
