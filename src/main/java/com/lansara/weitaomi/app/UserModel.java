/*
 * Holds app-wide session state in static fields and drives the startup data requests through one
 * private Engine instance. init sets up NewsDbHelper, creates the Engine on the application
 * context, then fires the news-channel, promote-text and user-relative requests. Engine keeps each
 * request handle in a slot of mMessage so it can be cancelled, and its callbacks merge server
 * channel lists with the lists cached by NewsChannelDao, refill banner lists and update the static
 * counters. Methods that call check() need init to have run first; release cancels pending
 * requests, drops the Engine and releases the database helper.
 */
package com.lansara.weitaomi.app;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.AppInitialParam;
import com.lansara.weitaomi.bean.CommentItemInfo;
import com.lansara.weitaomi.bean.NewSummaryInfo;
import com.lansara.weitaomi.bean.PromoteInfo;
import com.lansara.weitaomi.bean.TaobaoMessageInfo;
import com.lansara.weitaomi.bean.message.Messages;
import com.lansara.weitaomi.remote.http.HttpCallback;
import com.lansara.weitaomi.remote.http.HttpCreater;
import com.lansara.weitaomi.remote.http.HttpError;
import com.lansara.weitaomi.remote.http.HttpMessage;
import com.lansara.weitaomi.store.NewsChannelDao;
import com.lansara.weitaomi.store.PromoteDao;
import com.lansara.weitaomi.store.sql.NewsDbHelper;
import com.lansara.weitaomi.ui.center.activity.model.SharedPreferencesUtil;
import com.lansara.weitaomi.ui.center.activity.model.jpush.JpushSetTag;
import com.lansara.weitaomi.utils.RefreshUtil;
import com.lansara.weitaomi.utils.ViewUtils;
import com.lansara.weitaomi.utils.config.NewsConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 数据控制层中央管理器, 负责管理业务请求, 负责管理数据缓存以及用户登录信息
 */
public class UserModel {
    /**
     * The single Engine; it is null before init and after release, and check() throws
     * IllegalStateException while it is null.
     */
    private static Engine sEngine;
    //重要KEY 未登录情况下使用
    public final static String NO_LOGIN_KEY = "38bf88c5ca9f43741e9795ef0fd92b1a4f329bd3217136fe2cc3ce6776259349";
    /**
     * Filled by resetKey: it holds NEW_PASSWORD when IS_LOGIN is true, otherwise NO_LOGIN_KEY.
     */
    public static String KEY = "";
    //校验是否登陆成功
    public static boolean IS_LOGIN = false;
    //版本更新弹窗标志
    public static boolean IS_MESSAGE = false;
    //校验跳转类型
    public static int WX_EVENT = -1;
    //校验微信登陆跳转
    public static boolean IS_WX_CLICK = false;
    //当前登陆人的APP版本
    public static String CURRENT_VERSION = "";
    //当前线上最新版本
    public static String NEWEST_VERSION = "";
    // 最新版本是否绑定微信登陆
    public static boolean NEWEST_ISBINGING_WECHAT = false;
    //登陆用户账号
    public static String NEW_TELEPHONE = "";
    //登陆用户密码
    public static String NEW_PASSWORD = "";

    public static String NEW_APP_KEY = "news_app_state";
    //是否禁言
    public static int NEW_ISFORBIDDEN = 0;
    //来自 更改手机号 1, 修改密码 2
    public static int REGISTER_OR_CHANGE_PASSWORD = 0;
    //账户余额
    public static int NEW_WTMNUMBER = 0;
    //登陆返回用户头像 昵称 邀请码 邀请链接 id
    public static String NEW_IMAGEURL = "";
    public static String NEW_MEMBERNAME = "";
    public static String NEW_MEMBERADDRESS = "";
    public static String NEW_INVITEEDCODE = "";
    public static String NEW_ID = "-1";
    //微信绑定返回用于注册的 unionid
    public static String NEW_WXUNIONID = "";
    public static String NEW_WX_NICKNAME = "";
    //微信登陆返回用户 头像 昵称 性别 openid
    public static String WX_IMAGEURL = "";
    public static String WX_NICENAME = "";
    public static String WX_SEX = "";
    public static String WX_OPENID = "";
    public static String WX_UNIONID = "";
    public static String WX_TYPE = "";
    //用户设置返回 昵称 性别 出生年月 职业 收货地址
    public static String NEW_BIRTH = "0";
    public static String NEW_SEX = "";
    public static String NEW_JOB = "";
    public static String NEW_SHIPPING_ADDRESS = "";
    //所在地 省 市 区
    public static String NEW_PROVINCE = "";
    public static String NEW_CITY = "";
    public static String NEW_AREA = "";
    //头像更新时间戳
    private static String header_update = "";
    //新闻频道
    public static List<NewSummaryInfo.NewsCategory> newsCategories;

