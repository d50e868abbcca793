/*
 * Base fragment that inflates the layout id returned by setRes. Once the view exists it calls
 * initView and then setOnListeners. After onActivityCreated it calls initData and sets
 * isCanRefurbish. Subclasses must supply setRes and initView; the other two hooks default to doing
 * nothing.
 */
package com.lansara.weitaomi.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment{
   protected View parentView;
   protected Context mContext;
   /**
    * Stays false until initData has run in onActivityCreated.
    */
   protected boolean isCanRefurbish = false;
   protected abstract int setRes(Bundle savedInstanceState);
   protected abstract void initView(View view);
    protected void setOnListeners(View view){};
    protected void initData(){};
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached in onCreate, so it is available to every later view callback.
        mContext = getContext();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to
        // container itself.
        parentView = inflater.inflate(setRes(savedInstanceState),container,false);
        return parentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs first so that setOnListeners can use views bound there.
        initView(view);
        setOnListeners(view);
    }

    @Override
     public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        // Set only after initData returns.
        isCanRefurbish = true;
    }
}
