/*
 * Shows a paged list of task-pool history records, four per page, from the
 * "getTaskPoolHistoryList" request with type 2. Refresh, load-more and the no-connection panel all
 * run through obtainData, and InformationDataNetCallBack fills mItems and updates the list. A
 * header bar, rl_seek, opens MessageActivity and slides out of view when the list scrolls down and
 * back in when it scrolls up. The scroll listener works out an offset from the first visible row
 * and compares it with the last one. When a single scroll event moves more than 50 pixels, it
 * starts one of two lazily built ValueAnimators that move rl_seek's top margin between 0 and minus
 * the y120 dimension. Row buttons cancel a task, open ModifyPublishedActivity, or open the
 * record's related link in a web screen.
 */
package com.lansara.weitaomi.ui.center.activity.fragment;

import android.animation.ValueAnimator;
import android.content.Intent;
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
import com.lansara.weitaomi.bean.ReleaseRecordInfo;
import com.lansara.weitaomi.ui.center.activity.BasisFragment;
import com.lansara.weitaomi.ui.center.activity.adapter.ManageFragementAdapter;
import com.lansara.weitaomi.ui.center.activity.managepublish.ManagePublishActivity;
import com.lansara.weitaomi.ui.center.activity.managepublish.MessageActivity;
import com.lansara.weitaomi.ui.center.activity.managepublish.ModifyPublishedActivity;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseListEntity;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResultNoData;
import com.lansara.weitaomi.ui.center.activity.model.dialog.LoadingDialog;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.NetworkUtils;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.ui.center.activity.model.timeTool.TimeUtil;
import com.lansara.weitaomi.ui.center.activity.view.listview.XListView;
import com.lansara.weitaomi.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManaInformationFragment extends BasisFragment implements XListView.IXListViewListener, ManageFragementAdapter.SetOnListener, View.OnClickListener {

    private XListView mListView;
    private TextView mNoMessage;
    private RelativeLayout mNoConnected;
    private List<ReleaseRecordInfo> mItems;
    private ManageFragementAdapter mAdapter;
    private final int PAGER_SIZE = 4;
    private int pagerIndex = 1;
    private int totalPagers = 0, totalItems = 0;
    private boolean isFirstLoad = true;   //第一次加载，进行适配器的初始化以及设置，之后加载使用notifyDataSetChanged（）；
    /**
     * Read by the callback: 1 means refresh, so mItems is cleared before the new page is added.
     */
    private int loadStype = 0; //加载方式，下拉为1，上拉为0

    public ManaInformationFragment() {
        this.mItems = new ArrayList<ReleaseRecordInfo>();
    }

    @Override
    protected View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_man_publish_attention, container, false);
    }

    @Override
    protected void initView(View view) {
        mListView = (XListView) view.findViewById(R.id.mListView);
        mNoMessage = (TextView) view.findViewById(R.id.tv_no_message);
        mNoConnected = (RelativeLayout) view.findViewById(R.id.tv_no_connected);
        // setListeners and setMore use rl_seek, so it must be found here before they run.
        rl_seek = (RelativeLayout) view.findViewById(R.id.rl_seek);

    }

    private RelativeLayout rl_seek;

    @Override
    protected void setListeners() {
        mListView.setXListViewListener(this);
        mListView.setPullLoadEnable(true);
        mNoConnected.setOnClickListener(this);
        rl_seek.setOnClickListener(this);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

                // An estimate in pixels of how far the list has scrolled, from getScrollY.
                int scrollY = getScrollY();//滚动距离
                // A growing offset means the content moves up, so the header is hidden; a
                // shrinking offset shows it again.
                if (scrollY >= lastDelta) {//向下滚动
                    toHide(scrollY - lastDelta);

                } else
                    toShow(scrollY - lastDelta);

                // The previous offset is saved on every event, so the 50-pixel threshold in toHide
                // and toShow applies to one event's movement, not to the total distance.
                lastDelta = scrollY;


            }
        });
    }

    /**
     * Scroll offset seen at the previous onScroll call.
     */
    private int lastDelta = 0;

    /**
     * Treats every row as being as tall as the first visible child: for example, position 3,
     * height 200 and top -50 give 50 + 3 * 200 = 650. It returns 0 while the list has no children.
     */
    public int getScrollY() {
        View c = mListView.getChildAt(0);
        if (c == null) {
            return 0;
        }

        int firstVisiblePosition = mListView.getFirstVisiblePosition();
        int top = c.getTop();
        int height = c.getHeight();

        return -top + firstVisiblePosition * height;
    }

    /**
     * isMovement1 means the show animation ran last and isMovement2 means the hide animation did;
     * the header starts shown, so isMovement1 starts true and the first upward scroll does not
     * replay it.
     */
    private boolean isMovement1 = true;
    private boolean isMovement2 = false;
    private ValueAnimator mAnimator1;
    private ValueAnimator mAnimator2;

    private void toShow(int delta) {
        // delta is negative when scrolling up, so this requires more than 50 pixels of upward
        // movement in one event.
        if (-delta > 50) {

            if (mAnimator1 == null) {

                // Built on first use and reused: it moves the margin from minus the y120 dimension
                // to 0 over 400 ms.
                mAnimator1 = ValueAnimator.ofInt(-(int) getActivity().getResources().getDimension(R.dimen.y120), 0);
                mAnimator1.addUpdateListener(updateListener);
                mAnimator1.setDuration(400);
            }
            // Starts only if the show animation was not the last one run, and flips both flags so
            // the next downward scroll can hide the header again.
            if (!isMovement1) {
                isMovement1 = true;
                isMovement2 = false;
                mAnimator1.start();
            }
        }
    }

    private void toHide(int delta) {
        if (delta > 50) {

            if (mAnimator2 == null) {
                // The reverse of mAnimator1: from 0 to minus the y120 dimension over 400 ms.
                mAnimator2 = ValueAnimator.ofInt(0, -(int) getActivity().getResources().getDimension(R.dimen.y120));
                mAnimator2.addUpdateListener(updateListener);
                mAnimator2.setDuration(400);
            }


            // Starts only if the hide animation was not the last one run, so repeated downward
            // events do not restart it.
            if (!isMovement2) {
                isMovement2 = true;
                isMovement1 = false;
                mAnimator2.start();
            }
        }
    }

    /**
     * Used by both animators; each frame writes the animated value into rl_seek's top margin, so a
     * negative value pushes the bar up out of view. The cast needs rl_seek's layout params to be
     * margin params.
     */
    ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            int animatedValue = (int) animation.getAnimatedValue();
            Log.e("animatorValue", animatedValue + "");
            if (animatedValue > 0) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rl_seek.getLayoutParams();
                layoutParams.topMargin = animatedValue;
                rl_seek.setLayoutParams(layoutParams);
            } else {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rl_seek.getLayoutParams();
                layoutParams.topMargin = animatedValue;
                rl_seek.setLayoutParams(layoutParams);

            }
        }

    };

    @Override
    protected void getData() {
        obtainData();
    }

    private void obtainData() {
        if (NetworkUtils.isConnectInternet(getActivity())) {
            Map map = new HashMap();
            map.put("pageSize", "" + PAGER_SIZE);
            // Sends type 2 together with the page parameters.
            map.put("type", "" + 2);
            map.put("pageIndex", "" + pagerIndex);
            HttpRequest.request("getTaskPoolHistoryList", 1, map,
                    isFirstLoad ? new LoadingDialog(getActivity()) : null,
                    NET_TYPE.GET, getActivity(), new InformationDataNetCallBack());
            mNoConnected.setVisibility(View.GONE);
        } else {
            if (mItems.size() == 0) {
                mNoConnected.setVisibility(View.VISIBLE);
            }
            mListView.stopRefresh();
            mListView.stopLoadMore();
            ViewUtils.showToast(getActivity(), "请检查网络设置", Toast.LENGTH_SHORT);
        }
    }


    @Override
    public void onRefresh() {
        isFirstCancle = false;
        loadStype = 1;  //下拉
        if (NetworkUtils.isConnectInternet(getActivity())) {
            pagerIndex = 1;
        }
        obtainData();
    }

    @Override
    public void onLoadMore() {
        loadStype = 0;  //上拉
        if (totalItems != 0) {  //还没有数据时不加载更多
            // Rounds up the page count: 9 items give 9 / 4 + 1 = 3 pages, and 8 items give 2.
            totalPagers = totalItems % PAGER_SIZE == 0 ? totalItems / PAGER_SIZE : totalItems / PAGER_SIZE + 1;
            // If the last page is already loaded, load-more is switched off instead of sending
            // another request.
            if (pagerIndex == totalPagers) {
                ViewUtils.showToast(getActivity(), "已经没有数据了..", Toast.LENGTH_SHORT);
                mListView.setPullLoadEnable(false);
            } else {
                isFirstCancle = false;
                if (NetworkUtils.isConnectInternet(getActivity())) {
                    // The page number is raised only when online, so a failed offline attempt does
                    // not skip a page.
                    pagerIndex++;
                }
                obtainData();

            }
        }

    }

    @Override
    public void click(int i, int position, ImageView img, TextView soldOut, TextView editor) {
        // SWIYCH_BTN cancels the task, AMEND_BTN opens ModifyPublishedActivity without extras, and
        // DELETE_BTN opens the row's related link through the host activity.
        switch (i) {
            case ManageFragementAdapter.SWIYCH_BTN:
                soldOut(position, img, soldOut, editor);
                break;
            case ManageFragementAdapter.AMEND_BTN:   //上下架修改
                Intent intent = new Intent();
                intent.setClass(getActivity(), ModifyPublishedActivity.class);
                startActivity(intent);
                break;
            case ManageFragementAdapter.DELETE_BTN:  //跳转到网页
                ((ManagePublishActivity) activity).skipWebActivity(mItems.get(position).getRelatedLink());
                break;
        }

    }

    /**
     * Posts "cancelTaskPool" with the row's task id; on success it updates the row's views in
     * place and tells the host activity through toSetResult.
     */
    private void soldOut(final int position, final ImageView img, final TextView sData, final TextView editor) {
        Map map = new HashMap();
        map.put("taskPoolId", "" + mItems.get(position).getTaskId());
        HttpRequest.request("cancelTaskPool", 1, map,
                new LoadingDialog(getActivity()), NET_TYPE.POST, getActivity(), new HttpCallBack<BaseResultNoData>() {
                    @Override
                    public void onSucceed(BaseResultNoData data) {
                        ViewUtils.showImageToast(getActivity(), true, R.string.soldOutSuccessful);
                        img.setVisibility(View.GONE);
                        sData.setVisibility(View.VISIBLE);
                        sData.setText("已完成");
                        sData.setTextColor(getResources().getColor(R.color.colorReleaseRecordState));
                        // After the task is cancelled, the edit control is enabled and drawn at
                        // full opacity.
                        editor.setEnabled(true);
                        editor.setAlpha(1.0f);
                        // The model is updated along with the views, so the adapter shows the
                        // cancelled state when it binds this row again.
                        mItems.get(position).setIsPublishNow(0);
                        ((ManagePublishActivity) getActivity()).toSetResult();
                    }
                });
    }

    //判断是否还有更多数据了
    private void setMore() {
        if (totalItems == 0) {
            mNoMessage.setVisibility(View.VISIBLE);
            mNoMessage.setText("无发布记录");
            // With no records the header bar is hidden along with the list, and it comes back once
            // any record exists.
            rl_seek.setVisibility(View.GONE);
        } else {
            rl_seek.setVisibility(View.VISIBLE);
            mNoMessage.setVisibility(View.GONE);
        }
        // Four items fit on one page, so with four or fewer there is nothing more to load.
        if (totalItems <= 4) {
            mListView.setPullLoadEnable(false);
        } else {
            mListView.setPullLoadEnable(true);
        }
    }

    //数据加载完成，设置适配器，只第一次加载进行
    private void setAdapter() {
        // After this, later successes only call notifyDataSetChanged on the existing adapter.
        mAdapter = new ManageFragementAdapter(getActivity(), mItems, 2);
        mListView.setAdapter(mAdapter);
        mAdapter.setOnItemListener(this);
        isFirstLoad = false;
    }

    //更新一下时间，关闭下拉刷新
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        String timer = TimeUtil.getFormated2DateTime(new Date().getTime());
        mListView.setRefreshTime(timer);
    }

    class InformationDataNetCallBack extends HttpCallBack<BaseResult<BaseListEntity<ReleaseRecordInfo>>> {

        @Override
        public void onSucceed(BaseResult<BaseListEntity<ReleaseRecordInfo>> data) {
            // A refresh replaces the list; a load-more adds the page to the end of it.
            if (loadStype == 1) { //下拉
                mItems.clear();
            }
            // The server's total replaces the old value and drives the page count in onLoadMore
            // and the empty state in setMore.
            totalItems = data.data.total;
            for (ReleaseRecordInfo tmpInfo : data.data.list) {
                mItems.add(tmpInfo);
            }
            if (isFirstLoad)
                setAdapter();
            else
                mAdapter.notifyDataSetChanged();
            //这里更新下刷新时间，关闭加载数据动画
            onLoad();
            setMore();
        }
    }

    @Override
    public void onClick(View v) {
        // A tap on the no-connection panel tries the load again; a tap on the header bar opens
        // MessageActivity through the host activity.
        switch (v.getId()) {
            case R.id.tv_no_connected:
                obtainData();
                break;
            case R.id.rl_seek:
                ((ManagePublishActivity) getActivity()).skipActivity(MessageActivity.class);
                break;
        }

    }

    @Override
    protected void cancelRequest() {

    }

    @Override
    public void refreshNetWindow() {

    }

    @Override
    public void refreshWebMibi(String mibi) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the XListView release its own resources along with the fragment.
        mListView.onDestroy();
    }
}
