/*
 * Binds a post with a single image into one large ImageView, sized from the width and length in
 * the first entry of the post's mediaMixed JSON array. The constructor keeps the Glide
 * RequestManager and Context. It then calls initView before setListeners, because setListeners
 * attaches to views that initView looks up. setLayout sets size and scale type from the aspect
 * ratio, toggles the gif and long-image badges, starts the load, and stores a one-element
 * longImages array. onClick passes that array to showImage with the same URL.
 */
package com.lansara.weitaomi.ui.adapter.viewHolder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.PostDetailInfo;
import com.lansara.weitaomi.ui.adapter.RiceBallCategoryDetailsAdapter;
import com.lansara.weitaomi.utils.DisplayUtils;
import com.lansara.weitaomi.utils.PostImageHandleUtil;

import org.json.JSONArray;
import org.json.JSONException;

public class RiceBallCategoryDetailsOneViewHolder extends BaseRiceBallCategoryDetailsViewHolder {
    /**
     * 定义组件
     */
    private ImageView big_image;
    private ImageView image_gif;
    private ImageView image_long;
    /**
     * The last URL bound by setLayout; onClick opens the viewer on it, so it has to match the post
     * currently shown.
     */
    private String imageUrl;
    private RequestManager manager;
    /**
     * Kept only to convert dp layout sizes to pixels.
     */
    private Context context;

    public RiceBallCategoryDetailsOneViewHolder(Context context, View itemView, RiceBallCategoryDetailsAdapter.RiceBallCategoryDetailsListener listener, RequestManager manager) {
        super(itemView, listener, manager);
        this.manager = manager;
        this.context = context;
        initView();
        setListeners();
    }

    @Override
    protected void initView() {
        super.initView();
        big_image = (ImageView) itemView.findViewById(R.id.big_image);
        image_gif = (ImageView) itemView.findViewById(R.id.image_gif);
        image_long = (ImageView) itemView.findViewById(R.id.image_long);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        big_image.setOnClickListener(this);
        big_image.setOnLongClickListener(this);
    }

    @Override
    public void setLayout(PostDetailInfo.TopicDetail data) {
        super.setLayout(data);
        /** 添加图片 */
        imageUrl = null;
        try {
            imageUrl = getImageUrlList()[0];
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (imageUrl != null) {
            String url = PostImageHandleUtil.getPostImageUrl(imageUrl);
            String width = "";
            String length = "";
            JSONArray jsonArray = null;
            try {
                // On a parse failure width and length stay empty, so the else branch below falls
                // back to full width by 185dp. jsonArray then stays null for the long-image
                // checks.
                jsonArray = new JSONArray(this.data.mediaMixed);
                width = jsonArray.getJSONObject(0).getString("width");
                length = jsonArray.getJSONObject(0).getString("length");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) big_image.getLayoutParams();
            double dWidth = TextUtils.isEmpty(width) ? 0 : Double.valueOf(width);
            double dHeight = TextUtils.isEmpty(length) ? 0 : Double.valueOf(length);
            // Chooses by aspect ratio against a 332:185 box: square, wide but under the box ratio,
            // wider than the box, or otherwise taller than wide.
            if (!TextUtils.isEmpty(width) && !TextUtils.isEmpty(length)) {
                if (dWidth == dHeight) {//宽=高 正方形
                    lp.width = DisplayUtils.dp2px(context, 140);
                    lp.height = DisplayUtils.dp2px(context, 140);
                    big_image.setScaleType(ImageView.ScaleType.FIT_XY);
                } else if (dWidth > dHeight && (dWidth / dHeight) < (332.0 / 185.0)) {
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    lp.height = DisplayUtils.dp2px(context, 185);
                    big_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else if (dWidth > dHeight && (dWidth / dHeight) > (332.0 / 185.0)) {
                    lp.width = DisplayUtils.dp2px(context, 332);
                    lp.height = DisplayUtils.dp2px(context, (float) (332 * dHeight / dWidth));
                    big_image.setScaleType(ImageView.ScaleType.FIT_XY);
                } else {
                    lp.width = DisplayUtils.dp2px(context, 140);
                    lp.height = DisplayUtils.dp2px(context, 184);
                    // Scales the height to a 140dp width. 400x600 gives 210, over 185, so the URL
                    // asks for a 140x184 crop shown with FIT_CENTER; 400x500 gives 175 and keeps
                    // FIT_XY.
                    if ((140 * Double.valueOf(length) / Double.valueOf(width)) > 185) {
                        big_image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        /** 过高的图片按140x184裁剪 */
                        if (url.contains("!")) {
                            // Keeps a single "!" separator before the size suffix, whether or not
                            // getPostImageUrl already put one in the URL.
                            url = url + "/both/140x184";
                        } else {
                            url = url + "!/both/140x184";
                        }
                    } else {
                        big_image.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                }
            } else {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = DisplayUtils.dp2px(context, 185);
                big_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            // The params were changed in place; setting them again makes the view lay out with the
            // new size.
            big_image.setLayoutParams(lp);
            /** 判断是否显示动图标识 */
            image_gif.setVisibility(PostImageHandleUtil.isGitImage(imageUrl) ? View.VISIBLE : View.GONE);
            /** 判断是否显示长图标识 */
            boolean showLongImage = isShowPostLongImage(jsonArray, 0);
            image_long.setVisibility(showLongImage ? View.VISIBLE : View.GONE);
            manager.load(url).asBitmap().diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .placeholder(R.mipmap.bg_post_empty).error(R.mipmap.bg_post_empty).animate(R.anim.glide_ani).into(big_image);
            // One entry only, because onClick passes a one-URL array to showImage.
            longImages = new boolean[]{isLongImage(jsonArray, 0)};
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.big_image:
                showImage(imageUrl, new String[]{imageUrl}, longImages);
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        return super.onLongClick(v);
    }
}
