/*
 * Builds the upper panel of the personal-center screen for both signed-in and signed-out users.
 * onWindowRefresh calls setData when the fragment is attached and the inherited isCanRefurbish
 * flag allows it. setData chooses the avatar, the visibility of parts of the panel and the counts
 * from UserModel.IS_LOGIN. When signed in, it draws name, avatar and sex from UserModel and
 * fetches the day's figures from the server; when signed out, it writes zero values and clears the
 * badges. Two flags, isHasMedal and isHasMiQuan, hold the badge state, and their OR is pushed to
 * the host through JPushReceiver.JpushListener, so clearing one after an activity returns keeps
 * the host's dot consistent.
 */
package com.lansara.weitaomi.ui.center.fragment.layout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.AppVariable;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.base.BaseFragment;
import com.lansara.weitaomi.bean.CenterInfo;
import com.lansara.weitaomi.bean.message.AppInfo;
import com.lansara.weitaomi.port.Refurbish;
import com.lansara.weitaomi.port.ResultInterface;
import com.lansara.weitaomi.receiver.JPushReceiver;
import com.lansara.weitaomi.ui.center.activity.MedalActivity;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.ui.center.activity.model.variable.WebUrlUtils;
import com.lansara.weitaomi.ui.center.activity.model.webTool.NetEncryptCharacter;
import com.lansara.weitaomi.ui.center.activity.mstamps.MStampsActivity;
import com.lansara.weitaomi.ui.center.activity.newslogin.LoginActivity;
import com.lansara.weitaomi.ui.center.activity.punchcard.HomeCardActivity;
import com.lansara.weitaomi.ui.center.activity.questbook.WashRiceRecordActivity;
import com.lansara.weitaomi.ui.center.activity.selfcenter.SelfCentredActivity;
import com.lansara.weitaomi.ui.center.activity.wallet.WalletActivity;
import com.lansara.weitaomi.ui.home.activity.BannerWebViewActivity;
import com.thinkcool.circletextimageview.CircleTextImageView;

import java.text.DecimalFormat;

//我的界面的头部碎片（已登录）
public class CenterHeaderFragment extends BaseFragment implements View.OnClickListener, Refurbish {

    private TextView userName;
    private TextView todayMi;
    private TextView recommendZan;
    private TextView myMiRedPoint;
    private TextView myMi;
    private TextView tvMedal;
    private CircleTextImageView userImage;
    private RelativeLayout clockIn;
    private RelativeLayout wallet;
    private RelativeLayout shopping;
    private RelativeLayout medal;
    private RelativeLayout miRecord;
    private RelativeLayout miStamps;//米券
    private ImageButton challenge;
    private View rlRecommendZan;
    private View loginLayout;

    /**
     * Badge state from the last server reply, or cleared after the medal or stamps page returns
     * RESULT_OK. It is always combined with isHasMiQuan, so the host dot stays on while either
     * flag is true.
     */
    private boolean isHasMedal = false;
    private boolean isHasMiQuan = false;

    @Override
    protected void initView(View layoutView) {
        userImage = (CircleTextImageView) layoutView.findViewById(R.id.user_image);
        userName = (TextView) layoutView.findViewById(R.id.user_name);
        challenge = (ImageButton) layoutView.findViewById(R.id.btn_challenge);
        todayMi = (TextView) layoutView.findViewById(R.id.todayMi);
        recommendZan = (TextView) layoutView.findViewById(R.id.recommendZan);
        myMi = (TextView) layoutView.findViewById(R.id.myMi);
        myMiRedPoint = (TextView) layoutView.findViewById(R.id.myMiRedPoint);
        tvMedal = (TextView) layoutView.findViewById(R.id.tvMedal);
        clockIn = (RelativeLayout) layoutView.findViewById(R.id.clockIn);
        wallet = (RelativeLayout) layoutView.findViewById(R.id.wallet);
        shopping = (RelativeLayout) layoutView.findViewById(R.id.shopping);

        medal = (RelativeLayout) layoutView.findViewById(R.id.medal);

        miRecord = (RelativeLayout) layoutView.findViewById(R.id.miRecord);
        miStamps = (RelativeLayout) layoutView.findViewById(R.id.miStamps);
        rlRecommendZan = layoutView.findViewById(R.id.rlRecommendZan);
        loginLayout = layoutView.findViewById(R.id.loginLayout);
    }

