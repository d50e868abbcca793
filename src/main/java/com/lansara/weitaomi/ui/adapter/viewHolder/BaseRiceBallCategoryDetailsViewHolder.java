/*
 * Binds one post row in a topic-group feed. initView must run before setListeners, because
 * setListeners uses the views that initView finds. setLayout copies a TopicDetail, cast to
 * TopicInfo, into the header, counters, title and medal views, and keeps it in data for later
 * clicks. Clicks go through one switch keyed by view id, and most cases report the adapter
 * position to the listener before opening the post, comment, vote or group screens. Touches on the
 * row itself feed a GestureDetector. setTextView and setReboundText rewrite the title with a
 * clickable suffix for collapsing and expanding long text.
 */
package com.lansara.weitaomi.ui.adapter.viewHolder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.AppVariable;
import com.lansara.weitaomi.app.TaoMeeApplication;
import com.lansara.weitaomi.bean.PostDetailInfo;
import com.lansara.weitaomi.ui.adapter.RiceBallCategoryDetailsAdapter;
import com.lansara.weitaomi.ui.mi.PostUtil;
import com.lansara.weitaomi.ui.mi.activity.RiceBallDetailsActivity;
import com.lansara.weitaomi.ui.widget.HeaderMedalView;
import com.lansara.weitaomi.utils.TextViewUtils;
import com.lansara.weitaomi.utils.TimeUtils;
import com.lansara.weitaomi.utils.glide.GlideUtils;
import com.lansara.weitaomi.utils.post.PostUtils;
import com.thinkcool.circletextimageview.CircleTextImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The holder is its own click, long-click and touch listener, so one onClick switch on view id
 * serves every child view wired in setListeners.
 */
public abstract class BaseRiceBallCategoryDetailsViewHolder extends BaseViewHolder<PostDetailInfo.TopicDetail> implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {
    protected View optimalStick;
    protected CircleTextImageView image;
    protected ImageView sex;
    protected TextView name;
    protected TextView titleContent;
    protected TextView groupTeam;
    protected TextView forwardedNumber;
    protected TextView message;
    protected TextView notGood;
    protected TextView good;
    protected TextView icon;
    protected TextView groupDescribe;
    private GestureDetector gestureDetector;
    protected TextView location;
    protected TextView time;
    protected RelativeLayout rl;
    protected RiceBallCategoryDetailsAdapter.RiceBallCategoryDetailsListener listener;
    /**
     * Set by setLayout and read by the click handlers, setReboundText, getImageUrlList and
     * showImage, so these depend on a prior bind.
     */
    protected PostDetailInfo.TopicInfo data;

    private ImageView itemMore;
    private HeaderMedalView medalView;
    private View landlord;
    private View bottomDivider;

    /**
     * Glide request manager passed in by the three-argument constructor; it is used only for the
     * avatar load.
     */
    private RequestManager manager;

    protected BaseRiceBallCategoryDetailsViewHolder(View itemView) {
        super(itemView);
    }

    public BaseRiceBallCategoryDetailsViewHolder(View itemView, RiceBallCategoryDetailsAdapter.RiceBallCategoryDetailsListener listener, RequestManager manager) {
        this(itemView);
        this.listener = listener;
        this.manager = manager;
    }

    protected void setListeners() {
        notGood.setOnClickListener(this);
        good.setOnClickListener(this);
        message.setOnClickListener(this);
        forwardedNumber.setOnClickListener(this);
        itemMore.setOnClickListener(this);
        itemView.setId(0);
        itemView.setOnLongClickListener(this);
        good.setOnLongClickListener(this);
        message.setOnLongClickListener(this);
        forwardedNumber.setOnLongClickListener(this);
        itemMore.setOnLongClickListener(this);
        titleContent.setOnClickListener(this);
        titleContent.setOnLongClickListener(this);
        // Because onTouch always returns true, the row's own onTouchEvent is skipped. Taps and
        // long presses on the row area are therefore detected by gestureDetector, not by the
        // long-click listener set on itemView above.
        itemView.setOnTouchListener(this);
        groupTeam.setOnClickListener(this);
        rl.setOnClickListener(this);
    }

