/*
 * When this receiver gets a broadcast, it restarts the step-counting service if that service is
 * not in the list of running services. The check matches the service's class name.
 */
package com.lansara.weitaomi.receiver;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.lansara.weitaomi.service.TaomeeStepService;

import java.util.List;

public class TimeChangeReceiver extends BroadcastReceiver {
	private NotificationCompat.Builder builder;
	private NotificationManager nm;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		//计步服务未运行时重新启动
		if (!isServiceConnect(context, TaomeeStepService.class.getName())) {
			// Calling startService on a service that is already running only delivers another
			// start command, so a missed match does not create a second instance.
			context.startService(new Intent(context, TaomeeStepService.class));
		}
	}
	
	/**
	 * Compares fully qualified class names against at most 40 entries from getRunningServices. It
	 * returns true on the first match, or false when a service falls outside those entries or the
	 * list has no match.
	 */
	public boolean isServiceConnect(Context mContext, String ServiceName) {
        ActivityManager myManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(40);
        if (runningService.size() < 0) {
            return false;
        }
        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName().equals(ServiceName)) {
                return true;
            }
        }
        return false;
    }
}
