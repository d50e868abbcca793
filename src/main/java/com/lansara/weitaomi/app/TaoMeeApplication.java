/*
 * Sets up process-wide state at startup and keeps it current while the app runs. attachBaseContext
 * and then onCreate store the context; onCreate records the screen size, fills AppInfo's screen
 * slots, creates the activity and request-tag managers and registers ActivityStack. It then
 * initialises networking, network monitoring, images, the album picker, push, analytics, WeChat,
 * QQ, preferences and the user model. ActivityStack pushes and pops each activity on
 * mActivityManage and moves two counters: AppInfo.sActivityCreated for activities between create
 * and destroy, and sStartedCount for those between start and stop, which isBackground reads.
 */
package com.lansara.weitaomi.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.androidnetworking.AndroidNetworking;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.lansara.weitaomi.app.impl.ActivityManageImpl;
import com.lansara.weitaomi.app.impl.RequestTagManagerImpl;
import com.lansara.weitaomi.app.port.RequestTagManager;
import com.lansara.weitaomi.bean.message.AppInfo;
import com.lansara.weitaomi.remote.net.NetworkMonitor;
import com.lansara.weitaomi.social.share.base.SocialContext;
import com.lansara.weitaomi.ui.base.DebugActivity;
import com.lansara.weitaomi.ui.center.activity.AddressManageActivity;
import com.lansara.weitaomi.ui.center.activity.CollectActivity;
import com.lansara.weitaomi.ui.center.activity.HonorActivity;
import com.lansara.weitaomi.ui.center.activity.StepActivity;
import com.lansara.weitaomi.ui.center.activity.TrackActivity;
import com.lansara.weitaomi.ui.center.activity.aboutme.me.ChangeUserReciveAddressActivity;
import com.lansara.weitaomi.ui.center.activity.grossassets.RechargeActivity;
import com.lansara.weitaomi.ui.center.activity.mibisnatch.WebMiBiSnatchActivity;
import com.lansara.weitaomi.ui.center.activity.model.ResendVerificationCode;
import com.lansara.weitaomi.ui.center.activity.model.SharedPreferencesUtil;
import com.lansara.weitaomi.ui.center.activity.publishtask.PublishTaskActivity;
import com.lansara.weitaomi.ui.find.activity.FindGoodActicity;
import com.lansara.weitaomi.ui.goods.activity.GoodsDetailActivity;
import com.lansara.weitaomi.ui.home.activity.AccountArticleActivity;
import com.lansara.weitaomi.ui.home.activity.BannerWebViewActivity;
import com.lansara.weitaomi.ui.home.activity.CommentListActivity;
import com.lansara.weitaomi.ui.home.activity.ConnctionActivity;
import com.lansara.weitaomi.ui.home.activity.FirstLevelActivity;
import com.lansara.weitaomi.ui.home.activity.GameActivity;
import com.lansara.weitaomi.ui.home.activity.HotActivity;
import com.lansara.weitaomi.ui.home.activity.HotCommentListActivity;
import com.lansara.weitaomi.ui.home.activity.HotWinnersActivity;
import com.lansara.weitaomi.ui.home.activity.LowerLevelExplainActivity;
import com.lansara.weitaomi.ui.home.activity.MainActivity;
import com.lansara.weitaomi.ui.home.activity.NewsAdMobActivity;
import com.lansara.weitaomi.ui.home.activity.NewsInterfaceActivity;
import com.lansara.weitaomi.ui.home.activity.NewsVideoInterfaceActivity;
import com.lansara.weitaomi.ui.home.activity.SecondLevelActivity;
import com.lansara.weitaomi.ui.home.activity.SubscribeAccountActivity;
import com.lansara.weitaomi.ui.home.activity.TowardsLowerLevelActivity;
import com.lansara.weitaomi.ui.home.activity.WhyLowerLevelActivity;
import com.lansara.weitaomi.ui.message.activity.DetailMessageActiveActivity;
import com.lansara.weitaomi.ui.message.activity.DetailMessageInformActivity;
import com.lansara.weitaomi.ui.message.activity.MessageActiveActivity;
import com.lansara.weitaomi.ui.message.activity.MessageInformActivity;
import com.lansara.weitaomi.utils.config.GlobalValues;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.umeng.commonsdk.UMConfigure;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumConfig;

