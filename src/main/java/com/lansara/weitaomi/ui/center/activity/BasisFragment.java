/*
 * Lazy-loading base for fragments: data loads only once the view exists and the fragment is marked
 * visible to the user. setUserVisibleHint and onViewCreated both lead to onVisible, which calls
 * getData once per created view. conceal calls cancelRequest when a prepared fragment becomes
 * hidden. Subclasses supply the layout, view setup, listeners, loading and cancelling, plus two
 * refresh hooks.
 */
package com.lansara.weitaomi.ui.center.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * fragment懒加载基类
 */

public abstract class BasisFragment extends Fragment {

    public Activity activity;

    public boolean isVisible = false;
    public boolean isFirstCancle = false;
    /**
     * Set when getData first runs and cleared when the view is destroyed, so data loads once per view.
     */
    public boolean isFirstRequest = false;
    protected boolean isPrepared = false;


    protected abstract View getLayoutView(LayoutInflater inflater, ViewGroup container,
                                          Bundle savedInstanceState);

    protected abstract void initView(View topView);

    protected abstract void setListeners();

    protected abstract void getData();

    protected abstract void cancelRequest();

    public abstract void refreshWebMibi(String money);

    public abstract void refreshNetWindow();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getLayoutView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (getUserVisibleHint()) {
            isVisible = true;
        } else {
            isVisible = false;
        }

        // Both checks run on every hint change, and the flags let only one of them act: conceal
        // when hidden, onVisible when visible.
        conceal();
        onVisible();

    }

    private void conceal() {
        // Cancels only after the view is prepared, only while hidden, and only while isFirstCancle
        // is unset; it sets that flag itself.
        if (!isPrepared || isVisible || isFirstCancle) {
            return;
        }
        isFirstCancle = true;
        cancelRequest();
    }

    private void onVisible() {

        if (!isPrepared || isFirstRequest || !isVisible) {
            return;
        }
        isFirstRequest = true;

        getData();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);
        setListeners();
        isPrepared = true;

        // Covers a hint that was set visible before the view existed, when the earlier onVisible
        // returned early because isPrepared was false.
        onVisible();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both flags are reset so that a recreated view loads its data again the next time it is
        // visible.
        isPrepared = false;
        isFirstRequest = false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

}
