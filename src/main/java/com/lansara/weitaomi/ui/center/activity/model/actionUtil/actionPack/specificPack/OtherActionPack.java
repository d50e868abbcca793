/*
 * Default pack for keys the factory does not name: returns the same Intent unchanged and ignores
 * the key.
 */
package com.lansara.weitaomi.ui.center.activity.model.actionUtil.actionPack.specificPack;

import android.content.Intent;

import com.lansara.weitaomi.ui.center.activity.model.actionUtil.actionPack.ActionPack;

/**
 * desc:不需要在action中带入参数的工厂
 */
public class OtherActionPack implements ActionPack {
    @Override
    public Intent getPackActionIntent(Intent action, String actionKey) {
        return action;
    }
}
