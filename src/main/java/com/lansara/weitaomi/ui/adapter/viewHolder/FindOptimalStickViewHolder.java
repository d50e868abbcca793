/*
 * Binds one entry of a ranking list showing a member's excellentCount. The row shows a one-based
 * rank, the name with a sex icon at its end, the count, the amount and the avatar. The three top
 * ranks get their own background badge, and the rest hide it.
 */
package com.lansara.weitaomi.ui.adapter.viewHolder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.FindRedListInfo;
import com.thinkcool.circletextimageview.CircleTextImageView;

public class FindOptimalStickViewHolder extends BaseViewHolder<FindRedListInfo> {

    private ImageView sex;
    private TextView rank;
    private ImageView bg;
    private CircleTextImageView civImage;
    private TextView name;
    private View optimalStickYellow;
    private TextView optimalStickText;
    private TextView getMi;

    public FindOptimalStickViewHolder(View itemView) {
        super(itemView);
        rank = (TextView) itemView.findViewById(R.id.rank);
        bg = (ImageView) itemView.findViewById(R.id.bg);
        civImage = (CircleTextImageView) itemView.findViewById(R.id.civ_image);
        name = (TextView) itemView.findViewById(R.id.name);
        optimalStickYellow = itemView.findViewById(R.id.optimal_stick_yellow);
        optimalStickText = (TextView) itemView.findViewById(R.id.optimal_stick_text);
        getMi = (TextView) itemView.findViewById(R.id.getMi);
        sex = (ImageView) itemView.findViewById(R.id.sex);
    }

    @Override
    public void setLayout(FindRedListInfo bean) {
        FindRedListInfo itemData = bean;
        // Ranks start at 0 in the data and are shown one higher, so rank 2 displays "3.".
        rank.setText((itemData.rank + 1) + ".");
        name.setText(itemData.memberInformation.memberName);
        // excellentCount is shown after an "X" even when it is 0.
        optimalStickText.setText("X" + itemData.excellentCount);
        getMi.setText("价值" + itemData.amount + "米");
        // With no avatar URL the load is skipped and the default header is shown instead.
        if (!TextUtils.isEmpty(itemData.memberInformation.imageUrl)) {
            Glide.with(itemView.getContext()).load(itemData.memberInformation.imageUrl).asBitmap()
                    .placeholder(R.drawable.mi_rice_default_header_shape)
                    .error(R.drawable.mi_rice_default_header_shape)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .animate(R.anim.glide_ani)
                    .into(civImage);
        } else {
            // Any load still pending for this recycled view is cancelled before the default header
            // is set.
            Glide.clear(civImage);
            civImage.setImageResource(R.drawable.mi_rice_default_header_shape);
        }
        // Sex 1 gives the male icon, 0 no icon, and any other value the female icon.
        name.setCompoundDrawablesWithIntrinsicBounds(0, 0, itemData.memberInformation.sex == 1 ?
                R.mipmap.sicon_choolboy : itemData.memberInformation.sex == 0 ? 0 : R.mipmap.icon_ricemass_girlstudent, 0);
        // Ranks 0 to 2 each set a badge; for other ranks the background is cleared and hidden so a
        // recycled row loses any earlier badge.
        switch (itemData.rank) {
            case 0:
                bg.setVisibility(View.VISIBLE);
                bg.setBackgroundResource(R.mipmap.bg_first);
                break;
            case 1:
                bg.setVisibility(View.VISIBLE);
                bg.setBackgroundResource(R.mipmap.bg_land);
                break;
            case 2:
                bg.setVisibility(View.VISIBLE);
                bg.setBackgroundResource(R.mipmap.bg_hhird);
                break;
            default:
                bg.setBackgroundResource(0);
                bg.setVisibility(View.GONE);
                break;
        }
    }

}
