/*
 * Shows a refreshable, pageable list for one news category taken from the fragment arguments. Both
 * refresh and load-more go through requestData, which requests data only for the "user_rank" tag.
 * Results come back through newsRequestInterface.
 */
package com.lansara.weitaomi.ui.home.fragment.Level2Fragment.level3Fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.base.BaseFragment;
import com.lansara.weitaomi.bean.NewSummaryInfo;
import com.lansara.weitaomi.port.NewsRequestInterface;
import com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.OnLoadMoreListener;
import com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.OnRefreshListener;
import com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.SuperRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SeedFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {

    /**
     * Bundle key used by newInstance to store the category and by onAttach to read it back.
     */
    public static final String SEED_KEY_VALUE = "SeedFragment";
    private String TAG = getClass().getSimpleName();
    /**
     * These two codes tell requestData whether to restart at page 1 or advance to the next page.
     */
    private static final int REFRESH_REQUEST = 50;
    private static final int LOAT_MORE_REQUEST = 51;
    /**
     * Current page, changed only by requestData.
     */
    private int mPageIndex = 1;
    private List<NewSummaryInfo> newSummaryInfos = new ArrayList<>();
    private SuperRefreshRecyclerView mSrrv;
    private NewSummaryInfo.NewsCategory newsCategory;

    public static SeedFragment newInstance(NewSummaryInfo.NewsCategory newsCategory) {
        SeedFragment seedFragment = new SeedFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(SEED_KEY_VALUE, newsCategory);
        seedFragment.setArguments(bundle);
        return seedFragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // requestData reads newsCategory.tag, so the fragment must be built through newInstance.
        newsCategory = (NewSummaryInfo.NewsCategory) getArguments().getSerializable(SEED_KEY_VALUE);
    }

    @Override
    protected int setRes(Bundle savedInstanceState) {
        return R.layout.fragment_seed;
    }

    @Override
    protected void initView(View view) {
        mSrrv = (SuperRefreshRecyclerView) view.findViewById(R.id.srrv);
        mSrrv.setRefreshEnabled(true);
        mSrrv.setLoadingMoreEnable(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // This fragment is registered as both the refresh and the load-more listener.
        mSrrv.init(layoutManager, this, this);
    }


    @Override
    protected void initData() {

    }

    @Override
    public void onRefresh() {
        requestData(REFRESH_REQUEST);
    }

    @Override
    public void onLoadMore() {
        requestData(LOAT_MORE_REQUEST);
    }

    private void requestData(int requestType) {
        // Only the "user_rank" tag sends a request; refresh asks for page 1 and load-more for the next page.
        // Other tags request nothing.
        if (newsCategory.tag.equals("user_rank")) {
            // Starting from page 1, a load-more asks for page 2 and the next one for page 3; a
            // refresh goes back to 1.
            mPageIndex = requestType == REFRESH_REQUEST ? 1 : mPageIndex + 1;
            SeedRequest.getSeedData(mPageIndex, mContext, newsRequestInterface);
        }
    }

    private NewsRequestInterface newsRequestInterface = new NewsRequestInterface() {
        @Override
        public void offerData(NewSummaryInfo data) {

        }
    };
}