    //资讯 未读消息 未读个人中心小红点 数量
    public static int sMessagePointNumber = 0;
    public static int sMinePointNumber = 0;

    //启动图片信息
    public static AppInitialParam appInitialParam;
    /**
     * Returns the stored timestamp string; while no signature has been set yet, it creates one
     * through setHeaderImageSignature, so the first caller fixes the value that later callers
     * share.
     */
    public static String getHeaderImageSignature(){
        if (header_update == ""){
            String s = setHeaderImageSignature();
            return s;
        }else {
            return header_update;
        }


    }
    /**
     * Replaces the stored signature with the current time in milliseconds (for example
     * 1700000000000 becomes "1700000000000"), so every later getHeaderImageSignature call returns
     * this new string until the next set.
     */
    public static String setHeaderImageSignature(){
        header_update =  String.valueOf(System.currentTimeMillis());
        return header_update;
    }
    /**
     * Reads IS_LOGIN and NEW_PASSWORD, so both must already be updated when this is called after a
     * login or logout.
     */
    public static void resetKey(){
        KEY = IS_LOGIN ? NEW_PASSWORD : NO_LOGIN_KEY;
    }
    /**
     * The constructor is private, so the class is only used through its static members.
     */
    private UserModel() {
    }

    /**
     * The database helper is initialised before any request is sent, because the channel callbacks
     * read and write NewsChannelDao. Calling init again keeps the existing Engine but sends all
     * three requests again.
     */
    public static void init(Context context) {
        NewsDbHelper.init(context);
        if (sEngine == null)
            sEngine = new Engine(context);
        // A null callback means the response only updates newsList, newsCategories and the stored
        // channel cache.
        readNewsChannelList(null);
        readSharePromote();
        readUserRelative();
    }

    /**
     * 读取首页频道
     */
    public static void readChannelList(Callback<List<TaobaoMessageInfo.ChannelInfo>> callback) {
        check();
        // The callback is kept in the shared field channelCB. If this is called twice before a
        // response arrives, the first response notifies the latest callback and clears it, and the
        // second response finds no callback.
        sEngine.readChannelList(callback);
    }

    /**
     * 读取资讯频道
     */
    public static void readNewsChannelList(Callback<List<NewSummaryInfo.NewsCategory>> callback){
        check();
        sEngine.readNewsChannelList(callback);
    }

    public static void readSharePromote(){
        check();
        sEngine.readPromote();
    }

    public static void readUserRelative(){
        check();
        sEngine.readUserRelative();
    }
    /**
     * 登出
     */
    public static void logout() {
        check();
        sEngine.logout();
    }

    /**
     * Reads sEngine without check(), so it relies on init having run; the list holds one VP_GROUP
     * entry after the goods-channel response.
     */
    public static List<NewSummaryInfo> getBannerList(){
        return sEngine.list;
    }

    public static List<NewSummaryInfo> getNewsBannerList(){
        return sEngine.newsList;
    }

