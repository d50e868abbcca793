/*
 * Shows the upper panel of the personal-center screen for a signed-out user, where almost every
 * entry leads to the login screen. initView finds the views, and setOnListeners makes this
 * fragment their click listener, which needs the views assigned first. onClick sends nine of the
 * ten entries to LoginActivity for a result with ACTION_NATION_LOGIN; only shopping opens its page
 * directly. Activity results are passed to the hosting context through ResultInterface.
 */
package com.lansara.weitaomi.ui.center.fragment.layout;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.AppVariable;
import com.lansara.weitaomi.base.BaseFragment;
import com.lansara.weitaomi.bean.message.AppInfo;
import com.lansara.weitaomi.port.CenterheaderRefurbishInterface;
import com.lansara.weitaomi.port.ResultInterface;
import com.lansara.weitaomi.ui.center.activity.newslogin.LoginActivity;
import com.thinkcool.circletextimageview.CircleTextImageView;

//我的界面的头部碎片（未登录）
public class CenterHeaderUnLoginFragment extends BaseFragment implements View.OnClickListener, CenterheaderRefurbishInterface {

    private CircleTextImageView userImage;
    private RelativeLayout clockIn;
    private RelativeLayout wallet;
    private RelativeLayout shopping;
    private RelativeLayout medal;
    private View login;
    private View btn_challenge;

    private View miRecord;
    private View rlRecommendZan;
    private View miStamps;//米券

    @Override
    protected int setRes(Bundle savedInstanceState) {
        return R.layout.fragment_center_header_un_login;
    }

    @Override
    protected void initView(View layoutView) {
        userImage = (CircleTextImageView) layoutView.findViewById(R.id.user_image);
        clockIn = (RelativeLayout) layoutView.findViewById(R.id.clockIn);
        wallet = (RelativeLayout) layoutView.findViewById(R.id.wallet);
        shopping = (RelativeLayout) layoutView.findViewById(R.id.shopping);
        medal = (RelativeLayout) layoutView.findViewById(R.id.medal);
        // The login entry uses its own id, tv_login, and is handled together with the other
        // login-bound entries in onClick.
        login = layoutView.findViewById(R.id.tv_login);//登录
        btn_challenge=layoutView.findViewById(R.id.btn_challenge);

        miRecord=layoutView.findViewById(R.id.miRecord);
        rlRecommendZan=layoutView.findViewById(R.id.rlRecommendZan);
        miStamps=layoutView.findViewById(R.id.miStamps);
    }

    @Override
    protected void setOnListeners(View layoutView) {
        super.setOnListeners(layoutView);

        userImage.setOnClickListener(this);
        clockIn.setOnClickListener(this);
        wallet.setOnClickListener(this);
        shopping.setOnClickListener(this);
        medal.setOnClickListener(this);
        login.setOnClickListener(this);//登录
        btn_challenge.setOnClickListener(this);

        miRecord.setOnClickListener(this);
        rlRecommendZan.setOnClickListener(this);
        miStamps.setOnClickListener(this);
    }

    //    单机事件
    @Override
    public void onClick(View v) {
        // The case labels without a break fall through to one shared action, so adding an entry to
        // the login group only needs one more case label.
        switch (v.getId()) {
            case R.id.user_image://头像
            case R.id.tv_login:
            case R.id.btn_challenge:
            case R.id.clockIn://每日打卡
            case R.id.wallet: //钱包
            case R.id.medal:  //奖章
            case R.id.miRecord:
            case R.id.rlRecommendZan:
            case R.id.miStamps:
                // The login result comes back through onActivityResult and is forwarded to the
                // host.
                startActivityForResult(new Intent(mContext, LoginActivity.class), AppVariable.ACTION_NATION_LOGIN);
                break;
            case R.id.shopping:
                // The shop target comes from AppInfo.ACT_SHOP, and it opens with no login.
                startActivity(new Intent(mContext, AppInfo.ACT_SHOP ));
                break;
        }
    }

    //    结果返回
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //接口回调 让我的界面的碎片回到当前界面
        ((ResultInterface) mContext).onActivityReturn(requestCode, resultCode, data);
    }

    @Override
    public void onHeaderRefurbish() {

    }


}
