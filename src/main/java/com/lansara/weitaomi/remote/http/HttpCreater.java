/*
 * Builds request objects for the app's server endpoints, one public static factory method per
 * endpoint. Each method appends a fixed path to HttpUrl.DOMAIN_NAME and asks the RequestHeader
 * singleton for headers for that same path, sometimes with a second string argument. It then
 * passes the URL, headers, parameters, three Class objects and the caller's callback to one of
 * three protected createMessage overloads. The overload is chosen by the shape of the parameters:
 * an HttpMethod with a string map, a JSONArray, or a JSONObject, each mapping directly onto a
 * matching HttpMessage constructor. The class holds no fields, every call constructs a new
 * HttpMessage, and headers are obtained at build time rather than being stored here.
 */
package com.lansara.weitaomi.remote.http;

import android.util.Log;

import com.lansara.weitaomi.bean.message.Messages.*;
import com.lansara.weitaomi.remote.http.secret.RequestHeader;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no fields and is used only through static methods. Every public factory fixes the
 * callback's three type parameters, and in all of them the second and third are
 * REQUEST_ERROR_MESSGAE and REQUEST_ERROR_FOUR_MESSGAE. Only the first type, the endpoint path,
 * the parameter shape and the header call vary, so a new endpoint is added by copying one method
 * and changing those four things together.
 */
public class HttpCreater {

	/**
	 * Map-based overload, the only one that takes an explicit HttpMethod, so every GET or POST
	 * choice in this class passes through here. The params map may be null, and many endpoints
	 * without caller input pass exactly that. The map is handed on as is, without copying, so
	 * later changes by the caller reach the same object the message holds.
	 */
	protected static <T, V, Z> HttpMessage<T, V, Z> createMessage(
			HttpMethod method, String url, HashMap<String, String> headers,
			HashMap<String, String> params, Class<T> tClass, Class<V> vClass,
			Class<Z> zClass, HttpCallback<T, V, Z> callback) {
		// Arguments are forwarded in the constructor's order. Because tClass, vClass and zClass
		// share T, V and Z with the callback, passing a response class that does not match the
		// callback's type is rejected at compile time at the call site.
		HttpMessage<T, V, Z> message = new HttpMessage<>(method, url, headers, params, tClass, vClass,zClass,
				callback);
		// The helper adds nothing beyond choosing the constructor; the new message is returned
		// exactly as built.
		return message;
	}

	/**
	 * JSON-array overload. It takes no HttpMethod, so the request method for array parameters is
	 * whatever this HttpMessage constructor selects. Only requestArticle and requestAccount use
	 * it.
	 */
	protected static <T, V, Z> HttpMessage<T, V, Z> createMessage(String url,
																  HashMap<String, String> headers, JSONArray paramsArray, Class<T> tClass,
																  Class<V> vClass,Class<Z> zClass, HttpCallback<T, V, Z> callback) {
		// Same order as the map overload, minus the method and with the array in the parameter
		// position; the three Class objects still pair with the callback's T, V and Z.
		HttpMessage<T, V, Z> message = new HttpMessage<>(url,headers, paramsArray, tClass, vClass,zClass,
				callback);
		return message;
	}

	/**
	 * JSON-object overload, shaped like the array one. It is used only by requestNewsFeedInfo,
	 * requestSaveReciveAddress, requestUpdateReciveAddress and requestSetHonor; none of them
	 * choose a method, which is left to the HttpMessage constructor.
	 */
	protected static <T, V, Z> HttpMessage<T, V, Z> createMessage(String url,
																  HashMap<String, String> headers, JSONObject paramsOject, Class<T> tClass,
																  Class<V> vClass, Class<Z> zClass,HttpCallback<T, V, Z> callback) {
		HttpMessage<T, V, Z> message = new HttpMessage<>(url,headers, paramsOject, tClass, vClass, zClass, callback);
		return message;
	}

	//获取淘宝客商品列表
	public static HttpMessage<MESSAGE_REQUEST_ID_TAOBAO, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> readGoodsMessage(
			HashMap<String, String> params,
			HttpCallback<MESSAGE_REQUEST_ID_TAOBAO, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> callback) {
		// The URL path and the path given to setHeaders are two separate copies of the same
		// literal. They must stay identical, or the headers are produced for a path other than the
		// one actually requested. Every method below repeats this pattern, so an endpoint rename
		// means editing both strings.
		String url = HttpUrl.DOMAIN_NAME + "/app/tbk/ordinary/getTbkGoodsList";
		// GET through the map overload, so the caller's params map is passed on unchanged. The
		// success type MESSAGE_REQUEST_ID_TAOBAO is also used by requestNewsFeedInfo, so both
		// endpoints hand their callbacks the same class.
		HttpMessage<MESSAGE_REQUEST_ID_TAOBAO, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> message = createMessage(
				HttpMethod.GET, url, RequestHeader.getInstance().setHeaders("/app/tbk/ordinary/getTbkGoodsList"), params, MESSAGE_REQUEST_ID_TAOBAO.class,
				REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class, callback);
		return message;
	}

	//获取淘宝客首页初始数据
	public static HttpMessage<MESSAGE_REQUEST_ALL_TAOBAO, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> readAllGoodsIdMessage(
			HttpCallback<MESSAGE_REQUEST_ALL_TAOBAO, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> callback) {

		// This endpoint takes no caller input, so params is passed as null and only the URL and
		// headers describe the request.
		String url = HttpUrl.DOMAIN_NAME + "/app/tbk/ordinary/initializeIndex";
		// GET with null params; as with every no-parameter method here, how a null map is handled
		// is left entirely to HttpMessage.
		HttpMessage<MESSAGE_REQUEST_ALL_TAOBAO, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> message = createMessage(
				HttpMethod.GET, url, RequestHeader.getInstance().setHeaders("/app/tbk/ordinary/initializeIndex"), null, MESSAGE_REQUEST_ALL_TAOBAO.class,
				REQUEST_ERROR_MESSGAE.class, REQUEST_ERROR_FOUR_MESSGAE.class, callback
		);
		return message;
	}

	//获取淘宝客商品详情
	public static HttpMessage<MESSAGE_REQUEST_GOODS_DETAIL_MESSAGE, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> readAllGoodsDetail(
			HashMap<String, String> params,
			HttpCallback<MESSAGE_REQUEST_GOODS_DETAIL_MESSAGE, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> callback) {

		// Detail lookup: the params map is passed straight through, so any identifying key the
		// server expects has to be put in by the caller before this call.
		String url = HttpUrl.DOMAIN_NAME + "/app/tbk/ordinary/getTbkGoodsDetail";
		HttpMessage<MESSAGE_REQUEST_GOODS_DETAIL_MESSAGE, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> message =
				createMessage(
				HttpMethod.GET, url, RequestHeader.getInstance().setHeaders("/app/tbk/ordinary/getTbkGoodsDetail"), params, MESSAGE_REQUEST_GOODS_DETAIL_MESSAGE.class,
				REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class, callback
		);
		return message;
	}