    @Override
    protected void setOnListeners(View layoutView) {
        // Relies on initView having assigned every view first. Shopping gets a listener even while
        // setData hides it.
        userImage.setOnClickListener(this);
        challenge.setOnClickListener(this);
        clockIn.setOnClickListener(this);
        wallet.setOnClickListener(this);
        shopping.setOnClickListener(this);
        medal.setOnClickListener(this);
        miRecord.setOnClickListener(this);
        miStamps.setOnClickListener(this);
        rlRecommendZan.setOnClickListener(this);
    }
    @Override
    protected void initData() {
        super.initData();
    }

    //获取用户信息
    private void refreshCenterInfo() {
        // Requests the signed-in user's center info with a GET. Only onSucceed is overridden here,
        // so the views change only when a reply succeeds.
        HttpRequest.request("getCenterInfoVer3", 1, NET_TYPE.GET,
                mContext, new HttpCallBack<BaseResult<CenterInfo>>() {
                    // On success the counts are written into their labels. medalDot equal to 1
                    // sets the medal badge and any other value clears it, while commentRedPoint
                    // sets the stamps badge directly. Each flag adds or removes a red-dot drawable
                    // on the right of its label, and their OR is sent to the host.
                    @Override
                    public void onSucceed(BaseResult<CenterInfo> result) {
                        // Here this is the anonymous callback, so the lock is held on that
                        // callback instance during the view updates.
                        synchronized (this) {
                            // The pattern ##0.00 always shows two decimals and at least one
                            // integer digit, with no grouping. For example, 3.5 becomes "3.50米",
                            // 1234.5 becomes "1234.50米", and 0.125 becomes "0.12米" under
                            // DecimalFormat's default HALF_EVEN rounding.
                            DecimalFormat df = new DecimalFormat("##0.00");
//                           今日米
                            todayMi.setText(df.format(result.data.todayScore) + "米");
//                           赞
                            recommendZan.setText(result.data.recommendAgree + "");
//                           我的米券=我的评价
                            myMi.setText(result.data.commentSize + "");

//                           奖章信息
                            isHasMedal = result.data.medalDot == 1;//奖章
//                          米券信息(评论)
                            isHasMiQuan = result.data.commentRedPoint;//米券

//                           我的米券第位置有无小红点
                            myMiRedPoint.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                    isHasMiQuan ? R.drawable.center_small_red_point_shape : 0, 0);
//                           奖章第位置有无小红点
                            tvMedal.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.btn_medal,
                                    (isHasMedal ? R.drawable.center_small_red_point_shape : 0), 0);

//                            渲染我的界面的红点 判断首页与我的界面的奖章与米券是否需要渲染
                            setRedPosition(isHasMiQuan || isHasMedal);
                        }
                    }
                });
    }

    //    设置主页红点显示
    //    点击设置界面或进行相应操作时，通知上一级碎片，即高级碎片进行渲染显示（更新ui）
    private void setRedPosition(boolean isRed) {
        ((JPushReceiver.JpushListener) mContext).setRedPosition("personal", isRed);
    }


    //初始化首页不用频繁刷新的视图
