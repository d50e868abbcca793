/*
 * Shows the user's step count for today and a paged step ranking, uploads locally counted steps to
 * the server, and builds step cards that can be shared. On creation it loads the ranking, or waits
 * five minutes when TimeUtils.isRequestTime says so. It also fetches the sport declaration and
 * binds the step service. Each service callback goes through a handler that re-fetches the user's
 * own step info, and setMySelfData then reconciles server and local counts. Manual uploads from
 * the adapter move the static UPLOAD_STATUS from 3 to 4 to 5, and a countdown later returns it to
 * 3.
 */
package com.lansara.weitaomi.ui.center.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.bean.StepMeInfo;
import com.lansara.weitaomi.bean.message.AppInfo;
import com.lansara.weitaomi.bean.message.Messages;
import com.lansara.weitaomi.remote.http.HttpCallback;
import com.lansara.weitaomi.remote.http.HttpCreater;
import com.lansara.weitaomi.remote.http.HttpError;
import com.lansara.weitaomi.remote.http.HttpMessage;
import com.lansara.weitaomi.service.TaomeeStepService;
import com.lansara.weitaomi.social.OptionCallback;
import com.lansara.weitaomi.social.OptionsHandler;
import com.lansara.weitaomi.social.PreviewDialog;
import com.lansara.weitaomi.social.share.base.ShareContent;
import com.lansara.weitaomi.ui.center.activity.model.actionUtil.SkipWithActionUtils;
import com.lansara.weitaomi.ui.center.activity.model.variable.WebUrlUtils;
import com.lansara.weitaomi.ui.step.StepAdapter;
import com.lansara.weitaomi.ui.step.StepCount;
import com.lansara.weitaomi.ui.step.UpdateUiCallBack;
import com.lansara.weitaomi.utils.BitmapUtils;
import com.lansara.weitaomi.utils.CodeUtils;
import com.lansara.weitaomi.utils.JsonUtils;
import com.lansara.weitaomi.utils.TimeUtils;
import com.lansara.weitaomi.utils.ViewUtils;
import com.lansara.weitaomi.utils.config.NewsConfig;
import com.lansara.weitaomi.utils.dialog.DialogUtils;
import com.lansara.weitaomi.utils.fresco.ImageLoader;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Implements the adapter's upload interface so the list's upload button and reward/share header
 * call back into onUpLoad and onRewardOrShare.
 */
public class StepActivity extends Activity implements View.OnClickListener, StepAdapter.upLoadInterface {

    private TextView mStepNum, mTodayStepRank, mStepUserEditRule;
    private TextView mAlreadyUploadStep, mNoData;
    private SimpleDraweeView mStepAvatar;
    private RecyclerView mPtrRecyclerView;
    private ImageView mBack;
    /**
     * Filled by setMySelfData from the self-info response and read by showShare when it builds the
     * card for the previous day (mode 1).
     */
    public int yestodayRank, yestodaySteps;
    private StepAdapter mAdapter;

    private final String TAG = "UPLOAD_STEP";
    /**
     * Holds the latest request of each kind: 0 ranking, 1 declaration fetch, 2 declaration save, 3
     * self info, 4 step upload, 5 reward.
     */
    private HttpMessage[] mMessages = new HttpMessage[6];

    //SHOW REWARD OR SHARE ALERT
    public static int STATUE_SHARE_OR_REWARD = 1;

    private ImageView mNotice;
    /**
     * Used only to post the delayed mUpdateUploadIcon refresh, which onDestroy removes.
     */
    private Handler mHandler = new Handler();
    private ObjectAnimator mRotateAnim;

    /**
     * Set when a later page comes back empty or without data, which stops the scroll listener from
     * paging. A refresh that returns rows clears it.
     */
    private boolean isNoMoreUpData;
    /**
     * Guards against overlapping reward requests. It is reset to false only when the reward
     * response has no data, which allows a later self-info update to retry.
     */
    private boolean mRewardRequesting;

