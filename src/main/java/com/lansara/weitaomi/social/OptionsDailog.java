/*
 * Shows a full-screen dialog of share and copy buttons chosen by a bit mask, and reports the
 * tapped option or a cancel to the Builder's Callback. Builder collects the activity, callback and
 * mask, and create() builds the dialog. The constructor inflates the view through createView and
 * shows the dialog at once. Each option constant is a single bit whose index is also its position
 * in ITEM_NAMES and ITEM_ICON and its button's view id, so onClick turns the id back into the
 * option bit. Buttons fill the ITEM_LAYOUTS slots in the order of the enabled options and slide up
 * from below the screen.
 */
package com.lansara.weitaomi.social;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import com.lansara.weitaomi.R;

/**
 * 分享及复制选项对话框
 */
public class OptionsDailog implements View.OnClickListener, DialogInterface.OnCancelListener {
    /* share options */
    public static final int OPTION_CANCELLED = -1;
    /**
     * The bit index matches the array position used in createView. For example, OPTION_SHARE_QQ =
     * 1 << 2 = 4 sits at index 2, which is "QQ".
     */
    public static final int OPTION_SHARE_WEIXIN = 1 << 0;
    public static final int OPTION_SHARE_WXLINE = 1 << 1;
    public static final int OPTION_SHARE_QQ = 1 << 2;
    public static final int OPTION_SHARE_QZONE = 1 << 3;

    /**
     * Evaluates to 15 (bits 0 to 3), so a new Builder shows only the four share targets.
     */
    public static final int OPTION_SHARE = OPTION_SHARE_WEIXIN |
            OPTION_SHARE_WXLINE |
            OPTION_SHARE_QQ |
            OPTION_SHARE_QZONE;

    /* copy taobao link option */
    public static final int OPTION_COPY_TAOBAO_LINK = 1 << 4;

    /* copy link options */
    public static final int OPTION_COPY_LINK = 1 << 5;
    /**
     * 1 << 6 = 64 is the highest bit createView checks, because its loop runs over the seven
     * ITEM_LAYOUTS entries.
     */
    public static final int OPTION_COPY_LINK_PROMOTE = 1 << 6;

    /*主要的监听回调包括左右分享到对应的平台和复制淘口令等*/
    public static interface Callback {
        /**
         * When fired by this dialog or PreviewDialog, method is 0 and desc is null. option is
         * either a single option bit or OPTION_CANCELLED.
         */
        public void onOptionsClicked(Activity context, int option, int method, String desc);
    }

    public static class Builder {
        public final Activity activity;
        public int options;
        int iconRscId;
        int textRscId;
        boolean collected;
        final Callback callback;

        public Builder(Activity activity, Callback callback) {
            this.activity = activity;
            this.callback = callback;
            this.options = OPTION_SHARE;
        }

        public Builder setPromptText(int textRscId) {
            this.textRscId = textRscId;
            return this;
        }

        public Builder setPromptIcon(int iconRscId) {
            this.iconRscId = iconRscId;
            return this;
        }

        /**
         * Replaces the whole mask, including the default share bits. addOption instead ORs a bit
         * in, so adding a bit that is already set changes nothing.
         */
        public Builder setOptions(int options) {
            this.options = options;
            return this;
        }

        public Builder addOption(int option) {
            this.options = this.options | option;
            return this;
        }

        /**
         * Creating the dialog also shows it, because the constructor calls show().
         */
        public OptionsDailog create() {
            return new OptionsDailog(this, R.style.Dialog_Fullscreen);
        }

        public void onOptionClicked(int option, int method, String desc) {
            callback.onOptionsClicked(activity, option, method, desc);
        }
    }

    protected Builder builder;
    protected Dialog dialog;

    public OptionsDailog() {}

    public OptionsDailog(Builder builder, int themeId) {
        this.builder = builder;
        // dialog must be assigned before createView runs, because createView registers the cancel
        // listener on it.
        this.dialog = new Dialog(builder.activity, themeId);
        this.dialog.setContentView(createView());
        this.dialog.show();
    }

