/*
 * Maps an action type to a new ActionOperate: native page, inside web or outside web, using the
 * three ActionConstant status values. There is no default branch, so any other value returns null.
 */
package com.lansara.weitaomi.ui.center.activity.model.actionUtil.actionFactory;

import com.lansara.weitaomi.ui.center.activity.model.actionUtil.ActionConstant;
import com.lansara.weitaomi.ui.center.activity.model.actionUtil.ActionOperate;
import com.lansara.weitaomi.ui.center.activity.model.actionUtil.actionModule.InsideNetHandleAction;
import com.lansara.weitaomi.ui.center.activity.model.actionUtil.actionModule.NativeHandleAction;
import com.lansara.weitaomi.ui.center.activity.model.actionUtil.actionModule.OutsideNetHandleAction;

/**
 * description  ActionOperateFactory
 */

public class ActionOperateFactory {
    /**
     * Creates a new handler on every call; nothing is cached or shared between calls.
     */
    public static ActionOperate getActionOperate(String actionStatus) {
        ActionOperate operate = createActionOperate(actionStatus);
        return operate;
    }

    public static ActionOperate createActionOperate(String actionStatus) {
        ActionOperate operate = null;
        // A null actionStatus throws NullPointerException here, so callers must check for null
        // first, as SkipWithActionUtils does.
        switch (actionStatus) {
            case ActionConstant.ACTION_STATUS_NATIVE://本地页面跳转
                operate = new NativeHandleAction();
                break;
            case ActionConstant.ACTION_STATUS_NET_IN_SIDE://网络内部
                operate = new InsideNetHandleAction();
                break;
            case ActionConstant.ACTION_STATUS_NET_OUT_SIDE://网络外部
                operate = new OutsideNetHandleAction();
                break;
        }
        return operate;
    }
}
