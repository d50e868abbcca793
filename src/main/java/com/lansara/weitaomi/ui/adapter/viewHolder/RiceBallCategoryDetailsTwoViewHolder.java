/*
 * Binds a multi-image post into the FrameLayout cells of rl_image, each holding the thumbnail at
 * child 0, a gif badge at child 1 and a long-image badge at child 2. The constructor calls
 * initView before setListeners, because setListeners iterates the cells found by initView. Every
 * thumbnail gets its cell index as id, and onClick uses that id to pick the URL from imageUrls
 * before calling showImage with the full list and longImages. setLayout fills imageUrls and
 * longImages together on each bind.
 */
package com.lansara.weitaomi.ui.adapter.viewHolder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.PostDetailInfo;
import com.lansara.weitaomi.ui.adapter.RiceBallCategoryDetailsAdapter;
import com.lansara.weitaomi.utils.PostImageHandleUtil;

import org.json.JSONArray;
import org.json.JSONException;

public class RiceBallCategoryDetailsTwoViewHolder extends BaseRiceBallCategoryDetailsViewHolder {

    private RelativeLayout rlImage;
    private String[] imageUrls;
    private RequestManager manager;

    public RiceBallCategoryDetailsTwoViewHolder(View itemView, RiceBallCategoryDetailsAdapter.RiceBallCategoryDetailsListener listener, RequestManager manager) {
        super(itemView, listener, manager);
        this.manager = manager;
        initView();
        setListeners();
    }

    @Override
    protected void initView() {
        super.initView();
        rlImage = (RelativeLayout) itemView.findViewById(R.id.rl_image);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        for (int i = 0; i < rlImage.getChildCount(); i++) {
            View childAt = ((ViewGroup) rlImage.getChildAt(i)).getChildAt(0);
            // The id is the cell index, which onClick reads back as the position in imageUrls.
            childAt.setId(i);
            childAt.setOnClickListener(this);
            childAt.setOnLongClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id >= 0 && id < 9 && imageUrls != null)
            showImage(imageUrls[id], imageUrls, longImages);
    }

    @Override
    public void setLayout(PostDetailInfo.TopicDetail data) {
        super.setLayout(data);
        /** 添加图片 */
        try {
            imageUrls = getImageUrlList();
        } catch (JSONException e) {
            e.printStackTrace();
            // Both arrays are cleared, so clicks stop opening the viewer; the cells themselves
            // keep what they last showed.
            imageUrls = null;
            longImages = null;
        }
        JSONArray jsonArray = null;
        try {
            // Null on a parse failure, and that null is passed on to the long-image checks.
            jsonArray = new JSONArray(this.data.mediaMixed);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (imageUrls != null) {
            // One flag per URL, so longImages[i] always describes imageUrls[i].
            longImages = new boolean[imageUrls.length];
            for (int i = 0; i < imageUrls.length; i++) {
                boolean showLongImage = isShowPostLongImage(jsonArray, i);
                boolean longImage = isLongImage(jsonArray, i);
                longImages[i] = longImage;
                FrameLayout frameLayout = (FrameLayout) rlImage.getChildAt(i);
                /** 判断是否显示动图标识 */
                frameLayout.getChildAt(1).setVisibility(PostImageHandleUtil.isGitImage(imageUrls[i]) ? View.VISIBLE : View.GONE);
                /** 判断是否显示长图标识 */
                frameLayout.getChildAt(2).setVisibility(showLongImage ? View.VISIBLE : View.GONE);
                // With no context the badges are still updated; only the image load is skipped.
                if (itemView.getContext() != null) {
                    manager.load(PostImageHandleUtil.getPostImageUrl(imageUrls[i])).asBitmap().diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .transform(new CenterCrop(itemView.getContext())).error(R.mipmap.bg_twodiagram_empty).placeholder(R.mipmap.bg_twodiagram_empty).centerCrop().animate(R.anim.glide_ani).into((ImageView) frameLayout.getChildAt(0));
                }
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        return super.onLongClick(v);
    }
}