    /**
     * On connect, registers mUiCallback with the bound step service so that step changes reach
     * this screen. Disconnection is ignored.
     */
    private ServiceConnection mConnect = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            TaomeeStepService.StepBinder stepBinder = (TaomeeStepService.StepBinder) iBinder;
            TaomeeStepService stepService = stepBinder.getService();
            stepService.registerCallback(mUiCallback);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };
    /**
     * The service may call this off the main thread, so it only posts message 1 to mHandlerStep
     * instead of touching views or starting requests directly.
     */
    private UpdateUiCallBack mUiCallback = new UpdateUiCallBack() {
        @Override
        public void updateUi() {
            Message msg = mHandlerStep.obtainMessage();
            msg.what = 1;
            mHandlerStep.sendMessage(msg);
        }
    };
    /**
     * Created during field initialisation, so it runs on the thread that constructs the activity.
     * Message 1 re-fetches the user's own step info.
     */
    private Handler mHandlerStep = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    requesetStepMeInfo();
                    break;
            }
        }
    };

    /**
     * Next ranking page to request. It starts at 1, becomes 2 after a successful refresh and
     * increases by one after each appended page.
     */
    private int mPageIndex = 1;
    /**
     * Starts as true so scrolling cannot request more pages until a refresh has returned rows and
     * cleared it.
     */
    private boolean mIsLoadingMore = true;
    /**
     * Accumulated vertical scroll offset. It is never reset and drives the avatar's fade in
     * onScrolled.
     */
    private int mSumY;//recycleview's滚动距离
    /**
     * Cleared by every upload call, so the automatic upload in setMySelfData can run at most once
     * per activity instance.
     */
    private boolean isFirstUpload = true;
    public static final int AUTO_UPLOAD = 1;
    public static final int CLICK_UPLOAD = 2;
    /**
     * Cooldown of 300,000 ms after a successful manual upload before UPLOAD_STATUS returns to
     * UPLOAD_STEP.
     */
    private static final int DURATION = 5 * 60 * 1000;
    private ShowTimeCount mShowTimeCount;
    /**
     * Delay of 300,000 ms before the first ranking load when onCreate finds it is request time.
     */
    private static final int SHOW_DURATION = 5 * 60 * 1000;
    /**
     * Captured just before an upload starts and saved through NewsConfig.setUploadTime only when
     * the upload succeeds. setStepUpload later measures elapsed time from that saved value.
     */
    private long currentUploadTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // The translucent status bar flag is added before the layout is set. The content frame's
        // first child is null-checked because the frame may still be empty at this point.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup contentFrameLayout = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
        View parentView = contentFrameLayout.getChildAt(0);
        if (parentView != null) {
            ViewCompat.setFitsSystemWindows(parentView, false);
        }
        setContentView(R.layout.activity_step);
        initView();
        // Outside request time, page 1 loads at once. Inside it, the no-data text shows and
        // ShowTimeCount loads the ranking after five minutes.
        if (!TimeUtils.isRequestTime()) {
            requesetStepRank(true, mPageIndex);
        } else {
            mNoData.setText(getString(R.string.step_no_data));
            startShowTimeCount();
        }
        // Runs whatever the request-time branch was: declaration fetch, guide dialog and service
        // binding. Later self-info refreshes happen only through the service callback.
        requesetStepSportDecelar();
        DialogUtils.showStepGuide(this);
        startServiceForStrategy();
    }

    private void initView() {
        mStepNum = (TextView) findViewById(R.id.step_num);
        mNoData = (TextView) findViewById(R.id.no_data);
        mTodayStepRank = (TextView) findViewById(R.id.step_rank);
        mAlreadyUploadStep = (TextView) findViewById(R.id.already_upload_step);
        mBack = (ImageView) findViewById(R.id.back);
        mPtrRecyclerView = (RecyclerView) findViewById(R.id.ptr_list);
        mStepAvatar = (SimpleDraweeView) findViewById(R.id.step_avatar);
        findViewById(R.id.step_rule).setOnClickListener(this);
        mStepUserEditRule = (TextView) findViewById(R.id.step_user_edit_rule);
        ImageLoader.loadFromUrl(mStepAvatar, UserModel.NEW_IMAGEURL);
        mStepUserEditRule.setOnClickListener(this);
        mBack.setOnClickListener(this);
        // Without an item animator, reset and appended rows appear without change animations.
        mPtrRecyclerView.setItemAnimator(null);
        mPtrRecyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        mPtrRecyclerView.setLayoutManager(linearLayoutManager);
        mPtrRecyclerView.setHasFixedSize(true);
        // The listener does two jobs: it triggers loading of the next page at the list's end, and
        // it fades the avatar as the list scrolls.
        mPtrRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                //滑到最后一项且还有更多数据时加载下一页
                if (!mIsLoadingMore && dy >= 0 && !isNoMoreUpData) {
                    if (lastVisibleItem == mAdapter.getItemCount() - 1) {
                        requesetStepRank(false, mPageIndex);
                        mIsLoadingMore = true;
                    }
                }
                //获取recycleview滑动距离
                mSumY += dy;
                // Alpha falls linearly over the first 100 pixels. For example, mSumY 40 gives
                // (100-40)/100 = 0.6, any negative sum gives 1, and anything over 100 gives 0.
                float alpha = 0;
                if (mSumY < 0) {//过度下拉
                    alpha = 1;
                } else if (mSumY > 100) {//上拉超过100像素
                    alpha = 0f;
                } else {
                    alpha = (100 - mSumY) / 100f;
                }
                mStepAvatar.setAlpha(alpha);
            }
        });

        // Created once. Passing this lets the adapter call onUpLoad and onRewardOrShare.
        if (mAdapter == null) {
            mAdapter = new StepAdapter(this);
        }
        mPtrRecyclerView.setAdapter(mAdapter);
    }


    /**
     * isDown true means a refresh that replaces the list, and false means appending the next page.
     * The outcome also updates paging flags, mPageIndex and the no-data text.
     */
    private void requesetStepRank(final boolean isDown, int pageIndex) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pageIndex", pageIndex + "");
        mMessages[0] = HttpCreater.requestUserStepRank(params, new HttpCallback<Messages.USER_STEPS, Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>() {
            @Override
            public void onCompleted(Messages.USER_STEPS data, Messages.REQUEST_ERROR_MESSGAE errorData, Messages.REQUEST_ERROR_FOUR_MESSGAE error04Data, HttpError error) {
                // A missing body is handled like an empty list. A refresh clears the rows and
                // shows the empty message, while an append marks the end of the data.
                if (data == null || data.data == null) {
                    if (isDown) {
                        mAdapter.resetList(null);
                        mNoData.setText(getString(R.string.step_no_data_list));
                    } else {
                        mAdapter.setNoMoreData(true);
                        isNoMoreUpData = true;
                    }
                } else if (data != null && data.data != null) {
                    if (data.data.size() > 0) {
                        //插入模版
                        for (int i = 0; i < data.data.size(); i++) {
                            // Every returned row gets its type set to "step" before it reaches the
                            // adapter.
                            data.data.get(i).type = "step";
                        }
                        if (isDown) {
                            mNoData.setVisibility(View.GONE);
                            mIsLoadingMore = false;
                            mAdapter.resetList(data.data);
                            if (isNoMoreUpData) {
                                isNoMoreUpData = false;
                            }
                            // After any successful refresh the next page is 2, whatever page index
                            // was passed in.
                            mPageIndex = 2;//从第二页开始
                        } else {
                            mIsLoadingMore = false;
                            // Append success clears the loading flag so the next scroll to the end
                            // can fetch mPageIndex, which then moves on by one.
                            mAdapter.appendList(data.data);
                            mPageIndex++;
                        }
                    } else {
                        // An empty but present list is treated the same way as a missing body.
                        if (isDown) {
                            mAdapter.resetList(data.data);
                            mNoData.setText(getString(R.string.step_no_data_list));
                        } else {
                            mAdapter.setNoMoreData(true);
                            isNoMoreUpData = true;
                        }
                    }
                }
                // Error code "05" hands the serialised error payload and message to
                // SkipWithActionUtils.getRemind. Other error codes are not acted on here.
                if (errorData != null && errorData.errorCode.equals("05")) {
                    SkipWithActionUtils.getRemind(JsonUtils.toJson(errorData.data), StepActivity.this, errorData.message);
                }
            }
        });
    }

    /**
     * Reward score from the last self-info response. It is shown in the reward dialog and cast to
     * int on the share card.
     */
    private double score;

    /**
     * On failure it stores the default declaration text but leaves the view as laid out. On
     * success it stores the server text and shows it.
     */
    private void requesetStepSportDecelar() {
        mMessages[1] = HttpCreater.requestUserSportDeclaration(new HttpCallback<Messages.USER_SPORT_DECLARATION, Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>() {
            @Override
            public void onCompleted(Messages.USER_SPORT_DECLARATION data, Messages.REQUEST_ERROR_MESSGAE errorData, Messages.REQUEST_ERROR_FOUR_MESSGAE error04Data, HttpError error) {
                if (data == null || data.data == null) {
                    mDeclaration = getString(R.string.step_normal_declarate);
                } else if (data != null && data.data != null) {
                    mDeclaration = data.data.declaration;
                    mStepUserEditRule.setText(mDeclaration);
                }
                if (errorData != null && errorData.errorCode.equals("05")) {
                    SkipWithActionUtils.getRemind(JsonUtils.toJson(errorData.data), StepActivity.this, errorData.message);
                }
            }
        });
    }

    /**
     * Reached only through the service callback via mHandlerStep. A response without data is
     * ignored, so the screen keeps its previous values.
     */
    private void requesetStepMeInfo() {
        mMessages[3] = HttpCreater.requestUserStepMe(new HttpCallback<Messages.USER_STEP_ME, Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>() {
            @Override
            public void onCompleted(Messages.USER_STEP_ME data, Messages.REQUEST_ERROR_MESSGAE errorData, Messages.REQUEST_ERROR_FOUR_MESSGAE error04Data, HttpError error) {
                if (data == null || data.data == null) {

                } else if (data != null && data.data != null) {
                    setMySelfData(data.data);
                }
            }
        });
    }

    /**
     * way selects the behaviour. CLICK_UPLOAD shows the upload icon, spins the avatar and starts
     * the cooldown on success, while AUTO_UPLOAD only sends the count. Either way, the upload time
     * is recorded on success.
     */
    private void requesetSaveUserStep(int step, final int way) {
        isFirstUpload = false;
        // Only a manual upload refreshes the icon and spins the avatar. An automatic upload
        // leaves UPLOAD_STATUS unchanged.
        if (way == CLICK_UPLOAD) {
            mAdapter.setViewIcon();
            requestAnimation();
        }

        final HashMap<String, String> params = new HashMap<>();
        params.put("steps", String.valueOf(step));
        mMessages[4] = HttpCreater.requestUploadStep(params, new HttpCallback<Messages.MESSAGE_SUM, Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>() {
            @Override
            public void onCompleted(Messages.MESSAGE_SUM data, Messages.REQUEST_ERROR_MESSGAE errorData, Messages.REQUEST_ERROR_FOUR_MESSGAE error04Data, HttpError error) {
                if (data == null || data.data == null) {
                    // On failure the status returns to UPLOAD_STEP so the user can try again, and
                    // the icon is refreshed to match.
                    UPLOAD_STATUS = UPLOAD_STEP;
                    mAdapter.setViewIcon();
                    ViewUtils.showToast(StepActivity.this, getString(R.string.step_upload_failed), Toast.LENGTH_SHORT);
                } else if (data != null && data.data != null) {
                    // The server's returned total replaces both the uploaded-sum text and the
                    // large step number.
                    mAlreadyUploadStep.setText(Html.fromHtml(getString(R.string.step_already_sum, data.data)));
                    mStepNum.setText(data.data + "");
                    if (way == CLICK_UPLOAD) {
                        UPLOAD_STATUS = UPLOADED_STEP;
                        // Removing first keeps only one pending icon refresh, 2000 ms after this
                        // success.
                        mHandler.removeCallbacks(mUpdateUploadIcon);
                        mHandler.postDelayed(mUpdateUploadIcon, UPLOADING_DURATION);
                        startTimeCount();
                    }
                    //记录上传时间
                    NewsConfig.setUploadTime(StepActivity.this, currentUploadTime);
                }
            }
        });
    }

    /**
     * Records yesterday's values, the score and the exchanged flag for later share and reward use.
     * It updates the sum and rank views, then reconciles local and server step counts.
     */
    private void setMySelfData(StepMeInfo data) {
        STATUE_SHARE_OR_REWARD = data.exchanged;
        yestodayRank = data.yestodayRank;
        yestodaySteps = data.yestodaySteps;
        score = data.score;
        mAlreadyUploadStep.setText(Html.fromHtml(getString(R.string.step_already_sum, data.steps)));
        // Shows the rank only for 1 to 9999. For example, a rank of 0, -1 or 12000 displays as
        // "10000+".
        mTodayStepRank.setText((data.rank < 10000 && data.rank > 0) ? String.valueOf(data.rank) : "10000+");
        mAdapter.setHeaderShare();
        //服务器步数多于本地时以服务器步数为准
        if (data.steps > NewsConfig.getStep(this)) {//net more than local
            mStepNum.setText(String.valueOf(data.steps));
            // The server count is copied into the in-memory counter, its record value and
            // NewsConfig, so local counting continues from the server value.
            StepCount.CURRENT_SETP = data.steps;
            StepCount.recordCount = StepCount.CURRENT_SETP;
            NewsConfig.setStep(this, StepCount.CURRENT_SETP);
        } else {//local more than net
            // An automatic upload needs three things: no upload yet in this instance,
            // TimeUtils.isAvalide returning false, and the shared status at UPLOAD_STEP. The count
            // sent is first limited by setStepUpload.
            if (isFirstUpload && !TimeUtils.isAvalide() && UPLOAD_STATUS == UPLOAD_STEP) {
                currentUploadTime = System.currentTimeMillis();
                int step = setStepUpload(currentUploadTime, data.steps);
                requesetSaveUserStep(step, AUTO_UPLOAD);
            } else {
                // The displayed number is capped at 65000, but the stored count is not changed.
                // For example, a stored count of 70000 displays as 65000.
                if (NewsConfig.getStep(this) >= 65000) {
                    mStepNum.setText(String.valueOf(65000));
                } else {
                    mStepNum.setText(String.valueOf(NewsConfig.getStep(this)));
                }
            }
        }
        // Asks for the reward only when the server reports exchanged as 0 and no reward request is
        // pending.
        if (STATUE_SHARE_OR_REWARD == 0 && !mRewardRequesting) {
            mRewardRequesting = true;
            requestStepReward();
        }
    }

    /**
     * 根据距上次上传的秒数限制本地步数相对服务器步数的增长速率(步/秒)，超出时按上限补齐
     */
    private int setStepUpload(long currentUploadTime, int stepServer) {
        // Elapsed seconds since the last recorded successful upload. Integer division happens
        // before the cast, so 45,500 ms gives 45.
        double duration = (float) ((currentUploadTime - NewsConfig.getUploadTime(this)) / 1000);
        double rate;
        // The local stored count is the starting point. setMySelfData calls this only when the
        // local count is at least the server count, so the rate is never negative there.
        int step = NewsConfig.getStep(this);
        // Allowed rates in steps per second: up to 30 s allows 2.5, up to 60 s allows 2.0, up to
        // 30 min allows 1.5, up to 2 h allows 1.0 and anything else allows 0.5. For example,
        // server 1000, local 1200 and 20 s gives a rate of 200/20 = 10 > 2.5, so the step becomes
        // 1000 + (int)(2.5*20) = 1050.
        if (duration > 0 && duration <= 30) {//first 30s
            rate = (step - stepServer) / duration;
            if (rate > 2.5) {
                int compensation = (int) (2.5 * duration);
                step = stepServer + compensation;
            }
        } else if (duration > 30 && duration <= 1 * 60) {//30s to 1 minute
            rate = (step - stepServer) / duration;
            if (rate > 2.0) {
                int compensation = (int) (2.0 * duration);
                step = stepServer + compensation;
            }

        } else if (duration > 60 && duration <= 30 * 60) {//first half an hour
            rate = (step - stepServer) / duration;
            if (rate > 1.5) {
                int compensation = (int) (1.5 * duration);
                step = stepServer + compensation;
            }
        } else if (duration > 30 * 60 && duration <= 1 * 60 * 60) {//first an hour
            rate = (step - stepServer) / duration;
            if (rate > 1.0) {
                int compensation = (int) (1.0 * duration);
                step = stepServer + compensation;
            }
        } else if (duration > 60*60 && duration <= 2 * 60 * 60) {
            rate = (step - stepServer) / duration;
            if (rate > 1.0) {
                int compensation = (int) (1.0 * duration);
                step = stepServer + compensation;
            }
        } else {

            // Also reached when duration is 0 or negative. At 0 with local above server, the rate
            // is positive infinity, compensation is (int)(0.5*0) = 0 and the step falls back to
            // the server count.
            rate = (step - stepServer) / duration;
            if (rate > 0.5) {
                int compensation = (int) (0.5 * duration);
                step = stepServer + compensation;
            }
        }
        // The limited value overwrites the stored and in-memory local count before the upload
        // result is known.
        NewsConfig.setStep(this, step);
        StepCount.CURRENT_SETP = step;
        return step;
    }


    private void startServiceForStrategy() {
        setupService();
    }

    /**
     * Ends and clears any running rotation first so that repeated uploads do not stack animations.
     * Each spin is one linear full turn over 3000 ms.
     */
    public void requestAnimation() {
        if (mRotateAnim != null) {
            mRotateAnim.end();
            mRotateAnim.removeAllListeners();
            mRotateAnim = null;
        }
        mRotateAnim = ObjectAnimator.ofFloat(mStepAvatar, "rotation", 0f, 360f);
        mRotateAnim.setDuration(3000);
        mRotateAnim.setInterpolator(new LinearInterpolator());
        mRotateAnim.start();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.step_user_edit_rule:
                // The dialog starts from mDeclaration. Only the positive button sends the edited
                // text to saveSportDe, and the dialog closes on any button.
                DialogUtils.showSportDeDialog(StepActivity.this, mDeclaration, new DialogInterface() {
                    @Override
                    public void onClick(Dialog dialog, int button, String declaration) {
                        if (button == Dialog.BUTTON_POSITIVE) {
                            saveSportDe(declaration);
                        }
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.step_rule:
                // Opens the FAQ activity class taken from AppInfo, passing the common web URL for
                // the tag "yueyou" as the "gameUrl" extra.
                startActivity(new Intent(this, AppInfo.ACT_APP_FAQ).putExtra("gameUrl", WebUrlUtils.getInstances().getCommonWebUrlWithTag("yueyou")));
                break;
        }
    }

    /**
     * The reward dialog shows the score, and its button shares the card for the previous day (mode
     * 1).
     */
    private void showReward() {
        DialogUtils.showHotRewardDialog(StepActivity.this, getResources().getString(R.string.step_reward, String.valueOf(score)), new DialogUtils.DialogOnClickListener() {
            @Override
            public void onClick(View view) {
                sharePic(1);
            }
        });
    }

    /**
     * On success it marks the reward as exchanged, shows the reward dialog and logs the returned
     * value. On failure it only clears the pending flag.
     */
    private void requestStepReward() {
        mMessages[5] = HttpCreater.requestStepReward(new HttpCallback<Messages.MESSAGE_SUM, Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>() {
            @Override
            public void onCompleted(Messages.MESSAGE_SUM data, Messages.REQUEST_ERROR_MESSGAE errorData, Messages.REQUEST_ERROR_FOUR_MESSGAE error04Data, HttpError error) {
                if (data == null || data.data == null) {
                    mRewardRequesting = false;
                } else if (data != null && data.data != null) {
                    STATUE_SHARE_OR_REWARD = 1;
                    showReward();
                    Log.e("UPLOAD_STEP", "request reward is " + data.data);
                }
                if (errorData != null && errorData.errorCode.equals("05")) {
                    SkipWithActionUtils.getRemind(JsonUtils.toJson(errorData.data), StepActivity.this, errorData.message);
                }
            }
        });
    }


    /**
     * The popup spans the content view's height. The middle button and the mode it shares depend
     * on TimeUtils.isAvalideDate: true gives today's label and mode 2, false gives yesterday's and
     * mode 1. button_now always shares mode 2.
     */
    private void showPopupMenu() {
        final View parentView = findViewById(Window.ID_ANDROID_CONTENT);
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_share_selector, null);
        TextView buttonTwo = (TextView) contentView.findViewById(R.id.button_two);
        final PopupWindow popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, parentView.getHeight());
        popupWindow.setFocusable(true);
        buttonTwo.setText(TimeUtils.isAvalideDate() ? getString(R.string.step_current_result) : getString(R.string.step_yesterday_result));
        // A tap on the popup's root outside its buttons dismisses it, as the cancel button does.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        buttonTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePic(TimeUtils.isAvalideDate() ? 2 : 1);
                popupWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.button_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePic(2);
                popupWindow.dismiss();
            }
        });
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.showAtLocation(parentView, Gravity.TOP, 0, parentView.getTop());
    }

    /**
     * Builds the card view once. Its bitmap is captured only when a share option is picked, so the
     * image is made at share time.
     */
    private void sharePic(int mode) {
        final View main = showShare(mode);
        new PreviewDialog.Builder(this, new OptionCallback() {
            @Override
            public void onOptionShare(int position) {
                OptionsHandler.shareOption(StepActivity.this, position, new ShareContent(null, "HOT", null, null, BitmapUtils.captureBitmap(main)), 0);
            }
        }).setParentBgView(main).create();
    }

    /**
     * In mode 1 the card uses yesterday's stored steps and rank; otherwise it reads today's values
     * back from the on-screen views. The card view is built with no parent and returned for
     * capture.
     */
    public View showShare(int mode) {
        View main = LayoutInflater.from(this).inflate(R.layout.step_share, null);
        TextView stepDe = (TextView) main.findViewById(R.id.step_de);
        TextView stepTime = (TextView) main.findViewById(R.id.step_time);
        SimpleDraweeView avatar = (SimpleDraweeView) main.findViewById(R.id.share_step_avatar);
        TextView stepNum = (TextView) main.findViewById(R.id.step_share_num);
        TextView stepRank = (TextView) main.findViewById(R.id.step_rank);
        TextView stepName = (TextView) main.findViewById(R.id.step_name);
        TextView rewardSum = (TextView) main.findViewById(R.id.step_reward);
        ImageView goStep = (ImageView) main.findViewById(R.id.step_icon);
        ImageView code = (ImageView) main.findViewById(R.id.share_code);

        if (!TextUtils.isEmpty(mDeclaration)) {
            stepDe.setText(Html.fromHtml(getResources().getString(R.string.share_step_de, mDeclaration)));
        } else {
            stepDe.setText(Html.fromHtml(getResources().getString(R.string.share_step_de, getString(R.string.step_normal_declarate))));
        }

        if (mode == 1) {
            stepTime.setText(TimeUtils.yeDate());
        } else {
            // For today's card the date is formatted from the current time with the given Chinese
            // date pattern.
            stepTime.setText(TimeUtils.formatDateTime(System.currentTimeMillis(), "yyyy年MM月dd日"));
        }
        ImageLoader.loadFromUrl(avatar, UserModel.NEW_IMAGEURL);
        stepName.setText(UserModel.NEW_MEMBERNAME);
        stepNum.setText(mode == 1 ? String.valueOf(yestodaySteps) : mStepNum.getText().toString());
        // In mode 1, a yesterday rank of -1 shows as "10000+". Other modes copy whatever rank text
        // is on screen, including "10000+".
        stepRank.setText(mode == 1 ? (yestodayRank == -1 ? "10000+" : String.valueOf(yestodayRank)) : mTodayStepRank.getText().toString());
        if (mode == 1) {
            // The step icon appears only above 10000 steps. For example, 10000 hides it and 10001
            // shows it.
            goStep.setVisibility(yestodaySteps > 10000 ? View.VISIBLE : View.GONE);
        } else {
            goStep.setVisibility(Integer.parseInt(mStepNum.getText().toString()) > 10000 ? View.VISIBLE : View.GONE);
        }

        // In mode 1 the reward line depends only on a non-zero score. In other modes it also needs
        // TimeUtils.isAvalide to be true, and otherwise it is hidden.
        if (mode == 1) {
            if (score != 0) {
                rewardSum.setVisibility(View.VISIBLE);
                rewardSum.setText(Html.fromHtml(getString(R.string.step_reward_share, (int) score)));
            }
        } else {
            if (TimeUtils.isAvalide()) {
                if (score != 0) {
                    rewardSum.setVisibility(View.VISIBLE);
                    rewardSum.setText(Html.fromHtml(getString(R.string.step_reward_share, (int)score)));
                }
            } else {
                rewardSum.setVisibility(View.GONE);
            }
        }

        //生成带logo的邀请二维码
        code.setImageBitmap(CodeUtils.makeQRImage(BitmapFactory.decodeResource(getResources(), R.mipmap.toword), WebUrlUtils.getInstances().getCommonWebUrlWithTag("invitor")+ UserModel.NEW_WTMNUMBER + "/businessSource/walk_earn", getResources().getDimensionPixelOffset(R.dimen.x170), getResources().getDimensionPixelOffset(R.dimen.y170)));
        return main;
    }


    /**
     * Current declaration text. It seeds the edit dialog and the share card, which falls back to
     * the default text when this is empty or null.
     */
    private String mDeclaration;

    /**
     * The field and label change only after the server confirms the save, so a failed save leaves
     * the old declaration in place and shows a failure toast.
     */
    public void saveSportDe(final String sportDe) {
        HashMap<String, String> params = new HashMap<>();
        params.put("declaration", sportDe);
        mMessages[2] = HttpCreater.requestSaveSportDeclaration(params, new HttpCallback<Messages.MESSAGE_SUM, Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>() {
            @Override
            public void onCompleted(Messages.MESSAGE_SUM data, Messages.REQUEST_ERROR_MESSGAE errorData, Messages.REQUEST_ERROR_FOUR_MESSGAE error04Data, HttpError error) {
                if (data == null || data.data == null) {
                    ViewUtils.showImageToast(StepActivity.this, true, getString(R.string.save_failed));
                } else if (data != null && data.data != null) {
                    Log.e(TAG, "requeset declaration is " + data.data);
                    mDeclaration = sportDe;
                    mStepUserEditRule.setText(sportDe);
                    ViewUtils.showImageToast(StepActivity.this, true, getString(R.string.saveSucceed));
                }
            }
        });
    }

    /**
     * This status is shared across instances because it is static. 3 (UPLOAD_STEP) means an upload
     * is allowed, 4 (UPLOADING_STEP) means one is in flight, and 5 (UPLOADED_STEP) means one just
     * succeeded. The initial value is the literal 3 because UPLOAD_STEP is declared below it, so
     * UPLOAD_STEP must keep this value.
     */
    public static int UPLOAD_STATUS = 3;

    public static final int UPLOADED_STEP = 5;
    public static final int UPLOADING_STEP = 4;
    public static final int UPLOAD_STEP = 3;
    /**
     * Delay in milliseconds between a successful manual upload and the icon refresh that shows the
     * uploaded state.
     */
    private static final int UPLOADING_DURATION = 2000;
    /**
     * Refreshes the adapter's upload icon from the current UPLOAD_STATUS. It is posted after a
     * successful manual upload and removed in onDestroy.
     */
    private final Runnable mUpdateUploadIcon = new Runnable() {
        @Override
        public void run() {
            mAdapter.setViewIcon();
        }
    };

    /**
     * Starts a new five-minute countdown with one-second ticks. Only its finish matters, because
     * it returns the status to UPLOAD_STEP.
     */
    public void startTimeCount() {
        mTimeCount = new TimeCount(DURATION, 1000);
        mTimeCount.start();
    }

    private TimeCount mTimeCount;

    /**
     * Decision order: when TimeUtils.isAvalide is true the final-time toast shows; with no local
     * steps the uploaded toast shows; otherwise the shared status decides. UPLOAD_STEP moves to
     * UPLOADING_STEP before the request, so a second tap while it is in flight only shows the
     * uploading toast.
     */
    @Override
    public void onUpLoad() {
        if (!TimeUtils.isAvalide()) {
            if (NewsConfig.getStep(this) > 0) {
                if (UPLOAD_STATUS == UPLOAD_STEP) {
                    currentUploadTime = System.currentTimeMillis();
                    UPLOAD_STATUS = UPLOADING_STEP;
                    requesetSaveUserStep(NewsConfig.getStep(this), CLICK_UPLOAD);
                } else if (UPLOAD_STATUS == UPLOADING_STEP) {
                    ViewUtils.showToast(this, getString(R.string.step_uploading), Toast.LENGTH_SHORT);
                } else if (UPLOAD_STATUS == UPLOADED_STEP) {
                    ViewUtils.showToast(this, getString(R.string.step_uploaded), Toast.LENGTH_SHORT);
                }
            } else {
                ViewUtils.showToast(this, getString(R.string.step_uploaded), Toast.LENGTH_SHORT);
            }
        } else {
            ViewUtils.showToast(this, getString(R.string.step_uploaded_final_time), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Cooldown timer started after a successful manual upload. Its ticks do nothing.
     */
    class TimeCount extends CountDownTimer {


        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        /**
         * When the countdown ends, the status returns to UPLOAD_STEP and the icon is refreshed so
         * the upload button becomes usable again.
         */
        @Override
        public void onFinish() {//计时结束，恢复为可上传状态
            Log.e("UPLOAD_STEP", "Current status ; " + UPLOAD_STATUS);
            UPLOAD_STATUS = UPLOAD_STEP;
            mAdapter.setViewIcon();
            mTimeCount.cancel();
        }
    }

    /**
     * Called by the adapter's reward/share header and opens the share menu.
     */
    @Override
    public void onRewardOrShare() {
        showPopupMenu();
    }

    /**
     * Callback for the declaration dialog. It receives the dialog, the pressed button constant and
     * the edited text.
     */
    public interface DialogInterface {
        void onClick(Dialog dialog, int button, String declaration);

    }

    /**
     * Starts the five-minute wait after which ShowTimeCount loads the ranking. onDestroy cancels
     * it.
     */
    public void startShowTimeCount() {
        mShowTimeCount = new ShowTimeCount(SHOW_DURATION, 1000);
        mShowTimeCount.start();
    }

    /**
     * Delay timer for the first ranking load. When it finishes it refreshes the list from
     * mPageIndex.
     */
    class ShowTimeCount extends CountDownTimer {

        public ShowTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            requesetStepRank(true, mPageIndex);
            mShowTimeCount.cancel();
        }
    }


    /**
     * BIND_AUTO_CREATE creates the step service if needed. The binding lasts until unbindService
     * in onDestroy, and its connection registers the UI callback.
     */
    public void setupService() {
        Intent monitorService = new Intent(StepActivity.this, TaomeeStepService.class);
        bindService(monitorService, mConnect, BIND_AUTO_CREATE);
    }

    /**
     * From API 22 the framework constant is used; below that a literal action string is used.
     * Failures, such as no activity handling the intent, are caught and printed.
     */
    public void openNotificationListenSettings() {
        try {
            Intent intent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
            } else {
                intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            }
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when this app's package is in the set of enabled notification listener
     * packages.
     */
    public boolean isNotificationListenerEnabled() {
        Set<String> packageNames = NotificationManagerCompat.getEnabledListenerPackages(this);
        if (packageNames.contains(StepActivity.this.getPackageName())) {
            return true;
        }
        return false;
    }

    /**
     * Goes to the main view before the activity closes, whether closing starts from the back
     * button or any other finish call.
     */
    @Override
    public void finish() {
        OptionsHandler.goMainView(this);
        super.finish();
    }

    /**
     * Releases what the screen started: the service binding, any avatar rotation, the delayed
     * ranking timer and the pending icon refresh.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindService(mConnect);
        if (mRotateAnim != null) {
            mRotateAnim.end();
            mRotateAnim.removeAllListeners();
            mRotateAnim = null;
        }
        if (mShowTimeCount != null) {
            mShowTimeCount.cancel();
            mShowTimeCount = null;
        }
        mHandler.removeCallbacks(mUpdateUploadIcon);
    }
}