    /**
     * Stays null until a readUserRelative response with data arrives; logout empties it in place.
     */
    public static List<CommentItemInfo.TitleList> getUserTitleList(){
        return sEngine.userTitleList;
    }
    /**
     * Owns the pending requests, the cached lists they fill and the one-shot callbacks waiting on
     * them.
     */
    static class Engine {
        final Context context;
        /**
         * The slots used here are 0 for goods channels, 3 for news categories, 4 for promote text
         * and 8 for user-relative data.
         */
        private HttpMessage[] mMessage = new HttpMessage[9];
        Callback<List<TaobaoMessageInfo.ChannelInfo>> channelCB;
        Callback<List<NewSummaryInfo.NewsCategory>> channelNewCB;
        List<NewSummaryInfo> list = new ArrayList<>();
        List<NewSummaryInfo> newsList = new ArrayList<>();
        private List<PromoteInfo> mPromoteInfoList = new ArrayList<>();
        List<CommentItemInfo.TitleList> userTitleList;

        Engine(Context context) {
            // Only the application context is kept, because the Engine lives until release and
            // would otherwise hold on to a shorter-lived Activity.
            this.context = context.getApplicationContext();
        }

        void readChannelList(Callback<List<TaobaoMessageInfo.ChannelInfo>> callback) {
            this.channelCB = callback;
            //获取淘客商品一级类别
            mMessage[0] = HttpCreater.readAllGoodsIdMessage(new HttpCallback<Messages.MESSAGE_REQUEST_ALL_TAOBAO, Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>() {
                @Override
                public void onCompleted(Messages.MESSAGE_REQUEST_ALL_TAOBAO dataResult, Messages.REQUEST_ERROR_MESSGAE requestErrorMessgae, Messages.REQUEST_ERROR_FOUR_MESSGAE requestErrorFourMessgae, HttpError status) {
                    if (dataResult != null && dataResult.data != null) {
                        final List<TaobaoMessageInfo.ChannelInfo> channelInfos;
                        TaobaoMessageInfo taobaoMessageInfo = dataResult.data;
                        List<TaobaoMessageInfo.BannerInfo> bannerInfos;
                        // Either branch leaves list with exactly one VP_GROUP entry; when the
                        // server sends no banners, that entry carries a null bannerList.
                        if (taobaoMessageInfo.tbkIndexBannerDtoList == null || taobaoMessageInfo.tbkIndexBannerDtoList.size() == 0) {
                            list.clear();
                            NewSummaryInfo newsInfo = new NewSummaryInfo();
                            newsInfo.bannerList = null;
                            newsInfo.layoutType = NewSummaryInfo.LayoutType.VP_GROUP;
                            list.add(newsInfo);
                        } else {
                            bannerInfos = taobaoMessageInfo.tbkIndexBannerDtoList;
                            list.clear();
                            NewSummaryInfo newsInfo = new NewSummaryInfo();
                            newsInfo.bannerList = bannerInfos;
                            newsInfo.layoutType = NewSummaryInfo.LayoutType.VP_GROUP;
                            list.add(newsInfo);
                        }
                        // Prepends a "全部" entry with id 0 and sort 0, then numbers the rest by
                        // position; a server list [A, B] becomes [全部 0, A 1, B 2].
                        if (taobaoMessageInfo.tbkItemsCateDtoList != null) {
                            channelInfos = taobaoMessageInfo.tbkItemsCateDtoList;
                            //对Sort数据进行重新处理
                            TaobaoMessageInfo.ChannelInfo channelInfo = new TaobaoMessageInfo.ChannelInfo();
                            channelInfo.name = "全部";
                            channelInfo.id = 0;
                            channelInfo.sort = 0;
                            channelInfos.add(0, channelInfo);
                            for (int i = 1; i < channelInfos.size(); i++) {
                                channelInfos.get(i).sort = i;
                            }
                        } else {
                            channelInfos = new ArrayList<>();
                        }
                        // The merge keeps the user's cached order. Each cached channel removes its
                        // match by id from the server list; a cached channel with no match is
                        // dropped. Whatever server channels remain are new, get isNewFlag = 1 and
                        // are appended. Example: cache [全部, A, C] and server [全部, A, B] give cache
                        // [全部, A] and leftover [B], so the result is [全部, A, B] with B marked new.
                        List<TaobaoMessageInfo.ChannelInfo> cacheChannelList = NewsChannelDao.getChannelList();
                        // With an empty cache or no server categories, the server list (or an
                        // empty list) is appended unchanged.
                        if (cacheChannelList.size() > 0 && taobaoMessageInfo.tbkItemsCateDtoList != null) {
                            for (int i = 0; i < cacheChannelList.size(); i++) {
                                TaobaoMessageInfo.ChannelInfo newsCacheCategory = cacheChannelList.get(i);
                                boolean flag = false;
                                for (int j = 0; j < channelInfos.size(); j++) {
                                    if (newsCacheCategory.id == channelInfos.get(j).id) {
                                        channelInfos.remove(j);
                                        flag = true;
                                        break;
                                    }
                                }
                                if (!flag) {
                                    cacheChannelList.remove(newsCacheCategory);
                                    // Steps the index back because remove shifts the next cached
                                    // element into position i.
                                    i = i - 1;
                                }
                            }
                            for (int i = 0; i < channelInfos.size(); i++) {
                                channelInfos.get(i).isNewFlag = 1;
                            }
                            cacheChannelList.addAll(channelInfos);
                        } else {
                            cacheChannelList.addAll(channelInfos);
                        }
                        // Renumbers sort to match the final position, so the stored order is 0, 1,
                        // 2 and so on with no gaps.
                        for (int i = 0; i < cacheChannelList.size(); i++) {
                            if (cacheChannelList.get(i).sort != i) {
                                    cacheChannelList.get(i).sort = i;
                            }
                        }
                        NewsChannelDao.updateChannelList(cacheChannelList);

                        // After a merge, channelInfos holds only the new channels left over;
                        // without a cache it holds the full list. The callback is cleared so each
                        // request notifies it at most once.
                        if (channelCB != null) {
                            channelCB.onRequestCompleted(channelInfos);
                            channelCB = null;
                        }
                    }

                    // Error code "04" from the server is reported as a toast of its message,
                    // whether or not data also arrived.
                    if (null != requestErrorFourMessgae && "04".equals(requestErrorFourMessgae.errorCode)) {//用户被移除
                        Log.e("阿发司法所", context.getClass().getSimpleName());
                        ViewUtils.showToast(context, requestErrorFourMessgae.message, Toast.LENGTH_SHORT);
                    }

                }
            });

        }

