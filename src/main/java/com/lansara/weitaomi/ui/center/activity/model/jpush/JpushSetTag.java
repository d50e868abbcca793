/*
 * Registers the current user with the push service under an alias, and registers tag sets. Each
 * request's result comes back asynchronously to a shared static callback that only logs it.
 */
package com.lansara.weitaomi.ui.center.activity.model.jpush;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.lansara.weitaomi.app.UserModel;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 极光推送设置别名、标签
 */
public class JpushSetTag{
    private static final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        public String logs;

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            // Result code 0 means success; any other code is logged as a failure.
            if (code == 0) {
                logs = "Set alias success";
            } else {
                logs = "Set alias Failed with errorCode = " +
                        code;
            }
            Log.e("极光SetAlias", logs);
        }
    };
    private static final TagAliasCallback mTagsCallback = new TagAliasCallback() {
        public String logs;
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            if (code == 0) {
                logs = "Set tag success";
            } else {
                logs = "Set tag Failed with errorCode = " +
                        code;
            }
            Log.e("极光SetTag", logs);
        }
    };
    /**
     * Sets `UserModel.NEW_ID` as both the alias and the only tag, then sets the alias again on its
     * own. Both calls report to `mAliasCallback`, so one call to this method can log two results.
     */
    public static void setAlias(Context context) {
        Set<String> set = new HashSet<>();
        set.add(UserModel.NEW_ID);
        JPushInterface.setAliasAndTags(context.getApplicationContext() ,UserModel.NEW_ID,set,mAliasCallback);
        JPushInterface.setAlias(context.getApplicationContext(), UserModel.NEW_ID, mAliasCallback);
    }

    /**
     * Copying into a `HashSet` drops duplicate tags; unlike `setAlias`, the context is passed on
     * as given.
     */
    public static void setTag(Context context, List<String> taglist) {
        Set<String> set = new HashSet<>();
        set.addAll(taglist);
        JPushInterface.setTags(context, set, mTagsCallback);
    }
}
