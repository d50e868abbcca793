/*
 * Runs an early-rise challenge screen: it binds to KeepTimeService, and once the binder arrives it
 * loads the day's challenge data and pushes the sign-up and clock-in state into that binder. The
 * binder reports back through HomeCardSyntory, which sets the action button's text, its enabled
 * state and mClickStype, the value that tells sign() whether a tap signs up, clocks in or does
 * nothing. Three RankingFragment pages sit in a pager inside a HeaderViewPager, and radio buttons
 * in the tab strip choose the page and the hint text. The pages report their list heights back
 * through onlistViewHeight, which resizes the scrolling layout. initView must run before anything
 * else because it creates mCardSyntory and starts the bind whose callback uses it.
 */
package com.lansara.weitaomi.ui.center.activity.punchcard;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PersistableBundle;
import android.os.PowerManager;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.AppVariable;
import com.lansara.weitaomi.app.TaoMeeApplication;
import com.lansara.weitaomi.bean.InfoSpecifyDay;
import com.lansara.weitaomi.bean.MoningAllInfo;
import com.lansara.weitaomi.bean.RankSelfInfo;
import com.lansara.weitaomi.service.KeepTimeService;
import com.lansara.weitaomi.ui.base.MSwipeBackActivity;
import com.lansara.weitaomi.ui.center.activity.model.BarHeightUtil;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.HomeCardMiBiHandleUtil;
import com.lansara.weitaomi.ui.center.activity.model.ScreenUtils;
import com.lansara.weitaomi.ui.center.activity.model.ViewSizeUtils;
import com.lansara.weitaomi.ui.center.activity.model.annotation.AnnotationConstant;
import com.lansara.weitaomi.ui.center.activity.model.bind.KeepTimeBind;
import com.lansara.weitaomi.ui.center.activity.model.callback.Syntony;
import com.lansara.weitaomi.ui.center.activity.model.dialog.LoadingDialog;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.ui.center.activity.model.variable.WebUrlUtils;
import com.lansara.weitaomi.ui.center.activity.model.webTool.NetEncryptCharacter;
import com.lansara.weitaomi.ui.center.activity.view.Homecardview.HeaderViewPager;
import com.lansara.weitaomi.ui.center.activity.view.Homecardview.PagerSlidingTabStrip;
import com.lansara.weitaomi.ui.center.activity.view.NoScrollViewPager;
import com.lansara.weitaomi.ui.center.activity.view.TranslucentActionBar;
import com.lansara.weitaomi.ui.center.activity.view.TranslucentScrollView;
import com.lansara.weitaomi.ui.home.QQUtil;
import com.lansara.weitaomi.ui.home.WXUtil;
import com.lansara.weitaomi.ui.home.activity.BannerWebViewActivity;
import com.lansara.weitaomi.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

/**
 * Also acts as the listener for the action bar, its scroll translucency, and the share, award and
 * ranking fragments, so those fragments call back into this activity's methods below.
 */
public class HomeCardActivity extends MSwipeBackActivity implements View.OnClickListener, ShareListDialogFragment.OnFragmentInteractionListener, TranslucentActionBar.ActionBarClickListener, TranslucentScrollView.TranslucentChangedListener, ShareDialogFragment.OmShareDialogListener, ShowAwardFragment.ShowAwardClickListener, AwardDialogFragment.OnAwardDialogClock, RankingFragment.RankingListener {
    /**
     * toSignUp launches the sign-up web page with this request code; onActivityResult marks today
     * as signed up only when that page returns SIGN_UP_RESULT_CODE.
     */
    public static final int SIGN_UP_REQUEST_CODE = 0x1;
    public static final int SIGN_UP_RESULT_CODE = 0x2;
    /**
     * Bundle keys read by each RankingFragment: which ranking it shows, its full layout height and
     * the footer height used when the list is empty.
     */
    public static final String KEY_FLAGS = "flags_key";
    public static final String KEY_LAYOT_HEIGHT = "layout_height_key";
    public static final String KEY_NO_VALUE_FOOT_HEIGHT = "defaultFooterHeight_key";
    private TextView mDate, mPartition_miBi, mParticipants_number, mMorning_card, mCard_failure, mCard_succeed, mRankingListReminder;
    private RadioGroup mRadioGroup;
    /**
     * Index of the tab button currently disabled by handleTab, so the next call can re-enable it.
     */
    private int mPagerLastIndex = 0;
    private HeaderViewPager scrollableLayout;
    private List<RankingFragment> mFragmentList = new ArrayList<>();
    private NoScrollViewPager mViewpager;
    private TranslucentActionBar mActionBar;
    /**
     * Pixel heights measured in initViewPager and reused in onlistViewHeight to size the scrolling
     * layout.
     */
    private int mHeadHeight, mTwoViewHeght, mFootHeight, mTitleViewHeight, mTotalFootHeight;
    private KeepTimeBind mBinder;
    /**
     * Created only when getDataAll runs with the timer reset, and released in onDestroy.
     */
    private PowerManager.WakeLock wakeLock;
    //0 报名，1 签到，其他不响应
    private int mClickStype = 0;

