/*
 * Shows a full-width popup with a three-column grid of five stamp categories and remembers which
 * single one is selected. Selection lives in each item's isSelected flag, with lastPosition
 * holding the index of the selected item. A tap on a different item moves both the flag and
 * lastPosition, redraws the two cells, closes the popup and then tells the registered listener. A
 * tap on the item already selected only closes the popup. The list is built after the adapter is
 * attached, so it must be filled before the grid is first laid out.
 */
package com.lansara.weitaomi.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.ui.adapter.viewHolder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MStampsSlideView extends PopupWindow{
    private Context mContext;
    private RecyclerView recyclerView;
    public List<MStampsSlideInfo> slideInfos;
    private MStampsSlideAdapter adapter;

    /**
     * Index of the selected item. It starts at 0 to match the first entry, which initStampsData
     * creates with isSelected true.
     */
    private int lastPosition = 0;

    private MStampsSlideListener listener;

    public MStampsSlideView(Context context){
        super(context);
        this.mContext = context;
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // A transparent drawable is passed so the popup has a background without drawing any fill
        // behind the grid.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initView();
        initStampsData();
    }

    /**
     * Appends five fixed entries, so a second call would add duplicates. Exactly one entry, index
     * 0 with typeId -1, starts selected, which keeps the single-selection invariant that the click
     * handler relies on.
     */
    private void initStampsData() {
        if(slideInfos == null){
            slideInfos = new ArrayList<>();
        }
        MStampsSlideInfo slideInfo1 = new MStampsSlideInfo("我的米券",true,-1);
        MStampsSlideInfo slideInfo2 = new MStampsSlideInfo("优帖券",false,5);
        MStampsSlideInfo slideInfo3 = new MStampsSlideInfo("优帖推荐券",false,6);
        MStampsSlideInfo slideInfo4 = new MStampsSlideInfo("神评券",false,3);
        MStampsSlideInfo slideInfo5 = new MStampsSlideInfo("神评推荐券",false,4);
        slideInfos.add(slideInfo1);
        slideInfos.add(slideInfo2);
        slideInfos.add(slideInfo3);
        slideInfos.add(slideInfo4);
        slideInfos.add(slideInfo5);
    }

    private void initView(){
        // Inflated with a null root, so any layout params in the XML root are dropped and the
        // popup's own width and height settings apply.
        recyclerView = (RecyclerView) LayoutInflater.from(mContext).inflate(R.layout.layout_mstamps_slide,null);
        // With three columns the five entries fill a row of three and a row of two.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext,3));
        adapter = new MStampsSlideAdapter();
        recyclerView.setAdapter(adapter);
        setContentView(recyclerView);
    }

    class MStampsSlideAdapter extends RecyclerView.Adapter<BaseViewHolder<MStampsSlideInfo>>{

        @NonNull
        @Override
        public BaseViewHolder<MStampsSlideInfo> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MStampsSlideViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_mstamps_slide_inner_item,parent,false));
        }

        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder<MStampsSlideInfo> holder, int position) {
            holder.setLayout(slideInfos.get(position));
        }

        @Override
        public int getItemCount() {
            return slideInfos.size();
        }
    }

    class MStampsSlideViewHolder extends BaseViewHolder<MStampsSlideInfo> {
        private TextView tv;
        public MStampsSlideViewHolder(final View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.tv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both indices are read before lastPosition is overwritten. For example, with
                    // item 0 selected and item 3 tapped, item 3 becomes selected, item 0 is
                    // cleared, both cells are rebound, and lastPosition becomes 3.
                    if(lastPosition != getAdapterPosition()) {
                        slideInfos.get(getAdapterPosition()).isSelected = true;
                        slideInfos.get(lastPosition).isSelected = false;
                        adapter.notifyItemChanged(getAdapterPosition());
                        adapter.notifyItemChanged(lastPosition);
                        lastPosition = getAdapterPosition();
                        // The popup closes before the listener runs. getAdapterPosition still
                        // returns the tapped index, because notifyItemChanged does not move items.
                        dismiss();
                        if(listener!= null){
                            listener.onMStampsSlideListener(itemView,slideInfos.get(getAdapterPosition()));
                        }
                    }else{
                        dismiss();
                    }
                }
            });
        }

        @Override
        public void setLayout(MStampsSlideInfo bean) {
            tv.setText(bean.title);
            tv.setSelected(bean.isSelected);
            // The selected cell is both marked selected and disabled, so its appearance can differ
            // through the state lists in the item layout.
            tv.setEnabled(!bean.isSelected);
        }
    }

    public void setOnMStampsSlideListener(MStampsSlideListener listener){
        this.listener = listener;
    }

    public interface MStampsSlideListener{
        void onMStampsSlideListener(View v, MStampsSlideInfo slideInfo);
    }

    public class MStampsSlideInfo{
        public String title;
        public int typeId;
        public boolean isSelected;

        public MStampsSlideInfo(String title, boolean isSelected, int typeId){
            this.title = title;
            this.isSelected = isSelected;
            this.typeId = typeId;
        }
    }

    public int getCurrentPosition(){
        return lastPosition;
    }

    /**
     * Throws if slideInfos has been emptied through the public field, because lastPosition is not
     * checked against the list size.
     */
    public String getCurrentTitle(){
        return slideInfos.get(lastPosition).title;
    }
}