//    不会更改的视图 （一）先设置图片（二）名字（三）性别
    private void initStaticView() {
        // Avatar, name and sex come from UserModel's cached values, not from the center-info
        // reply, so they are drawn before the request returns.
        setHeader();//头像
        setName();//用户名
        setSex();//性别
    }

    //    设置性别
    private void setSex() {

        // NEW_SEX must not be null, because a switch on a null String throws NullPointerException.
        String sex = UserModel.NEW_SEX;

        // "0" clears the icon and "1" shows the male icon. Every other value, for example "2",
        // shows the female icon.
        switch (sex) {
            case "0":
                userName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;
            case "1":
                userName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_man, 0);
                break;
            default:
                userName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_woman, 0);
                break;
        }
    }

    //    设置用户名
    private void setName() {
        userName.setText(UserModel.NEW_MEMBERNAME);
    }

    //    设置头像
    private void setHeader() {
        // Loads the avatar as a bitmap and shows the default image both while loading and on
        // failure. The RESULT strategy caches the transformed, center-cropped image on disk.
        // centerCrop fills the circular view without stretching it.
        Glide.with(mContext).load(UserModel.NEW_IMAGEURL)
                .asBitmap()
                .placeholder(R.drawable.center_header_default_image)
                .error(R.drawable.center_header_default_image)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .centerCrop()
                .animate(R.anim.glide_ani)
                .into(userImage);//防拉伸变形
    }

    //    单机事件
    @Override
    public void onClick(View v) {
        // One Intent is shared. Only the clockIn and rlRecommendZan branches fill it; the other
        // branches build their own.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.user_image:
                if (UserModel.IS_LOGIN) {
                    // The profile page is started for a result, so edits to avatar, name or sex
                    // come back under ACTION_USER_DETAIL_ACTIVITY and are redrawn in
                    // onActivityResult.
                    startActivityForResult(new Intent(mContext, SelfCentredActivity.class), AppVariable.ACTION_USER_DETAIL_ACTIVITY);
                } else {
                    startActivityForResult(new Intent(mContext, LoginActivity.class), AppVariable.ACTION_NATION_LOGIN);
                }
                break;
            case R.id.btn_challenge:
                if (UserModel.IS_LOGIN) {
                    startActivity(new Intent(mContext, HomeCardActivity.class));

                } else {
                    startActivityForResult(new Intent(mContext, LoginActivity.class), AppVariable.ACTION_NATION_LOGIN);
                }
                break;
            case R.id.clockIn:
                if (UserModel.IS_LOGIN) {
                    intent.setClass(mContext, BannerWebViewActivity.class);
                    try {
                        // The page URL is the base URL for the tag, then "?", then the query
                        // string from NetEncryptCharacter.getUrl(). If building it throws, the
                        // stack trace is printed and the activity still starts, but without the
                        // messageShowUrl extra.
                        intent.putExtra("messageShowUrl", WebUrlUtils.getInstances().getCommonWebUrlWithTag("daka") + "?" + NetEncryptCharacter.getUrl());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // key_gain_title is set only for the punch-in page, not for the recommend page
                    // below.
                    intent.putExtra("key_gain_title", "style");
                    startActivity(intent);
                } else {
                    startActivityForResult(new Intent(mContext, LoginActivity.class), AppVariable.ACTION_NATION_LOGIN);
                }
                break;
            case R.id.wallet:
                if (UserModel.IS_LOGIN) {
                    startActivity(new Intent(mContext, WalletActivity.class));

                } else {
                    startActivityForResult(new Intent(mContext, LoginActivity.class), AppVariable.ACTION_NATION_LOGIN);
                }
                break;
            case R.id.shopping:
                // The shop opens whatever the login state is. setData hides this row unless
                // appInitialParam is null or its isLookThrough is 1.
                startActivity(new Intent(mContext, AppInfo.ACT_SHOP ));
                break;
            case R.id.medal:
                if (UserModel.IS_LOGIN) {
                    // The medal and stamps pages are started for a result so that a RESULT_OK
                    // return can clear their badge in onActivityResult.
                    startActivityForResult(new Intent(mContext, MedalActivity.class), AppVariable.ACTION_MEDAL_ACTIVITY);

                } else {
                    startActivityForResult(new Intent(mContext, LoginActivity.class), AppVariable.ACTION_NATION_LOGIN);
                }
                break;
            case R.id.miRecord:
                if (UserModel.IS_LOGIN) {
                    startActivity(new Intent(mContext, WashRiceRecordActivity.class));

                } else {
                    startActivityForResult(new Intent(mContext, LoginActivity.class), AppVariable.ACTION_NATION_LOGIN);
                }
                break;
            case R.id.rlRecommendZan:
                if (UserModel.IS_LOGIN) {
                    intent.setClass(mContext, BannerWebViewActivity.class);
                    try {
                        // Built the same way as the punch-in URL, with the "recommend" tag. A
                        // failure here also leaves the extra unset while the activity still
                        // starts.
                        intent.putExtra("messageShowUrl", WebUrlUtils.getInstances().getCommonWebUrlWithTag("recommend") + "?" + NetEncryptCharacter.getUrl());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    startActivity(intent);
                } else {
                    startActivityForResult(new Intent(mContext, LoginActivity.class), AppVariable.ACTION_NATION_LOGIN);
                }
                break;
            case R.id.miStamps:
                if (UserModel.IS_LOGIN) {
                    startActivityForResult(new Intent(mContext, MStampsActivity.class), AppVariable.ACTION_MI_STAMPS_ACTIVITY);

                } else {
                    startActivityForResult(new Intent(mContext, LoginActivity.class), AppVariable.ACTION_NATION_LOGIN);
                }
                break;
        }
    }

    //    结果返回
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //接口回调 让我的界面的碎片回到当前界面
        ((ResultInterface) mContext).onActivityReturn(requestCode, resultCode, data);

        // Badge and profile updates follow only RESULT_OK returns. The result has already been
        // forwarded to the host above, whatever its code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case AppVariable.ACTION_MI_STAMPS_ACTIVITY://米券
                    // Clearing the stamps dot and flag and then sending the OR again leaves the
                    // host dot on only while the medal badge is still set. For example, medal true
                    // and stamps true becomes true || false = true.
                    myMiRedPoint.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    isHasMiQuan = false;
                    setRedPosition(isHasMiQuan || isHasMedal);
                    break;
                case AppVariable.ACTION_MEDAL_ACTIVITY://奖章
                    // The medal icon on top is kept and only the red dot on the right is removed.
                    tvMedal.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.btn_medal, 0, 0);
                    //修改了我的界面红点显示
                    isHasMedal = false;
                    setRedPosition(isHasMiQuan || isHasMedal);
                    break;
                case AppVariable.ACTION_USER_DETAIL_ACTIVITY://个人中心
                    // A null Intent, or one without extras, returns with nothing redrawn.
                    if (data == null || data.getExtras() == null) {
                        return;
                    }
                    // Each key only signals a change and its value is not read. The view is
                    // redrawn from UserModel instead, so UserModel must already hold the new
                    // value.
                    if (data.getStringExtra("key_header_image") != null) {
                        setHeader();
                    }
                    if (data.getStringExtra("key_nicename") != null) {
                        setName();
                    }