    /**
     * Order matches the pager pages and the radio buttons: index 0 is tab1, index 1 is tab2 and
     * index 2 takes every other button id.
     */
    private final String[] flags = {"getMemberMoningRank", "getMemberLuckyRank", "getMemberWillRank"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets content draw under the status bar; initView later gives the action bar the status
        // bar height so its title clears it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup contentView = (ViewGroup) (getWindow().findViewById(Window.ID_ANDROID_CONTENT));
        View mChildView = contentView.getChildAt(0);
        // The content frame may have no child yet because setContentView has not run, hence the
        // null check.
        if (mChildView != null) {
            ViewCompat.setFitsSystemWindows(mChildView, false);
        }
        setContentView(R.layout.activity_home_card);
        // initView must come first: initViewPager measures scrollableLayout and mActionBar, and
        // setListeners needs the fragments built in initViewPager.
        initView();
        initViewPager();
        setListeners();
        // Sets the result up front, so the caller receives this code however the screen is closed.
        setResult(AppVariable.RESULT_USER_CURRENT_SOUCE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    private void initViewPager() {
        // Measures the layout's first and second children before any layout pass, because the
        // later height sums need them now.
        mHeadHeight = ViewSizeUtils.getViewMeasureSize(scrollableLayout.getChildAt(0), ViewSizeUtils.HeightOrWidthType.HEIGHT);
        mTwoViewHeght = ViewSizeUtils.getViewMeasureSize(scrollableLayout.getChildAt(1), ViewSizeUtils.HeightOrWidthType.HEIGHT);

        // UNSPECIFIED specs let the action bar report its natural height even though it has not
        // been laid out.
        mActionBar.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mTitleViewHeight = ViewSizeUtils.getViewMeasureSize(mActionBar, ViewSizeUtils.HeightOrWidthType.HEIGHT);
        ViewConfiguration.get(this).hasPermanentMenuKey();
        int screen = ViewSizeUtils.getScreenSize(this, ViewSizeUtils.HeightOrWidthType.HEIGHT);
        // Worked example: screen 1920, head 600, second view 120 and title 200 give mFootHeight
        // 1920-600-120=1200 and mTotalFootHeight 1920-120-200=1600, the space below the tabs when
        // the header is scrolled off under the bar.
        mFootHeight = screen - mHeadHeight - mTwoViewHeght;
        mTotalFootHeight = screen - mTwoViewHeght - mTitleViewHeight;

        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager());
        // Builds exactly three fragments to match flags; each gets its ranking flag and both
        // heights.
        for (int i = 0; i < 3; i++) {
            Bundle args = new Bundle();
            args.putString(KEY_FLAGS, flags[i]);
            args.putInt(KEY_LAYOT_HEIGHT, mTotalFootHeight);
            args.putInt(KEY_NO_VALUE_FOOT_HEIGHT, mFootHeight);
            RankingFragment item = RankingFragment.getInstance(args);
            mFragmentList.add(i, item);
        }
        // The adapter reads mFragmentList on demand, so filling the list before this call is
        // enough.
        mViewpager.setAdapter(adapter);
        // Keeps all three pages alive so none is torn down when the user switches tabs.
        mViewpager.setOffscreenPageLimit(3);
        // HeaderViewPager needs to know which page's list scrolls; page 0 is shown first.
        scrollableLayout.setCurrentScrollableContainer(mFragmentList.get(0));
    }

    private void setListeners() {
        mMorning_card.setOnClickListener(this);
        findViewById(R.id.tv_share).setOnClickListener(this);
        findViewById(R.id.tv_militaryExploits).setOnClickListener(this);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                // Updates the reminder text for the new tab before the page switch.
                changeHint(i);
                switch (i) {
                    case R.id.tab1:
                        handleTab(0);
                        break;
                    case R.id.tab2:
                        handleTab(1);
                        break;
                    default:
                        handleTab(2);
                        break;
                }
            }
        });
        // Keeps the scroll container in step whenever the pager's page changes, not only through
        // the tabs.
        mViewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                scrollableLayout.setCurrentScrollableContainer(mFragmentList.get(position));
            }
        });
        scrollableLayout.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // The header scroll offset drives the action bar's translucency, which comes back
                // through onTranslucentChanged.
                mActionBar.setTrans(currentY);
            }
        });
    }

    /**
     * Disables the chosen button so tapping it again does nothing, and re-enables the previous
     * one; for example, going from 0 to 2 enables child 0, disables child 2 and sets
     * mPagerLastIndex to 2. This assumes radio button order matches page order.
     */
    private void handleTab(int mPosition) {
        mViewpager.setCurrentItem(mPosition);
        scrollableLayout.setCurrentScrollableContainer(mFragmentList.get(mPosition));
        if (mPagerLastIndex != mPosition) {
            mRadioGroup.getChildAt(mPagerLastIndex).setEnabled(true);
        }
        mRadioGroup.getChildAt(mPosition).setEnabled(false);
        mPagerLastIndex = mPosition;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Refreshes the counts after any returning activity without restarting the timer; only a
        // finished sign-up also sets today's flag on the binder.
        getDataAll(false);
        if (requestCode == SIGN_UP_REQUEST_CODE && resultCode == SIGN_UP_RESULT_CODE) {
            // The service may not be connected yet, so the binder is checked first.
            if (null != mBinder) {
                mBinder.setTodaySignUp(true);
            }
        }
    }

    /**
     * Serves pages straight from mFragmentList; getItemId returns the position, so each page is
     * identified by its index.
     */
    class FragmentAdapter extends FragmentPagerAdapter {
        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Callback handed to the binder through getTime; the binder uses it to update the button,
     * refresh the pages and request data reloads.
     */
    class HomeCardSyntory extends Syntony {

        public HomeCardSyntory(Context context) {
            super(context);
        }

        @Override
        public void setText(SpannableString mString, boolean mEnabled, int mWhat) {
            // Sign-up state gives 0 when enabled and 2, which sign() ignores, when disabled; clock
            // state gives 1. Any other mWhat leaves mClickStype as it was but still updates the
            // button.
            switch (mWhat) {
                case AnnotationConstant.EarlyPunchCardState.EARLY_SIGN_UP:
                    mClickStype = mEnabled ? 0 : 2;
                    break;
                case AnnotationConstant.EarlyPunchCardState.EARLY_CLOCK:
                    mClickStype = 1;
                    break;
            }
            mMorning_card.setEnabled(mEnabled);
            mMorning_card.setBackgroundResource(R.mipmap.zqtz_button_bg);
            mMorning_card.setText(mString);
        }

        @Override
        public void refurbishPresentPager(boolean mIsPresenNmberFragment) {
            // True shows the success and failure counts and the reminder, and re-applies the hint
            // for the checked tab. False hides the counts with GONE but the reminder with
            // INVISIBLE, so the reminder keeps its space. The flag is then passed on to every
            // page.
            if (mIsPresenNmberFragment) {
                mCard_succeed.setVisibility(View.VISIBLE);
                mCard_failure.setVisibility(View.VISIBLE);
                mRankingListReminder.setVisibility(View.VISIBLE);
                changeHint(mRadioGroup.getCheckedRadioButtonId());
            } else {
                mCard_succeed.setVisibility(View.GONE);
                mCard_failure.setVisibility(View.GONE);
                mRankingListReminder.setVisibility(View.INVISIBLE);
            }
            refurbishPager(mIsPresenNmberFragment);
        }

        @Override
        public void updateReminder(String mHint) {
            // Sends the same hint to all three pages.
            for (int i = 0; i < mFragmentList.size(); i++) {
                mFragmentList.get(i).changeHint(mHint);
            }
        }

        @Override
        public void updatePartitionMibi(String mMibi) {
            // The binder's total goes into mDate, not mPartition_miBi.
            mDate.setText(mMibi + "早起挑战可瓜分总米币");
        }

        @Override
        public void onRefreshHomeData() {
            // Reload requested by the binder; false avoids restarting the timer and creating a new
            // wake lock.
            getDataAll(false);
        }
    }

    private void initView() {
        mDate = (TextView) findViewById(R.id.tv_date);
        mPartition_miBi = (TextView) findViewById(R.id.tv_partition_miBi);
        mParticipants_number = (TextView) findViewById(R.id.tv_participants_number);
        mMorning_card = (TextView) findViewById(R.id.tv_morning_card);
        mCard_failure = (TextView) findViewById(R.id.tv_card_failure);
        mCard_succeed = (TextView) findViewById(R.id.tv_card_succeed);
        PagerSlidingTabStrip mTab = (PagerSlidingTabStrip) findViewById(R.id.tap);
        // The reminder text and radio group belong to the tab strip view, so they are taken from
        // it rather than looked up by id.
        mRankingListReminder = mTab.mRankingListReminder;
        mRadioGroup = mTab.mRadioGroup;
        mViewpager = (NoScrollViewPager) findViewById(R.id.viewPager);
        // Must exist before bindService, since the connection callback calls getDataAll(true),
        // which hands this object to the binder.
        mCardSyntory = new HomeCardSyntory(HomeCardActivity.this);
        // mServiceConnection is a field initializer, so it is already set here; onDestroy unbinds
        // it.
        bindService(new Intent(HomeCardActivity.this, KeepTimeService.class), mServiceConnection, Service.BIND_AUTO_CREATE);
        //actionBar start
        mActionBar = (TranslucentActionBar) findViewById(R.id.actionbar);
        mActionBar.setData("早起挑战", R.mipmap.back_white, "规则", this);
        mActionBar.setNeedTranslucent();
        mActionBar.setStatusBarHeight(BarHeightUtil.getStatusBarHeight(this));

        scrollableLayout = (HeaderViewPager) findViewById(R.id.scrollableLayout);
    }

    /**
     * Passes the flag to each page's refurbish; the flag comes from refurbishPresentPager.
     */
    private void refurbishPager(boolean resetTimer) {
        for (int i = 0; i < mFragmentList.size(); i++) {
            mFragmentList.get(i).refurbish(resetTimer);
        }
    }

    /**
     * isResetTimer is true only from onServiceConnected; every other caller just refreshes the
     * displayed data.
     */
    private void getDataAll(final boolean isResetTimer) {
        HttpRequest.request("getMoningAll", 1, NET_TYPE.GET, this, new HttpCallBack<BaseResult<MoningAllInfo>>() {
            @Override
            public void onSucceed(BaseResult<MoningAllInfo> result) {
                // Empty data leaves the binder and views untouched.
                if (result.data == null) {
                    return;
                }
                if (isResetTimer) {
                    // Starts the binder's timer from the server day timestamp, with mCardSyntory
                    // as the callback.
                    mBinder.getTime(mCardSyntory, result.data.infoSpecifyDay.dateTimestamp);
                    PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
                    if (powerManager != null) {
                        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyWakelockTag");
                        // Not reference counted, so the single release in onDestroy frees it
                        // however many times it was acquired.
                        wakeLock.setReferenceCounted(false);
                    }
                    if (null != wakeLock) {
                        ScreenUtils.setWakeLock(true, wakeLock);
                    }
                }
                // "-1" records yesterday as signed up but a failed clock-in; "-2" records no
                // sign-up and a failed clock-in; any other string counts as signed up and
                // succeeded.
                switch (result.data.infoSpecifyDay.moningSign) {
                    default:
                        mBinder.setYesterdaySignUp(true);
                        mBinder.punchCard(AnnotationConstant.ClockStatus.CLOCK_SUCCEED);
                        break;
                    case "-1":
                        mBinder.setYesterdaySignUp(true);
                        mBinder.punchCard(AnnotationConstant.ClockStatus.CLOCK_DEFEATE);
                        break;
                    case "-2":
                        mBinder.setYesterdaySignUp(false);
                        mBinder.punchCard(AnnotationConstant.ClockStatus.CLOCK_DEFEATE);
                        break;
                }
                // Any nonzero todayCouldInjoin marks today as signed up on the binder.
                mBinder.setTodaySignUp(result.data.infoSpecifyDay.todayCouldInjoin != 0);
                if (null != mCard_failure && null != mCard_succeed) {
                    mCard_failure.setText("失败 " + result.data.rankSuccFail.fail);
                    mCard_succeed.setText("成功 " + result.data.rankSuccFail.succ);
                }
                if (mPartition_miBi == null || mParticipants_number == null) {
                    return;
                }
                // The total goes through HomeCardMiBiHandleUtil for display.
                mPartition_miBi.setText(HomeCardMiBiHandleUtil.handleMibi(result.data.partInfo.totalScore + ""));
                SpannableString mP = new SpannableString("共有" + result.data.partInfo.totalNumber + "人参与");
                // The span colours only the number: it starts after the two leading characters.
                // With totalNumber 135 the text is 共有135人参与 and the span covers [2,5).
                mP.setSpan(new ForegroundColorSpan(Color.parseColor("#fff832")), 2, (result.data.partInfo.totalNumber + "").length() + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                mParticipants_number.setText(mP);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_morning_card:
                sign();
                break;
            case R.id.tv_militaryExploits:
                Intent mIntent = new Intent();
                mIntent.setClass(HomeCardActivity.this, BannerWebViewActivity.class);
                try {
                    // The URL is the tagged base plus "?" and the query from NetEncryptCharacter.
                    // If building it throws, the page still opens but without this extra.
                    mIntent.putExtra("messageShowUrl", WebUrlUtils.getInstances().getCommonWebUrlWithTag("zhanji") + "?" + NetEncryptCharacter.getUrl());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mIntent.putExtra("key_navigation_state", "navigation_state");
                HomeCardActivity.this.startActivity(mIntent);
                break;
            case R.id.tv_share:
                judgement();
                break;
        }
    }

    /**
     * Asks for today's record by day of month only, for example "7" on the 7th. Its reply decides
     * between the share dialog and a toast.
     */
    private void judgement() {
        Map<String, String> params = new HashMap<>();
        params.put("day", "" + new DateTime(System.currentTimeMillis()).getDayOfMonth());
        HttpRequest.request("getInfoSpecifyDay", 1, params, new LoadingDialog(this), NET_TYPE.GET, this, new HttpCallBack<BaseResult<InfoSpecifyDay>>() {
            @Override
            public void onSucceed(BaseResult<InfoSpecifyDay> result) {
                synchronized (this) {
                    if (result.data == null) {
                        return;
                    }
                    // Here moningSign is compared as a number. A positive value opens the clock-in
                    // share dialog with the record, -1 and -2 get their own toasts, and anything
                    // else, such as 0, gets the wait-for-results toast.
                    if (result.data.moningSign > 0) {
                        //签到成功
                        ShareDialogFragment mShareClockDialog = ShareDialogFragment.newInstance(ShareDialogFragment.SHARE_CLOCK_SUCCESS, result.data);
                        mShareClockDialog.show(getSupportFragmentManager(), "shareCliockSuccessdialog");
                    } else if ((int) result.data.moningSign == -1) {
                        //签到失败
                        ViewUtils.showToast(HomeCardActivity.this, "您今日没有早起成功记录哦~", Toast.LENGTH_SHORT);
                    } else if ((int) result.data.moningSign == -2) {
                        //没报名参加
                        ViewUtils.showToast(HomeCardActivity.this, "您没报名参加今天的早起打卡！", Toast.LENGTH_SHORT);
                    } else {
                        ViewUtils.showToast(HomeCardActivity.this, "排行成绩出来后才可分享哦~", Toast.LENGTH_SHORT);
                    }
                }
            }
        });
    }

    //提交签到
    private void sign() {
        // Case 1 needs the binder because a successful clock-in marks it; any value other than 0
        // or 1 does nothing.
        switch (mClickStype) {
            case 1:
                if (null != mBinder) {
                    toSignIn();
                }
                break;
            case 0:
                toSignUp();
                break;
        }
    }

    /**
     * Sends the clock-in as a POST with a loading dialog. On success it marks the binder's punch
     * as succeeded and shows the award dialog of the no-gift type.
     */
    private void toSignIn() {
        //已报名进行签到
        HttpRequest.request("dailySignMorning", 1, new LoadingDialog(HomeCardActivity.this).setmMessage("快速签到中..."), NET_TYPE.POST, this, new HttpCallBack<BaseResult<String>>() {
            @Override
            public void onSucceed(BaseResult<String> result) {
                //签到成功
                mBinder.punchCard(AnnotationConstant.ClockStatus.CLOCK_SUCCEED);
                AwardDialogFragment mFragment = AwardDialogFragment.newInstance(AnnotationConstant.AwardDialogConstant.EARLY_SUCCEED_NO_GIFT_DIALOG);
                mFragment.show(getSupportFragmentManager(), "awardDialogFragment");
            }
        });
    }

    /**
     * Any id other than tab1 or tab2, including the -1 that RadioGroup returns when nothing is
     * checked, shows the third hint.
     */
    private void changeHint(int mRadioButtonId) {
        switch (mRadioButtonId) {
            case R.id.tab1:
                mRankingListReminder.setText("早起打卡成功即可获得“早起达人”");
                break;
            case R.id.tab2:
                mRankingListReminder.setText("购买最高份数的用户随机产生200名“幸运达人”进行补贴");
                break;
            default:
                mRankingListReminder.setText("连续早起天数越多越靠前，如天数相同再按当日早起时间");
                break;
        }
    }

    /**
     * Started for result so onActivityResult can record the sign-up.
     */
    private void toSignUp() {
        Intent mSignUpIntent = new Intent();
        mSignUpIntent.setClass(HomeCardActivity.this, BannerWebViewActivity.class);
        try {
            mSignUpIntent.putExtra("messageShowUrl", WebUrlUtils.getInstances().getCommonWebUrlWithTag("zaoqi") + "?" + NetEncryptCharacter.getUrl());
        } catch (Exception e) {
            e.printStackTrace();
        }
        HomeCardActivity.this.startActivityForResult(mSignUpIntent, HomeCardActivity.SIGN_UP_REQUEST_CODE);
    }

    @Override
    protected void onDestroy() {
        if (null != mBinder) {
            mBinder.stop();
        }
        if (null != wakeLock) {
            ScreenUtils.setWakeLock(false, wakeLock);
        }
        unbindService(mServiceConnection);
        super.onDestroy();
        // Glide requests are paused only on the main thread and only when the activity is not
        // finishing.
        if (Util.isOnMainThread() && !isFinishing()) {
            Glide.with(HomeCardActivity.this).pauseRequests();
        }
    }

    @Override
    public void onFragmentInteraction(ShareListDialogFragment.SelectDialog mSelectType) {
        // Showing grades reuses the same day check as the share button; unlisted selections are
        // ignored.
        switch (mSelectType) {
            case BASK_GRADES:
                onShowAwardClick();
                break;
            case INVITE_FRIENDS:
                ShareDialogFragment mShareInviteDialog = ShareDialogFragment.newInstance(ShareDialogFragment.SHARE_INVITE);
                mShareInviteDialog.show(HomeCardActivity.this.getSupportFragmentManager(), "shareInvitedialog");
                break;
        }
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {
        // The rules page gets the plain tagged URL, with no NetEncryptCharacter query, unlike the
        // other web pages here.
        startActivity(new Intent(HomeCardActivity.this, BannerWebViewActivity.class).putExtra("messageShowUrl", WebUrlUtils.getInstances().getCommonWebUrlWithTag("dakaguize")));
    }

    @Override
    public void onTranslucentChanged(int translucent) {
        // At 48 or below the bar uses white text and white icons, and above it uses dark ones; for
        // example 30 gives white and 100 gives dark. The status bar tint takes translucent
        // directly as its alpha.
        mActionBar.tvTitle.setTextColor(translucent > 48 ? Color.parseColor("#333333") : Color.WHITE);
        mActionBar.iconLeft.setBackgroundResource(translucent > 48 ? R.mipmap.back : R.mipmap.back_white);
        mActionBar.mRegulation.setTextColor(translucent > 48 ? Color.parseColor("#333333") : Color.WHITE);
        mActionBar.mInform.setBackgroundResource(translucent > 48 ? R.drawable.checkbox_style_black : R.drawable.checkbox_style_white);
        mActionBar.vStatusBar.setBackgroundColor(ColorUtils.setAlphaComponent(Color.parseColor("#b1b1b1"), translucent));
    }

    @Override
    public void onShareClick(ShareDialogFragment.SeleItem mSeleItem, Bitmap mBitmap) {
        // QQ and QQ Zone both build the content with the QQ_SAPCE type. Every other choice goes to
        // WeChat, as a moments post only for CIRCLE_OF_FRIENDS.
        switch (mSeleItem) {
            case QQ:
                TaoMeeApplication.getQqApi().shareToQQ(this, QQUtil.qqWithBitmap(mBitmap, QQUtil.QQType.QQ_SAPCE, HomeCardActivity.this), null);
                break;
            case QQ_ZONE:
                TaoMeeApplication.getQqApi().shareToQzone(this, QQUtil.qqWithBitmap(mBitmap, QQUtil.QQType.QQ_SAPCE, HomeCardActivity.this), null);
                break;
            default:
                TaoMeeApplication.getWXApi().sendReq(WXUtil.shareWxWithBitmap(mBitmap, mSeleItem == ShareDialogFragment.SeleItem.CIRCLE_OF_FRIENDS ? WXUtil.ShareWxType.WX_FRENDS_CIRCLE : WXUtil.ShareWxType.WX));
                break;
        }
    }

    @Override
    public void onGainMiBiCount(final ShareDialogFragment.MiCount mMiCount) {
        // Fetches the user's own rank and passes its income score and title to the share dialog
        // through mMiCount; with empty data mMiCount is never called.
        HttpRequest.request("getRankSelf", 1, new LoadingDialog(HomeCardActivity.this), NET_TYPE.GET, HomeCardActivity.this, new HttpCallBack<BaseResult<RankSelfInfo>>() {
            @Override
            public void onSucceed(BaseResult<RankSelfInfo> result) {
                if (result.data == null) {
                    return;
                }
                mMiCount.setMi(result.data.incomeScore, result.data.title);
            }
        });
    }

    @Override
    public void onShowAwardClick() {
        // Uses the same server check as the share button before showing grades.
        judgement();
    }

    /**
     * @param mhandleType 点击事件类型
     */
    @Override
    public void onAwardDialog(int mhandleType) {
        // Both success dialog types need no action here; any other type opens the sign-up page.
        switch (mhandleType) {
            case AnnotationConstant.AwardDialogConstant.EARLY_SUCCEED_GIFT_DIALOG:
                break;
            case AnnotationConstant.AwardDialogConstant.EARLY_SUCCEED_NO_GIFT_DIALOG:
                break;
            default:
                toSignUp();
                break;
        }
    }

    @Override
    public void onlistViewHeight(int mPagerSize, int mRangkingListViewHeight) {
        scrollableLayout.setFragmentHeight(mPagerSize, mRangkingListViewHeight - mFootHeight);
        ViewGroup.LayoutParams lp = scrollableLayout.getLayoutParams();
        lp.height = mHeadHeight + mTwoViewHeght + mRangkingListViewHeight;
        scrollableLayout.setLayoutParams(lp);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private HomeCardSyntory mCardSyntory;
    /**
     * The only path that starts the timer: connecting stores the binder and loads data with a
     * reset. A disconnect leaves mBinder as it was.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The service's IBinder is cast to KeepTimeBind, so the service must return that type
            // from its bind.
            mBinder = (KeepTimeBind) service;
            getDataAll(true);
        }
    };

}
