/*
 * Shows a wealth ranking screen with three period tabs (daily, weekly, monthly), each backed by a
 * HotFragment. A header shows the user's own rank and earnings, and red dots are driven by
 * asynchronous HTTP checks. A share flow renders the ranking into a poster bitmap with a QR code.
 * mLastIndex is the shared state: it picks the visible fragment, the header labels, the gift
 * request type and the poster wording. mHotInfo is filled through setMySelfData, and the share and
 * reward paths read it, so that call must come before them.
 */
package com.lansara.weitaomi.ui.home.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.bean.HotInfo;
import com.lansara.weitaomi.bean.message.AppInfo;
import com.lansara.weitaomi.bean.message.Messages;
import com.lansara.weitaomi.remote.http.HttpCallback;
import com.lansara.weitaomi.remote.http.HttpCreater;
import com.lansara.weitaomi.remote.http.HttpError;
import com.lansara.weitaomi.remote.http.HttpMessage;
import com.lansara.weitaomi.social.OptionCallback;
import com.lansara.weitaomi.social.OptionsHandler;
import com.lansara.weitaomi.social.PreviewDialog;
import com.lansara.weitaomi.social.share.base.ShareContent;
import com.lansara.weitaomi.ui.base.BaseActivity;
import com.lansara.weitaomi.ui.center.activity.model.variable.WebUrlUtils;
import com.lansara.weitaomi.ui.center.activity.newslogin.LoginActivity;
import com.lansara.weitaomi.ui.home.fragment.HotFragment;
import com.lansara.weitaomi.utils.BitmapUtils;
import com.lansara.weitaomi.utils.CodeUtils;
import com.lansara.weitaomi.utils.StatusBarUtil;
import com.lansara.weitaomi.utils.TimeUtils;
import com.lansara.weitaomi.utils.ViewUtils;
import com.lansara.weitaomi.utils.config.GlobalValues;
import com.lansara.weitaomi.utils.dialog.DialogUtils;
import com.lansara.weitaomi.utils.fresco.ImageLoader;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class HotActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the login screen. onActivityResult refreshes the current tab whenever this
     * code comes back, whatever the result code.
     */
    private static final int REQUEST_LOGIN = 3008;
    /**
     * Bundle key for the selected tab. It is saved in onSaveInstanceState and read in onCreate
     * before init, so the same tab is shown after the activity is recreated.
     */
    private static final String PAGE_INDEX = "page_index";
    private TextView mTitle;
    private TextView mRule;
    private TextView mYesterdayRank;
    private TextView mYesterdayRankTitle;
    private TextView mYesterdayWealth;
    private TextView mWealthTitle;
    private TextView mNoLogin;
    private ImageView mBack;
    private ImageView mShare;
    private ImageView mWeekPoint;
    private ImageView mMonthPoint;
    private ImageView mWinnerGift;
    private FragmentManager mFragmentManager;
    private HotFragment[] mFragments;
    /**
     * Handles from the four requests. Slot 0 is the week dot, 1 the month dot, 2 the gift check
     * (replaced on every tab switch) and 3 the winner gift dot.
     */
    private HttpMessage[] mMessages = new HttpMessage[4];
    /**
     * Selected tab, 0 daily, 1 weekly, 2 monthly. The server-side period ids passed to fragments
     * and requests are this value plus one.
     */
    private int mLastIndex = 0;
    /**
     * Latest own ranking record. showShare, setShareOut, setReward and the share button all
     * dereference it.
     */
    private HotInfo mHotInfo;
    private TextView mNoData;
    private ViewGroup mPageTabs;
    /**
     * Two fixed decimals, for example 12.5 formats as "12.50".
     */
    private DecimalFormat df = new DecimalFormat("0.00");
    private TextView mShareOutTitle;
    private TextView mShareOutTime;
    private SimpleDraweeView mShareOutSim;
    private TextView mShareOutNickname;
    private TextView mShareOutRank;
    private TextView mShareOutGetNickname;
    private TextView mShareOutReward;
    private View mShareParent;
    private View mDivier;
    private View mRlBg;
    private ImageView mWinnerPoint;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the tab index before init runs, so init shows and selects the restored tab
        // instead of the daily one.
        if (savedInstanceState != null) {
            mLastIndex = savedInstanceState.getInt(PAGE_INDEX, mLastIndex);
        }
        setContentView(R.layout.activity_hot);
        mRlBg = findViewById(R.id.rl_bg);
        mDivier = findViewById(R.id.divier);
        mBack = (ImageView) findViewById(R.id.message_back_pre);
        mTitle = (TextView) findViewById(R.id.message_title);
        mWinnerGift = (ImageView) findViewById(R.id.winner_gift);
        mWinnerPoint = (ImageView) findViewById(R.id.winner_point);
        mRule = (TextView) findViewById(R.id.message_feedback);
        mYesterdayRank = (TextView) findViewById(R.id.yesterday_rank);
        mYesterdayRankTitle = (TextView) findViewById(R.id.yesterday_rank_title);
        mYesterdayWealth = (TextView) findViewById(R.id.yesterday_wealth);
        mWealthTitle = (TextView) findViewById(R.id.wealth_title);
        mNoLogin = (TextView) findViewById(R.id.no_login);
        mNoData = (TextView) findViewById(R.id.no_data);
        mShare = (ImageView) findViewById(R.id.share_hot);
        mWeekPoint = (ImageView) findViewById(R.id.week_point);
        mMonthPoint = (ImageView) findViewById(R.id.month_point);
        mPageTabs = (ViewGroup) findViewById(R.id.features);

        mShareOutTitle = (TextView) findViewById(R.id.share_out_title);
        mShareOutTime = (TextView) findViewById(R.id.share_out_time);
        mShareOutSim = (SimpleDraweeView) findViewById(R.id.share_out_sim);
        mShareOutNickname = (TextView) findViewById(R.id.share_out_hot_nickname);
        mShareOutRank = (TextView) findViewById(R.id.share_out_rank);
        mShareOutGetNickname = (TextView) findViewById(R.id.share_out_get_nickname);
        mShareOutReward = (TextView) findViewById(R.id.share_out_get_reward);
        mShareParent = findViewById(R.id.share_parent);

        // Recolours the shared title bar to this screen's yellow theme and hides its divider; the
        // status bar gets the same colour in setStatusBar.
        mBack.setImageResource(R.mipmap.hot_arrow);
        mRlBg.setBackgroundColor(0xFFFFDC52);
        mTitle.setTextColor(0xFF994E31);
        mRule.setTextColor(0xFF994E31);
        mDivier.setVisibility(View.GONE);
        mTitle.setText("财富榜");
        mRule.setText("规则");
        mWinnerGift.setVisibility(View.VISIBLE);
        mBack.setOnClickListener(this);
        mRule.setOnClickListener(this);
        mNoLogin.setOnClickListener(this);
        mShare.setOnClickListener(this);
        mWinnerGift.setOnClickListener(this);
        // init needs mPageTabs to be found first, because it attaches the tab listener to its
        // children.
        init();
        // The rank and wealth titles are visible only while logged in. setMySelfData repeats this
        // check when data arrives.
        mYesterdayRankTitle.setVisibility(UserModel.IS_LOGIN ? View.VISIBLE : View.GONE);
        mWealthTitle.setVisibility(UserModel.IS_LOGIN ? View.VISIBLE : View.GONE);
        // These three checks run independently, and each callback sets its own dot whenever the
        // response arrives.
        requestWeekPoint();
        requestMonthPoint();
        requestGiftPoint();
        DialogUtils.showWinnerGuide(this);
    }

    private void requestWeekPoint() {
        mMessages[0] = HttpCreater.requestHotWeekInfo(new HttpCallback<Messages.REQUEST_JUDGE, Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>() {
            @Override
            public void onCompleted(Messages.REQUEST_JUDGE result, Messages.REQUEST_ERROR_MESSGAE failsome,
                    Messages.REQUEST_ERROR_FOUR_MESSGAE msg, HttpError error) {
                // Callbacks can arrive after the screen has closed, so they stop early instead of
                // touching its views.
                if (HotActivity.this.isFinishing() || HotActivity.this.isDestroyed()) return;
                // Only an explicit true shows the dot. A null result or null data, as on a failed
                // request, hides it.
                if (result != null && result.data != null) {
                    mWeekPoint.setVisibility(result.data ? View.VISIBLE : View.GONE);
                } else {
                    mWeekPoint.setVisibility(View.GONE);
                }
                // A response carrying error code "04" has its message shown to the user as a short
                // toast.
                if (msg != null && "04".equals(msg.errorCode)) {
                    ViewUtils.showToast(HotActivity.this, msg.message, Toast.LENGTH_SHORT);
                }

            }
        });
    }

    private void requestMonthPoint() {
        mMessages[1] = HttpCreater.requestHotMonthInfo(new HttpCallback<Messages.REQUEST_JUDGE, Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>() {
            @Override
            public void onCompleted(Messages.REQUEST_JUDGE result, Messages.REQUEST_ERROR_MESSGAE failsome,
                    Messages.REQUEST_ERROR_FOUR_MESSGAE msg, HttpError error) {
                if (HotActivity.this.isFinishing() || HotActivity.this.isDestroyed()) return;
                if (result != null && result.data != null) {
                    mMonthPoint.setVisibility(result.data ? View.VISIBLE : View.GONE);
                } else {
                    mMonthPoint.setVisibility(View.GONE);
                }
                if (msg != null && "04".equals(msg.errorCode)) {
                    ViewUtils.showToast(HotActivity.this, msg.message, Toast.LENGTH_SHORT);
                }

            }
        });
    }

    /**
     * index is the 1-based period id sent as typeId. When the server answers true, a gift dialog
     * opens with the user's name and the 0-based mLastIndex.
     */
    private void requestGift(String index) {
        HashMap<String, String> params = new HashMap<>();
        params.put("typeId", index);
        mMessages[2] = HttpCreater.requestGift(params, new HttpCallback<Messages.REQUEST_JUDGE, Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>() {
            @Override
            public void onCompleted(Messages.REQUEST_JUDGE result, Messages.REQUEST_ERROR_MESSGAE failsome,
                    Messages.REQUEST_ERROR_FOUR_MESSGAE msg, HttpError error) {
                if (HotActivity.this.isFinishing() || HotActivity.this.isDestroyed()) return;
                // result.data is a boxed Boolean, so it is null-checked before unboxing. Only true
                // opens the dialog.
                if (result != null && result.data != null && result.data) {
                    DialogUtils.showHotGiftDialog(HotActivity.this, UserModel.NEW_MEMBERNAME, mLastIndex);
                }
                if (msg != null && "04".equals(msg.errorCode)) {
                    ViewUtils.showToast(HotActivity.this, msg.message, Toast.LENGTH_SHORT);
                }

            }
        });
    }

    @Override
    protected void setStatusBar() {
        // Matches the status bar to the header's yellow, passing 50 as the alpha argument.
        StatusBarUtil.setColor(this, 0xFFFFDC52, 50);
    }

    private void requestGiftPoint() {
        mMessages[3] = HttpCreater.requestHotGiftPointInfo(new HttpCallback<Messages.REQUEST_JUDGE, Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>() {
            @Override
            public void onCompleted(Messages.REQUEST_JUDGE result, Messages.REQUEST_ERROR_MESSGAE failsome,
                    Messages.REQUEST_ERROR_FOUR_MESSGAE msg, HttpError error) {
                if (HotActivity.this.isFinishing() || HotActivity.this.isDestroyed()) return;
                if (result != null && result.data != null) {
                    // Drives the dot on the winner gift icon. Tapping that icon hides the dot
                    // again.
                    mWinnerPoint.setVisibility(result.data ? View.VISIBLE : View.GONE);
                } else {
                    mWinnerPoint.setVisibility(View.GONE);
                }
                if (msg != null && "04".equals(msg.errorCode)) {
                    ViewUtils.showToast(HotActivity.this, msg.message, Toast.LENGTH_SHORT);
                }

            }
        });
    }

    /**
     * Builds the three tabs. Fragments are looked up by tag first, so after recreation the
     * fragment manager's restored instances are reused instead of new ones being stacked into the
     * container. New fragments get period ids 1 to 3. Tab view i is tied to fragment i by
     * position, so the tab container needs at least three children.
     */
    private void init() {
        mFragmentManager = getSupportFragmentManager();
        String[] tags = new String[]{
                "fragment:daily",
                "fragment:week",
                "fragment:month"
        };
        mFragments = new HotFragment[tags.length];
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        for (int i = 0; i < tags.length; i++) {
            mFragments[i] = (HotFragment) mFragmentManager.findFragmentByTag(tags[i]);
            if (mFragments[i] == null) {
                mFragments[i] = HotFragment.create(i + 1);
                transaction.add(R.id.fragments, mFragments[i], tags[i]);
            }
            Log.e("mPageTabs", "" + mPageTabs);
            View tab = mPageTabs.getChildAt(i);
            tab.setOnClickListener(mTabListener);
            // The tab's Integer position is stored as its tag; mTabListener casts it back to find
            // the fragment.
            tab.setTag(i);
            // Only the selected tab's fragment is shown and its tab marked selected. All adds,
            // hides and shows go out in one commit.
            if (i != mLastIndex) {
                transaction.hide(mFragments[i]);
            } else {
                tab.setSelected(true);
                transaction.show(mFragments[i]);
            }
        }
        transaction.commit();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the selected tab so onCreate can restore it.
        if (outState != null) {
            outState.putInt(PAGE_INDEX, mLastIndex);
        }
    }

    /**
     * Switches tabs. It hides the old fragment, shows the new one, moves the selected state,
     * updates the visibility hints and then asks the server about a gift for the new period.
     */
    private View.OnClickListener mTabListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = (int) v.getTag();
            HotFragment fragment = mFragments[index];
            // Tapping the current tab does nothing: no transaction and no gift request.
            if (index == mLastIndex) return;
            // Hides the old period's no-data hint; the new fragment may set it again through
            // setNoData.
            mNoData.setVisibility(View.GONE);
            // Opening the weekly tab (1) or the last, monthly tab (2) clears its dot. INVISIBLE
            // keeps the dot's space in the layout.
            if (index == 1) {
                mWeekPoint.setVisibility(View.INVISIBLE);
            } else if (index == mFragments.length - 1) {
                mMonthPoint.setVisibility(View.INVISIBLE);
            }
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            transaction.hide(mFragments[mLastIndex]);
            transaction.show(mFragments[index]);
            transaction.commit();
            mPageTabs.getChildAt(mLastIndex).setSelected(false);
            v.setSelected(true);
            // Guards the array access before the old fragment is told it is no longer visible.
            if (mLastIndex >= 0 && mLastIndex < mFragments.length) {
                mFragments[mLastIndex].setUserVisibleHint(false);
            }
            mLastIndex = index;
            fragment.setUserVisibleHint(true);
            // Sends the 1-based id, so switching to the weekly tab (index 1) sends "2".
            requestGift(String.valueOf(mLastIndex + 1));
        }
    };

    public void setHeadLine() {
        // The login prompt shows only when logged out; its text is HTML from a resource.
        mNoLogin.setVisibility(UserModel.IS_LOGIN ? View.GONE : View.VISIBLE);
        mNoLogin.setText(Html.fromHtml(getString(R.string.hot_no_login)));
    }

    public void setMySelfData(HotInfo data) {
        mHotInfo = data;
        mYesterdayRankTitle.setVisibility(UserModel.IS_LOGIN ? View.VISIBLE : View.GONE);
        mWealthTitle.setVisibility(UserModel.IS_LOGIN ? View.VISIBLE : View.GONE);
        // A rank of 0 or of 1000 and above is shown as "999+". For example 37 shows "37" and 1500
        // shows "999+".
        mYesterdayRank.setText(data.rank != 0 && data.rank < 1000 ? String.valueOf(data.rank) : "999+");
        // A zero score shows "0.0"; any other score gets two decimals, for example 3 shows "3.00".
        mYesterdayWealth.setText(data.score != 0 ? df.format(data.score) : "0.0");
        // Labels follow the current tab: yesterday for daily, last week for weekly, last month for
        // monthly.
        mYesterdayRankTitle.setText((mLastIndex + 1) == 1 ? "昨日排名" : (mLastIndex + 1) == 2 ? "上周排名" : "上月排名");
        mWealthTitle.setText((mLastIndex + 1) == 1 ? "昨日净赚(米)" : (mLastIndex + 1) == 2 ? "上周净赚(米)" : "上月净赚(米)");
        // The share button is shown only when logged in and exchanged is not -1. It shows the
        // reward icon when exchanged is 0 and bonus is nonzero, and the plain share icon
        // otherwise.
        mShare.setVisibility(UserModel.IS_LOGIN && data.exchanged != -1 ? View.VISIBLE : View.GONE);
        mShare.setImageResource((data.exchanged == 0 && data.bonus != 0) ? R.mipmap.bg_hot_reward : R.mipmap.bg_hot_share);
    }

    public void setNoData(List<HotInfo> data, int index) {
        // The hint is shown only when data is null, so an empty list still hides it. index is the
        // 1-based period, and it fills the placeholder with tomorrow, next Monday or the 1st of
        // next month.
        mNoData.setVisibility(data != null ? View.GONE : View.VISIBLE);
        mNoData.setText(Html.fromHtml(getResources().getString(R.string.hot_no_data,
                index == 1 ? "明天" : index == 2 ? "下周一" : "下个月1号")));
    }

    /**
     * When isReward is true, shows a dialog with the bonus amount whose button starts sharePic.
     */
    public void setReward(boolean isReward) {
        if (isReward) {
            DialogUtils.showHotRewardDialog(HotActivity.this, getResources().getString(R.string.hot_reward, String.valueOf(mHotInfo.bonus)),
                    new DialogUtils.DialogOnClickListener() {
                        @Override
                        public void onClick(View view) {
                            sharePic();
                        }
                    });
        }
    }

    /**
     * Inflates the preview poster with no parent and returns it for PreviewDialog. The title uses
     * the day, week or month character for mLastIndex. A "首富" title picks the richest string and
     * background, and any other title picks the alternative ones. The reward line shows score with
     * the "米币" suffix.
     */
    public View showShare() {
        View hotShare = LayoutInflater.from(this).inflate(R.layout.hot_share, null);
        TextView title = (TextView) hotShare.findViewById(R.id.title);
        View mBgShare = hotShare.findViewById(R.id.bg_share);
        TextView time = (TextView) hotShare.findViewById(R.id.time);
        SimpleDraweeView sim = (SimpleDraweeView) hotShare.findViewById(R.id.sim);
        TextView hotNickname = (TextView) hotShare.findViewById(R.id.hot_nickname);
        TextView rank = (TextView) hotShare.findViewById(R.id.hot_share_rank);
        TextView getNickname = (TextView) hotShare.findViewById(R.id.hot_get_nickname);
        TextView reward = (TextView) hotShare.findViewById(R.id.hot_get_reward);
        title.setText(Html.fromHtml(getResources().getString(R.string.hot_share_rank_title,
                mLastIndex == 0 ? "日" : mLastIndex == 1 ? "周" : "月")));
        ImageLoader.loadFromUrl(sim, UserModel.NEW_IMAGEURL);
        hotNickname.setText("昵称: " + UserModel.NEW_MEMBERNAME);
        // hot_share_rank is formatted with the raw int rank, so 1500 appears as 1500 here, unlike
        // the header's "999+".
        rank.setText(Html.fromHtml(getResources().getString(R.string.hot_share_rank, mHotInfo.rank)));
        getNickname.setText(Html.fromHtml("首富".equals(mHotInfo.title) ? getResources().getString(R.string.hot_share_richest_title,
                mHotInfo.title) : getResources().getString(R.string.hot_share_tylent_title, mHotInfo.title)));
        reward.setText("+" + df.format(mHotInfo.score) + "米币");
        mBgShare.setBackgroundResource("首富".equals(mHotInfo.title) ? R.mipmap.bg_richest : R.mipmap.bg_tyrant);
        time.setText(TimeUtils.showRankTime(mLastIndex + 1));
        return hotShare;
    }

    /**
     * Fills the share layout that sharePic captures as a bitmap. It must run before capture, which
     * the share button does first. Unlike showShare it hides the title line when the title is
     * empty, and it shows bonus rather than score.
     */
    private void setShareOut() {
        mShareParent.setBackgroundResource("首富".equals(mHotInfo.title) ? R.mipmap.bg_richest_share : R.mipmap.bg_tyrant_share);
        mShareOutTitle.setText(Html.fromHtml(getResources().getString(R.string.hot_share_rank_title,
                mLastIndex == 0 ? "日" : mLastIndex == 1 ? "周" : "月")));
        mShareOutTime.setText(TimeUtils.showRankTime(mLastIndex + 1));
        ImageLoader.loadFromUrl(mShareOutSim, UserModel.NEW_IMAGEURL);
        mShareOutNickname.setText("昵称: " + UserModel.NEW_MEMBERNAME);
        mShareOutRank.setText(Html.fromHtml(getResources().getString(R.string.hot_share_rank, mHotInfo.rank)));
        if (!TextUtils.isEmpty(mHotInfo.title)) {
            mShareOutGetNickname.setVisibility(View.VISIBLE);
            mShareOutGetNickname.setText(Html.fromHtml("首富".equals(mHotInfo.title) ? getResources().getString(R.string.hot_share_richest_title,
                    mHotInfo.title) : getResources().getString(R.string.hot_share_tylent_title, mHotInfo.title)));
        } else {
            mShareOutGetNickname.setVisibility(View.GONE);
        }
        mShareOutReward.setText("+" + df.format(mHotInfo.bonus) + "米");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_back_pre:
                finish();
                break;
            case R.id.no_login:
                startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_LOGIN);
                break;
            case R.id.message_feedback:
                startActivity(new Intent(this, AppInfo.ACT_APP_FAQ).putExtra("gameUrl",
                        WebUrlUtils.getInstances().getCommonWebUrlWithTag("GUIZE")));
                break;
            case R.id.share_hot:
                // The layout is refreshed before either branch. An unclaimed reward (exchanged 0
                // and bonus nonzero) is handed to the current fragment's updateDailog; otherwise
                // sharing starts at once.
                setShareOut();
                if (mHotInfo.exchanged == 0 && mHotInfo.bonus != 0) {
                    mFragments[mLastIndex].updateDailog();
                } else {
                    sharePic();
                }
                break;
            case R.id.winner_gift:
                // Opening the winner page clears its dot.
                mWinnerPoint.setVisibility(View.GONE);
                startActivity(new Intent(this, AppInfo.ACT_APP_HOT_WINNER));
            default:
                break;
        }
    }

    /**
     * Resets the share icon to the plain share image and opens a preview of showShare's poster.
     * When the user picks a target, the mShareParent layout is captured, a logo QR code encoding
     * the invite URL plus the user's number is overlaid, and the result is passed to
     * OptionsHandler.
     */
    public void sharePic() {

        mShare.setImageResource(R.mipmap.bg_hot_share);

        View hotView = showShare();
        new PreviewDialog.Builder(this, new OptionCallback() {
            @Override
            public void onOptionShare(int shareTo) {
                Log.e("shareTo", "" + shareTo);
                Bitmap layBgMap = BitmapUtils.captureScreen(mShareParent);
                // If QR creation throws, the exception is only printed and logoQRCode stays null,
                // so sharing still goes ahead.
                Bitmap logoQRCode = null;
                try {
                    logoQRCode = CodeUtils.makeQRImage(BitmapFactory.decodeResource(getApplicationContext().getResources(),
                            R.mipmap.toword), WebUrlUtils.getInstances().getCommonWebUrlWithTag("invitor") + UserModel.NEW_WTMNUMBER, getResources().getDimensionPixelOffset(R.dimen.x160),
                            getResources().getDimensionPixelOffset(R.dimen.y160));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                logoQRCode = CodeUtils.comp(logoQRCode);
                OptionsHandler.shareOption(HotActivity.this, shareTo,
                        new ShareContent(null, "HOT", null, null, buildLayerBitmap(layBgMap, logoQRCode)), 0);
            }
        }).setParentBgView(hotView).create();
    }

    /**
     * The return value of blendBitmap is not used; bgLayer is returned as passed in. When the QR
     * bitmap is null, nothing is blended.
     */
    private Bitmap buildLayerBitmap(Bitmap bgLayer, Bitmap logoLayerWithQCode) {
        if (logoLayerWithQCode != null) {
            // The QR code is placed at the x539 and y957 dimension offsets on the captured
            // background.
            BitmapUtils.blendBitmap(bgLayer, logoLayerWithQCode,
                    getResources().getDimension(R.dimen.x539),
                    getResources().getDimension(R.dimen.y957));
            // The QR bitmap is recycled right after blending, so it must not be used again.
            logoLayerWithQCode.recycle();
        }
        return bgLayer;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes the current tab whenever the login screen returns, including when the user
        // cancelled.
        if (requestCode == REQUEST_LOGIN) {
            mFragments[mLastIndex].onPageRefresh();
        }

    }

    @Override
    protected void onDestroy() {
        // Flips the global flag on every destroy, so each pass through this screen toggles its
        // value.
        GlobalValues.IS_REQUEST = !GlobalValues.IS_REQUEST;
        super.onDestroy();
    }
}
