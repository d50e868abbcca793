/*
 * Shows a paged list of the user's published article records and lets the user take an article
 * down, cancel it, stick it at a chosen rate, edit it or preview it. Loading runs from obtainData
 * through HttpRequest to ArticleCallback, which fills the shared mItems list, builds the adapter
 * on the first response and otherwise notifies it, then settles the pull indicators and the empty
 * state. Row buttons come back through click, stickCallBack and repealCallBack, which post to the
 * server and, on success, patch that row's views and its ReleaseRecordInfo in place. Scrolling
 * slides the search bar rl_seek in or out by animating its top margin.
 */
package com.lansara.weitaomi.ui.center.activity.fragment;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.bean.RateInfo;
import com.lansara.weitaomi.bean.ReleaseRecordInfo;
import com.lansara.weitaomi.ui.center.activity.BasisFragment;
import com.lansara.weitaomi.ui.center.activity.WebActivity;
import com.lansara.weitaomi.ui.center.activity.adapter.ManageFragementAdapter;
import com.lansara.weitaomi.ui.center.activity.managepublish.ListDetailsActivity;
import com.lansara.weitaomi.ui.center.activity.managepublish.ManagePublishActivity;
import com.lansara.weitaomi.ui.center.activity.managepublish.ManagePublishWebActivity;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseListEntity;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResultNoData;
import com.lansara.weitaomi.ui.center.activity.model.dialog.LoadingDialog;
import com.lansara.weitaomi.ui.center.activity.model.dialog.StickFragmentDialog;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.NetworkUtils;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.ui.center.activity.model.timeTool.TimeUtil;
import com.lansara.weitaomi.ui.center.activity.view.listview.XListView;
import com.lansara.weitaomi.utils.ViewUtils;
import com.lansara.weitaomi.utils.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the list's refresh and load-more listener, the adapter's button and stick/cancel
 * listener, and the click listener for the no-connection view and the search bar.
 */
