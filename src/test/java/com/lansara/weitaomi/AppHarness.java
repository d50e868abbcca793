package com.lansara.weitaomi;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lansara.weitaomi.ui.center.activity.newslogin.LoginActivity;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** Shared by the tests and the launcher: the backend stand-in, waiting for answers, what a screen shows. */
public final class AppHarness {
    private AppHarness() {
    }

    public static void startServer() {
        BackendServer.start();
    }

    /** Logs in through the login screen with a phone and password, as a user does. */
    public static LoginActivity login(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btnLoginType).performClick();
        ((TextView) login.findViewById(R.id.phoneEditText)).setText(phone);
        ((TextView) login.findViewById(R.id.passwordEditText)).setText(password);
        login.findViewById(R.id.completeBtn).performClick();
        settle(1500);
        return login;
    }

    /** The server answers the member's next request with a "05" notice (the message) in place of its answer. */
    public static void refuseNextRequest(String memberId, String message) {
        com.google.gson.JsonObject notice = new com.google.gson.JsonObject();
        notice.addProperty("memberId", memberId);
        notice.addProperty("message", message);
        synchronized (BackendServer.store()) {
            BackendServer.store().table("notices").add(notice);
        }
    }

    /** A PNG of one colour in the app's cache folder, as a picker hands back a picture; its path. */
    public static String picture(String name, int color) throws java.io.IOException {
        java.io.File file = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), name);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** The picture the stand-in serves at the address (the image host), as the app loads it. */
    public static byte[] served(String address) throws java.io.IOException {
        try (java.io.InputStream in = new java.net.URL(address).openStream()) {
            return in.readAllBytes();
        }
    }

    /** The activity, set up, once its first answers have arrived. */
    public static <T extends Activity> T open(Class<T> cls) {
        T a = Robolectric.buildActivity(cls).setup().get();
        settle(1500);
        return a;
    }

    /** The first view of the type in the tree, depth first. */
    public static View find(View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The last activity intent the app started, all earlier ones dropped. */
    public static android.content.Intent lastStarted() {
        org.robolectric.shadows.ShadowApplication app = shadowOf(org.robolectric.RuntimeEnvironment.getApplication());
        android.content.Intent last = null;
        for (android.content.Intent i = app.getNextStartedActivity(); i != null; i = app.getNextStartedActivity()) last = i;
        return last;
    }

    /**
     * Lets the given time pass on the main looper's clock as well as the real one, so that posted
     * and delayed tasks run and network answers reach their callbacks.
     */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the middle of the shown text as a finger does: the touch goes to whatever the window holds there. */
    public static void tap(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        touchMiddle(root, shownText(root, text));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown TextView of the window whose text is exactly the text, the last in layout order. */
    public static View shownText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View view = null;
        for (View v : found) if (v.isShown() && text.equals(((TextView) v).getText().toString())) view = v;
        if (view == null) {
            List<String> texts = new ArrayList<>();
            collect(root, texts);
            throw new AssertionError("no " + text + " in " + texts);
        }
        return view;
    }

    /** Sends a finger's down and up to the window at the middle of the view. */
    public static void touchMiddle(View root, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The texts of every shown TextView of the activity's window, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) texts.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }
}