	//获取系统消息分类
	public static HttpMessage<MESSAGE_NOTICES_CATEGORY, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> requestMessageCatogery(
			HttpCallback<MESSAGE_NOTICES_CATEGORY, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> callback) {

		// One of the few endpoints that uses the two-argument setHeaders with a fixed second
		// string. It passes "2", the same value requestShopTip passes, while most methods use the
		// one-argument form.
		String url = HttpUrl.DOMAIN_NAME + "/app/message/admin/getMessageForOne";
		HttpMessage<MESSAGE_NOTICES_CATEGORY, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> message =
				createMessage(
						HttpMethod.GET, url, RequestHeader.getInstance().setHeaders("/app/message/admin/getMessageForOne", "2"), null, MESSAGE_NOTICES_CATEGORY.class,
						REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class, callback
				);
		return message;
	}

	//获取系统消息列表
	public static HttpMessage<MESSAGE_List, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> requestMessageList(
			HashMap<String, String> params,
			HttpCallback<MESSAGE_List, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> callback) {

		// List request that forwards the caller's params unchanged; paging or filtering keys, if
		// any, are the caller's responsibility.
		String url = HttpUrl.DOMAIN_NAME + "/app/message/admin/getMessageList";
		HttpMessage<MESSAGE_List, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> message =
				createMessage(
						HttpMethod.GET, url, RequestHeader.getInstance().setHeaders("/app/message/admin/getMessageList"), params, MESSAGE_List.class,
						REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class, callback
				);
		return message;
	}

	//获取系统消息详情
	public static HttpMessage<MESSAGE_DETAIL, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> requestMessageDetail(
			HashMap<String, String> params,
			HttpCallback<MESSAGE_DETAIL, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> callback) {

		// Detail counterpart of the list request above: same GET, map overload and header pattern,
		// but parsed into MESSAGE_DETAIL.
		String url = HttpUrl.DOMAIN_NAME + "/app/message/admin/getMessageDetail";
		HttpMessage<MESSAGE_DETAIL, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> message =
				createMessage(
						HttpMethod.GET, url, RequestHeader.getInstance().setHeaders("/app/message/admin/getMessageDetail"), params, MESSAGE_DETAIL.class,
						REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class, callback
				);
		return message;
	}

	//公众号列表请求
	public static HttpMessage<SUBSCRIBE_OR_ARTICLE_INFO, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> requestAccoutList(
			HttpCallback<SUBSCRIBE_OR_ARTICLE_INFO, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> callback) {

		// No parameters. The result type SUBSCRIBE_OR_ARTICLE_INFO is shared with
		// requestSubscribeArticleList, so callbacks written for one compile against the other.
		String url = HttpUrl.DOMAIN_NAME + "/app/official/ordinary/getFollowOfficialAccountList";
		HttpMessage<SUBSCRIBE_OR_ARTICLE_INFO, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> message =
				createMessage(
						HttpMethod.GET, url, RequestHeader.getInstance().setHeaders("/app/official/ordinary/getFollowOfficialAccountList"), null, SUBSCRIBE_OR_ARTICLE_INFO.class,
						REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class, callback
				);
		return message;
	}

	//总的文章接口
	public static HttpMessage<SUBSCRIBE_OR_ARTICLE_INFO, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> requestSubscribeArticleList(
			HttpCallback<SUBSCRIBE_OR_ARTICLE_INFO, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> callback) {

		// Same success type and shape as requestAccoutList, differing only in path; both send null
		// params with GET.
		String url = HttpUrl.DOMAIN_NAME + "/app/article/ordinary/getAllArticle";
		HttpMessage<SUBSCRIBE_OR_ARTICLE_INFO, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> message =
				createMessage(
						HttpMethod.GET, url, RequestHeader.getInstance().setHeaders("/app/article/ordinary/getAllArticle"), null, SUBSCRIBE_OR_ARTICLE_INFO.class,
						REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class, callback
				);
		return message;
	}

	//阅读文章
    public static HttpMessage<REQUEST_JUDGE, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> requestArticle(
            JSONArray paramsArray,
            HttpCallback<REQUEST_JUDGE, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> callback) {

        // The parameters are a JSONArray, so this goes through the array overload with no
        // HttpMethod chosen here. The REQUEST_JUDGE result is shared with many other write-style
        // and check-style endpoints.
        String url = HttpUrl.DOMAIN_NAME + "/app/article/admin/drawArticleList";
        HttpMessage<REQUEST_JUDGE, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> message =
                createMessage(
                        url,RequestHeader.getInstance().setHeaders("/app/article/admin/drawArticleList"),paramsArray, REQUEST_JUDGE.class,
                        REQUEST_ERROR_MESSGAE.class, REQUEST_ERROR_FOUR_MESSGAE.class, callback
                );
        return message;
    }

    //刷新公众号列表
    public static HttpMessage<REQUEST_JUDGE, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> requestAccount(
            JSONArray paramsArray,
            HttpCallback<REQUEST_JUDGE, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> callback) {

        // Same array-overload pattern as requestArticle, only the path differs. Both take a
        // caller-built JSONArray and are handled identically by this class.
        String url = HttpUrl.DOMAIN_NAME + "/app/taskPool/admin/drawOfficialAccountList";
        HttpMessage<REQUEST_JUDGE, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> message =
                createMessage(
                        url,RequestHeader.getInstance().setHeaders("/app/taskPool/admin/drawOfficialAccountList"),paramsArray, REQUEST_JUDGE.class,
                        REQUEST_ERROR_MESSGAE.class, REQUEST_ERROR_FOUR_MESSGAE.class, callback
                );
        return message;
    }

	//获取热度排行信息
	public static HttpMessage<ERAN_HOT_INFO, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> requestRankHotInfo(
			HashMap<String, String> params,
			HttpCallback<ERAN_HOT_INFO, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> callback) {

		// Ranking request with caller params; this path sits under the ordinary segment, while the
		// personal rank below sits under admin.
		String url = HttpUrl.DOMAIN_NAME + "/app/memberRank/ordinary/getRank";
		HttpMessage<ERAN_HOT_INFO, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> message =
				createMessage(
						HttpMethod.GET, url, RequestHeader.getInstance().setHeaders("/app/memberRank/ordinary/getRank"), params, ERAN_HOT_INFO.class,
						REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class, callback
				);
		return message;
	}

	//获取个人排名信息
	public static HttpMessage<HOT_ME_RANK_INFO, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> requestRankMeInfo(
			HashMap<String, String> params,
			HttpCallback<HOT_ME_RANK_INFO, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> callback) {

		// Same GET and map-overload shape as requestRankHotInfo, under the admin path segment and
		// parsed into HOT_ME_RANK_INFO.
		String url = HttpUrl.DOMAIN_NAME + "/app/memberRank/admin/getSelfRank";
		HttpMessage<HOT_ME_RANK_INFO, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> message =
				createMessage(
						HttpMethod.GET, url, RequestHeader.getInstance().setHeaders("/app/memberRank/admin/getSelfRank"), params, HOT_ME_RANK_INFO.class,
						REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class, callback
				);
		return message;
	}

