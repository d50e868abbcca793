package com.lansara.weitaomi.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lansara.weitaomi.AppHarness;
import com.lansara.weitaomi.AppTestRunner;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.ui.center.activity.newslogin.LoginActivity;
import com.lansara.weitaomi.ui.center.activity.setting.SettingActivity;
import com.lansara.weitaomi.ui.home.activity.MainActivity;
import com.lansara.weitaomi.ui.home.activity.NewPostActivity;
import com.lansara.weitaomi.ui.home.activity.NewsInterfaceActivity;
import com.lansara.weitaomi.ui.find.activity.RedListActivity;
import com.lansara.weitaomi.ui.mi.activity.MiPostDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The ways in from the first screen, walked by touch on a phone of 360 x 740 dp: the tabs, signing
 * in, the user centre's rows, a news row and its share dialog, publishing, a post, a ranking and a
 * video playing in its row. Each touched control must have a size, lie wholly on the screen, and
 * take the touch at its centre.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenWalkTest {
    @Before
    public void setUp() {
        AppHarness.startServer();
        BackendServer.reset();
    }

    @Test
    public void everyWayInTakesATouch() {
        MainActivity main = start();
        for (int i = 1; i < 4; i++) {
            touch(main, tab(main, i));
            assertTrue(tab(main, i).isSelected());
        }

        next(touchText(main, "设置"), SettingActivity.class);

        // signing in from the user centre
        Activity login = next(touch(main, main.findViewById(R.id.user_image)), LoginActivity.class);
        touch(login, login.findViewById(R.id.btnLoginType));
        ((TextView) login.findViewById(R.id.phoneEditText)).setText("13800000001");
        ((TextView) login.findViewById(R.id.passwordEditText)).setText("abc123");
        touch(login, login.findViewById(R.id.completeBtn));
        AppHarness.settle(1500);
        assertTrue(UserModel.IS_LOGIN);

        main = start();
        Activity news = next(touchText(main, "杭州地铁新线开通，沿线居民出行更方便"), NewsInterfaceActivity.class);
        touchText(news, "转发");
        android.app.Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        touchText(share.getWindow().getDecorView(), "复制链接");
        assertTrue(((android.content.ClipboardManager) news.getSystemService(android.content.Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString().startsWith("http"));
        Activity post = next(touchText(main, "发布"), NewPostActivity.class);
        assertTrue(touch(post, post.findViewById(R.id.smallPhoto)) != null);

        touch(main, tab(main, 1));
        next(touchText(main, "我家猫又胖了"), MiPostDetailsActivity.class);
        touch(main, tab(main, 2));
        next(touchText(main, "红人榜"), RedListActivity.class);

        // a video of the 视频 channel plays in its row, with the player's controls over the picture
        touch(main, tab(main, 0));
        touchText(main, "视频");
        android.net.ConnectivityManager net = (android.net.ConnectivityManager) main.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        org.robolectric.Shadows.shadowOf(net).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        touch(main, shown(main, R.id.video_start));
        touch(main, shown(main, R.id.video_view));
        onScreen(main.getWindow().getDecorView(), shown(main, R.id.video_progress));
    }

    private static View tab(MainActivity main, int i) {
        return ((android.view.ViewGroup) main.findViewById(R.id.main_tab_bar)).getChildAt(i);
    }

    private static MainActivity start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.lansara.weitaomi");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        AppHarness.settle(2000);
        return main;
    }

    /** Draws a frame, as a phone does, so that scrollers and pagers whose animation is over come to rest. */
    private static void frame(View root) {
        root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
    }

    /** The view with the id that the screen shows, first in drawing order. */
    private static View shown(Activity a, int id) {
        frame(a.getWindow().getDecorView());
        AppHarness.settle(1000);
        java.util.ArrayDeque<View> queue = new java.util.ArrayDeque<>();
        queue.add(a.getWindow().getDecorView());
        while (!queue.isEmpty()) {
            View v = queue.poll();
            if (v.getId() == id && v.isShown() && v.getGlobalVisibleRect(new android.graphics.Rect())) return v;
            if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) queue.add(((android.view.ViewGroup) v).getChildAt(i));
            }
        }
        throw new AssertionError("no shown view with the id " + a.getResources().getResourceEntryName(id));
    }

    /** Asserts that the view has a size and lies wholly on the window; what it is, for messages. */
    private static String onScreen(View root, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        String what = view + " at " + at[0] + "," + at[1] + " " + view.getWidth() + "x" + view.getHeight();
        assertTrue(what + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
        assertTrue(what + " is off the screen", at[0] >= 0 && at[1] >= 0
                && at[0] + view.getWidth() <= root.getWidth() && at[1] + view.getHeight() <= root.getHeight());
        return what;
    }

    /** The screen the last touch started, opened. */
    private static Activity next(Intent started, Class<? extends Activity> expected) {
        assertTrue("nothing started", started != null);
        assertEquals(expected.getName(), started.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(expected, started).setup().get();
        AppHarness.settle(1500);
        return a;
    }

    private static Intent touchText(Activity a, String text) {
        return touchText(a.getWindow().getDecorView(), text);
    }

    private static Intent touchText(View window, String text) {
        return touch(window, AppHarness.shownText(window, text));
    }

    /**
     * Touches the middle of the view, as a finger does, once it has a size and lies on the screen;
     * the screen the touch started, if any.
     */
    private static Intent touch(Activity a, View view) {
        return touch(a.getWindow().getDecorView(), view);
    }

    private static Intent touch(View root, View view) {
        AppHarness.lastStarted();
        frame(root);
        String what = onScreen(root, view);
        final boolean[] reached = new boolean[1];
        for (View v = view; ; v = (View) v.getParent()) {
            if (v.isClickable()) {
                // the touch must reach the control that handles it, not a view lying over it;
                // the control's own touch listener, if any, still gets the touch
                final View.OnTouchListener own = org.robolectric.Shadows.shadowOf(v).getOnTouchListener();
                v.setOnTouchListener((target, e) -> {
                    reached[0] = true;
                    return own != null && own.onTouch(target, e);
                });
                break;
            }
            if (!(v.getParent() instanceof View)) break;
        }
        AppHarness.touchMiddle(root, view);
        AppHarness.settle(800);
        assertTrue(what + " did not take the touch", reached[0]);
        return AppHarness.lastStarted();
    }
}
