/*
 * Binds one person in the global likes list: the member name, a sex icon that is hidden when sex
 * is unknown, and an avatar loaded by Glide.
 */
package com.lansara.weitaomi.ui.adapter.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.GlobalZanOrNoZanInfo;
import com.thinkcool.circletextimageview.CircleTextImageView;

/**
 * 说明：全球点赞的子项
 */
public class GlobalZanViewHolder extends BaseViewHolder<GlobalZanOrNoZanInfo> {
    //头像
    private CircleTextImageView image;
    //姓名
    private TextView name;
    //性别
    private ImageView sex;

    public GlobalZanViewHolder(View itemView) {
        super(itemView);
        initView();
    }

    private void initView() {
        image = (CircleTextImageView) itemView.findViewById(R.id.image);
        name = (TextView) itemView.findViewById(R.id.name);
        sex = (ImageView) itemView.findViewById(R.id.sex);
    }

    @Override
    public void setLayout(GlobalZanOrNoZanInfo data) {
        // 设置姓名
        name.setText(data.memberName);
        // sex 0 hides the icon, 1 shows the male icon, and any other value shows the female icon.
        // Visibility is set in both branches so a recycled row never keeps the previous person's
        // state.
        if (data.sex == 0) {
            //未知
            sex.setVisibility(View.GONE);
        } else {
            //性别已知
            sex.setVisibility(View.VISIBLE);
            sex.setBackgroundResource(data.sex == 1 ? R.mipmap.icon_ricemass_male :
                    R.mipmap.icon_ricemass_girlstudent);
        }
        //加载图片
        Glide.with(itemView.getContext()).load(data.imageUrl).crossFade().centerCrop().into(image);
    }
}