    /**
     * Order must follow the option bit indices, because createView indexes this array with the bit
     * position i.
     */
    protected static final String[] ITEM_NAMES = {
            "微信",
            "朋友圈",
            "QQ",
            "QQ空间",
            "复制淘口令",
            "复制链接",//复制地址
            "复制推广链接",//复制地址
    };

    protected static final int[] ITEM_ICON = {
            R.drawable.icon_option_share_weixin,
            R.drawable.icon_option_share_wxline,
            R.drawable.icon_option_share_qq,
            R.drawable.icon_option_share_qzone,
            R.drawable.icon_option_copy_taobao_link,
            R.drawable.icon_option_copy_link,
            R.drawable.icon_option_copy_link,
    };

    /**
     * Holds x and y dimension resources for up to seven slots in a three-column grid. It is
     * indexed by the count of buttons shown so far, not by option bit. With WEIXIN|QQ, the QQ
     * button takes the second slot (x459, y72).
     */
    protected static final int[][] ITEM_LAYOUTS = {
            /* line 1 */
            {R.dimen.x90, R.dimen.y72},
            {R.dimen.x459, R.dimen.y72},
            {R.dimen.x828, R.dimen.y72},
            /* line 2 */
            {R.dimen.x90, R.dimen.y357},
            {R.dimen.x459, R.dimen.y357},
            {R.dimen.x828, R.dimen.y357},
            /* line 3 */
            {R.dimen.x90, R.dimen.y642},
    };

    ViewGroup textSize;
    protected ViewGroup container;

    protected View createView() {
        LayoutInflater inflater = builder.activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_options_view, null);
        // A tap on the backdrop reaches onClick. Unless its id is in 0 to 6, it only dismisses the
        // dialog, and dismiss does not fire the cancel listener.
        view.setOnClickListener(this);
        container = (ViewGroup) view.findViewById(R.id.option_container);
        Resources resources = builder.activity.getResources();
        int displayHeight = resources.getDisplayMetrics().heightPixels;
        int index = 0;
        for (int i = 0; i < ITEM_LAYOUTS.length; i++) {
            // Option bits above 6 are never checked, so they show nothing.
            if ((builder.options & (1 << i)) == 0)
                continue;
            TextView view2 = (TextView) inflater.inflate(R.layout.dialog_option_item, container, false);
            // The bit index becomes the view id, which onClick uses to rebuild the option bit.
            view2.setId(i);
            view2.setText(ITEM_NAMES[i]);
            view2.setCompoundDrawablesWithIntrinsicBounds(0, ITEM_ICON[i], 0, 0);
            // Position comes from index (buttons placed so far), not from i, so the enabled
            // options pack into consecutive slots.
            view2.setX(resources.getDimension(ITEM_LAYOUTS[index][0]));
            float y = resources.getDimension(ITEM_LAYOUTS[index][1]);
            // 从屏幕下方弹入到目标位置
            view2.setY(displayHeight + y);
            view2.setOnClickListener(this);
            container.addView(view2, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ObjectAnimator anime = ObjectAnimator.ofFloat(view2, View.Y, view2.getY(), y);
            anime.setDuration(500);
            // Staggers the buttons by 50 ms each; the third button shown starts after 100 ms.
            anime.setStartDelay(index * 50);
            // A tension of 1 makes each button pass its target slightly before settling.
            anime.setInterpolator(new OvershootInterpolator(1));
            anime.start();
            index++;
        }
        // Back presses and other cancels then reach onCancel, which reports OPTION_CANCELLED.
        dialog.setOnCancelListener(this);
        return view;
    }

    /*取消时回调默认顶上方法*/
    @Override
    public void onCancel(DialogInterface dialog) {
        builder.onOptionClicked(OPTION_CANCELLED, 0, null);
    }

    /*点击分享中的时回调默认顶上方法*/
    @Override
    public void onClick(View v) {
        // Only ids 0 to 6, set in createView, map to options. Any other id just closes the dialog.
        if (v.getId() >= 0 && v.getId() < ITEM_LAYOUTS.length) {
            // For example, id 3 gives 1 << 3 = 8, which is OPTION_SHARE_QZONE.
            int option = 1 << v.getId();
            builder.onOptionClicked(option, 0, null);
            dialog.dismiss();
        } else
            dialog.dismiss();
    }
}
