package com.lansara.weitaomi.ui.center.activity.model.actionUtil.actionPack;

import android.content.Intent;

/**
 * desc:用于对界面跳转的打包的接口
 */
public interface ActionPack {

    /**
     * 在此方法中填入跳转界面需要带回去的值
     * @param action 意图
     * @param actionKey actionurl 值
     */
    Intent getPackActionIntent(Intent action, String actionKey);

}
