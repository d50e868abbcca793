/*
 * Builds and shows the app's dialogs from static helpers: text prompts with confirm and cancel
 * buttons, timed reward and coin animations, an editable text dialog, and one-time guide overlays.
 * Most methods inflate a layout and wrap it in a Dialog themed with R.style.Theme_Dialog or
 * R.style.Dialog_Fullscreen. They then make the calling Activity its owner, wire buttons to
 * dismiss it, show it and return it so the caller keeps a handle. Animated dialogs close
 * themselves from an animator end callback or a Handler delay, so the methods need a thread with a
 * Looper, normally the main thread. The guide helpers check and set flags in GlobalValues and
 * record the shown state through NewsConfig, so a guide is skipped once its flag is set.
 */
package com.lansara.weitaomi.utils.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.ui.center.activity.StepActivity;
import com.lansara.weitaomi.ui.center.activity.fragment.JPushDialogFragment;
import com.lansara.weitaomi.ui.center.activity.punchcard.RedPacketDialogFragment;
import com.lansara.weitaomi.utils.config.GlobalValues;
import com.lansara.weitaomi.utils.config.NewsConfig;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.nineoldandroids.animation.ValueAnimator;

public class DialogUtils {

    /**
     * Only delegates to JPushDialogFragment.newInstance and returns the fragment; nothing here
     * displays it, so the caller has to show it through a FragmentManager.
     */
    public static JPushDialogFragment showJPushDialog(String title, String content){
        return JPushDialogFragment.newInstance(title, content);
    }


