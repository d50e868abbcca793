/*
 * Shows a paged ranking list inside a header view pager, loading pages of RankingInfo from the URL
 * given in its arguments and numbering each row by its position across all pages. onAttach keeps
 * the context and requires the host to implement RankingListener, and onCreate reads the URL, a
 * maximum height and a default height. onViewCreated then finds the views, sizes the container and
 * builds the adapter; refurbish and onLoadMore depend on that setup. Each successful response
 * appends rows and calls refreshListView, which fits the list between the two heights and reports
 * the result to the host.
 */
package com.lansara.weitaomi.ui.center.activity.punchcard;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.RankingInfo;
import com.lansara.weitaomi.ui.center.activity.adapter.RankingAdapter;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseListEntity;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_CALLBACK;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.ui.center.activity.view.listview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RankingFragment extends HeaderViewPagerFragment implements XListView.IXListViewListener {
    /**
     * Bundle keys read in onCreate; whoever builds the Bundle for getInstance must put the URL
     * string and the two pixel heights under these keys.
     */
    private static final String ARG_FLAGS = "flags_key";
    private static final String ARG_LAYOUT_HEIGHT = "layout_height_key";
    private static final String ARG_DEFAULT_FOOTER_HEIGHT = "defaultFooterHeight_key";

    private TextView mHint;
    private String tag_url;
    private RankingAdapter mAdapter;
    private XListView mXListView;// 列表
    private int maxHeight;
    private Context mContext;
    private RankingListener mListener;
    private List<RankingInfo> mItems = new ArrayList<>();// 数据集合;
    /**
     * One-based page number, reset to 1 by refurbish and replaced by the server's pageIndex on
     * every successful response.
     */
    private int mPageIndex = 1;// 页数
    private int PAGER_SIZE = 20;// 每页展示数量
    private int mPagesSum = 0;
    /**
     * Total item count from the last response; onLoadMore derives the page count from it, and
     * refreshListView uses it to decide the footer reset.
     */
    private int mTotal;
    private int mCurrentIndex;// 当前页
    /**
     * mCount, mOffset and mItemHeight are computed once in setAdapter and used for every height
     * calculation.
     */
    private int mCount;
    private int mOffset;
    private int mItemHeight;
    private int mListViewHeight;

    public static RankingFragment getInstance(Bundle bundle) {
        RankingFragment fragment = new RankingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public RankingFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, tag_url stays null and both heights stay 0.
        if (getArguments() != null) {
            tag_url = getArguments().getString(ARG_FLAGS);
            maxHeight = getArguments().getInt(ARG_LAYOUT_HEIGHT);
            mListViewHeight = getArguments().getInt(ARG_DEFAULT_FOOTER_HEIGHT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_ranking, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // The container is first set to the default height, before any data arrives.
        initListViewHeght(view);
        setListeners();
        // Must follow initView because it binds to mXListView, and it reads mContext, which
        // onAttach sets.
        setAdapter();
    }

    private void initListViewHeght(View view) {
        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.mRL);
        ViewGroup.LayoutParams params = frameLayout.getLayoutParams();
        params.height = mListViewHeight;
        frameLayout.setLayoutParams(params);
    }

    private void setListeners() {
        // Paging starts off; refreshListView turns pull-up loading on once rows exist.
        mXListView.setPullLoadEnable(false);//上拉加载
        mXListView.setPullRefreshEnable(false);//下拉刷新
        mXListView.setXListViewListener(this);
    }

    private void setAdapter() {
        // The adapter gets mItems itself, so resetData and refurbish change its rows, which show
        // after notifyDataSetChanged.
        mAdapter = new RankingAdapter(mItems, mContext,tag_url);
        mXListView.setAdapter(mAdapter);
        // mCount is how many rows of height y151 fit in maxHeight after reserving y30, and mOffset
        // is the leftover pixels; with maxHeight 1000, y30 30 and y151 151, 970 / 151 gives 6 rows
        // and 64 left over.
        mCount = (maxHeight - mContext.getResources().getDimensionPixelOffset(R.dimen.y30)) / mContext.getResources().getDimensionPixelOffset(R.dimen.y151);
        mOffset = (maxHeight - mContext.getResources().getDimensionPixelOffset(R.dimen.y30)) % mContext.getResources().getDimensionPixelOffset(R.dimen.y151);
        mItemHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.y151);
    }

    /**
     * 获取数据
     */
    private void getData() {
        Map map = new HashMap();
        map.put("pageIndex",mPageIndex+"");
        map.put("pageSize",PAGER_SIZE+"");
        // The response is delivered to mCallBack.onSucceed.
        HttpRequest.request(tag_url,2,map,NET_TYPE.GET, mContext,mCallBack);
    }

    /**
     * 处理数据
     * @param list
     */
    private void resetData(List<RankingInfo> list) {
        for (int i = 0; i < list.size(); i++) {
            RankingInfo info = list.get(i);
            // Absolute rank from the current page: on page 2 with page size 20, index 0 gets rank
            // 21.
            info.setRanking((mPageIndex-1)*PAGER_SIZE + i + 1);
            mItems.add(info);
        }
    }

    private void initView(View view) {
        mHint = (TextView) view.findViewById(R.id.no_data);
        mXListView = (XListView) view.findViewById(R.id.mXListView);
        mXListView.setFocusable(false);
    }

    /**
     * 刷新数据
     */
    public void refurbish(boolean isLodingData){
        // The old rows are dropped and paging restarts from the first page before any reload.
        mItems.clear();
        mPageIndex = 1;
        // Without loading, the list is emptied and refreshListView shows the hint.
        if (isLodingData)getData();
        else {
            refreshListView();
        }

    }

    /**
     *
     * @param Hint 文字提示
     */
    public void changeHint(String Hint) {
        mHint.setText(Hint);
    }

    public String getHint(){
        return mHint.getText().toString().trim();
    }

    /**
     * 刷新数据
     */
    public void refreshListView() {
        // With rows, the hint is hidden and pull-up loading enabled; when the server total fits in
        // one page, the footer is reset as well.
        if (mItems.size() != 0) {
            mHint.setVisibility(View.GONE);
            mXListView.setPullLoadEnable(true);
            if (mTotal <= PAGER_SIZE) {
                mXListView.resetFootViewBottom();
            }
        } else {
            mHint.setVisibility(View.VISIBLE);
            mXListView.setPullLoadEnable(false);
        }
        setListViewHeightBasedOnChildren(mXListView);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Height is row count times mItemHeight plus mOffset plus y30, clamped to [mListViewHeight,
     * maxHeight]; with 3 rows of 151, offset 64 and y30 30 the sum is 547, so a default of 600
     * wins.
     */
    private void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < mItems.size(); i++) {
            totalHeight += mItemHeight;
        }
        totalHeight += mOffset;
        totalHeight += mContext.getResources().getDimensionPixelOffset(R.dimen.y30);//底部增加高度
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        if(totalHeight<=maxHeight){
            if (totalHeight<=mListViewHeight)params.height = mListViewHeight;
            else params.height = totalHeight;
        }else{
            params.height = maxHeight;
        }
        listView.setLayoutParams(params);
        // The host receives the fitting row count and the same clamped height applied above.
        mListener.onlistViewHeight(mCount,totalHeight<=mListViewHeight ? mListViewHeight:(totalHeight>maxHeight?maxHeight:totalHeight));
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // Attaching to a host that does not implement RankingListener throws.
        if (context instanceof RankingListener) {
            mListener = (RankingListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement RankingListener");
        }
    }

    @Override
    public View getScrollableView() {
        return mXListView;
    }

    /**
     * Left empty; pull-down refresh is disabled in setListeners.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // No total stops paging; a total that fits one page just ends the footer.
        if (mTotal==0){
            mXListView.setPullLoadEnable(false);
            return;
        } else if (mTotal>0&&mTotal<=PAGER_SIZE){
            mXListView.stopLoadMore();
            mXListView.yetEndState(true);
            return;
        }
        // Ceiling division: a total of 45 with page size 20 gives 3 pages.
        if (mTotal % PAGER_SIZE > 0)
            mPagesSum = mTotal / PAGER_SIZE + 1;
        else
            mPagesSum = mTotal / PAGER_SIZE;
        // With 45 items from page 1, page 2 is fetched; the next call reaches 3, equal to the page
        // count, so page 3 is fetched and the end state is shown.
        if (mPageIndex + 1 < mPagesSum) {
            mPageIndex++;
            getData();
        } else if (mPageIndex + 1 == mPagesSum) {
            mPageIndex++;
            getData();
            mXListView.yetEndState(true);
        }
    }

    private NET_CALLBACK mCallBack = new HttpCallBack<BaseResult<BaseListEntity<RankingInfo>>>() {
        @Override
        public void onSucceed(BaseResult<BaseListEntity<RankingInfo>> result) {
            // With no data the counters stay as they were, but the list still refreshes so an
            // empty list shows the hint.
            if (result.data != null) {
                mTotal = result.data.total;
                mCurrentIndex = result.data.pageIndex;
                // resetData runs after this, so ranks follow the page number the server reports.
                mPageIndex = mCurrentIndex;
                resetData(result.data.list);
            }
            refreshListView();
        }
    };

    /**
     * Implemented by the host activity to receive the row count that fits and the list height in
     * pixels.
     */
    public interface RankingListener {
        void onlistViewHeight(int count,int height);
    }
}
