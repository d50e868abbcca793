package com.lansara.weitaomi.ui.center.activity.view.HDXRecycler;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Wraps a list adapter and adds one footer row after its rows, so positions stay those of the
 * inner adapter. The footer shows "loading", "no more" or "failed, tap to retry".
 * <ul>
 * <li>When the footer is shown in the loading state, the inner list is not empty and no load is
 * running, onLoadMore is called (posted, once until finishLoading).</li>
 * <li>A tap on the footer in the error state calls onRetry.</li>
 * <li>able()/disable() add or drop the footer; showLoadMore/showLoadComplete/showLoadError set its
 * state. Each of these redraws the whole list (callers rely on that after changing the data).</li>
 * </ul>
 * Notifications of the inner adapter are passed on; notify* called on this adapter work as usual.
 */
public class AutoLoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnLoadListener {
        void onRetry();

        void onLoadMore();
    }

    private static final int TYPE_FOOTER = -0x4c4f4144;
    private static final int STATE_LOADING = 0, STATE_COMPLETE = 1, STATE_ERROR = 2;

    private final Context mContext;
    private final RecyclerView.Adapter mInner;
    private OnLoadListener mListener;
    private boolean mEnabled = true;
    private boolean mLoading;
    private int mState = STATE_LOADING;

    public AutoLoadMoreAdapter(Context context, RecyclerView.Adapter adapter) {
        mContext = context;
        mInner = adapter;
        setHasStableIds(adapter.hasStableIds());
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyItemMoved(fromPosition, toPosition);
            }
        });
    }

    public void setOnLoadListener(OnLoadListener listener) {
        mListener = listener;
    }

    /** The load asked for has ended; the footer may ask again when it is shown next. */
    public void finishLoading() {
        mLoading = false;
    }

    public void able() {
        mEnabled = true;
        notifyDataSetChanged();
    }

    public void disable() {
        mEnabled = false;
        notifyDataSetChanged();
    }

    public void showLoadMore() {
        mState = STATE_LOADING;
        notifyDataSetChanged();
    }

    public void showLoadComplete() {
        mState = STATE_COMPLETE;
        notifyDataSetChanged();
    }

    public void showLoadError() {
        mState = STATE_ERROR;
        mLoading = false;
        notifyDataSetChanged();
    }

    private boolean isFooter(int position) {
        return mEnabled && position == mInner.getItemCount();
    }

    @Override
    public int getItemCount() {
        return mInner.getItemCount() + (mEnabled ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return isFooter(position) ? TYPE_FOOTER : mInner.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return isFooter(position) ? RecyclerView.NO_ID : mInner.getItemId(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType != TYPE_FOOTER) return mInner.onCreateViewHolder(parent, viewType);
        TextView footer = new TextView(mContext);
        int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        footer.setPadding(pad, pad, pad, pad);
        footer.setGravity(Gravity.CENTER);
        footer.setTextColor(Color.GRAY);
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mState == STATE_ERROR) {
                    mState = STATE_LOADING;
                    mLoading = true;
                    ((TextView) v).setText("正在加载...");
                    if (mListener != null) mListener.onRetry();
                }
            }
        });
        return new FooterHolder(footer);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterHolder) bindFooter(((FooterHolder) holder).text);
        else mInner.onBindViewHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (holder instanceof FooterHolder) bindFooter(((FooterHolder) holder).text);
        else mInner.onBindViewHolder(holder, position, payloads);
    }

    private void bindFooter(TextView footer) {
        switch (mState) {
            case STATE_COMPLETE:
                footer.setText("没有更多了");
                break;
            case STATE_ERROR:
                footer.setText("加载失败，点击重试");
                break;
            default:
                boolean hasRows = mInner.getItemCount() > 0;
                footer.setText(hasRows ? "正在加载..." : "");
                if (hasRows && !mLoading && mListener != null) {
                    mLoading = true;
                    // Posted: the listener may change the list, which is not allowed during layout.
                    footer.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mListener != null) mListener.onLoadMore();
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FooterHolder)) mInner.onViewRecycled(holder);
    }

    @Override
    public boolean onFailedToRecycleView(@NonNull RecyclerView.ViewHolder holder) {
        return holder instanceof FooterHolder ? super.onFailedToRecycleView(holder) : mInner.onFailedToRecycleView(holder);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FooterHolder)) mInner.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FooterHolder)) mInner.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        mInner.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        mInner.onDetachedFromRecyclerView(recyclerView);
    }

    /** Keeps its TextView: a SwipeMenuRecyclerView wraps every item view, footer included, in a SwipeMenuLayout. */
    private static class FooterHolder extends RecyclerView.ViewHolder {
        final TextView text;

        FooterHolder(TextView itemView) {
            super(itemView);
            text = itemView;
        }
    }
}
