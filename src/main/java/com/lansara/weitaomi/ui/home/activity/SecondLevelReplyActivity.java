/*
 * Screen that only supplies the activity_second_level_reply layout; its view and data setup hooks
 * are empty.
 */
package com.lansara.weitaomi.ui.home.activity;

import android.os.Bundle;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.base.BaseAppActivity;

public class SecondLevelReplyActivity extends BaseAppActivity{
    @Override
    protected int setRes() {
        return R.layout.activity_second_level_reply;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void setData() {

    }
}
