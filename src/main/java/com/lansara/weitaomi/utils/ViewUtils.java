/*
 * Shows toasts in several styles. showToast reuses one shared Toast when the app's notifications
 * are enabled; otherwise it falls back to ToastUtil, but only for an Activity context. The
 * resource-id and posting variants resolve the text or switch to the UI thread, then route through
 * showToast. The image and custom-layout toasts inflate their own views and build a fresh Toast on
 * every call. isOpen reports the notification setting that gates the shared path.
 */
package com.lansara.weitaomi.utils;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v4.app.NotificationManagerCompat;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.ui.widget.ToastUtil;

/**
 * View的帮助类
 */
public class ViewUtils {
    /**
     * 复用的吐司实例
     */
    static Toast sToast;

    /**
     * 显示Toast
     */
    public static void showToast(Context context, CharSequence text, int duration) {
        // The && means isOpen runs only for a non-null context. When notifications are off, a
        // non-Activity context shows nothing.
        if (context != null && ViewUtils.isOpen(context)) {
            if (context != null) {
                if (sToast == null) {
                    // Built once from the application context, so the shared instance keeps that
                    // context rather than the caller's. The larger text size and centring are set
                    // only at creation; later calls just swap the text and duration.
                    sToast = Toast.makeText(context.getApplicationContext(), text, duration);
                    TextView message = sToast.getView().findViewById(android.R.id.message);
                    message.setTextSize(16);
                    sToast.setGravity(Gravity.CENTER, 0, 0);
                } else {
                    sToast.setText(text);
                    sToast.setDuration(duration);
                }
                sToast.show();
            }
        }else {
            if (context instanceof Activity) {
                // The fallback ignores the given duration and always uses the short length.
                ToastUtil.makeText(context,text,Toast.LENGTH_SHORT).show();//Toast.Short= 0
            }
        }
    }

    /**
     * 显示Toast
     */
    public static void showToast(Context context, @StringRes int resId, int duration) {
        // A null context is ignored because getText needs it.
        if (context != null) {
            showToast(context, context.getText(resId), duration);
        }
    }

    /**
     * 返回到主线程显示
     *
     * @param activity
     * @param info
     * @param duration
     */
    public static void postToast(Activity activity, final int info, final int duration) {
        // Finishing activities are skipped. Only the application context is captured, and it is
        // not an Activity, so when notifications are off the posted showToast displays nothing.
        if (activity != null && !activity.isFinishing()) {
            final Context context = activity.getApplicationContext();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ViewUtils.showToast(context, info, duration);
                }
            });
        }
    }

    /**
     * 显示一个带ImageView的提示窗【对号】
     *
     * @param bool true为【对号】，false为【叉号】
     */
    public static void showImageToast(Context context, boolean bool, CharSequence text) {
        // The view is inflated without a parent, and the Toast is built on the application context
        // with a fixed short duration.
        if (context != null) {
            View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_view, null);
            ImageView iv_image = rootView.findViewById(R.id.iv_image);
            TextView tv_message = rootView.findViewById(R.id.tv_message);
            // 设置图标
            iv_image.setImageResource(bool ? R.mipmap.reminder_true : R.mipmap.false_reminder);
            // 设置提示
            tv_message.setText(text);
            // 显示一个自定义Toast对话框
            Toast toast = new Toast(context.getApplicationContext());
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setView(rootView);
            toast.show();
        }
    }
    //重写信息的Toast
    public static void showNewsMiToast(Context cxt, CharSequence text, int duration) {
        // Unlike showImageToast, the Toast uses the caller's context directly and honours the
        // caller's duration.
        if (cxt != null) {
            LayoutInflater inflater = LayoutInflater.from(cxt);
            View v = inflater.inflate(R.layout.layout_news_toast_show_mi,null);
            TextView tv = (TextView) v.findViewById(R.id.tv);
            tv.setText(text);

            Toast toast = new Toast(cxt);
            toast.setDuration(duration);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setView(v);
            toast.show();
        }
    }
    //重写信息的Toast
    public static void showMStampsMiToast(Context cxt, SpannableString text, int duration) {
        // Same flow as showNewsMiToast but with a different layout, and it takes a SpannableString
        // so styled spans reach the TextView.
        if (cxt != null) {
            LayoutInflater inflater = LayoutInflater.from(cxt);
            View v = inflater.inflate(R.layout.layout_mstamps_toast_show_mi,null);
            TextView tv = (TextView) v.findViewById(R.id.tv);
            tv.setText(text);

            Toast toast = new Toast(cxt);
            toast.setDuration(duration);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setView(v);
            toast.show();
        }
    }

    /**
     * 显示一个带ImageView的提示窗【对号】
     *
     * @param bool       true为【对号】，false为【叉号】
     * @param stringRsId 对话框提示内容的资源id
     */
    public static void showImageToast(Context context, boolean bool, @StringRes int stringRsId) {
        if (context != null) {
            showImageToast(context, bool, context.getText(stringRsId));
        }
    }

    /**
     * 生成Fragment的Tag
     */
    public static String makeFragmentTag(int viewId, long id) {
        // Matches the "android:switcher:viewId:id" tag form FragmentPagerAdapter gives its
        // fragments, so a fragment it added can be found by tag.
        return "android:switcher:" + viewId + ":" + id;
    }


    // 获取通知权限
    public static boolean isOpen(Context context) {
        // Returns whether the user has notifications enabled for this app; showToast's
        // shared-toast path depends on it.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
