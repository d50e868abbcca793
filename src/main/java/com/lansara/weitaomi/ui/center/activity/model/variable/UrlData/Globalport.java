/*
 * Two static factories, each building a fresh HashMap from short lookup keys to server path
 * fragments that carry no host. getWebUrlMap holds web page paths, which WebUrlUtils loads once
 * and prefixes with the chosen web host. getUrlMap holds API endpoint paths under names such as
 * "getCurrentVersion", the same string UpdateApkUtils passes to HttpRequest.request.
 */
package com.lansara.weitaomi.ui.center.activity.model.variable.UrlData;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no state; both methods are static and can be called at any time.
 */
public class Globalport {
    /**
     * URL 存放地址
     */
    public static Map<String, String> getWebUrlMap() {
        // A new map is built on every call, so a caller that edits its copy changes no other
        // caller's map. The cost is that each call repeats all the puts.
        Map<String, String> map = new HashMap<>();
        // Keys are case-sensitive, so "Question" and "GUIZE" must be looked up with that exact
        // capitalisation. No key repeats in this map, so no later put replaces an earlier one.
        map.put("publicarticle", "/app/publiccode/publicarticle"); // 存储新闻id 字段 newsId
        // Values are paths only; a caller joins them to a host and adds any id itself.
        map.put("publish", "/app/publiccode/publish"); //字段 newsId id
        map.put("industryinfor", "/app/publiccode/industryinfor");// 字段 newsId
        // This path includes "/index.php", which the host must be joined with as written.
        map.put("add_gzh", "/index.php/home/index/add_gzh");// 字段 newsId
        // The value keeps its mixed-case "/App/" prefix exactly as stored; lookups return it
        // unchanged.
        map.put("index", "/App/guanyu/index");
        map.put("zhanji", "/app/daka/zhanji"); // 参数 memberId 标志
        // Values ending in ".html" name page files; the others name routes with no file extension.
        map.put("dakaguize", "/web/app/dakaguize.html");
        map.put("daka", "/app/daka/daka");  // 参数 memberId 标志
        map.put("zaoqi", "/app/daka/zaoqi");// 参数 memberId 标志
        map.put("guanzhu", "/web/guanzhu.html");
        map.put("quanqin", "/web/app/quanqin.html");
        map.put("Question", "/web/Question.html");
        // The trailing "/" lets a caller append a value directly as the last path segment, e.g.
        // host + "/app/invitor/index/wtmNumber/" + the number.
        map.put("invitor", "/app/invitor/index/wtmNumber/"); //参数 memberId 标志
        // The trailing "?" means the caller appends a query string directly. The %22 pieces in the
        // noted parameter are percent-encoded double quotes, so the number reaches the server
        // wrapped in quotes.
        map.put("shimenzhuan3", "/app/shoutu/shimenzhuan3?"); //参数 直接拼接字段 content=%22 + wtmNumber + %22
        map.put("GUIZE", "/web/app/GUIZE.html");
        map.put("baodian", "/App/Shoutu/baodian");
        // Like the other ".html" entries, this is used only as a suffix to the web host.
        map.put("yueyou", "/web/app/yueyou.html");
        map.put("yuedu", "/web/yuedu.html");
        // The key "daka" already holds the route on the daka line, so this page needs a different
        // key. Reusing "daka" would silently replace the route.
        map.put("daka2", "/web/daka.html");
        map.put("shoutu_why", "/App/Shoutu/shoutu_why");
        map.put("topicview", "/app/topic/topicview"); // 参数 标志
        // Another path with the "/index.php" prefix; the key is not the last path segment.
        map.put("recommend", "/index.php/App/topic/recommend"); // 参数 标志 id
        map.put("firstcomment", "/app/topic/firstcomment"); // 参数 标志
        // The key keeps the path's own spelling, so a lookup must use "sencondcomment" as written.
        map.put("sencondcomment", "/app/topic/sencondcomment"); // 参数 标志
        map.put("registerregulation", "/web/app/registerregulation.html"); // 参数 标志
        // Keys here match the page file name without ".html".
        map.put("topicgroupregulation", "/web/app/topicgroupregulation.html");
        map.put("guanzhuyuedu", "/web/guanzhuyuedu.html");
        map.put("hongrenbang", "/web/hongrenbang.html");
        map.put("mytaomi", "/web/mytaomi.html");
        map.put("xunzhang", "/web/xunzhang.html");
        map.put("miquan", "/web/miquan.html");
        // The topicId noted here is appended by the caller; the map holds only the path prefix.
        map.put("titleshare", "/app/topic/titleshare"); // 参数 标志 topicId
        // The caller receives the only reference to this freshly built map.
        return map;
    }

