package com.lansara.weitaomi;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app for a user: the backend stand-in, then the launcher screen (or the activity named
 * by the first argument) under Robolectric, and prints what the screen shows.
 * Run: mvn -B -q test-compile exec:exec [-Dapp.activity=fully.qualified.ActivityName]
 */
public class AppLauncher {
    public static void main(String[] args) {
        // An empty first argument is ignored, so the launcher activity is used.
        if (args.length > 0 && args[0].length() > 0) System.setProperty("app.activity", args[0]);
        AppHarness.startServer();
        // Screen runs in Robolectric's sandbox under AppTestRunner; the system property carries
        // the argument into it.
        Result result = new JUnitCore().run(Screen.class);
        for (org.junit.runner.notification.Failure f : result.getFailures()) {
            System.out.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(AppTestRunner.class)
    public static class Screen {
        @Test
        public void show() throws Exception {
            // Started inside the test as well, so Screen also has its backend when run on its own.
            AppHarness.startServer();
            String activityName = System.getProperty("app.activity");
            Intent intent;
            // Without a name, the manifest's launch intent picks the activity.
            if (activityName == null) {
                intent = RuntimeEnvironment.getApplication().getPackageManager()
                        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            } else {
                intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(activityName));
            }
            // Both paths take the class from the intent's component, so a launch intent and a
            // named activity are built the same way.
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            // Three seconds on the looper and wall clocks let the first network answers reach the
            // screen before its texts are read.
            AppHarness.settle(3000);
            System.out.println("=== " + cls.getName() + " ===");
            for (String text : AppHarness.visibleTexts(activity)) {
                System.out.println(text);
            }
        }
    }
}