    /**
     * Two-button prompt: title goes into next_prompt and promp is parsed as HTML into prompt. Both
     * buttons dismiss the dialog. Only the positive one then calls posListener with
     * BUTTON_POSITIVE, and a null listener just closes the dialog. The negative button reports
     * nothing back.
     */
    public static Dialog showBaseDialog(Activity activity, String title, String promp,
                                        String posText, String negText,
                                        final DialogInterface.OnClickListener posListener) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.custom_dialog, null);
        final Dialog dialog = new Dialog(activity, R.style.Theme_Dialog);
        TextView text_prompt = (TextView) view.findViewById(R.id.prompt);
        // Html.fromHtml lets callers pass markup such as line breaks or font tags to style parts
        // of the prompt; showTiDialog sets the same text raw instead.
        text_prompt.setText(Html.fromHtml(promp));
        TextView posButton = (TextView) view.findViewById(R.id.button_positive);
        TextView negButton = (TextView) view.findViewById(R.id.button_negative);
        TextView text_next_prompt = (TextView) view.findViewById(R.id.next_prompt);

        dialog.setContentView(view);
        // Setting the owner lets getOwnerActivity() on the returned dialog give back the calling
        // Activity.
        dialog.setOwnerActivity(activity);
        posButton.setText(posText);
        negButton.setText(negText);
        text_next_prompt.setText(title);
        posButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs before the callback, so posListener receives a dialog that is
                // already closing and can open another one without this one still on screen.
                dialog.dismiss();
                if (posListener != null) {
                    posListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            }
        });
        negButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
        // Called after show(); it only stops taps outside the window from closing the dialog,
        // while the buttons still dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Same flow as showBaseDialog but inflates custom_inform_dialog, so the look comes from that
     * layout while the view ids, HTML prompt and button behaviour stay the same.
     */
    public static Dialog showInformDialog(Activity activity, String title, String promp,
                                        String posText, String negText,
                                        final DialogInterface.OnClickListener posListener) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.custom_inform_dialog, null);
        final Dialog dialog = new Dialog(activity, R.style.Theme_Dialog);
        TextView text_prompt = (TextView) view.findViewById(R.id.prompt);
        text_prompt.setText(Html.fromHtml(promp));
        TextView posButton = (TextView) view.findViewById(R.id.button_positive);
        TextView negButton = (TextView) view.findViewById(R.id.button_negative);
        TextView text_next_prompt = (TextView) view.findViewById(R.id.next_prompt);

        dialog.setContentView(view);
        dialog.setOwnerActivity(activity);
        posButton.setText(posText);
        negButton.setText(negText);
        text_next_prompt.setText(title);
        posButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (posListener != null) {
                    posListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            }
        });
        negButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Same layout and buttons as showBaseDialog, but promp is set as plain text, so any tags in it
     * appear literally instead of being rendered.
     */
    public static Dialog showTiDialog(Activity activity, String title, String promp,
                                      String posText, String negText,
                                      final DialogInterface.OnClickListener posListener) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.custom_dialog, null);
        final Dialog dialog = new Dialog(activity, R.style.Theme_Dialog);
        TextView text_prompt = (TextView) view.findViewById(R.id.prompt);
        text_prompt.setText(promp);
        TextView posButton = (TextView) view.findViewById(R.id.button_positive);
        TextView negButton = (TextView) view.findViewById(R.id.button_negative);
        TextView text_next_prompt = (TextView) view.findViewById(R.id.next_prompt);

        dialog.setContentView(view);
        dialog.setOwnerActivity(activity);
        posButton.setText(posText);
        negButton.setText(negText);
        text_next_prompt.setText(title);
        posButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (posListener != null) {
                    posListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            }
        });
        negButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Single-button notice on custom_four_dialog with an HTML prompt and no title. The button only
     * dismisses, and the outside-touch setting is left at the dialog default.
     */
    public static Dialog show04Dialog(Activity activity, String promp,
                                        String negText) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.custom_four_dialog, null);
        final Dialog dialog = new Dialog(activity, R.style.Theme_Dialog);
        TextView text_prompt = (TextView) view.findViewById(R.id.prompt);
        text_prompt.setText(Html.fromHtml(promp));
        TextView negButton = (TextView) view.findViewById(R.id.button_negative);

        dialog.setContentView(view);
        dialog.setOwnerActivity(activity);
        negButton.setText(negText);

        negButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }

    /**
     * Single-button notice on custom_hx_dialog with a plain-text title and prompt. No callback is
     * offered, so a caller that needs to know about closing must add its own listener to the
     * returned Dialog.
     */
    public static Dialog showHDialog(Activity activity, String title, String promp,
                                      String negText) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.custom_hx_dialog, null);
        final Dialog dialog = new Dialog(activity, R.style.Theme_Dialog);
        TextView text_next_prompt = (TextView) view.findViewById(R.id.next_prompt);
        text_next_prompt.setText(title);
        TextView text_prompt = (TextView) view.findViewById(R.id.prompt);
        text_prompt.setText(promp);
        TextView negButton = (TextView) view.findViewById(R.id.button_negative);

        dialog.setContentView(view);
        dialog.setOwnerActivity(activity);
        negButton.setText(negText);

        negButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }

    /**
     * Full-screen coin reward animation driven by several independent timers. At 0 ms the box
     * frame animation, the 2000 ms shine fade-and-rotate and the dialog all start, and at 700 ms
     * the gold frame animation starts. When the gold frames end plus 200 ms, the gold view hides
     * and two 70 ms translate steps move the coin images down. The dialog is dismissed only when
     * the box sequence ends, so the box frame total decides how long the whole effect is visible.
     */
    public static Dialog showMIBIAnimation(Activity activity) {
        // Handler created here binds to the calling thread's Looper and runs only the 700 ms
        // delayed start of the gold animation.
        final Handler mHandler = new Handler();
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.dialog_news_mibi, null);
        final Dialog dialog = new Dialog(activity, R.style.Dialog_Fullscreen);
        dialog.setContentView(view);
        dialog.setOwnerActivity(activity);

        final ImageView shine = (ImageView) view.findViewById(R.id.shine);
        ImageView box = (ImageView) view.findViewById(R.id.img_detail_box_logo);
        final ImageView gold = (ImageView) view.findViewById(R.id.img_detail_gold_logo);
        final ImageView goldTraslate = (ImageView) view.findViewById(R.id.img_detail_gold_traslate);
        final ImageView goldTraslate2 = (ImageView) view.findViewById(R.id.img_detail_gold_traslate2);

        // box must already hold an AnimationDrawable from the layout, since loadAnimation casts
        // its drawable; once the box frames plus 200 ms have elapsed the dialog closes.
        loadAnimation(box, new OnFrameAnimationListener() {
            @Override
            public void onEnd() {
                mHandler.removeCallbacks(null);
                dialog.dismiss();
            }
        });
        // Assigning the gold frame drawable here, before the delayed loadAnimation call reads
        // gold.getDrawable(), is what gives that cast an AnimationDrawable.
        gold.setImageResource(R.drawable.detail_mibi_gold_anim);
        shine.setImageResource(R.mipmap.reward_shine);
        // Shine goes from fully opaque to transparent while turning 100 degrees, both over 2000 ms
        // with the default interpolator.
        ObjectAnimator shineAnimator = ObjectAnimator.ofPropertyValuesHolder(shine,
                PropertyValuesHolder.ofFloat("alpha", 1f, 0.f),
                PropertyValuesHolder.ofFloat("rotation", 0f, 100f));
        shineAnimator.setDuration(2000);

        // TranslateAnimation arguments are fromX, toX, fromY, toY in pixels, so this step moves
        // goldTraslate2 from 40 down to 116 px. firstTranslate below moves goldTraslate from 0 to
        // 40 px, so the two steps meet at 40 px.
        final TranslateAnimation secondTranslate = new TranslateAnimation(0, 0, 40, 116);
        secondTranslate.setDuration(70);
        final TranslateAnimation firstTranslate = new TranslateAnimation(0, 0, 0, 40);
        firstTranslate.setDuration(70);
        firstTranslate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hand-off between the two coin images: the first one vanishes at 40 px and the
                // second continues from the same offset with a different bitmap.
                goldTraslate.setVisibility(View.GONE);
                goldTraslate2.setImageResource(R.mipmap.news_mibi_gold_seven);
                goldTraslate2.setAnimation(secondTranslate);
                secondTranslate.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        secondTranslate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // After the last step the second coin is hidden, leaving only the box and shine
                // until the box sequence closes the dialog.
                goldTraslate2.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // The 700 ms delay starts the gold frames while the box is already playing; with a gold
        // animation of 10 frames of 50 ms, the gold hides and the coin drop begins at 700 + 500 +
        // 200 = 1400 ms.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAnimation(gold, new OnFrameAnimationListener() {
                    @Override
                    public void onEnd() {
                        gold.setVisibility(View.GONE);
                        goldTraslate.setImageResource(R.mipmap.news_mibi_gold_six);
                        goldTraslate.setAnimation(firstTranslate);
                        firstTranslate.start();
                    }
                });
            }
        }, 700);
        shineAnimator.start();
        dialog.show();
        return dialog;
    }

    /**
     * Starts the frame animation on box and reports its end by timer rather than by a drawable
     * callback. The duration is the sum of each frame's getDuration(i), and onEnd is posted 200 ms
     * after that, so 8 frames of 100 ms fire the listener at 1000 ms. The drawable must be an
     * AnimationDrawable or the cast throws ClassCastException, and listener must be non-null
     * because it is called without a check.
     */
    public static void loadAnimation(ImageView box, final OnFrameAnimationListener listener) {
        final Handler mHandler = new Handler();
        AnimationDrawable animationDrawable = (AnimationDrawable) box.getDrawable();
        animationDrawable.start();
        int totalDuration = 0;//毫秒
        int iDuration = 0;
        // One pass over the frames. If the drawable loops, onEnd still fires after a single cycle
        // because only one cycle is summed. With zero frames the total is 0 and onEnd fires after
        // 200 ms.
        for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {

            iDuration = animationDrawable.getDuration(i);
            totalDuration += iDuration;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the Looper of the thread that called loadAnimation; creating the Handler
                // on a thread without a Looper throws.
                listener.onEnd();
            }
        }, totalDuration + 200);
    }

    /**
     * Callback fired by loadAnimation once its computed duration plus 200 ms has passed.
     */
    public interface OnFrameAnimationListener {
        void onEnd();
    }

    /**
     * Full-screen reward banner with no buttons that closes itself: rewardAmount fills
     * reward_score, shareStr fills reward_text, and the dialog is dismissed when the 4500 ms
     * animation set ends.
     */
    public static Dialog showRewardDialog(Activity activity, String rewardAmount, String shareStr) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.dialog_reward, null);
        final Dialog dialog = new Dialog(activity, R.style.Dialog_Fullscreen);
        dialog.setContentView(view);
        dialog.setOwnerActivity(activity);

        TextView tv_bountydialog_content = (TextView) view.findViewById(R.id.reward_score);
        TextView text_share_content = (TextView) view.findViewById(R.id.reward_text);
        text_share_content.setText(shareStr);
        View shine = view.findViewById(R.id.reward_shine);
        View bg = view.findViewById(R.id.bg);

        tv_bountydialog_content.setText(rewardAmount);

        AnimatorSet shineAnimatorSet = new AnimatorSet();
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(shine, "rotation", 0f, 180f);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(bg, "alpha", 1f, 0f);
        // Both animators are placed together, so the set lasts 4500 ms. The shine turns 180
        // degrees at a linear rate while bg fades with the default easing.
        shineAnimatorSet.play(objectAnimator).with(alphaAnimator);
        objectAnimator.setDuration(4500);
        alphaAnimator.setDuration(4500);
        objectAnimator.setInterpolator(new LinearInterpolator());

        shineAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                dialog.dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        shineAnimatorSet.start();
        dialog.show();
        return dialog;
    }

    /**
     * Full-screen reward with a share button and a close button, with amount parsed as HTML into
     * reward_text. listener must be non-null, because the share click calls it unconditionally
     * before dismissing.
     */
    public static Dialog showHotRewardDialog(Activity activity, String amount, final DialogOnClickListener listener) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.dialog_hot_reward, null);
        final Dialog dialog = new Dialog(activity, R.style.Dialog_Fullscreen);
        dialog.setContentView(view);
        dialog.setOwnerActivity(activity);

        ImageView share = (ImageView) view.findViewById(R.id.share);
        TextView tv_bountydialog_content = (TextView) view.findViewById(R.id.reward_text);
        ImageView close = (ImageView) view.findViewById(R.id.close);
        tv_bountydialog_content.setText(Html.fromHtml(amount));

        final ObjectAnimator shineAnimator = ObjectAnimator.ofFloat(view.findViewById(R.id.reward_shine), "rotation", 0f, 360f);
        shineAnimator.setDuration(9000);
        shineAnimator.setInterpolator(new LinearInterpolator());
        // Endless linear spin, one full turn every 9000 ms, restarting at 0 degrees each cycle;
        // since 0 and 360 look the same there is no visible jump.
        shineAnimator.setRepeatCount(ValueAnimator.INFINITE);
        shineAnimator.setRepeatMode(ValueAnimator.RESTART);

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The spin repeats forever, so it is cancelled whenever the dialog closes, by share, close
        // or any other route; without this the animator would keep running on a view that is no
        // longer shown.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                shineAnimator.cancel();
            }
        });


        shineAnimator.start();
        dialog.show();
        return dialog;
    }

    /**
     * Full-screen winner notice. type 1 picks the weekly title string and any other value the
     * monthly one. owner is formatted into that string, and the result is parsed as HTML. The
     * second line is fixed text, and only the close icon dismisses by code.
     */
    public static Dialog showHotGiftDialog(final Activity activity, String owner, final int type) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.dialog_hot_gift, null);
        final Dialog dialog = new Dialog(activity, R.style.Dialog_Fullscreen);
        dialog.setContentView(view);
        dialog.setOwnerActivity(activity);

        TextView title = (TextView) view.findViewById(R.id.nick);
        TextView hot = (TextView) view.findViewById(R.id.normal_title);
        ImageView close = (ImageView) view.findViewById(R.id.close);

        title.setText(Html.fromHtml(type == 1 ? activity.getResources().getString(R.string.hot_title_week, owner) : activity.getResources().getString(R.string.hot_title_month, owner)));
        hot.setText("请在规定期限内联系客服领取, 相关规则请点击右上角 \"规则\" 查看");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Full-screen game reward that waits for a tap on get before animating. tag 1 or 2 selects the
     * game_rwbg background, and any other tag selects reward_bg. provider is written into
     * reward_score and amount into reward_text.
     */
    public static Dialog showGameDialog(Activity activity, int tag, String amount, String provider) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.dialog_game_reward, null);

        final Dialog dialog = new Dialog(activity, R.style.Dialog_Fullscreen);
        dialog.setContentView(view);
        dialog.setOwnerActivity(activity);
        TextView tv_bountydialog_content = (TextView) view.findViewById(R.id.reward_score);
        View bgLayout = view.findViewById(R.id.rl_bg);
        if(tag == 1 || tag == 2) {
            bgLayout.setBackgroundResource(R.mipmap.game_rwbg);
        }else {
            bgLayout.setBackgroundResource(R.mipmap.reward_bg);
        }
        TextView get = (TextView) view.findViewById(R.id.get_reward);
        TextView text_share_content = (TextView) view.findViewById(R.id.reward_text);
        View shine = view.findViewById(R.id.reward_shine);
        View bg = view.findViewById(R.id.bg);
        tv_bountydialog_content.setText(provider);
        text_share_content.setText(amount);

        // Rotation of shine, fade of bg and fade of the get button run together for 2500 ms; when
        // the set ends the dialog dismisses itself.
        AnimatorSet shineAnimatorSet = new AnimatorSet();
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(shine, "rotation", 0f, 180f);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(bg, "alpha", 1f, 0f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(get, "alpha", 1f, 0f);
        shineAnimatorSet.play(objectAnimator).with(alphaAnimator).with(alpha);
        objectAnimator.setDuration(2500);
        alphaAnimator.setDuration(2500);
        alpha.setDuration(2500);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        objectAnimator.setInterpolator(linearInterpolator);
        objectAnimator.setInterpolator(linearInterpolator);

        shineAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                dialog.dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // The first tap starts the set and then clears the listener, so further taps cannot
        // restart it mid-run or after it ends.
        get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shineAnimatorSet.start();
                get.setOnClickListener(null);
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Click callback used by showHotRewardDialog for the share button; it receives the tapped
     * view.
     */
    public interface DialogOnClickListener {
        void onClick(View v);
    }


    /**
     * Only delegates to RedPacketDialogFragment.newInstance with the packet string and returns the
     * fragment without displaying it.
     */
    public static DialogFragment showRedPacket(String packet){
        return RedPacketDialogFragment.newInstance(packet);
    }


    public static void showToast(Activity activity) {
    }

    /**
     * Informational dialog with a title and two plain-text paragraphs; the single negative button
     * dismisses it and nothing is reported back.
     */
    public static Dialog showExplainDialog(Activity activity, String title, String desc1, String desc2){
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.explain_dialog, null);
        final Dialog dialog = new Dialog(activity, R.style.Theme_Dialog);
        TextView negButton = (TextView) view.findViewById(R.id.button_negative);
        TextView text_next_prompt = (TextView) view.findViewById(R.id.next_prompt);
        TextView text_content_one = (TextView) view.findViewById(R.id.content_one);
        TextView text_content_two = (TextView) view.findViewById(R.id.content_two);

        text_next_prompt.setText(title);
        text_content_one.setText(desc1);
        text_content_two.setText(desc2);

        dialog.setContentView(view);
        dialog.setOwnerActivity(activity);

        negButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }

    /**
     * Fixed-content dialog whose text comes entirely from explain_read_dialog; the negative button
     * closes it.
     */
    public static Dialog showExplainReadDialog(Activity activity){
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.explain_read_dialog, null);
        final Dialog dialog = new Dialog(activity, R.style.Theme_Dialog);
        TextView negButton = (TextView) view.findViewById(R.id.button_negative);

        dialog.setContentView(view);
        dialog.setOwnerActivity(activity);

        negButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }

    /**
     * Shows a bare image as a positioned overlay. gravity, x and y are written into the
     * LayoutParams object returned by getAttributes before show(), so they take effect when the
     * window is added. x and y are pixel offsets from the edge chosen by gravity. Tapping the
     * image dismisses it, and with animation true the image scales from 0 to full size on both
     * axes over 1000 ms using framework animators.
     */
    public static Dialog showGuideDialog(Activity activity, int gravity, int resId, int x, int y, boolean animation){
        ImageView image = new ImageView(activity);
        image.setImageResource(resId);
        final Dialog dialog = new Dialog(activity, R.style.Theme_Dialog);
        dialog.setContentView(image);
        final WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.gravity = gravity;
        layoutParams.x = x;
        layoutParams.y = y;
        // Lets the back key close the overlay as well as a tap on the image.
        dialog.setCancelable(true);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        if(animation) {
            android.animation.ObjectAnimator scaleX = android.animation.ObjectAnimator.ofFloat(image, View.SCALE_X, 0, 1);
            android.animation.ObjectAnimator scaleY = android.animation.ObjectAnimator.ofFloat(image, View.SCALE_Y, 0, 1);
            android.animation.AnimatorSet animatorSet = new android.animation.AnimatorSet();
            animatorSet.setDuration(1000);
            animatorSet.playTogether(scaleX, scaleY);
            animatorSet.start();
        }
        dialog.setOwnerActivity(activity);
        dialog.show();
        return dialog;
    }

    /**
     * Edit dialog for a single text value. editable fills the field and must not be null, because
     * its length is read. The cursor goes to the end. Save dismisses and passes BUTTON_POSITIVE
     * with the trimmed text to listener, while cancel only dismisses. The keyboard is opened once
     * the window is showing.
     */
    public static Dialog showSportDeDialog(Activity activity, CharSequence editable, final StepActivity.DialogInterface listener){
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.dialog_sport_de, null);
        final Dialog dialog = new Dialog(activity, R.style.Theme_Dialog);
        dialog.setContentView(view);
        dialog.setOwnerActivity(activity);

        final EditText editSportDe = (EditText) view.findViewById(R.id.edit_sport_de);
        editSportDe.setText(editable);
        // Selecting at editable.length() puts the cursor after the last character so typing
        // appends; for "abc" the index is 3.
        editSportDe.setSelection(editable.length());
        TextView cancle = (TextView) view.findViewById(R.id.cancle);
        TextView save = (TextView) view.findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    // trim() strips leading and trailing whitespace, so "  5 km " arrives as "5
                    // km" and input made only of spaces arrives as an empty string.
                    // BUTTON_POSITIVE here is the android.content.DialogInterface constant, while
                    // listener is the separate StepActivity.DialogInterface type.
                    listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE, editSportDe.getText().toString().trim());
                }
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Focus and showSoftInput wait until the dialog window is shown, so the field is attached
        // to a visible window when focus and the keyboard are requested.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface di) {
                editSportDe.setFocusable(true);
                editSportDe.setFocusableInTouchMode(true);
                editSportDe.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) editSportDe.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editSportDe, 0);
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * One-time guide: if the in-memory flag is false, it shows the comment_guide image at bottom
     * centre, records a flag through NewsConfig, and sets the in-memory flag so later calls in
     * this process return at once. Both flags are set right after show(), not when the user
     * dismisses the guide.
     */
    public static void showDetailsNewsCommentGuide(Activity activity) {
        if(!GlobalValues.isGuideDetailsNewsComment){
            showGuideDialog(activity, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, R.mipmap.comment_guide, 0, 0, false);
            NewsConfig.setAppGuideSkipped(activity, NewsConfig.GUIDE_FEED_RECOMMEND_SOURCE_FLAG);
            GlobalValues.isGuideDetailsNewsComment = true;
        }
    }

    /**
     * Same one-time pattern with the account_guide image and GUIDE_READ_ACTICLE_FLAG.
     */
    public static void showReadArticleGuide(Activity activity){
        if(!GlobalValues.isGuideReadArticle){
            showGuideDialog(activity, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, R.mipmap.account_guide, 0, 0, false);
            NewsConfig.setAppGuideSkipped(activity, NewsConfig.GUIDE_READ_ACTICLE_FLAG);
            GlobalValues.isGuideReadArticle = true;
        }
    }

    /**
     * Same one-time pattern with the read_guide image and GUIDE_ACCOUNT_SOURCE_FLAG.
     */
    public static void showAccountGuide(Activity activity){
        if(!GlobalValues.isGuideAccount){
            showGuideDialog(activity, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, R.mipmap.read_guide, 0, 0, false);
            NewsConfig.setAppGuideSkipped(activity, NewsConfig.GUIDE_ACCOUNT_SOURCE_FLAG);
            GlobalValues.isGuideAccount = true;
        }
    }

    /**
     * One-time full-screen guide from message_guide; tapping guide_layout closes it. As with the
     * image guides, it is marked shown as soon as it is displayed.
     */
    public static void showMessgaeGuide(Activity activity){
        if(!GlobalValues.isGuideMainMessage){
            LayoutInflater inflater = LayoutInflater.from(activity);
            View view = inflater.inflate(R.layout.message_guide, null);
            final Dialog dialog = new Dialog(activity, R.style.Dialog_Fullscreen);
            dialog.setContentView(view);
            view.findViewById(R.id.guide_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.setOwnerActivity(activity);
            dialog.show();
            NewsConfig.setAppGuideSkipped(activity, NewsConfig.GUIDE_ACCOUNT_MESSAGE_FLAG);
            GlobalValues.isGuideMainMessage = true;
        }
    }

    /**
     * One-time guide with guide_news_collect at bottom centre, recorded under
     * GUIDE_COLLECT_MEAASGE_FLAG.
     */
    public static void showNewsColletGuide(Activity activity){
        if(!GlobalValues.isGuideNewscollectMessage){
            showGuideDialog(activity, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, R.mipmap.guide_news_collect, 0, 0, false);
            NewsConfig.setAppGuideSkipped(activity, NewsConfig.GUIDE_COLLECT_MEAASGE_FLAG);
            GlobalValues.isGuideNewscollectMessage = true;
        }
    }

    /**
     * One-time full-screen guide from step_guide, closed by tapping guide_layout and recorded
     * under GUIDE_STEP_FLAG.
     */
    public static void showStepGuide(Activity activity){
        if(!GlobalValues.isGuideSportMessage){
            LayoutInflater inflater = LayoutInflater.from(activity);
            View view = inflater.inflate(R.layout.step_guide, null);
            final Dialog dialog = new Dialog(activity, R.style.Dialog_Fullscreen);
            dialog.setContentView(view);
            view.findViewById(R.id.guide_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.setOwnerActivity(activity);
            dialog.show();
            NewsConfig.setAppGuideSkipped(activity, NewsConfig.GUIDE_STEP_FLAG);
            GlobalValues.isGuideSportMessage = true;
        }
    }

    /**
     * One-time full-screen guide from winner_guide, closed by tapping guide_layout and recorded
     * under GUIDE_HOT_WINNER_MESSAGE_FLAG.
     */
    public static void showWinnerGuide(Activity activity){
        if(!GlobalValues.isGuideHotWinner){
            LayoutInflater inflater = LayoutInflater.from(activity);
            View view = inflater.inflate(R.layout.winner_guide, null);
            final Dialog dialog = new Dialog(activity, R.style.Dialog_Fullscreen);
            dialog.setContentView(view);
            view.findViewById(R.id.guide_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.setOwnerActivity(activity);
            dialog.show();
            NewsConfig.setAppGuideSkipped(activity, NewsConfig.GUIDE_HOT_WINNER_MESSAGE_FLAG);
            GlobalValues.isGuideHotWinner = true;
        }
    }

    /**
     * One-time full-screen guide from shop_guide, closed by tapping guide_layout and recorded
     * under GUIDE_SHOP_FLAG.
     */
    public static void showShopGuide(Activity activity){
        if(!GlobalValues.isGuideShop){
            LayoutInflater inflater = LayoutInflater.from(activity);
            View view = inflater.inflate(R.layout.shop_guide, null);
            final Dialog dialog = new Dialog(activity, R.style.Dialog_Fullscreen);
            dialog.setContentView(view);
            view.findViewById(R.id.guide_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.setOwnerActivity(activity);
            dialog.show();
            NewsConfig.setAppGuideSkipped(activity, NewsConfig.GUIDE_SHOP_FLAG);
            GlobalValues.isGuideShop = true;
        }
    }

    /**
     * One-time image guide placed with CENTER_HORIZONTAL alone rather than bottom-centred like the
     * other image guides, recorded under GUIDE_CENTER_COLLECT_AND_PRINT_MESSAGE_FLAG.
     */
    public static void showCenterColletAndTrackGuide(Activity activity){
        if(!GlobalValues.isGuideCenterCollectAndTrackMessage){
            showGuideDialog(activity, Gravity.CENTER_HORIZONTAL, R.mipmap.guide_center_collect, 0, 0, false);
            NewsConfig.setAppGuideSkipped(activity, NewsConfig.GUIDE_CENTER_COLLECT_AND_PRINT_MESSAGE_FLAG);
            GlobalValues.isGuideCenterCollectAndTrackMessage = true;
        }
    }
}
