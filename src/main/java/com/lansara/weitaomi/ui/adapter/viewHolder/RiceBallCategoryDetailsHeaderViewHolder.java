/*
 * Binds the header of the category details list: the group cover, the leader's avatar and name,
 * the group description with a clickable more link, and a subscribe button. setLayout casts the
 * item to TopicGroup and keeps it in data, which the subscribe handler later reads. Tapping
 * attention subscribes at once when concern is 0, otherwise it first asks for confirmation in a
 * dialog; both paths call PostUtils.postAttention and, through the callback, ask the listener to
 * refresh this adapter position. itemView.getContext() is cast both to FragmentActivity and to
 * ReturnIntentListener, so the hosting activity has to be both.
 */
package com.lansara.weitaomi.ui.adapter.viewHolder;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.PostDetailInfo;
import com.lansara.weitaomi.ui.adapter.RiceBallCategoryDetailsAdapter;
import com.lansara.weitaomi.ui.center.activity.model.dialog.ShowNewsDialogFragment;
import com.lansara.weitaomi.ui.center.activity.view.CustomLinkMovementMethod;
import com.lansara.weitaomi.ui.home.CornersTransform;
import com.lansara.weitaomi.ui.mi.fragment.RiceBallDescribeFragment;
import com.lansara.weitaomi.utils.DisplayUtils;
import com.lansara.weitaomi.utils.TextViewUtils;
import com.lansara.weitaomi.utils.glide.GlideUtils;
import com.lansara.weitaomi.utils.post.PostUtils;
import com.thinkcool.circletextimageview.CircleTextImageView;

/*
 * 米圈详情 栏目头部ViewHolder */
public class RiceBallCategoryDetailsHeaderViewHolder extends BaseViewHolder<PostDetailInfo.TopicDetail> implements View.OnClickListener {
    /**
     * Fragment tag used both to look up an existing confirmation dialog and to show a new one.
     */
    public static final String HEADER_DIALOG_TAG = "showNewsDialogFragment";
    private ImageView big_image;
    private TextView group, name, attention;
    private TextView content;
    private CircleTextImageView small_image;
    private RiceBallCategoryDetailsAdapter.RiceBallCategoryDetailsListener listener;
    /**
     * Replaced on each bind; onClick reads its concern flag and passes it to postAttention.
     */
    private PostDetailInfo.TopicGroup data;
    private RequestManager manager;

    public RiceBallCategoryDetailsHeaderViewHolder(View itemView) {
        super(itemView);
        initView();
        setListeners();
    }

    /**
     * The single-argument constructor runs initView and setListeners before listener and manager
     * are assigned here; that order works because neither method uses them, while setLayout needs
     * manager for Glide.
     */
    public RiceBallCategoryDetailsHeaderViewHolder(View itemView, RiceBallCategoryDetailsAdapter.RiceBallCategoryDetailsListener listener, RequestManager manager) {
        this(itemView);
        this.listener = listener;
        this.manager = manager;
    }

    private void setListeners() {
        attention.setOnClickListener(this);
    }

    private void initView() {
        big_image = (ImageView) itemView.findViewById(R.id.big_image);
        group = (TextView) itemView.findViewById(R.id.group);
        content = (TextView) itemView.findViewById(R.id.content);
        small_image = (CircleTextImageView) itemView.findViewById(R.id.small_image);
        name = (TextView) itemView.findViewById(R.id.name);
        attention = (TextView) itemView.findViewById(R.id.attention);
        // The custom movement method lets the ClickableSpan added in setLayout receive taps on the
        // description.
        CustomLinkMovementMethod customLinkMovementMethod = (CustomLinkMovementMethod) CustomLinkMovementMethod.getInstance();
        content.setMovementMethod(customLinkMovementMethod);
    }

