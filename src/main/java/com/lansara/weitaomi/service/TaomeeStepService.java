/*
 * Keeps a daily step count. On creation it registers screen, date and shutdown broadcasts and
 * resets the stored steps when the saved date is not today or when TimeUtils.isClearStep says so.
 * It then loads the stored count into the static StepCount.CURRENT_SETP and wires a StepDetector
 * to a StepCount. StepCount reports changes through mValuePassListener, which stores that shared
 * static count via NewsConfig unless TimeUtils.isAvalide returns true. Clients bind through
 * StepBinder to reach the service and register a UI callback.
 */
package com.lansara.weitaomi.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.lansara.weitaomi.ui.step.StepCount;
import com.lansara.weitaomi.ui.step.StepDetector;
import com.lansara.weitaomi.ui.step.StepValuePassListener;
import com.lansara.weitaomi.ui.step.UpdateUiCallBack;
import com.lansara.weitaomi.utils.TimeUtils;
import com.lansara.weitaomi.utils.config.NewsConfig;

public class TaomeeStepService extends Service {
	private final String TAG = "TaomeeStepService";
	private BroadcastReceiver mBroadReceiver;
	/**
	 * Delay in milliseconds before step detection is set up again after the screen turns off.
	 */
	private static final long SCREEN_OFF_RECEIVER_DELAY = 500L;
	private final IBinder mBinder = new StepBinder();
	private UpdateUiCallBack mCallback;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Each start request repeats the day check before reloading, so a restart on a new day
		// begins from zero. START_STICKY asks the system to recreate the service if it is killed.
		clearStepData();
		initTodayStep();
		return START_STICKY;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		initBroadcastReceiver();
		clearStepData();
		initTodayStep();
		// Resetting and loading run before detection starts, so StepCount begins from today's
		// stored value.
		startUserStep();
	}

	/**
	 * 初始化当天的步数
	 */
	private void initTodayStep() {
		// The static field is shared with StepCount; reading storage here overwrites whatever
		// count it held.
		StepCount.CURRENT_SETP= NewsConfig.getStep(this);
		Log.e("detectorNewStep", "获取存储的步数是:" + StepCount.CURRENT_SETP + "步");
	}


	private void initBroadcastReceiver(){
		final IntentFilter filter=new IntentFilter();
		//屏幕灭屏广播
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		//日期修改
		filter.addAction(Intent.ACTION_DATE_CHANGED);
		//关机广播
		filter.addAction(Intent.ACTION_SHUTDOWN);
		//屏幕亮屏广播
		filter.addAction(Intent.ACTION_SCREEN_ON);
		//屏幕解锁广播
		filter.addAction(Intent.ACTION_USER_PRESENT);
		//当长按电源键弹出“关机”对话或者锁屏时系统会发出这个广播
		filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);


		mBroadReceiver=new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action=intent.getAction();
				switch (action){
					case Intent.ACTION_SCREEN_ON://开屏

						Log.e(TAG, "screen on");
						break;

					case Intent.ACTION_SCREEN_OFF://锁屏
						Log.e(TAG, "screen off");
						// Each screen-off builds a new StepDetector and StepCount pair through
						// startUserStep, 500 ms later.
						Runnable startRunnable = new Runnable() {
							@Override
							public void run() {
								startUserStep();
							}
						};
						// The Handler uses the looper of the thread running onReceive, which is
						// the main thread for a receiver registered this way.
						Handler handler=new Handler();
						handler.postDelayed(startRunnable,SCREEN_OFF_RECEIVER_DELAY);
						break;

					case Intent.ACTION_USER_PRESENT://解锁
						Log.e(TAG, "screen unlock");
						saveStep();
						break;
					case Intent.ACTION_CLOSE_SYSTEM_DIALOGS:
						//长按电源键弹出“关机”对话或者锁屏
						Log.e(TAG, " receive prepare shutdown model or cancle model");
						saveStep();
						break;
					case Intent.ACTION_DATE_CHANGED://日期修改
						Log.e(TAG, "date changed");
						clearStepData();
						// When the date differed, clearStepData has just set CURRENT_SETP to the
						// stored zero, so recordCount becomes zero too.
						StepCount.recordCount = StepCount.CURRENT_SETP;
						break;
					case Intent.ACTION_SHUTDOWN:
						//关机广播
						Log.e(TAG, " receive shutdown model");
						saveStep();
						break;
				}
			}
		};

		// Registered in code, so these broadcasts are received only while the service is alive;
		// onDestroy unregisters the receiver.
		registerReceiver(mBroadReceiver,filter);
	}

	private void startUserStep() {
		StepDetector stepDetector = new StepDetector(this);
		StepCount stepCount = new StepCount(this, mValuePassListener);
		stepDetector.initListener(stepCount);
	}


	/**
	 * 清除步数数据
	 */
	private void clearStepData(){
		// The dates are compared as yyyy-MM-dd strings, so any stored date other than today's
		// zeroes the count and stores today's date.
		if(!NewsConfig.getDate(this).equals(TimeUtils.formatDateTime(System.currentTimeMillis(),"yyyy-MM-dd"))){
			NewsConfig.setStep(this,0);
			NewsConfig.setDate(this,TimeUtils.formatDateTime(System.currentTimeMillis(),"yyyy-MM-dd"));
			StepCount.CURRENT_SETP= NewsConfig.getStep(this);
		}else{
			// On the same day, TimeUtils.isClearStep decides whether to zero the count anyway;
			// otherwise storage and CURRENT_SETP stay as they are.
			if(TimeUtils.isClearStep()){
				NewsConfig.setStep(this,0);
				StepCount.CURRENT_SETP= NewsConfig.getStep(this);
			}
		}

	}


	// Step value passing listener
	private StepValuePassListener mValuePassListener = new StepValuePassListener() {
		@Override
		public void stepChanged(int steps) {
			// The steps argument is ignored; saveStep stores the static CURRENT_SETP instead.
			saveStep();
		}
	};
	public class StepBinder extends Binder {
		public TaomeeStepService getService() {
			return TaomeeStepService.this;
		}
	}
	/**
	 * 保存步数
	 */
	private void saveStep(){
		// The count is written only when TimeUtils.isAvalide returns false; otherwise it stays in
		// memory until a later save.
		if(!TimeUtils.isAvalide()){
			Log.e("detectorNewStep", "准备存储的步数是:" + StepCount.CURRENT_SETP + "步");
			NewsConfig.setStep(this,StepCount.CURRENT_SETP);
		}
	}
	@Override
	public void onDestroy() {
		stopForeground(true);
		unregisterReceiver(mBroadReceiver);
		// Starting itself from onDestroy asks the system to bring the service back after it is
		// stopped.
		Intent localIntent = new Intent(this, TaomeeStepService.class);
		startService(localIntent);
		super.onDestroy();
	}

	public void registerCallback(UpdateUiCallBack pCallback) {
		mCallback = pCallback;
		// A non-null callback is told to refresh at once; passing null clears the stored callback.
		if (mCallback != null) {
			mCallback.updateUi();
		}
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

}
