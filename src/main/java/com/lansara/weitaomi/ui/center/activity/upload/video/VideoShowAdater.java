/*
 * Shows the picked upload items in a RecyclerView, with one cell per UploadEntityInfo in the list
 * the adapter was given. Each item's style field becomes its view type, which picks a video cell
 * or an image cell. Both holders fill themselves through setLayout, showing a preview bitmap and
 * the upload percentage stored in schedule.
 */
package com.lansara.weitaomi.ui.center.activity.upload.video;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.UploadEntityInfo;
import com.lansara.weitaomi.ui.center.activity.model.FileUnit;
import com.lansara.weitaomi.ui.center.activity.model.timeTool.TimeUtil;

import java.io.IOException;
import java.util.List;

public class VideoShowAdater extends RecyclerView.Adapter<VideoShowAdater.ViewHold> {

    private Context mContext;

    /**
     * The caller's list is kept by reference, so items the caller appends or whose schedule it
     * changes appear here after a notify call.
     */
    private List<UploadEntityInfo> mVideoInfomations;

    public VideoShowAdater(Context context, List<UploadEntityInfo> data) {
        mContext = context;
        mVideoInfomations = data;
    }

    @Override
    public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only STYLE_IMAGE gets the image cell; STYLE_VIDEO and any other style value fall to the
        // video cell.
        return viewType != VideoUploadActivity.STYLE_IMAGE ? new MyVideoViewHolder(LayoutInflater.from(mContext).inflate(R.layout.video_item, parent, false)) :
                new MyImageViewHolder(LayoutInflater.from(mContext).inflate(R.layout.image_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHold holder, int position) {
        holder.setLayout(mVideoInfomations.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the item's style, which is the value onCreateViewHolder branches on.
        return mVideoInfomations.get(position).style;
    }

    @Override
    public int getItemCount() {
        return mVideoInfomations.size();
    }


    abstract class ViewHold extends RecyclerView.ViewHolder {

        public ViewHold(View itemView) {
            super(itemView);
        }

        /**
         * Called on every bind, so a recycled holder is refilled entirely from the item at its new
         * position.
         */
        abstract void setLayout(UploadEntityInfo data);
    }


    class MyVideoViewHolder extends ViewHold {

        private ImageView mVideoView;

        private TextView mVideoDuration;

        private TextView mVideoSize;

        private TextView mPlan;

        public MyVideoViewHolder(View itemView) {
            super(itemView);
            mVideoView =  itemView.findViewById(R.id.video);
            mVideoDuration =  itemView.findViewById(R.id.videoDuration);
            mVideoSize =  itemView.findViewById(R.id.videoSize);
            mPlan =  itemView.findViewById(R.id.plan);

        }

        @Override
        public void setLayout(final UploadEntityInfo data) {
            // The preview is a frame taken from the file at path. The retriever is released in
            // finally so it is freed even if setDataSource or frame extraction throws.
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            try {
                media.setDataSource(data.path);
                mVideoView.setImageBitmap(media.getFrameAtTime());
            } finally {
                try {
                    media.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The stored duration is divided by 1000 before formatting, so a stored 90000 reaches
            // the formatter as 90.
            mVideoDuration.setText(TimeUtil.formatLongToTimeStr(data.videoDuration / 1000L));
            mVideoSize.setText(FileUnit.formatBit(data.size));
            // schedule holds the 0 to 100 percentage written by the activity's progress handler,
            // shown with a percent sign.
            mPlan.setText(data.schedule + "%");
        }
    }

    class MyImageViewHolder extends ViewHold {

        private ImageView mIv;

        private TextView mImagePlan;

        public MyImageViewHolder(View itemView) {
            super(itemView);
            mIv =  itemView.findViewById(R.id.iv);
            mImagePlan =  itemView.findViewById(R.id.imagePlan);
        }

        @Override
        public void setLayout(UploadEntityInfo data) {
            // The whole file at path is decoded for the thumbnail on every bind.
            mIv.setImageBitmap(BitmapFactory.decodeFile(data.path));
            mImagePlan.setText(data.schedule + "%");
        }
    }
}
