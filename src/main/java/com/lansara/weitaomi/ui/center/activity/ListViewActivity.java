/*
 * Abstract base for paged list screens. onCreate sets the status bar color, then calls
 * getContentRes, initView, setListeners and NetQuest in that order, so subclasses can find views
 * in initView and the first request runs after the listeners are set.
 */
package com.lansara.weitaomi.ui.center.activity;

import android.os.Bundle;
import android.widget.BaseAdapter;

import com.lansara.weitaomi.ui.base.BaseActivity;
import com.lansara.weitaomi.ui.center.activity.model.ListViewUtils;
import com.lansara.weitaomi.ui.center.activity.view.listview.XListView;
import com.lansara.weitaomi.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 这个activity是处理分页加载的processView
 * 供所有需要进行分页加载的页面进行继承
 */
public abstract class ListViewActivity extends BaseActivity {
    protected int pagerIndex = 1;//页码
    protected int totalPagers = 0;//总页数
    protected int totalItems = 0;//总数据数
    protected boolean isFirstLoad = true;//第一次获取数据
    protected int loadStype = 0;
    protected List items = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, 0xFFFFFFFF, 30);
        setContentRes();
        initView();
        setListeners();
        NetQuest();
    }

    protected abstract void NetQuest();

    private void setContentRes() {
        setContentView(getContentRes());
    }

    protected abstract int getContentRes();

    protected abstract void initView();

    protected abstract void setListeners();

    /**
     * Clears isFirstLoad once an adapter is attached, so subclasses can tell the first load from
     * later ones.
     */
    protected void setAdapter(BaseAdapter adapter, XListView list) {
        list.setAdapter(adapter);
        isFirstLoad = false;
    }

    /**
     * Reloads by calling NetQuest again; the XListView argument is not used and pagerIndex is not
     * reset here.
     */
    protected void pullToRefresh(XListView xListView) {
        NetQuest();
    }

    protected void onLoad(XListView xListView) {
        ListViewUtils.onLoad(xListView);
    }
}