//                    修改性别后的显示
                    if (data.getStringExtra("key_sex") != null) {
                        setSex();
                    }
                    break;
            }
        }
    }

    /**
     * Rebuilds the whole panel from the current login state. The shopping row is shown when
     * appInitialParam is null or its isLookThrough is 1, and hidden otherwise.
     */
    private void setData() {
        if (UserModel.IS_LOGIN) {
            setHeader();
        } else {
            userImage.setImageResource(R.mipmap.icon_my_notloggedin);
        }

//        登录布局隐藏还是展示
        loginLayout.setVisibility(!UserModel.IS_LOGIN ? View.VISIBLE : View.GONE);
//        用户名
        userName.setVisibility(UserModel.IS_LOGIN ? View.VISIBLE : View.GONE);
//        商店隐藏还是展示
        shopping.setVisibility(UserModel.appInitialParam == null
                || UserModel.appInitialParam.isLookThrough == 1 ? View.VISIBLE : View.GONE);
        // Signed in: the static views are drawn from UserModel, then a server request whose reply
        // fills the counts later. Signed out: the counts show zero, both badge drawables are
        // cleared, and the host is told to hide its dot.
        if (UserModel.IS_LOGIN) {
            initStaticView();
//        动态刷新
            refreshCenterInfo();
        } else {
            todayMi.setText("0.00米");
            recommendZan.setText("0");
            myMi.setText("0");
            myMiRedPoint.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvMedal.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.btn_medal, 0, 0);
            setRedPosition(false);
        }

    }

    //    刷新窗口====================》》》》》》》窗口的大刷新
    @Override
    public void onWindowRefresh() {
        // Skips the refresh while the fragment is detached or the inherited isCanRefurbish flag is
        // false, so setData only touches the views of an attached fragment.
        if (isAdded() && isCanRefurbish) {
            setData();
        }
    }

    @Override
    protected int setRes(Bundle savedInstanceState) {
        return R.layout.fragment_center_header;
    }

}
