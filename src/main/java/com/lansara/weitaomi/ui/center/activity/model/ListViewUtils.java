/*
 * Helpers for a paged XListView: they compute page counts, decide whether pull-to-load stays
 * enabled, and run a fixed sequence of caller callbacks after each response. The caller owns the
 * list, the current page index and the network requests. These methods only read values and call
 * back through ListCallBack or NetCallBack.
 */
package com.lansara.weitaomi.ui.center.activity.model;

import com.lansara.weitaomi.ui.center.activity.model.timeTool.TimeUtil;
import com.lansara.weitaomi.ui.center.activity.view.listview.XListView;

import java.util.Date;
import java.util.List;

/**
 * 计算上下拉的个数
 */
public class ListViewUtils {

    /**
     * Ends both the refresh and the load-more animations and stamps the header with the current
     * time.
     */
    public static void onLoad(XListView xListView) {
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setRefreshTime(TimeUtil.getFormated2DateTime(new Date().getTime()));
    }

    public static void LoadMore(final int total, final int PAGE, XListView lv_haleding, int pagerIndex, ListCallBack callBack) {
        //总数量为0的时候不处理
        if (total != 0) {
            // Ceiling division: a total of 23 with PAGE 10 gives 3 pages, and a total of 20 gives
            // 2.
            int pagerTotal = total % PAGE == 0 ? total / PAGE : total / PAGE + 1;
            callBack.showTotalPager(pagerTotal);

            if (pagerIndex == pagerTotal) {
                callBack.goToast("已经没有数据了..");
                lv_haleding.setPullLoadEnable(false);
                return;
            }
            // Only the local copy is incremented, so the caller must store the value passed to
            // showPagerIndex before goRequest fetches that page.
            pagerIndex++;
            callBack.showPagerIndex(pagerIndex);
            callBack.goRequest();
        }
    }

    public interface ListCallBack {
        public void showTotalPager(int pagerTotal);

        public void showPagerIndex(int pagerIndex);

        public void goToast(String str);

        public void goRequest();
    }

    /**
     * 对返回来的数据进行集合的处理
     */
    public static void returnValueToDeal(List list, boolean isShow, int pagerIndex, NetCallBack callBack) {
        // Page 1 means a fresh load, so the old items are removed before parsing appends the new
        // ones.
        if (pagerIndex == 1) {
            list.clear();
        }

        callBack.toParseJson();
        callBack.isShowMore();

        // When isShow is true, the first-display path sets a new adapter and the initial load-more
        // state; when false, only the existing adapter is refreshed.
        if (isShow) {
            callBack.toSetAdapter();
            callBack.toInitFirstState();
        } else {
            callBack.toNotify();
        }

        callBack.toLoad();
    }

    /**
     * 是否加载更多的状态
     */
    public static void isMore(XListView xListView, int total, int page) {
        // Pull-to-load stays enabled only while total is greater than page.
        if (total <= page) {
            xListView.setPullLoadEnable(false);
        } else {
            xListView.setPullLoadEnable(true);
        }
    }

    public interface NetCallBack {
        public void toLoad();

        public void isShowMore();

        public void toParseJson();//解析json

        public void toSetAdapter();//第一次设置adapter

        public void toNotify();//加载更多的时候更新

        public void toInitFirstState();//第一次的时候加载更多的状态
    }

}
