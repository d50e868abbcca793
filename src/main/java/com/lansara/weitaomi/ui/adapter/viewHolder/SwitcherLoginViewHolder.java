/*
 * Shows one stored login account in the account-switcher list: an avatar loaded through the
 * RequestManager the adapter passes in, the member name, and a selection label. A row counts as
 * selected when its member name equals UserModel.NEW_MEMBERNAME, so rows pick up a change to that
 * value only when they are rebound. A click anywhere on the row reports the current adapter
 * position to the adapter's listener, which performs the switch itself.
 */
package com.lansara.weitaomi.ui.adapter.viewHolder;

import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.bean.AppLoginInfo;
import com.lansara.weitaomi.ui.adapter.SwitcherLoginAdapter;
import com.thinkcool.circletextimageview.CircleTextImageView;

public class SwitcherLoginViewHolder extends BaseViewHolder<AppLoginInfo> implements View.OnClickListener {
    private RequestManager manager;
    private SwitcherLoginAdapter.SwitcherLoginListener loginListener;
    private CircleTextImageView image;
    private TextView name;
    private TextView selector;

    public SwitcherLoginViewHolder(View itemView,SwitcherLoginAdapter.SwitcherLoginListener loginListener,RequestManager manager) {
        super(itemView);
        this.loginListener = loginListener;
        this.manager = manager;

        initView();
        setListener();
    }

    private void setListener() {
        itemView.setOnClickListener(this);
    }

    private void initView() {
        image = (CircleTextImageView) itemView.findViewById(R.id.image);
        name = (TextView) itemView.findViewById(R.id.name);
        selector = (TextView) itemView.findViewById(R.id.selector);
    }

    @Override
    public void setLayout(AppLoginInfo info) {
        // The same default header shape serves as placeholder and error image, so a slow or failed
        // avatar still shows a circle. RESULT caches the cropped bitmap on disk instead of the
        // source.
        manager.load(info.imageUrl)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .placeholder(R.drawable.mi_rice_default_header_shape)
                .error(R.drawable.mi_rice_default_header_shape)
                .animate(R.anim.glide_ani)
                .centerCrop()
                .into(image);
        name.setText(info.memberName);

        // A single flag drives both the view's selected state, which selector drawables can react
        // to, and the label text, so the two never disagree.
        boolean isSelect = UserModel.NEW_MEMBERNAME.equals(info.memberName);
        selector.setSelected(isSelect);
        selector.setText(isSelect?"选中":"未选中");
    }

    @Override
    public void onClick(View view) {
        if (loginListener != null) {
            // getAdapterPosition is read at click time, not bind time, so the reported index
            // reflects any moves or removals since binding.
            loginListener.onSwitcherLogin(getAdapterPosition());
        }
    }
}
