/*
 * Builds a topic screen with a banner carousel, a horizontal strip of topic categories and three
 * tabbed child fragments. initView finds the views, reuses or creates the child fragments and
 * shows the one at mLastIndex. initData creates the two data lists and calls getData, which
 * requests "getTopicGroupWithBanner" and refills those lists. setAdapter then either builds the
 * category adapter and banner the first time, or updates them on later loads. mLastIndex is shared
 * by initFragment, the tab listener and onWindowRefresh, and it always names the tab that is
 * currently shown.
 */
package com.lansara.weitaomi.ui.mi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.AppVariable;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.base.BaseFragment;
import com.lansara.weitaomi.bean.RiceBallBannerInfo;
import com.lansara.weitaomi.bean.RiceBallCategory;
import com.lansara.weitaomi.bean.RiceBallInfo;
import com.lansara.weitaomi.bean.message.AppInfo;
import com.lansara.weitaomi.port.Refurbish;
import com.lansara.weitaomi.ui.adapter.RiceBallSwitcherAdapter;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.actionUtil.HandleActionUtil;
import com.lansara.weitaomi.ui.center.activity.model.actionUtil.SkipWithActionUtils;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.ui.center.activity.newslogin.LoginActivity;
import com.lansara.weitaomi.ui.mi.activity.RiceBallCategoryActivity;
import com.lansara.weitaomi.ui.mi.activity.SmallHutActivity;
import com.lansara.weitaomi.ui.widget.banner.Banner;
import com.lansara.weitaomi.ui.widget.banner.GlideImageLoader;
import com.lansara.weitaomi.ui.widget.banner.OnBannerListener;
import com.lansara.weitaomi.utils.FragmentSeleBuilder;
import com.thinkcool.circletextimageview.CircleTextImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 话题
 */
public class TopicFragment extends BaseFragment implements OnBannerListener,View.OnClickListener,Refurbish{

    /**
     * Carousel whose image list is rebuilt from bannerInfos on every successful load.
     */
    private Banner banner;
    /**
     * Banner positions map one to one onto this list's order, because OnBannerClick reads
     * bannerInfos.get(position).
     */
    private List<RiceBallBannerInfo> bannerInfos;

    private RecyclerView mSwitcherRecyclerView;
    /**
     * The category adapter is built from this same list instance. Later loads refill it in place
     * with clear and addAll, then call notifyDataSetChanged.
     */
    private List<RiceBallCategory> mBallCategories;
    private RiceBallSwitcherAdapter mSwitcherAdapter;
    private CircleTextImageView image;
    private View punish;

    /**
     * Index i is both the tab index and the slot in fragments. Each tag lets createFragment find a
     * fragment the child FragmentManager already holds and is passed to showFragment when that tab
     * is shown.
     */
    private final String[] FRAGMENT_TAGS = {"fragment:attention","fragment:lately","fragment:recommend"};
    private Fragment[] fragments;//关注，最近，推荐
    private ViewGroup navigationBars;

    /**
     * Starts at 0, so the first tab is shown on first display.
     */
    private int mLastIndex = 0;

    /**
     * Takes no arguments; the empty Bundle only gives the fragment an arguments object.
     */
    public static TopicFragment newInstance(){
        TopicFragment fragment = new TopicFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        banner = view.findViewById(R.id.banner);
        mSwitcherRecyclerView = view.findViewById(R.id.recyclerView);
        image = view.findViewById(R.id.image);
        punish = view.findViewById(R.id.punish);
        navigationBars = view.findViewById(R.id.navigationBars);

        // Categories scroll horizontally in one row.
        mSwitcherRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

        // createFragment must run before initFragment, which reads fragments[mLastIndex].
        createFragment();
        initFragment();
    }

    @Override
    protected void setOnListeners(View view) {
        super.setOnListeners(view);
        punish.setOnClickListener(this);

        // mTabListener casts each clicked view's tag to int, so every tab view must carry an
        // Integer tag equal to its index into FRAGMENT_TAGS.
        FragmentSeleBuilder.setTabListeners(FRAGMENT_TAGS,navigationBars,mTabListener);
    }

