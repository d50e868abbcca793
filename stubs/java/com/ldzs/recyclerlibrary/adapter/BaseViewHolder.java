// Stand-in for ldzs recyclerlibrary's BaseViewHolder (not served): a ViewHolder whose item view clicks go to the
// holder itself when the holder is a View.OnClickListener.
package com.ldzs.recyclerlibrary.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
        if (this instanceof View.OnClickListener) itemView.setOnClickListener((View.OnClickListener) this);
    }
}
