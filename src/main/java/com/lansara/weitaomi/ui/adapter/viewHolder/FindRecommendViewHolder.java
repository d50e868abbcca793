/*
 * Binds one entry of a recommended-members ranking list showing both excellentCount and
 * amazeCount. Each counter, with its marker view, is shown only when its count is above zero.
 * Besides these, the row shows a one-based rank, the amount, the name with a sex icon at its end
 * and the avatar. The three top ranks get their own background badge and every other rank hides
 * it.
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

public class FindRecommendViewHolder extends BaseViewHolder<FindRedListInfo> {

    private final ImageView sex;
    private TextView rank;
    private ImageView bg;
    private CircleTextImageView civImage;
    private TextView name;
    //精华贴
    private View optimalStickYellow;
    private TextView optimalStickText;
    //评论贴神
    private View evaluationOfGod;
    private TextView evaluationOfGodText;
    private final TextView getMi;

    public FindRecommendViewHolder(View itemView) {
        super(itemView);
        rank = (TextView) itemView.findViewById(R.id.rank);
        bg = (ImageView) itemView.findViewById(R.id.bg);
        civImage = (CircleTextImageView) itemView.findViewById(R.id.civ_image);
        name = (TextView) itemView.findViewById(R.id.name);
        optimalStickYellow = itemView.findViewById(R.id.optimal_stick_yellow);
        evaluationOfGod = itemView.findViewById(R.id.evaluation_of_god);
        evaluationOfGodText = (TextView) itemView.findViewById(R.id.evaluation_of_god_text);
        optimalStickText = (TextView) itemView.findViewById(R.id.optimal_stick_text);
        getMi = (TextView) itemView.findViewById(R.id.getMi);
        sex = (ImageView) itemView.findViewById(R.id.sex);
    }

    @Override
    public void setLayout(FindRedListInfo bean) {
        FindRedListInfo itemData = bean;
        // rank is zero-based and displayed one higher, so rank 0 shows as "1.".
        rank.setText((itemData.rank + 1) + ".");
        getMi.setText("价值" + itemData.amount + "米");
        name.setText(itemData.memberInformation.memberName);
        // The excellentCount text and its marker are hidden together when the count is 0 or below
        // and shown when it is above 0; the text is still set either way.
        optimalStickText.setVisibility(itemData.excellentCount > 0 ? View.VISIBLE : View.GONE);
        optimalStickYellow.setVisibility(itemData.excellentCount > 0 ? View.VISIBLE : View.GONE);
        optimalStickText.setText("X" + itemData.excellentCount);
        // amazeCount follows the same rule: its text and marker are both shown only for a count
        // above 0, so a count of 0 hides both.
        evaluationOfGodText.setVisibility(itemData.amazeCount > 0 ? View.VISIBLE : View.GONE);
        evaluationOfGod.setVisibility(itemData.amazeCount > 0 ? View.VISIBLE : View.GONE);
        evaluationOfGodText.setText("X" + itemData.amazeCount);
        // With no avatar URL any pending load is cleared and the default header is shown.
        if (!TextUtils.isEmpty(itemData.memberInformation.imageUrl)) {
            Glide.with(itemView.getContext()).load(itemData.memberInformation.imageUrl).asBitmap()
                    .placeholder(R.drawable.mi_rice_default_header_shape)
                    .error(R.drawable.mi_rice_default_header_shape)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .animate(R.anim.glide_ani)
                    .into(civImage);
        } else {
            // Clearing stops a load still pending for this recycled view from replacing the
            // default header afterwards.
            Glide.clear(civImage);
            civImage.setImageResource(R.drawable.mi_rice_default_header_shape);
        }
        // Sex 1 adds the male icon after the name, 0 adds none, and any other value adds the
        // female icon.
        name.setCompoundDrawablesWithIntrinsicBounds(0, 0, itemData.memberInformation.sex == 1 ?
                R.mipmap.sicon_choolboy : itemData.memberInformation.sex == 0 ? 0 : R.mipmap.icon_ricemass_girlstudent, 0);
        // Only ranks 0, 1 and 2 get a badge; the default case clears and hides the background so a
        // recycled row does not keep a badge from a top-three entry.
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
