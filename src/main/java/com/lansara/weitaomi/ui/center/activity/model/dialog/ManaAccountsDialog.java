/*
 * Edits a nickname in a reusable dialog: showDialog loads the current value into the EditText and
 * opens a Dialog built once around the inflated layout, and that Dialog's on-show listener raises
 * the soft keyboard. Typing updates the clear icon and the length hint in afterTextChanged, while
 * an input filter drops space and newline insertions. The confirm button checks the trimmed text
 * and reports either a message id or the accepted nickname through DialogListener, so setListener
 * must be called before any button is clicked.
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
import android.widget.TextView;

import com.lansara.weitaomi.R;

import java.util.Map;

/**
 * 软键盘弹出的自定义类
 */

public class ManaAccountsDialog implements View.OnClickListener , TextWatcher {

    //上下文
    private Context context;
    //回调接口
    private DialogListener listener;
    //弹出框
    private Dialog dialog;
    //附加数据
    private Map<String,Object> map;
    //EditText
    private final EditText mEt;
    //TextView
    private final TextView mTextSize;
    //ImageView
    private final ImageView mDelete;
    //EditText初始值
    private String mEtContent;
    //View
    private final View mView;

    public Map<String, Object> getMap() {
        return map;
    }

    public void setMap(Map<String, Object> map) {
        this.map = map;
    }


    public ManaAccountsDialog(Context context) {
        this.context = context;
        mView = LayoutInflater.from(context).inflate(R.layout.edittext_dialog,null);
        mEt = (EditText) mView.findViewById(R.id.et);
        mTextSize = (TextView) mView.findViewById(R.id.mTextSize);
        mDelete = (ImageView) mView.findViewById(R.id.mDelete);
        mView.findViewById(R.id.mNegativeButton).setOnClickListener(this);
        mView.findViewById(R.id.mPositiveButton).setOnClickListener(this);
        mDelete.setOnClickListener(this);
        mEt.addTextChangedListener(this);
        // The filter field is declared further down, but field initializers run before the
        // constructor body, so it is already set here.
        mEt.setFilters(new InputFilter[]{filter});
    }

    //输入空格、换行屏蔽
    private InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // This matches only when the whole inserted chunk is a single space or a newline, and
            // returns an empty string to drop it; a pasted "a b" is kept, since returning null
            // leaves the insertion as typed.
            if (source.toString().equals(" ") || source.toString().contentEquals("\n")) return "";
            return null;
        }
    };

    //显示软键盘监听
    private DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mEt, InputMethodManager.SHOW_IMPLICIT);
        }
    };

    //软键盘弹出
    public void showDialog(String mEtContent){
        this.mEtContent = mEtContent;
        // The Dialog and its content view are created only on the first call; later calls reuse
        // them, so mView is added to a parent once.
        if (dialog == null) {
            dialog  = new Dialog(context, R.style.Dialog);
            dialog.addContentView(mView, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
            dialog.setOnShowListener(showListener);
        }
        mEt.setText(mEtContent);
        mEt.setHint(mEtContent);
        // mEtContent must not be null here; for "abcde" the cursor is placed at 5, after the last
        // character.
        mEt.setSelection(mEtContent.length());
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
    }

    //软键盘销毁
    public void closeDialog(){
        if (dialog != null){
            dialog.dismiss();
        }
    }

    //弹出框回调接口
    public interface DialogListener{
        void DialogCancle();
        void DialogConfirm(String content);
        void DialogMessage(int id);
    }

    public void setListener(DialogListener listener){
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.mPositiveButton:
                confirm();
                break;
            case R.id.mNegativeButton:
                listener.DialogCancle();
                closeDialog();
                break;
            case R.id.mDelete:
                // Clearing the text triggers afterTextChanged with an empty string, which also
                // sets the icon GONE and resets the length hint.
                mEt.setText("");
                mDelete.setVisibility(View.GONE);
                break;
        }
    }

    private void confirm() {
        String s = mEt.getText().toString().trim();
        // The checks run in order and stop at the first failure: empty after trimming, unchanged
        // from the value passed to showDialog, then the character rule.
        if (TextUtils.isEmpty(s)){
            listener.DialogMessage(R.string.inputNewNickname);
        }else if (mEtContent.equals(s)){
            listener.DialogMessage(R.string.nicknameClash);
        }else if (!s.matches("^(?!_)(?!.*?_$)[a-zA-Z0-9_\\u4e00-\\u9fa5]+$")){
            // 昵称只能包含字母、数字、下划线和汉字，且不能以下划线开头或结尾
            listener.DialogMessage(R.string.tip);
        }
        else {
            // The dialog closes only here; after each failed check it stays open for another try.
            listener.DialogConfirm(mEt.getText().toString().trim());
            closeDialog();
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The text is trimmed before it is measured, so edge spaces never count; 13 or more
        // characters switch to the over-limit colour and text, while 12 still counts as within the
        // limit.
        String s = editable.toString().trim();
        mDelete.setVisibility(TextUtils.isEmpty(s)? View.GONE: View.VISIBLE);
        mTextSize.setTextColor(s.length()>12? context.getResources().getColor(R.color.colorDialogText):context.getResources().getColor(R.color.colorCenterText));
        mTextSize.setText(s.length()>12? R.string.wordLimit_surpass:R.string.wordLimit);
    }
}