    @Override
    protected void initData() {
        super.initData();
        // The lists are created before getData so that its success callback can clear and refill
        // them.
        bannerInfos = new ArrayList<>();
        mBallCategories = new ArrayList<>();
        getData();
    }

    private void initFragment(){
        // Passes null as the fragment to hide because nothing has been shown yet, then marks the
        // matching tab child as selected.
        FragmentSeleBuilder.showFragment(null,fragments[mLastIndex],getChildFragmentManager(),R.id.fragments,FRAGMENT_TAGS[mLastIndex]);
        navigationBars.getChildAt(mLastIndex).setSelected(true);
    }

    private void createFragment(){
        fragments = new Fragment[FRAGMENT_TAGS.length];
        FragmentManager fragmentManager = getChildFragmentManager();
        for(int i=0;i<FRAGMENT_TAGS.length;i++){
            // Reusing a fragment the manager already holds under this tag avoids adding a second
            // copy. Only missing slots get a new instance, with the index as a string argument,
            // e.g. i=2 gives "2".
            Fragment fragment = fragmentManager.findFragmentByTag(FRAGMENT_TAGS[i]);
            fragments[i] = fragment == null ? AttentionRiceBallFragment.newInstance(""+i) : fragment;
        }
    }

    /**
     * 获取数据
     */
    private  void getData(){
        Map<String,String> map =new HashMap<>();
        // Asks for the first page of six items with type "1".
        map.put("pageIndex","1");
        map.put("pageSize","6");
        map.put("type","1");
        // Only onSucceed is overridden, so a failed request leaves the lists and views as they
        // were.
        HttpRequest.request("getTopicGroupWithBanner",1,map, NET_TYPE.GET,mContext,new HttpCallBack<BaseResult<RiceBallInfo>>() {

            @Override
            public void onSucceed(BaseResult<RiceBallInfo> o) {
                // Both lists are replaced wholesale from o.data.banner and o.data.topicCategory
                // before setAdapter rebuilds the views from them.
                bannerInfos.clear();
                bannerInfos.addAll(o.data.banner);
                mBallCategories.clear();
                mBallCategories.addAll(o.data.topicCategory);
                setAdapter();
            }
        });
    }

