/*
 * A variant of the options dialog, pinned top-centre, that stacks a caller-supplied preview view
 * above a row of share icons and a close button. The inherited constructor calls the overridden
 * createView, so this layout is built and shown before this class's constructor sets the gravity.
 * Only the four share bits are checked, so copy options in the mask are ignored. Tapping an icon
 * reports its option bit. The close button, or any view with an id outside 0 to 3, reports
 * OPTION_CANCELLED.
 */
package com.lansara.weitaomi.social;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansara.weitaomi.R;

public class PreviewDialog extends OptionsDailog {

    public static class Builder extends OptionsDailog.Builder {
        public Builder(Activity activity, Callback callback) {
            super(activity, callback);
        }

        /**
         * createView adds this view to the layout. It must be set before create() and must not
         * already have a parent.
         */
        View parentBgView;

        public Builder setParentBgView(View view) {
            this.parentBgView = view;
            return this;
        }

        @Override
        public PreviewDialog create() {
            // Uses the dialog theme instead of the base class's full-screen style.
            return new PreviewDialog(this, R.style.Theme_Dialog);
        }
    }

    protected PreviewDialog(Builder builder, int themeId) {
        super(builder, themeId);
        // Runs after the super constructor has already shown the dialog.
        this.dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
    }

    @Override
    protected View createView() {
        int padding = 0;
        // The cast holds because this class's constructor accepts only PreviewDialog.Builder.
        Builder realBuilder = (Builder) this.builder;
        LinearLayout layout = new LinearLayout(builder.activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        padding = (int) builder.activity.getResources().getDimension(R.dimen.y27);
        layout.setPadding(0, padding, 0, 0);
        layout.setLayoutParams(new LinearLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(realBuilder.parentBgView);
        LayoutInflater inflater = builder.activity.getLayoutInflater();
        View bottomView = inflater.inflate(R.layout.dialog_options_bottom, null);
        LinearLayout layoutContainer = (LinearLayout) bottomView.findViewById(R.id.container_view);
        LinearLayout layoutContainer2 = (LinearLayout) bottomView.findViewById(R.id.container_view2);
        layout.addView(bottomView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Iterating only four icons limits the row to bits 0 to 3, the share targets.
        for (int i = 0; i < ITEM_ICONS_SMALL.length; i++) {
            if ((builder.options & (1 << i)) == 0)
                continue;
            layoutContainer.addView(createChildView(i, ITEM_ICONS_SMALL[i]));
        }
        // Id -1 sends the close button to the cancel branch of onClick; it gets no text.
        layoutContainer2.addView(createChildView(-1, R.drawable.bg_hot_share_close));
        return layout;
    }

    private TextView createChildView(int id, int icon) {
        TextView view = new TextView(builder.activity);
        view.setId(id);
        // Skips text for id -1, because ITEM_NAMES[-1] would throw.
        if (id != -1) {
            view.setText(ITEM_NAMES[id]);
            view.setTextColor(0xffe2e2e2);
            view.setCompoundDrawablePadding((int) builder.activity.getResources().getDimension(R.dimen.y16));
            view.setTextSize(builder.activity.getResources().getDimension(R.dimen.x12));
            view.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        view.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        view.setOnClickListener(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Equal weights spread the icons evenly across the row.
        params.weight = 1;
        view.setLayoutParams(params);
        return view;
    }

    //分享图标
    private static final int[] ITEM_ICONS_SMALL = {
            R.drawable.icon_hot_option_share_weixin,
            R.drawable.icon_hot_option_share_wxline,
            R.drawable.icon_hot_option_share_qq,
            R.drawable.icon_hot_option_share_qzone,
    };


    @Override
    public void onClick(View v) {
        if (v.getId() >= 0 && v.getId() < ITEM_ICONS_SMALL.length) {
            int option = 1 << v.getId();
            builder.onOptionClicked(option, 0, null);
            dialog.dismiss();
        } else {
            // Unlike the base class, leaving through the close button notifies the callback with
            // OPTION_CANCELLED.
            builder.onOptionClicked(OPTION_CANCELLED, 0, null);
            dialog.dismiss();
        }
    }
}
