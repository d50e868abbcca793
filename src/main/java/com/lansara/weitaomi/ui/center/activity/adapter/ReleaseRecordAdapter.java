/*
 * Lists published task records in a ListView, filling each row from ReleaseRecordInfo with the
 * creation time, audience region, sex, counts and scores. Each row's publish status appears either
 * as a toggle image or as a coloured status label, chosen by publishState from the record's
 * publish and take-down fields. Taps on the retry button and the toggle image go to a
 * RetryListener along with the row position and the row's views, so the listener can update those
 * views directly.
 */
package com.lansara.weitaomi.ui.center.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.ReleaseRecordInfo;
import com.lansara.weitaomi.ui.center.activity.model.timeTool.TimeUtil;

import java.util.List;

public class ReleaseRecordAdapter extends BaseAdapter {
    private Context context;
    private List<ReleaseRecordInfo> list;
    private RetryListener listener;

    public ReleaseRecordAdapter(Context context, List<ReleaseRecordInfo> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Must be called before any row is tapped, because both click handlers call the listener
     * directly.
     */
    public void setRetryListener(RetryListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Viewholder hold;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_task_details, null);
            hold = new Viewholder();
            hold.mTime = (TextView) convertView.findViewById(R.id.mTime);
            hold.mAudienceScope = (TextView) convertView.findViewById(R.id.mAudienceScope);
            hold.mState = (TextView) convertView.findViewById(R.id.mState);
            hold.mSingleConsumption = (TextView) convertView.findViewById(R.id.mSingleConsumption);
            hold.mFocusDemandSum = (TextView) convertView.findViewById(R.id.mFocusDemandSum);
            hold.mFocusComplete = (TextView) convertView.findViewById(R.id.mFocusComplete);
            hold.mReturnMiBi = (TextView) convertView.findViewById(R.id.mReturnMiBi);
            hold.mSex = (TextView) convertView.findViewById((R.id.mSex));
            hold.mModification_btn = (TextView) convertView.findViewById((R.id.mModification_btn));
            hold.mImageSw = (ImageView) convertView.findViewById((R.id.mImageSw));
            convertView.setTag(hold);
        } else {
            hold = (Viewholder) convertView.getTag();
        }
        ReleaseRecordInfo info = list.get(position);
        // Handlers are replaced on every bind because a recycled row may now show a different
        // position. The final holder and position are captured for use in the callback.
        hold.mModification_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.retryClick(hold.mModification_btn, position);
            }
        });
        hold.mImageSw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击态
                listener.stateClick(position, hold.mImageSw, hold.mState, hold.mModification_btn);
            }
        });

        //发布状态
        publishState(info.getIsPublishNow(), hold.mImageSw, hold.mState, hold.mModification_btn, info.getIsAccessUndercarriage());
        hold.mAudienceScope.setText(setSite(info.getCity(), info.getProvince()));
        // createTime is converted to a string and formatted by TimeUtil as year-month-day
        // hours:minutes.
        hold.mTime.setText(TimeUtil.getTimeStamp2Date("" + info.getCreateTime(), "yyyy-MM-dd HH:mm"));
        hold.mFocusComplete.setText("" + info.getRealityNumber());
        hold.mFocusDemandSum.setText("" + info.getNeedNumber());
        hold.mReturnMiBi.setText("" + info.getMarginScore());
        hold.mSex.setText(setSex(info.getSex()));
        hold.mSingleConsumption.setText("" + info.getSingleScore());

        return convertView;
    }

    /**
     * Returns the unlimited label when both parts are null or empty. Otherwise it joins province
     * and city with a space, using an empty string for a null part; a province alone therefore
     * gives the province followed by a space.
     */
    private String setSite(String city, String province) {
        String site = "不限";
        if (vSite(city) || vSite(province)) {
            site = (province == null ? "" : province) + " " + (city == null ? "" : city);
        }
        return site;
    }

    private boolean vSite(String site) {
        return !TextUtils.isEmpty(site);
    }

    //上下架
    private void publishState(int state, ImageView iv, TextView tv, TextView btn, int isAccessundercarriage) {
        // Status 0 is finished, 1 is listed and 2 is pending, and only pending disables the retry
        // button and dims it to half alpha. For a listed record, take-down flag 1 shows the toggle
        // image and 0 shows a label instead. Any other flag or status leaves these views
        // unchanged, so a recycled row keeps its earlier look.
        switch (state) {
            case 0:
                iv.setVisibility(View.GONE);
                tv.setVisibility(View.VISIBLE);
                tv.setText("已完成");
                tv.setTextColor(context.getResources().getColor(R.color.colorReleaseRecordState));
                btn.setEnabled(true);
                btn.setAlpha(1f);
                break;
            case 1:
                if (isAccessundercarriage == 1) {
                    iv.setVisibility(View.VISIBLE);
                    iv.setImageResource(R.mipmap.on);
                    tv.setVisibility(View.GONE);
                } else if (isAccessundercarriage == 0) {
                    iv.setVisibility(View.GONE);
                    tv.setVisibility(View.VISIBLE);
                    tv.setText("上架中");
                    tv.setTextColor(context.getResources().getColor(R.color.colorBtnNo));
                }
                btn.setEnabled(true);
                btn.setAlpha(1f);
                break;
            case 2:
                iv.setVisibility(View.GONE);
                tv.setVisibility(View.VISIBLE);
                tv.setText("待完成");
                tv.setTextColor(context.getResources().getColor(R.color.colorWithdrawDetailTime));
                btn.setEnabled(false);
                btn.setAlpha(0.5f);
                break;
        }
    }

    /**
     * Maps 1 and 2 to the two sexes; 0 and any other value give the unlimited label.
     */
    private String setSex(int sex) {
        String sexs = "不限";
        switch (sex) {
            case 0:
                sexs = "不限";
                break;
            case 1:
                sexs = "男";
                break;
            case 2:
                sexs = "女";
                break;
        }
        return sexs;
    }

    /**
     * Implemented by the hosting screen. retryClick receives the retry button, and stateClick
     * receives the row's toggle image, label and button so it can restyle them.
     */
    public interface RetryListener {
        //重试
        void retryClick(TextView textView, int position);

        //上下架
        void stateClick(int position, ImageView iv, TextView tv, TextView btn);
    }

    class Viewholder {
        TextView mTime;
        TextView mAudienceScope;
        TextView mState;
        TextView mSingleConsumption;
        TextView mFocusDemandSum;
        TextView mFocusComplete;
        TextView mReturnMiBi;
        TextView mSex;
        TextView mModification_btn;//重试
        ImageView mImageSw;
    }
}
