/*
 * Shows a two-button prompt whose secondary text and button labels come from a Base05Result, and
 * on confirm routes the user to the screen that result describes. The constructor accepts the
 * result as JSON text, a JSONObject, a BaseResult wrapping it, or the object itself, and fills the
 * views at once. DialogShow then opens a Dialog created on first use. Clicks report CANCLE05 or
 * CONFIRM05 to the optional callback before dismissing.
 */
package com.lansara.weitaomi.ui.center.activity.model.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.AppVariable;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.Base05Result;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.WXUtils;
import com.lansara.weitaomi.ui.center.activity.model.actionUtil.SkipWithActionUtils;

import org.json.JSONObject;

public class Reminder05Dialog implements View.OnClickListener {

    public interface Dialog05CallBack{
        void listener05(int resoult);
    }
    public static final int CANCLE05 = 0;
    public static final int CONFIRM05 = 1;
    private Context context;
    private Dialog05CallBack callBack;
    private Dialog mDialog;
    private View mView;
    public Base05Result base05Result;
    private TextView mPrompt;
    private TextView mNextPrompt;
    private TextView mPositive;
    private TextView mNegative;
    public Reminder05Dialog(Object object,Context context,String prompt) throws Exception {
        Gson gson = new Gson();
        if(object instanceof String || object instanceof JSONObject){
            // A JSONObject becomes its JSON text through string concatenation, and Gson then
            // parses it the same way as a String.
            base05Result = gson.fromJson(""+object,Base05Result.class);
        }else if(object instanceof BaseResult){
            // The wrapped data field is cast directly, so it must already hold a Base05Result.
            base05Result = (Base05Result) ((BaseResult) object).data;
        }else if(object instanceof Base05Result){
            base05Result = (Base05Result) object;
        }else{
            throw new Exception("只能为String,JSONObject或BaseResult类型");
        }
        this.context = context;
        mView = LayoutInflater.from(context).inflate(R.layout.custom_dialog, null);
        mPositive = (TextView) mView.findViewById(R.id.button_positive);
        mNegative = (TextView) mView.findViewById(R.id.button_negative);
        mPrompt = (TextView) mView.findViewById(R.id.prompt);
        mNextPrompt = (TextView) mView.findViewById(R.id.next_prompt);
        mPrompt.setText(prompt);
        mNextPrompt.setText(base05Result.tips);
        mPositive.setText(base05Result.confirmButton);
        mNegative.setText(base05Result.cancelButton);
        setListeners();
    }

    private void setListeners() {
        mPositive.setOnClickListener(this);
        mNegative.setOnClickListener(this);
    }


    public void setListener(Dialog05CallBack callBack) {
            this.callBack = callBack;
    }

    public void DialogShow() {
        if (mDialog == null) {
            mDialog = new Dialog(context, R.style.Dialog);
            mDialog.addContentView(mView, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
        }
        mDialog.show();
        mDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_negative:
                if (callBack != null) {
                    callBack.listener05(CANCLE05);
                }
                mDialog.dismiss();
                break;
            case R.id.button_positive:
                confirm();
                break;
        }
    }

    private void confirm() {
        // This flag calls WXUtils.openWX and returns early, so no callback is sent and the dialog
        // stays open.
        if(base05Result.nativeFlag != null && base05Result.nativeFlag.equals("confirm_schema_to_wtm")){
            WXUtils.openWX();
            return;
        }
        final Intent intent = SkipWithActionUtils.skipWithMessage(base05Result);
        if (intent != null){
            // Comparing from the constant side tolerates a null nativeFlag; this branch needs
            // context to be an Activity so the result comes back under ACTION_NATION_LOGIN.
            if ("main_register".equals(base05Result.nativeFlag)){
                ((Activity) context).startActivityForResult(intent, AppVariable.ACTION_NATION_LOGIN);
            }else{
                context.startActivity(intent);
            }
        }
        // The callback and dismiss run even when no Intent was built, so outside the early-return
        // case a confirm always closes the dialog.
        if (callBack != null) {
            callBack.listener05(CONFIRM05);
        }
        mDialog.dismiss();

    }
}
