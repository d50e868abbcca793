/*
 * Binds ReleaseRecordInfo records to ListView rows in one of three layouts, picked by the
 * constructor's type, and routes row button taps to two callbacks the caller supplies. getView
 * inflates a row or reuses one, loads the image with Glide and fills the text fields. It then
 * calls publishState to set the publish switch, status text and edit button. For type 1 it also
 * calls setStickState and shows the grade badge. Each tap hands the callback the row position and
 * that row's own views, so the caller can update the row in place.
 */
package com.lansara.weitaomi.ui.center.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.ReleaseRecordInfo;
import com.lansara.weitaomi.ui.center.activity.model.timeTool.TimeUtil;

import java.util.List;

public class ManageFragementAdapter extends BaseAdapter {
    /**
     * Button codes passed as the first argument of SetOnListener.click, so one callback can tell
     * switch, edit and delete taps apart.
     */
    public static final int SWIYCH_BTN = 0;
    public static final int AMEND_BTN = 1;
    public static final int DELETE_BTN = 2;

    private int lastPosition = -1;
    private Context context;
    private List<ReleaseRecordInfo> items;
    /**
     * Values 0, 1 and 2 pick the manage_item_attention, manage_item_article and
     * manage_item_information layouts; only 1 adds the remark, stick and repeal controls.
     */
    private int type;
    private SetOnListener listener;
    private StickOrRepeal stickOrRepealListener;

