/*
 * Shows task types in a single-choice RecyclerView list that shows each task's name. A tap checks
 * the tapped row, unchecks the one remembered in mLastPosition, and refreshes both rows. It then
 * reports the row through ItemClickListener. The checked flags live on the items in mData, so
 * binding redraws whatever the last tap set.
 */
package com.lansara.weitaomi.ui.center.activity.questbook;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.TaskStypeInfo;

import java.util.List;

public class PopViewAdapter extends RecyclerView.Adapter<PopViewAdapter.PopHolder> {
    public List<TaskStypeInfo> mData;
    private  Context mContext;
    /**
     * Index of the row checked by the previous tap; starts at 0.
     */
    private int mLastPosition=0;

    public PopViewAdapter(Context context, List<TaskStypeInfo> data){
        mContext=context;
        mData=data;
    }

    @Override
    public PopHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(mContext).inflate(R.layout.pop_item,parent,false);
        return new PopHolder(view);
    }

    @Override
    public void onBindViewHolder(PopHolder holder, int position) {
        holder.initViewData(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class PopHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView mTextView;
        public PopHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.textView);
            mTextView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Log.e("onClick","LayoutPosition = "+getLayoutPosition()+"; OldPosition = "+getOldPosition());
            // Flags are changed in mData before notifyItemChanged, so the rebind reads the new
            // values.
            mData.get(getLayoutPosition()).setCheck(true);
            mData.get(mLastPosition).setCheck(false);
            notifyItemChanged(getLayoutPosition());
            notifyItemChanged(mLastPosition);
            // Example: tapping row 3 after row 1 checks 3, unchecks 1, refreshes both and stores 3
            // for the next tap.
            mLastPosition=getLayoutPosition();
            // Called on every tap, so setOnItemClickListener must be called before the list can be
            // tapped.
            mListener.onClickListener(mTextView,getLayoutPosition());
        }

        public void initViewData(int position){
            mTextView.setText(mData.get(position).getTaskName());
            if(mData.get(position).isCheck()){
                mTextView.setTextColor(Color.parseColor("#FF982A"));
                // A checked row is disabled, so tapping it again does nothing until another row
                // takes the check.
                mTextView.setEnabled(false);
            }else{
                // Unchecked rows use the app text color and stay clickable.
                mTextView.setTextColor(ContextCompat.getColor(mContext, R.color.colorTaomiText));
                mTextView.setEnabled(true);
            }
        }
    }

    private ItemClickListener mListener;
    public  interface ItemClickListener{
        public void onClickListener(View view,int position);
    }

    public void setOnItemClickListener(ItemClickListener listener){
        mListener=listener;
    }
}
