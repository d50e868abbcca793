/*
 * Dialog that shows a description, a shortened name and an avatar image. newInstance puts the
 * content, image URL and name into arguments, and onAttach copies them into fields. onViewCreated
 * then fills the views from those fields, so the three values come only from the factory's
 * arguments.
 */
package com.lansara.weitaomi.ui.mi.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lansara.weitaomi.R;

/**
 * @ClassName: RiceBallDescribeFragment
 * @Description: 米球人物介绍
 */

public class RiceBallDescribeFragment extends DialogFragment {
    /**
     * Argument keys, prefixed with the class name to keep them distinct within the Bundle.
     */
    public static final String KEY_CONTENT = RiceBallDescribeFragment.class.getSimpleName() + "content";
    public static final String KEY_IAMGE_URL = RiceBallDescribeFragment.class.getSimpleName() + "imageUrl";
    public static final String KEY_NAME = RiceBallDescribeFragment.class.getSimpleName() + "name";
    private Context mContext;
    private String content;
    private String imageUrl;
    private String name;

    public static RiceBallDescribeFragment newInstance(String content, String imageUrl, String name) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CONTENT, content);
        bundle.putString(KEY_IAMGE_URL, imageUrl);
        bundle.putString(KEY_NAME, name);
        RiceBallDescribeFragment riceBallDescribeFragment = new RiceBallDescribeFragment();
        riceBallDescribeFragment.setArguments(bundle);
        return riceBallDescribeFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        content = getArguments().getString(KEY_CONTENT);
        imageUrl = getArguments().getString(KEY_IAMGE_URL);
        name = getArguments().getString(KEY_NAME);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rice_ball_describe, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        TextView contentTV = view.findViewById(R.id.content);
        contentTV.setText(content);
        TextView nameTV = view.findViewById(R.id.name);
        // Names longer than seven characters are cut to seven plus "...", so a ten-character name
        // shows its first seven characters and then the ellipsis. name must be non-null here, and
        // the fixed suffix is appended afterwards.
        String drawName = name.length() > 7 ? name.substring(0, 7) + "..." : name;
        nameTV.setText(drawName + "（团长）");
        ImageView smallImage = view.findViewById(R.id.smallImage);
        // Loads the avatar as a centre-cropped bitmap and caches the transformed result on disk;
        // the same drawable serves as the placeholder while loading and as the fallback on error.
        Glide.with(mContext).load(imageUrl).asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .error(R.drawable.mi_rice_default_header_shape)
                .placeholder(R.drawable.mi_rice_default_header_shape)
                .centerCrop().into(smallImage);
    }
}
