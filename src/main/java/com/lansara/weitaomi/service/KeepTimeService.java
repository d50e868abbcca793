/*
 * A bound service whose only work is handing each client the same KeepTimeBind, built around the
 * service itself. It also declares the Code and CallBack interfaces for text, refresh, reminder
 * and dialog updates, which this service never calls.
 */
package com.lansara.weitaomi.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.SpannableString;

import com.lansara.weitaomi.ui.center.activity.model.bind.KeepTimeBind;

public class KeepTimeService extends Service {
	/**
	 * The binder is created with the field initializers, so it exists before onCreate runs.
	 */
	private KeepTimeBind bind = new KeepTimeBind(this);

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return bind;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public interface Code {
		void setCode(int code);
	}

	public interface CallBack {
		void setText(SpannableString string, boolean flag, int num);

		void onRefreshHomeData();

		void updateReminder(String time);

		void updatePartitionMibi(String numMibi);

		void refurbishPresentPager(boolean flag);

		void toShowDialog(final Code cd);

		void getCheckResultAndDialog(final Code cd);

	}
}