	//获奖判断
	public static HttpMessage<REQUEST_JUDGE, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> requestRankRewardInfo(
			HashMap<String, String> params,
			HttpCallback<REQUEST_JUDGE, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> callback) {

		// Uses GET with the caller's params even though the endpoint acts on a reward; the method
		// choice here is what HttpMessage receives, so changing it means editing this argument.
		String url = HttpUrl.DOMAIN_NAME + "/app/memberRank/admin/exchangeRank";
		HttpMessage<REQUEST_JUDGE, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> message =
				createMessage(
						HttpMethod.GET, url, RequestHeader.getInstance().setHeaders("/app/memberRank/admin/exchangeRank"), params, REQUEST_JUDGE.class,
						REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class, callback
				);
		return message;
	}

	//获取礼物列表
	public static HttpMessage<GIFT_INFO, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> requestGiftListInfo(
			HttpCallback<GIFT_INFO, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> callback) {

		// No-parameter GET whose result is GIFT_INFO; the caller supplies only the callback.
		String url = HttpUrl.DOMAIN_NAME + "/app/memberRank/ordinary/getHadGiftList";
		HttpMessage<GIFT_INFO, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> message =
				createMessage(
						HttpMethod.GET, url, RequestHeader.getInstance().setHeaders("/app/memberRank/ordinary/getHadGiftList"), null, GIFT_INFO.class,
						REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class, callback
				);
		return message;
	}

	//热度周红点数量
	public static HttpMessage<REQUEST_JUDGE, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> requestHotWeekInfo(
			HttpCallback<REQUEST_JUDGE, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> callback) {

		// First of four red-dot requests that share one shape: GET, null params, REQUEST_JUDGE
		// result. They differ only in path, and this one and the month one sit under ordinary.
		String url = HttpUrl.DOMAIN_NAME + "/app/memberRank/ordinary/weekRedDot";
		HttpMessage<REQUEST_JUDGE, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> message =
				createMessage(
						HttpMethod.GET, url, RequestHeader.getInstance().setHeaders("/app/memberRank/ordinary/weekRedDot"), null, REQUEST_JUDGE.class,
						REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class, callback
				);
		return message;
	}

	//热度月红点数量
	public static HttpMessage<REQUEST_JUDGE, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> requestHotMonthInfo(
			HttpCallback<REQUEST_JUDGE, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> callback) {

		// Identical to the week request apart from the path; a callback typed for REQUEST_JUDGE
		// can serve either.
		String url = HttpUrl.DOMAIN_NAME + "/app/memberRank/ordinary/monthRedDot";
		HttpMessage<REQUEST_JUDGE, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> message =
				createMessage(
						HttpMethod.GET, url, RequestHeader.getInstance().setHeaders("/app/memberRank/ordinary/monthRedDot"), null, REQUEST_JUDGE.class,
						REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class, callback
				);
		return message;
	}

	//热度主入口红点
	public static HttpMessage<REQUEST_JUDGE, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> requestHotMainPointInfo(
			HttpCallback<REQUEST_JUDGE, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> callback) {

		// The only red-dot request of the four whose path is under admin rather than ordinary;
		// otherwise the same GET, null params and REQUEST_JUDGE.
		String url = HttpUrl.DOMAIN_NAME + "/app/memberRank/admin/indexRedDot";
		HttpMessage<REQUEST_JUDGE, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> message =
				createMessage(
						HttpMethod.GET, url, RequestHeader.getInstance().setHeaders("/app/memberRank/admin/indexRedDot"), null, REQUEST_JUDGE.class,
						REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class, callback
				);
		return message;
	}

	//热度礼物红点数量
	public static HttpMessage<REQUEST_JUDGE, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> requestHotGiftPointInfo(
			HttpCallback<REQUEST_JUDGE, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> callback) {

		// Last red-dot request, again GET with null params under the ordinary segment.
		String url = HttpUrl.DOMAIN_NAME + "/app/memberRank/ordinary/getPresentRedDot";
		HttpMessage<REQUEST_JUDGE, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> message =
				createMessage(
						HttpMethod.GET, url, RequestHeader.getInstance().setHeaders("/app/memberRank/ordinary/getPresentRedDot"), null, REQUEST_JUDGE.class,
						REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class, callback
				);
		return message;
	}

	//是否已领取礼物
	public static HttpMessage<REQUEST_JUDGE, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> requestGift(
			HashMap<String, String> params,
			HttpCallback<REQUEST_JUDGE, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> callback) {

		// Check-style request that takes caller params, unlike the red-dot requests above, and
		// still returns REQUEST_JUDGE.
		String url = HttpUrl.DOMAIN_NAME + "/app/memberRank/admin/isSelfHadGift";
		HttpMessage<REQUEST_JUDGE, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> message =
				createMessage(
						HttpMethod.GET, url, RequestHeader.getInstance().setHeaders("/app/memberRank/admin/isSelfHadGift"), params, REQUEST_JUDGE.class,
						REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class, callback
				);
		return message;
	}

	//获取新闻分类数据信息
    public static HttpMessage<MESSAGE_NEWS_INFO, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> requestNewsCatrgoryInfo(
            HttpCallback<MESSAGE_NEWS_INFO, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> callback) {
        // Two-argument setHeaders with the fixed string "5"; no other method in this class passes
        // that value.
        String url = HttpUrl.DOMAIN_NAME + "/app/index/ordinary/getAppIndex";
        HttpMessage<MESSAGE_NEWS_INFO, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> message =
                createMessage(
                        HttpMethod.GET, url, RequestHeader.getInstance().setHeaders("/app/index/ordinary/getAppIndex", "5"), null, MESSAGE_NEWS_INFO.class,
                        REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class, callback
                );
        return message;
    }

    //获取新闻资讯
    public static HttpMessage<MESSAGE_REQUEST_ID_TAOBAO, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> requestNewsFeedInfo(
            JSONObject paramsObject,
            HttpCallback<MESSAGE_REQUEST_ID_TAOBAO, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> callback) {
        // Goes through the JSONObject overload and the two-argument setHeaders with "3". The
        // response is parsed into MESSAGE_REQUEST_ID_TAOBAO, the same class readGoodsMessage uses.
        String url = HttpUrl.DOMAIN_NAME + "/app/news/ordinary/getCategoryNewsDtoList";
        HttpMessage<MESSAGE_REQUEST_ID_TAOBAO, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> message =
                createMessage(
                        url,RequestHeader.getInstance().setHeaders("/app/news/ordinary/getCategoryNewsDtoList", "3"),paramsObject, MESSAGE_REQUEST_ID_TAOBAO.class,
                        REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class, callback
                );
        return message;
    }

