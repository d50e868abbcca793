/*
 * Abstract fragment base that splits setup into three hooks: onCreateView inflates the layout id
 * from setRes, onViewCreated hands the new view to initView, and onActivityCreated then calls
 * initViewData, so views are always bound before data loads. mContext is captured in onCreate.
 */
package com.lansara.weitaomi.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BasicsFragment extends Fragment {
	protected Context mContext ;
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getContext();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(setRes(),container,false);
	}
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViewData();
	}

	/**
	 * 布局资源  必须是固定值
     */
	protected abstract int setRes();

	protected abstract void initView(View view) ;

	protected abstract void initViewData() ;
}
