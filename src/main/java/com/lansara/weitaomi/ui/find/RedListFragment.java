/*
 * Shows one ranked list, chosen by the key string that newInstance stores in the arguments, with
 * pull-to-refresh and no loading of more pages. onRefresh reads the key and sends one of three
 * requests. All three share a single callback, which stops the refresh indicator, replaces the
 * list contents, and shows or hides the empty view. initData and a tap on the empty view only
 * switch the refresh indicator on; requests are sent from onRefresh.
 */
package com.lansara.weitaomi.ui.find;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.base.BaseFragment;
import com.lansara.weitaomi.bean.FindRedListInfo;
import com.lansara.weitaomi.bean.message.Messages;
import com.lansara.weitaomi.remote.http.HttpCallback;
import com.lansara.weitaomi.remote.http.HttpCreater;
import com.lansara.weitaomi.remote.http.HttpError;
import com.lansara.weitaomi.remote.http.HttpMessage;
import com.lansara.weitaomi.ui.adapter.FindRedListAdapter;
import com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.OnRefreshListener;
import com.lansara.weitaomi.ui.center.activity.view.HDXRecycler.SuperRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class RedListFragment extends BaseFragment implements OnRefreshListener, View.OnClickListener {

    /**
     * Used as the bundle key for the list type, so the key is the fragment's own canonical class
     * name.
     */
    public static final String KEY = RedListFragment.class.getCanonicalName();
    private SuperRefreshRecyclerView mRedListRecyclerView;
    private View noData;

    private HttpMessage[] messages = new HttpMessage[3];

    private FindRedListAdapter adapter;
    private List<FindRedListInfo> infos;

    private String param;

    /**
     * One callback serves all three request kinds, because each of them answers with
     * FIND_RED_LIST_INFO.
     */
    private HttpCallback callback = new HttpCallback<Messages.FIND_RED_LIST_INFO, Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>() {
        @Override
        public void onCompleted(Messages.FIND_RED_LIST_INFO requestBean, Messages.REQUEST_ERROR_MESSGAE errorBean, Messages.REQUEST_ERROR_FOUR_MESSGAE errorMessage, HttpError error) {
            mRedListRecyclerView.setRefreshing(false);
            if (requestBean != null && requestBean.data != null) {
                // Clearing first makes a refresh replace the rows instead of appending to them. On
                // failure this block is skipped, and the old rows stay.
                infos.clear();
                for (int i = 0; i < requestBean.data.size(); i++) {
                    FindRedListInfo ri = requestBean.data.get(i);
                    // Each row is tagged with the key it was loaded under and with its zero-based
                    // position. For example, the third row of the response gets rank 2.
                    ri.style = param;
                    ri.rank = i;
                    infos.add(ri);
                }
                adapter.notifyDataSetChanged();
            }
            // This also runs after a failed request, so if the first load fails the empty view is
            // shown.
            noData.setVisibility(infos.size() == 0 ? View.VISIBLE : View.GONE);
        }
    };

    public static RedListFragment newInstance(String key) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY, key);
        RedListFragment rlf = new RedListFragment();
        rlf.setArguments(bundle);
        return rlf;
    }

    @Override
    protected int setRes(Bundle savedInstanceState) {
        return R.layout.fragment_red_list;
    }

    @Override
    protected void initView(View view) {
        mRedListRecyclerView = (SuperRefreshRecyclerView) view.findViewById(R.id.redListRecyclerView);
        mRedListRecyclerView.init(new LinearLayoutManager(getActivity()), this, null);
        mRedListRecyclerView.setLoadingMoreEnable(false);
        noData = view.findViewById(R.id.noData);
        noData.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        initAdapter();

        mRedListRecyclerView.setRefreshing(true);
    }

    private void initAdapter() {
        // Both are created only once, so the list and adapter survive when the view is rebuilt.
        // The adapter holds the same list that the callback clears and fills.
        if (infos == null)
            infos = new ArrayList<>();
        if (adapter == null)
            adapter = new FindRedListAdapter(infos);

        mRedListRecyclerView.setAdapter(adapter);
    }

    private void requestData() {
        // The key is read again on every refresh. This needs arguments set by newInstance with a
        // non-null key, because the switch below cannot handle a null string.
        param = getArguments().getString(KEY);

        // The mapping is "optimal_stick" to requestOptimal in slot 0, "evaluation_of_god" to
        // requestRecommond in slot 2, and any other key to requestEvaluation in slot 1.
        switch (param) {
            case "optimal_stick":
                messages[0] = HttpCreater.requestOptimal(callback);
                break;
            case "evaluation_of_god":
                messages[2] = HttpCreater.requestRecommond(callback);
                break;
            default:
                messages[1] = HttpCreater.requestEvaluation(callback);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Hides the empty view while a refresh runs over an empty list; the callback decides again
        // whether to show it.
        if (infos.size() == 0)
            noData.setVisibility(View.GONE);

        requestData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.noData:
                // Tapping the empty view acts as a retry by switching the refresh indicator back
                // on.
                mRedListRecyclerView.setRefreshing(true);
                break;
        }
    }
}
