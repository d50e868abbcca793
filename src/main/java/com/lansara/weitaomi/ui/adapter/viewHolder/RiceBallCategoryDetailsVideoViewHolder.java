/*
 * Binds a post whose media is a video into a list row. setLayout reads the post status and the
 * first entry of its mediaMixed JSON array, sizes the cover ImageView from that entry's width and
 * length, and loads the cover through the shared Glide RequestManager. A status of -3 shows a gray
 * placeholder with the audit label and sets isInterceptClick. onClick checks that flag first and
 * drops the click. Otherwise, a tap on the cover reports the adapter position to the listener and
 * then opens the video using the videoId from the same JSON entry.
 */
package com.lansara.weitaomi.ui.adapter.viewHolder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.PostDetailInfo;
import com.lansara.weitaomi.ui.adapter.RiceBallCategoryDetailsAdapter;
import com.lansara.weitaomi.utils.DisplayUtils;
import com.lansara.weitaomi.utils.ViewUtils;
import com.lansara.weitaomi.utils.post.PostUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RiceBallCategoryDetailsVideoViewHolder extends BaseRiceBallCategoryDetailsViewHolder {
    private ImageView videoImgare;
    private RequestManager manager;
    private TextView audit;
    private Context context;
    /**
     * Reassigned on every setLayout, because holders are reused and a flag left over from a
     * previous post would block clicks on the current one.
     */
    private boolean isInterceptClick=false;
    public RiceBallCategoryDetailsVideoViewHolder(Context context, View itemView, RiceBallCategoryDetailsAdapter.RiceBallCategoryDetailsListener listener, RequestManager manager) {
        super(itemView, listener, manager);
        this.manager=manager;
        this.context=context;
        // initView must run before setListeners, because setListeners registers this holder on
        // videoImgare, which stays null until initView finds it.
        initView();
        setListeners();
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        videoImgare.setOnClickListener(this);
        videoImgare.setOnLongClickListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        videoImgare=(ImageView) itemView.findViewById(R.id.coverVideo);
        audit=(TextView) itemView.findViewById(R.id.audit);
    }

    @Override
    public void setLayout(PostDetailInfo.TopicDetail data) {
        super.setLayout(data);
        // The cast requires the adapter to bind only TopicInfo objects to this holder; any other
        // TopicDetail throws ClassCastException here.
        PostDetailInfo.TopicInfo topicInfo = ((PostDetailInfo.TopicInfo) data);
        isInterceptClick=topicInfo.topicStatus==-3;
        if (topicInfo.topicStatus==-3){
            videoImgare.setBackgroundColor(Color.parseColor("#EDEDED"));
            audit.setVisibility(View.VISIBLE);
            videoImgare.setImageResource(R.mipmap.bg_post_empty);
        }else {
            audit.setVisibility(View.GONE);
            // Empty strings mean unknown dimensions. If mediaMixed fails to parse or lacks either
            // key, the exception is only logged, both stay empty and the fallback size below is
            // used.
            String width="";
            String length="";
            try {
                JSONArray jsonArray=new JSONArray(topicInfo.mediaMixed);
                JSONObject path = (JSONObject) jsonArray.get(0);
                width=path.getString("width");
                length=path.getString("length");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RelativeLayout.LayoutParams layoutParams =(RelativeLayout.LayoutParams)videoImgare.getLayoutParams();
            double dobleWidth=0;
            double dobleLength=0;
            // Without both dimensions the cover fills the parent width and is
            // 185dp high.
            if (TextUtils.isEmpty(width)||TextUtils.isEmpty(length)){
                layoutParams.width=ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height= DisplayUtils.dp2px(context,185);
                videoImgare.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }else{
                // For example, width "720" and length "1280" give 720 < 1280, so the last branch
                // makes a 140dp by 184dp portrait frame. "1280" and "720" take the full-width
                // 185dp branch. Equal values give a 140dp square stretched with FIT_XY.
                dobleWidth = Double.valueOf(width);
                dobleLength = Double.valueOf(length);
                if (dobleWidth==dobleLength){
                    layoutParams.width= DisplayUtils.dp2px(context,140);
                    layoutParams.height= DisplayUtils.dp2px(context,140);
                    videoImgare.setScaleType(ImageView.ScaleType.FIT_XY);
                }else if(dobleWidth>dobleLength){
                    layoutParams.width=ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height=DisplayUtils.dp2px(context,185);
                    videoImgare.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }else {
                    layoutParams.width=DisplayUtils.dp2px(context,140);
                    layoutParams.height=DisplayUtils.dp2px(context,184);
                    videoImgare.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            }
            // The params are set on every bind because a recycled holder still carries the size
            // chosen for an earlier post.
            videoImgare.setLayoutParams(layoutParams);
            BitmapRequestBuilder<String, Bitmap> bm = manager.load(topicInfo.coverUrl)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .placeholder(R.mipmap.bg_post_empty)
                    .error(R.mipmap.bg_post_empty)
                    .animate(R.anim.glide_ani);
            // The decode size is forced to the JSON width and length only when both parsed as
            // positive, so 720 by 1280 decodes a 720x1280 bitmap. In the fallback case both stay 0
            // and Glide sizes the bitmap from the view.
            if (dobleWidth> 0 &&dobleLength>0){
                bm.override((int)dobleWidth,(int)dobleLength);
            }
            bm.into(videoImgare);
        }
    }
    @Override
    public void onClick(View view) {
        if (isInterceptClick){
            return;
        }
        // The superclass handles its own views first; the switch below acts only on the cover
        // image.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.coverVideo:
                if (listener!=null){
                    // With no mediaMixed there is no videoId to read, so an error toast is shown
                    // and no position is reported.
                    if (data.mediaMixed==null||data.mediaMixed.equals("")){
                        ViewUtils.showToast(itemView.getContext(),"播放视频参数出错",Toast.LENGTH_SHORT);
                        return;
                    }
                    // The position is reported before the JSON is parsed, so it is recorded even
                    // when parsing then fails and only the toast appears.
                    listener.onRecordClickPosition(getAdapterPosition());
                    try {
                        // The fourth argument is "1" when isShowVideoWithPlayScene is true and "0"
                        // otherwise; the uuid, the first entry's videoId and the whole post are
                        // passed along with it.
                        PostUtils.showVideo(itemView.getContext(),data.uuid,new JSONArray(data.mediaMixed).getJSONObject(0).getString("videoId"),data.isShowVideoWithPlayScene?"1":"0",data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ViewUtils.showToast(itemView.getContext(),"播放视频参数出错",Toast.LENGTH_SHORT);
                    }
                }
                break;
            default:
                break;
        }
    }
}
