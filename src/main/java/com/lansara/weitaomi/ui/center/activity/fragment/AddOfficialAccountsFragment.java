/*
 * Collects an article link and an optional remark, checks them, and opens JsActivity with both.
 * RemarkUtils ties the remark field to the character counter views. The tap handler rejects repeat
 * taps, an empty link, a remark over 100 characters and links that fail the format test before
 * loginPublic starts the next screen.
 */
package com.lansara.weitaomi.ui.center.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.ui.center.activity.BasisFragment;
import com.lansara.weitaomi.ui.center.activity.manaofficialaccounts.JsActivity;
import com.lansara.weitaomi.ui.center.activity.model.RemarkUtils;
import com.lansara.weitaomi.ui.center.activity.model.timeTool.ClickRate;
import com.lansara.weitaomi.utils.ViewUtils;

public class AddOfficialAccountsFragment extends BasisFragment {
    private TextView mRenzheng;
    private EditText mWebUrl, mRemark;
    /**
     * First set from editUtils(), then overwritten with the remark's current length on each tap
     * before the 100-character check.
     */
    private int textSize;

    @Override
    protected View getLayoutView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_official_accounts, viewGroup, false);
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void cancelRequest() {

    }

    @Override
    protected void initView(View view) {
        mRenzheng = (TextView) view.findViewById(R.id.tv_renzheng);
        mWebUrl = (EditText) view.findViewById(R.id.ed_webUrl);
        mRemark = (EditText) view.findViewById(R.id.ed_remark);
        TextView mTextSize = (TextView) view.findViewById(R.id.tv_textSize);
        TextView maxTextSize = (TextView) view.findViewById(R.id.maxTextSize);
        RemarkUtils utils = new RemarkUtils(mRemark, maxTextSize, mTextSize);
        // editUtils() keeps the shown count up to date; the length check on click reads the
        // remark's length again when the button is tapped.
        textSize = utils.editUtils();
        utils.setMaxText(R.string.numberWords);
    }

    @Override
    protected void setListeners() {
        mRenzheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops rapid repeat taps so JsActivity is not started twice (isFastDoubleClick
                // answers false for a tap too soon after the last one).
                if (!ClickRate.isFastDoubleClick()) {
                    return;
                }
                if (TextUtils.isEmpty(mWebUrl.getText().toString().trim())) {
                    ViewUtils.showToast(getActivity(), R.string.linkEmpty, Toast.LENGTH_SHORT);
                    return;
                }
                // Counts characters of the untrimmed remark, so 101 characters, spaces included,
                // are rejected.
                textSize = mRemark.getText().toString().length();
                if (textSize > 100) {
                    ViewUtils.showToast(getActivity(), R.string.remarkSum, Toast.LENGTH_SHORT);
                    return;
                }
                // The trimmed link is accepted in three ways. The first is an http link containing
                // "biz=" and "==&" whose text between them is exactly 14 characters. The second is
                // any link containing the http prefix with a total length of 48. The third is a
                // link containing the https prefix with a total length of 49.
                if ((mWebUrl.getText().toString().trim().contains("biz=") && mWebUrl.getText().toString().trim().contains("==&") && mWebUrl.getText().toString().trim().contains("http://mp.weixin.qq.com/s") && mWebUrl.getText().toString().trim().split("biz=")[1].split("==&")[0].length() == 14)
                        || (mWebUrl.getText().toString().trim().contains("http://mp.weixin.qq.com/s") && mWebUrl.getText().toString().trim().length() == 48)
                        || (mWebUrl.getText().toString().trim().contains("https://mp.weixin.qq.com/s") && mWebUrl.getText().toString().trim().length() == 49)) {
                    loginPublic();
                } else {
                    ViewUtils.showToast(getActivity(), R.string.linkFormat, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    private void loginPublic() {
        Intent intent = new Intent(getActivity(), JsActivity.class);
        intent.putExtra("url", mWebUrl.getText().toString().trim());
        // An empty remark is sent as "1", so JsActivity always receives a non-empty remark extra.
        if(TextUtils.isEmpty(mRemark.getText().toString())){
            intent.putExtra("remark","1");
        } else {
            intent.putExtra("remark", mRemark.getText().toString());
        }
        startActivity(intent);
    }

    @Override
    public void refreshNetWindow() {

    }

    @Override
    public void refreshWebMibi(String webMibi) {

    }
}
