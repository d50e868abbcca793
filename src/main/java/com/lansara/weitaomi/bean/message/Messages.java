/*
 * Response envelope types for the app's request results. RespInfo carries the message, error code
 * and request id shared by every reply, plus a typed data payload; each nested subclass only fixes
 * that payload type. Because a subclass such as HOT_ME_RANK_INFO extends RespInfo<HotInfo>, the
 * concrete type argument is recorded in its generic superclass and can be recovered by reflection,
 * which a bare RespInfo<D> object loses to erasure. Several subclasses share the same payload type
 * and differ only in class identity.
 */
package com.lansara.weitaomi.bean.message;

import com.lansara.weitaomi.bean.AccountANameInfo;
import com.lansara.weitaomi.bean.AppLoginInfo;
import com.lansara.weitaomi.bean.CommentItemInfo;
import com.lansara.weitaomi.bean.CommentsInfo;
import com.lansara.weitaomi.bean.ConnectInfo;
import com.lansara.weitaomi.bean.DetailGoodsMessage;
import com.lansara.weitaomi.bean.ErrorMessage;
import com.lansara.weitaomi.bean.FindItemInfo;
import com.lansara.weitaomi.bean.FindRedListInfo;
import com.lansara.weitaomi.bean.GiftInfo;
import com.lansara.weitaomi.bean.HotInfo;
import com.lansara.weitaomi.bean.LevelInfo;
import com.lansara.weitaomi.bean.LoginInfo;
import com.lansara.weitaomi.bean.MessageCategory;
import com.lansara.weitaomi.bean.NewSummaryInfo;
import com.lansara.weitaomi.bean.NewsComment;
import com.lansara.weitaomi.bean.NoticeDetail;
import com.lansara.weitaomi.bean.NoticeListInfo;
import com.lansara.weitaomi.bean.PromoteInfo;
import com.lansara.weitaomi.bean.RecommendInfo;
import com.lansara.weitaomi.bean.RelativeNews;
import com.lansara.weitaomi.bean.ShopTipInfo;
import com.lansara.weitaomi.bean.StepInfo;
import com.lansara.weitaomi.bean.StepMeInfo;
import com.lansara.weitaomi.bean.StepSportDeInfo;
import com.lansara.weitaomi.bean.SubCategoryInfo;
import com.lansara.weitaomi.bean.SubscribeInfo;
import com.lansara.weitaomi.bean.TaobaoMessageInfo;
import com.lansara.weitaomi.bean.UserGoodsAddress;
import com.lansara.weitaomi.bean.UserHonorInfo;
import com.lansara.weitaomi.bean.UserSignInfo;
import com.lansara.weitaomi.bean.VideoAccessInfo;
import com.lansara.weitaomi.bean.VideoInfo;

import java.util.List;

public class Messages {

    /**
     * D is the only part that varies; the three header fields are Strings, so an error code such
     * as "0" must be compared with equals, not ==.
     */
    public static class RespInfo<D> {
        public String message;
        public String errorCode;
        public String requestId;
        /**
         * Null when not set; for boxed payloads such as Integer, Boolean or Double, assigning a
         * null data to a primitive throws NullPointerException.
         */
        public D data;
    }

    /**
     * List variant: here D is List<MessageCategory>, and the element type can be read from the
     * superclass signature.
     */
    public static class MESSAGE_NOTICES_CATEGORY extends RespInfo<List<MessageCategory>> {
    }

    public static class HOT_ME_RANK_INFO extends RespInfo<HotInfo> {
    }

    public static class ERAN_HOT_INFO extends RespInfo<List<HotInfo>> {
    }

    public static class SECOND_COMMENTS extends RespInfo<CommentItemInfo.SecondCommentInfoList> {
    }

    public static class COMMENTS extends RespInfo<CommentItemInfo> {
    }

    public static class ADD_COMMENTS extends RespInfo<CommentsInfo> {
    }

    //存储阅读文章
    public static class READ_ARTICLE_SUM extends RespInfo<Integer> {
    }

    public static class MESSAGE_List extends RespInfo<NoticeListInfo> {
    }

    public static class MESSAGE_DETAIL extends RespInfo<NoticeDetail> {
    }

    public static class MESSAGE_REQUEST_LOGIN extends RespInfo<LoginInfo> {
    }

    /**
     * A Boolean payload can be null, which is distinct from false, so a null test is needed before
     * unboxing.
     */
    public static class REQUEST_JUDGE extends RespInfo<Boolean> {
    }

    /**
     * Has the same String payload as REQUEST_ERROR_FOUR_MESSGAE; only the class tells them apart.
     */
    public static class REQUEST_SHOP_LOGIN extends RespInfo<String> {
    }

    // 商品备注信息
    public static class MESSAGE_REQUEST_GOODS_DETAIL_MESSAGE extends RespInfo<DetailGoodsMessage> {
    }

    //用户签到结果
    public class USER_SIGIN_RESULT extends RespInfo<Boolean> {
    }

    //获取到用户签到的细信息
    public class CREDIT_RESULT extends RespInfo<List<UserSignInfo>> {
    }

