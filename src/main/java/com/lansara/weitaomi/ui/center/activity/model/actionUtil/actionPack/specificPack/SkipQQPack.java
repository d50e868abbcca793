/*
 * Turns a QQ chat action into an ACTION_VIEW intent on an mqqwpa chat URI. actionKey is used as
 * the uin, or SERVICE_QQ when the key is null or empty, and the incoming action intent is ignored.
 */
package com.lansara.weitaomi.ui.center.activity.model.actionUtil.actionPack.specificPack;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lansara.weitaomi.ui.center.activity.model.actionUtil.actionPack.ActionPack;

/**
 * im_qq: 打开 QQ 聊天, actionKey 为对方 QQ 号, 没有时用客服号
 */
public class SkipQQPack implements ActionPack {

    private static final String SERVICE_QQ = "1000000001";

    @Override
    public Intent getPackActionIntent(Intent action, String actionKey) {
        String uin = TextUtils.isEmpty(actionKey) ? SERVICE_QQ : actionKey;
        return new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + uin));
    }
}
