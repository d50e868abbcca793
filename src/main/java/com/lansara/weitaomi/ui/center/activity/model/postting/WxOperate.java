/*
 * Routes a click on a WeChat post: when isShare is set it opens the given activity class,
 * otherwise it hands off to WXUtils.liftWeChat.
 */
package com.lansara.weitaomi.ui.center.activity.model.postting;

import android.content.Context;
import android.content.Intent;

import com.lansara.weitaomi.ui.center.activity.model.WXUtils;

/*
* 微信帖子的跳转分享
* **/
public class WxOperate {

    /*
    * 微信帖子跳转微信分享或者其他界面
    * */
    public static void wxClick(Context ctx, boolean isShare, Class<?> clazz) {
        if (isShare){
            // The intent is explicit, so clazz must be an activity the app declares.
            Intent i = new Intent();
            i.setClass(ctx, clazz);
            ctx.startActivity(i);
        }else {
            WXUtils.liftWeChat();
        }
    }
}