import cn.jpush.android.api.JPushInterface;

/**
 * 应用入口: 初始化网络、图片、推送、统计、三方SDK, 登录状态和Activity路由, 并跟踪Activity栈
 */
public class TaoMeeApplication extends Application {
    /**
     * Holds the base context from attachBaseContext, then the application context from onCreate;
     * getContext returns it and NetworkMonitor falls back to it.
     */
    private static Context sContext;
    /**
     * WeChat and QQ handles are built in onCreate; getWXApi and getQqApi return null before that.
     */
    private static IWXAPI sWXApi;
    private static Tencent sQqApi;
    /** 验证码倒计时, 跨页面保留 */
    private static ResendVerificationCode sResendCode;
    /** 处于前台(started)的Activity数量 */
    private static int sStartedCount = 0;
    /**
     * Both managers are created in onCreate before ActivityStack is registered, because
     * ActivityStack calls mActivityManage for every activity it sees.
     */
    public static ActivityManageImpl mActivityManage;
    public static RequestTagManager mRequestTagManager;
    /** 屏幕宽高(px) */
    public static int W, H;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so code that runs in that gap can already get a
        // context from getContext.
        sContext = base;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Replaced by the application context, which lives as long as the process.
        sContext = getApplicationContext();
        // W and H are read once at startup, in the orientation of that moment; this class does not
        // update them on rotation.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        W = dm.widthPixels;
        H = dm.heightPixels;
        // The slots are filled before any activity is created, so screens that read AppInfo find
        // them set.
        initRouter();
        mActivityManage = new ActivityManageImpl();
        mRequestTagManager = new RequestTagManagerImpl();
        // Both counters restart at zero before the callback is registered, so they count only
        // activities created from here on.
        AppInfo.sActivityCreated = 0;
        sStartedCount = 0;
        registerActivityLifecycleCallbacks(new ActivityStack());
        // NetworkMonitor.init registers its connectivity receiver here, once per process.
        AndroidNetworking.initialize(this);
        NetworkMonitor.init(this);
        Fresco.initialize(this);
        Album.initialize(AlbumConfig.newBuilder(this).setAlbumLoader(new MediaLoader()).build());
        JPushInterface.init(this);
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        // WX_APPID is set before createWXAPI and registerApp, which both read it.
        SocialContext.WX_APPID = GlobalValues.WX_APP_ID;
        sWXApi = WXAPIFactory.createWXAPI(this, SocialContext.WX_APPID, true);
        sWXApi.registerApp(SocialContext.WX_APPID);
        sQqApi = Tencent.createInstance(SocialContext.QQ_APPID, this);
        SharedPreferencesUtil.initialize(this);
        UserModel.init(this);
    }

    /** AppInfo 的路由槽位 */
    private static void initRouter() {
        AppInfo.ACT_MAIN_VIEW = MainActivity.class;
        AppInfo.ACT_MAIN_CONNECTION = ConnctionActivity.class;
        AppInfo.ACT_MESSAGE_ACTIVITY = MessageActiveActivity.class;
        AppInfo.ACT_MESSAGE_INFORM = MessageInformActivity.class;
        AppInfo.ACT_DETAIL_MESSAGE_ACTIVE = DetailMessageActiveActivity.class;
        AppInfo.ACT_DETAIL_MESSAGE_INFORM = DetailMessageInformActivity.class;
        // ACT_BANNER_WEBVIEW, ACT_APP_FAQ and ACT_GAME_DETAIL all start BannerWebViewActivity;
        // changing one of these lines moves only that slot.
        AppInfo.ACT_BANNER_WEBVIEW = BannerWebViewActivity.class;
        AppInfo.ACT_APP_FAQ = BannerWebViewActivity.class;
        AppInfo.ACT_GAME_DETAIL = BannerWebViewActivity.class;
        AppInfo.ACT_APP_COMMENT_LIST = CommentListActivity.class;
        AppInfo.ACT_APP_HOT_COMMENT_LIST = HotCommentListActivity.class;
        AppInfo.ACT_APP_HOT_WINNER = HotWinnersActivity.class;
        AppInfo.ACT_APP_COOLECT = CollectActivity.class;
        AppInfo.ACT_APP_ADDRESS_MANAGE = AddressManageActivity.class;
        AppInfo.ACT_MAIN_HOT = HotActivity.class;
        AppInfo.ACT_MAIN_GAME = GameActivity.class;
        AppInfo.ACT_APP_STEP = StepActivity.class;
        AppInfo.ACT_APP_TRACK = TrackActivity.class;
        AppInfo.ACT_NEWS_FEED_DETAIL = NewsInterfaceActivity.class;
        AppInfo.ACT_NEWS_ADMOB_FEED_DETAIL = NewsAdMobActivity.class;
        AppInfo.ACT_CENTER_HONOR = HonorActivity.class;
        AppInfo.ACT_APP_DEBUG = DebugActivity.class;
        AppInfo.ACT_RECHARGE = RechargeActivity.class;
        AppInfo.ACT_SHOP = WebMiBiSnatchActivity.class;
        AppInfo.ACT_FIRST_LEVEL = FirstLevelActivity.class;
        AppInfo.ACT_FIND_GOODS = FindGoodActicity.class;
        AppInfo.ACT_PUBLISH_TASK = PublishTaskActivity.class;
        AppInfo.ACT_ACCOUNT_ARTICLE = AccountArticleActivity.class;
        AppInfo.ACT_SUBSCRIBE_ACCOUNT = SubscribeAccountActivity.class;
        AppInfo.ACT_CHNAGE_USER_RECIVE_ADDRESS = ChangeUserReciveAddressActivity.class;
        AppInfo.ACT_FEED_VIDEO_DETAIL = NewsVideoInterfaceActivity.class;
        AppInfo.ACT_SECOND_LEVEL = SecondLevelActivity.class;
        AppInfo.ACT_TOWARDS_LOWER_LEVEL = TowardsLowerLevelActivity.class;
        AppInfo.ACT_WHY_LOWER_LEVEL = WhyLowerLevelActivity.class;
        AppInfo.ACT_LOWER_LEVEL_EXPLAIN = LowerLevelExplainActivity.class;
        AppInfo.ACT_GOODS_DETAILS = GoodsDetailActivity.class;
    }

    public static Context getContext() {
        return sContext;
    }

    public static IWXAPI getWXApi() {
        return sWXApi;
    }

    public static Tencent getQqApi() {
        return sQqApi;
    }

    /** 没有处于前台的Activity */
    public static boolean isBackground() {
        // Uses <= 0, so any count at or below zero reads as background. When one activity starts
        // another, the new one's onStart runs before the old one's onStop, so the count goes 1, 2,
        // 1 and never reads as background during the switch. Pressing Home takes it from 1 to 0,
        // and this returns true.
        return sStartedCount <= 0;
    }

    /** 验证码倒计时; 传 null 解除页面的监听, 倒计时继续 */
    public static void getCountTime(ResendVerificationCode.CountdownTime listener) {
        // Creates the shared countdown lazily: a null listener with no countdown yet returns
        // without creating one. Otherwise the single instance gets the listener, so a screen
        // opened later sees the same running countdown, and passing null detaches the current
        // screen.
        if (sResendCode == null) {
            if (listener == null) return;
            sResendCode = new ResendVerificationCode();
        }
        sResendCode.getcountdownTime(listener);
    }

    /** 记录所有Activity: 栈, 存活数量, 前台数量 */
    private static class ActivityStack implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Pushed in create and popped in destroy, so the stack and sActivityCreated hold the
            // activities alive right now, stopped ones included.
            mActivityManage.pushActivity(activity);
            AppInfo.sActivityCreated++;
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Paired with the decrement in onActivityStopped; onActivityResumed and
            // onActivityPaused change nothing.
            sStartedCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            sStartedCount--;
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Mirrors onActivityCreated; after the last activity is destroyed, sActivityCreated is
            // back to zero.
            mActivityManage.popActivity(activity);
            AppInfo.sActivityCreated--;
        }
    }
}
