/*
 * Binds reply notifications into a ListView-style BaseAdapter. getView inflates item_revert once
 * per recycled view, caches the child views in a ViewHolder tag, and fills the sender name,
 * avatar, styled comment, address and time, article label, floor label and honor badges from one
 * ZanMessageInfo. Clicks on the original-text area and on the comment text are forwarded by
 * position to the RevertCallBack, which must be set through setItemRevertListener before the first
 * click. The adapter keeps the list reference it receives and reads it on each call.
 */
package com.lansara.weitaomi.ui.message.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.ZanMessageInfo;
import com.lansara.weitaomi.ui.center.activity.model.actionUtil.HandleActionUtil;
import com.lansara.weitaomi.ui.center.activity.view.HonorView;
import com.lansara.weitaomi.utils.TimeUtils;
import com.thinkcool.circletextimageview.CircleTextImageView;

import java.util.List;

//评论列表点击查看原文
public class  RevertAdapter extends  BaseAdapter{
	private List<ZanMessageInfo> items;
	private Context context;
	private RevertCallBack listener;

	public RevertAdapter(Context context, List<ZanMessageInfo> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids are not stable when the list changes.
		return position;
	}

	public void setItemRevertListener(RevertCallBack listener){
		this.listener = listener;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A null convertView means a fresh row: the views are looked up once and stored as its
		// tag, and recycled rows reuse them through getTag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_revert,null, false);
			viewHolder = new ViewHolder();
			viewHolder.title_zan_tv = (TextView) convertView.findViewById(R.id.title_zan_tv);
			viewHolder.time_zan_tv = (TextView) convertView.findViewById(R.id.time_zan_tv);
			viewHolder.content_zan = (TextView) convertView.findViewById(R.id.content_zan);
			viewHolder.header_zan_image = (CircleTextImageView) convertView.findViewById(R.id.header_zan_image);
			viewHolder.originalText=(RelativeLayout)convertView.findViewById(R.id.originalText);
			viewHolder.mArticle= (TextView) convertView.findViewById(R.id.article);
			viewHolder.mLevels = (TextView) convertView.findViewById(R.id.mLevels);
			viewHolder.mHonorView = (HonorView) convertView.findViewById(R.id.mHonorView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ZanMessageInfo replyMsgInfo = items.get(position);
		setTitle(viewHolder.title_zan_tv, replyMsgInfo);
		ZanMessageInfo.MemberNewsInfoDto dto = replyMsgInfo.getMemberNewsInfoDto();
		// A missing MemberNewsInfoDto loads a null source, so the head_portrait placeholder and
		// error image are shown instead of an avatar.
		Glide.with(context)
				.load(dto != null ? dto.getImageUrl() : null)
				.placeholder(R.mipmap.head_portrait)
				.error(R.mipmap.head_portrait)
				// 缓存修改过的图片
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				// 设置加载动画
				.animate(R.anim.item_alpha_in)
				// 中心点缩放
				.centerCrop()
				.into(viewHolder.header_zan_image);
		// The prefix before the comment is exactly six characters ending in an opening quote,
		// which is why the spans split at 6. For a two-character comment the text has 9
		// characters, with spans [0,6) dark grey, [6,8) orange and underlined, and [8,9) dark grey
		// for the closing quote.
		String com = "回复了我：“" + replyMsgInfo.getComment() + "”";
		SpannableString style = new SpannableString(com);
		style.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		style.setSpan(new ForegroundColorSpan(Color.parseColor("#ffb81f")), 6, replyMsgInfo.getComment().length() + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		style.setSpan(new UnderlineSpan(), 6, replyMsgInfo.getComment().length() + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		style.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), replyMsgInfo.getComment().length() + 6, replyMsgInfo.getComment().length() + 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		viewHolder.content_zan.setText(style);
		// Joins the member address (empty without a dto) and the news time, with createTime scaled
		// by 1000 before formatting.
		viewHolder.time_zan_tv.setText((dto != null ? dto.getMemberAddress() : "")
				+ " "
				+ TimeUtils.showNewsTime(replyMsgInfo.getCreateTime() * 1000L));
		String newsTitle=replyMsgInfo.getNewsTitle();
		// An empty news title shows a fixed prompt. Otherwise the label is a video or
		// original-text prefix chosen by HandleActionUtil.isVideo on the group id, followed by a
		// full-width colon and the title.
		viewHolder.mArticle.setText(newsTitle.equals("")?"点击查看原文": (HandleActionUtil.isVideo(replyMsgInfo.getGroupId()) ? "视频" : "原文")+"："+replyMsgInfo.getNewsTitle());
		setLevel(replyMsgInfo, viewHolder.mLevels);
		viewHolder.originalText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Each listener captures the position of the current binding, so a recycled row
				// reports its latest position.
				listener.revertListener(position);
			}
		});
		viewHolder.content_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.revertPlayer(position);
            }
        });
		// Honor badges come from the dto when present; a null list is passed otherwise.
		viewHolder.mHonorView.showHonor(dto != null ? replyMsgInfo.getMemberNewsInfoDto().getMemberTitleInfos() : null);
		return convertView;
	}

	private void setTitle(TextView title, ZanMessageInfo replyMsgInfo) {
		ZanMessageInfo.MemberNewsInfoDto dto = replyMsgInfo.getMemberNewsInfoDto();
		// The name comes from the dto when present and from the reply itself otherwise.
		title.setText(dto == null ? replyMsgInfo.getMemberName() : dto.getMemberName());
		// The colour is only set when a dto exists.
		if (dto == null) return;
		// Member ids 88 and 66 get the colorBtnNo resource colour; every other id gets a fixed
		// blue.
		if (replyMsgInfo.getMemberNewsInfoDto().getMemberId() == 88L || replyMsgInfo.getMemberNewsInfoDto().getMemberId() == 66L) {
			title.setTextColor(context.getResources().getColor(R.color.colorBtnNo));
		} else {
			title.setTextColor(Color.parseColor("#5485ce"));
		}
	}

	private void setLevel(ZanMessageInfo item, TextView mLevels) {
		// A zero rankFirst hides the label. Otherwise the floor number is shown, with the second
		// rank appended when it is nonzero: 3 and 2 give "3楼2#", while 3 and 0 give "3楼".
		if (item.getRankFirst() != 0) {
			mLevels.setVisibility(View.VISIBLE);
			if (item.getRankSecond() != 0) {
				mLevels.setText(item.getRankFirst() + "楼" + item.getRankSecond() + "#");
			} else {
				mLevels.setText(item.getRankFirst() + "楼");
			}
		} else {
			mLevels.setVisibility(View.GONE);
		}
	}

	class ViewHolder {
		TextView title_zan_tv;
		TextView time_zan_tv;
		TextView content_zan;
		CircleTextImageView header_zan_image;
		RelativeLayout originalText;
		TextView mArticle, mLevels;
		HonorView mHonorView;
	}

	/**
	 * revertListener fires from the original-text area and revertPlayer fires from the comment
	 * text, each receiving the bound row position.
	 */
	public interface RevertCallBack {
		void revertListener(int position);
        void revertPlayer(int position);
	}
}
