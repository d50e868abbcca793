/*
 * Declares the activity-stack operations that subclasses implement over the shared mActivitys
 * list.
 */
package com.lansara.weitaomi.app.port;

import android.app.Activity;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public abstract class ActivityManage {
    /**
     * The LinkedList keeps insertion order, and the synchronized wrapper guards single calls;
     * compound steps such as size then get are grouped by synchronizing on this list.
     */
    protected List<Activity> mActivitys =Collections.synchronizedList( new LinkedList<Activity>());
    public abstract void pushActivity(Activity activity);
    public abstract void popActivity(Activity activity);
    public abstract Activity currentActivity();
    public abstract void finishCurrentActivity();
    public abstract void finishActivity(Activity activity);
    public abstract void finishActivity(Class<?> cls);
    public abstract Activity findActivity(Class<?> cls);
    public abstract Activity getTopActivity();
    public abstract String getTopActivityName();
    public abstract void finishAllActivity();
    public abstract void appExit();
}