    public ManageFragementAdapter(Context context, List<ReleaseRecordInfo> list, int type) {
        this.context = context;
        // The list is kept by reference, so the caller edits it and then notifies the adapter.
        this.items = list;
        this.type = type;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setRepealOrStick(StickOrRepeal listener) {
        this.stickOrRepealListener = listener;
    }

    public void setOnItemListener(SetOnListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            // Only 0, 1 and 2 are handled here, so type must be one of them for convertView to be
            // non-null below.
            switch (type) {
                case 0:
                    convertView = LayoutInflater.from(context).inflate(R.layout.manage_item_attention, parent, false);
                    break;
                case 1:
                    convertView = LayoutInflater.from(context).inflate(R.layout.manage_item_article, parent, false);
                    break;
                case 2:
                    convertView = LayoutInflater.from(context).inflate(R.layout.manage_item_information, parent, false);
                    break;
            }
            holder = new ViewHolder();
            holder.mImage = (ImageView) convertView.findViewById(R.id.mImage);
            holder.mTitle = (TextView) convertView.findViewById(R.id.mTitle);
            holder.mUnitPrice = (TextView) convertView.findViewById(R.id.mUnitPrice);
            holder.mAttentionSum = (TextView) convertView.findViewById(R.id.mAttentionSum);
            holder.mSurplusTime = (TextView) convertView.findViewById(R.id.mSurplusTime);
            holder.mImageSw = (ImageView) convertView.findViewById(R.id.mImageSw);
            holder.mRemove = convertView.findViewById(R.id.mRemove_btn);
            holder.mModification = (TextView) convertView.findViewById(R.id.mModification_btn);
            holder.mState = (TextView) convertView.findViewById(R.id.mState);
            // These views are looked up only for the article layout; for other types they stay
            // null, which is why every later use is guarded by type == 1.
            if (type == 1) {
                holder.mRepeal = (TextView) convertView.findViewById(R.id.mRepeal);
                holder.mStick = (TextView) convertView.findViewById(R.id.mStick);
                holder.iv_ding = (ImageView) convertView.findViewById(R.id.iv_ding);
                holder.mGrade = (TextView) convertView.findViewById(R.id.mGrade);
                holder.rl_Stick = (RelativeLayout) convertView.findViewById(R.id.rl_Stick);
                holder.mRemark = (TextView) convertView.findViewById(R.id.mRemark);
            }
            // The holder is stored on the view so that a recycled convertView skips the
            // findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        //绑定数据到UI上
        final ReleaseRecordInfo task = items.get(position);
        // Uses the application context for the request, and the same mipmap stands in both while
        // loading and when the load fails.
        Glide.with(context.getApplicationContext())
                .load(task.getHeadImageUrl())
                .placeholder(R.mipmap.main_subscribe_normal) //设置占位图片
                .error(R.mipmap.main_subscribe_normal) //设置错误的图片
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .animate(R.anim.item_alpha_in)
                .centerCrop()
                .into(holder.mImage);
        holder.mTitle.setText(task.getTitle());
        holder.mUnitPrice.setText("单价: " + task.getSingleScore() + "米币");
        // Types 1 and 2 count reads and type 0 counts follows; e.g. on type 0, realityNumber 12
        // and needNumber 50 show "关注: 12/50".
        String format_1 = type == 1 || type == 2 ? "阅读: " : "关注: ";
        holder.mAttentionSum.setText(format_1 + task.getRealityNumber() + "/" + task.getNeedNumber());
        holder.mSurplusTime.setText("时间: " + TimeUtil.getTimeStamp2Date(task.getCreateTime() + "", "yyyy/MM月/dd日 HH:mm:ss"));
        // Must run on every bind, not only on creation, because a recycled row still carries the
        // previous record's visibility, enabled state and alpha.
        publishState(task.getIsPublishNow(), holder.mImageSw, holder.mState, holder.mModification, task.getIsAccessUndercarriage());

        // Listeners are replaced on every bind so that the captured position and views always
        // match the record now shown in this row; setOnItemListener must be called before any tap,
        // since the handlers call the listener directly.
        final ViewHolder finalHolder = holder;
        holder.mImageSw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.click(SWIYCH_BTN, position, finalHolder.mImageSw, finalHolder.mState, finalHolder.mModification);
            }
        });
        holder.mModification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                task.getIsPublishNow();
                // Edit and delete taps pass null for the switch and status views; only the switch
                // tap supplies them.
                listener.click(AMEND_BTN, position, null, null, finalHolder.mModification);
            }
        });

        holder.mRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.click(DELETE_BTN, position, null, null, finalHolder.mModification);
            }
        });

        if (type == 1) {
            // Needs setRepealOrStick to have been called before a tap.
            finalHolder.mRepeal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stickOrRepealListener.repealCallBack(position, finalHolder.mRepeal, finalHolder.mImageSw, finalHolder.mState, finalHolder.mStick, finalHolder.rl_Stick);
                }
            });
            finalHolder.rl_Stick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stickOrRepealListener.stickCallBack(position, finalHolder.mStick, finalHolder.iv_ding, task, finalHolder.mGrade);
                }
            });
            // Only an empty string is replaced with "无"; a null remark is concatenated as the text
            // "null".
            String remark = "".equals(task.getRemark()) ? "无" : task.getRemark();
            finalHolder.mRemark.setText("备注:" + remark);
            // Repeal and stick are enabled only when isPublishNow is 1.
            setStickState(task.getIsTop(), finalHolder.mStick, finalHolder.iv_ding, finalHolder.mRepeal, finalHolder.rl_Stick, task.getIsPublishNow() == 1);


            // isTop doubles as the stick grade: 0 means not stuck, and any other value is shown as
            // the badge number, e.g. 3 shows "3" next to the ding icon.
            int grade = task.getIsTop();
            if (grade != 0) {
                finalHolder.mGrade.setVisibility(View.VISIBLE);
                finalHolder.mGrade.setText(grade + "");
                finalHolder.iv_ding.setImageResource(R.mipmap.ding);
                finalHolder.iv_ding.setVisibility(View.VISIBLE);
            } else {
                finalHolder.mGrade.setVisibility(View.GONE);
                finalHolder.mGrade.setText("0");
                finalHolder.iv_ding.setVisibility(View.GONE);
            }
        }

        return convertView;
    }


    /**
     * While unpublished, disables repeal and stick and dims them to half opacity, with the label
     * always "置顶". When published, enables both and takes the label from grade: non-zero gives
     * "置顶中", zero gives "置顶". In both branches the ding icon shows only for a non-zero grade.
     */
    private void setStickState(int grade, TextView mStick, ImageView iv_ding, TextView mRepeal, RelativeLayout rl_Stick, boolean b) {
        if (!b) {//未上架
            mRepeal.setEnabled(false);//撤销按钮
            mRepeal.setAlpha(0.5f);
            if (grade == 0) {
                iv_ding.setVisibility(View.GONE);
            } else {
                iv_ding.setVisibility(View.VISIBLE);
            }
            mStick.setText("置顶");
            rl_Stick.setEnabled(false); //置顶按钮
            rl_Stick.setAlpha(0.5f);
        } else { //已上架
            mRepeal.setEnabled(true);//撤销按钮
            mRepeal.setAlpha(1.0f);
            rl_Stick.setEnabled(true); //置顶按钮
            rl_Stick.setAlpha(1.0f);

            if (grade == 0) {
                iv_ding.setVisibility(View.GONE);
                mStick.setText("置顶");
            } else {
                iv_ding.setVisibility(View.VISIBLE);
                mStick.setText("置顶中");
            }
        }
    }

    /**
     * State 2 and state 0 hide the switch and show a coloured status text; editing is disabled
     * only in state 2. State 1 shows the on switch when isAccessUndercarriage is 1, or a status
     * text when it is 0. A state outside 0 to 2 leaves the recycled row as it was.
     */
    private void publishState(int state, ImageView mImageSw, TextView mState, TextView mModification, int isAccessUndercarriage) {
        switch (state) {
            case 2: //待完成
                mImageSw.setVisibility(View.GONE);
                mState.setVisibility(View.VISIBLE);
                mState.setText("待完成");
                mState.setTextColor(context.getResources().getColor(R.color.colorWithdrawDetailTime));
                mModification.setEnabled(false);
                mModification.setAlpha(0.5f);
                break;
            case 1: //待上架
                // For any isAccessUndercarriage other than 0 or 1, the switch and status
                // visibility keep whatever the recycled row last had.
                if (isAccessUndercarriage == 1) {
                    mImageSw.setVisibility(View.VISIBLE);
                    mImageSw.setImageResource(R.mipmap.on);
                    mState.setVisibility(View.GONE);
                } else if (isAccessUndercarriage == 0) {
                    mImageSw.setVisibility(View.GONE);
                    mState.setVisibility(View.VISIBLE);
                    mState.setText("上架中");
                    mState.setTextColor(context.getResources().getColor(R.color.colorBtnNo));
                }
                mModification.setEnabled(true);
                mModification.setAlpha(1.0f);
                break;
            case 0: //已完成
                mImageSw.setVisibility(View.GONE);
                mState.setVisibility(View.VISIBLE);
                mState.setText("已完成");
                mState.setTextColor(context.getResources().getColor(R.color.colorReleaseRecordState));
                mModification.setEnabled(true);
                mModification.setAlpha(1.0f);
                break;
        }
    }


    /**
     * Caches one row's views and is stored as the row's tag; the last six fields are filled only
     * for type 1.
     */
    static class ViewHolder {

        TextView mState;
        ImageView mImage;
        TextView mTitle;
        TextView mUnitPrice;
        TextView mAttentionSum;
        TextView mSurplusTime;
        ImageView mImageSw;
        View mRemove;
        TextView mModification;
        TextView mRepeal;
        TextView mStick;
        ImageView iv_ding;
        TextView mGrade;
        RelativeLayout rl_Stick;
        TextView mRemark;
    }

    /**
     * button is SWIYCH_BTN, AMEND_BTN or DELETE_BTN; btn and mState are non-null only for
     * SWIYCH_BTN.
     */
    public interface SetOnListener {
        void click(int button, int position, ImageView btn, TextView mState, TextView mModification);
    }

    /**
     * Article-only callbacks: repeal gets the views it may need to reset, and stick also gets the
     * record, so the caller can read isTop.
     */
    public interface StickOrRepeal {
        void repealCallBack(int postion, TextView mRepeal, ImageView mImageSw, TextView mState, TextView mStick, RelativeLayout mReStick);

        void stickCallBack(int postion, TextView mStick, ImageView minImageView, ReleaseRecordInfo task, TextView mGrade);
    }
}
