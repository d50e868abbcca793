/*
 * Shows a generic notice with a title, a body and two buttons, using fixed defaults for any label
 * that is not given. The newInstance overloads store only the strings they receive in the
 * arguments, onAttach copies them into fields, and onViewCreated finds the views and applies the
 * fields through setContent. The setShowNewsDialogData overloads replace the fields later and
 * repaint at once. The confirm button notifies the optional listener, and both buttons dismiss.
 */
package com.lansara.weitaomi.ui.center.activity.model.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lansara.weitaomi.R;

/**
 * 通用提示弹窗
 */
public class ShowNewsDialogFragment extends DialogFragment implements View.OnClickListener{

    //文字内容
    private TextView mContent;
    //取消
    private TextView mCancle;
    //去找找
    private TextView mToFind;
    //title
    private TextView mTitle;

    //title
    private String title;
    //文案
    private String mDetails;
    //取消
    private String cancle;
    //确定
    private String confirm;
    //文案
    private static final String KEY_DETAILS = "content";
    //title
    private static final String KEY_TITLE = "title";
    //取消
    private static final String KEY_CANCLE = "cancle";
    //确认
    private static final String KEY_CANFIRM = "confirm";

    /**
     * Optional; when it is unset, the confirm button only dismisses.
     */
    private ShowNewsDialogListener listener;
    /**
     * Each overload leaves out the keys it has no value for, and Bundle.getString returns null for
     * those, so setContent falls back to its defaults.
     */
    public static ShowNewsDialogFragment newInstance(String content, String title, String cancle, String confirm){
        ShowNewsDialogFragment showNewsDialogFragment = new ShowNewsDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_DETAILS,content);
        bundle.putString(KEY_TITLE,title);
        bundle.putString(KEY_CANCLE,cancle);
        bundle.putString(KEY_CANFIRM,confirm);
        showNewsDialogFragment.setArguments(bundle);
        return showNewsDialogFragment;
    }

    public static ShowNewsDialogFragment newInstance(String content, String title){
        ShowNewsDialogFragment showNewsDialogFragment = new ShowNewsDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_DETAILS,content);
        bundle.putString(KEY_TITLE,title);
        showNewsDialogFragment.setArguments(bundle);
        return showNewsDialogFragment;
    }

    public static ShowNewsDialogFragment newInstance(String content, String cancle, String confirm){
        ShowNewsDialogFragment showNewsDialogFragment = new ShowNewsDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_DETAILS,content);
        bundle.putString(KEY_CANCLE,cancle);
        bundle.putString(KEY_CANFIRM,confirm);
        showNewsDialogFragment.setArguments(bundle);
        return showNewsDialogFragment;
    }

    /**
     * With only content given, the dialog shows 温馨提示 as the title and 略过 and 去看看 as the buttons.
     */
    public static ShowNewsDialogFragment newInstance(String content){
        ShowNewsDialogFragment showNewsDialogFragment = new ShowNewsDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_DETAILS,content);
        showNewsDialogFragment.setArguments(bundle);
        return showNewsDialogFragment;
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Arguments are read on attach, before any view exists; the fields stay null when no
        // arguments were set, so every label uses its default.
        if (getArguments() != null) {
            mDetails = getArguments().getString(KEY_DETAILS);
            title = getArguments().getString(KEY_TITLE);
            cancle = getArguments().getString(KEY_CANCLE);
            confirm = getArguments().getString(KEY_CANFIRM);
        }
    }

    /**
     * These setters call setContent, which writes to the views, so they work only after
     * onViewCreated has run.
     */
    public void setShowNewsDialogData(String content, String title, String cancle, String confirm){
        mDetails = content;
        this.title = title;
        this.cancle = cancle;
        this.confirm = confirm;
        setContent();
    }

    public void setShowNewsDialogData(String content, String title){
        mDetails = content;
        this.title = title;
        // Clearing cancel and confirm here brings back their default labels rather than keeping
        // earlier ones.
        cancle = null;
        this.confirm = null;
        setContent();
    }

    public void setShowNewsDialogData(String content, String cancle, String confirm){
        mDetails = content;
        // The title is reset to null, so 温馨提示 is shown.
        title = null;
        this.cancle = cancle;
        this.confirm = confirm;
        setContent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_show_news_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        setListeners();
        // setContent must follow initView because it writes to the views that initView looks up.
        setContent();
    }

    /**
     * 设置内容，没有的就用默认值
     */
    private void setContent() {
        // The body has no fallback, so a null mDetails leaves the text empty.
        mContent.setText(mDetails);
        if (title !=null){
            mTitle.setText(title);
        }else{
            mTitle.setText("温馨提示");
        }
        if (cancle !=null){
            mCancle.setText(cancle);
        }else{
            mCancle.setText("略过");
        }
        if (confirm !=null){
            mToFind.setText(confirm);
        }else{
            mToFind.setText("去看看");
        }
    }

    private void setListeners() {
        mCancle.setOnClickListener(this);
        mToFind.setOnClickListener(this);
    }

    /**
     * 初始化控件
     * @param view 返回的view
     */
    private void initView(View view) {
        mContent = (TextView) view.findViewById(R.id.content);
        mCancle = (TextView) view.findViewById(R.id.cancle);
        mToFind = (TextView) view.findViewById(R.id.toFind);
        mTitle = (TextView) view.findViewById(R.id.title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.toFind:
                //消息跳转
                if (listener !=null){
                    // Only the confirm button notifies the listener; with no break, control then
                    // falls into the cancel case, so both buttons dismiss.
                    listener.onShowNewsDialogListener();
                }
            case R.id.cancle:
                dismiss();
                break;
        }
    }

    public interface ShowNewsDialogListener{
        void onShowNewsDialogListener();
    }

    public void setShowNewsDialogListener(ShowNewsDialogListener listener) {
        this.listener = listener;
    }
}
