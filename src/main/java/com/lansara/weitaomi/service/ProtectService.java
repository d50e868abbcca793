/*
 * Listens for notifications, and uses each posted notification and its own creation as triggers to
 * start TaomeeStepService when that service is not among the running services. isServiceConnect
 * asks ActivityManager for running services and compares their class names with the name it is
 * given. A start is requested only while the step service is not listed.
 */
package com.lansara.weitaomi.service;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import java.util.List;

public class ProtectService extends NotificationListenerService {


	public ProtectService() {
	}

	@Override
	public void onNotificationPosted(StatusBarNotification sbn) {
		// A notification posted by any app serves as a chance to check on the step service.
		if (!isServiceConnect(this, TaomeeStepService.class.getName())) {
			Intent intent = new Intent(this, TaomeeStepService.class);
			startService(intent);
		}
	}


	@Override
	public void onNotificationRemoved(StatusBarNotification sbn) {
	}


	@Override
	public void onCreate() {
		super.onCreate();
		if (!isServiceConnect(this, TaomeeStepService.class.getName())) {
			Intent intent = new Intent(this, TaomeeStepService.class);
			startService(intent);
		}
	}


	public boolean isServiceConnect(Context context, String serviceName) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
		// Only up to 40 running services are returned, so a step service outside that list is
		// reported as not running and is started again.
		List<ActivityManager.RunningServiceInfo> seviceLists = activityManager.getRunningServices(40);
		if (seviceLists.size() < 0) {
			return false;
		} else {
			for (ActivityManager.RunningServiceInfo info : seviceLists) {
				if (info.service.getClassName().equals(serviceName)) {
					return true;
				}
			}
			return false;
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

}
