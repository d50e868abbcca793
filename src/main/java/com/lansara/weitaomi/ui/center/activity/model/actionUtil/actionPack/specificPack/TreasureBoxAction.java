/*
 * Puts an int page flag under KEY_PAGE into the given Intent and returns that same Intent.
 */
package com.lansara.weitaomi.ui.center.activity.model.actionUtil.actionPack.specificPack;

import android.content.Intent;

import com.lansara.weitaomi.ui.center.activity.model.actionUtil.actionPack.ActionPack;

/**
 * desc:礼券/头条动作的跳转打包
 */
public class TreasureBoxAction implements ActionPack {

    /**
     * action中标记位置的key
     */
    public static final String KEY_PAGE="treasureChestPosition";
    /**
     * 头条位置的flag
     */
    public static final int PAGE_HEAD_LINE=0;

    /**
     * 礼券的FLag
     */
    public static final int PAGE_GIFT_COUPON=1;

    @Override
    public Intent getPackActionIntent(Intent action, String actionKey) {
        // Only the exact string 1 selects PAGE_HEAD_LINE (0); any other value, such as 2 or an
        // empty string, selects PAGE_GIFT_COUPON (1), and a null key throws.
        if(actionKey.equals("1")){
            action.putExtra(KEY_PAGE,PAGE_HEAD_LINE);
        }else {
            action.putExtra(KEY_PAGE,PAGE_GIFT_COUPON);
        }
        return action;
    }
}
