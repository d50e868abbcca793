/*
 * Fragment that only inflates its own layout; initView leaves the view as is, with no data or
 * listeners wired.
 */
package com.lansara.weitaomi.ui.mi.fragment;

import android.os.Bundle;
import android.view.View;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.base.BaseFragment;

public class LatelyRiceBallFragment extends BaseFragment {
    @Override
    protected int setRes(Bundle savedInstanceState) {
        return R.layout.fragment_lately_rice_ball;
    }

    @Override
    protected void initView(View view) {

    }

}
