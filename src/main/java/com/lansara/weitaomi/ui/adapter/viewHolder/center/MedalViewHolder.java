/*
 * Binds one medal entry to its row: an icon drawn from the medal's flag and status, a title, a
 * description with a progress or earned note, and a toggle. Each holder finds its views once when
 * constructed, then setLayout refreshes them on every bind. A click on the toggle goes to the
 * adapter's listener with the current adapter position, so the adapter decides what the toggle
 * changes.
 */
package com.lansara.weitaomi.ui.adapter.viewHolder.center;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.MedalInfo;
import com.lansara.weitaomi.ui.adapter.MedalAdapter;
import com.lansara.weitaomi.ui.adapter.viewHolder.BaseViewHolder;
import com.lansara.weitaomi.ui.widget.MedalView;

public class MedalViewHolder extends BaseViewHolder<MedalInfo> {

    private MedalView image;
    private TextView name;
    private TextView explain;
    private ImageView controlHonor;
    private TextView medalStateText;
    private MedalAdapter.MedalListener listener;

    public MedalViewHolder(View itemView) {
        super(itemView);
        initView();
        setListeners();
    }

    /**
     * Listener is assigned after this(itemView) has already registered the click handler; that is
     * fine because the handler reads the field only when a click happens. With the one-argument
     * constructor it stays null and toggle clicks are ignored.
     */
    public MedalViewHolder(View itemView, MedalAdapter.MedalListener listener) {
        this(itemView);
        this.listener = listener;
    }

    private void setListeners() {
        controlHonor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at click time rather than captured at bind time, so
                // the position stays correct after rows move.
                if (null != listener) {
                    listener.onUpdateMedal(controlHonor, getAdapterPosition());
                }
            }
        });
    }

    private void initView() {
        image = (MedalView) itemView.findViewById(R.id.image);
        name = (TextView) itemView.findViewById(R.id.name);
        explain = (TextView) itemView.findViewById(R.id.explain);
        controlHonor = (ImageView) itemView.findViewById(R.id.control_honor);
        medalStateText = (TextView) itemView.findViewById(R.id.medalStateText);
    }

    @Override
    public void setLayout(MedalInfo medalInfo) {
        image.showImage(medalInfo.flag, medalInfo.status);
        name.setText(medalInfo.title);
        // A null status means the medal is not earned: the description gets the disparity text
        // appended, otherwise the "(已获得)" note.
        explain.setText(medalInfo.desc + " "
                + (medalInfo.status == null ? medalInfo.disparity : "(已获得)"));
        // Unearned medals hide the toggle and show the state text instead; earned ones show the
        // toggle, selected only when status is "1".
        if (null == medalInfo.status) {
            controlHonor.setVisibility(View.GONE);
            medalStateText.setVisibility(View.VISIBLE);
        } else {
            controlHonor.setVisibility(View.VISIBLE);
            medalStateText.setVisibility(View.GONE);
            controlHonor.setSelected(medalInfo.status.equals("1"));
        }
    }

}