    private void setAdapter() {
        // A null adapter marks the first successful load. That load attaches the adapter and
        // starts the banner; later loads only push new images and notify the adapter.
        if(mSwitcherAdapter == null){
            mSwitcherAdapter = new RiceBallSwitcherAdapter(mBallCategories);
            mSwitcherAdapter.setOnItemClickListener(new RiceBallSwitcherAdapter.RiceBallSwitcherListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, RiceBallCategoryActivity.class);
                    // position indexes mBallCategories, which holds the items the adapter was
                    // given.
                    intent.putExtra(RiceBallCategoryActivity.KEY_TITLE, mBallCategories.get(position).topicCateName);
                    intent.putExtra(RiceBallCategoryActivity.KEY_ID, mBallCategories.get(position).id);
                    startActivity(intent);
                }
            });

            mSwitcherRecyclerView.setAdapter(mSwitcherAdapter);

            //轮播图
            List<String> images = new ArrayList<>();
            for(RiceBallBannerInfo info : bannerInfos){
                images.add(info.headImageUrl);
            }

            // Chained setup loads the images with GlideImageLoader, routes clicks to OnBannerClick
            // and starts the carousel.
            banner.setImages(images)
                    .setImageLoader(new GlideImageLoader())
                    .setOnBannerListener(this)
                    .start();
        }else{
            //轮播图
            List<String> images = new ArrayList<>();
            for(RiceBallBannerInfo info : bannerInfos){
                images.add(info.headImageUrl);
            }
            // Reloads the carousel from the freshly built URL list without re-registering the
            // loader or listener.
            banner.update(images);
            mSwitcherAdapter.notifyDataSetChanged();
        }

    }

    private View.OnClickListener mTabListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int tag = (int)v.getTag();

            // Tapping the tab that is already shown does nothing.
            if(mLastIndex != tag){
                // Hides the old fragment and shows the new one. It then moves the selected state
                // and visibility hints and refreshes the new tab. mLastIndex is updated last
                // because each earlier line uses it as the old index.
                FragmentSeleBuilder.showFragment(fragments[mLastIndex],fragments[tag],getChildFragmentManager(),R.id.fragments,FRAGMENT_TAGS[tag]);
                navigationBars.getChildAt(mLastIndex).setSelected(false);
                v.setSelected(true);
                fragments[mLastIndex].setUserVisibleHint(false);
                fragments[tag].setUserVisibleHint(true);
                ((AttentionRiceBallListener)fragments[tag]).onAttentionRefresh();
                mLastIndex = tag;
            }
        }
    };

    @Override
    protected int setRes(Bundle savedInstanceState) {
        return R.layout.fragment_topic;
    }

    @Override
    public void OnBannerClick(int position) {
        // Picks how to open a banner. With isWebShow set, nativeFlag "wtm_mall" opens
        // AppInfo.ACT_SHOP with "url", and any other non-empty flag opens the web view with
        // "messageShowUrl". With isWebShow set and an empty flag, a non-empty webShowUrl opens the
        // web view; if both are empty, nothing happens. Without isWebShow, the banner's fields are
        // handed to SkipWithActionUtils.skipWithMessage with "0".
        RiceBallBannerInfo bannerInfo = bannerInfos.get(position);
        if(bannerInfo.isWebShow){
            if(!TextUtils.isEmpty(bannerInfo.nativeFlag)){
                switch (bannerInfo.nativeFlag){
                    case "wtm_mall":
                        startActivity(new Intent(mContext,AppInfo.ACT_SHOP)
                                .putExtra("url", HandleActionUtil.formatUrl(bannerInfo.webShowUrl, bannerInfo.isNeedMemberInfo)));
                        break;
                    default:
                        startActivity(new Intent(mContext, AppInfo.ACT_BANNER_WEBVIEW)
                                .putExtra("messageShowUrl", HandleActionUtil.formatUrl(bannerInfo.webShowUrl, bannerInfo.isNeedMemberInfo)));
                        break;
                }
            }else{
                if(!TextUtils.isEmpty(bannerInfo.webShowUrl))
                    startActivity(new Intent(mContext, AppInfo.ACT_BANNER_WEBVIEW)
                            .putExtra("messageShowUrl", HandleActionUtil.formatUrl(bannerInfo.webShowUrl, bannerInfo.isNeedMemberInfo)));
            }

        }else{
            SkipWithActionUtils.skipWithMessage("0", bannerInfo.nativeFlag, bannerInfo.itemFlag, bannerInfo.isNeedMemberInfo, bannerInfo.webShowUrl);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.punish:
                // Logged-in users go straight to SmallHutActivity; others get LoginActivity, whose
                // result comes back under AppVariable.ACTION_NATION_LOGIN.
                if(UserModel.IS_LOGIN){
                    startActivity(new Intent(mContext,SmallHutActivity.class));
                }else{
                    startActivityForResult(new Intent(mContext, LoginActivity.class), AppVariable.ACTION_NATION_LOGIN);
                }
                break;
        }
    }

    @Override
    public void onWindowRefresh() {
        // When isCanRefurbish is set, reloads the banner and categories and asks the visible tab
        // to refresh.
        if(isCanRefurbish){
            getData();
            ((AttentionRiceBallListener)fragments[mLastIndex]).onAttentionRefresh();
        }
    }

    /**
     * Each child in fragments is cast to this type when its tab is shown or the window refreshes.
     */
    public interface AttentionRiceBallListener {
        void onAttentionRefresh();
    }
}
