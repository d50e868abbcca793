/*
 * Shows a full-screen dialog with one share button per bit set in the Builder's options mask and
 * reports the choice back through the Builder's callback. Each button's view id is its bit
 * position, which indexes ITEM_NAMES and ITEM_ICON, so onClick turns the id back into the option
 * code with 1 << id. Building the dialog also shows it; cancelling it reports OPTION_CANCELLED,
 * while a tap anywhere else just dismisses.
 */
package com.lansara.weitaomi.social.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.social.OptionsDailog;

public class WxOptionsDailog implements View.OnClickListener, DialogInterface.OnCancelListener {
    public static final int OPTION_CANCELLED = -1;

    /**
     * Option codes are bit flags whose bit position is the index into ITEM_NAMES and ITEM_ICON, so
     * the two arrays must keep the same length and order.
     */
    public static final int OPTION_SHARE_WEIXIN = 1 << 0;
    public static final int OPTION_SHARE_WXLINE = 1 << 1;
    public static final int OPTION_SHARE = OPTION_SHARE_WEIXIN | OPTION_SHARE_WXLINE;
    protected static final String[] ITEM_NAMES = new String[]{"微信", "朋友圈"};
    protected static final int[] ITEM_ICON = new int[]{R.drawable.icon_hot_option_share_weixin,
            R.drawable.icon_hot_option_share_wxline};
    protected ViewGroup container;
    ViewGroup textSize;
    protected Builder builder;
    protected Dialog dialog;


    public WxOptionsDailog() {
    }

    /**
     * The dialog must exist before createView, which registers the cancel listener on it.
     */
    public WxOptionsDailog(Builder builder, int themeResId) {
        this.builder = builder;
        dialog = new Dialog(builder.activity, themeResId);
        View v = createView();
        dialog.setContentView(v);
        dialog.show();
    }

    protected View createView() {
        View view = builder.activity.getLayoutInflater().inflate(R.layout.dialog_options_view_wx, null);
        view.setOnClickListener(this);
        container = (ViewGroup) view.findViewById(R.id.option_container);
        // Example: options 2 (WXLINE only) skips i = 0 since 2 & 1 is 0, and adds a single button
        // with id 1.
        for (int i = 0; i < ITEM_ICON.length; i++) {
            if ((builder.options & (1 << i)) != 0) {
                container.addView(createChildView(i, ITEM_ICON[i]));
            }
        }
        dialog.setOnCancelListener(this);
        return view;
    }

    private TextView createChildView(int index, int iconId) {
        TextView tv = new TextView(builder.activity);
        tv.setId(index);
        // An OPTION_CANCELLED index gets only the icon, with no label or styling.
        if (index != OPTION_CANCELLED) {
            tv.setText(ITEM_NAMES[index]);
            tv.setTextColor(0xFF333333);
            tv.setCompoundDrawablePadding((int) builder.activity.getResources().getDimension(R.dimen.y16));
            tv.setTextSize(builder.activity.getResources().getDimension(R.dimen.x12));
            tv.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        tv.setCompoundDrawablesWithIntrinsicBounds(0, iconId, 0, 0);
        tv.setOnClickListener(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Equal weights split the row width evenly among the added buttons.
        params.weight = 1.0f;
        params.gravity = Gravity.CENTER_VERTICAL;
        tv.setLayoutParams(params);
        return tv;
    }


    @Override
    public void onCancel(DialogInterface dialog) {
        builder.onOptionClicked(OPTION_CANCELLED, 0, null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only button ids report an option; other clicks, such as on the root view, close the
        // dialog silently.
        if (id >= 0 && id < ITEM_ICON.length) {
            int optionCode = 1 << v.getId();
            builder.onOptionClicked(optionCode, 0, null);
            dialog.dismiss();
        } else {
            dialog.dismiss();
        }
    }

    /**
     * Collects the activity, callback and options mask, starting with both share options enabled.
     */
    public static class Builder {
        public int options;
        public final Activity activity;
        final OptionsDailog.Callback callback;
        int textRscId;
        int iconRscId;
        boolean collected;

        public Builder(Activity activity, OptionsDailog.Callback callback) {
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

        public Builder setOptions(int options) {
            this.options = options;
            return this;
        }

        /**
         * ORs in a flag, so adding one already present changes nothing; setOptions replaces the
         * whole mask.
         */
        public Builder addOption(int option) {
            this.options |= option;
            return this;
        }


        public WxOptionsDailog create() {
            return new WxOptionsDailog(this, R.style.Dialog_Fullscreen);
        }

        /**
         * The dialog always passes value 0 and null text here.
         */
        public void onOptionClicked(int option, int value, String text) {
            callback.onOptionsClicked(activity, option, value, text);
        }
    }


}