public class ManaPublishArticleNumberFragment extends BasisFragment implements XListView.IXListViewListener, ManageFragementAdapter.SetOnListener
        , View.OnClickListener, ManageFragementAdapter.StickOrRepeal {
    private XListView mListView;
    private TextView mNoMessage;
    private ManageFragementAdapter mAdapter;
    private LoadingDialog dialog;
    /**
     * The adapter is built on this same list, so appends, clears and per-item edits here show up
     * after a notify, and adapter positions index straight into it.
     */
    private List<ReleaseRecordInfo> mItems = new ArrayList();
    /**
     * Sent as pageSize on each request and used again in onLoadMore and setMore to work out how
     * many pages exist.
     */
    private final int PAGER_SIZE = 4;
    /**
     * pagerIndex is the 1-based page asked for next, totalItems is the server's total count from
     * the last response, and totalPagers is only recomputed in onLoadMore.
     */
    private int pagerIndex = 1, totalPagers = 0, totalItems = 0;
    /**
     * Stays true until the first response builds the adapter; while true, requests show a loading
     * dialog and the callback creates the adapter instead of notifying it.
     */
    private boolean isFirstLoad = true;
    /**
     * 1 means the next response replaces the list (refresh), 0 means it is appended (load more).
     */
    private int loadStype = 0;
    private RelativeLayout mNoConnected;
    private RelativeLayout rl_seek;

    @Override
    protected View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_man_publish_attention, container, false);
    }

    @Override
    protected void initView(View view) {
        mListView = (XListView) view.findViewById(R.id.mListView);
        mNoMessage = (TextView) view.findViewById(R.id.tv_no_message);
        dialog = new LoadingDialog(getActivity());
        mNoConnected = (RelativeLayout) view.findViewById(R.id.tv_no_connected);
        rl_seek = (RelativeLayout) view.findViewById(R.id.rl_seek);
    }

    @Override
    protected void cancelRequest() {

    }

    @Override
    protected void setListeners() {
        mListView.setXListViewListener(this);
        // Load-more starts enabled; setMore turns it off once a response shows the total fits in
        // one page.
        mListView.setPullLoadEnable(true);
        mNoConnected.setOnClickListener(this);
        rl_seek.setOnClickListener(this);
        // The explanation dialog about changing stick rates is shown only when this preference
        // flag is still unset, and the flag is written first so it appears once.
        boolean isFistExplain = getActivity().getSharedPreferences(UserModel.NEW_APP_KEY, Context.MODE_PRIVATE)
                .getBoolean("stickExplain", false);
        if (!isFistExplain) {
            SharedPreferences spf = getActivity().getSharedPreferences(UserModel.NEW_APP_KEY, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = spf.edit();
            editor.putBoolean("stickExplain", true);
            editor.commit();
            reminderDialog();
        }
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //滑动距离
                int delta = getScrollY();
                if (delta >= lastDelta) {
                    // 向上滑动
                    toHide(delta - lastDelta);
                } else {
                    // 向下滑动
                    toShow(delta - lastDelta);
                }
                // Stored after each callback so the next comparison measures only the movement
                // since this one.
                lastDelta = delta;
            }
        });
    }

    //距离顶部距离
    public int getScrollY() {
        // Estimates the offset from the first visible child, assuming equal row heights, e.g.
        // position 3, height 200 and top -50 give 50 + 600 = 650; an empty list gives 0.
        View c = mListView.getChildAt(0);
        if (c == null) {
            return 0;
        }

        int firstVisiblePosition = mListView.getFirstVisiblePosition();
        int top = c.getTop();

        return -top + firstVisiblePosition * c.getHeight();

    }

    private int lastDelta = 0;
    /**
     * Record which animation ran last; isMovement1 starts true because the bar starts visible, so
     * the first hide can run but a show cannot repeat.
     */
    private boolean isMovement1 = true, isMovement2 = false;
    private ValueAnimator mAnimator1, mAnimator2;

    //显示按钮
    private void toShow(int delta) {
        // delta is negative when scrolling down, so the bar only reappears after more than 50
        // pixels of movement within one callback, which ignores small jitters.
        if (-delta > 50) {
            if (mAnimator1 == null) {
                // Built once on first use and reused, animating the margin from minus the y120
                // dimension back to 0 over 400 ms.
                mAnimator1 = ValueAnimator.ofInt(-(int) getActivity().getResources().getDimension(R.dimen.y120), 0);
                mAnimator1.addUpdateListener(updateListener);
                mAnimator1.setDuration(400);
            }
            // Starts only if the last movement was a hide, so repeated scroll callbacks do not
            // restart the animation.
            if (!isMovement1) {
                isMovement1 = true;
                isMovement2 = false;
                mAnimator1.start();
            }

        }
    }

    private void toHide(int delta) {
        // Same 50-pixel threshold as toShow, in the opposite direction; the animator runs from 0
        // to minus the y120 dimension.
        if (delta > 50) {
            if (mAnimator2 == null) {
                mAnimator2 = ValueAnimator.ofInt(0, -(int) getActivity().getResources().getDimension(R.dimen.y120));
                mAnimator2.addUpdateListener(updateListener);
                mAnimator2.setDuration(400);
            }
            // Starts only if the bar was last shown, which keeps the two animators from fighting
            // over the margin.
            if (!isMovement2) {
                isMovement2 = true;
                isMovement1 = false;
                mAnimator2.start();
            }

        }
    }


    private ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Every frame writes the animated value into rl_seek's top margin, so 0 puts the bar
            // in place and the negative end pushes it above the top.
            int animatorValue = (int) animation.getAnimatedValue();
            Log.e("animatorValue", "" + animatorValue);
            if (animatorValue > 0) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) rl_seek.getLayoutParams();
                params.topMargin = animatorValue;
                rl_seek.setLayoutParams(params);
            } else {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) rl_seek.getLayoutParams();
                params.topMargin = animatorValue;
                rl_seek.setLayoutParams(params);
            }
        }
    };

    private void reminderDialog() {
        DialogUtils.show04Dialog(getActivity(), "置顶中的文章可随时修改置顶倍率哦~", "朕知道了");
    }

    @Override
    protected void getData() {
        obtainData();
    }

    private void obtainData() {
        if (NetworkUtils.isConnectInternet(getActivity())) {
            Map<String, String> map = new HashMap<>();
            // Asks for one page of PAGER_SIZE records at pagerIndex, with type 1 for this list.
            map.put("pageSize", PAGER_SIZE + "");
            map.put("type", "1");
            map.put("pageIndex", pagerIndex + "");
            Log.e("map", map.toString());
            // A loading dialog is passed only for the first load; later pulls rely on the list's
            // own refresh and load-more indicators.
            HttpRequest.request("getTaskPoolHistoryList", 1, map, isFirstLoad ? new LoadingDialog(getActivity()) : null, NET_TYPE.GET, getActivity(), new ArticleCallback());
            mNoConnected.setVisibility(View.GONE);
        } else {
            // The no-connection view is shown only when nothing has loaded yet, so data already on
            // screen stays visible; the indicators are stopped because no callback will.
            if (mItems.size() == 0)
                mNoConnected.setVisibility(View.VISIBLE);
            mListView.stopRefresh();
            mListView.stopLoadMore();
            ViewUtils.showToast(getActivity(), "请检查网络设置", Toast.LENGTH_SHORT);
        }

    }

    @Override
    public void onRefresh() {
        // Marks the coming response as a replacement so ArticleCallback clears the list before
        // adding the page.
        loadStype = 1;
        // Paging is 1-based, so a refresh restarts at the first page; offline it keeps the index.
        if (NetworkUtils.isConnectInternet(getActivity()))
            pagerIndex = 1;
        isFirstCancle = false;
        obtainData();
    }

    @Override
    public void onLoadMore() {
        loadStype = 0;
        // Does nothing until a response has set totalItems, since the page count cannot be known
        // before that.
        if (totalItems != 0) {
            // Ceiling division, e.g. 10 items give 10 % 4 = 2, so 10 / 4 + 1 = 3 pages, while 8
            // items give exactly 2.
            totalPagers = totalItems % PAGER_SIZE == 0 ? (totalItems / PAGER_SIZE) : (totalItems / PAGER_SIZE + 1);
            // When the page already loaded is the last one, load-more is switched off instead of
            // requesting a page past the end.
            if (pagerIndex == totalPagers) {
                ViewUtils.showToast(getActivity(), "已经没有数据了..", Toast.LENGTH_SHORT);
                mListView.setPullLoadEnable(false);
            } else {
                isFirstCancle = false;
                // Offline the index is kept, so obtainData only shows its network message and the
                // same page is asked for on the next try.
                if (NetworkUtils.isConnectInternet(getActivity()))
                    pagerIndex++;
                obtainData();
            }
        }
    }

    @Override
    public void click(int click, int position, ImageView iv, TextView tv, TextView tv_soldOut) {
        // Dispatches on the adapter's button constants; position indexes mItems, so the list must
        // not have changed since the row was bound.
        switch (click) {
            case ManageFragementAdapter.SWIYCH_BTN:
                //下架
                soldOut(position, iv, tv, tv_soldOut);
                break;
            case ManageFragementAdapter.AMEND_BTN:
                Intent intent = new Intent();
                // Opens the edit page with type 1, the article link and its task id.
                intent.putExtra("type", 1);
                intent.putExtra("relatedLink", mItems.get(position).getRelatedLink());
                intent.putExtra("taskId", mItems.get(position).getTaskId());
                intent.setClass(getActivity(), WebActivity.class);
                startActivity(intent);
                break;
            case ManageFragementAdapter.DELETE_BTN:
                //预览
                intent = new Intent();
                intent.putExtra("relatedLink", mItems.get(position).getRelatedLink());
                intent.setClass(getActivity(), ManagePublishWebActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void soldOut(final int position, final ImageView iv, final TextView tv, final TextView tv_soldOut) {
        Map<String, String> map = new HashMap<>();
        map.put("taskPoolId", "" + mItems.get(position).getTaskId());
        // Posts cancelTaskPool without a flag, which is how this differs from the cancel in
        // getRate.
        HttpRequest.request("cancelTaskPool", 1, map, new LoadingDialog(getActivity()),
                NET_TYPE.POST, getActivity(), new HttpCallBack<BaseResultNoData>() {
                    @Override
                    public void onSucceed(BaseResultNoData result) {
                        ViewUtils.showImageToast(getActivity(), true, R.string.soldOutSuccessful);
                        // On success the row's views are patched directly instead of reloading the
                        // page, and isPublishNow is set to 0 on the item so a later rebind shows
                        // the same state.
                        iv.setVisibility(View.GONE);
                        tv.setVisibility(View.VISIBLE);
                        tv.setText("已完成");
                        tv.setTextColor(getResources().getColor(R.color.colorReleaseRecordState));
                        tv_soldOut.setEnabled(true);
                        tv_soldOut.setAlpha(1f);
                        mItems.get(position).setIsPublishNow(0);
                        ((ManagePublishActivity) getActivity()).toSetResult();
                    }
                });
    }

    private void setMore() {
        // An empty total shows the no-records message and hides the search bar, since there is
        // nothing to search.
        if (totalItems == 0) {
            mNoMessage.setVisibility(View.VISIBLE);
            mNoMessage.setText("无发布记录");
            rl_seek.setVisibility(View.GONE);
        } else {
            rl_seek.setVisibility(View.VISIBLE);
            mNoMessage.setVisibility(View.GONE);
        }
        // With 4 or fewer records everything is on page 1, so load-more is disabled; with more it
        // is re-enabled after a refresh.
        if (totalItems <= PAGER_SIZE) {
            mListView.setPullLoadEnable(false);
        } else {
            mListView.setPullLoadEnable(true);
        }
    }

    private void setAdapter() {
        // The adapter gets the same mItems list and mode 1, and this fragment registers as both
        // its button listener and its stick/cancel listener.
        mAdapter = new ManageFragementAdapter(getActivity(), mItems, 1);
        mListView.setAdapter(mAdapter);
        mAdapter.setOnItemListener(this);
        mAdapter.setRepealOrStick(this);
        // Cleared here so later responses notify the existing adapter and requests skip the
        // loading dialog.
        isFirstLoad = false;
    }

    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        // Stops both indicators, because either may be running, and stamps the header with the
        // current formatted time.
        String formated2DateTime = TimeUtil.getFormated2DateTime(new Date().getTime());
        mListView.setRefreshTime(formated2DateTime);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the no-connection view retries the current page.
            case R.id.tv_no_connected:
                obtainData();
                break;
            case R.id.rl_seek:
                ((ManagePublishActivity) getActivity()).skipActivity(ListDetailsActivity.class);
                break;
        }
    }

    @Override
    public void stickCallBack(final int position, final TextView view, final ImageView iv, ReleaseRecordInfo info, final TextView gradeView) {
        // The item's current top value is read before the request so the dialog can show it when
        // the rate list arrives.
        final int top = info.getIsTop();
        Map<String, String> map = new HashMap<>();
        map.put("taskPoolId", "" + mItems.get(position).getTaskId());
        HttpRequest.request("getTaskPoolTopRateList", 1, map, NET_TYPE.GET, getActivity(), new HttpCallBack<BaseResult<List<RateInfo>>>() {
            @Override
            public void onSucceed(BaseResult<List<RateInfo>> result) {
                // The dialog is built from the server's rate list and the current top value;
                // choosing a grade calls toStick with the same row views.
                StickFragmentDialog stickDialog = StickFragmentDialog.
                        newInstance(result.data, top);
                stickDialog.setStickListener(new StickFragmentDialog.StickDialogCallBack() {
                    @Override
                    public void showGrade(int grade) {
                        toStick(position, view, iv, grade, gradeView);
                    }
                });
                stickDialog.show(getFragmentManager(), "StickFragmentDialog");
            }
        });
    }

    private void toStick(final int position, final TextView view, final ImageView iv, final int grage, final TextView tv_grage) {
        Map<String, String> map = new HashMap<>();
        map.put("taskPoolId", "" + mItems.get(position).getTaskId());
        // The chosen grade is sent as top; on success the row's rate text, label and icon are
        // updated and the item's top value is set to match.
        map.put("top", grage + "");
        HttpRequest.request("applyOfficialArticleTop", 1, map, NET_TYPE.POST, getActivity(), new HttpCallBack<BaseResultNoData>() {
            @Override
            public void onSucceed(BaseResultNoData result) {
                tv_grage.setText(grage + "");
                mItems.get(position).setIsTop(grage);
                view.setText("置顶中");
                iv.setImageResource(R.mipmap.ding);
            }
        });
    }

    @Override
    public void repealCallBack(final int position, final TextView cancelView, final ImageView iv, final TextView stateView
            , final TextView labelView, final RelativeLayout rl_Stick) {
        // The confirmation shows the article title, and nothing is sent unless the user confirms.
        DialogUtils.showBaseDialog(getActivity(), "温馨提示", "您确认要撤销此文章--" + mItems.get(position).getTitle() + "？"
                , "确认", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getRate(position, cancelView, iv, stateView, labelView, rl_Stick);
                    }
                });
    }

    // 撤销文章并更新列表项状态
    private void getRate(final int position, final TextView cancelView, final ImageView iv, final TextView stateView
            , final TextView labelView, final RelativeLayout rl_Stick) {
        Map<String, String> map = new HashMap<>();
        // flag 1 tells cancelTaskPool apart from the call in soldOut; task id comes from mItems at
        // the row position.
        map.put("flag", "1");
        map.put("taskPoolId", "" + mItems.get(position).getTaskId());
        HttpRequest.request("cancelTaskPool", 1, map, NET_TYPE.POST,
                getActivity(), new HttpCallBack<BaseResultNoData>() {
                    @Override
                    public void onSucceed(BaseResultNoData result) {
                        // On success the cancel button and stick area are dimmed to 0.5 alpha and
                        // disabled, and the item is marked not publishing so the row stays
                        // consistent.
                        iv.setVisibility(View.GONE);
                        cancelView.setEnabled(false);
                        cancelView.setAlpha(0.5f);
                        stateView.setVisibility(View.VISIBLE);
                        stateView.setText("已完成");
                        stateView.setTextColor(getResources().getColor(R.color.colorReleaseRecordState));
                        labelView.setText("置顶");
                        mItems.get(position).setIsPublishNow(0);
                        rl_Stick.setAlpha(0.5f);
                        rl_Stick.setEnabled(false);
                        ((ManagePublishActivity) getActivity()).toSetResult();
                        ViewUtils.showImageToast(getActivity(), true, "撤单成功");
                    }
                });
    }

    @Override
    public void refreshNetWindow() {

    }

    @Override
    public void refreshWebMibi(String price) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The list view's own teardown runs after the base fragment's.
        mListView.onDestroy();
    }

    class ArticleCallback extends HttpCallBack<BaseResult<BaseListEntity<ReleaseRecordInfo>>> {

        @Override
        public void onSucceed(BaseResult<BaseListEntity<ReleaseRecordInfo>> result) {
            // A refresh clears the old items only when the response arrives, so the old list stays
            // on screen while the request is pending.
            if (loadStype == 1) {
                mItems.clear();
            }
            // The server's total drives the page count in onLoadMore and the empty and load-more
            // state in setMore.
            totalItems = result.data.total;
            for (ReleaseRecordInfo info : result.data.list) {
                mItems.add(info);
            }
            // The first response creates and attaches the adapter; later ones only notify it
            // because it already holds mItems.
            if (isFirstLoad) {
                setAdapter();
            } else {
                mAdapter.notifyDataSetChanged();
            }
            // Indicators stop and the empty and load-more state is set only after the adapter
            // reflects the new data.
            onLoad();
            setMore();
        }
    }
}