	//原生广告奖励
	public static HttpMessage<GAME_INFO, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> requestNewsNativeAdmobReward(
			HashMap<String, String> params,
			HttpCallback<GAME_INFO, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> callback) {

		// Builds exactly the same request as requestReadModNative: same path, POST, header call
		// and GAME_INFO result. The two methods differ only in their names, so any change to one
		// endpoint affects both callers.
		String url = HttpUrl.DOMAIN_NAME + "/app/newsAds/ordinary/recordClickNewsAdvertisement";
		// POST with the map overload, so params are handed to HttpMessage for a POST rather than a
		// GET.
		HttpMessage<GAME_INFO, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> message =
				createMessage(
						HttpMethod.POST, url, RequestHeader.getInstance().setHeaders("/app/newsAds/ordinary/recordClickNewsAdvertisement"), params, GAME_INFO.class,
						REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class, callback
				);
		return message;
	}

	//获取一级徒弟信息
	public static HttpMessage<FIRST_LEVEL_INFO, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> requestFirstLevelMessage(
			HashMap<String, String> params,
			HttpCallback<FIRST_LEVEL_INFO, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> callback) {

		// First-level list under the memberInvited admin path; the caller's params pass through
		// unchanged.
		String url = HttpUrl.DOMAIN_NAME + "/app/memberInvited/admin/getApprenticeScoreList";
		HttpMessage<FIRST_LEVEL_INFO, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> message =
				createMessage(
						HttpMethod.GET, url, RequestHeader.getInstance().setHeaders("/app/memberInvited/admin/getApprenticeScoreList"), params, FIRST_LEVEL_INFO.class,
						REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class, callback
				);
		return message;
	}

	//获取二级徒弟信息
	public static HttpMessage<SECOND_LEVEL_INFO, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> requestSecondLevelMessage(
			HashMap<String, String> params,
			HttpCallback<SECOND_LEVEL_INFO, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> callback) {

		// Same shape as requestFirstLevelMessage, only the path and the result class
		// SECOND_LEVEL_INFO differ.
		String url = HttpUrl.DOMAIN_NAME + "/app/memberInvited/admin/getDiscipleScoreList";
		HttpMessage<SECOND_LEVEL_INFO, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> message =
				createMessage(
						HttpMethod.GET, url, RequestHeader.getInstance().setHeaders("/app/memberInvited/admin/getDiscipleScoreList"), params, SECOND_LEVEL_INFO.class,
						REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class, callback
				);
		return message;
	}

	//获取推广数据信息
	public static HttpMessage<PROMOTE_SHARE_INFO, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> requestPromoteMessage(
			HashMap<String, String> params,
			HttpCallback<PROMOTE_SHARE_INFO, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> callback) {

		// Shares this path with requestAccountNameMessage but parses into PROMOTE_SHARE_INFO.
		// Which entries come back can therefore differ only through the params map the caller
		// supplies.
		String url = HttpUrl.DOMAIN_NAME + "/common/keyValue/admin/getKeyValueDtoList";
		HttpMessage<PROMOTE_SHARE_INFO, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> message =
				createMessage(
						HttpMethod.GET, url, RequestHeader.getInstance().setHeaders("/common/keyValue/admin/getKeyValueDtoList"), params, PROMOTE_SHARE_INFO.class,
						REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class, callback
				);
		return message;
	}

	//二级目录的详情数据
	public static HttpMessage<SUB_CATEGORY_INFO, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> requestCatetoryMessage(
			HashMap<String, String> params,
			HttpCallback<SUB_CATEGORY_INFO, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> callback) {

		// GET with caller params under the task ordinary path, parsed into SUB_CATEGORY_INFO.
		String url = HttpUrl.DOMAIN_NAME + "/app/task/ordinary/getTaskCategoryDetail";
		HttpMessage<SUB_CATEGORY_INFO, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> message =
				createMessage(
						HttpMethod.GET, url, RequestHeader.getInstance().setHeaders("/app/task/ordinary/getTaskCategoryDetail"), params, SUB_CATEGORY_INFO.class,
						REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class, callback
				);
		return message;
	}

	//获取账号名称键值信息
	public static HttpMessage<ACCOUNT_NAME_INFO, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> requestAccountNameMessage(
			HashMap<String, String> params,
			HttpCallback<ACCOUNT_NAME_INFO, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> callback) {

		// Same URL, method and headers as requestPromoteMessage. Only the result class
		// ACCOUNT_NAME_INFO and the caller's params distinguish the two requests.
		String url = HttpUrl.DOMAIN_NAME + "/common/keyValue/admin/getKeyValueDtoList";
		HttpMessage<ACCOUNT_NAME_INFO, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> message =
				createMessage(
						HttpMethod.GET, url, RequestHeader.getInstance().setHeaders("/common/keyValue/admin/getKeyValueDtoList"), params, ACCOUNT_NAME_INFO.class,
						REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class, callback
				);
		return message;
	}

	//获取新闻评论数据信息
	public static HttpMessage<COMMENTS, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> requestNewsCommentMessage(
			String interfaceVersion,
			HashMap<String, String> params,
			HttpCallback<COMMENTS, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> callback) {

		// The second setHeaders argument comes from the caller instead of a literal. No default is
		// applied here, so whatever the caller passes, including null, reaches setHeaders
		// unchanged.
		String url = HttpUrl.DOMAIN_NAME + "/app/newsComment/ordinary/getNewsCommentList";
		// GET with caller params; the interfaceVersion argument is consumed only by the header
		// call, not by the URL or params.
		HttpMessage<COMMENTS, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> message =
				createMessage(
						HttpMethod.GET, url, RequestHeader.getInstance().setHeaders("/app/newsComment/ordinary/getNewsCommentList", interfaceVersion), params, COMMENTS.class,
						REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class, callback
				);
		return message;
	}

	//提交新闻评论
	public static HttpMessage<ADD_COMMENTS, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> submitNewsCommentMessage(
			String interfaceVersion,
			HashMap<String, String> params,
			HttpCallback<ADD_COMMENTS, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> callback) {

		// POST that also takes the caller's interfaceVersion for setHeaders, like the comment list
		// request, and returns ADD_COMMENTS.
		String url = HttpUrl.DOMAIN_NAME + "/app/newsComment/admin/addNewsComment";
		HttpMessage<ADD_COMMENTS, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> message =
				createMessage(
						HttpMethod.POST, url, RequestHeader.getInstance().setHeaders("/app/newsComment/admin/addNewsComment", interfaceVersion), params, ADD_COMMENTS.class,
						REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class, callback
				);
		return message;
	}

	//提交二级新闻评论
	public static HttpMessage<MESSAGE_SUM, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> submitSecondNewsCommentMessage(
			HashMap<String, String> params,
			HttpCallback<MESSAGE_SUM, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> callback) {

		// POST with caller params, parsed into MESSAGE_SUM, the same success type used by several
		// save and upload requests below.
		String url = HttpUrl.DOMAIN_NAME + "/app/newsComment/admin/addNewsSecondComment";
		// Unlike the first-level comment and list requests, this POST takes no interface version, so
		// it uses the one-argument setHeaders.
		HttpMessage<MESSAGE_SUM, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> message =
				createMessage(
						HttpMethod.POST, url, RequestHeader.getInstance().setHeaders("/app/newsComment/admin/addNewsSecondComment"), params, MESSAGE_SUM.class,
						REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class, callback
				);
		return message;
	}

