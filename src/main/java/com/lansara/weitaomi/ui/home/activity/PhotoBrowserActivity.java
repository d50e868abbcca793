/*
 * Full-screen, swipeable viewer for the image URLs passed in the "imageUrls" extra, opened at the
 * page whose URL equals "curImageUrl". Each page is a zoomable PhotoView filled by Glide.
 * initialedPositions records which pages have finished loading, so a spinning loader is shown when
 * an unloaded page is selected and hidden when that page's load succeeds, or replaced by an error
 * icon when it fails. The save button and the share dialog both request storage permission first.
 * They then write the current page's drawable to a file through FileUtils: saving reports the
 * result with a toast, and sharing hands the file to QQ or WeChat.
 */
package com.lansara.weitaomi.ui.home.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.TaoMeeApplication;
import com.lansara.weitaomi.ui.base.BaseForMainActivity;
import com.lansara.weitaomi.ui.center.activity.model.FileUtils;
import com.lansara.weitaomi.ui.center.activity.model.PermissionManager;
import com.lansara.weitaomi.ui.home.QQUtil;
import com.lansara.weitaomi.ui.home.WXUtil;
import com.lansara.weitaomi.ui.home.fragment.NewsShowDialogFragment;
import com.lansara.weitaomi.ui.widget.SignClickViewPager;
import com.lansara.weitaomi.utils.ViewUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PhotoBrowserActivity extends BaseForMainActivity implements View.OnClickListener {
    /**
     * 是否是长图List
     */
    public static final String KEY_IS_LONG_IMAGE = "is_long_image_list";
    private SignClickViewPager mPager;
    private View curPage;
    /**
     * Matched against imageUrls to choose the starting page.
     */
    private String curImageUrl = "";
    /**
     * Replaced by the intent extra in onCreate, which reads its length directly, so the extra must
     * be present.
     */
    private String[] imageUrls = new String[0];
    private TextView photoOrderTv;   //显示图片序号
    private TextView saveTv;    //保存图片
    /**
     * Index of the visible page; the Glide callbacks compare against it so only the visible page
     * drives the loader.
     */
    private int curPosition = -1;
    private ImageView centerIv;  //中间显示的加载动画View
    private ObjectAnimator objectAnimator;
    /**
     * Entry i equals i once page i's image is ready, and -1 while it is loading or after the page
     * is destroyed; for example, with three URLs and only page 1 loaded, the array is [-1, 1, -1].
     */
    private int[] initialedPositions = null;    //过程变量
    /**
     * Optional per-page flags, indexed by page position, so when present they must cover every
     * URL.
     */
    private boolean[] isLongList;
    private final String WX_SHARE = "WX_share";
    private final String QQ_SHARE = "QQ_share";
    /**
     * Request code shared by the save flow and the share flow when asking PermissionManager for
     * storage access.
     */
    private final int CODE_REQUEST = 1008;

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // WeChat API handle used when a share targets WeChat.
        api = TaoMeeApplication.getWXApi();
        Window window = getWindow();
        //透明状态栏
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
        View childAt = contentView.getChildAt(0);
        // This runs before setContentView, so the content frame may have no child yet, hence the
        // null check.
        if (childAt != null) {
            ViewCompat.setFitsSystemWindows(childAt, false);
        }
        setContentView(R.layout.activity_photo_browser);
        imageUrls = getIntent().getStringArrayExtra("imageUrls");
        curImageUrl = getIntent().getStringExtra("curImageUrl");
        isLongList = getIntent().getBooleanArrayExtra(KEY_IS_LONG_IMAGE);
        Log.e("iamge", String.valueOf(curImageUrl));
        // Sized to the URL list, then filled with -1 so that no page counts as loaded.
        initialedPositions = new int[imageUrls.length];
        initInitialedPositions();
        photoOrderTv = (TextView) findViewById(R.id.photoOrderTv);
        saveTv = (TextView) findViewById(R.id.saveTv);
        saveTv.setOnClickListener(this);
        centerIv = (ImageView) findViewById(R.id.centerIv);
        findViewById(R.id.shareImage).setOnClickListener(this);
        mPager = (SignClickViewPager) findViewById(R.id.pager);
        float scale = getResources().getDisplayMetrics().density;
        // The 15dp gap between pages is converted to pixels; at a density of 3.0 this is 45px.
        mPager.setPageMargin((int) (15 * scale));
        mPager.setSignClickListener(new SignClickViewPager.ToFinishActivity() {
            @Override
            public void onFinish() {
                // A tap reported by the pager closes the browser.
                finish();
            }
        });
        initDialogData();
        mPager.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                return imageUrls.length;
            }

            @Override
            public Object instantiateItem(ViewGroup container,
                                          final int position) {
                // A null or empty URL produces no page view, and null is returned for that
                // position.
                if (null != imageUrls[position] && !"".equals(imageUrls[position])) {
                    PhotoView photoView = new PhotoView(PhotoBrowserActivity.this);
                    photoView.enable();
                    photoView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    // Long images are pinned to the top with FIT_START so they start at their
                    // beginning; other images, and every image when no flags were passed, are
                    // centred.
                    if (isLongList != null) {
                        //判断是否是长图列表
                        if (isLongList[position]) {
                            photoView.setScaleType(ImageView.ScaleType.FIT_START);
                        } else {
                            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        }
                    } else {
                        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    }
                    // SIZE_ORIGINAL loads the image at full resolution, and RESULT caches the
                    // transformed result on disk.
                    Glide.with(PhotoBrowserActivity.this).load(imageUrls[position]).diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).fitCenter().crossFade().listener(new
                            RequestListener<String, GlideDrawable>() {
                                @Override
                                public boolean onException(Exception e, String model, Target<GlideDrawable>
                                        target, boolean isFirstResource) {
                                    // Only the visible page's failure changes the loader into an
                                    // error icon; off-screen pages fail quietly. Returning false
                                    // leaves Glide's own handling in place.
                                    if (position == curPosition) {
                                        hideLoadingAnimation();
                                        showErrorLoading();
                                    }
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable>
                                        target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    // The page is marked loaded even when it is off-screen, so
                                    // selecting it later skips the loader.
                                    occupyOnePosition(position);
                                    if (position == curPosition) {
                                        hideLoadingAnimation();
                                    }
                                    return false;
                                }
                            }).into(photoView);
                    container.addView(photoView);
                    return photoView;
                }
                return null;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Resetting the entry means a recreated page shows the loader again until Glide
                // reports it ready.
                releaseOnePosition(position);
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return (view == object);
            }

            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {
                // Tracks the page the pager treats as primary; savePhotoToLocal reads it to decide
                // what to save.
                curPage = (View) object;
            }
        });
        // If no URL matches, the browser starts at page 0.
        if (returnClickedPosition() != -1) {
            curPosition = returnClickedPosition();
        } else {
            curPosition = 0;
        }
        mPager.setCurrentItem(curPosition);
        mPager.setTag(curPosition);

        // At start the loader shows unless the starting page has already reported ready.
        if (initialedPositions[curPosition] != curPosition) {
            showLoadingAnimation();
        }
        // The label is 1-based: position 2 of 5 shows "3/5".
        photoOrderTv.setText((curPosition + 1) + "/" + imageUrls.length);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // The loader follows the selected page's load state, and curPosition and the tag
                // move with the selection.
                if (initialedPositions[position] != position) {
                    showLoadingAnimation();
                } else {
                    hideLoadingAnimation();
                }
                curPosition = position;
                photoOrderTv.setText((position + 1) + "/" + imageUrls.length);
                mPager.setTag(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * The WeChat and QQ entries handed to the share dialog, built once by initDialogData.
     */
    private List<NewsShowDialogFragment.ItemBean> mItemBeens = new ArrayList<>();

    private void initDialogData() {
        NewsShowDialogFragment.ItemBean itemBean = new NewsShowDialogFragment.ItemBean();
        itemBean.shareType = WXUtil.ShareType.WX_SHARE_AND_WX_FRIENDS_CIRCLE;
        itemBean.imagerRes = R.mipmap.icon_shop_weixin;
        itemBean.text = "微信";
        mItemBeens.add(itemBean);
        NewsShowDialogFragment.ItemBean itemBean1 = new NewsShowDialogFragment.ItemBean();
        itemBean1.shareType = WXUtil.ShareType.QQ;
        itemBean1.imagerRes = R.mipmap.icon_shop_qq;
        itemBean1.text = "QQ";
        itemBean1.l = getResources().getDimensionPixelOffset(R.dimen.x170);
        mItemBeens.add(itemBean1);
    }

    private NewsShowDialogFragment.NewsShowCallBack mNewsShowCallBack = new NewsShowDialogFragment.NewsShowCallBack() {

        @Override
        public void onShowTip(final WXUtil.ShareType tip) {
            // Once permission is granted, the current image is saved in short-lived cache storage
            // under the same base name on every share, and the file is then handed to the chosen
            // target.
            PermissionManager.getInstances().requestPermission(CODE_REQUEST, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new Runnable() {
                @Override
                public void run() {
                    savePhotoToLocal(new FileUtils.SaveStateCallBack() {
                        @Override
                        public void onSavedSuccess(File file) {
                            // QQ receives the file's canonical path; if resolving that path
                            // throws, nothing is shared. Any other share type sends a WeChat file
                            // request through api.
                            switch (tip) {
                                case QQ:
                                    try {
                                        QQUtil.startQQ(PhotoBrowserActivity.this, Locale.ROOT + file.getCanonicalPath());
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                default:
                                    api.sendReq(WXUtil.wxFile(file, WXUtil.ShareWxType.WX));
                            }
                        }

                        @Override
                        public void onSavedFailed() {

                        }
                    }, "shareTemporaryImage", FileUtils.StorageState.CACHE_SHORT);
                }
            }, null, PhotoBrowserActivity.this);
        }
    };


    /**
     * 获取当前点击图片的位置索引
     */
    private int returnClickedPosition() {
        // Linear search returning the first index whose URL equals curImageUrl; it returns -1 if
        // either value is null or nothing matches.
        if (imageUrls != null && curImageUrl != null) {
            for (int i = 0; i < imageUrls.length; i++) {
                if (curImageUrl.equals(imageUrls[i])) {
                    return i;
                }
            }
            return -1;
        }
        return -1;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.saveTv:
                PermissionManager.getInstances().requestPermission(CODE_REQUEST, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new Runnable() {
                    @Override
                    public void run() {
                        // The yyyyMMddHHmmss pattern gives a 14-digit name down to the second, so
                        // two saves in the same second produce the same name.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                        String nowTime = sdf.format(new Date());
                        // Saved images go to long-lived storage, and mSave shows a toast for
                        // success or failure.
                        savePhotoToLocal(mSave, nowTime, FileUtils.StorageState.CACHE_LONG);
                    }
                }, null, this);
                break;
            case R.id.shareImage:
                // The dialog gets the share items and reports the chosen one to mNewsShowCallBack.
                NewsShowDialogFragment newsShowDialogFragment = NewsShowDialogFragment.newInstance(mItemBeens);
                newsShowDialogFragment.setOnItemClickListener(mNewsShowCallBack);
                newsShowDialogFragment.show(getSupportFragmentManager(), "NewsShowDialog");
                break;
        }
    }

    private void showLoadingAnimation() {
        centerIv.setVisibility(View.VISIBLE);
        centerIv.setImageResource(R.drawable.loading);
        // The animator is created once and reused: one full turn every 2 seconds, repeating
        // forever. On API 18 and later, auto-cancel stops other animators on the same target and
        // property when this one starts.
        if (objectAnimator == null) {
            objectAnimator = ObjectAnimator.ofFloat(centerIv, "rotation", 0f, 360f);
            objectAnimator.setDuration(2000);
            objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                objectAnimator.setAutoCancel(true);
            }
        }
        objectAnimator.start();
    }

    private void hideLoadingAnimation() {
        // The rotation stops before the view is hidden, so the animation does not keep running on
        // a gone view.
        releaseResource();
        centerIv.setVisibility(View.GONE);
    }

    private void showErrorLoading() {
        // The view is made visible in case it was hidden, the rotation is stopped, and the spinner
        // image is swapped for the error image.
        centerIv.setVisibility(View.VISIBLE);
        releaseResource();
        centerIv.setImageResource(R.drawable.load_error);
    }

    /**
     * 保存不同类型的图片到本地
     */
    private void savePhotoToLocal(FileUtils.SaveStateCallBack callback, String fileName, FileUtils.StorageState state) {
        // If no primary page exists, or its drawable is still null, the method returns without
        // calling the callback, so the user sees no result.
        PhotoView photoView = (PhotoView) curPage;
        if (photoView != null) {
            Drawable d = photoView.getDrawable();
            byte[] data;
            String extension;
            if (d == null) {
                return;
            }
            // GIFs keep their original bytes with a .gif name; every other drawable is cast to
            // GlideBitmapDrawable and encoded with a .png name.
            if (d instanceof GifDrawable) {
                data = ((GifDrawable) d).getData();
                extension = ".gif";
                fileName += extension;
            } else {
                data = FileUtils.getBitmapByte(((GlideBitmapDrawable) d).getBitmap());
                extension = ".png";
                fileName += extension;
            }
            FileUtils.saveDrawable(this, data, fileName, callback, state);
        }
    }

    /**
     * Stops both the ObjectAnimator and any view Animation attached to the loader.
     */
    private void releaseResource() {
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
        if (centerIv.getAnimation() != null) {
            centerIv.getAnimation().cancel();
        }
    }

    private FileUtils.SaveStateCallBack mSave = new FileUtils.SaveStateCallBack() {
        @Override
        public void onSavedSuccess(File savePath) {
            ViewUtils.showToast(PhotoBrowserActivity.this, "保存成功", Toast.LENGTH_SHORT);
        }

        @Override
        public void onSavedFailed() {
            ViewUtils.showToast(PhotoBrowserActivity.this, "保存失败", Toast.LENGTH_SHORT);
        }
    };

    private void occupyOnePosition(int index) {
        // Storing the index itself, rather than a flag, is what the `initialedPositions[p] != p`
        // checks rely on.
        initialedPositions[index] = index;
    }

    private void releaseOnePosition(int index) {
        // -1 can never equal a valid index, so the page counts as not loaded.
        initialedPositions[index] = -1;
    }

    private void initInitialedPositions() {
        for (int i = 0; i < initialedPositions.length; i++) {
            initialedPositions[i] = -1;
        }
    }

    public static void seveFileUtils(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            context.getExternalFilesDirs(Environment.MEDIA_MOUNTED);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the loader and drops the page and pager references before the activity is torn
        // down.
        releaseResource();
        curPage = null;
        if (mPager != null) {
            mPager.removeAllViews();
            mPager = null;
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Closing uses no exit animation.
        overridePendingTransition(0, 0);
    }

}
