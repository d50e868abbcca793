/*
 * Sends a new comment for a news item, after asking the user to log in if needed. Each public
 * method checks the login flag, records the list position and comment level, attaches a publish
 * listener to the given dialog and shows it. When the user publishes, the listener stores the text
 * and builds a JSON body whose keys depend on the comment kind: itemId for a first-level comment,
 * fatherId for a second-level one, and fatherId plus targetCommentId in reply mode. request then
 * posts that body to "addMemberComment" and passes the server's data string to
 * AddNewsCommendListener on success.
 */
package com.lansara.weitaomi.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentManager;

import com.lansara.weitaomi.app.AppVariable;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.ui.center.activity.newslogin.LoginActivity;
import com.lansara.weitaomi.ui.mi.fragment.AddCommentDialogFragment;
import com.yanzhenjie.album.AlbumFile;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds and posts comments from an AddCommentDialogFragment and reports success to the listener.
 * content, level and position are fields overwritten on every call; request keeps their values
 * at send time, so the listener reports the values of the call that sent the request.
 */
public class AddNewsCommend {
    /**
     * The value of the type argument that addTwoLevelComment compares against.
     */
    public static final int REPLY = 0;
    public static final int NOMOL = 1;
    private Activity activity;
    private FragmentManager manager;
    /**
     * Set to 1 by addOneLevelComment and to 2 by both second-level methods, then captured by
     * request.
     */
    private int level;
    private String content;
    private AddNewsCommendListener listener;
    /**
     * The row index the caller passes in, handed back untouched so the caller can update the right
     * row.
     */
    private int position;

    public AddNewsCommend(FragmentManager manager, Activity activity, AddNewsCommendListener listener) {
        this.activity = activity;
        this.manager = manager;
        this.listener = listener;
    }

    //增加一级评论
    public void addOneLevelComment(final String itemId, AddCommentDialogFragment fragment, int position) {
        // The login check comes before position is assigned, so a login redirect leaves the
        // previous position unchanged.
        if (!UserModel.IS_LOGIN) {   //登录
            toLogin();
            return;
        }
        this.position = position;
        // A null or empty itemId returns after position was already updated, but before level
        // changes or the dialog opens.
        if (itemId == null || itemId.equals("")) {
            return;
        }
        level = 1;
        // The dialog's video list is ignored; only the comment text goes into the request body.
        fragment.setOnPublishListener(new AddCommentDialogFragment.AddCommentDialogListener() {
            @Override
            public void onShowData(List<AlbumFile> videoList, String comment) {
                content = comment;

                JSONObject json = new JSONObject();
                try {
                    json.put("comment", comment);
                    json.put("itemId", itemId);
                    // All three request bodies carry this same fixed commentScene value.
                    json.put("commentScene", "main_sutoutiao");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                request(json);
            }
        });
        fragment.show(manager, "AddComment");
    }

    //增加二级评论
    public void addTwoLevelComment(final String fatherId, AddCommentDialogFragment fragment, int position, int type) {
        if (!UserModel.IS_LOGIN) {   //登录
            toLogin();
            return;
        }
        this.position = position;
        if (fatherId == null || fatherId.equals("")) {
            return;
        }
        level = 2;
        fragment.setOnPublishListener(new AddCommentDialogFragment.AddCommentDialogListener() {
            @Override
            public void onShowData(List<AlbumFile> videoList, String comment) {
                content = comment;

                JSONObject json = new JSONObject();
                try {
                    json.put("comment", comment);
                    json.put("commentScene", "main_sutoutiao");
                    json.put("fatherId", fatherId);
                    if (type == REPLY) {
                        json.put("fatherId", fatherId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                request(json);
            }
        });
        fragment.show(manager, "AddComment");
    }

    //增加二级评论 回复模式
    public void addReplyTwoLevelComment(final String rootId, final String fatherId, final String targetCommentId, AddCommentDialogFragment fragment, int position, int type) {
        if (!UserModel.IS_LOGIN) {   //登录
            toLogin();
            return;
        }
        this.position = position;
        // Only rootId is validated here; the body itself is keyed by fatherId and targetCommentId.
        if (rootId == null || rootId.equals("")) {
            return;
        }
        level = 2;
        fragment.setOnPublishListener(new AddCommentDialogFragment.AddCommentDialogListener() {
            @Override
            public void onShowData(List<AlbumFile> videoList, String comment) {
                content = comment;

                JSONObject json = new JSONObject();
                try {
                    json.put("comment", comment);
                    json.put("commentScene", "main_sutoutiao");
                    json.put("fatherId", fatherId);
                    json.put("targetCommentId", targetCommentId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                request(json);
            }
        });
        fragment.show(manager, "AddComment");
    }

    /**
     * Copies content, level and position into locals before the asynchronous call, so the callback
     * is not affected by later calls that overwrite those fields.
     */
    private void request(JSONObject json) {
        final String sentContent = content;
        final int sentLevel = level;
        final int sentPosition = position;
        // Only onSucceed is overridden, so the listener is told only about successful posts.
        HttpRequest.request("addMemberComment", 1, json, NET_TYPE.POST, activity, new HttpCallBack<BaseResult<String>>() {
            @Override
            public void onSucceed(BaseResult<String> o) {
                // o.data is the string the server returns, passed on as the listener's id
                // argument.
                listener.onAddNewsCommendSucceed(sentContent, sentLevel, o.data, sentPosition);
            }
        });
    }

    /**
     * Opens LoginActivity for a result under AppVariable.ACTION_NATION_LOGIN, so the host
     * activity's onActivityResult sees the outcome; the dialog is not shown, and the caller has to
     * invoke the comment method again after login.
     */
    private void toLogin() {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivityForResult(intent, AppVariable.ACTION_NATION_LOGIN);
    }


    /**
     * The caller's hook for inserting the newly posted comment into its list, using the returned
     * id and the original row position.
     */
    public interface AddNewsCommendListener {
        void onAddNewsCommendSucceed(String content, int level,String id, int position);
    }

}