        /**
         * 请求资讯频道信息
         */
        void readNewsChannelList(Callback<List<NewSummaryInfo.NewsCategory>> callback) {
            this.channelNewCB = callback;
            //获取资讯一级类别
            mMessage[3] = HttpCreater.requestNewsCatrgoryInfo(new HttpCallback<Messages.MESSAGE_NEWS_INFO, Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>() {
                @Override
                public void onCompleted(Messages.MESSAGE_NEWS_INFO dataResult, Messages.REQUEST_ERROR_MESSGAE requestErrorMessgae, Messages.REQUEST_ERROR_FOUR_MESSGAE requestErrorFourMessgae, HttpError status) {
                    if (null != dataResult && dataResult.data != null) {
                        NewSummaryInfo.NativeSummaryInfo nativeSummaryInfo = dataResult.data;
                        // newsList is replaced only when the response has banners; otherwise it
                        // keeps its earlier content.
                        if (nativeSummaryInfo.bannerList != null && nativeSummaryInfo.bannerList.size() > 0) {
                            //设置轮播图数据
                            newsList.clear();
                            NewSummaryInfo newsInfo = new NewSummaryInfo();
                            newsInfo.nativeInfo = new NewSummaryInfo.NativeSummaryInfo();
                            newsInfo.nativeInfo.bannerList = nativeSummaryInfo.bannerList;
                            newsInfo.layoutType = NewSummaryInfo.LayoutType.NEWS_BANNER;
                            newsList.add(newsInfo);
                        }
                        newsCategories = nativeSummaryInfo.newsCategoryList;
                        List<NewSummaryInfo.NewsCategory> requestChannelList = nativeSummaryInfo.newsCategoryList;
                        // Sort values follow server order before the merge. The JSON saved on the
                        // next line is written before any entries are removed, so it holds the
                        // full sorted category list.
                        for (int i = 0; i < requestChannelList.size(); i++) {
                            requestChannelList.get(i).sort = i;
                        }
                        SharedPreferencesUtil.singleSave(TaoMeeApplication.getContext(), "newsCategoryList", new Gson().toJson(nativeSummaryInfo.newsCategoryList));
                        List<NewSummaryInfo.NewsCategory> cacheChannelList = NewsChannelDao.getNewsChannelList();
                        if (cacheChannelList.size() > 0) {
                            for (int i = 0; i < cacheChannelList.size(); i++) {
                                NewSummaryInfo.NewsCategory newsCacheCategory = cacheChannelList.get(i);
                                boolean flag = false;
                                for (int j = 0; j < requestChannelList.size(); j++) {
                                    // Categories are matched by tag rather than by id, so each
                                    // cached entry needs a non-null tag. The surrounding merge
                                    // follows the same pattern as the goods channels.
                                    if (newsCacheCategory.tag.equals(requestChannelList.get(j).tag)) {
                                        requestChannelList.remove(j);
                                        flag = true;
                                        break;
                                    }
                                }
                                if (!flag) {
                                    cacheChannelList.remove(newsCacheCategory);
                                    i = i - 1;
                                }
                            }
                            for (int i = 0; i < requestChannelList.size(); i++) {
                                requestChannelList.get(i).isNewFlag = 1;
                            }
                            cacheChannelList.addAll(requestChannelList);
                        } else {
                            cacheChannelList.addAll(requestChannelList);

                        }
                        // As for goods channels, sort is reset to position before the list is
                        // saved.
                        for (int i = 0; i < cacheChannelList.size(); i++) {
                            if (cacheChannelList.get(i).sort != i) {
                                cacheChannelList.get(i).sort = i;
                            }
                        }
                        NewsChannelDao.updateNewsChannelList(cacheChannelList);
                        if (channelNewCB != null) {
                            // Receives the leftover new categories after a merge, or the full list
                            // when there was no cache, and is then cleared.
                            channelNewCB.onRequestCompleted(requestChannelList);
                            channelNewCB = null;
                        }
                    }
                    if (null != requestErrorFourMessgae && "04".equals(requestErrorFourMessgae.errorCode)) {//用户被移除
                        ViewUtils.showToast(context, requestErrorFourMessgae.message, Toast.LENGTH_SHORT);
                    }
                }
            });
        }

