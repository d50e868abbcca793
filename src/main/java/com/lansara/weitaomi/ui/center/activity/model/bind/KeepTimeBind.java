/*
 * Drives a one-second tick for the early-rise challenge and sends styled status text and refresh
 * calls to a KeepTimeService.CallBack. getTime stores the callback and a start time in seconds; a
 * java.util.Timer then posts a message each second to a Handler, which adds one second, asks
 * ClockTickingUtil for an EarlyPunchCardState value and builds the matching SpannableString. The
 * hour of the advanced time then picks the 08:00-and-later or the before-08:00 updates, and a pair
 * of flags runs each of these once per crossing. Setters and timeRemap change the inputs between
 * ticks, and SharedPreferences record the day on which a result dialog returned index 0.
 */
package com.lansara.weitaomi.ui.center.activity.model.bind;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Binder;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.service.KeepTimeService;
import com.lansara.weitaomi.ui.center.activity.model.annotation.AnnotationConstant;
import com.lansara.weitaomi.ui.center.activity.model.annotation.AnnotationUtils;
import com.lansara.weitaomi.ui.center.activity.model.timeTool.ClockTickingUtil;
import com.lansara.weitaomi.ui.center.activity.model.timeTool.TimeUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.joda.time.DateTime;

/**
 * 继承Binder类的计时器
 */
public class KeepTimeBind extends Binder {
    /**
     * 签到提醒的存储key，值为签到当天的日期
     */
    public static final String KEY_CALENDAR_REMINDER="Key_calendar_reminder"+ UserModel.NEW_ID;
    /**
     * Receives every text, dialog and refresh call; it stays null until getTime sets it, and only
     * getTime starts the ticks that use it.
     */
    private KeepTimeService.CallBack callBack;
    private Timer timer;
    private TimerTask task;
    private KeepTimeService mService;
    /**
     * Seconds since the epoch, multiplied by 1000 wherever a DateTime is built; it is null until
     * getTime or timeRemap sets it, and setCalendarReminderState fails on unboxing before then.
     */
    private Long currentTime;//当前时间戳（秒）
    //昨天是否已经报名的标识
    private boolean yesterdaySignUp=false;
    //今天是否已经报名的标识
    private boolean todaySignUp=false;
    //早起打卡状态
    private int clockStatus= AnnotationConstant.ClockStatus.CLOCK_DEFEATE;
    //八点钟之后只修改一次的标志
    private int eightPointsLaterState=1;
    //八点钟之前只修改一次的标志
    private int eightPointsAgoState=1;
    /**
     * The key includes the UserModel.NEW_ID value read when this instance is built, so different
     * id values keep separate stored dialog results.
     */
    private final String KEY_PUNCH_CARD="Key_punch_Card"+ UserModel.NEW_ID;
    private final String KEY_RECEIVE_AWARD="key_receive_award"+UserModel.NEW_ID;

    /**
     * Holds the last text sent; the punch and sign-up branches compare against it so that they
     * call setText only when the text changes, not on every tick.
     */
    private String text="";

