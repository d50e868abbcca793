/*
 * Binds one row for an MStampsInfo item: the adapter's viewType picks the state, and the item's
 * typeId picks wording and colors. In state 0 the action button reads "立即兑换", its outline and text
 * are colored by typeId, and the row shows an expiry time. State 1 means exchanged and any other
 * value means expired; both give a grey outline, a disabled button and a fixed label. setText then
 * fills the description and look-over label from typeId. Clicks on the look-over button always go
 * to the listener, while the exchange button forwards only in state 0.
 */
package com.lansara.weitaomi.ui.adapter.viewHolder.center;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.MStampsData;
import com.lansara.weitaomi.ui.adapter.MStampsAdapter;
import com.lansara.weitaomi.ui.adapter.viewHolder.BaseViewHolder;
import com.lansara.weitaomi.ui.center.activity.model.timeTool.TimeUtil;
import com.lansara.weitaomi.ui.widget.MStampsRightView;
import com.lansara.weitaomi.utils.DisplayUtils;

public class MStampsViewHolder extends BaseViewHolder<MStampsData.MStampsInfo> implements View.OnClickListener {

    /**
     * viewType
     */
    private int type;

    /**
     * 右侧视图
     */
    private MStampsRightView rightView;

    /**
     * 券名
     */
    private TextView title;

    /**
     * 有效期
     */
    private TextView time;

    /**
     * 查看
     */
    private TextView lookOver;

    /**
     * 兑换状态
     */
    private TextView exchangeState;

    private MStampsAdapter.MStampsListener listener;

    public MStampsViewHolder(View itemView) {
        super(itemView);
        initView();
        setListeners();
    }

    /**
     * type and listener are assigned after the chained constructor attaches the click handlers;
     * this works because onClick reads both fields only when a click happens.
     */
    public MStampsViewHolder(View itemView, int viewType, MStampsAdapter.MStampsListener listener) {
        this(itemView);
        this.type = viewType;
        this.listener = listener;
    }

    private void setListeners() {
        lookOver.setOnClickListener(this);
        exchangeState.setOnClickListener(this);
    }

    private void initView() {
        rightView = (MStampsRightView) itemView.findViewById(R.id.rightView);
        title = (TextView) itemView.findViewById(R.id.title);
        time = (TextView) itemView.findViewById(R.id.time);
        lookOver = (TextView) itemView.findViewById(R.id.lookOver);
        exchangeState = (TextView) itemView.findViewById(R.id.exchangeState);
    }

    @Override
    public void setLayout(MStampsData.MStampsInfo data) {
        rightView.show(type, data.typeId, data.coinCount);
        Log.e("type", type + "");
        // mutate() keeps the stroke changes below from reaching other buttons that share the same
        // background resource.
        GradientDrawable drawable = (GradientDrawable) exchangeState.getBackground().mutate();
        switch (type) {
            case 0: {
                exchangeState.setText("立即兑换");   //兑换状态
                setExchangeTextColor(data.typeId, drawable);
                // expiryDate is scaled by 24*60*60 and added to updateTime, so each unit adds
                // 86400; e.g. expiryDate 7 adds 604800.
                time.setText(TimeUtil.getFormatedDateTime(data.updateTime + data.expiryDate * 24 * 60 * 60) + "过期");
                break;
            }
            case 1: {
                drawable.setStroke(DisplayUtils.dp2px(itemView.getContext(), 0.5f), Color.parseColor("#d0d0d0"));
                exchangeState.setText("已兑换");
                // The disabled button stops taking clicks; onClick also checks type == 0 before
                // reporting an exchange.
                exchangeState.setEnabled(false);
                time.setText(TimeUtil.getFormatedDateTime(data.exchangeTime) + "兑换");
                break;
            }
            default: {
                drawable.setStroke(DisplayUtils.dp2px(itemView.getContext(), 0.5f), Color.parseColor("#d0d0d0"));
                exchangeState.setText("已过期");
                exchangeState.setEnabled(false);
                time.setText(TimeUtil.getFormatedDateTime(data.updateTime + data.expiryDate * 24 * 60 * 60) + "过期");
            }
        }
        setText(data.typeId);
    }

    /**
     * 设置文本
     *
     * @param id 类型
     */
    private void setText(int id) {
        // Types 3, 4 and 5 each have their own description and label; any other id gets the
        // default text with "查看帖子".
        switch (id) {
            case 3: {
                title.setText("文章或帖子的评论经“内容审核组”鉴定为“神评”，神评越精彩则券价值越大。");
                lookOver.setText("查看神评");
                break;

            }
            case 4: {
                title.setText("为评论点赞（推荐赞）后，该评论最终被“内容审核组”鉴定为“神评”。该券价值取决于相关神评价值。");
                lookOver.setText("查看神评");
                break;
            }
            case 5: {
                title.setText("帖子经“内容审核组”鉴定为“优帖”，优帖内容越精彩则券价值越大。");
                lookOver.setText("查看帖子");
                break;
            }
            default: {
                title.setText("为帖子点赞（推荐赞）后，该帖最终被“内容审核组”鉴定为“优帖”。该券价值取决于相关优帖价值。");
                lookOver.setText("查看帖子");
                break;
            }
        }
    }

    /**
     * 设置立即兑换按钮的边框和文字颜色
     */
    private void setExchangeTextColor(int id, GradientDrawable drawable) {
        Log.e("setExchangeTextColor", type + "");
        // Each typeId gets one color, used for both the 0.5 dp stroke (converted to pixels) and
        // the text; ids other than 3, 4 and 5 get the default color.
        switch (id) {
            case 3: {  //神评
                drawable.setStroke(DisplayUtils.dp2px(itemView.getContext(), 0.5f), Color.parseColor("#ff87a6"));
                exchangeState.setTextColor(Color.parseColor("#ff87a6"));
                break;
            }
            case 4: {  //推荐赞
                drawable.setStroke(DisplayUtils.dp2px(itemView.getContext(), 0.5f), Color.parseColor("#a890e4"));
                exchangeState.setTextColor(Color.parseColor("#a890e4"));
                break;
            }
            case 5: { //优帖
                drawable.setStroke(DisplayUtils.dp2px(itemView.getContext(), 0.5f), Color.parseColor("#76c772"));
                exchangeState.setTextColor(Color.parseColor("#76c772"));
                break;
            }
            default: {  //推荐赞
                drawable.setStroke(DisplayUtils.dp2px(itemView.getContext(), 0.5f), Color.parseColor("#f3c35c"));
                exchangeState.setTextColor(Color.parseColor("#f3c35c"));
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lookOver: {
                //查看
                if (listener != null) listener.onLookOver(v, getAdapterPosition());
                break;
            }
            case R.id.exchangeState: {
                //兑换
                if (type == 0 && listener != null) listener.onExchange(v, getAdapterPosition());
                break;
            }
        }
    }
}