    @Override
    public void setLayout(PostDetailInfo.TopicDetail item) {
        // This local shadows the field, and both point to the same group after the next line.
        PostDetailInfo.TopicGroup data = (PostDetailInfo.TopicGroup) item;
        this.data = data;
        // The cover is center-cropped and then rounded with a 6 dp radius converted to pixels for
        // the device's density.
        GlideUtils.smallHeader(manager, data.topicGroupImage)
                .transform(new CenterCrop(itemView.getContext()), new CornersTransform(itemView.getContext(), DisplayUtils.dp2px(itemView.getContext(), 6)))
                .placeholder(R.mipmap.bg_group_empty)
                .error(R.mipmap.bg_group_empty)
                .into(big_image);
        GlideUtils.smallHeader(manager, data.memberInformation.imageUrl)
                .placeholder(R.drawable.mi_rice_default_header_shape)
                .error(R.drawable.mi_rice_default_header_shape)
                .into(small_image);
        group.setText(data.topicGroupName);
        content.setText(data.topicGroupDesc);
        // A final reference is needed so the anonymous callback and span below can read the group.
        final PostDetailInfo.TopicGroup finalData1 = data;
        // When the callback reports showClickSpan, the description is replaced by the given text
        // with a clickable tail; otherwise the full text set just above stays.
        TextViewUtils.handleTextViewText(content, "...更多", 2, 3, new TextViewUtils.TextViewUtilInterface() {
            @Override
            public void onShowText(String text, boolean showClickSpan) {
                if(showClickSpan) {//显示”更多“
                    SpannableString spanableInfo = new SpannableString(text);
                    ClickableSpan myclickSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            // The tap opens a dialog fragment with the full description and the
                            // leader's avatar and name, shown through the host's support fragment
                            // manager.
                            RiceBallDescribeFragment.newInstance(finalData1.topicGroupDesc,
                                    finalData1.memberInformation.imageUrl,
                                    finalData1.memberInformation.memberName)
                                    .show(((FragmentActivity) itemView.getContext()).getSupportFragmentManager(), "RiceBallDescribe");
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            // parseColor reads these eight hex digits as alpha then red, green and
                            // blue, so the link color is drawn partly transparent.
                            ds.setColor(Color.parseColor("#bf58bd53"));
                        }
                    };
                    // The span covers only the last two characters of text; for a text of length
                    // 40 that is the range 38 to 40. SPAN_INCLUSIVE_EXCLUSIVE makes text inserted
                    // at the start of that range join the span.
                    spanableInfo.setSpan(myclickSpan, text.length() - 2, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    content.setText(spanableInfo);
                }
            }
        });
        name.setText(data.memberInformation.memberName + "（团长）");
        // concern 0 means not subscribed: the button reads 订阅 and is selected, so the selected
        // state marks the subscribe action, not an existing subscription.
        attention.setText(data.concern == 0 ? "订阅" : "已订阅");
        attention.setSelected(data.concern == 0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.attention) {
            if (listener != null) {
                // When postAttention invokes this callback, the listener rebinds this holder's
                // adapter position, which updates the button text and state.
                PostUtils.PostCallbackEvent event = new PostUtils.PostCallbackEvent() {
                    @Override
                    public void onPostCallback() {
                        listener.onRefreshItem(getAdapterPosition());
                    }
                };
                if (data.concern != 0) {//已订阅，要确认取消订阅
                    // A dialog already added under HEADER_DIALOG_TAG is left as it is, so repeated
                    // taps don't open a second one. Only a newly created instance is shown.
                    ShowNewsDialogFragment showNewsDialogFragment = (ShowNewsDialogFragment) ((FragmentActivity) itemView.getContext()).getSupportFragmentManager().findFragmentByTag(HEADER_DIALOG_TAG);
                    if (showNewsDialogFragment == null) {
                        showNewsDialogFragment = ShowNewsDialogFragment.newInstance(itemView.getContext().getString(R.string.rice_ball_attention_dialog_tip),
                                itemView.getContext().getString(R.string.exitCancle),
                                itemView.getContext().getString(R.string.ok));
                        showNewsDialogFragment.setShowNewsDialogListener(new ShowNewsDialogFragment.ShowNewsDialogListener() {
                            @Override
                            public void onShowNewsDialogListener() {
                                // Confirming runs the same postAttention call and refresh callback
                                // as subscribing; the group's current concern flag is what
                                // distinguishes the two.
                                PostUtils.postAttention(
                                        itemView.getContext(),
                                        data,
                                        ((ReturnIntentListener) itemView.getContext()).onReturnIntent(), event);//取消订阅
                            }
                        });
                        showNewsDialogFragment.show(((FragmentActivity) itemView.getContext()).getSupportFragmentManager(), HEADER_DIALOG_TAG);
                    }
                } else {//未订阅
                    PostUtils.postAttention(
                            itemView.getContext(),
                            data,
                            ((ReturnIntentListener) itemView.getContext()).onReturnIntent(), event);//订阅
                }
            }
        }
    }

    /**
     * The host activity implements this; its intent is passed to every postAttention call made in
     * this holder.
     */
    public interface ReturnIntentListener {
        Intent onReturnIntent();
    }
}