    protected void initView() {
        optimalStick = itemView.findViewById(R.id.optimalStick);
        image = (CircleTextImageView) itemView.findViewById(R.id.image);
        name = (TextView) itemView.findViewById(R.id.name);
        location = (TextView) itemView.findViewById(R.id.location);
        time = (TextView) itemView.findViewById(R.id.time);
        sex = (ImageView) itemView.findViewById(R.id.sex);
        titleContent = (TextView) itemView.findViewById(R.id.tip);
        groupTeam = (TextView) itemView.findViewById(R.id.group_team);
        icon = (TextView) itemView.findViewById(R.id.icon);
        groupDescribe = (TextView) itemView.findViewById(R.id.groupDescribe);
        forwardedNumber = (TextView) itemView.findViewById(R.id.forwarded_number);
        message = (TextView) itemView.findViewById(R.id.message);
        notGood = (TextView) itemView.findViewById(R.id.not_good);
        good = (TextView) itemView.findViewById(R.id.good);
        rl = (RelativeLayout) itemView.findViewById(R.id.rl);
        itemMore = (ImageView) itemView.findViewById(R.id.itemMore);
        medalView = (HeaderMedalView) itemView.findViewById(R.id.medalView);
        landlord = itemView.findViewById(R.id.landlord);
        bottomDivider = itemView.findViewById(R.id.bottomDivider);

        // onSingleTapConfirmed fires only after the detector rules out a double tap, then opens
        // the post. A long press passes titleContent to onClickForwardedTo. Both callbacks do
        // nothing when no listener was supplied.
        gestureDetector = new GestureDetector(itemView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (listener != null) {
                    listener.onRecordClickPosition(getAdapterPosition());

                    PostUtils.skipPostDetailWindowWithPost((Activity) itemView.getContext(), data.uuid);
                }

                return super.onSingleTapConfirmed(e);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
                if (listener != null) {
                    listener.onClickForwardedTo(titleContent, getAdapterPosition());
                }
            }
        });
    }

    @Override
    public void setLayout(PostDetailInfo.TopicDetail data) {
        // The cast limits binding to TopicInfo instances; any other TopicDetail subtype throws
        // ClassCastException here.
        this.data = (PostDetailInfo.TopicInfo) data;

        if (null != image) {
            if (null != this.data.memberInformation) {
                // An empty URL skips the Glide call, so a recycled row keeps the avatar it showed
                // before. The name, location and group fields below behave the same way when their
                // value is empty.
                if (!this.data.memberInformation.imageUrl.equals("")) {
                    GlideUtils.smallHeader(manager, this.data.memberInformation.imageUrl)
                            .placeholder(R.drawable.mi_rice_default_header_shape)
                            .error(R.drawable.mi_rice_default_header_shape)
                            .into(image);
                }
            }
        }

        itemMore.setVisibility(this.data.isShowMoreImage ? View.VISIBLE : View.GONE);
        bottomDivider.setVisibility(this.data.isShowBottomDivider ? View.VISIBLE : View.GONE);

        if (null != name) {
            if (null != this.data.memberInformation) {
                if (!this.data.memberInformation.memberName.equals("")) {
                    name.setText(this.data.memberInformation.memberName);
                }
            }
        }

        if (null != location) {
            if (null != this.data.memberInformation) {
                if (!this.data.memberInformation.memberAddress.equals("")) {
                    location.setText(this.data.memberInformation.memberAddress);
                }
            }
        }

        if (null != time && !this.data.isHideTime) {
            // createTime is in seconds. Multiplying by 1000L turns it into milliseconds in long
            // arithmetic, so a value such as 1,500,000,000 does not overflow. When isHideTime is
            // true the text is left untouched.
            time.setText(TimeUtils.showNewsTime(this.data.createTime * 1000L));
        }

        if (null != sex) {
            if (null != this.data.memberInformation) {
                // A sex of 0 hides the icon. 1 shows the male icon, and any other nonzero value
                // shows the other icon.
                if (0 == this.data.memberInformation.sex) {
                    sex.setVisibility(View.GONE);
                } else {
                    sex.setVisibility(View.VISIBLE);
                    sex.setBackgroundResource(1 == this.data.memberInformation.sex
                            ? R.mipmap.icon_ricemass_male : R.mipmap.icon_ricemass_girlstudent);
                }
            }
        }

        if (null != rl && null != groupDescribe) {
            // A null or empty amaze hides the whole rl block; otherwise the block is shown with
            // that text.
            if (null != this.data.amaze && !this.data.amaze.equals("")) {
                rl.setVisibility(View.VISIBLE);
                groupDescribe.setText(this.data.amaze);
            } else {
                rl.setVisibility(View.GONE);
            }
        }

        if (null != groupTeam) {
            if (!this.data.topicGroupName.equals("")) {
                // The group name gets a leading '#', so "food" is shown as "#food".
                groupTeam.setText("#" + this.data.topicGroupName);
            }
        }

        if (null != good) {
            // A zero or negative count shows "0" for the two vote counters, while comment and
            // share fall back to fixed label text. For example, commentNumber 0 shows the label
            // and 12 shows "12".
            good.setText(this.data.agreeNumber <= 0 ? "0" : this.data.agreeNumber + "");
        }
        if (null != message) {
            message.setText(this.data.commentNumber <= 0 ? "评论" : this.data.commentNumber + "");
        }
        if (null != notGood) {
            notGood.setText(this.data.disAgreeNumber <= 0 ? "0" : this.data.disAgreeNumber + "");
        }
        if (null != forwardedNumber) {
            forwardedNumber.setText(this.data.sharedNumber <= 0 ? "分享" : this.data.sharedNumber + "");
        }

        if (null != good) {
            // The selected state tracks the user's existing vote, so the selectors show which
            // button was already pressed.
            good.setSelected(this.data.isAgreed);
        }
        if (null != notGood) {
            notGood.setSelected(this.data.isDisAgreed);
        }
        if (null != optimalStick) {
            optimalStick.setVisibility(this.data.topicType == 2 ? View.VISIBLE : View.GONE);
        }

        // The 8-line limit is applied only here. When isShowAllContent is true, the limit and the
        // ellipsis are cleared.
        if (!this.data.isShowAllContent) {
            titleContent.setMaxLines(8);
            titleContent.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            titleContent.setMaxLines(Integer.MAX_VALUE);
            titleContent.setEllipsize(null);
        }
        // A null title leaves the previous text in place.
        if (null != this.data.topicTitle)
            titleContent.setText(this.data.topicTitle);

        landlord.setVisibility(this.data.isShowOwner ? View.VISIBLE : View.GONE);

        if (null != this.data.memberInformation) {
            if (null != this.data.memberInformation.memberMedalList) {
                // Medals load only when the member and the medal list are both present; otherwise
                // medalView keeps its earlier content.
                medalView.loadMedal(this.data.memberInformation.memberMedalList, this.data.memberInformation.memberId, this.data.memberInformation.deviceUuid);
            }
        }
    }

    /**
     * When f is false the title is collapsed: TextViewUtils.handleTextViewText is given the expand
     * suffix and the values 8 and 6. When its callback flag is true, the shortened text gets a
     * clickable grey span over the suffix. When f is true the title is expanded, which needs its
     * Layout. If the view has not been laid out yet, a global layout listener waits for the first
     * non-null layout.
     */
    public void setTextView(boolean f) {
        if (!f) {
            TextViewUtils.handleTextViewText(titleContent, "...[双击展开]", 8, 6, new TextViewUtils.TextViewUtilInterface() {
                @Override
                public void onShowText(String spannale, boolean b) {
                    if (b) {
                        SpannableString ss = new SpannableString(spannale);
                        ss.setSpan(new ClickableSpan() {

                            @Override
                            public void onClick(View view) {
                                if (null != listener) {
                                    listener.onContentDoubleClick(view, getAdapterPosition());
                                }
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(Color.parseColor("#b8b8b8"));
                            }
                        }, spannale.length() - 9, spannale.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        titleContent.setText(ss);
                    }
                }
            });
        } else {
            Layout layout = titleContent.getLayout();
            if (layout != null) {
                setReboundText(layout);
            } else {
                titleContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Layout layout = titleContent.getLayout();
                        if (layout != null) {
                            setReboundText(layout);
                            // The listener removes itself only after a layout exists, so it keeps
                            // waiting through empty passes and applies setReboundText once.
                            titleContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });
            }
        }
    }

    /**
     * Appends the collapse suffix to the full title only when the laid-out text spans more than 8
     * lines; with 8 or fewer the text stays as it is. The span covers the final 6 characters, the
     * suffix's length, and like the expand link it reports onContentDoubleClick with the current
     * position.
     */
    public void setReboundText(Layout layout) {
        int lineCount = layout.getLineCount();

        if (lineCount > 8) {
            String str = data.topicTitle + "[双击回缩]";
            SpannableString ss = new SpannableString(str);
            ss.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View view) {
                    if (null != listener) {
                        listener.onContentDoubleClick(view, getAdapterPosition());
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#b8b8b8"));
                }
            }, str.length() - 6, str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            titleContent.setText(ss);
        }
    }

    /**
     * Parses mediaMixed as a JSON array of objects and builds one URL per entry, in the same
     * order, from picPrefix, a slash and fileName. For example, "img" and "a.jpg" give
     * "img/a.jpg". Malformed JSON or a missing fileName throws JSONException to the caller.
     */
    protected String[] getImageUrlList() throws JSONException {
        JSONArray array = new JSONArray(data.mediaMixed);
        String[] imageUrls = new String[array.length()];
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);
            imageUrls[i] = data.picPrefix + "/" + obj.getString("fileName");
        }
        return imageUrls;
    }

    protected boolean[] longImages;

    @Override
    public void onClick(View v) {
        // With no listener nothing happens at all, including the group and vote cases that do not
        // use it.
        if (null != listener) {
            switch (v.getId()) {
                case R.id.rl:
                case R.id.message:
                    if (null != listener) {
                        listener.onRecordClickPosition(getAdapterPosition());

                        PostUtils.skipPostDetailWindowWithComment((Activity) itemView.getContext(), data.uuid);
                    }
                    break;
                case R.id.tip:
                    if (null != listener) {
                        listener.onRecordClickPosition(getAdapterPosition());

                        PostUtils.skipPostDetailWindowWithPost((Activity) itemView.getContext(), data.uuid);
                    }
                    break;
                // Opens the group details screen for a result only when that screen is not already
                // the top activity, so tapping the group tag inside its own details page does
                // nothing.
                case R.id.group_team:
                    if (!RiceBallDetailsActivity.class.getCanonicalName().equals(
                            TaoMeeApplication.mActivityManage.getTopActivity().getClass().getCanonicalName())) {
                        Intent mIntent = new Intent();
                        mIntent.setClass(itemView.getContext(), RiceBallDetailsActivity.class);
                        mIntent.putExtra(RiceBallDetailsActivity.KEY_ID, data.topicGroupId);
                        ((Activity) itemView.getContext()).startActivityForResult(mIntent, AppVariable.ACTION_RICE_BALL_DETAILS_ACTIVITY);
                    }
                    break;
                case R.id.not_good:
                    // A post already voted either way is not voted again; skipGlobal opens the
                    // screen for the existing vote instead. Otherwise the dislike request runs,
                    // and its callback asks the adapter to refresh this row.
                    if (data.isDisAgreed || data.isAgreed) {
                        skipGlobal();
                        return;
                    }

                    PostUtils.PostNoZan(itemView.getContext(), data, new PostUtils.PostCallbackEvent() {
                        @Override
                        public void onPostCallback() {
                            if (null != listener) {
                                listener.onRefreshItem(getAdapterPosition());
                            }
                        }
                    });

                    break;
                case R.id.good:
                    // Same guard as not_good. isZanWithPlayScene picks the variant called with the
                    // extra arguments 0 and null; both variants share one refresh callback.
                    if (data.isDisAgreed || data.isAgreed) {
                        skipGlobal();
                        return;
                    }

                    PostUtils.PostCallbackEvent event = new PostUtils.PostCallbackEvent() {
                        @Override
                        public void onPostCallback() {
                            if (null != listener) {
                                listener.onRefreshItem(getAdapterPosition());
                            }
                        }
                    };

                    if (data.isZanWithPlayScene) {
                        PostUtils.PostZanWithPlayScene(itemView.getContext(), data, 0, null, event);
                    } else {
                        PostUtils.PostZan(itemView.getContext(), data, event);
                    }
                    break;
                case R.id.forwarded_number:
                case R.id.itemMore:
                    if (null != listener) {
                        listener.onClickForwardedTo(v, getAdapterPosition());
                    }
                    break;
            }
        }
    }

    /**
     * isAgreed is checked first, so the agree screen wins if both flags are set. With neither flag
     * set only the position is recorded.
     */
    private void skipGlobal() {
        if (null != listener) {
            listener.onRecordClickPosition(getAdapterPosition());
        }

        if (data.isAgreed) {
            PostUtils.skipGlobalZan((Activity) itemView.getContext(), data.uuid);
        } else if (data.isDisAgreed) {
            PostUtils.skipGlobalNoZan((Activity) itemView.getContext(), data.uuid);
        }
    }

    /**
     * Each view registered for long clicks, including the title, goes to onClickForwardedTo.
     * Returning true consumes the event, so no click follows the long press.
     */
    @Override
    public boolean onLongClick(View v) {
        if (null != listener) {
            listener.onClickForwardedTo(v, getAdapterPosition());
        }
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Reads the width and length of entry i and lets PostUtil decide. A non-object entry, an index
     * out of range or a missing field prints the stack trace and returns false.
     */
    public boolean isShowPostLongImage(JSONArray array, int i) {
        try {
            JSONObject obj = array.getJSONObject(i);
            return PostUtil.isShowPostLongImage(obj.getInt("width"), obj.getInt("length"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same parsing and failure handling as isShowPostLongImage, but uses PostUtil.isLongImage.
     */
    public boolean isLongImage(JSONArray array, int i) {
        try {
            JSONObject obj = array.getJSONObject(i);
            return PostUtil.isLongImage(obj.getInt("width"), obj.getInt("length"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * isShowImageAndRequest picks the viewer variant that also receives the post uuid. Both
     * variants get the tapped url, the full URL list and the matching long-image flags.
     */
    public void showImage(String url, String[] imageUrls, boolean[] longImages) {

        if (data.isShowImageAndRequest) {
            PostUtils.showImagesWithRequest(itemView.getContext(), url, imageUrls, longImages, data.uuid);
        } else {
            PostUtils.showImages(itemView.getContext(), url, imageUrls, longImages);
        }
    }
}
