/*
 * Backs a RecyclerView of notice messages, mixing two message layouts with an optional loading
 * footer. Rows live in mMessageItemList: resetList replaces the contents with a first page, and
 * appendList inserts later pages ahead of the shared FOOTER_INFO sentinel, which getItemViewType
 * maps to the footer layout. Each message holder keeps the NoticeDetail it last bound. On a click
 * it routes by isWebShow, nativeFlag and messageShowUrl to a web page, a detail screen or
 * baseFlagStartActivity. setNoMoreData reaches the footer through mFooterView, which the footer
 * holder's constructor registers, so it does nothing until a footer row has been created.
 */
package com.lansara.weitaomi.ui.message.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.NoticeListInfo;
import com.lansara.weitaomi.bean.message.AppInfo;
import com.lansara.weitaomi.ui.center.activity.punchcard.HomeCardActivity;
import com.lansara.weitaomi.ui.center.activity.view.CustomLinkMovementMethod;
import com.lansara.weitaomi.utils.StringClickUtil;
import com.lansara.weitaomi.utils.TimeUtils;
import com.lansara.weitaomi.utils.WebViewUtils;
import com.lansara.weitaomi.utils.fresco.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class NoticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Request code for the inform-detail screen, passed to startActivityForResult by
     * MessageInformViewHolder.onTextClicked.
     */
    public static final int INFORM_REQUEST = 1;
    public static final int INFORM_RESULT = 2;
    /**
     * Page length: resetList adds the footer only when a page has at least this many rows, and the
     * footer shows its no-more-data text only past this count.
     */
    public static final int PAGER_SIZE = 20;

    /**
     * View type ids returned by getItemViewType: messageTypeId "1" maps to the inform layout, "2"
     * maps to the active layout, and any other code maps to MESSAGE_UNKONWN.
     */
    private static final int MESSAGE_INFORM_ITEM = 1;
    private static final int MESSAGE_ACTIVE_ITEM = 2;
    private static final int MESSAGE_UNKONWN = 4;
    private static final int FOOTER_ITEM = 3;

    /**
     * Rows in display order; when present, FOOTER_INFO is kept as the last entry.
     */
    private final List<NoticeListInfo.NoticeDetail> mMessageItemList = new ArrayList<>();

    private final Activity mContext;
    private final String mNotifyType;
    private FooterViewHolder mFooterView;
    /**
     * Single static sentinel instance whose position marks the footer row; getItemViewType
     * recognises it by reference and appendList locates it with indexOf.
     */
    private static final NoticeListInfo.NoticeDetail FOOTER_INFO = new NoticeListInfo.NoticeDetail();

    public NoticeAdapter(Activity context, String notifyType) {
        mContext = context;
        mNotifyType = notifyType;
    }


    @Override
    public int getItemViewType(int position) {
        // Picks the layout from the row's messageTypeId string, with the footer sentinel checked
        // by identity before the code comparisons.
        NoticeListInfo.NoticeDetail notice = mMessageItemList.get(position);
        String notifyCode = notice.messageTypeId;
        if (notice == FOOTER_INFO) {
            return FOOTER_ITEM;
        }
        if (notifyCode.equals("1")) {
            return MESSAGE_INFORM_ITEM;
        } else if (notifyCode.equals("2")) {
            return MESSAGE_ACTIVE_ITEM;
        } else {
            return MESSAGE_UNKONWN;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int typeId) {
        RecyclerView.ViewHolder holder;
        switch (typeId) {
            case MESSAGE_INFORM_ITEM:
                holder = new MessageInformViewHolder(LayoutInflater.from(mContext).inflate(R.layout.notice_inform_item, parent, false));
                break;
            case MESSAGE_ACTIVE_ITEM:
                holder = new MessageActiveViewHolder(LayoutInflater.from(mContext).inflate(R.layout.notice_active_item, parent, false));
                // Active rows are never reused by the RecyclerView pool, so each active row gets
                // its own freshly inflated holder.
                holder.setIsRecyclable(false);
                break;
            case FOOTER_ITEM:
                holder = new FooterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.feed_item_load, parent, false));
                break;
            default:
                holder = null;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Only the two message holder types are bound here; the footer holder's content is changed
        // through setNoMoreData instead.
        if (viewHolder instanceof MessageActiveViewHolder) {
            ((MessageActiveViewHolder) viewHolder).setLayoutInfo(mMessageItemList.get(position));
        } else if (viewHolder instanceof MessageInformViewHolder) {
            ((MessageInformViewHolder) viewHolder).setLayoutInfo(mMessageItemList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mMessageItemList.size();
    }

    /**
     * 根据nativeFlag跳转到对应页面
     */
    public void baseFlagStartActivity(String nativeFlag, String openFlag) {
        // Maps a nativeFlag to a target screen; openFlag is forwarded as the extra "key_itemId"
        // for main_sutoutiao, and as "id" for ActivityMessage, NotificationMessage and
        // main_taobaoke. A flag with no matching case starts nothing.
        switch (nativeFlag) {
            case "main_sutoutiao":
                mContext.startActivity(new Intent(mContext, AppInfo.ACT_NEWS_FEED_DETAIL).putExtra("key_itemId", openFlag));
                break;
            case "main_article":
                mContext.startActivity(new Intent(mContext, AppInfo.ACT_SUBSCRIBE_ACCOUNT));
                break;
            case "main_subscribe":
                mContext.startActivity(new Intent(mContext, AppInfo.ACT_ACCOUNT_ARTICLE));
                break;
            case "main_game":
                mContext.startActivity(new Intent(mContext, AppInfo.ACT_MAIN_GAME).putExtra("id", 4));
                break;
            case "ActivityMessage":
                mContext.startActivity(new Intent(mContext, AppInfo.ACT_DETAIL_MESSAGE_ACTIVE).putExtra("id", openFlag));
                break;
            case "NotificationMessage":
                mContext.startActivity(new Intent(mContext, AppInfo.ACT_DETAIL_MESSAGE_INFORM).putExtra("id", openFlag));
                break;
            case "morning_sign":
                mContext.startActivity(new Intent(mContext, HomeCardActivity.class));
                break;
            case "main_taobaoke":
                mContext.startActivity(new Intent(mContext, AppInfo.ACT_GOODS_DETAILS).putExtra("id", openFlag));
                break;
            case "walk_earn":
                mContext.startActivity(new Intent(mContext, AppInfo.ACT_APP_STEP));
                break;
            case "wealth_center":
                mContext.startActivity(new Intent(mContext, AppInfo.ACT_MAIN_HOT));
                break;
            case "im_qq":
                // Opens a custom-scheme URI through ACTION_VIEW with no explicit component, so the
                // system picks the handling app.
                Intent qqIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=1000000001"));
                mContext.startActivity(qqIntent);
                break;
        }
    }

    /**
     * 重构url地址，根据个性化配置拼接用户信息
     */
    private String pingUrl(int isNeedMemberInfo, String url) {
        // Appends userInfo only when isNeedMemberInfo is 1, choosing the separator from whether a
        // query already exists. For example, "page" becomes "page?userInfo=<value>", and
        // "page?a=1" becomes "page?a=1&userInfo=<value>".
        if (isNeedMemberInfo == 1) {
            if (url.contains("?")) {
                url = url + "&userInfo=" + WebViewUtils.sendUserInfoNative();
            } else {
                url = url + "?userInfo=" + WebViewUtils.sendUserInfoNative();
            }
        }
        return url;
    }

    /**
     * Holder for inform rows; onTextClicked holds the navigation and onClick delegates to it when
     * the title view is tapped.
     */
    public class MessageInformViewHolder extends RecyclerView.ViewHolder implements CustomLinkMovementMethod.TextClickedListener, View.OnClickListener {

        private final TextView mMessageInformTitle;

        private final TextView mMessageInformTime;

        private NoticeListInfo.NoticeDetail layoutInfo;

        public MessageInformViewHolder(View itemView) {
            super(itemView);
            mMessageInformTitle = (TextView) itemView.findViewById(R.id.message_title);
            mMessageInformTime = (TextView) itemView.findViewById(R.id.messgae_time);
            // Installs the custom movement method on the title so that spans inside the text can
            // respond to touches.
            mMessageInformTitle.setMovementMethod((CustomLinkMovementMethod) CustomLinkMovementMethod.getInstance());
        }

        /**
         * 填充布局
         */
        public void setLayoutInfo(NoticeListInfo.NoticeDetail noticeDetail) {
            layoutInfo = noticeDetail;
            // createTime is scaled by 1000 before formatting, for example 1,600,000,000 becomes
            // 1,600,000,000,000 milliseconds.
            mMessageInformTime.setText(TimeUtils.getDays(layoutInfo.createTime * 1000L));
            int padding = mContext.getResources().getDimensionPixelOffset(R.dimen.x23);
            // With no titleParams, the whole title is the click target: it gets a tinted
            // background and padding, and the message title is wrapped in the
            // message_inform_content string resource before HTML rendering.
            if (layoutInfo.titleParams == null || layoutInfo.titleParams.equals("")) {
                mMessageInformTitle.setOnClickListener(this);
                mMessageInformTitle.setBackgroundResource(R.color.backgrount_text);
                mMessageInformTitle.setPadding(padding, padding, padding, padding);
                mMessageInformTitle.setText(Html.fromHtml(mContext.getString(R.string.message_inform_content, layoutInfo.messageTitle)));
                // Returns early so that the styling in the parameterised branch below does not
                // run.
                return;
            }
            // With titleParams present, the whole-view click is removed and the background and
            // padding are reset, because a recycled holder may still carry them from the branch
            // above.
            mMessageInformTitle.setOnClickListener(null);
            mMessageInformTitle.setBackgroundResource(R.color.white);
            mMessageInformTitle.setPadding(0, 0, 0, 0);
            try {
                JSONArray jsonArray = new JSONArray(layoutInfo.titleParams);
                // An empty parameter array, or a title without a "%s" placeholder, has nothing to
                // substitute, so the title is rendered as plain HTML. A JSON parse failure skips
                // this check and falls through to StringClickUtil.
                if (jsonArray.length() == 0 || !layoutInfo.messageTitle.contains("%s")) {
                    mMessageInformTitle.setText(Html.fromHtml(layoutInfo.messageTitle));
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            StringClickUtil.getPositionForStr(layoutInfo.messageTitle, layoutInfo.titleParams, new StringClickUtil.HH() {
                @Override
                public void showText(String info, List<Integer> integers) {
                }
            });
        }

        @Override
        public void onTextClicked() {
            // Routing for web rows (isWebShow == 1): a non-empty nativeFlag opens the shop screen
            // with "url" for "wtm_mall" and the banner web view otherwise. Without a flag, a
            // non-empty messageShowUrl opens the banner web view, and if neither is present the
            // inform-detail screen opens. Every URL passes through pingUrl first.
            if (1 == layoutInfo.isWebShow) {
                if (!TextUtils.isEmpty(layoutInfo.nativeFlag)) {
                    if (layoutInfo.nativeFlag.equals("wtm_mall")) {
                        mContext.startActivity(new Intent(mContext, AppInfo.ACT_SHOP).putExtra("url", pingUrl(layoutInfo.isNeedMemberInfo, layoutInfo.messageShowUrl)));
                    } else {
                        mContext.startActivity(new Intent(mContext, AppInfo.ACT_BANNER_WEBVIEW).putExtra("messageShowUrl", pingUrl(layoutInfo.isNeedMemberInfo, layoutInfo.messageShowUrl)));

                    }
                } else if (!TextUtils.isEmpty(layoutInfo.messageShowUrl)) {
                    mContext.startActivity(new Intent(mContext, AppInfo.ACT_BANNER_WEBVIEW).putExtra("messageShowUrl", pingUrl(layoutInfo.isNeedMemberInfo, layoutInfo.messageShowUrl)));
                } else {
                    // Started for result with INFORM_REQUEST, so the hosting Activity receives the
                    // outcome in onActivityResult.
                    mContext.startActivityForResult(new Intent(mContext, AppInfo.ACT_DETAIL_MESSAGE_INFORM).putExtra("id", layoutInfo.id), INFORM_REQUEST);
                }
            } else if ("NotificationMessage".equals(layoutInfo.nativeFlag)) {
                // For non-web rows, NotificationMessage is handled here with the row's own id;
                // baseFlagStartActivity would instead pass openFlag and would not request a
                // result.
                mContext.startActivityForResult(new Intent(mContext, AppInfo.ACT_DETAIL_MESSAGE_INFORM).putExtra("id", layoutInfo.id), INFORM_REQUEST);
            } else {
                baseFlagStartActivity(layoutInfo.nativeFlag, layoutInfo.openFlag);
            }
        }

        @Override
        public void onClick(View view) {
            // The listener is attached only to the title view, so this guard ignores clicks from
            // any other view.
            if (view != mMessageInformTitle) {
                return;
            }
            onTextClicked();
        }
    }

    /**
     * Holder for active rows; the whole row container is the click target and routes like the
     * inform holder.
     */
    public class MessageActiveViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView messageActiveTitle;

        private final TextView messageActiveContent;

        private final TextView messageActiveTime;

        private final SimpleDraweeView mMessageActiveSdl;

        private final View messageActiveDetailContent;

        private final View mParent;

        private NoticeListInfo.NoticeDetail layoutInfo;

        public MessageActiveViewHolder(View itemView) {
            super(itemView);
            messageActiveTitle = (TextView) itemView.findViewById(R.id.message_active_title);
            messageActiveContent = (TextView) itemView.findViewById(R.id.message_active_content);
            messageActiveTime = (TextView) itemView.findViewById(R.id.message_active_time);
            mMessageActiveSdl = (SimpleDraweeView) itemView.findViewById(R.id.message_active_sd1);
            messageActiveDetailContent = itemView.findViewById(R.id.message_active_detail_content);
            mParent = itemView.findViewById(R.id.messgae_active_rl);
            // Registered once in the constructor; onClick reads layoutInfo, so it always acts on
            // the row most recently bound by setLayoutInfo.
            mParent.setOnClickListener(this);
        }


        public void setLayoutInfo(NoticeListInfo.NoticeDetail noticeDetail) {
            layoutInfo = noticeDetail;
            messageActiveTime.setText(TimeUtils.getDays(layoutInfo.createTime * 1000L));
            messageActiveTitle.setText(layoutInfo.messageTitle);
            messageActiveContent.setText(layoutInfo.messageContent);
            // A null image URL leaves only the placeholder mipmap; any non-null URL, including an
            // empty one, is handed to ImageLoader.
            if (layoutInfo.messageImageUrl != null) {
                ImageLoader.loadFromUrl(mMessageActiveSdl, layoutInfo.messageImageUrl);
            } else {
                mMessageActiveSdl.getHierarchy().setPlaceholderImage(R.mipmap.activie_message_normal);
            }
        }


        @Override
        public void onClick(View v) {
            if (v == mParent) {
                // Same routing as MessageInformViewHolder.onTextClicked, except that a web row
                // with neither nativeFlag nor messageShowUrl starts nothing.
                if (1 == layoutInfo.isWebShow) {
                    if (!TextUtils.isEmpty(layoutInfo.nativeFlag)) {
                        if (layoutInfo.nativeFlag.equals("wtm_mall")) {
                            mContext.startActivity(new Intent(mContext, AppInfo.ACT_SHOP).putExtra("url", pingUrl(layoutInfo.isNeedMemberInfo, layoutInfo.messageShowUrl)));
                        } else {
                            mContext.startActivity(new Intent(mContext, AppInfo.ACT_BANNER_WEBVIEW).putExtra("messageShowUrl", pingUrl(layoutInfo.isNeedMemberInfo, layoutInfo.messageShowUrl)));

                        }
                    } else if (!TextUtils.isEmpty(layoutInfo.messageShowUrl)) {
                        mContext.startActivity(new Intent(mContext, AppInfo.ACT_BANNER_WEBVIEW).putExtra("messageShowUrl", pingUrl(layoutInfo.isNeedMemberInfo, layoutInfo.messageShowUrl)));
                    }
                } else if ("ActivityMessage".equals(layoutInfo.nativeFlag)) {
                    // ActivityMessage opens the active-detail screen with a plain startActivity,
                    // so no result is requested.
                    mContext.startActivity(new Intent(mContext, AppInfo.ACT_DETAIL_MESSAGE_ACTIVE).putExtra("id", layoutInfo.id));
                } else {
                    baseFlagStartActivity(layoutInfo.nativeFlag, layoutInfo.openFlag);
                }
            }

        }
    }

    /**
     * 追加元素
     */
    public void appendList(List<NoticeListInfo.NoticeDetail> notifyList) {
        if (notifyList == null) {
            return;
        }
        // New rows go before the footer when it exists; otherwise they go at the end and the
        // footer is added after them.
        int index = mMessageItemList.indexOf(FOOTER_INFO);
        int size = notifyList.size();
        if (index == -1) {
            index = mMessageItemList.size();
            mMessageItemList.addAll(notifyList);
            mMessageItemList.add(FOOTER_INFO);
            // Counts the newly added footer so the inserted range covers it. For example,
            // appending 3 rows to 5 gives notifyItemRangeInserted(5, 4), and an empty list still
            // inserts the footer alone.
            size++;
        } else {
            // Each row goes in at index + i, which pushes the footer down. With 20 rows and the
            // footer at index 20, appending 20 rows fills positions 20 to 39 and moves the footer
            // to 40.
            for (int i = 0; i < notifyList.size(); i++) {
                mMessageItemList.add(i + index, notifyList.get(i));
            }
        }
        notifyItemRangeInserted(index, size);
    }

    /**
     * 刷新布局
     */
    public void toItemRefresh(int itemIndex) {
        // Marks the row as read and rebinds that single position; itemIndex must be a valid
        // position in the list.
        mMessageItemList.get(itemIndex).isRead = "1";
        notifyItemChanged(itemIndex);
    }

    /**
     * 重置集合（视内容改变）用以刷新
     */
    public void resetList(List<NoticeListInfo.NoticeDetail> emails) {
        if (emails == null) {
            return;
        }
        mMessageItemList.clear();
        mMessageItemList.addAll(emails);
        // A page shorter than PAGER_SIZE gets no footer: 19 rows show alone, while 20 or more rows
        // get the footer appended. An empty list clears the adapter.
        if (mMessageItemList.size() >= PAGER_SIZE) mMessageItemList.add(FOOTER_INFO);
        notifyDataSetChanged();
    }

    /**
     * 复位加载更多
     */
    public void setNoMoreData(boolean noMore) {
        // Only the most recently constructed footer holder is reachable; before one exists, the
        // call has no effect.
        if (mFooterView != null) {
            mFooterView.setFooterLayoutView(noMore);
        }
    }

    /**
     * footer
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {

        private final View footerView;

        public FooterViewHolder(View itemView) {
            super(itemView);
            // The loading image's drawable must be an AnimationDrawable, because it is cast to one
            // and started as soon as the footer is created.
            AnimationDrawable animationDrawable = (AnimationDrawable) ((ImageView) itemView.findViewById(R.id.iv_loading)).getDrawable();
            animationDrawable.start();
            footerView = itemView;
            // Registers this holder on the adapter so that setNoMoreData can reach it.
            mFooterView = this;
        }

        public void setFooterLayoutView(boolean noMore) {
            if (footerView != null) {
                if (noMore) {
                    // Subtracting 1 excludes the footer entry from the count. With 21 entries
                    // there are 20 real rows, and since 20 > 20 is false the footer is hidden. The
                    // no-more-data text appears only from 22 entries onward.
                    if (mMessageItemList != null && (mMessageItemList.size() - 1) > PAGER_SIZE) {
                        footerView.setVisibility(View.VISIBLE);
                        footerView.findViewById(R.id.iv_loading).setVisibility(View.GONE);
                        ((TextView) footerView.findViewById(R.id.tv_loading)).setText("亲~没有更多数据了哦~~");
                    } else {
                        footerView.setVisibility(View.GONE);
                    }
                } else {
                    // Loading state: the footer and its spinner are shown with the loading text.
                    footerView.setVisibility(View.VISIBLE);
                    footerView.findViewById(R.id.iv_loading).setVisibility(View.VISIBLE);
                    ((TextView) footerView.findViewById(R.id.tv_loading)).setText("加载中~~~");
                }
            }
        }
    }
}
