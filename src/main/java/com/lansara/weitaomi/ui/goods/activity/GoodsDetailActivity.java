/*
 * Shows one goods item whose id comes from the "id" intent extra. onCreate binds the views and
 * starts a loading animation, then requestTaobaoDetailMessage asks the server for the detail. A
 * response with data goes to setData, which copies its fields into the activity's string fields,
 * builds the image list (with a trailing placeholder) for the RecyclerView adapter, sets up the
 * coupon button and finally calls initView to render title, coupon, price and time. Any other
 * outcome shows a retry error. The click handlers, the share dialog and the trade pages all read
 * those same fields, so their behaviour depends on what setData stored.
 */
package com.lansara.weitaomi.ui.goods.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.adapter.login.AlibcLogin;
import com.alibaba.baichuan.android.trade.callback.AlibcLoginCallback;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.AlibcTaokeParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.model.TradeResult;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.DetailGoodsMessage;
import com.lansara.weitaomi.bean.ImageTyeInfo;
import com.lansara.weitaomi.bean.message.Messages;
import com.lansara.weitaomi.remote.http.HttpCallback;
import com.lansara.weitaomi.remote.http.HttpCreater;
import com.lansara.weitaomi.remote.http.HttpError;
import com.lansara.weitaomi.social.OptionCallback;
import com.lansara.weitaomi.social.OptionsDailog;
import com.lansara.weitaomi.social.OptionsHandler;
import com.lansara.weitaomi.social.share.base.ShareContent;
import com.lansara.weitaomi.social.share.model.QQComponent;
import com.lansara.weitaomi.ui.base.GestureActivity;
import com.lansara.weitaomi.ui.center.activity.model.actionUtil.SkipWithActionUtils;
import com.lansara.weitaomi.utils.JsonUtils;
import com.lansara.weitaomi.utils.TimeUtils;
import com.lansara.weitaomi.utils.ViewUtils;
import com.lansara.weitaomi.utils.fresco.ImageLoader;
import com.lansara.weitaomi.utils.fresco.SingleImageControllerListener;
import com.lansara.weitaomi.utils.widget.NewsLoadingLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsDetailActivity extends GestureActivity implements View.OnClickListener {

    private static final String ACCESSIBILITY = "为保证您正常地使用此功能，需要获取您的存储空间使用权限,请允许。";
    private TextView mTvTitle;
    private ImageView mBackPre;
    /**
     * setData fills these from the response and leaves them null when the response lacks the
     * value. The share and copy actions test mGoodDetails and mShareText for null to choose their
     * text. mCouponPasswordUrl is set only when the share button is clicked.
     */
    private String mCoupon,mPrice,mID,mCouponUrl,mDetailsUrl,mImageUrl,mGoodDetails,mCouponPasswordUrl,mShareText,mAmoyPassword;
    private RecyclerView mvTaobaoRv;
    /**
     * Backs ImageViewAdapter. setData appends one "imageUrl" entry per detail image and then one
     * "placeholder" entry.
     */
    private List<ImageTyeInfo> mImageTypeDetailList = new ArrayList<>();
    private List<String> mImageDetailList;
    private Bitmap mBitmap;
    /**
     * Read from the response's createTime; initView multiplies it by 1000 before passing it to
     * TimeUtils.getTaobaoDays.
     */
    private long mTime;
    private ImageViewAdapter mImageAdapter;
    private TextView mDetailTitle;
    private TextView mDetailCoupon;
    private TextView mDetailPrice;
    private TextView mDetailTime;
    private NewsLoadingLayout mLoadingLayout;
    private View mDetailShareGoods;
    private TextView mDetailGetDiscount;
    private TextView mDetailImmediately;
    private String mTitle;
    private TextView mDetailPriceCoupon;
    private View mDetailQQ;
    private View mDivier;
    private View mStart;
    private View mStartDivier;
    /**
     * Option index chosen in the share dialog. shareTo loads a bitmap first when it equals 1, and
     * onRequestPermissionsResult reuses it when it calls shareTo again.
     */
    private int mCurrentShareTo;

    /**
     * View types returned by getItemViewType; onCreateViewHolder builds holders for the first two
     * and throws for STYLE_UNKONW.
     */
    protected final static int STYLE_PALCEVIEW = 1;
    protected final static int STYLE_IMAGE =2;
    protected final static int STYLE_UNKONW = 3;
    /**
     * mAlibcShowParams is built in initViewData. exParams is assigned only in initView, which runs
     * at the end of setData, and both are passed to AlibcTrade.show.
     */
    private AlibcShowParams mAlibcShowParams;
    private  Map<String, String> exParams ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must be bound before the request is sent, because the response callback writes
        // to them.
        setContentView(R.layout.activity_goods_detail);
        mID = getIntent().getStringExtra("id");
        initViewData();
        requestTaobaoDetailMessage(mID);
    }

    /**
     * Looks up every view and registers this activity as click listener for back, share, buy-now
     * and the chat button. The coupon button gets its listener later in setData, and only when a
     * coupon URL exists.
     */
    private void initViewData() {

        mTvTitle = (TextView) findViewById(R.id.message_title);
        mBackPre = ((ImageView) findViewById(R.id.message_back_pre));
        mDetailTitle = ((TextView) findViewById(R.id.detail_title));
        mDetailCoupon = ((TextView) findViewById(R.id.detaile_coupon));
        mDetailPrice = ((TextView) findViewById(R.id.detaile_price));
        mDetailTime = ((TextView) findViewById(R.id.detai_time));
        mDetailShareGoods = (findViewById(R.id.detail_share_goods));
        mDetailGetDiscount = (TextView)findViewById(R.id.detail_get_discount);
        mDetailImmediately = (TextView)findViewById(R.id.detail_immediately);
        mDetailPriceCoupon = (TextView) findViewById(R.id.detaile_price_coupon);
        mDetailQQ = (findViewById(R.id.detail_qq));
        mvTaobaoRv = (RecyclerView) findViewById(R.id.taobao_detail_rv);
        mStart = (findViewById(R.id.start));
        mStartDivier = findViewById(R.id.start_divier);
        mDivier = findViewById(R.id.end_divier);

        mBackPre.setOnClickListener(this);
        mDetailShareGoods.setOnClickListener(this);
        mDetailImmediately.setOnClickListener(this);
        mDetailQQ.setOnClickListener(this);
        mAlibcShowParams = new AlibcShowParams(OpenType.Native, false);
        mAlibcShowParams.setClientType("weitaomiApp");
        mLoadingLayout = (NewsLoadingLayout) findViewById(R.id.image_loading);
        ImageView imgDetailLoadingLogo = (ImageView) mLoadingLayout.findViewById(R.id.img_detail_loading_logo);
        // setImageResource must come first so that getDrawable returns the animation-list
        // drawable, which the cast below expects to be an AnimationDrawable.
        imgDetailLoadingLogo.setImageResource(R.drawable.detail_loading_anim);
        ((AnimationDrawable) imgDetailLoadingLogo.getDrawable()).start();
        mLoadingLayout.startLoading();
    }

    /**
     * Runs as the last step of setData and reads the fields it just stored, so mTitle, mCoupon,
     * mPrice and mTime already hold the response values.
     */
    private void initView() {
        mTvTitle.setText("商品详情");
        mDetailTitle.setText(mTitle);
        // With an empty or null coupon the label is hidden; otherwise it shows the coupon text
        // with a suffix.
        if(!TextUtils.isEmpty(mCoupon)){
            mDetailCoupon.setVisibility(View.VISIBLE);
            mDetailCoupon.setText(mCoupon+"劵");
        }else{
            mDetailCoupon.setVisibility(View.GONE);
        }

        // The big font covers only the integer part. For mPrice "19.90", strs[0] is "19" and the
        // builder holds "¥19.90", so the span runs from 1 to 3 and covers "19" while "¥" and ".90"
        // keep the default size. For "25", strs[0] is "25" and the whole number is enlarged.
        String[] strs = mPrice.split("\\.");
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("¥"+ mPrice);
        // SPAN_EXCLUSIVE_INCLUSIVE means text inserted right after the span's end would also take
        // the larger size.
        builder.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.x57)), 1, strs[0].length()+1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        mDetailPrice.setText(builder);
        mDetailTime.setText("天猫 | "+ TimeUtils.getTaobaoDays(mTime*1000));

        // Extra parameters sent with every AlibcTrade.show call made from the buy buttons.
        exParams = new HashMap<>();
        exParams.put("isv_code","appisvcode");

    }

    /**
     * Sends the item id as "itemId" and handles the result in one callback that gets the typed
     * response, two error bodies and the HTTP error. The retry listener on the error page calls
     * this method again with the same mID.
     */
    public void requestTaobaoDetailMessage(String ID) {
        HashMap<String, String> map = new HashMap<>();
        map.put("itemId", ID);
        HttpCreater.readAllGoodsDetail(map,
                new HttpCallback<Messages.MESSAGE_REQUEST_GOODS_DETAIL_MESSAGE,
                        Messages.REQUEST_ERROR_MESSGAE,
                        Messages.REQUEST_ERROR_FOUR_MESSGAE>() {


                    @Override
                    public void onCompleted(Messages.MESSAGE_REQUEST_GOODS_DETAIL_MESSAGE response,
                                            Messages.REQUEST_ERROR_MESSGAE error,
                                            Messages.REQUEST_ERROR_FOUR_MESSGAE errorv,
                                            HttpError httpError) {
                        // Only a response carrying data counts as success. Anything else hides the
                        // dividers and the start view, then shows the no-network message with a
                        // retry click.
                        if(response != null && response.data != null){
                            setData(response.data);
                        }else{
                            mDetailGetDiscount.setTextColor(Color.WHITE);
                            mStart.setVisibility(View.GONE);
                            mStartDivier.setVisibility(View.GONE);
                            mDivier.setVisibility(View.GONE);
                            mLoadingLayout.onError(R.string.detail_no_connet_network, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    requestTaobaoDetailMessage(mID);
                                }
                            });
                        }
                        // Checked apart from the branch above, so an error body with code "05"
                        // both leaves the error page up and passes its data, serialized to JSON,
                        // and message to SkipWithActionUtils.getRemind.
                        if(error != null && error.errorCode.equals("05")){
                            SkipWithActionUtils.getRemind(JsonUtils.toJson(error.data),GoodsDetailActivity.this,error.message);
                        }
                    }
                });
    }


    public void setData(DetailGoodsMessage goodsMessage) {
        // Undoes what the error path hid: the loading layout is told of success and the start view
        // and both dividers become visible again.
        mLoadingLayout.onSuccess();;
        mStart.setVisibility(View.VISIBLE);
        mStartDivier.setVisibility(View.VISIBLE);
        mDivier.setVisibility(View.VISIBLE);
        mTitle = goodsMessage.title;
        mTime = goodsMessage.createTime;
        mCoupon = goodsMessage.coupon;
        mPrice = goodsMessage.price;
        mImageUrl = goodsMessage.itemsTrumbnail;
        // An empty goodsDetail leaves mGoodDetails unchanged, null on a first load, which makes
        // the share texts fall back to title and price.
        if(!TextUtils.isEmpty(goodsMessage.goodsDetail)){
            mDetailPriceCoupon.setText(goodsMessage.goodsDetail);
            mGoodDetails = goodsMessage.goodsDetail;
        }
        // Example: three image URLs give entries 0 to 2 of type "imageUrl" and entry 3 of type
        // "placeholder", so getItemCount returns 4. With no images nothing is added and the
        // RecyclerView is never configured.
        if(goodsMessage.imageDetailList != null && goodsMessage.imageDetailList.size() > 0) {
            mImageDetailList = goodsMessage.imageDetailList;
            for (int i =0 ;i<mImageDetailList.size();i++){
                ImageTyeInfo info = new ImageTyeInfo();
                info.url = mImageDetailList.get(i);
                info.type = "imageUrl";
                mImageTypeDetailList.add(i,info);
            }
            ImageTyeInfo info =new ImageTyeInfo();
            info.type = "placeholder";
            mImageTypeDetailList.add(mImageTypeDetailList.size(),info);
        }
        // Used as the password in share and copy text when neither mGoodDetails nor mShareText is
        // set.
        if(!TextUtils.isEmpty(goodsMessage.amoyPassword)){
            mAmoyPassword = goodsMessage.amoyPassword;
        }
        // The adapter is created once and reused; it reads mImageTypeDetailList directly, so
        // setting it after the list is filled gives it the complete data.
        if(mImageAdapter == null) {
            mImageAdapter = new ImageViewAdapter();
        }
        if(mImageDetailList != null && mImageDetailList.size() > 0){
            mvTaobaoRv.setItemAnimator(null);
            mvTaobaoRv.setOverScrollMode(View.OVER_SCROLL_NEVER);
            // canScrollVertically returns false, so the list itself does not scroll vertically;
            // the item animator is removed and overscroll is turned off as well.
            LinearLayoutManager linearLayout = new LinearLayoutManager(this){
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            mvTaobaoRv.setLayoutManager(linearLayout);
            mvTaobaoRv.setHasFixedSize(true);
            mvTaobaoRv.setAdapter(mImageAdapter);
        }
        // A coupon URL enables the coupon button with its normal background. Without one the click
        // listener is removed, the background turns grey and the text says the coupons are gone.
        if(!TextUtils.isEmpty(goodsMessage.couponUrl)){
            mCouponUrl = goodsMessage.couponUrl;
            mDetailGetDiscount.setOnClickListener(this);
            mDetailGetDiscount.setText("领取优惠券");
            mDetailGetDiscount.setTextColor(Color.WHITE);
            mDetailGetDiscount.setBackgroundResource(R.drawable.bg_goods_coupon);
        }else{
            mDetailGetDiscount.setOnClickListener(null);
            mDetailGetDiscount.setBackgroundColor(0xffd1d1d1);
            mDetailGetDiscount.setText("劵领完了");
            mDetailGetDiscount.setTextColor(Color.WHITE);
        }
        // mDetailsUrl is the page opened by the buy-now button and the fallback share link when
        // there is no coupon URL.
        if(!TextUtils.isEmpty(goodsMessage.tbkItemsUrl)){
            mDetailsUrl = goodsMessage.tbkItemsUrl;
        }
        if(!TextUtils.isEmpty(goodsMessage.amoyCouponPassword)){
            mShareText = goodsMessage.amoyCouponPassword;
        }
        // Must stay after the field assignments above, because initView renders them.
        initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.message_back_pre:
                finish();
                break;
            // The share button opens a dialog of share targets plus two copy options; the text it
            // shares is chosen from the same fields in every path.
            case R.id.detail_share_goods:
                // Prefers the coupon URL over the item URL for the share link. If neither is set,
                // a toast is shown and no dialog opens.
                if (mCouponUrl != null){
                    mCouponPasswordUrl = mCouponUrl;
                }else if (mDetailsUrl != null){
                    mCouponPasswordUrl = mDetailsUrl;
                }else{
                    ViewUtils.showToast(GoodsDetailActivity.this, "当前商品不可分享", Toast.LENGTH_SHORT);
                    break;
                }
                new OptionsDailog.Builder(GoodsDetailActivity.this, new OptionCallback() {
                    @Override
                    public void onOptionShare(int which) {
                        // The chosen index is stored before shareTo, which reads it from the field
                        // rather than taking a parameter.
                        mCurrentShareTo = which;
                        if(3 != which){
                            shareTo();
                        }else{
                            shareTo();
                        }
                    }
                    @Override
                    public void onCopyTaobaoLink() {
                        // If either mGoodDetails or mShareText is set, the text is the goods
                        // detail (or the title when that is null) plus mShareText as password.
                        // Otherwise it is title, price and mAmoyPassword. Example: mGoodDetails
                        // null and mShareText "X" give the title, then a line with password "X",
                        // then the hint line.
                        if (mGoodDetails != null || mShareText != null ){
                            OptionsHandler.copyTaobaoLink(GoodsDetailActivity.this,(mGoodDetails != null ? mGoodDetails : mTitle) + "\n淘口令:"+mShareText + "\n复制信息后打开手机淘宝即可领劵下单");
                        }else{
                            OptionsHandler.copyTaobaoLink(GoodsDetailActivity.this,mTitle +"报价"+ mPrice+ "元\n淘口令:"+ mAmoyPassword+"\n复制信息后打开手机淘宝即可领劵下单");
                        }
                    }

                    @Override
                    public void onCopyLink(String url) {
                        // The url parameter is not used; the link comes from mCouponPasswordUrl,
                        // chosen before the dialog was built.
                        if (mGoodDetails != null || mShareText != null ){
                            OptionsHandler.copyLink(GoodsDetailActivity.this,(mGoodDetails != null ? mGoodDetails : mTitle)  +"\n购买链接→" + mCouponPasswordUrl);
                        }else{
                            OptionsHandler.copyLink(GoodsDetailActivity.this,mTitle +"报价"+ mPrice+ "元\n购买链接→" + mCouponPasswordUrl);
                        }

                    }
                }).addOption(OptionsDailog.OPTION_COPY_TAOBAO_LINK)
                        .addOption(OptionsDailog.OPTION_COPY_LINK)
                        .create();
                break;
            // Reachable only after setData attached the listener, that is when mCouponUrl is
            // non-empty. The login screen comes first and the coupon page opens only in its
            // success callback.
            case R.id.detail_get_discount:
                

                AlibcLogin.getInstance().showLogin(GoodsDetailActivity.this, new AlibcLoginCallback() {
                    @Override
                    public void onSuccess() {
                        ViewUtils.showToast(GoodsDetailActivity.this,"亲~登录成功~开始购物吧",Toast.LENGTH_SHORT);
                        // The same taoke parameters are built for both buy buttons.
                        AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("YOUR_TAOKE_PID", "", "");
                        // Both trade callbacks are empty, so the outcome of the trade page does
                        // not change this activity.
                        AlibcTrade.show(GoodsDetailActivity.this, new AlibcPage(mCouponUrl), mAlibcShowParams, alibcTaokeParams, exParams,new AlibcTradeCallback() {
                            @Override
                            public void onTradeSuccess(TradeResult tradeResult) {
                            }

                            @Override
                            public void onFailure(int i, String s) {
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        ViewUtils.showToast(GoodsDetailActivity.this,"亲~登录失败",Toast.LENGTH_SHORT);
                    }
                });

                break;
            case R.id.detail_immediately:
                // Same flow as the coupon button, but it opens the item URL mDetailsUrl. Until a
                // detail with that URL has arrived there is no page to open.
                if (mDetailsUrl == null) {
                    break;
                }
                // Same login-then-open sequence as the coupon button, without the success toast.
                AlibcLogin.getInstance().showLogin(GoodsDetailActivity.this, new AlibcLoginCallback() {
                    @Override
                    public void onSuccess() {
                        AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("YOUR_TAOKE_PID", "", "");
                        AlibcTrade.show(GoodsDetailActivity.this, new AlibcPage(mDetailsUrl), mAlibcShowParams, alibcTaokeParams, exParams,new AlibcTradeCallback() {
                            @Override
                            public void onTradeSuccess(TradeResult tradeResult) {

                            }

                            @Override
                            public void onFailure(int i, String s) {

                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        ViewUtils.showToast(GoodsDetailActivity.this,"亲~登录失败",Toast.LENGTH_SHORT);
                    }
                });

                break;
            case R.id.detail_qq:
                // If the chat client is missing a long toast explains it. Otherwise the mqqwpa URL
                // is opened through an ACTION_VIEW intent and the system resolves which app
                // handles it.
                if (!QQComponent.isQQInstalled(this)) {
                    ViewUtils.showToast(this, "未安装QQ客户端", Toast.LENGTH_LONG);
                } else {
                    String url = "mqqwpa://im/chat?chat_type=wpa&uin=100000001";
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 分享到指定平台
     */
    private void shareTo() {
        // Glide delivers the bitmap asynchronously, so for platform 1 the share is sent from the
        // load callback once the bitmap load has finished.
        if(mCurrentShareTo == 1){
            // For other targets shareContent runs at once with whatever mBitmap holds: null unless
            // an earlier load for target 1 stored a bitmap.
            Glide.with(this)
                    .load(mImageUrl)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            mBitmap = bitmap;
                            shareContent();
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            // A failed image load still shares, leaving mBitmap at its previous
                            // value, null if no load has succeeded.
                            shareContent();
                        }
                    });
            // Returning here keeps the share from being sent a second time; the Glide callback
            // sends it.
            return;
        }
        shareContent();
    }

    /**
     * Builds the payload from the link, text, password, image URL and bitmap, picking the text the
     * same way as the copy actions: goods detail with mShareText when either is set, otherwise
     * title with price and mAmoyPassword.
     */
    private void shareContent() {
        ShareContent mShareContent =null;

        if (mGoodDetails != null || mShareText != null ){
            mShareContent = new ShareContent(mCouponPasswordUrl,mGoodDetails  ,mShareText,mImageUrl,mBitmap);
        }else{
            mShareContent = new ShareContent(mCouponPasswordUrl,mTitle +"报价"+ mPrice+ "元",mAmoyPassword,mImageUrl,mBitmap);
        }

        // mCurrentShareTo is passed on as the target index.
        OptionsHandler.shareOption(GoodsDetailActivity.this, mCurrentShareTo, mShareContent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request code 1 a granted first result runs shareTo again with the stored target, and
        // a denial shows a toast pointing to settings. Other request codes go only to super.
        if(requestCode == 1){
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                shareTo();
            }else{
                ViewUtils.showToast(this, "请去设置里打开权限", Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Holder for "imageUrl" rows; it keeps the entry it last bound and shows the image in a
     * SimpleDraweeView.
     */
    public class ImageViewViewHolder extends RecyclerView.ViewHolder {
         private ImageTyeInfo info;
        private final SimpleDraweeView detailSdv;

        public ImageViewViewHolder(View itemView) {
            super(itemView);
            detailSdv = (SimpleDraweeView) itemView.findViewById(R.id.detail_sdv);
        }

        /**
         * Logs the URL, then loads it into the drawee through ImageLoader with a
         * SingleImageControllerListener attached to the same view.
         */
        public void setLayoutInfo(ImageTyeInfo info) {
            this.info = info;
            Log.e("ImageTyeInfoqwqewqewq",this.info.url);
            ImageLoader.loadImage(detailSdv,this.info.url,new SingleImageControllerListener(detailSdv));
        }
    }
    /**
     * Holder for the trailing placeholder row; it has no data, so onBindViewHolder skips it.
     */
    public class PlaceholderViewHolder extends RecyclerView.ViewHolder{

        public PlaceholderViewHolder(View itemView) {
            super(itemView);

        }
    }

    /**
     * Turns mImageTypeDetailList into rows: the entry's type picks the view type, which picks
     * layout and holder, and only image rows are bound.
     */
    public class ImageViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            //1、先来去info
            ImageTyeInfo info =  mImageTypeDetailList.get(position);
            //2、根据info判断返回什么样式
            if (info.type.equals("placeholder")) {
                //占位
                return STYLE_PALCEVIEW;
            } else if (info.type.equals("imageUrl")) {
                //正常
                return STYLE_IMAGE;
            } else {
                // Any type other than the two written by setData maps here, and onCreateViewHolder
                // throws IllegalArgumentException for this value.
                return STYLE_UNKONW;
            }
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case STYLE_PALCEVIEW:
                    return new PlaceholderViewHolder(LayoutInflater.from(GoodsDetailActivity.this).inflate(R.layout.recommend_item_null, parent, false));
                case STYLE_IMAGE:
                    return new ImageViewViewHolder(LayoutInflater.from(GoodsDetailActivity.this).inflate(R.layout.image_view_item, parent, false));
                default:
                    throw new IllegalArgumentException("Invalid style, please implement it first");
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The instanceof test leaves placeholder rows unbound.
            if (holder instanceof ImageViewViewHolder) {
                ((ImageViewViewHolder) holder).setLayoutInfo(mImageTypeDetailList.get(position));

            }
        }
        @Override
        public int getItemCount() {
            // Returns 0 while the list is null.
            if(mImageTypeDetailList != null){
                return mImageTypeDetailList.size();
            }
            return 0;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the trade SDK after the base class has finished its own teardown.
        AlibcTradeSDK.destory();
      }

}