	//二级评论列表
	public static HttpMessage<SECOND_COMMENTS, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> requestSecondCommentListMessage(
			String interfaceVersion,
			HashMap<String, String> params,
			HttpCallback<SECOND_COMMENTS, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> callback) {

		// Second-level list that, like the first-level list, forwards the caller's
		// interfaceVersion to setHeaders.
		String url = HttpUrl.DOMAIN_NAME + "/app/newsComment/ordinary/getAllNewsSecondCommentList";
		HttpMessage<SECOND_COMMENTS, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> message =
				createMessage(
						HttpMethod.GET, url, RequestHeader.getInstance().setHeaders("/app/newsComment/ordinary/getAllNewsSecondCommentList", interfaceVersion), params, SECOND_COMMENTS.class,
						REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class, callback
				);
		return message;
	}

	//点赞或踩
	public static HttpMessage<REQUEST_JUDGE, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> requestCaiWithZanMessages(
			HashMap<String, String> params,
			HttpCallback<REQUEST_JUDGE, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> callback) {

		// A single POST endpoint that takes caller params and is parsed into REQUEST_JUDGE.
		String url = HttpUrl.DOMAIN_NAME + "/app/newsComment/ordinary/agreeOrDisagreeAction";
		HttpMessage<REQUEST_JUDGE, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> message =
				createMessage(
						HttpMethod.POST, url, RequestHeader.getInstance().setHeaders("/app/newsComment/ordinary/agreeOrDisagreeAction"), params, REQUEST_JUDGE.class,
						REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class, callback
				);
		return message;
	}
	//获取新闻详细信息
	public static HttpMessage<NEWS_DETAIL, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> requestNewsMessage(
			HashMap<String, String> params,
			HttpCallback<NEWS_DETAIL, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> callback) {

		// News detail by GET under the newsData ordinary path; the caller's params map is
		// forwarded as is.
		String url = HttpUrl.DOMAIN_NAME + "/app/newsData/ordinary/getNewsDetailData";
		HttpMessage<NEWS_DETAIL, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> message =
				createMessage(
						HttpMethod.GET, url, RequestHeader.getInstance().setHeaders("/app/newsData/ordinary/getNewsDetailData"), params, NEWS_DETAIL.class,
						REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class, callback
				);
		return message;
	}

	//获取原生广告信息
	public static HttpMessage<NATIVE_LIST, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> requestModNativeMessage(
			HashMap<String, String> params,
			HttpCallback<NATIVE_LIST, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> callback) {

		// GET under the newsAds ordinary path returning NATIVE_LIST.
		String url = HttpUrl.DOMAIN_NAME + "/app/newsAds/ordinary/getNewsAdvertiseList";
		HttpMessage<NATIVE_LIST, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> message =
				createMessage(
						HttpMethod.GET, url, RequestHeader.getInstance().setHeaders("/app/newsAds/ordinary/getNewsAdvertiseList"), params, NATIVE_LIST.class,
						REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class, callback
				);
		return message;
	}

	//点击原生广告接口
	public static HttpMessage<GAME_INFO, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> requestReadModNative(
			HashMap<String, String> params,
			HttpCallback<GAME_INFO, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> callback) {

		// Same path, method and result as requestNewsNativeAdmobReward; both methods produce
		// identical messages for identical params.
		String url = HttpUrl.DOMAIN_NAME + "/app/newsAds/ordinary/recordClickNewsAdvertisement";
		HttpMessage<GAME_INFO, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> message =
				createMessage(
						HttpMethod.POST, url, RequestHeader.getInstance().setHeaders("/app/newsAds/ordinary/recordClickNewsAdvertisement"), params, GAME_INFO.class,
						REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class, callback
				);
		return message;
	}

	//阅读文章数量信息
	public static HttpMessage<READ_ARTICLE_SUM, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> requestReadArticleMessages(
			HttpCallback<READ_ARTICLE_SUM, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> callback) {

		// No-parameter GET under an admin path; the result is READ_ARTICLE_SUM.
		String url = HttpUrl.DOMAIN_NAME + "/app/article/admin/getMemberAccessReadNumber";
		HttpMessage<READ_ARTICLE_SUM, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> message =
				createMessage(
						HttpMethod.GET, url, RequestHeader.getInstance().setHeaders("/app/article/admin/getMemberAccessReadNumber"), null, READ_ARTICLE_SUM.class,
						REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class, callback
				);
		return message;
	}

	//新闻奖励接口
	public static HttpMessage<GAME_INFO, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> requestNewsRewardMessages(
			HashMap<String, String> params,
			HttpCallback<GAME_INFO, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> callback) {

		// POST under news ordinary with caller params, parsed into GAME_INFO like the two ad-click
		// requests.
		String url = HttpUrl.DOMAIN_NAME + "/app/news/ordinary/recordNewsClick";
		HttpMessage<GAME_INFO, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> message =
				createMessage(
						HttpMethod.POST, url, RequestHeader.getInstance().setHeaders("/app/news/ordinary/recordNewsClick"), params, GAME_INFO.class,
						REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class, callback
				);
		return message;
	}

	//获取更多资讯列表
	public static HttpMessage<RELATIVE_NEWS, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> requestRelativeNewsMessage(
			HashMap<String, String> params,
			HttpCallback<RELATIVE_NEWS, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> callback) {

		// GET with caller params under news ordinary, returning RELATIVE_NEWS.
		String url = HttpUrl.DOMAIN_NAME + "/app/news/ordinary/getRelatedNews";
		HttpMessage<RELATIVE_NEWS, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> message =
				createMessage(
						HttpMethod.GET, url, RequestHeader.getInstance().setHeaders("/app/news/ordinary/getRelatedNews"), params, RELATIVE_NEWS.class,
						REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class, callback
				);
		return message;
	}

	//取消收藏
	public static HttpMessage<REQUEST_JUDGE, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> decollectNewsItem(
			HashMap<String, String> params,
			HttpCallback<REQUEST_JUDGE, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> callback) {

		// Same path, POST and result as collectNewsItem. Whether an item is collected or removed
		// can only be decided by the params the caller puts in the map, since this class sends
		// both the same way.
		String url = HttpUrl.DOMAIN_NAME + "/app/newsData/admin/updateNewsData";
		HttpMessage<REQUEST_JUDGE, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> message =
				createMessage(
						HttpMethod.POST, url, RequestHeader.getInstance().setHeaders("/app/newsData/admin/updateNewsData"), params, REQUEST_JUDGE.class,
						REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class, callback
				);
		return message;
	}

	//收藏
	public static HttpMessage<REQUEST_JUDGE, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> collectNewsItem(
			HashMap<String, String> params,
			HttpCallback<REQUEST_JUDGE, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> callback) {

		// Identical request to decollectNewsItem apart from the caller's params; keep both in step
		// if the path or method changes.
		String url = HttpUrl.DOMAIN_NAME + "/app/newsData/admin/updateNewsData";
		HttpMessage<REQUEST_JUDGE, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> message =
				createMessage(
						HttpMethod.POST, url, RequestHeader.getInstance().setHeaders("/app/newsData/admin/updateNewsData"), params, REQUEST_JUDGE.class,
						REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class, callback
				);
		return message;
	}

