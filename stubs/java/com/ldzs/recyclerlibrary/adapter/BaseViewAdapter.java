// Stand-in for ldzs recyclerlibrary's BaseViewAdapter (not served): a RecyclerView adapter over a list of items,
// held as an ArrayList (the caller's own list when it is one) that a drag can reorder in place (getItems).
package com.ldzs.recyclerlibrary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseViewAdapter<V extends RecyclerView.ViewHolder, E> extends RecyclerView.Adapter<V> {
    protected final Context context;
    private final ArrayList<E> items;

    public BaseViewAdapter(Context context, List<E> items) {
        this.context = context;
        this.items = items instanceof ArrayList ? (ArrayList<E>) items
                : items != null ? new ArrayList<>(items) : new ArrayList<E>();
    }

    public E getItem(int position) {
        return items.get(position);
    }

    public ArrayList<E> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
