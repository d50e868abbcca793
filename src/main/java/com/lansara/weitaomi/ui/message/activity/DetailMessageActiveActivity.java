/*
 * Shows the title and content of a single message, fetched by id from the getMemberMessageDetail
 * call with a GET request when the screen's data stage runs. The id comes from the id intent
 * extra. The response updates the two text views only when it carries data.
 */
package com.lansara.weitaomi.ui.message.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.base.BaseAppActivity;
import com.lansara.weitaomi.bean.message.DetailMessageInfo;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;

import java.util.HashMap;

public class DetailMessageActiveActivity extends BaseAppActivity {
    private TextView mActiveTextTitle;
    private TextView mActiveTextContent;
    /**
     * Sent as messageId in the detail request. In initView the intent extra replaces this initial
     * value.
     */
    private String mID = "0";
    private TextView mTvTitle;

    @Override
    protected int setRes() {
        return R.layout.activity_detail_message_active;
    }

    @Override
    protected void initView(Bundle saveInstanceState) {
        mID = getIntent().getStringExtra("id");
        mActiveTextTitle = findViewById(R.id.text_title);
        mActiveTextContent = findViewById(R.id.text_content);
        mTvTitle = findViewById(R.id.message_title);
        // The header text is fixed for this screen and is not changed by the response.
        mTvTitle.setText("消息详情");
    }

    @Override
    protected void setData() {
        requestMessageDetail();
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        findViewById(R.id.message_back_pre).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void requestMessageDetail() {
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("messageId", mID);
        HttpRequest.request("getMemberMessageDetail", 1, requestParams, NET_TYPE.GET, DetailMessageActiveActivity.this, new HttpCallBack<BaseResult<DetailMessageInfo>>() {
            @Override
            public void onSucceed(BaseResult<DetailMessageInfo> data) {
                // A response without data leaves the views as laid out.
                if (data.data != null) {
                    initData(data.data);
                }
            }
        });
    }

    /**
     * Fills only the body views from the detail; the header keeps the text set in initView.
     */
    private void initData(DetailMessageInfo data) {
        mActiveTextTitle.setText(data.messageTitle);
        mActiveTextContent.setText(data.messageContent);
    }


}
