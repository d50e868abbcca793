/*
 * Lists saved logins that can be switched between. Each holder gets the login listener and the
 * shared Glide RequestManager when it is created, and its login entry at each bind. The listener
 * reports the position that was chosen.
 */
package com.lansara.weitaomi.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.AppLoginInfo;
import com.lansara.weitaomi.ui.adapter.viewHolder.BaseViewHolder;
import com.lansara.weitaomi.ui.adapter.viewHolder.SwitcherLoginViewHolder;

import java.util.List;

public class SwitcherLoginAdapter extends RecyclerView.Adapter<BaseViewHolder<AppLoginInfo>>{

    private List<AppLoginInfo> infos;
    /**
     * One request manager, supplied by the caller and shared by every holder this adapter creates.
     */
    private RequestManager manager;
    private SwitcherLoginListener loginListener;

    public SwitcherLoginAdapter(RequestManager manager,List<AppLoginInfo> infos){
        this.infos = infos;
        this.manager = manager;
    }

    @NonNull
    @Override
    public BaseViewHolder<AppLoginInfo> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The listener is read here, once per holder, so setSwitcherLoginListener must be called
        // before the list first lays out; later calls do not reach existing holders.
        return new SwitcherLoginViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_switcher_login_item,parent,false),loginListener,manager);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<AppLoginInfo> holder, int position) {
        holder.setLayout(infos.get(position));
    }

    @Override
    public int getItemCount() {
        return infos.size();
    }

    public void setSwitcherLoginListener(SwitcherLoginListener loginListener){
        this.loginListener = loginListener;
    }

    public interface SwitcherLoginListener{
        void onSwitcherLogin(int position);
    }
}
