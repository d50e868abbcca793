/*
 * Shows the lower menu of the personal-center screen: rows that each open an activity, plus a
 * switcher entry whose visibility follows HttpUrl.USER_USER_SWITCH. initView looks up the views,
 * and setOnListeners makes this fragment their click listener, so it relies on initView having run
 * first. Most rows open their page only when UserModel.IS_LOGIN is true, and otherwise start the
 * login screen for a result. Help, settings and the switcher open whatever the login state is.
 * Activity results are handed to the hosting context through ResultInterface, and onWindowRefresh
 * reads the switch flag again.
 */
package com.lansara.weitaomi.ui.center.fragment.layout;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.AppVariable;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.base.BaseFragment;
import com.lansara.weitaomi.bean.message.AppInfo;
import com.lansara.weitaomi.port.Refurbish;
import com.lansara.weitaomi.port.ResultInterface;
import com.lansara.weitaomi.remote.http.HttpUrl;
import com.lansara.weitaomi.ui.center.activity.BrowsingHistoryActivity;
import com.lansara.weitaomi.ui.center.activity.CenterCollectActivity;
import com.lansara.weitaomi.ui.center.activity.CommentActivity;
import com.lansara.weitaomi.ui.center.activity.SwitcherActivity;
import com.lansara.weitaomi.ui.center.activity.ZanHistoryActivity;
import com.lansara.weitaomi.ui.center.activity.help.HelpAndFeedbackActivity;
import com.lansara.weitaomi.ui.center.activity.newslogin.LoginActivity;
import com.lansara.weitaomi.ui.center.activity.post.MyPostActivity;
import com.lansara.weitaomi.ui.center.activity.setting.SettingActivity;

//我的界面的底部碎片
public class CenterBottomFragment extends BaseFragment implements View.OnClickListener, Refurbish {
    private RelativeLayout post, commend, zan, collect, history, master, helpAndFeedback, setting;
    private View switcher;

    @Override
    protected int setRes(Bundle savedInstanceState) {
        return R.layout.layout_center_bottom_bar;
    }

    @Override
    protected void initView(View layoutView) {
        post = (RelativeLayout) layoutView.findViewById(R.id.post);
        commend = (RelativeLayout) layoutView.findViewById(R.id.commend);
        zan = (RelativeLayout) layoutView.findViewById(R.id.zan);
        collect = (RelativeLayout) layoutView.findViewById(R.id.collect);
        history = (RelativeLayout) layoutView.findViewById(R.id.history);
        master = (RelativeLayout) layoutView.findViewById(R.id.master);
        helpAndFeedback = (RelativeLayout) layoutView.findViewById(R.id.helpAndFeedback);
        setting = (RelativeLayout) layoutView.findViewById(R.id.setting);
        switcher = layoutView.findViewById(R.id.switcher);
        // A zero flag hides the switcher entry and any other value shows it. The same test is
        // repeated in onWindowRefresh, so the entry follows later changes to the flag.
        switcher.setVisibility(HttpUrl.USER_USER_SWITCH == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void setOnListeners(View layoutView) {
        super.setOnListeners(layoutView);

        post.setOnClickListener(this);
        commend.setOnClickListener(this);
        zan.setOnClickListener(this);
        collect.setOnClickListener(this);
        history.setOnClickListener(this);
        master.setOnClickListener(this);
        helpAndFeedback.setOnClickListener(this);
        setting.setOnClickListener(this);
        switcher.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {

        // Dispatches on the clicked view's id. An id not listed below matches no case, so the
        // click does nothing.
        switch (v.getId()) {

            case R.id.post://帖子
                // Each login-gated case has the same shape. When signed in it opens its page
                // directly, and when not it opens the login screen instead.
                if (UserModel.IS_LOGIN) {
                    startActivity(new Intent(mContext, MyPostActivity.class));
                } else {
                    // When not signed in, the login screen is started for a result with
                    // ACTION_NATION_LOGIN, so the outcome comes back through this fragment's
                    // onActivityResult and is forwarded to the host.
                    startActivityForResult(new Intent(mContext, LoginActivity.class), AppVariable.ACTION_NATION_LOGIN);
                }

                break;
            case R.id.commend://评论
                if (UserModel.IS_LOGIN) {
                    startActivity(new Intent(mContext, CommentActivity.class));

                } else {
                    startActivityForResult(new Intent(mContext, LoginActivity.class), AppVariable.ACTION_NATION_LOGIN);
                }
                break;
            case R.id.zan://赞
                if (UserModel.IS_LOGIN) {
                    startActivity(new Intent(mContext, ZanHistoryActivity.class));

                } else {
                    startActivityForResult(new Intent(mContext, LoginActivity.class), AppVariable.ACTION_NATION_LOGIN);
                }
                break;
            case R.id.collect://收藏
                if (UserModel.IS_LOGIN) {
                    startActivity(new Intent(mContext, CenterCollectActivity.class));

                } else {
                    startActivityForResult(new Intent(mContext, LoginActivity.class), AppVariable.ACTION_NATION_LOGIN);
                }
                break;
            case R.id.history://浏览历史
                if (UserModel.IS_LOGIN) {
                    startActivity(new Intent(mContext, BrowsingHistoryActivity.class));

                } else {
                    startActivityForResult(new Intent(mContext, LoginActivity.class), AppVariable.ACTION_NATION_LOGIN);
                }
                break;
            case R.id.master://师徒关系(访问：已登陆访问师徒关系，未登录跳到登录页面)
                if (UserModel.IS_LOGIN) {
                    // The target comes from AppInfo.ACT_MAIN_CONNECTION, which this Intent
                    // constructor takes as the activity class, rather than from a class imported
                    // here.
                    startActivity(new Intent(mContext, AppInfo.ACT_MAIN_CONNECTION ));

                } else {
                    startActivityForResult(new Intent(mContext, LoginActivity.class), AppVariable.ACTION_NATION_LOGIN);
                }
                break;
            case R.id.helpAndFeedback://帮助与反馈
                // Help and feedback opens with no login check.
                startActivity(new Intent(mContext, HelpAndFeedbackActivity.class));
                break;
            case R.id.setting://设置
                // Settings is started for a result with ACTION_SETTING_ACTIVITY, and that result
                // is also forwarded to the host through ResultInterface.
                startActivityForResult(new Intent(mContext, SettingActivity.class), AppVariable.ACTION_SETTING_ACTIVITY);
                break;
            case R.id.switcher://系统切换
                // The system switch opens with no login check; users can reach it only while the
                // flag keeps the entry visible.
                startActivity(new Intent(mContext, SwitcherActivity.class));
                break;
        }
    }


    //    结果返回——碎片
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //接口回调 让我的界面的碎片回到当前界面
        ((ResultInterface) mContext).onActivityReturn(requestCode, resultCode, data);
    }

    @Override
    public void onWindowRefresh() {
        // The update runs only when the fragment is attached, the inherited isCanRefurbish flag is
        // set, and initView has already assigned switcher. Otherwise the refresh is ignored.
        if (isAdded() && isCanRefurbish && switcher != null) {
            //系统切换
            switcher.setVisibility(HttpUrl.USER_USER_SWITCH == 0 ? View.GONE : View.VISIBLE);
        }
    }

}
