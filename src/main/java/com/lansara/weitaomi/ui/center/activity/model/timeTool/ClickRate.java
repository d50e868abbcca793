/*
 * Throttles clicks with one static timestamp shared by all callers, so a click anywhere counts
 * against the 3000 ms window.
 */
package com.lansara.weitaomi.ui.center.activity.model.timeTool;

import android.widget.Toast;

import com.lansara.weitaomi.app.TaoMeeApplication;
import com.lansara.weitaomi.utils.ViewUtils;

/*
* 点击事件的频率限制
*
*/
public class ClickRate {
    private static long lastClickTime;//上次点击时间

    //判断是否快速点击，过快时提示并返回false
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 3000) {
            ViewUtils.showToast(TaoMeeApplication.getContext(), "不能频繁点击,请稍候", Toast.LENGTH_SHORT);
            return false;
        }
        // Only accepted clicks move the timestamp, so the window runs from the last accepted
        // click, not the last attempt.
        lastClickTime = time;
        return true;
    }
}
