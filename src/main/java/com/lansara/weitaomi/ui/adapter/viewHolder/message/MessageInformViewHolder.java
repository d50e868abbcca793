/*
 * Binds a notification-style MessageInfo: a medal row, avatar, name, day label and a title that
 * may contain tappable parts. When the message has decorates and its title contains "%s",
 * StringClickUtil computes positions and builds a span text wired to mEffectiveFieldListener. The
 * CustomLinkMovementMethod set on the title delivers taps on those spans to the listener, which
 * turns the tapped decorate into an intent. Otherwise the title is set as plain text.
 */
package com.lansara.weitaomi.ui.adapter.viewHolder.message;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.MessageInfo;
import com.lansara.weitaomi.social.share.model.QQComponent;
import com.lansara.weitaomi.ui.center.activity.model.actionUtil.SkipWithActionUtils;
import com.lansara.weitaomi.ui.center.activity.model.actionUtil.actionPack.ActionPackFactory;
import com.lansara.weitaomi.ui.center.activity.view.CustomLinkMovementMethod;
import com.lansara.weitaomi.ui.widget.HeaderMedalView;
import com.lansara.weitaomi.utils.StringClickUtil;
import com.lansara.weitaomi.utils.TimeUtils;
import com.lansara.weitaomi.utils.ViewUtils;
import com.thinkcool.circletextimageview.CircleTextImageView;

import java.util.List;

import org.json.JSONException;

public class MessageInformViewHolder extends MessageBaseViewHolder{
    private HeaderMedalView medalView;
    private CircleTextImageView image;
    private TextView name;
    private TextView time;

    private TextView title;
    private MessageInfo info;


    public MessageInformViewHolder(View itemView) {
        super(itemView);
        // initView is overridden, so this call runs super.initView and then looks up this class's
        // own views.
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        medalView = (HeaderMedalView) itemView.findViewById(R.id.headerMedalView);
        image = (CircleTextImageView) itemView.findViewById(R.id.image);
        name = (TextView) itemView.findViewById(R.id.name);
        time = (TextView) itemView.findViewById(R.id.time);
        title = (TextView) itemView.findViewById(R.id.title);

        // Without a movement method the title would not pass taps to its clickable spans.
        CustomLinkMovementMethod mCustomLinkMovementMethod = (CustomLinkMovementMethod) CustomLinkMovementMethod.getInstance();
        title.setMovementMethod(mCustomLinkMovementMethod);
    }

    @Override
    public void setLayout(final MessageInfo info) {
        this.info = info;

        medalView.loadMedal(info.memberInformation.memberMedalList,info.memberInformation.memberId,info.memberInformation.deviceUuid);

        Glide.with(itemView.getContext()).load(info.memberInformation.imageUrl)
                .asBitmap()
                .placeholder(R.drawable.mi_rice_default_header_shape)
                .error(R.drawable.mi_rice_default_header_shape)
                .centerCrop()
                .animate(R.anim.glide_ani)
                .into(image);
        name.setText(info.memberInformation.memberName);
        // updateTime is converted from seconds to milliseconds before formatting.
        time.setText(TimeUtils.getDays(info.updateTime * 1000L));

        // The span path runs only when there is at least one decorate and the title contains "%s".
        // For example, "See %s" with one decorate becomes tappable, while "See this" stays plain
        // even with decorates.
        if (info.decorates == null || info.decorates.size() == 0 || !info.messageTitle.contains("%s")) {
            title.setText(info.messageTitle);
        } else {

            // The callback receives the processed source text and a list of integer positions,
            // which getSpan combines with the decorates.
            StringClickUtil.getPositionForStr(info.messageTitle, info.decorates, new StringClickUtil.HH() {
                @Override
                public void showText(String source, List<Integer> integers) {
                    try {
                        // If getSpan throws, title falls back to the plain text.
                        title.setText(StringClickUtil.getSpan(source, info.decorates, integers, mEffectiveFieldListener));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        title.setText(source);
                    }
                }
            });
        }




    }
    /**
     * 点击时跳转
     */
    private StringClickUtil.EffectiveFieldListener mEffectiveFieldListener = new StringClickUtil.EffectiveFieldListener() {
        @Override
        public void effectiveListener(MessageInfo.Decorate decorate) {
            // Null string fields become empty strings, so the equals checks below and the intent
            // builder never see null.
            int isWebShow = decorate.isWebShow;
            String nativeFlag = decorate.nativeFlag == null ? "" : decorate.nativeFlag;
            String openFlag = decorate.openFlag == null ? "" : decorate.openFlag;
            int isNeedMemberInfo = decorate.isNeedMemberInfo;
            String webShowUrl = decorate.webShowUrl == null ? "" : decorate.webShowUrl;
            // A decorate whose nativeFlag is "im_qq" needs the QQ app; without it a toast is shown
            // and nothing opens.
            if (nativeFlag.equals("im_qq") && !QQComponent.isQQInstalled(itemView.getContext())) {
                ViewUtils.showToast(itemView.getContext(), "未安装QQ客户端", Toast.LENGTH_LONG);
                return;
            }
            // A decorate with isWebShow 0 and no native flag opens nothing. Any other decorate has
            // the intent from skipWithMessage wrapped by the action pack chosen for its nativeFlag
            // and started through SkipWithActionUtils.
            if (isWebShow == 0 && nativeFlag.equals("")) return;
            //跳转
            SkipWithActionUtils.startActivity(itemView.getContext(),
                    ActionPackFactory.createActionPack(nativeFlag).getPackActionIntent(SkipWithActionUtils.skipWithMessage("" + isWebShow, nativeFlag, openFlag, isNeedMemberInfo, webShowUrl), openFlag));

        }
    };
}