    /**
     * One hour in seconds (3600), the same unit as currentTime.
     */
    private final Long oneHour=60*60L;

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that
     * constructs this binder; the Timer thread only posts messages, and all span building and
     * callback calls happen on that looper.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Inside the anonymous class this is the Handler, so the lock is on the Handler, not
            // on the binder.
            synchronized (this){
                // Each message adds one second instead of reading the device clock; only timeRemap
                // or getTime replaces the value.
                currentTime++;//模拟时间运行
                // The returned state picks the branch; any value other than the three named cases,
                // EARLY_SIGN_UP_TICKING included, goes to the default sign-up countdown.
                switch (ClockTickingUtil.getInstance().getClockTickingText(yesterdaySignUp,currentTime,clockStatus,todaySignUp)){
                    case AnnotationConstant.EarlyPunchCardState.EARLY_TICKING:
                        //早起挑战的倒计时
                        if(new DateTime(currentTime*1000).getHourOfDay()>=8&&new DateTime(currentTime*1000).getHourOfDay()<=24){
                            // From hour 8 on, getLastTime gets today's 08:00 and a span of 22
                            // hours; 08:00 plus 22 hours is 06:00 the next day.
                            text="早起挑战倒计时 "+ClockTickingUtil.getInstance().getLastTime(TimeUtil.getTimeStamp2Date(currentTime+"","yyyy-MM-dd")+" 08:00:00",oneHour*22,currentTime);
                        }else{
                            // Before 08:00 it gets today's midnight and a span of 6 hours, which
                            // also ends at 06:00.
                            text="早起挑战倒计时 "+ClockTickingUtil.getInstance().getLastTime(TimeUtil.getTimeStamp2Date(currentTime+"","yyyy-MM-dd")+" 00:00:00",oneHour*6,currentTime);
                        }
                        //设置文本样式
                        SpannableString stringBuilder=new SpannableString(text);
                        // Span offsets are character indexes into text: the whole string gets size
                        // y52, the 8-character label is grey (#616161), and the part after it gets
                        // the accent colour.
                        stringBuilder.setSpan(new AbsoluteSizeSpan(mService.getResources().getDimensionPixelSize(R.dimen.y52)),0,text.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#616161")),0,"早起挑战".length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#616161")),"早起挑战".length(),"早起挑战倒计时".length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // The end index is fixed at 16, so the countdown after the 8-character
                        // label must be at least 8 characters long; a shorter text makes setSpan
                        // throw.
                        stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#e16346")),"早起挑战倒计时 ".length(),16,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // The countdown is rebuilt and sent on every tick, unlike the punch and
                        // sign-up prompts below.
                        callBack.setText(stringBuilder,false,AnnotationConstant.EarlyPunchCardState.EARLY_TICKING);
                        break;
                    case AnnotationConstant.EarlyPunchCardState.EARLY_CLOCK:
                        // Sends the punch prompt only when this state is entered; while text stays
                        // 早起打卡, later ticks skip the callback.
                        if(!text.equals("早起打卡")){
                            text="早起打卡";
                            //设置文本样式
                            SpannableString spannableString=new SpannableString(text);
                            spannableString.setSpan(new AbsoluteSizeSpan(mService.getResources().getDimensionPixelSize(R.dimen.y57)),0,text.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#e16346")),0,"早起打卡".length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // The flag is true here and for the unregistered sign-up prompt, and
                            // false for both countdowns and for the registered message.
                            callBack.setText(spannableString,true,AnnotationConstant.EarlyPunchCardState.EARLY_CLOCK);
                        }
                        break;
                    case AnnotationConstant.EarlyPunchCardState.EARLY_SIGN_UP:
                        // There are two sub-states by todaySignUp, each sent once; a change of
                        // todaySignUp yields a different text, so the other message goes out on
                        // the next tick.
                        if(!todaySignUp&&!text.equals("明日早起挑战报名")){
                            text="明日早起挑战报名";
                            //设置文本样式
                            SpannableString spannableString=new SpannableString(text);
                            spannableString.setSpan(new AbsoluteSizeSpan(mService.getResources().getDimensionPixelSize(R.dimen.y57)),0,text.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#e16346")),0,text.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            callBack.setText(spannableString,true,AnnotationConstant.EarlyPunchCardState.EARLY_SIGN_UP);
                        }else if(todaySignUp&&!text.equals("明日早起挑战已报名")){
                            text="明日早起挑战已报名";
                            //设置文本样式
                            SpannableString spannableString=new SpannableString(text);
                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#9e9e9e")),0,text.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            callBack.setText(spannableString,false,AnnotationConstant.EarlyPunchCardState.EARLY_SIGN_UP);
                        }
                        break;
                    // Counts from today's midnight with a span of 8 hours, which reaches 08:00.
                    default://早起报名的倒计时
                        String str=ClockTickingUtil.getInstance().getLastTime(TimeUtil.getTimeStamp2Date(currentTime+"","yyyy-MM-dd")+" 00:00:00",oneHour*(8-0),currentTime);
                        text="早起报名倒计时 "+str;
                        //设置文本样式
                        SpannableString spannableString=new SpannableString(text);
                        spannableString.setSpan(new AbsoluteSizeSpan(mService.getResources().getDimensionPixelSize(R.dimen.y52)),0,text.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")),0,"早起报名倒计时 ".length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // The accent span ends at the label length plus str.length(), so it fits a
                        // countdown of any length.
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#e16346")),"早起报名倒计时 ".length(),"早起报名倒计时 ".length()+str.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        callBack.setText(spannableString,false,AnnotationConstant.EarlyPunchCardState.EARLY_SIGN_UP_TICKING);
                }
                //八点钟的修改
                if(new DateTime(currentTime*1000).getHourOfDay()>=8){
                    // Runs after the switch on every tick; the hour picks the side, and the two
                    // methods' flags let only the first tick on each side do anything.
                    eightPointsLater();
                }else{
                    eightPointsAgo();
                }
            }
        }
    };

    /**
     * The service supplies the resources for span sizes and the SharedPreferences file.
     */
    public KeepTimeBind(KeepTimeService mService) {
        this.mService = mService;
    }

    /**
     * Must run before any tick: it sets the callback and the start time, stops any running timer,
     * then schedules a task with no delay and a 1000 ms period.
     */
    public void getTime(KeepTimeService.CallBack callBack, Long currentTime){
        this.callBack=callBack;
        this.currentTime=currentTime;
        // Without this, a second call would leave the old timer posting as well, and currentTime
        // would advance twice per second.
        stop();//防止定时器重复启用
        task = new TimerTask() {
            @Override
            public void run() {
            // Runs on the Timer thread and only posts a message; handleMessage does not read the
            // what value 1.
            handler.sendEmptyMessage(1);
            }
        };
        timer=new Timer();
        // schedule uses fixed-delay timing, so late runs push later ones back rather than catching
        // up, and currentTime then falls behind real time.
        timer.schedule(task,0,1000);
    }

    /**
     * Skips null fields; removing all Handler messages drops ticks that are already queued, so
     * none of them advance currentTime after a restart.
     */
    public void stop(){
        if(timer != null){
            timer.cancel();
            timer=null;
        }
        if(task != null){
            task.cancel();
            task = null;
        }
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 设置昨天是否报名的值
     * @param yesterdaySignUp
     */
    public void setYesterdaySignUp(boolean yesterdaySignUp) {
        // Read on the next tick by ClockTickingUtil and by eightPointsLater, which asks for a
        // result dialog only when it is true.
        this.yesterdaySignUp = yesterdaySignUp;
    }

    /**
     * 今天是否报名的标识
     * @param todaySignUp
     */
    public void setTodaySignUp(boolean todaySignUp) {
        // Also decides which of the two sign-up messages the EARLY_SIGN_UP branch shows.
        this.todaySignUp = todaySignUp;
    }

    /**
     * 重新设置时间
     * @param time
     */
    public void timeRemap(Long time){
        // Replaces the running clock; the next tick adds one second to this value.
        this.currentTime=time;
    }

    /**
     * 打卡
     * @param statusCode
     */
    public void punchCard(@AnnotationUtils.ClockCardStatus int statusCode){
        // Takes ClockStatus values; eightPointsLater compares it with CLOCK_SUCCEED, so any other
        // value takes the failure path.
        clockStatus=statusCode;
    }

    /**
     * 八点钟的修改
     */
    private void eightPointsLater(){
        // Clearing this flag and setting eightPointsAgoState lets the body run once per crossing
        // to hour 8 or later; both flags start at 1, so the first tick always runs one side.
        if(eightPointsLaterState==1){
            eightPointsLaterState=0;
            eightPointsAgoState=1;
            callBack.updatePartitionMibi("明日");
            callBack.updateReminder("客官别急，排行计算中...");
            if(yesterdaySignUp){
                // Day of month only, such as 15 on the 15th; both stored markers are compared on
                // this number.
                final int date=new DateTime(currentTime*1000).getDayOfMonth();
                if(clockStatus==AnnotationConstant.ClockStatus.CLOCK_SUCCEED){
                    //打卡成功：今天还没弹过领奖弹框时弹出
                    if(!getReceiveAwardStateDialog().equals(date+"showAwardDialog")){
                        callBack.getCheckResultAndDialog(new KeepTimeService.Code() {
                            @Override
                            public void setCode(int index) {
                                if(index==0){
                                    setReceiveAwardStateDialog(date+"");
                                }
                            }
                        });
                    }
                }else{//打卡失败
                    // The failure marker is the bare day number: index 0 stores it, any other
                    // index stores an empty string, so the dialog can show again at the next
                    // crossing.
                    if(!getPunchResultStateDialog().equals(date+"")){
                        callBack.toShowDialog(new KeepTimeService.Code() {
                            @Override
                            public void setCode(int index) {
                                setPunchResultStateDialog(index==0?date+"":"");
                            }
                        });
                    }
                }
            }
            // Runs on every crossing to hour 8 or later, whether or not a dialog was requested.
            callBack.refurbishPresentPager(true);
        }
    }

    /**
     * 八点钟之前的状态
     */
    private void eightPointsAgo(){
        // Runs once per crossing into hours 0 to 7, re-arms the 08:00 side, and sends the
        // before-08:00 labels without any dialog.
        if(eightPointsAgoState==1){
            eightPointsAgoState=0;
            eightPointsLaterState=1;
            callBack.updatePartitionMibi("今日");
            callBack.updateReminder("8点之后见分晓！");
            callBack.refurbishPresentPager(false);
        }
    }

    /**
     * commit writes synchronously on the calling thread, which here is the Handler's looper.
     */
    private void setPunchResultStateDialog(String str){
        SharedPreferences sharedPreferences=mService.getSharedPreferences(UserModel.NEW_APP_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putString(KEY_PUNCH_CARD,str+"");
        editor.commit();
    }

    /**
     * Returns an empty string when nothing is stored; this never equals a day number, so the first
     * failure check always shows the dialog.
     */
    private String getPunchResultStateDialog(){
        SharedPreferences sharedPreferences=mService.getSharedPreferences(UserModel.NEW_APP_KEY, Context.MODE_PRIVATE);
        return sharedPreferences.getString(KEY_PUNCH_CARD,"");
    }

    /**
     * 设置领奖弹框已显示的日期
     * @param str
     */
    private void setReceiveAwardStateDialog(String str){
        // Appends showAwardDialog to the day, so index 0 on the 15th stores 15showAwardDialog.
        SharedPreferences sharedPreferences=mService.getSharedPreferences(UserModel.NEW_APP_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putString(KEY_RECEIVE_AWARD,str+"showAwardDialog");
        editor.commit();
    }

    /**
     * 获取领奖弹框的状态
     * @return
     */
    private String getReceiveAwardStateDialog(){
        // Empty when unset, so the first success check always differs and the dialog is requested.
        SharedPreferences sharedPreferences=mService.getSharedPreferences(UserModel.NEW_APP_KEY, Context.MODE_PRIVATE);
        return sharedPreferences.getString(KEY_RECEIVE_AWARD,"");
    }

    /**
     * 签到 存储时间
     */
    public void setCalendarReminderState(){
        // Stores only the day of month of currentTime, so getTime or timeRemap must run first.
        SharedPreferences sharedPreferences=mService.getSharedPreferences(UserModel.NEW_APP_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        DateTime dateTime=new DateTime(currentTime*1000);
        editor.putString(KEY_CALENDAR_REMINDER,dateTime.getDayOfMonth()+"");
        editor.commit();
    }

    /**
     * 获取签到时间
     * @return
     */
    private String getCalendarReminderState(){
        // Returns the stored day number as text, or an empty string if setCalendarReminderState
        // has never run.
        SharedPreferences sharedPreferences=mService.getSharedPreferences(UserModel.NEW_APP_KEY, Context.MODE_PRIVATE);
        return sharedPreferences.getString(KEY_CALENDAR_REMINDER,"");
    }

}