	//删除新闻评论
	public static HttpMessage<REQUEST_JUDGE, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> deleteComment(
			HashMap<String, String> params,
			HttpCallback<REQUEST_JUDGE, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> callback) {

		// The delete is sent as GET with caller params, as the method argument here says.
		String url = HttpUrl.DOMAIN_NAME + "/app/newsComment/admin/deleteNewsFirstComment";
		HttpMessage<REQUEST_JUDGE, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> message =
				createMessage(
						HttpMethod.GET, url, RequestHeader.getInstance().setHeaders("/app/newsComment/admin/deleteNewsFirstComment"), params, REQUEST_JUDGE.class,
						REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class, callback
				);
		return message;
	}

	//删除二级评论
	public static HttpMessage<REQUEST_JUDGE, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> deleteSecondComment(
			HashMap<String, String> params,
			HttpCallback<REQUEST_JUDGE, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> callback) {

		// Second-level counterpart of deleteComment, also GET with caller params and a
		// REQUEST_JUDGE result.
		String url = HttpUrl.DOMAIN_NAME + "/app/newsComment/admin/deleteNewsSecondComment";
		HttpMessage<REQUEST_JUDGE, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> message =
				createMessage(
						HttpMethod.GET, url, RequestHeader.getInstance().setHeaders("/app/newsComment/admin/deleteNewsSecondComment"), params, REQUEST_JUDGE.class,
						REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class, callback
				);
		return message;
	}

	//我的足迹
	public static HttpMessage<TRACK_NEWS, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> requestNewsFootprint(
			HashMap<String, String> params,
			HttpCallback<TRACK_NEWS, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> callback) {

		// Shares TRACK_NEWS with requestNewsCollctList, so one callback type serves both the
		// footprint and the collection list.
		String url = HttpUrl.DOMAIN_NAME + "/app/news/admin/getFootprint";
		HttpMessage<TRACK_NEWS, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> message =
				createMessage(
						HttpMethod.GET, url, RequestHeader.getInstance().setHeaders("/app/news/admin/getFootprint"), params, TRACK_NEWS.class,
						REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class, callback
				);
		return message;
	}

	//我的收藏
	public static HttpMessage<TRACK_NEWS, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> requestNewsCollctList(
			HashMap<String, String> params,
			HttpCallback<TRACK_NEWS, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> callback) {
		// Same shape as requestNewsFootprint; only the path differs.
		String url = HttpUrl.DOMAIN_NAME + "/app/news/admin/getCollection";
		HttpMessage<TRACK_NEWS, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> message =
				createMessage(
						HttpMethod.GET, url, RequestHeader.getInstance().setHeaders("/app/news/admin/getCollection"), params, TRACK_NEWS.class,
						REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class, callback
				);
		return message;
	}

	//获取常用地址信息
	public static HttpMessage<USER_GOODS_ADDRESS, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> requestUserGoodsAddress(
			HttpCallback<USER_GOODS_ADDRESS, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> callback) {

		// No-parameter GET for the shipping-address list, parsed into USER_GOODS_ADDRESS.
		String url = HttpUrl.DOMAIN_NAME + "/app/memberShippingAddress/admin/getShippingAddressList";
		HttpMessage<USER_GOODS_ADDRESS, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> message =
				createMessage(
						HttpMethod.GET, url, RequestHeader.getInstance().setHeaders("/app/memberShippingAddress/admin/getShippingAddressList"), null, USER_GOODS_ADDRESS.class,
						REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class, callback
				);
		return message;
	}

	//设置默认地址
	public static HttpMessage<REQUEST_JUDGE, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> requestSetNormalGoodsAddress(
			HashMap<String, String> params,
			HttpCallback<REQUEST_JUDGE, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> callback) {

		// POST with caller params for setting the default address.
		String url = HttpUrl.DOMAIN_NAME + "/app/memberShippingAddress/admin/setAddressDefault";
		HttpMessage<REQUEST_JUDGE, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> message =
				createMessage(
						HttpMethod.POST, url, RequestHeader.getInstance().setHeaders("/app/memberShippingAddress/admin/setAddressDefault"), params, REQUEST_JUDGE.class,
						REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class, callback
				);
		return message;
	}

	//删除常用地址
	public static HttpMessage<REQUEST_JUDGE, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> requestSetDeleteGoodsAddress(
			HashMap<String, String> params,
			HttpCallback<REQUEST_JUDGE, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> callback) {

		// The delete request uses GET with caller params, unlike the POST used for setting the
		// default.
		String url = HttpUrl.DOMAIN_NAME + "/app/memberShippingAddress/admin/deleteAddress";
		HttpMessage<REQUEST_JUDGE, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> message =
				createMessage(
						HttpMethod.GET, url, RequestHeader.getInstance().setHeaders("/app/memberShippingAddress/admin/deleteAddress"), params, REQUEST_JUDGE.class,
						REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class, callback
				);
		return message;
	}

	//保存收货地址
	public static HttpMessage<MESSAGE_SUM, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> requestSaveReciveAddress(
			JSONObject paramsObject,
			HttpCallback<MESSAGE_SUM, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> callback) {


		// Save goes through the JSONObject overload, so the caller builds a JSONObject rather than
		// a string map; the result is MESSAGE_SUM.
		String url = HttpUrl.DOMAIN_NAME + "/app/memberShippingAddress/admin/saveShippingAddress";
		HttpMessage<MESSAGE_SUM, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> message =
				createMessage(
						url,RequestHeader.getInstance().setHeaders("/app/memberShippingAddress/admin/saveShippingAddress"),paramsObject, MESSAGE_SUM.class,
						REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class, callback
				);
		return message;
	}

	//修改收货地址
	public static HttpMessage<REQUEST_JUDGE, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> requestUpdateReciveAddress(
			JSONObject paramsObject,
			HttpCallback<REQUEST_JUDGE, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> callback) {

		// Update also uses the JSONObject overload but returns REQUEST_JUDGE, unlike save, which
		// returns MESSAGE_SUM.
		String url = HttpUrl.DOMAIN_NAME + "/app/memberShippingAddress/admin/updateAddress";
		HttpMessage<REQUEST_JUDGE, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> message =
				createMessage(
						url,RequestHeader.getInstance().setHeaders("/app/memberShippingAddress/admin/updateAddress"),paramsObject, REQUEST_JUDGE.class,
						REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class, callback
				);
		return message;
	}

	//获取用户称号
	public static HttpMessage<USER_HONOR, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> requestUserHonor(
			HttpCallback<USER_HONOR, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> callback) {

		// Two-argument setHeaders with the fixed string "4"; the companion setter below uses the
		// one-argument form.
		String url = HttpUrl.DOMAIN_NAME + "/app/memberTitle/admin/getTitle";
		HttpMessage<USER_HONOR, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> message =
				createMessage(
						HttpMethod.GET, url, RequestHeader.getInstance().setHeaders("/app/memberTitle/admin/getTitle", "4"), null, USER_HONOR.class,
						REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class, callback
				);
		return message;
	}

