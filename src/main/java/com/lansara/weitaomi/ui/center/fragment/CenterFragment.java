/*
 * Hosts the personal-center screen, which is made of two child fragments found by id in its own
 * layout, and passes refresh requests on to both of them. initView stores the two children.
 * onWindowRefresh, and onResume while the user-visible hint is true, both call refreshWindow,
 * which forwards the refresh to each child that was found.
 */
package com.lansara.weitaomi.ui.center.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.base.BaseFragment;
import com.lansara.weitaomi.port.Refurbish;

//我的界面
public class CenterFragment extends BaseFragment implements Refurbish {

    private Fragment headerLayout;//头部碎片
    private Fragment bottomLayout;//底部碎片

    @Override
    protected int setRes(Bundle savedInstanceState) {
        return R.layout.fragment_center;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    //自己的刷新
    @Override
    public void onWindowRefresh() {
        refreshWindow();
    }

    //刷新窗口
    private void refreshWindow() {
        // Each child is cast to Refurbish, so any fragment placed at either id must implement it.
        // A child that findFragmentById did not find stays null and is skipped.
        if (headerLayout != null) {
            ((Refurbish) headerLayout).onWindowRefresh();
        }
        if (bottomLayout != null) {
            ((Refurbish) bottomLayout).onWindowRefresh();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        //刷新窗口
        if (this.getUserVisibleHint()) {
            refreshWindow();
        }
    }

    @Override
    protected void initView(View layoutView) {
        headerLayout = getChildFragmentManager().findFragmentById(R.id.headerLayout);
        bottomLayout = getChildFragmentManager().findFragmentById(R.id.bottomLayout);
    }

    @Override
    protected void initData() {

    }
}