    /**
     * Its payload is the structured ErrorMessage, while REQUEST_ERROR_FOUR_MESSGAE below carries
     * data as a plain String instead.
     */
    public static class REQUEST_ERROR_MESSGAE extends RespInfo<ErrorMessage> {
    }

    public static class REQUEST_ERROR_FOUR_MESSGAE extends RespInfo<String> {
    }

    public static class MESSAGE_REQUEST_FEED_USER_RANK extends RespInfo<List<NewSummaryInfo>> {
    }

    /**
     * Shares the NewSummaryInfo payload with NATIVE_LIST and TRACK_NEWS; the three differ only in
     * class.
     */
    public static class MESSAGE_REQUEST_ID_TAOBAO extends RespInfo<NewSummaryInfo> {
    }

    public static class MESSAGE_REQUEST_ALL_TAOBAO extends RespInfo<TaobaoMessageInfo> {
    }

    /**
     * Integer payload, like READ_ARTICLE_SUM; the boxed value may be null.
     */
    public static class MESSAGE_SUM extends RespInfo<Integer> {
    }

    //新闻相关
    public static class MESSAGE_ALL_MAIN_INFO extends RespInfo<RecommendInfo> {
    }

    public static class NATIVE_LIST extends RespInfo<NewSummaryInfo> {
    }

    public static class TRACK_NEWS extends RespInfo<NewSummaryInfo> {
    }

    /**
     * Its payload is the nested NewSummaryInfo.NativeSummaryInfo type, not NewSummaryInfo itself.
     */
    public static class MESSAGE_NEWS_INFO extends RespInfo<NewSummaryInfo.NativeSummaryInfo> {
    }

    //赚钱娱乐攻略
    public static class CONNET_ALL_INFO extends RespInfo<ConnectInfo> {
    }

    //诊断模有关
    public static class FIRST_LEVEL_INFO extends RespInfo<LevelInfo> {
    }

    /**
     * Has the same LevelInfo payload as FIRST_LEVEL_INFO.
     */
    public static class SECOND_LEVEL_INFO extends RespInfo<LevelInfo> {
    }

    //分享有关
    public static class PROMOTE_SHARE_INFO extends RespInfo<List<PromoteInfo>> {
    }

    //分类有关
    public static class SUB_CATEGORY_INFO extends RespInfo<List<SubCategoryInfo>> {
    }

    /**
     * Double payload; unboxing a null data throws NullPointerException.
     */
    public static class GAME_INFO extends RespInfo<Double> {
    }

    //订阅有关
    public static class SUBSCRIBE_ARTICLE_INFO extends RespInfo<List<SubscribeInfo>> {
    }

    /**
     * Shares List<SubscribeInfo> with the article and mixed-list classes around it.
     */
    public static class SUBSCRIBE_ACCOUT_INFO extends RespInfo<List<SubscribeInfo>> {
    }

    // 订阅文章列表
    public static class SUBSCRIBE_OR_ARTICLE_INFO extends RespInfo<List<SubscribeInfo>> {
    }

    //AccountName有关
    public static class ACCOUNT_NAME_INFO extends RespInfo<List<AccountANameInfo>> {
    }

    public static class NEWS_DETAIL extends RespInfo<NewsComment> {
    }

    //相关文章
    public static class RELATIVE_NEWS extends RespInfo<List<RelativeNews>> {
    }

    public static class GIFT_INFO extends RespInfo<GiftInfo> {
    }

    public static class USER_GOODS_ADDRESS extends RespInfo<List<UserGoodsAddress>> {
    }

    /**
     * Wraps UserHonorInfo, whose frame list holds the honor entries.
     */
    public static class USER_HONOR extends RespInfo<UserHonorInfo> {
    }

    //用户详情的相关
    public static class USER_STEPS extends RespInfo<List<StepInfo>> {
    }

    public static class USER_SPORT_DECLARATION extends RespInfo<StepSportDeInfo> {
    }

    public static class USER_STEP_ME extends RespInfo<StepMeInfo> {
    }

    public static class SHOP_TIP extends RespInfo<ShopTipInfo> {
    }

    /**
     * UserRelativeInfo lives in this package, so unlike the other payload types it needs no
     * import.
     */
    public static class USER_RELATIVE extends RespInfo<UserRelativeInfo> {
    }

    //视频相关
    public static class VIDEO_ACCESS extends RespInfo<VideoAccessInfo> {
    }

    /**
     * Its payload is a single VideoInfo object, not a list.
     */
    public static class VIDEO_INFO extends RespInfo<VideoInfo> {
    }

    //模拟登录有关
    public static class USER_DEBUG_LIST_INFO extends RespInfo<List<AppLoginInfo>> {
    }

    //发现
    public static class FIND_TAB_INFO extends RespInfo<FindItemInfo> {
    }

    /**
     * List payload; an empty list and a null data field are different results.
     */
    public static class FIND_RED_LIST_INFO extends RespInfo<List<FindRedListInfo>> {
    }


}
