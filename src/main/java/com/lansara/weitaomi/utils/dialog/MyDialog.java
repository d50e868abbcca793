/*
 * Builds a styled dialog from one inflated layout. Callers chain setters on Builder to record the
 * title, the message or a custom view, the button texts with their listeners, and the text colors,
 * sizes and alignment. create() then inflates the layout, fills or hides each section according to
 * what was set, and wires the button rows to the listeners. Settings take effect only through
 * create(), so changing the builder afterwards leaves an already built dialog untouched. The
 * dialog also carries a map slot that callers can attach and read back.
 */
package com.lansara.weitaomi.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansara.weitaomi.R;

import java.util.Map;

/**
 * Dialog carrying an optional caller-owned map; the Builder is the way to get a populated
 * instance, since the themed constructor is private.
 */
public class MyDialog extends Dialog {
    /**
     * Holds whatever the caller passes to setMap, stored by reference; it is null until set and is
     * never read by the dialog itself.
     */
    private Map<String, Object> map;

    /**
     * Theme id 0 makes the platform Dialog use its default theme, and the result has no layout of
     * its own.
     */
    public MyDialog(Context context) {
        this(context, 0);
    }

    /**
     * Private, so only this class and its Builder can choose the theme; create() passes
     * R.style.Dialog.
     */
    private MyDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public Map<String, Object> getMap() {
        return map;
    }

    public void setMap(Map<String, Object> map) {
        this.map = map;
    }

    public void setContentText(String message) {
    }

    /**
     * Accumulates settings in fields; every setter except setContentSpanBuilder returns this so
     * calls can be chained.
     */
    public static class Builder {
        private Context context;
        private String message;
        private String title;
        private String positiveButtonText;
        private String negativeButtonText;
        private View contentView;
        private TextView positiveButtonView;
        private TextView negativeButtonView;
        private TextView tv_message;
        private TextView tv_title;
        private MyDialog myDialog;
        private DialogInterface.OnClickListener
                positiveButtonClickListener,
                negativeButtonClickListener;
        /**
         * Colors are ARGB ints; the defaults are opaque black for content and title and opaque
         * blue for both buttons.
         */
        private int contentTextColor = 0xff000000;
        private int titleTextColor = 0xff000000;
        private int buttonTextColor = 0xff0000ff;
        /**
         * Sizes go to TextView.setTextSize(float), which reads them as scaled pixels.
         */
        private int contentTextSize = 15;
        private int titleTextSize = 15;
        private int buttonTextSize = 15;
        /**
         * Gravity applied only to a plain message TextView, not to a span builder or a custom
         * view.
         */
        private int aligning = Gravity.START | Gravity.CENTER_VERTICAL;
        /**
         * Styled content used only when neither a message nor a content view is set; it is shown
         * without the content color, size or gravity settings.
         */
        private SpannableStringBuilder contentSpanBuilder;

        public Builder(Context context) {
            this.context = context;
        }


