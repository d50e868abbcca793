/*
 * Shows a monthly sign-in calendar as a seven-column grid and lets the user sign in for today.
 * initView builds one placeholder entry per day of the month with default rewards and chest days.
 * requestSignInInfo then fetches the user's records, and addSiginInfo merges them: it marks signed
 * and missed days, projects rewards for the coming days and chests, and prepends blank cells so
 * day 1 falls under its weekday. The adapter only shows what addSiginInfo hands it through
 * resetList. Pressing the sign-in button posts the sign-in and repeats the fetch, so the whole
 * month is recomputed from the server's records.
 */
package com.lansara.weitaomi.ui.center.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.UserSignInfo;
import com.lansara.weitaomi.bean.message.AppInfo;
import com.lansara.weitaomi.bean.message.Messages;
import com.lansara.weitaomi.remote.http.HttpCallback;
import com.lansara.weitaomi.remote.http.HttpCreater;
import com.lansara.weitaomi.remote.http.HttpError;
import com.lansara.weitaomi.remote.http.HttpMessage;
import com.lansara.weitaomi.ui.base.GestureActivity;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.ui.center.activity.model.variable.WebUrlUtils;
import com.lansara.weitaomi.ui.widget.pulltorefresh.PtrRecyclerView;
import com.lansara.weitaomi.ui.widget.pulltorefresh.PullToRefreshBase;
import com.lansara.weitaomi.utils.StatusBarUtil;
import com.lansara.weitaomi.utils.ViewUtils;
import com.lansara.weitaomi.utils.widget.NewsLoadingLayout;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class UserSignInActivity extends GestureActivity implements View.OnClickListener {
    private ImageView mBack;
    private TextView mTitle;
    private TextView mRule;
    private View mTitleBg;
    private LinearLayout mContainer;
    /**
     * One entry per day of the month, index 0 being day 1, until addSiginInfo prepends the blank
     * weekday-offset cells; addSiginInfo strips those again before each merge.
     */
    private List<UserSignInfo> userSignInList = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();
    /**
     * Weekday labels starting on Sunday, matching getCurrentMonthFirstDayDate, which returns 0
     * when the month starts on a Sunday.
     */
    protected static final String[] ITEM_NAMES = {"日", "一", "二", "三", "四", "五", "六"};
    private TextView mCurrentMonth;
    private ImageView mClickSignIn;
    /**
     * Number of days in the current month, fixed when the activity is created and used as the
     * length of the day list.
     */
    private int currentMonthDay = getCurrentMonthDay();
    private PtrRecyclerView mPtrListView;
    private SignInInfoAdapter mAdapter;
    private HttpMessage[] mMessage = new HttpMessage[2];
    private NewsLoadingLayout mLoadingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, 0xffa05538, 30);
        setContentView(R.layout.activity_sign_in);
        initView();
        requestSignInInfo();
    }

    private void initView() {
        mContainer = (LinearLayout) findViewById(R.id.week);
        mTitleBg = findViewById(R.id.rl_bg);
        mTitleBg.setBackgroundColor(0xffa05538);
        mBack = (ImageView) findViewById(R.id.message_back_pre);
        mTitle = (TextView) findViewById(R.id.message_title);
        mRule = (TextView) findViewById(R.id.message_feedback);
        mCurrentMonth = (TextView) findViewById(R.id.date_title);
        mClickSignIn = (ImageView) findViewById(R.id.click_signin);
        mPtrListView = (PtrRecyclerView) findViewById(R.id.feed_list);
        mTitle.setTextColor(0xffffffff);
        mRule.setTextColor(0xffffffff);
        mLoadingLayout = (NewsLoadingLayout) findViewById(R.id.loading_layout);
        // The loading logo is an AnimationDrawable that must be started by hand; the loading
        // layout is switched by onSuccess once records arrive.
        ImageView loadView = (ImageView) mLoadingLayout.findViewById(R.id.img_detail_loading_logo);
        AnimationDrawable loadAnimation = (AnimationDrawable) loadView.getDrawable();
        loadAnimation.start();

        mRule.setText(getString(R.string.rule));
        mTitle.setText(getString(R.string.sign_in_title));
        mBack.setImageResource(R.mipmap.back_white);
        mBack.setOnClickListener(this);
        mRule.setOnClickListener(this);
        mClickSignIn.setOnClickListener(this);
        mCurrentMonth.setText(getYearWithMonth());
        for (int i = 0; i < ITEM_NAMES.length; i++) {
            titleList.add(ITEM_NAMES[i]);
        }
        // Equal weights spread the seven labels evenly across the row, lining them up with the
        // seven grid columns set below.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        for (int i = 0; i < titleList.size(); i++) {
            TextView weeks = new TextView(this);
            weeks.setText(titleList.get(i));
            weeks.setGravity(Gravity.CENTER);
            weeks.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getResources().getDimension(R.dimen.x13));
            // The first and last labels, Sunday and Saturday, are greyed.
            weeks.setTextColor(i == 0 || i == titleList.size() - 1 ? 0xffb1b1b1 : 0xff333333);
            mContainer.addView(weeks, layoutParams);
        }


        // Counts multiples of 6 so that only the first four become chest days; in a 31-day month
        // day 30 is the fifth and becomes a plain 0.6 day.
        int closeSecrect = 0;
        for (int i = 1; i <= currentMonthDay; i++) {
            UserSignInfo userSignInfo = new UserSignInfo();
            // For 28, 29 and 31-day months the last day is forced to be a chest below; a 30-day
            // month gets its fifth chest on day 30 through the plain multiple-of-6 branch.
            if (currentMonthDay == 31 || currentMonthDay == 28 || currentMonthDay == 29) {
                if (i % 6 == 0) {
                    closeSecrect++;
                    if (closeSecrect < 5) {
                        // Integer division gives the chest its ordinal: day 6 gives 1, day 12
                        // gives 2, up to day 24 giving 4.
                        userSignInfo.rewardScore = i / 6;
                        userSignInfo.isShowSecret = true;
                        userSignInfo.date = i;
                    } else {
                        userSignInfo.rewardScore = 0.6;
                        userSignInfo.date = i;
                        userSignInfo.isShowSecret = false;
                    }
                } else {
                    userSignInfo.isShowSecret = false;
                    // The last day's date is set in the block below, which turns it into a chest.
                    if (i != currentMonthDay) {
                        userSignInfo.date = i;
                    }
                    // Ordinary days cycle through 0.1 to 0.5 within each block of six, e.g. day 7
                    // gives 0.1 and day 11 gives 0.5.
                    userSignInfo.rewardScore = i % 6 / 10.0;
                }
                // The last day overrides whatever was set above: 31 / 6, 28 / 5 and 29 / 5 all
                // give 5, so the final chest shows 5 in each of these month lengths.
                if (i == currentMonthDay) {
                    if (currentMonthDay == 31) {
                        userSignInfo.rewardScore = i / 6;
                    } else {
                        userSignInfo.rewardScore = i / 5;
                    }
                    userSignInfo.isShowSecret = true;
                    userSignInfo.date = i;
                }
            } else {
                if (i % 6 == 0) {
                    userSignInfo.rewardScore = i / 6;
                    userSignInfo.isShowSecret = true;
                    userSignInfo.date = i;
                } else {
                    userSignInfo.isShowSecret = false;
                    userSignInfo.date = i;
                    userSignInfo.rewardScore = i % 6 / 10.0;
                }
            }
            // Every entry starts unsigned; the real state only comes from addSiginInfo.
            userSignInfo.isSign = false;
            userSignInList.add(userSignInfo);
        }
        mPtrListView.setNeedSearchBar(false);
        mPtrListView.setScrollingWhileRefreshingEnabled(true);
        // Pulling is disabled, so the grid changes only when addSiginInfo resets the adapter.
        mPtrListView.setMode(PullToRefreshBase.Mode.DISABLED);

        RecyclerView list = mPtrListView.getRefreshableView();
        list.setItemAnimator(null);
        if (mAdapter == null) {
            mAdapter = new SignInInfoAdapter(this);
        }
        list.setItemAnimator(null);
        list.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Seven columns, one per weekday, so the padding cells added in addSiginInfo put day 1
        // under its weekday label.
        list.setLayoutManager(new GridLayoutManager(this, 7));
        list.setHasFixedSize(true);
        list.setAdapter(mAdapter);
    }

    /**
     * Today's day of the month, set at the start of each addSiginInfo; the view holder and
     * updateStatus read it, so it is 0 until the first load completes.
     */
    private int mCurrentDay;
    private void requestSignInInfo() {
        // The callback calls addSiginInfo only when both data and its list are non-null; since the
        // adapter gets entries only from there, a failed load leaves the grid empty.
        this.mMessage[0] = HttpCreater.requestUserSigninList(new HttpCallback<Messages.CREDIT_RESULT, Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>() {

            @Override
            public void onCompleted(Messages.CREDIT_RESULT data, Messages.REQUEST_ERROR_MESSGAE errorData, Messages.REQUEST_ERROR_FOUR_MESSGAE error04Data, HttpError error) {
                // data carries the sign-in records, while error04Data carries an error whose
                // message is shown as a toast.
                if (null != data && null != data.data) {
                    mLoadingLayout.onSuccess();
                    if (data.data.size() >= 0) {
                        addSiginInfo(data.data);
                    }
                }

                if (null != error04Data && null != error04Data.data) {
                    ViewUtils.showToast(UserSignInActivity.this, error04Data.message, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    private void addSiginInfo(List<UserSignInfo> siginList) {
        // Drops the blank cells added by an earlier load, so days index from the list front again.
        while (userSignInList.size() > currentMonthDay) {
            userSignInList.remove(0);
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        mCurrentDay = calendar.get(Calendar.DATE);
        if (siginList.size() > 0) {
            for (int i = 0; i < siginList.size(); i++) {
                UserSignInfo userSignInfo = siginList.get(i);
                // createTime is in seconds, so it is multiplied by 1000; each record's date is
                // overwritten with its day of the month in the device's time zone.
                calendar.setTimeInMillis(userSignInfo.createTime * 1000L);
                userSignInfo.date = calendar.get(Calendar.DATE);
            }
            // 处理历史签到信息
            for (int i = 0; i < mCurrentDay; i++) {
                UserSignInfo info = userSignInList.get(i);
                int date = info.date;
                // Each cell from day 1 to today is compared with all records. A match copies the
                // server's reward, marks the cell signed and stops the scan. Each non-match resets
                // the cell to missed with reward 0, so a cell with no matching record ends up
                // grey.
                for (int j = 0; j < siginList.size(); j++) {
                    if (date == siginList.get(j).date) {
                        info.rewardScore = siginList.get(j).rewardScore;
                        info.scoreColor = 2;
                        info.isSign = true;
                        info.dateColor = 0;

                        if (info.isShowSecret) {
                            // A whole reward such as 2.0 shows the chest as opened; a fractional
                            // one shows it as disabled.
                            if (info.rewardScore % 1 == 0) {
                                info.secretColor = 2;
                            } else {
                                info.secretColor = 1;
                            }
                        }
                        break;
                    } else {
                        info.scoreColor = 1;
                        info.dateColor = 1;
                        info.rewardScore = 0;
                        info.isSign = false;
                        if (date % 6 == 0) {
                            info.secretColor = 1;
                        }
                    }
                }
            }
            int lastSecretPosition = 0;
            int currentSecretPosition = 0;
            // Finds the 1-based day of the first chest from today onward, which is today itself
            // when today is a chest; initView makes the last day a chest for every month length,
            // so one is found.
            for (int i = mCurrentDay; i <= userSignInList.size(); i++) {
                if (userSignInList.get(i - 1).isShowSecret) {
                    currentSecretPosition = i;
                    break;
                }
            }

            // Walks back from just before that chest to the previous one, leaving 0 when there is
            // none, e.g. today day 14 gives current chest 18 and previous chest 12.
            for (int i = currentSecretPosition - 1; i > 0; i--) {
                if (userSignInList.get(i - 1).isShowSecret) {
                    lastSecretPosition = i;
                    break;
                }
            }
            Log.e("lastSecretPosition", "上一轮宝箱的位置是:" + lastSecretPosition + "---" + "本轮宝箱是:" + currentSecretPosition);

            // isClost stays true unless a day after the previous chest and before today is
            // unsigned, e.g. previous chest 12 and today 16 checks days 13 to 15; with no earlier
            // chest it stays true.
            boolean isClost = true;
            if (lastSecretPosition > 1) {
                for (int i = lastSecretPosition + 1; i < mCurrentDay; i++) {
                    if (!userSignInList.get(i - 1).isSign) {
                        isClost = false;
                        break;
                    }
                }
            }

            // need is the next reward in tenths. If today is unsigned and yesterday was an
            // ordinary day, it continues from yesterday: 0.3 gives 4, and a missed yesterday with
            // reward 0 restarts at 1. After a chest day it restarts at 1. If today is signed,
            // counting continues from tomorrow after today's reward.
            int need = 1;
            int currentElementPosition = mCurrentDay;
            UserSignInfo lastElement = userSignInList.get(currentElementPosition - 1);
            if (mCurrentDay - 2 > -1) {
                UserSignInfo currencySignInfo = userSignInList.get(mCurrentDay - 2);
                if (!lastElement.isSign) {
                    if (!currencySignInfo.isShowSecret) {
                        need = new Double(currencySignInfo.rewardScore * 10).intValue() + 1;
                        // Today's cell, marked missed by the loop above, is set back to the dark
                        // pending look; if it holds a chest, the chest shows closed only while the
                        // streak holds.
                        lastElement.scoreColor = 0;
                        lastElement.dateColor = 0;
                        if (lastElement.isShowSecret) {
                            lastElement.secretColor = isClost ? 0 : 1;
                        }
                    } else {
                        need = 1;
                        lastElement.scoreColor = 0;
                        lastElement.dateColor = 0;
                        if (lastElement.isShowSecret) {
                            lastElement.secretColor = isClost ? 0 : 1;
                        }
                    }
                } else {
                    need = new Double(lastElement.rewardScore * 10).intValue() + 1;
                    currentElementPosition = mCurrentDay + 1;
                }

                // Fills the days from the start position up to, but not including, the next chest,
                // one tenth more each day, e.g. need 4 from day 14 gives 0.4 to 0.7 on days 14 to
                // 17.
                if (!lastElement.isShowSecret) {
                    for (int j = currentElementPosition; j < currentSecretPosition; j++) {
                        UserSignInfo info1 = userSignInList.get(j - 1);
                        info1.rewardScore = need / 10.0;
                        need = need + 1;
                    }
                }

                // Chest rewards are projected only when an earlier chest exists. With an unbroken
                // streak, a whole previous chest reward such as 2.0 gives the next chests 3.0, 4.0
                // and so on, while a fractional one restarts them at 1.0, 2.0.
                if (userSignInList.get(mCurrentDay - 1).isShowSecret) {
                    if (lastSecretPosition > 1) {
                        UserSignInfo previousInfo = userSignInList.get(lastSecretPosition - 1);
                        double secretProgressBaseNumber = 0;
                        if (!isClost) {
                            secretProgressBaseNumber = 0;
                        } else {
                            secretProgressBaseNumber = previousInfo.rewardScore;
                        }
                        boolean isFirstSecret = true;
                        for (int j = currentSecretPosition; j <= userSignInList.size(); j++) {
                            UserSignInfo info1 = userSignInList.get(j - 1);
                            if (info1.isShowSecret) {

                                if (isClost) {
                                    if (secretProgressBaseNumber % 1 == 0) {
                                        secretProgressBaseNumber = secretProgressBaseNumber + 1.0;
                                        info1.rewardScore = secretProgressBaseNumber;
                                    } else {
                                        info1.rewardScore = 1.0;
                                        secretProgressBaseNumber = 1.0;
                                    }
                                } else {
                                    if (!isFirstSecret) {
                                        info1.rewardScore = secretProgressBaseNumber;
                                        secretProgressBaseNumber = secretProgressBaseNumber + 1.0;
                                    } else {
                                        // With a broken streak and today being the chest, this
                                        // chest gets yesterday's reward plus 0.1, and later chests
                                        // get 1.0, 2.0 and so on.
                                        info1.rewardScore = sum(currencySignInfo.rewardScore, 0.1);
                                        secretProgressBaseNumber = 1.0;
                                        isFirstSecret = false;
                                    }
                                }

                            }
                        }
                    }
                } else {
                    if (lastSecretPosition > 1) {
                        UserSignInfo previousInfo = userSignInList.get(lastSecretPosition - 1);
                        double secretProgressBaseNumber = 0;
                        if (!isClost) {
                            secretProgressBaseNumber = 0;
                        } else {
                            secretProgressBaseNumber = previousInfo.rewardScore;
                        }

                        // The day just before the chest holds the last filled reward, e.g. 0.7, so
                        // with a broken streak the chest gets 0.8 and is shown disabled.
                        UserSignInfo secretInfo = userSignInList.get(currentSecretPosition - 2);
                        boolean isFirstSecret = true;
                        for (int j = currentSecretPosition; j <= userSignInList.size(); j++) {
                            UserSignInfo info1 = userSignInList.get(j - 1);
                            if (info1.isShowSecret) {
                                if (isClost) {
                                    if (secretProgressBaseNumber % 1 == 0) {
                                        secretProgressBaseNumber = secretProgressBaseNumber + 1.0;
                                        info1.rewardScore = secretProgressBaseNumber;
                                    } else {
                                        info1.rewardScore = 1.0;
                                        secretProgressBaseNumber = 1.0;
                                    }
                                } else {
                                    if (!isFirstSecret) {
                                        info1.rewardScore = secretProgressBaseNumber;
                                        secretProgressBaseNumber = secretProgressBaseNumber + 1.0;
                                    } else {
                                        info1.rewardScore = sum(secretInfo.rewardScore, 0.1);
                                        info1.secretColor = 1;
                                        secretProgressBaseNumber = 1.0;
                                        isFirstSecret = false;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Treats the last record as the latest sign-in: if it falls on today the button shows
            // the already-signed image, otherwise the tap-to-sign image.
            int day = siginList.get(siginList.size() - 1).date;
            mClickSignIn.setVisibility(View.VISIBLE);
            mClickSignIn.setImageResource(day == mCurrentDay ? R.mipmap.button_no : R.drawable.fingerprint_click);
        } else {
            // 没有签到的信息
            mClickSignIn.setVisibility(View.VISIBLE);
            // On day 1 with no records, the placeholder rewards from initView are shown unchanged.
            if (mCurrentDay > 1) {
                Log.e("userSignInfo", mCurrentDay + "");
                // 前面的日期标记为未打卡
                for (int i = 0; i < mCurrentDay - 1; i++) {
                    UserSignInfo info = userSignInList.get(i);
                    info.isSign = false;
                    info.scoreColor = 1;
                    info.secretColor = 1;
                    info.dateColor= 1;
                }

                // 找到后一轮的宝箱位置
                int secretIndex = 0;
                for (int i = mCurrentDay; i <= userSignInList.size(); i++) {
                    if (userSignInList.get(i - 1).isShowSecret) {
                        secretIndex = i;
                        break;
                    }
                }

                // 从当前需要签到的时候直到下轮宝箱累加需要签的米数
                int need = 1;
                // Counts from 0.1 on today up to and including the chest, e.g. today day 3 and
                // chest day 6 give 0.1, 0.2, 0.3 and 0.4.
                for (int i = mCurrentDay; i <= secretIndex; i++) {
                    UserSignInfo info = userSignInList.get(i - 1);
                    info.rewardScore = need / 10.0;
                    need = need + 1;
                    if (info.isShowSecret) {
                        info.secretColor = 1;
                    }
                }
                UserSignInfo currentSecretInfo = userSignInList.get(secretIndex - 1);
                // 下下轮的米数增长
                double number = 0;
                // Later chests get 1.0, 2.0 and so on when the current chest's reward is
                // fractional; when it is whole, each is set one above it.
                for (int i = secretIndex + 1; i <= userSignInList.size(); i++) {
                    UserSignInfo info = userSignInList.get(i - 1);
                    if (info.isShowSecret) {
                        if (currentSecretInfo.rewardScore % 1 == 0) {
                            number = currentSecretInfo.rewardScore + 1.0;
                            info.rewardScore = number;
                        } else {
                            number = number + 1.0;
                            info.rewardScore = number;
                        }
                    }
                }
            }
        }

        // 月初前按星期补空白格
        int index = getCurrentMonthFirstDayDate();
        // Each blank cell has reward 100, which setLayoutInfo treats as a hidden score, and no
        // date set here, so it renders empty; a month starting on Wednesday gets three blanks.
        while (index > 0) {
            UserSignInfo userSignInfo = new UserSignInfo();
            userSignInfo.rewardScore = 100;
            userSignInList.add(0, userSignInfo);
            index--;
        }
        // The adapter copies the entries into its own list, so the grid shows this state until the
        // next load.
        mAdapter.resetList(userSignInList);
    }

    /**
     * Adds through BigDecimal values built from the decimal strings, so tenths add as written: 0.1
     * + 0.2 returns 0.3 rather than the double result 0.30000000000000004.
     */
    public double sum(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_back_pre:
                finish();
                break;
            case R.id.message_feedback:
                // Opens the rules page, passing the common web URL for the tag daka2 as gameUrl.
                startActivity(new Intent(this, AppInfo.ACT_APP_FAQ).putExtra("gameUrl", WebUrlUtils.getInstances().getCommonWebUrlWithTag("daka2")));
                break;
            case R.id.click_signin:
                requestSignIn();
                break;
        }
    }

    /**
     * Renders one grid cell from the colour codes that addSiginInfo sets: 1 means missed or
     * disabled, 2 means signed or opened, 0 means pending.
     */
    public class RecordItemViewHolder extends RecyclerView.ViewHolder {

        private final TextView date;
        private final TextView score;
        private final ImageView signSecret;

        public RecordItemViewHolder(View itemView) {
            super(itemView);
            date = (TextView) itemView.findViewById(R.id.date);
            signSecret = (ImageView) itemView.findViewById(R.id.sign_secret);
            score = (TextView) itemView.findViewById(R.id.score);
        }

        public void setLayoutInfo(UserSignInfo userSignInfo) {
            if (mCurrentDay == 9) {
                Log.e("scoreColor", userSignInfo.scoreColor + "----");
            }
            // The chest image appears only on chest days and picks disabled, opened or closed from
            // secretColor.
            signSecret.setVisibility(userSignInfo.isShowSecret ? View.VISIBLE : View.GONE);
            if (signSecret.getVisibility() == View.VISIBLE) {
                if (userSignInfo.secretColor == 1) {
                    signSecret.setImageResource(R.mipmap.disabled_box);
                } else if (userSignInfo.secretColor == 2) {
                    signSecret.setImageResource(R.mipmap.fifth_open);
                } else {
                    signSecret.setImageResource(R.mipmap.fifth_close);
                }
            }

            // Only 1 to 31 is a real day, so padding cells hide their date.
            if (userSignInfo.date > 0 && userSignInfo.date < 32) {
                date.setVisibility(View.VISIBLE);
                date.setText(userSignInfo.date + "");
                date.setTextColor(userSignInfo.dateColor == 1 ? 0xffaeaeae : 0xff333333);
            } else {
                date.setVisibility(View.GONE);
            }
            // A reward of 100 is the marker of a padding cell, whose score is hidden.
            score.setVisibility(userSignInfo.rewardScore == 100 ? View.GONE : View.VISIBLE);
            // A missed day shows a fixed label instead of its reward; signed days get red text and
            // a mark drawn below the score.
            if (userSignInfo.scoreColor == 1) {
                score.setTextColor(0xffaeaeae);
                score.setText("未打卡");
            } else if (userSignInfo.scoreColor == 2) {
                score.setText(userSignInfo.rewardScore + "米");
                score.setTextColor(0xffea4d3e);
            } else {
                score.setText(userSignInfo.rewardScore + "米");
                score.setTextColor(0xff333333);
            }
            score.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, userSignInfo.scoreColor == 2 ? R.mipmap.cuntermark : 0);
        }
    }


    /**
     * Holds its own list of the entries passed to resetList and binds each position to a
     * RecordItemViewHolder.
     */
    public class SignInInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<UserSignInfo> signInList = new ArrayList();
        private Context mContext;

        public SignInInfoAdapter(Activity mContext) {
            this.mContext = mContext;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecordItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_sign_in, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof RecordItemViewHolder) {
                RecordItemViewHolder info = (RecordItemViewHolder) holder;
                info.setLayoutInfo(signInList.get(position));
            }
        }

        @Override
        public int getItemCount() {
            return signInList.size();
        }

        public void resetList(List<UserSignInfo> signInInfos) {
            signInList.clear();
            if (signInInfos.size() > 0) {
                signInList.addAll(signInInfos);
                notifyDataSetChanged();
            }
        }

        /**
         * Marks today's cell signed in place. Its position adds the weekday offset of the 1st to
         * today's day, e.g. a month starting on Wednesday (offset 3) and day 10 gives index 12.
         */
        public void updateStatus() {
            int i = getCurrentMonthFirstDayDate() == 7 ? mCurrentDay : getCurrentMonthFirstDayDate() + mCurrentDay;
            UserSignInfo userSignInfo = signInList.get(i - 1);
            userSignInfo.isSign = true;
            userSignInfo.scoreColor = 2;
            userSignInfo.dateColor = 0;
            userSignInfo.secretColor = 2;
            notifyItemChanged(i - 1);
        }
    }

    private void requestSignIn() {
        // Signs today in, then reloads the month so today's cell shows its reward.
        HttpRequest.request("dailySign", 1, NET_TYPE.POST, this, new HttpCallBack<BaseResult<Boolean>>() {
            @Override
            public void onSucceed(BaseResult<Boolean> result) {
                requestSignInInfo();
            }
        });
    }

    public String getYearWithMonth() {
        // Formats the current year and month for the header above the grid.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月");
        String time = format.format(new Date());
        return time;
    }

    public int getCurrentMonthDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DATE, 1);//把日期设置为当月第一天
        // Rolling DATE back from the 1st wraps within the same month instead of moving to the
        // previous one, so it lands on the last day, e.g. 29 in a leap-year February.
        calendar.roll(Calendar.DATE, -1);//日期回滚一天，也就是最后一天
        int maxDate = calendar.get(Calendar.DATE);
        return maxDate;
    }

    /**
     * Returns the weekday of the 1st as 0 for Sunday through 6 for Saturday, which is the number
     * of blank cells before day 1 under the Sunday-first header.
     */
    public int getCurrentMonthFirstDayDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DATE, 1);
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }
}