        /**
         * 分享赚请求
         */
        void readPromote() {
            // Requests at most once a day: the request is sent only when more than 86,400,000 ms
            // have passed since the stored time. For example, a last request 23 hours ago means no
            // request is sent now.
            long requestTime = NewsConfig.promoteRequestTime(context);
            long currentTime = System.currentTimeMillis();
            if (currentTime - requestTime > 24 * 60 * 60 * 1000) {
                HashMap<String, String> map = new HashMap<>();
                // Server-side key that selects which text set the promote request returns.
                map.put("mapKey", "member:invited:ad:tips");
                //请求读取淘客分享赚文案
                mMessage[4] = HttpCreater.requestPromoteMessage(map, new HttpCallback<Messages.PROMOTE_SHARE_INFO, Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>() {
                    @Override
                    public void onCompleted(Messages.PROMOTE_SHARE_INFO dataResult, Messages.REQUEST_ERROR_MESSGAE requestErrorMessgae, Messages.REQUEST_ERROR_FOUR_MESSGAE requestErrorFourMessgae, HttpError status) {
                        // Clears the slot on completion so that cancelDataRequest does not cancel
                        // a request that has already finished.
                        mMessage[4] = null;
                        if (null != dataResult) {
                            // Only errorCode "0" with data counts as success; the stored time
                            // moves forward only then, so a failed response lets the request run
                            // again on the next launch.
                            if (dataResult.errorCode.equals("0") && dataResult.data != null) {
                                mPromoteInfoList = dataResult.data;

                                for (int i = 0;i < mPromoteInfoList.size();i++){
                                    Log.e("mPromoteInfoList",mPromoteInfoList.get(i).value);
                                }

                                PromoteDao.updateChannelList(mPromoteInfoList);
                                NewsConfig.setPromoteRequestTime(context, System.currentTimeMillis());
                            } else {
                                ViewUtils.showToast(context, R.string.enter_detail_network_error, Toast.LENGTH_SHORT);
                            }
                        }
                        if (null != requestErrorFourMessgae && "04".equals(requestErrorFourMessgae.errorCode)) {//用户被移除
                            ViewUtils.showToast(context, requestErrorFourMessgae.message, Toast.LENGTH_SHORT);
                        }
                    }
                });
            }

        }

