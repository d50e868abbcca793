/*
 * Shows which WeChat account is bound to the user, read from UserModel.NEW_WX_NICKNAME when the
 * screen opens. Besides the title, the back button, which closes the screen, is the only
 * interaction.
 */
package com.lansara.weitaomi.ui.center.activity.boundwx;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.ui.base.BaseActivity;
import com.lansara.weitaomi.utils.StatusBarUtil;

public class BoundWXActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, Color.WHITE, 30);  //单独化
        setContentView(R.layout.activity_bound_wx);
        initView();
        setListeners();
    }

    private void setListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    private void initView() {
        TextView centerTitle = (TextView) findViewById(R.id.centerTitle);
        centerTitle.setText(R.string.bind_wechat);
        TextView mBoundWX = (TextView) findViewById(R.id.mBoundWX);
        // An empty nickname counts as not bound. Any other value is shown after the "已绑定微信: "
        // prefix.
        boolean empty = UserModel.NEW_WX_NICKNAME.equals("");
        mBoundWX.setText(empty ? "未绑定微信" : "已绑定微信: " + UserModel.NEW_WX_NICKNAME);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }
}
