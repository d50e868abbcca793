/*
 * Static helpers that run a post's actions, such as like, dislike, collect, share count, delete,
 * report, follow and shield, and that open the image, video, detail and global-like screens. Most
 * actions build a parameter map, call HttpRequest.request with an endpoint name, and change the
 * shared TopicInfo or TopicGroup in place only inside the success callback, after the server
 * confirms. The caller is then told through an optional adapter refresh at a given position,
 * through a PostCallbackEvent, or both. The request value is derived from the object's current
 * flag, so each call toggles that flag. Screen launches use AppVariable request codes so the
 * caller's onActivityResult can tell them apart.
 */
package com.lansara.weitaomi.utils.post;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.Toast;

import com.lansara.weitaomi.app.AppVariable;
import com.lansara.weitaomi.app.TaoMeeApplication;
import com.lansara.weitaomi.bean.BannedTypeInfo;
import com.lansara.weitaomi.bean.MiPostDetailsInfo;
import com.lansara.weitaomi.bean.PostDetailInfo;
import com.lansara.weitaomi.ui.adapter.RiceBallCategoryDetailsAdapter;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.dialog.LoadingDialog;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_CALLBACK;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.AutoLoadMoreAdapter;
import com.lansara.weitaomi.ui.home.activity.PhotoBrowserActivity;
import com.lansara.weitaomi.ui.mi.ShareCallBack;
import com.lansara.weitaomi.ui.mi.TopicCache;
import com.lansara.weitaomi.ui.mi.activity.GlobalZanActivity;
import com.lansara.weitaomi.ui.mi.activity.MiPostDetailsActivity;
import com.lansara.weitaomi.ui.mi.activity.PostVideoActivity;
import com.lansara.weitaomi.ui.mi.activity.RiceBallDetailsActivity;
import com.lansara.weitaomi.ui.mi.fragment.ReportPostDetailsDialogFragment;
import com.lansara.weitaomi.ui.mi.fragment.ShareDialogFragment;
import com.lansara.weitaomi.utils.ReportUtils;
import com.lansara.weitaomi.utils.ShareDialogUtils;
import com.lansara.weitaomi.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostUtils {

    /**
     * Channel keys compared with equals in postSharedNum; WB and WX are not final, so any
     * reassignment changes what that method recognizes.
     */
    public static String WB = "wb";
    public static String WX = "wx";
    public static final String QQ = "qq";


    //点赞帖子工具
    public static void PostZan(final Context context, final int position, final PostDetailInfo.TopicInfo info,
                               final AutoLoadMoreAdapter adapter) {
        // The value sent comes from the current state: an already liked post sends "0" to undo,
        // otherwise "1" to like. hadCalled reports whether TopicCache already holds this uuid.
        // isAgreed is changed only later, in zanHanderData, so a failed request leaves the item as
        // it was.
        Map<String, String> map = new HashMap<>();
        map.put("agreeOrDisAgree", info.isAgreed ? "0" : "1");
        map.put("itemId", info.uuid);
        map.put("hadCalled", TopicCache.isContainsUuId(info.uuid) ? "1" : "0");
        zanRequest(map, context, new HttpCallBack<BaseResult<Integer>>() {
            @Override
            public void onSucceed(BaseResult<Integer> result) {
                // No PostCallbackEvent is passed here, so only the row at position is refreshed;
                // position must still point at this item when the response arrives.
                zanHanderData(result, info, null, adapter, position);
            }
        });
    }

    /**
     * Like toggle that sends playScene "1" instead of hadCalled, and on success refreshes the row
     * and fires callbackEvent as well.
     */
    public static void PostZanWithPlayScene(Context context, final PostDetailInfo.TopicInfo info, final int position,
                                            final AutoLoadMoreAdapter adapter, final PostCallbackEvent callbackEvent) {
        Map<String, String> map = new HashMap<>();
        map.put("agreeOrDisAgree", info.isAgreed ? "0" : "1");
        map.put("itemId", info.uuid);
        map.put("playScene", "1");
        zanRequest(map, context, new HttpCallBack<BaseResult<Integer>>() {
            @Override
            public void onSucceed(BaseResult<Integer> result) {
                zanHanderData(result, info, callbackEvent, adapter, position);
            }
        });
    }

    /**
     * Like toggle for callers without a list: adapter is null, so position 0 is never used and
     * only callbackEvent is notified.
     */
    public static void PostZan(Context context, final PostDetailInfo.TopicInfo info, final PostCallbackEvent callbackEvent) {
        Map<String, String> map = new HashMap<>();
        map.put("agreeOrDisAgree", info.isAgreed ? "0" : "1");
        map.put("itemId", info.uuid);
        map.put("hadCalled", TopicCache.isContainsUuId(info.uuid) ? "1" : "0");
        zanRequest(map, context, new HttpCallBack<BaseResult<Integer>>() {
            @Override
            public void onSucceed(BaseResult<Integer> result) {
                zanHanderData(result, info, callbackEvent, null, 0);
            }
        });
    }

    //点不赞数据
    public static void PostNoZan(Context context, final PostDetailInfo.TopicInfo info, final PostCallbackEvent callbackEvent) {
        Map<String, String> map = new HashMap<>();
        // Dislike shares the like endpoint but uses "2" to set and "0" to clear. Only isDisAgreed
        // and disAgreeNumber change on success; isAgreed is not touched.
        map.put("agreeOrDisAgree", info.isDisAgreed ? "0" : "2");
        map.put("itemId", info.uuid);

        zanRequest(map, context, new HttpCallBack<BaseResult<Integer>>() {
            @Override
            public void onSucceed(BaseResult<Integer> result) {
                noZanHanderData(result, info, callbackEvent, null, 0);
            }
        });
    }

    /**
     * List form of the dislike toggle: it refreshes the row at position and has no callback.
     */
    public static void PostNoZan(Context context, final int position, final PostDetailInfo.TopicInfo info,
                                 final AutoLoadMoreAdapter adapter) {
        Map<String, String> map = new HashMap<>();
        map.put("agreeOrDisAgree", info.isDisAgreed ? "0" : "2");
        map.put("itemId", info.uuid);

        zanRequest(map, context, new HttpCallBack<BaseResult<Integer>>() {
            @Override
            public void onSucceed(BaseResult<Integer> result) {
                noZanHanderData(result, info, null, adapter, position);
            }
        });
    }


    //点赞与不赞 网络请求
    private static void zanRequest(Map<String, String> map, Context context, NET_CALLBACK callback) {
        // All five like and dislike entry points send their map here as a POST to
        // "agreeOrDisagree".
        HttpRequest.request("agreeOrDisagree", 1, map, NET_TYPE.POST, context, callback);
    }




    //点赞之后的数据处理操作
    private static void zanHanderData(
            BaseResult<Integer> result,
            PostDetailInfo.TopicInfo info,
            PostCallbackEvent event,
            RecyclerView.Adapter adapter,
            int position) {
        // Only data equal to 1 counts as success; any other value leaves info unchanged. The
        // Integer is unboxed here, so a null data throws NullPointerException.
        if (result.data == 1) {
            if (info.isAgreed) {
                // The count never goes below zero: isAgreed true with agreeNumber 0 stays at 0,
                // while agreeNumber 5 becomes 4.
                if (info.agreeNumber != 0) info.agreeNumber--;
            } else {
                info.agreeNumber++;
            }
            // The flag flips after the count, because the branch above must read the old value.
            // Example: isAgreed false with agreeNumber 3 ends as 4 and true.
            info.isAgreed = !info.isAgreed;
            // Both notifiers are optional; each caller passes the one it has and null for the
            // other.
            if (adapter != null) adapter.notifyItemChanged(position);
            if (event != null) event.onPostCallback();
        }
    }

    //不赞做的处理
    private static void noZanHanderData(
            BaseResult<Integer> result,
            PostDetailInfo.TopicInfo info,
            PostCallbackEvent event,
            RecyclerView.Adapter adapter,
            int position) {
        // Same rules as zanHanderData, applied to the dislike flag and counter: data must equal 1,
        // and the counter stops at zero.
        if (result.data == 1) {
            if (info.isDisAgreed) {
                if (info.disAgreeNumber != 0) info.disAgreeNumber--;
            } else {
                info.disAgreeNumber++;
            }
            info.isDisAgreed = !info.isDisAgreed;

            if (adapter != null) adapter.notifyItemChanged(position);
            if (event != null) event.onPostCallback();
        }
    }

    ///**--------------------全局点赞或者不赞-----------**/
    //跳转到全局点赞与不赞界面
    public static void skipGlobalNoZan(Activity activity, String itemId) {
        // Opens GlobalZanActivity in dislike mode; the action string and the request code below
        // must agree for the result to be routed correctly.
        Intent intent = new Intent();
        intent.setClass(activity, GlobalZanActivity.class);
        intent.putExtra(GlobalZanActivity.KEY_ACTION, "zan_not_action");
        intent.putExtra(GlobalZanActivity.KEY_ITEM_ID, itemId);
        // Each screen uses its own request code: ACTION_GLOBAL_ZAN_ACTIVITY for like,
        // ACTION_GLOBAL_NOT_ZAN_ACTIVITY for dislike, ACTION_MI_POST_DETAILS_ACTIVITY for detail and
        // ACTION_POST_VIDEO_ACTIVITY for video. The caller's onActivityResult must match them.
        activity.startActivityForResult(intent, AppVariable.ACTION_GLOBAL_NOT_ZAN_ACTIVITY);
    }

    /**
     * Like-mode counterpart of skipGlobalNoZan: same screen, action "zan_action".
     */
    public static void skipGlobalZan(Activity activity, String itemId) {
        Intent intent = new Intent();
        intent.setClass(activity, GlobalZanActivity.class);
        intent.putExtra(GlobalZanActivity.KEY_ACTION, "zan_action");
        intent.putExtra(GlobalZanActivity.KEY_ITEM_ID, itemId);
        activity.startActivityForResult(intent, AppVariable.ACTION_GLOBAL_ZAN_ACTIVITY);
    }

    //浏览图片的工具
    public static void showImages(Context context, String curImageUrl,
                                  String[] imageUrls, boolean[] isLongImageList) {

        // context must be an Activity, because the cast after startActivity throws
        // ClassCastException for any other Context; passing 0, 0 to overridePendingTransition
        // turns off the screen animations.
        Intent intent = new Intent();
        intent.putExtra("imageUrls", imageUrls);
        intent.putExtra("curImageUrl", curImageUrl);
        intent.putExtra("is_long_image_list", isLongImageList);
        intent.setClass(context, PhotoBrowserActivity.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(0, 0);
    }

    /**
     * The browser opens first, and the picture view is then reported with a "topicPic" GET whose
     * response is ignored.
     */
    public static void showImagesWithRequest(Context context, String curImageUrl,
                                             String[] imageUrls, boolean[] isLongImageList, String uuid) {
        showImages(context, curImageUrl, imageUrls, isLongImageList);

        // A uuid already held in TopicCache sends no request, so cached topics are never reported.
        if (TopicCache.isContainsUuId(uuid)) return;

        Map<String, String> map = new HashMap<>();
        map.put("uuid", uuid);
        HttpRequest.request("topicPic", 1, map, NET_TYPE.GET, context, new HttpCallBack<BaseResult<String>>() {
            @Override
            public void onSucceed(BaseResult<String> result) {
            }
        });
    }


    //删除帖子的工具
    public static void deletePost(final Context context, final List<PostDetailInfo.TopicDetail> infos, final int position,
                                  final RecyclerView.Adapter adapter) {
        // Deletion uses "deleteMyTopic"; the toast and the removal happen only when data equals 1.
        Map<String, String> map = new HashMap<>();
        // The element at position must be a TopicInfo, or the cast throws. The item is kept now,
        // and the list removal happens later, at the index it has then.
        final PostDetailInfo.TopicDetail target = infos.get(position);
        map.put("itemId", ((PostDetailInfo.TopicInfo) target).uuid);
        HttpRequest.request("deleteMyTopic", 1, map, NET_TYPE.POST, context, new HttpCallBack<BaseResult<Integer>>() {
            @Override
            public void onSucceed(BaseResult<Integer> result) {
                if (result.data == 1) {
                    ViewUtils.showToast(context, "删除成功", Toast.LENGTH_SHORT);
                    // Looking the item up again covers list changes made while the request was
                    // pending: an insert before it moves its index, and if it is gone indexOf
                    // gives -1 and nothing is removed.
                    int index = infos.indexOf(target);
                    if (index >= 0) {
                        infos.remove(index);
                        // Removing and notifying at the same index keeps the adapter's positions
                        // in step with the list.
                        adapter.notifyItemRemoved(index);
                    }
                }
            }
        });
    }


    //查看视频工具
    public static void showVideo(Context context, String uuid, String videoId, String playSceneId, PostDetailInfo.TopicInfo info) {
        // context must be an Activity because of the casts below; the result comes back under
        // ACTION_POST_VIDEO_ACTIVITY together with the TopicInfo passed as an extra.
        Intent intent = new Intent();
        intent.setClass(context, PostVideoActivity.class);
        intent.putExtra(PostVideoActivity.KEY_UUID, uuid);
        intent.putExtra(PostVideoActivity.KEY_PLAY_SCENE_ID, playSceneId);
        intent.putExtra(PostVideoActivity.KEY_VIDEO_ID, videoId);
        intent.putExtra(PostVideoActivity.KEY_ITEM, info);
        ((Activity) context).startActivityForResult(intent, AppVariable.ACTION_POST_VIDEO_ACTIVITY);
        ((Activity) context).overridePendingTransition(0, 0);
    }

    //回调接口
    public interface PostCallbackEvent {
        /**
         * Called with no arguments after a confirmed change, so listeners must read the new state
         * from the objects they passed in.
         */
        void onPostCallback();
    }

    //跳转到淘咪详情界面,并显示评论
    public static void skipPostDetailWindowWithComment(Activity activity, String itemId) {
        // Both public entry points differ only in the keyLocationPosition value, "locationComment"
        // here and "locationPost" in skipPostDetailWindowWithPost.
        skipPostDetailWindow(activity, itemId, "locationComment");
    }

    //跳转到淘咪详情界面
    public static void skipPostDetailWindowWithPost(Activity activity, String itemId) {
        skipPostDetailWindow(activity, itemId, "locationPost");
    }

    //跳转到淘咪详情界面的工具方法
    private static void skipPostDetailWindow(Activity activity, String itemId, String locationPosition) {

        // Nothing is launched when the top activity is already MiPostDetailsActivity, so a detail
        // screen never stacks another on top of itself.
        if (TaoMeeApplication.mActivityManage.getTopActivity() instanceof MiPostDetailsActivity) return;

        Intent intent = new Intent();
        intent.setClass(activity, MiPostDetailsActivity.class);
        intent.putExtra("key_itemId", itemId);
        intent.putExtra("keyLocationPosition", locationPosition);
        activity.startActivityForResult(intent, AppVariable.ACTION_MI_POST_DETAILS_ACTIVITY);
    }


    /**
     * -------------------收藏或者取消收藏帖子------------------------------
     **/
    public static void postCollect(final PostDetailInfo.TopicInfo info, final Context context) {
        // The old state is kept because the callback needs it to pick the new value and the toast
        // text. Example: false sends operateStatus "1", then on success becomes true and shows
        // "收藏成功".
        final boolean isCollected = info.isCollected;

        Map<String, String> map = new HashMap<>();
        map.put("group_id", info.uuid);
        map.put("operateStatus", isCollected ? "0" : "1");
        map.put("operateType", "1");
        HttpRequest.request("updateReadHistoryData", 1, map, NET_TYPE.POST, context, new HttpCallBack<BaseResult<Boolean>>() {
            @Override
            public void onSucceed(BaseResult<Boolean> result) {
                // Only a true data counts; the Boolean is unboxed, so a null data throws.
                if (result.data) {
                    info.isCollected = !isCollected;
                    ViewUtils.showToast(context, isCollected ? "取消收藏成功" : "收藏成功", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    //分享回调成功
    public static void qQSuccess(Context context, int position, PostDetailInfo.TopicInfo info,
                                 RecyclerView.Adapter adapter) {
        // The QQ form takes any RecyclerView.Adapter, while the WX and WB forms take an
        // AutoLoadMoreAdapter; all three only forward their channel key.
        postSharedNum(context, position, QQ, info, adapter);
    }

    public static void wXSuccess(Context context, int position, PostDetailInfo.TopicInfo info
            , AutoLoadMoreAdapter adapter) {
        postSharedNum(context, position, WX, info, adapter);
    }

    public static void wBSuccess(Context context, int position, PostDetailInfo.TopicInfo info
            , AutoLoadMoreAdapter adapter) {
        postSharedNum(context, position, WB, info, adapter);
    }

    //分享数量请求
    public static void postSharedNum(Context context, final int position, final String type,
                                     final PostDetailInfo.TopicInfo info, final RecyclerView.Adapter adapter) {
        // Once a channel's flag is set on this TopicInfo, further shares on that channel send
        // nothing, so the count rises once per channel. The flags are set only on success.
        if ((type.equals(QQ) && info.shareQQ) ||
                (type.equals(WX) && info.shareWx) ||
                (type.equals(WB) && info.shareWeiBo)) return;
        // topicId is sent as text, made by joining the int id with an empty string.
        Map map = new HashMap<>();
        map.put("itemId", info.uuid);
        map.put("topicId", info.id + "");
        HttpRequest.request("sharedNum", 1, map, NET_TYPE.GET, context, new HttpCallBack<BaseResult<Integer>>() {
            @Override
            public void onSucceed(BaseResult<Integer> result) {
                // Any type other than QQ or WX sets shareWeiBo, so type must be one of the three
                // keys. Example: a WX success sets shareWx, sharedNumber goes from 7 to 8, and the
                // row is refreshed; adapter must not be null.
                if (type.equals(QQ)) info.shareQQ = true;
                else if (type.equals(WX)) info.shareWx = true;
                else info.shareWeiBo = true;
                info.sharedNumber++;
                adapter.notifyItemChanged(position);
            }
        });
    }

    //创建entity：10 文字，11 视频，1-9 图片张数
    public static void createPostEntity(PostDetailInfo.TopicInfo info) {
        // An empty or "txt" mediaType gives TEXT_POST. "pic" gives the picture count type. Any
        // other value gives VIDEO_POST.
        if (info.mediaType.equals("") || info.mediaType.equals("txt")) {
            info.type = RiceBallCategoryDetailsAdapter.POST_TYPE.TEXT_POST;
        } else if (info.mediaType.equals("pic")) {
            // mediaMixed must be JSON array text; if parsing fails, jsonArray stays null and
            // info.type keeps its previous value.
            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(info.mediaMixed);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonArray != null) {
                // Lengths 1 to 9 map directly. An empty array matches no case and no cap, so type
                // is left unchanged.
                switch (jsonArray.length()) {
                    case 1:
                        info.type = RiceBallCategoryDetailsAdapter.POST_TYPE.ONE_PICTURE_POST;
                        break;
                    case 2:
                        info.type = RiceBallCategoryDetailsAdapter.POST_TYPE.TWO_PICTURE_POST;

                        break;
                    case 3:
                        info.type = RiceBallCategoryDetailsAdapter.POST_TYPE.THREE_PICTURE_POST;
                        break;
                    case 4:
                        info.type = RiceBallCategoryDetailsAdapter.POST_TYPE.FOUR_PICTURE_POST;
                        break;
                    case 5:
                        info.type = RiceBallCategoryDetailsAdapter.POST_TYPE.FIVE_PICTURE_POST;
                        break;
                    case 6:
                        info.type = RiceBallCategoryDetailsAdapter.POST_TYPE.SIX_PICTURE_POST;
                        break;
                    case 7:
                        info.type = RiceBallCategoryDetailsAdapter.POST_TYPE.SEVEN_PICTURE_POST;
                        break;
                    case 8:
                        info.type = RiceBallCategoryDetailsAdapter.POST_TYPE.EIGHT_PICTURE_POST;
                        break;
                    case 9:
                        info.type = RiceBallCategoryDetailsAdapter.POST_TYPE.NINE_PICTURE_POST;
                        break;
                }
                // Counts above 9 are capped. For example, 12 pictures give NINE_PICTURE_POST.
                if (jsonArray.length() > 9) info.type = RiceBallCategoryDetailsAdapter.POST_TYPE.NINE_PICTURE_POST;
            }
        } else {
            info.type = RiceBallCategoryDetailsAdapter.POST_TYPE.VIDEO_POST;
        }
    }

    //帖子举报
    public static void reportPost(Context context, String tag, final PostDetailInfo.TopicInfo topicInfo, FragmentManager manager) {
        // The listener is built first and handed to the dialog later; it runs only when the user
        // picks a category, and then builds the report body from that category's id and the
        // topic's id and uuid.
        final ReportPostDetailsDialogFragment.ReportPostDetailsDialogListener reportPostDetailsDialogListener = new ReportPostDetailsDialogFragment.ReportPostDetailsDialogListener() {
            @Override
            public void onReportPostDetailsDialogListener(BannedTypeInfo typeInfo) {
                JSONObject object = new JSONObject();
                try {
                    object.put("forbiddenType", typeInfo.id);
                    object.put("isReport", 1);
                    object.put("topicId", topicInfo.id);
                    object.put("itemId", topicInfo.uuid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The toast is shown on every success callback; result.data is not checked.
                ReportUtils.collectOrReportPost(context, tag, object, new HttpCallBack<BaseResult<Integer>>() {
                    @Override
                    public void onSucceed(BaseResult<Integer> result) {
                        ViewUtils.showToast(context, "举报成功", Toast.LENGTH_SHORT);
                    }
                });
            }
        };
        // Report categories are fetched first, and only then is the dialog shown with them and the
        // author's memberName; memberInformation must not be null.
        ReportUtils.getPostReportInfo(context, new ReportUtils.ReportInfoInteface<ArrayList<BannedTypeInfo>>() {
            @Override
            public void onShowData(ArrayList<BannedTypeInfo> data) {
                ReportUtils.reportPostDialog(data, topicInfo.memberInformation.memberName, reportPostDetailsDialogListener, manager);
            }
        });
    }

    //帖子评论分享
    public static void showCommentShareDialog(String source, MiPostDetailsInfo.MemberCommentDto commentDto,
                                              String[] shareNames, String[] otherNames, int position,
                                              FragmentManager manager, ShareCallBack shareCallBack) {
        // The arrays are copied into ArrayLists because the lists from Arrays.asList cannot
        // shrink. For source "wtm_office", remove(Object) drops the first "举报" from each array
        // before the dialog is built.
        List<String> shareNamesCollection = new ArrayList<>(Arrays.asList(shareNames));
        List<String> otherNamesCollection = new ArrayList<>(Arrays.asList(otherNames));
        if (source.equals("wtm_office")) {
            if (shareNamesCollection.contains("举报")) shareNamesCollection.remove("举报");
            shareNames = shareNamesCollection.toArray(new String[shareNamesCollection.size()]);
            if (otherNamesCollection.contains("举报")) otherNamesCollection.remove("举报");
            otherNames = otherNamesCollection.toArray(new String[otherNamesCollection.size()]);
        }
        ShareDialogFragment shareDialogFragment = ShareDialogFragment.newInstance(ShareDialogUtils.getCommentShareInfo(commentDto, position, shareNames, otherNames));
        shareDialogFragment.setShareCallBack(shareCallBack);
        // The dialog is added to the given FragmentManager under the tag "shareCommentDialog".
        shareDialogFragment.show(manager, "shareCommentDialog");
    }

    /**
     * Follow toggle: concern 0 calls saveMemberTopicGroup, and any other value calls
     * updateMemberTopicGroup. On success the new state goes into resultIntent under
     * KEY_RESULT_ATTENTION_STATE; the intent is only filled, not sent, and callbackEvent must not
     * be null.
     */
    public static void postAttention(Context context, final PostDetailInfo.TopicGroup topicGroup, final Intent resultIntent, final PostCallbackEvent callbackEvent) {
        Map map = new HashMap<>();
        map.put("groupId", topicGroup.id + "");

        HttpRequest.request(topicGroup.concern == 0 ? "saveMemberTopicGroup" : "updateMemberTopicGroup", 1, map, NET_TYPE.POST, context, new HttpCallBack<BaseResult<Integer>>() {
            @Override
            public void onSucceed(BaseResult<Integer> result) {
                if (result.data == 1) {
                    // Exactly 1 becomes 0, and every other value becomes 1; for example, 0 becomes
                    // 1 after following.
                    topicGroup.concern = topicGroup.concern == 1 ? 0 : 1;
                    resultIntent.putExtra(RiceBallDetailsActivity.KEY_RESULT_ATTENTION_STATE, topicGroup.concern);
                    callbackEvent.onPostCallback();
                }

            }
        });
    }

    /**
     * isShield true calls setForbiddenGroupId and false calls deleteForbiddenGroupId. This request
     * form also takes a LoadingDialog showing "正在加载".
     */
    public static void postShield(final Context context, String groupId, boolean isShield, final PostCallbackEvent callbackEvent) {
        Map<String, String> map = new HashMap<>();
        map.put("groupId", groupId);
        Log.e("postShield", map.toString());

        HttpRequest.request(isShield ? "setForbiddenGroupId" : "deleteForbiddenGroupId", 1, map, new LoadingDialog(context).setmMessage("正在加载"), NET_TYPE.POST, context, new HttpCallBack<BaseResult<String>>() {
            @Override
            public void onSucceed(BaseResult<String> result) {
                // callbackEvent fires on every success callback, without checking data, while
                // holding the context object's monitor; it must not be null.
                synchronized (context) {
                    callbackEvent.onPostCallback();
                }
            }
        });
    }
}