	//设置称号
	public static HttpMessage<USER_HONOR, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> requestSetHonor(
			JSONObject paramsObject,
			HttpCallback<USER_HONOR, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> callback) {

		// JSONObject overload whose result class USER_HONOR is the same as the getter's, so one
		// callback type can handle both.
		String url = HttpUrl.DOMAIN_NAME + "/app/memberTitle/admin/setTitleShow";
		HttpMessage<USER_HONOR, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> message =
				createMessage(
						url,RequestHeader.getInstance().setHeaders("/app/memberTitle/admin/setTitleShow"),paramsObject, USER_HONOR.class,
						REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class, callback
				);
		return message;
	}

	//获取用户签到列表
	public static HttpMessage<CREDIT_RESULT, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> requestUserSigninList(
			HttpCallback<CREDIT_RESULT, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> callback) {

		// No-parameter GET under the member admin path returning CREDIT_RESULT.
		String url = HttpUrl.DOMAIN_NAME + "/app/member/admin/getMemberDailySignMonth";
		HttpMessage<CREDIT_RESULT, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> message =
				createMessage(
						HttpMethod.GET, url, RequestHeader.getInstance().setHeaders("/app/member/admin/getMemberDailySignMonth"), null, CREDIT_RESULT.class,
						REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class, callback
				);
		return message;
	}

	//获取用户计步排行榜
	public static HttpMessage<USER_STEPS, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> requestUserStepRank(
			HashMap<String, String> params,
			HttpCallback<USER_STEPS, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> callback) {

		// GET with caller params under sport ordinary; the personal entry is fetched separately by
		// requestUserStepMe.
		String url = HttpUrl.DOMAIN_NAME + "/app/sport/ordinary/getSportRankList";
		HttpMessage<USER_STEPS, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> message =
				createMessage(
						HttpMethod.GET, url, RequestHeader.getInstance().setHeaders("/app/sport/ordinary/getSportRankList"), params, USER_STEPS.class,
						REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class, callback
				);
		return message;
	}

	//获取用户健步宣言
	public static HttpMessage<USER_SPORT_DECLARATION, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> requestUserSportDeclaration(
			HttpCallback<USER_SPORT_DECLARATION, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> callback) {

		// No-parameter GET under sportDeclaration admin, returning USER_SPORT_DECLARATION.
		String url = HttpUrl.DOMAIN_NAME + "/app/sportDeclaration/admin/getOneDeclaration";
		HttpMessage<USER_SPORT_DECLARATION, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> message =
				createMessage(
						HttpMethod.GET, url, RequestHeader.getInstance().setHeaders("/app/sportDeclaration/admin/getOneDeclaration"), null, USER_SPORT_DECLARATION.class,
						REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class, callback
				);
		return message;
	}

	//提交用户宣言
	public static HttpMessage<MESSAGE_SUM, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> requestSaveSportDeclaration(
			HashMap<String, String> params,
			HttpCallback<MESSAGE_SUM, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> callback) {

		// POST with caller params for saving, parsed into MESSAGE_SUM.
		String url = HttpUrl.DOMAIN_NAME + "/app/sportDeclaration/admin/saveDeclaration";
		HttpMessage<MESSAGE_SUM, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> message =
				createMessage(
						HttpMethod.POST, url, RequestHeader.getInstance().setHeaders("/app/sportDeclaration/admin/saveDeclaration"), params, MESSAGE_SUM.class,
						REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class, callback
				);
		return message;
	}

	//获取本人计步排行榜
	public static HttpMessage<USER_STEP_ME, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> requestUserStepMe(
			HttpCallback<USER_STEP_ME, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> callback) {

		// No-parameter GET under sport admin, returning USER_STEP_ME.
		String url = HttpUrl.DOMAIN_NAME + "/app/sport/admin/getSelf";
		HttpMessage<USER_STEP_ME, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> message =
				createMessage(
						HttpMethod.GET, url, RequestHeader.getInstance().setHeaders("/app/sport/admin/getSelf"), null, USER_STEP_ME.class,
						REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class, callback
				);
		return message;
	}

	//上传步数
	public static HttpMessage<MESSAGE_SUM, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> requestUploadStep(
			HashMap<String, String> params,
			HttpCallback<MESSAGE_SUM, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> callback) {

		// POST with a caller params map; the step values must be placed in that map by the caller.
		String url = HttpUrl.DOMAIN_NAME + "/app/sport/admin/uploadSteps";
		HttpMessage<MESSAGE_SUM, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> message =
				createMessage(
						HttpMethod.POST, url, RequestHeader.getInstance().setHeaders("/app/sport/admin/uploadSteps"), params, MESSAGE_SUM.class,
						REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class, callback
				);
		return message;
	}

	//一键领取计步奖励
	public static HttpMessage<MESSAGE_SUM, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> requestStepReward(
			HttpCallback<MESSAGE_SUM, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> callback) {

		// POST with null params. The request carries no caller input, so only the URL and headers
		// identify it.
		String url = HttpUrl.DOMAIN_NAME + "/app/sport/admin/exchangeSport";
		HttpMessage<MESSAGE_SUM, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> message =
				createMessage(
						HttpMethod.POST, url, RequestHeader.getInstance().setHeaders("/app/sport/admin/exchangeSport"), null, MESSAGE_SUM.class,
						REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class, callback
				);
		return message;
	}





	//获取商店信息
	public static HttpMessage<SHOP_TIP, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> requestShopTip(
			HttpCallback<SHOP_TIP, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> callback) {

		// Two-argument setHeaders with "2", the same fixed value requestMessageCatogery passes.
		String url = HttpUrl.DOMAIN_NAME + "/app/member/ordinary/getCenterInfo";
		HttpMessage<SHOP_TIP, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> message =
				createMessage(
						HttpMethod.GET, url, RequestHeader.getInstance().setHeaders("/app/member/ordinary/getCenterInfo", "2"), null, SHOP_TIP.class,
						REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class, callback
				);
		return message;
	}

	//获取应用初始参数
	public static HttpMessage<USER_RELATIVE, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> requestUserRelative(
			HttpCallback<USER_RELATIVE, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> callback) {

		// No-parameter GET under index ordinary, returning USER_RELATIVE.
		String url = HttpUrl.DOMAIN_NAME + "/app/index/ordinary/getAppInitialParams";
		HttpMessage<USER_RELATIVE, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> message =
				createMessage(
						HttpMethod.GET, url, RequestHeader.getInstance().setHeaders("/app/index/ordinary/getAppInitialParams"), null, USER_RELATIVE.class,
						REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class, callback
				);
		return message;
	}