        /**
         * 每次启动app的时候去获取用户个人信息
         */
        void readUserRelative() {
            // Reads the same timestamp that readPromote uses. Both values are captured before the
            // request, so the update in the callback does not change the 24-hour comparison made
            // there.
            long requestTime = NewsConfig.promoteRequestTime(context);
            long currentTime = System.currentTimeMillis();
            //请求用户相关数据
            mMessage[8] = HttpCreater.requestUserRelative(new HttpCallback<Messages.USER_RELATIVE, Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>() {
                @Override
                public void onCompleted(Messages.USER_RELATIVE dataResult, Messages.REQUEST_ERROR_MESSGAE requestErrorMessgae, Messages.REQUEST_ERROR_FOUR_MESSGAE requestErrorFourMessgae, HttpError status) {
                    if (dataResult != null && dataResult.data != null) {
                        sMessagePointNumber = dataResult.data.unReadNumber;
                        sMinePointNumber = dataResult.data.unReadCenterNumber;
                        userTitleList = dataResult.data.memberTitleDtoList;
                        NewsConfig.setPromoteRequestTime(context, System.currentTimeMillis());
                        // Refresh tips are saved only when the captured gap exceeds a day, and
                        // only the first entry of commonFreshTips is used.
                        if (currentTime - requestTime > 24 * 60 * 60 * 1000) {
                            RefreshUtil.saveRefreshList(dataResult.data.commonFreshTips.get(0).value);
                        }
                        // Push tags are sent only when the member tag list is present and not
                        // empty.
                        if (dataResult.data.memberTagList != null && dataResult.data.memberTagList.size() > 0) {
                            JpushSetTag.setTag(context, dataResult.data.memberTagList);
                        }
                    }
                    if (null != requestErrorFourMessgae && "04".equals(requestErrorFourMessgae.errorCode)) {//用户被移除
                        ViewUtils.showToast(context, requestErrorFourMessgae.message, Toast.LENGTH_SHORT);
                    }
                }
            });
        }

        /**
         * Cancels every pending request and clears the goods-channel callback.
         */
        void release() {
            cancelDataRequest();
            channelCB = null;
        }

        /**
         * Cancels each stored handle and empties its slot, so calling this a second time does
         * nothing.
         */
        void cancelDataRequest() {
            for (int i = 0; i < mMessage.length; i++) {
                if (mMessage[i] != null) {
                    mMessage[i].cancle();
                    mMessage[i] = null;
                }
            }
        }

        /**
         * Resets both red-dot counters and empties userTitleList in place, so a caller still
         * holding the list from getUserTitleList sees it empty.
         */
        void logout() {
            sMessagePointNumber = 0;
            sMinePointNumber = 0;
            if (userTitleList != null) {
                userTitleList.clear();
            }
        }


    }

    /**
     * Receives a request's result once; for channel lists, the data may be only the new entries,
     * as described at the merge steps.
     */
    public interface Callback<T> {
        void onRequestCompleted(T data);
    }

    /**
     * Guard used by the public entry points; it throws when init has not run or release has
     * already dropped the Engine.
     */
    static void check() {
        if (sEngine == null) {
            throw new IllegalStateException("method init is not called");
        }
    }
    /**
     * After this call, init must be run again before any checked method. NewsDbHelper is released
     * even when no Engine exists.
     */
    public static void release() {
        if (sEngine != null) {
            sEngine.release();
            sEngine = null;
        }
        NewsDbHelper.release();
    }
}