    /**
     * URL
     */
    public static Map<String, String> getUrlMap() {
        // Another fresh map per call. Most keys equal the path's last segment, e.g. "login" maps
        // to "/app/member/ordinary/login". The exceptions include "getFakeMemberWithUuid", whose
        // path ends in "getFakeMemberWithUuidNew", and "ordinary_agreeOrDisagree", so callers must
        // always use the key, never the path segment.
        Map<String, String> map = new HashMap<>();
        // Every path in this map begins with "/app/", "/base/" or "/common/" and carries no host.
        // The segment after the module name is either "ordinary" or "admin", taken as written from
        // the server routes.
        map.put("register", "/app/member/ordinary/register"); // 注册
        map.put("login", "/app/member/ordinary/login");   //登录
        map.put("thirdPlatLogin", "/app/member/ordinary/thirdPlatLogin"); // 三方登录
        map.put("modifyBirth", "/app/member/admin/modifyBirth"); // 修改生日
        map.put("modifyMemberAddress", "/app/member/admin/modifyMemberAddress"); // 修改地址
        map.put("modifyMemberHeadImage", "/app/member/admin/modifyMemberHeadImage"); // 修改头像
        map.put("modifyPassWord", "/app/member/admin/modifyPassWord"); // 修改密码
        map.put("modifyMemberName", "/app/member/admin/modifyMemberName"); // 修改姓名
        map.put("modifyMobileNum", "/app/member/admin/modifyMobileNum");// 修改手机号
        // Module names vary between entries ("member", "official", "taskPool"), so the path cannot
        // be derived from the key alone.
        map.put("modifyAccountName", "/app/official/admin/modifyAccountName"); // 修改微信号
        map.put("getOfficialAccountList", "/app/official/admin/getOfficialAccountList"); // 获取绑定微信号
        map.put("getOfficialFollowTaskPoolList", "/app/taskPool/admin/getOfficialFollowTaskPoolList"); // 获取绑定微信号当前任务列表
        // Endpoints listed without a comment are looked up the same way; their key is the only
        // contract with callers.
        map.put("getPaymentParams", "/app/payment/admin/getPaymentParams"); // 获取付款参数
        map.put("updateOfficialAccountList", "/app/official/admin/updateOfficialAccountList");// 更新对应关注微信公号
        map.put("getTaskPoolHistoryList", "/app/taskPool/admin/getTaskPoolHistoryList"); // 微信历史任务列表
        map.put("getPaymentHistoryList", "/app/memberPayment/admin/getPaymentHistoryList");//获取我的付款历史记录
        map.put("getDepositHistoryList", "/app/memberDeposit/admin/getDepositHistoryList"); //收益记录
        map.put("saveShippingAddress", "/app/memberShippingAddress/saveShippingAddress");  // 添加地址
        map.put("isModifiedMobileInMonth", "/app/member/admin/isModifiedMobileInMonth"); //是否可以修改手机号
        map.put("getInValidScoreList", "/app/memberScore/admin/getInValidScoreList"); //获取会员信誉和积分
        map.put("updateOfficialArticleTaskPool", "/app/taskPool/admin/updateOfficialArticleTaskPool"); //执行任务
        // Key and last path segment are identical here, as in most entries.
        map.put("getMemberTaskInfo", "/app/memberTaskHistory/admin/getMemberTaskInfo");
        map.put("getAllMemberTask", "/app/memberScore/admin/getAllMemberTask");//会员今日是否陪看本日头条
        map.put("getScoreFixed", "/app/memberScore/admin/getScoreFixed");
        map.put("getDetailScoreList", "/app/memberScore/admin/getDetailScoreList");
        map.put("getAllUnReadMessageNumber", "/app/message/admin/getAllUnReadMessageNumber");//查询未读消息条数
        map.put("isChargeForDeposit", "/app/memberDeposit/admin/isChargeForDeposit");
        map.put("deposit", "/app/memberDeposit/admin/deposit");
        map.put("bindThirdPlat", "/app/member/admin/bindThirdPlat"); //绑定第三方登录
        map.put("getMemberScoreFlowDetail", "/app/memberScore/admin/getMemberScoreFlowDetail");//获取会员积分流水明细
        map.put("cancelTaskPool", "/app/taskPool/admin/cancelTaskPool");//取消任务taskPoolId
        map.put("forgotPassword", "/app/member/ordinary/forgotPassword");
        map.put("getInValidScoreDetail", "/app/memberScore/admin/getInValidScoreDetail"); //每月无效信誉积分详细
        // These two keys share the "toutiaoCoin" module and differ only in their last segment.
        map.put("getToutiaoCoin", "/app/toutiaoCoin/admin/getToutiaoCoin");
        map.put("exchangeToutiaoCoin", "/app/toutiaoCoin/admin/exchangeToutiaoCoin");
        map.put("getTaskPoolTopRate", "/app/taskPool/admin/getTaskPoolTopRate");
        map.put("applyOfficialArticleTop", "/app/taskPool/admin/applyOfficialArticleTop");
        map.put("getTaskPoolTopRateList", "/app/taskPool/admin/getTaskPoolTopRateList");
        map.put("getMessageList", "/app/message/admin/getMessageList");
        // This "getCommentCoin" and the later "getCommentCoinWithCount" are separate keys with
        // separate paths.
        map.put("getCommentCoin", "/app/newsComment/admin/getCommentCoin");
        map.put("unreadCommentCoin", "/app/memberScore/admin/unreadCommentCoin");
        map.put("exchangeCommentCoin", "/app/newsComment/admin/exchangeCommentCoin"); //领取评论币
        map.put("getMemberCenterNewsData", "/app/member/admin/getMemberCenterNewsData");//获取主页数据
        map.put("signAllMessage", "/app/message/admin/signAllMessage"); // 一键全部已读
        map.put("addNewsSecondComment", "/app/newsComment/admin/addNewsSecondComment");
        map.put("getTitle", "/app/memberTitle/admin/getTitle");
        map.put("setTitleShow", "/app/memberTitle/admin/setTitleShow");
        map.put("getMemberDailySignMonth", "/app/member/admin/getMemberDailySignMonth");
        map.put("dailySign", "/app/member/admin/dailySign");
        // The "memberMoning" entries mix "ordinary" and "admin" segments within one module; the
        // value must be copied exactly.
        map.put("getTime", "/app/memberMoning/ordinary/getTime");
        map.put("getPartInInfo", "/app/memberMoning/ordinary/getPartInInfo");
        map.put("getRankSuccFail", "/app/memberMoning/ordinary/getRankSuccFail");
        map.put("getInfoSpecifyDay", "/app/memberMoning/admin/getInfoSpecifyDay");
        map.put("getRankSelf", "/app/memberMoning/admin/getRankSelf");
        map.put("getRedDotIndex", "/app/member/admin/getRedDotIndex");
        // Like every value here, this is a relative path; the host is added elsewhere.
        map.put("getAppInitialParams", "/app/index/ordinary/getAppInitialParams");
        map.put("getMoningAll", "/app/memberMoning/admin/getMoningAll");
        map.put("dailySignMorning", "/app/memberMoning/admin/dailySignMorning");
        map.put("getMemberMoningRank", "/app/memberMoning/ordinary/getMemberMoningRank");
        map.put("getMemberLuckyRank", "/app/memberMoning/ordinary/getMemberLuckyRank");
        // The entries after this point are the same kind of key-to-path pairs, each introduced by
        // a block comment.
        map.put("getMemberWillRank", "/app/memberMoning/ordinary/getMemberWillRank");

        /**
         * 获取验证码
         */
        map.put("getIdentifyCodeAction", "/base/common/ordinary/getIdentifyCodeAction");
        /**
         * 验证验证码
         */
        map.put("validateIdentifyCode", "/base/common/ordinary/validateIdentifyCode");
        /**
         * 获取版本号
         */
        map.put("getCurrentVersion", "/base/common/ordinary/getCurrentVersion");
        /**
         * 获取公共 KV
         */
        map.put("getKeyValueDtoList", "/base/common/keyValue/admin/getKeyValueDtoList");
        /**
         * 获取阿里云上传  Token
         */
        map.put("getStsAuthInfo", "/common/videoData/admin/getStsAuthInfo");
        /**
         * 获取上传图片相关配置
         */
        map.put("getPicBatchUploadSign", "/common/imageData/admin/getPicBatchUploadSign");

        /**
         * 人物信息
         */
        map.put("getCenterInfo", "/app/member/ordinary/getCenterInfo");

        /**
         * 传入uuid返回微淘米id
         */
        map.put("getFakeMemberWithUuid", "/app/member/admin/getFakeMemberWithUuidNew");

        /**
         * 获取个人评论
         */
        map.put("getWonderCommentList", "/app/newsComment/ordinary/getWonderCommentList");
        /**
         * 获取分类下的新闻
         */
        map.put("getCategoryNewsDtoList", "/app/news/ordinary/getCategoryNewsDtoList");
        /**
         * 消息未读数量
         */
        map.put("getMemberMessageUnread", "/app/message/admin/getMemberMessageUnread");
        /**
         * 发布弹幕评论
         */
        map.put("saveTopic", "/app/topic/admin/saveTopic");
        /**
         * 获取全部标签
         */
        map.put("getTotalTopicGroup", "/app/topicGroup/ordinary/getTotalTopicGroup");
        /**
         * 获取精选标签
         */
        map.put("getWithtopicGroup", "/app/topicGroup/ordinary/getWithtopicGroup");
        /**
         * 获取首页推荐标签
         */
        map.put("getTopicGroupWithBanner", "/app/topicGroup/ordinary/getTopicGroupWithBanner");


        /**
         * 获取首页分类标签
         */
        map.put("getIndexTopicGroup", "/app/topicGroup/ordinary/getIndexTopicGroup");

        /**
         *  获取所有还处于禁用期的分组列表    所有禁用分组
         */
        map.put("allForbidden", "/app/topicForbidden/admin/allForbidden");

        /**
         * 获取个人禁用分组列表
         */
        map.put("myFobidden", "/app/topicForbidden/admin/myFobidden");
        /**
         * 创建标签
         */
        map.put("saveMemberTopicGroup", "/app/topicGroup/admin/saveMemberTopicGroup");
        /**
         * 编辑标签
         */
        map.put("updateMemberTopicGroup", "/app/topicGroup/admin/updateMemberTopicGroup");

        /**
         * 搜索
         */
        map.put("query", "/app/index/ordinary/query");
        /**
         * 获取标签分类
         */
        map.put("getTopicGroup", "/app/topicGroup/ordinary/getTopicGroup");

        /**
         * 同意或者反对评论
         */
        map.put("agreeOrDisagree", "/app/topic/admin/agreeOrDisagree");

        /**
         * 获取个人禁用类型
         */
        map.put("getForbiddenType", "/app/memberTopicCollect/ordinary/getForbiddenType");

        /**
         *  添加或删除收藏
         */
        map.put("saveOrUpdate", "/app/memberTopicCollect/admin/saveOrUpdate");
        /**
         * 获取个人点赞列表
         */
        map.put("getMemberAgreeList", "/app/agree/ordinary/getMemberAgreeList");
        /**
         *  获取图片上传秘钥
         */
        map.put("topicPic", "/app/topic/ordinary/topicPic");
        /**
         *  获取视频token
         */
        map.put("getVideoToken", "/app/topic/ordinary/getVideoToken");


        /**
         * 获取评论详情
         */
        map.put("getTopicDetail", "/app/topic/ordinary/getTopicDetail");
        /**
         * 获取帖子评论
         */
        map.put("getMemberCommentsWithHot", "/app/comment/ordinary/getMemberCommentsWithHot");
        /**
         * 获取普通帖子评论
         */
        map.put("getMemberComments", "/app/comment/ordinary/getMemberComments");
        /**
         * 添加评论
         */
        map.put("addMemberComment", "/app/comment/admin/addMemberComment");

        /**
         *  获取子帖子评论
         */
        map.put("getSecondMemberComments", "/app/comment/ordinary/getSecondMemberComments");


        /**
         * 记录评论分享
         */
        map.put("recordCommentShare", "/app/comment/ordinary/recordCommentShare");

        /**
         * 获取神评
         */
        map.put("getAmazeMemberComment", "/app/comment/ordinary/getAmazeMemberComment");

        /**
         * 删除评论
         */
        map.put("deleteComment", "/app/comment/admin/deleteComment");

        /**
         * 弹幕转给好友
         */
        map.put("sharedNum", "/app/topic/ordinary/sharedNum");

        /**
         * 获取相关新闻
         */
        map.put("getRelatedNews", "/app/news/ordinary/getRelatedNews");
        /**
         * 获取新闻详情
         */
        map.put("getNewsDetailData", "/app/newsData/ordinary/getNewsDetailData");
        // The key equals the path's last segment and sits under the "admin" segment of the
        // "memberReadHis" module.
        map.put("updateReadHistoryData", "/app/memberReadHis/admin/updateReadHistoryData");
        /**
         * 点击新闻请求
         */
        map.put("recordNewsClick", "/app/news/ordinary/recordNewsClick");
        // A HashMap keeps one value per key. "agreeOrDisagree" already maps to
        // "/app/topic/admin/agreeOrDisagree", so this "/app/comment/ordinary/agreeOrDisagree"
        // route needs its own prefixed key, or the later put would replace the earlier one.
        map.put("ordinary_agreeOrDisagree", "/app/comment/ordinary/agreeOrDisagree"); //普通用户在新闻操作点赞
        /**
         * 获取具有相同标签的新闻
         */
        map.put("getNewsDetail", "/app/news/ordinary/getNewsDetail");
        /**
         * 获取个人消息
         */
        map.put("getMemberMessageList", "/app/message/admin/getMemberMessageList");
        /**
         * 删除个人消息
         */
        map.put("deleteMessage", "/app/message/admin/deleteMessage");
        /**
         * 从评论列表点击评论，获取对应的个人评论详情
         */
        map.put("getTopicMemberCommentById", "/app/comment/admin/getTopicMemberCommentById");


        /**
         *  个人中心
         */
        map.put("getCenterInfoVer3", "/app/member/admin/getCenterInfoVer3");


        /**
         * 获取等级信息
         */
        map.put("getMedal", "/app/medal/admin/getMedal");

        /**
         * 提交完善个人信息
         */
        map.put("saveOrUpdateMedal", "/app/medal/admin/saveOrUpdateMedal");

        /**
         * 个人点赞历史记录
         */
        map.put("getMemberAgreeHisList", "/app/agree/admin/getMemberAgreeHisList");

        /**
         * 获取个人浏览历史
         */
        map.put("getMemberReadHistory", "/app/memberReadHis/admin/getMemberReadHistory");

        /**
         * 删除浏览历史
         */
        map.put("deleteReadHistory", "/app/memberReadHis/admin/deleteReadHistory");

        /**
         * 发表评论历史
         */
        map.put("getMemberCommentList", "/app/comment/admin/getMemberCommentList");

        /**
         * 返回评论币头条币
         */
        map.put("getCommentCoinWithCount", "/app/newsComment/admin/getCommentCoinWithCount");

        /**
         * 获取我的弹幕评论列表
         */
        map.put("getMyTopic", "/app/topic/admin/getMyTopic");
        /**
         * 删除自己的评论
         */
        map.put("deleteMyTopic", "/app/topic/admin/deleteMyTopic");

        /**
         * 获取行业
         */
        map.put("getMemberJobs", "/app/member/ordinary/getMemberJobs");
        /**
         *  更新用户行业
         */
        map.put("updateMemberJob", "/app/member/admin/updateMemberJob");
        /**
         * 更新性别
         */
        map.put("updateSex", "/app/member/admin/updateSex");

        /**
         * 更新信息
         */
        map.put("updateMember", "/app/member/admin/updateMember");

        /**
         * 根据手机号修改密码
         */
        map.put("resetPassWord", "/app/member/ordinary/resetPassWord");
        /**
         * 获取个人消息详情
         */
        map.put("getMemberMessageDetail", "/app/message/admin/getMemberMessageDetail");

        /**
         * 举报评论
         */
        map.put("reportComment", "/app/comment/admin/reportComment");


        /**
         * 删除禁用的标签
         */
        map.put("deleteForbiddenGroupId", "/app/topicGroup/admin/deleteForbiddenGroupId");

        /**
         * 设置禁用的标签
         */
        map.put("setForbiddenGroupId", "/app/topicGroup/admin/setForbiddenGroupId");

        /**
         * 标签一天最多可选个数
         */
        map.put("getForbiddenGroupSize", "/app/topicGroup/admin/getForbiddenGroupSize");
        /**
         * 获取禁用标签详情
         */
        map.put("getForbiddenGroup", "/app/topicGroup/admin/getForbiddenGroup");


        // Returns the freshly built map; nothing is cached between calls.
        return map;

    }
}
