// Stand-in for ikew0ng's swipebacklayout Utils (not served): turns an activity translucent (through the
// framework's hidden Activity.convertToTranslucent) so the one below shows while it slides away.
package me.imid.swipebacklayout.lib;

import android.app.Activity;

import java.lang.reflect.Method;

public class Utils {
    public static void convertActivityToTranslucent(Activity activity) {
        try {
            for (Method m : Activity.class.getDeclaredMethods()) {
                if (m.getName().equals("convertToTranslucent") && m.getParameterTypes().length == 2) {
                    m.setAccessible(true);
                    m.invoke(activity, null, null);
                    return;
                }
            }
        } catch (Throwable ignored) {
            // Where the framework refuses, the activity just stays opaque.
        }
    }
}
