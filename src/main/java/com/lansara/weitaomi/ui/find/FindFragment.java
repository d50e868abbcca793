/*
 * Shows a vertical list of cards read from the bundled asset "data/find_list", lets the user
 * long-press and drag them up or down, and opens a different activity for each card id. initData
 * parses the JSON into mFindItemInfos, gives that same list to FindAdapter, and attaches a
 * SimpleItemTouchHelperCallback that allows dragging at every position. It then requests remote
 * tab info, whose callback fills fields on the cards with ids 0 to 2 and redraws the list.
 * onWindowRefresh sends the same request again. setAdapater uses mRvFind, so initView must have
 * run before initData.
 */
package com.lansara.weitaomi.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.base.BaseFragment;
import com.lansara.weitaomi.bean.FindItemInfo;
import com.lansara.weitaomi.bean.message.AppInfo;
import com.lansara.weitaomi.bean.message.Messages;
import com.lansara.weitaomi.port.Refurbish;
import com.lansara.weitaomi.remote.http.HttpCallback;
import com.lansara.weitaomi.remote.http.HttpCreater;
import com.lansara.weitaomi.remote.http.HttpError;
import com.lansara.weitaomi.remote.http.HttpMessage;
import com.lansara.weitaomi.ui.adapter.FindAdapter;
import com.lansara.weitaomi.ui.find.activity.AttentionAndReadingActivity;
import com.lansara.weitaomi.ui.find.activity.RedListActivity;
import com.lansara.weitaomi.utils.assetsUtil.ParseAssets;

import java.util.List;

public class FindFragment extends BaseFragment implements View.OnClickListener,Refurbish {

    /**
     * Parsed from the asset file and shared with the adapter. The request callback writes into
     * the items with ids 0, 1 and 2.
     */
    private List<FindItemInfo> mFindItemInfos;

    private RecyclerView mRvFind;

    private FindAdapter mFindAdapter;

    /**
     * Holds the handle returned by the most recent requestFindInfo call; each new request
     * overwrites slot 0.
     */
    private HttpMessage[] message=new HttpMessage[1];

    @Override
    protected int setRes(Bundle savedInstanceState) {
        return R.layout.fragment_find;
    }


    /**
     * Chooses what to open by the card's id rather than its position, so the choice stays correct
     * after the cards have been reordered by dragging.
     */
    private FindAdapter.FindListener mListener=new FindAdapter.FindListener() {
        @Override
        public void onItemClick(View view, int position, FindItemInfo info) {
            Log.e(FindFragment.this.getClass().getCanonicalName(),info.list_name);
            // The double id is cast to int; any id other than 0, 1 or 2 falls through the switch,
            // and a tap on that card does nothing.
            switch ((int)info.id){
                case 0:
                    startActivity(new Intent(getActivity(), RedListActivity.class));
                    break;
                case 1:
                    // Unlike the other two cases, the target here is the AppInfo.ACT_FIND_GOODS
                    // constant rather than a class literal.
                    startActivity(new Intent(getActivity(), AppInfo.ACT_FIND_GOODS));
                    break;
                case 2:
                    startActivity(new Intent(getActivity(), AttentionAndReadingActivity.class));
                    break;
            }
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    protected void initView(View view) {
        // Hides the header's back control and sets the header title, since this screen uses the
        // shared message header layout.
        view.findViewById(R.id.message_back_pre).setVisibility(View.GONE);
        ((TextView)view.findViewById(R.id.message_title)).setText("发现");
        mRvFind = (RecyclerView)view.findViewById(R.id.rv_find);
        mRvFind.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    protected void initData() {
        // The anonymous TypeToken subclass carries the generic type List<FindItemInfo>, which Gson
        // needs to build typed items instead of plain maps.
        mFindItemInfos= new Gson().fromJson(ParseAssets.getJson("data/find_list", mContext),
                new TypeToken<List<FindItemInfo>>() {
                }.getType());
        setAdapater();
        requestDataWithInitAdapter();
    }

    /**
     * The synchronized keyword only guards sending the request and storing its handle in
     * message[0].
     */
    private synchronized void requestDataWithInitAdapter() {
        message[0] = HttpCreater.requestFindInfo(new HttpCallback<Messages.FIND_TAB_INFO, Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>() {
            @Override
            public void onCompleted(Messages.FIND_TAB_INFO requestBean, Messages.REQUEST_ERROR_MESSGAE errorBean, Messages.REQUEST_ERROR_FOUR_MESSGAE errorMessage, HttpError error) {
                // On an error response, or when data is missing, the cards keep their current
                // values, and the three error arguments are ignored.
                if (requestBean != null) {
                    if (requestBean.data != null) {
                        // Matched by card id, not list index, since the cards can be dragged:
                        // id 0 gets hongrenbang, 1 gets taobaoke, 2 gets official.
                        for (FindItemInfo info : mFindItemInfos) {
                            if (info.id == 0) info.hongrenbang = requestBean.data.hongrenbang;
                            else if (info.id == 1) info.taobaoke = requestBean.data.taobaoke;
                            else if (info.id == 2) info.official = requestBean.data.official;
                        }
                        // A full notify is needed because the items were changed in place, so the
                        // adapter gets no per-item change events.
                        mFindAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void setAdapater() {
        // The adapter is given the very list object that the request callback later changes.
        mFindAdapter=new FindAdapter(mListener,mFindItemInfos);
        mRvFind.setAdapter(mFindAdapter);
        // Drag flags UP|DOWN with swipe flags 0 allow vertical reordering only, and no swipe to
        // dismiss. FindAdapter is passed as the ItemTouchHelperAdapter, so its onItemMove handles
        // each drop.
        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(ItemTouchHelper.DOWN |ItemTouchHelper.UP, 0, mFindAdapter);
        // Both checks return true for every position, so any card can be dragged and dropped onto
        // any other card.
        callback.setDragEnabled(new SimpleItemTouchHelperCallback.DragEnabledListener() {
            @Override
            public boolean getDragEnabled(int adapterPosition) {
                return true;
            }

            @Override
            public boolean getTargetEnabled(int adapterPosition) {
                return true;
            }
        });
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(mRvFind);
    }

    @Override
    public void onClick(View v) {
    }


    @Override
    public void onWindowRefresh() {
        // Refreshes only while the inherited isCanRefurbish flag is set; otherwise the window
        // refresh is ignored.
        if(isCanRefurbish)requestDataWithInitAdapter();
    }


}