	//清除我的足迹
	public static HttpMessage<MESSAGE_SUM, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> requestDeleteAllTrack(
			HttpCallback<MESSAGE_SUM, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> callback) {

		// POST with null params. Unlike the single-item delete below, it takes nothing from the
		// caller and returns MESSAGE_SUM.
		String url = HttpUrl.DOMAIN_NAME + "/app/news/admin/deleteFootNewsAll";
		HttpMessage<MESSAGE_SUM, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> message =
				createMessage(
						HttpMethod.POST, url, RequestHeader.getInstance().setHeaders("/app/news/admin/deleteFootNewsAll"), null, MESSAGE_SUM.class,
						REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class, callback
				);
		return message;
	}

	//清除单条我的足迹
	public static HttpMessage<REQUEST_JUDGE, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> requestDeleteOneTrack(
			HashMap<String, String> params,
			HttpCallback<REQUEST_JUDGE, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> callback) {

		// POST with caller params returning REQUEST_JUDGE; the item to remove must be in the
		// params map.
		String url = HttpUrl.DOMAIN_NAME + "/app/news/admin/deleteFootNews";
		HttpMessage<REQUEST_JUDGE, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> message =
				createMessage(
						HttpMethod.POST, url, RequestHeader.getInstance().setHeaders("/app/news/admin/deleteFootNews"), params, REQUEST_JUDGE.class,
						REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class, callback
				);
		return message;
	}



    //获取视频播放凭证
	public static HttpMessage<VIDEO_ACCESS, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> requestAccessInfo(
			HashMap<String, String> params,
			HttpCallback<VIDEO_ACCESS, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> callback) {

		// GET with caller params under news ordinary, parsed into VIDEO_ACCESS.
		String url = HttpUrl.DOMAIN_NAME + "/app/news/ordinary/getVideoNewsPlayToken";
		HttpMessage<VIDEO_ACCESS, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> message =
				createMessage(
						HttpMethod.GET, url, RequestHeader.getInstance().setHeaders("/app/news/ordinary/getVideoNewsPlayToken"), params, VIDEO_ACCESS.class,
						REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class, callback
				);
		return message;
	}

	//获取视频信息
	public static HttpMessage<VIDEO_INFO, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> requestVideoInfo(
			HashMap<String, String> params,
			HttpCallback<VIDEO_INFO, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> callback) {

		// Path getNewsDetail differs from requestNewsMessage's getNewsDetailData; the two are
		// separate endpoints with different result classes.
		String url = HttpUrl.DOMAIN_NAME + "/app/news/ordinary/getNewsDetail";
		HttpMessage<VIDEO_INFO, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> message =
				createMessage(
						HttpMethod.GET, url, RequestHeader.getInstance().setHeaders("/app/news/ordinary/getNewsDetail"), params, VIDEO_INFO.class,
						REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class, callback
				);
		return message;
	}


	//获取测试用户列表
	public static HttpMessage<USER_DEBUG_LIST_INFO, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> requestChangeUserList(
			HttpCallback<USER_DEBUG_LIST_INFO, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> callback) {

		// No-parameter GET under the member admin path returning USER_DEBUG_LIST_INFO.
		String url = HttpUrl.DOMAIN_NAME + "/app/member/admin/getFakeMemberWithUuid";
		HttpMessage<USER_DEBUG_LIST_INFO, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> message =
				createMessage(
						HttpMethod.GET, url, RequestHeader.getInstance().setHeaders("/app/member/admin/getFakeMemberWithUuid"), null, USER_DEBUG_LIST_INFO.class,
						REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class, callback
				);
		return message;
	}

	//获取发现页数据
	public static HttpMessage<FIND_TAB_INFO, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> requestFindInfo(
			HttpCallback<FIND_TAB_INFO, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> callback) {

		// No-parameter GET under index ordinary returning FIND_TAB_INFO.
		String url = HttpUrl.DOMAIN_NAME + "/app/index/ordinary/getAppFoundParams";
		HttpMessage<FIND_TAB_INFO, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> message =
				createMessage(
						HttpMethod.GET, url, RequestHeader.getInstance().setHeaders("/app/index/ordinary/getAppFoundParams"), null, FIND_TAB_INFO.class,
						REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class, callback
				);
		return message;
	}

	//优选
	public static HttpMessage<FIND_RED_LIST_INFO, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> requestOptimal(
			HttpCallback<FIND_RED_LIST_INFO, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> callback) {
        // Logs the full URL at error level on every call. The string is built by the same
        // concatenation as the next line, so this path now exists in three copies (log, URL and
        // header) that must change together.
        Log.e("requestOptimal", HttpUrl.DOMAIN_NAME + "/app/memberRank/ordinary/excellentRank");
        // First of three ranking requests that share FIND_RED_LIST_INFO, GET and null params, so a
        // single callback type serves all three.
        String url = HttpUrl.DOMAIN_NAME + "/app/memberRank/ordinary/excellentRank";
        HttpMessage<FIND_RED_LIST_INFO, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> message =
                createMessage(
                        HttpMethod.GET, url, RequestHeader.getInstance().setHeaders("/app/memberRank/ordinary/excellentRank"), null, FIND_RED_LIST_INFO.class,
                        REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class, callback
                );
        return message;
	}

	//推荐榜
    public static HttpMessage<FIND_RED_LIST_INFO, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> requestEvaluation(
            HttpCallback<FIND_RED_LIST_INFO, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> callback) {
        // Same error-level URL log as requestOptimal; it is emitted before the message is built,
        // so it appears even if construction later fails.
        Log.e("requestEvaluation", HttpUrl.DOMAIN_NAME + "/app/memberRank/ordinary/recommendRank");

        // Same shape as requestOptimal; only the path differs.
        String url = HttpUrl.DOMAIN_NAME + "/app/memberRank/ordinary/recommendRank";
        HttpMessage<FIND_RED_LIST_INFO, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> message =
                createMessage(
                        HttpMethod.GET, url, RequestHeader.getInstance().setHeaders("/app/memberRank/ordinary/recommendRank"), null, FIND_RED_LIST_INFO.class,
                        REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class, callback
                );
        return message;
	}

	//惊喜榜
	public static HttpMessage<FIND_RED_LIST_INFO, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> requestRecommond(
			HttpCallback<FIND_RED_LIST_INFO, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> callback) {
        // Third copy of the log-then-build pattern. The logged string repeats the path literal
        // used on the next line and in setHeaders.
        Log.e("requestRecommond", HttpUrl.DOMAIN_NAME + "/app/memberRank/ordinary/amazeRank");

        // Same GET, null params and FIND_RED_LIST_INFO as the other two ranking requests,
        // differing only in path.
        String url = HttpUrl.DOMAIN_NAME + "/app/memberRank/ordinary/amazeRank";
        HttpMessage<FIND_RED_LIST_INFO, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> message =
                createMessage(
                        HttpMethod.GET, url, RequestHeader.getInstance().setHeaders("/app/memberRank/ordinary/amazeRank"), null, FIND_RED_LIST_INFO.class,
                        REQUEST_ERROR_MESSGAE.class,REQUEST_ERROR_FOUR_MESSGAE.class, callback
                );
		return message;
	}
}