        /**
         * Returns void, unlike the other setters, so it must be called as its own statement rather
         * than inside a chain.
         */
        public void setContentSpanBuilder(SpannableStringBuilder spanBuilder) {
            this.contentSpanBuilder = spanBuilder;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Resource overloads resolve the text at once through the builder's context rather than at
         * create() time.
         */
        public Builder setMessage(int message) {
            this.message = (String) context.getText(message);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        /**
         * Custom view for the content area; create() ignores it whenever a message is set, because
         * the message branch is checked first.
         */
        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public Builder setContentTextColor(int contentTextColor) {
            this.contentTextColor = contentTextColor;
            return this;
        }

        public Builder setTitleTextColor(int titleTextColor) {
            this.titleTextColor = titleTextColor;
            return this;
        }

        /**
         * Text and listener are kept together: a non-null text with a null listener shows a button
         * that does nothing when tapped, while a null text hides the button entirely.
         */
        public Builder setPositiveButton(String positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(int positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = (String) context.getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = (String) context.getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setContentTextSize(int contentTextSize) {
            this.contentTextSize = contentTextSize;
            return this;
        }

        public Builder setTitleTextSize(int titleTextSize) {
            this.titleTextSize = titleTextSize;
            return this;
        }

        public Builder setButtonTextSize(int buttonTextSize) {
            this.buttonTextSize = buttonTextSize;
            return this;
        }

        public Builder setButtonTextColor(int buttonTextColor) {
            this.buttonTextColor = buttonTextColor;
            return this;
        }

        public Builder setContentAligning(int aligning) {
            this.aligning = aligning;
            return this;
        }

        /**
         * Each call inflates a fresh layout and builds a new dialog, so one builder can produce
         * several dialogs; the view fields are overwritten with the newest dialog's views.
         */
        public MyDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final MyDialog dialog = new MyDialog(context, R.style.Dialog);
            // Inflated with a null root, so the root's own layout params are dropped and the
            // params passed to addContentView apply instead.
            View layout = inflater.inflate(R.layout.dialog_normal_layout, null);
            View parting_line = layout.findViewById(R.id.parting_line); // 按钮旁边分隔线
            // Attaches the layout full width and only as tall as its content.
            dialog.addContentView(layout, new WindowManager.LayoutParams
                    (WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
            // A null or empty title removes the title row and the line under it with GONE, so they
            // take no space.
            if ("".equals(title) || title == null) {
                layout.findViewById(R.id.rl_title).setVisibility(View.GONE);
                layout.findViewById(R.id.line1).setVisibility(View.GONE);
            } else {
                tv_title = (TextView) layout.findViewById(R.id.title);
                tv_title.setText(title);
                tv_title.setTextColor(titleTextColor);
                tv_title.setTextSize(titleTextSize);
            }

            // set the confirm layout
            if (positiveButtonText != null) {
                positiveButtonView = (TextView) layout.findViewById(R.id.positiveButton);
                positiveButtonView.setText(positiveButtonText);
                positiveButtonView.setTextSize(buttonTextSize);
                positiveButtonView.setTextColor(buttonTextColor);
                // The listener is set on the surrounding row, so a tap anywhere in the row counts;
                // it receives the dialog and BUTTON_POSITIVE, and nothing here dismisses the
                // dialog, so the listener must do that if needed.
                if (positiveButtonClickListener != null) {
                    layout.findViewById(R.id.rl_positiveButton).setOnClickListener(
                            new View.OnClickListener() {
                                public void onClick(View v) {
                                    positiveButtonClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                // Missing positive text hides the row and the separator between the buttons; the
                // negative branch does the same, so the separator shows only when both buttons
                // exist.
                layout.findViewById(R.id.rl_positiveButton).setVisibility(View.GONE);
                parting_line.setVisibility(View.GONE);
            }
            // set the cancel layout
            if (negativeButtonText != null) {
                negativeButtonView = (TextView) layout.findViewById(R.id.negativeButton);
                negativeButtonView.setText(negativeButtonText);
                negativeButtonView.setTextSize(buttonTextSize);
                negativeButtonView.setTextColor(buttonTextColor);
                // Same wiring as the positive row, reporting BUTTON_NEGATIVE to the listener.
                if (negativeButtonClickListener != null) {
                    layout.findViewById(R.id.rl_negativeButton).setOnClickListener(
                            new View.OnClickListener() {
                                public void onClick(View v) {
                                    negativeButtonClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else {
                layout.findViewById(R.id.rl_negativeButton).setVisibility(
                        View.GONE);
                parting_line.setVisibility(View.GONE);
            }
            // set the content message
            if (message != null) {
                // A plain message wins over any content view or span builder, and only this path
                // applies the content gravity, color and size.
                tv_message = (TextView) layout.findViewById(R.id.message);
                tv_message.setGravity(aligning);
                tv_message.setText(message);
                tv_message.setTextColor(contentTextColor);
                tv_message.setTextSize(contentTextSize);
            } else {
                // Without a message, the custom view replaces everything in the content container
                // and fills it in both directions.
                if (contentView != null) {
                    ((LinearLayout) layout.findViewById(R.id.content))
                            .removeAllViews();
                    ((LinearLayout) layout.findViewById(R.id.content))
                            .addView(contentView,
                                    new WindowManager.LayoutParams(
                                            WindowManager.LayoutParams.MATCH_PARENT,
                                            WindowManager.LayoutParams.MATCH_PARENT));
                } else if (contentSpanBuilder != null) {
                    // Reached only when no message or view was set; with none of the three, the
                    // message TextView keeps whatever text the layout defines.
                    tv_message = (TextView) layout.findViewById(R.id.message);
                    tv_message.setText(contentSpanBuilder);
                }
            }
            // With no button text at all, the whole button bar and the line above it are hidden,
            // leaving only the title and content.
            if (negativeButtonText == null && positiveButtonText == null) {
                layout.findViewById(R.id.line).setVisibility(View.GONE);
                layout.findViewById(R.id.ll_button).setVisibility(View.GONE);
            }
            dialog.setContentView(layout);
            return dialog;
        }

    }
}
