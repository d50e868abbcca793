/*
 * Maps an action key to the ActionPack that adds that action's extras to an Intent: treasure_box
 * gets TreasureBoxAction, im_qq gets SkipQQPack, and any other key gets OtherActionPack.
 */
package com.lansara.weitaomi.ui.center.activity.model.actionUtil.actionPack;

import com.lansara.weitaomi.ui.center.activity.model.actionUtil.actionPack.specificPack.OtherActionPack;
import com.lansara.weitaomi.ui.center.activity.model.actionUtil.actionPack.specificPack.SkipQQPack;
import com.lansara.weitaomi.ui.center.activity.model.actionUtil.actionPack.specificPack.TreasureBoxAction;

/**
 * desc:获取对应跳转方式的生产工厂
 */
public class ActionPackFactory {

    public static ActionPack createActionPack(String actionKey) {
        ActionPack actionPack;
        // A new pack is built on every call, and a null key throws NullPointerException from the
        // string switch.
        switch (actionKey){
            case "treasure_box":      //头条/礼券
                actionPack=new TreasureBoxAction();
                break;
            case "im_qq":       //跳转qq
                actionPack=new SkipQQPack();
                break;
            default:    //不需要携带参数的
                actionPack=new OtherActionPack();
                break;
        }
        return actionPack;
    }

}
