/*
 * Collects a reply in a DialogFragment. newInstance stores the name being replied to and a
 * position in the arguments. onCreateView builds a titleless, transparent window, finds the input,
 * wires the two buttons and shows a hint on the focused input. Send dismisses only when the
 * trimmed input is non-empty, while cancel always dismisses.
 */
package com.lansara.weitaomi.ui.center.activity.model.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.utils.ViewUtils;

public class RevertFragmentDialog extends DialogFragment implements View.OnClickListener {
    private View mView;
    private EditText mEdRevert;

    /**
     * 创建带参数的实例
     * @return      RevertFragmentDialog实例
     */
    public static RevertFragmentDialog newInstance(String key,int position) {
        RevertFragmentDialog revertFragmentDialog = new RevertFragmentDialog();
        Bundle bundle = new Bundle();
        bundle.putString("name",key);
        bundle.putInt("position",position);
        revertFragmentDialog.setArguments(bundle);
        return revertFragmentDialog;
    }

    /**
     * 创建弹窗布局
     * @param inflater              布局加载器
     * @param container             容器
     * @param savedInstanceState    状态信息
     * @return                      弹窗的view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window setup happens here because DialogFragment sets the dialog's content only after
        // onCreateView returns, and requestWindowFeature must come before that.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mView = inflater.inflate(R.layout.fragment_revert_fragment_dialog, null, false);
        // initView must run before setEdtextDefaultValue, which uses mEdRevert.
        initView();
        setListeners();
        setEdtextDefaultValue();
        return mView;
    }

    private void setEdtextDefaultValue() {
        // A name "abc" gives the hint "回复 abc"; only the name argument is read here.
        mEdRevert.setHint("回复 " + getArguments().getString("name"));
        mEdRevert.requestFocus();
        // 键盘弹出时调整窗口大小
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * 设置监听
     */
    private void setListeners() {
        mView.findViewById(R.id.mCancle).setOnClickListener(this);
        mView.findViewById(R.id.mSend).setOnClickListener(this);
    }


    /**
     * 初始化View
     */
    private void initView() {
        mEdRevert = (EditText) mView.findViewById(R.id.mEdRevert);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.mCancle:
                dismiss();
                break;
            case R.id.mSend:
                // Whitespace-only input counts as empty and keeps the dialog open with a toast.
                if (mEdRevert.getText().toString().trim().equals("")){
                    ViewUtils.showToast(getActivity(),"评论不能为空~",Toast.LENGTH_SHORT);
                }else{
                    dismiss();
                }
                break;
        }
    }
}
