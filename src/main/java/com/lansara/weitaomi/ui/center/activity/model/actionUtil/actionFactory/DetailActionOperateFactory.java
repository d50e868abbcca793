/*
 * Maps a native flag to a new DetailActionOperate that fills an Intent for one native page:
 * register, taobaoke tab, activity messages, notifications, headlines tab, topic or topic group.
 * Unlike ActionOperateFactory it never returns null, because every unmatched flag falls back to
 * OtherActionForHandle. The flag is expected where Base05Result's nativeFlag applies, when the
 * action type is the native value.
 */
package com.lansara.weitaomi.ui.center.activity.model.actionUtil.actionFactory;

import com.lansara.weitaomi.ui.center.activity.model.actionUtil.ActionConstant;
import com.lansara.weitaomi.ui.center.activity.model.actionUtil.DetailActionOperate;
import com.lansara.weitaomi.ui.center.activity.model.actionUtil.actionModule.detailHandleAction.ActivityMessageActionHander;
import com.lansara.weitaomi.ui.center.activity.model.actionUtil.actionModule.detailHandleAction.MainRegisterActionForHandle;
import com.lansara.weitaomi.ui.center.activity.model.actionUtil.actionModule.detailHandleAction.NotificationMessageActionHandle;
import com.lansara.weitaomi.ui.center.activity.model.actionUtil.actionModule.detailHandleAction.OtherActionForHandle;
import com.lansara.weitaomi.ui.center.activity.model.actionUtil.actionModule.detailHandleAction.SuTouTiaoActionForHandle;
import com.lansara.weitaomi.ui.center.activity.model.actionUtil.actionModule.detailHandleAction.TaoBaoKeActionForHande;
import com.lansara.weitaomi.ui.center.activity.model.actionUtil.actionModule.detailHandleAction.TopicActionForHande;
import com.lansara.weitaomi.ui.center.activity.model.actionUtil.actionModule.detailHandleAction.TopicGroupActionForHandle;

/**
 * description  DetailActionOperateFactory
 */

public class DetailActionOperateFactory {
    /**
     * Creates a new handler on every call; nothing is cached, so handlers hold no state across
     * jumps.
     */
    public static DetailActionOperate getDetailActionOperate(String actionStatus) {
        DetailActionOperate operate = createDetailActionOperate(actionStatus);
        return operate;
    }

    public static DetailActionOperate createDetailActionOperate(String actionStatus) {
        DetailActionOperate operate = null;
        // A null flag throws NullPointerException before the default branch can run, so the
        // fallback covers only non-null unknown flags.
        switch (actionStatus) {
            // Each case matches an ActionConstant value exactly, including case, so
            // "main_register" matches but "Main_register" falls to the default.
            case ActionConstant.NATIVE_FLAG_REGISTER://注册
                operate = new MainRegisterActionForHandle();
                break;
            case ActionConstant.NATIVE_FLAG_TAOBAOKE://淘宝客tab
                operate = new TaoBaoKeActionForHande();
                break;
            case ActionConstant.NATIVE_FLAG_ACTI_MESSAGE://活动消息
                operate = new ActivityMessageActionHander();
                break;
            case ActionConstant.NATIVE_FLAG_NOTI_MESSAGE://通知公告
                operate = new NotificationMessageActionHandle();
                break;
            case ActionConstant.NATIVE_FLAG_SUTUTIAO://速头条tab
                operate = new SuTouTiaoActionForHandle();
                break;
            case ActionConstant.NATIVE_FLAG_TOPIC://	专题
                operate = new TopicActionForHande();
                break;
            case ActionConstant.NATIVE_FLAG_TOPIC_GROUP://	专题组图
                operate = new TopicGroupActionForHandle();
                break;
            // Any flag not listed above lands here. A new native page therefore needs its own case
            // and constant, or it is silently handled by OtherActionForHandle.
            default:
                operate = new OtherActionForHandle();
        }
        return operate;
    }
}
