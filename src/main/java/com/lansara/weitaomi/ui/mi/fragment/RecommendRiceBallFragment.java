/*
 * Shows a fixed layout with no state or logic; the public no-argument constructor lets the
 * framework re-instantiate the fragment on recreation.
 */
package com.lansara.weitaomi.ui.mi.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansara.weitaomi.R;

public class RecommendRiceBallFragment extends Fragment {


    public RecommendRiceBallFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_recommend_rice_ball, container, false);
    }

}
