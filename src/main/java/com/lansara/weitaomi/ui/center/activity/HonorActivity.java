/*
 * Shows the user's honors in a vertical list and lets each owned honor be switched between
 * displayed and hidden. onCreate sets up the header, the explain button and the loading layout.
 * initRecycle then starts the list request and attaches UserHonorAdapter. The list callback tags
 * every returned item as HONOR and passes the list to reset, which also recounts showMax. Tapping
 * a row's toggle goes through HonorViewHolder.onClick, which applies the display limit, and then
 * requestSetHonor, whose success callback flips the toggle and adjusts showMax; that count is
 * shared by the adapter, the holders and both callbacks.
 */
package com.lansara.weitaomi.ui.center.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.UserHonorInfo;
import com.lansara.weitaomi.bean.message.Messages;
import com.lansara.weitaomi.remote.http.HttpCallback;
import com.lansara.weitaomi.remote.http.HttpCreater;
import com.lansara.weitaomi.remote.http.HttpError;
import com.lansara.weitaomi.remote.http.HttpMessage;
import com.lansara.weitaomi.ui.base.GestureActivity;
import com.lansara.weitaomi.ui.center.activity.model.actionUtil.SkipWithActionUtils;
import com.lansara.weitaomi.ui.widget.pulltorefresh.PtrRecyclerView;
import com.lansara.weitaomi.ui.widget.pulltorefresh.PullToRefreshBase;
import com.lansara.weitaomi.utils.JsonUtils;
import com.lansara.weitaomi.utils.ViewUtils;
import com.lansara.weitaomi.utils.dialog.DialogUtils;
import com.lansara.weitaomi.utils.widget.NewsLoadingLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HonorActivity extends GestureActivity implements View.OnClickListener {
    private PtrRecyclerView mPtrListView;
    private UserHonorAdapter mAdapter;
    private NewsLoadingLayout mLoadingLayout;
    private View mExplain;
    /**
     * Counts the honors that are switched on. It is set from the list on reset and changes when a
     * toggle request succeeds.
     */
    private int showMax;
    /**
     * Slot 0 keeps the handle of the list request and slot 1 the handle of the latest toggle
     * request, so each new toggle overwrites slot 1.
     */
    private HttpMessage[] mMessages = new HttpMessage[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_honor);
        ((TextView) findViewById(R.id.message_title)).setText(getString(R.string.center_honor));
        mPtrListView = (PtrRecyclerView) findViewById(R.id.list);
        findViewById(R.id.message_back_pre).setOnClickListener(this);
        mExplain = findViewById(R.id.explain);
        mExplain.setVisibility(View.VISIBLE);
        mExplain.setOnClickListener(this);
        mLoadingLayout = (NewsLoadingLayout) findViewById(R.id.loading_layout);
        // Loading starts here. It ends through onSuccess in the list callback once the request
        // completes.
        mLoadingLayout.startLoading();
        initRecycle();
    }

    private void initRecycle() {
        // Pull-to-refresh is off, so the list is requested only from initRecycle.
        mPtrListView.setMode(PullToRefreshBase.Mode.DISABLED);
        RecyclerView mRecycler = mPtrListView.getRefreshableView();
        // With no item animator, notify calls redraw rows without change animations.
        mRecycler.setItemAnimator(null);
        requestUserHonor();
        mAdapter = new UserHonorAdapter();
        mRecycler.setAdapter(mAdapter);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecycler.setLayoutManager(mLayoutManager);
        mRecycler.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    private void requestUserHonor() {
        // One callback method covers every outcome: success, three and four are typed bodies and
        // error is an HttpError, and any of them may be null; only success and three are read
        // here.
        mMessages[0] = HttpCreater.requestUserHonor(new HttpCallback<Messages.USER_HONOR, Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>() {
            @Override
            public void onCompleted(Messages.USER_HONOR success, Messages.REQUEST_ERROR_MESSGAE three, Messages.REQUEST_ERROR_FOUR_MESSGAE four, HttpError error) {
                // Loading ends on every outcome, so the spinner is dismissed after a failed
                // request too.
                mLoadingLayout.onSuccess();
                if (success != null && success.data != null) {
                    // RESULT_OK is reported whenever data arrives, even when frame is empty.
                    setResult(RESULT_OK);
                    // If frame is null or empty, the adapter is not reset.
                    if (success.data.frame != null && success.data.frame.size() > 0) {
                        for (int i = 0; i < success.data.frame.size(); i++) {
                            // Every item is tagged HONOR because getItemViewType switches on this
                            // field, and any other value maps to a view type that
                            // onCreateViewHolder rejects.
                            success.data.frame.get(i).type = UserHonorInfo.LayoutType.HONOR;
                        }
                        mAdapter.reset(success.data.frame);
                    }
                }
                if (three != null) {
                    // Error code "05" passes the error data, serialized back to JSON, and its
                    // message to SkipWithActionUtils.getRemind; other codes are ignored.
                    if (three.errorCode.equals("05"))
                        SkipWithActionUtils.getRemind(JsonUtils.toJson(three.data), HonorActivity.this, three.message);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_back_pre:
                finish();
                break;
            case R.id.explain:
                // The title, body and button label are fixed Unicode-escaped strings; nothing in
                // the dialog depends on the list state.
                DialogUtils.showHDialog
                        (this, "\u5173\u4e8e\u5934\u8854", "\u2460\t\u5df2\u83b7\u5f97\u7684\u5934\u8854\u56fe\u6807\u5c06\u5c55\u793a\u5728\u8bc4\u8bba\u533a\u7b49\u793e\u4ea4\u6709\u5173\u533a\u57df\u3002\n" +
                                "\u2461\t\u5df2\u83b7\u5f97\u7684\u5934\u8854\u56fe\u6807\u9ed8\u8ba4\u4e3a\u201c\u5c55\u793a\u4e2d\u201d\u72b6\u6001\uff0c\u53ef\u5173\u95ed\u6309\u94ae\u8fdb\u884c\u201c\u4e0d\u5c55\u793a\u201d\u3002\n" +
                                "\u2462\t\u540c\u65f6\u5c55\u793a\u7684\u56fe\u6807\u6700\u591a\u4e3a3\u4e2a\u3002\n" +
                                "\u2463\t\u8d22\u5bcc\u699c\u5934\u8854\u5177\u6709\u65f6\u6548\u6027\uff0c\u6839\u636e\u699c\u5355\u7684\u66f4\u65b0\u800c\u53d8\u5316\u3002", "\u6715\u77e5\u9053\u4e86");
        }
    }

    /**
     * Holds the honor items followed by one footer sentinel; the list is filled only through
     * reset.
     */
    public class UserHonorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        protected static final int TYPE_FOOTER = 1;
        protected static final int TYPE_HONOR = 2;

        /**
         * Backing list for every position; when it is non-empty, its last element is ITEM_FOOTER.
         */
        protected final List<UserHonorInfo.UserHonorItem> userGoodsAddressList = new ArrayList<>();

        /**
         * Sentinel compared by identity in getItemViewType, so a server item with equal field
         * values is never taken for the footer.
         */
        protected final UserHonorInfo.UserHonorItem ITEM_FOOTER = new UserHonorInfo.UserHonorItem();

        public UserHonorAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case TYPE_FOOTER:
                    return new HonorFooterViewHolder(LayoutInflater.from(HonorActivity.this).inflate(R.layout.item_honor_footer, parent, false));
                case TYPE_HONOR:
                    return new HonorViewHolder(LayoutInflater.from(HonorActivity.this).inflate(R.layout.item_user_honor, parent, false));
                default:
                    // Reached when getItemViewType falls through to super, which returns 0, that
                    // is, for any type other than HONOR.
                    throw new IllegalArgumentException("Invalid style, please implement it first");
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Footer holders need no binding, so only honor rows are filled.
            if (holder instanceof HonorViewHolder) {
                ((HonorViewHolder) holder).setLayoutInfo(userGoodsAddressList.get(position));
            }
        }

        @Override
        public int getItemViewType(int position) {
            UserHonorInfo.UserHonorItem info = userGoodsAddressList.get(position);
            // The identity check comes first because the sentinel's type is never set here, so it
            // must not reach the switch.
            if (info == ITEM_FOOTER) return TYPE_FOOTER;
            UserHonorInfo.LayoutType style = info.type;
            switch (style) {
                case HONOR:
                    return TYPE_HONOR;
                default:
                    return super.getItemViewType(position);
            }
        }

        @Override
        public int getItemCount() {
            return userGoodsAddressList.size();
        }

        /**
         * Replaces the contents and recounts showMax from the incoming list. Example: statuses 1,
         * 0, 2 and -1 give a showMax of 2 and five rows, four honors plus the footer. An empty
         * list leaves no rows at all, not even the footer.
         */
        public void reset(final List<UserHonorInfo.UserHonorItem> list) {
            userGoodsAddressList.clear();
            showMax = 0;
            for (UserHonorInfo.UserHonorItem item : list) {
                // Owned items with a non-zero status are shown.
                if (item.status > 0) showMax += 1;
            }
            if (list.size() > 0) {
                userGoodsAddressList.addAll(list);
                userGoodsAddressList.add(ITEM_FOOTER);
            }
            notifyItemRangeInserted(0, userGoodsAddressList.size());
        }
    }

    /**
     * Binds one honor row: title, description, an icon chosen by title prefix and flag, and a
     * toggle whose selected state follows status.
     */
    public class HonorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView ivHonor;
        private final TextView honorLevel;
        private final TextView honorDetail;
        private final TextView haveHonor;
        /**
         * Toggle view; when it is selected, the honor counts toward showMax.
         */
        private final ImageView conrtrolHonor;
        /**
         * Item last bound to this holder; onClick reads its title and flag, so it changes as the
         * holder is recycled.
         */
        private UserHonorInfo.UserHonorItem userHonorItem;

        public HonorViewHolder(View itemView) {
            super(itemView);
            ivHonor = (ImageView) itemView.findViewById(R.id.iv_honor);
            honorLevel = (TextView) itemView.findViewById(R.id.honor_level);
            honorDetail = (TextView) itemView.findViewById(R.id.honor_detail);
            haveHonor = (TextView) itemView.findViewById(R.id.have_honor);
            conrtrolHonor = (ImageView) itemView.findViewById(R.id.control_honor);
            conrtrolHonor.setOnClickListener(this);
        }

        public void setLayoutInfo(UserHonorInfo.UserHonorItem info) {
            this.userHonorItem = info;
            honorLevel.setText(userHonorItem.title);
            honorDetail.setText(userHonorItem.desc);
            // A status of -1 or lower shows haveHonor and hides the toggle; a status of 0 or
            // higher hides haveHonor and shows the toggle.
            haveHonor.setVisibility(this.userHonorItem.status > -1 ? View.GONE : View.VISIBLE);
            conrtrolHonor.setVisibility(this.userHonorItem.status > -1 ? View.VISIBLE : View.GONE);
            if (conrtrolHonor.getVisibility() == View.VISIBLE) {
                // Status 0 leaves the toggle unselected and any positive status selects it,
                // matching how reset counts showMax.
                conrtrolHonor.setSelected(this.userHonorItem.status == 0 ? false : true);
            }
            Log.e("conrtrolHonor", "\u5df2\u7ecf\u5c55\u793a\u4e86" + showMax + "\u4e2a");
            // The title needs at least three characters or substring throws
            // StringIndexOutOfBoundsException. Its first two characters pick the icon family and
            // the third is the level, so a third character of "2" selects the second-level icon.
            String head = userHonorItem.title.substring(0, 2);
            String level = userHonorItem.title.substring(2, 3);
            // Default (not shown) icons
            switch (head) {
                case "\u571f\u8c6a":
                    ivHonor.setImageResource(R.mipmap.tyrant_medal_third_no_show);
                    break;
                case "\u9996\u5bcc":
                    ivHonor.setImageResource(R.mipmap.rich_no_show);
                    break;
            }
            // This switch runs after the title switch, so a matching flag overrides the icon that
            // the title prefix chose.
            switch (userHonorItem.flag) {
                case 21:
                    ivHonor.setImageResource(R.mipmap.sport_honor_close);
                    break;
                case 31:
                    ivHonor.setImageResource(R.mipmap.nosele_morning_expert);
                    break;
                case 32:
                    ivHonor.setImageResource(R.mipmap.nosele_lucky_expert);
                    break;
                case 33:
                    ivHonor.setImageResource(R.mipmap.nosele_backbone_expert);
                    break;
            }
            // Owned honors get their active icons
            if (userHonorItem.status > -1) {
                switch (head) {
                    case "\u571f\u8c6a":
                        // Levels "1" and "2" get their own icons; any other third character falls
                        // to the third-level icon.
                        ivHonor.setImageResource(level.equals("1") ? R.mipmap.tyrant_medal_one : (level.equals("2") ? R.mipmap.tyrant_medal_second : R.mipmap.tyrant_medal_third));
                        break;
                    case "\u9996\u5bcc":
                        ivHonor.setImageResource(level.equals("1") ? R.mipmap.rich_one : (level.equals("2") ? R.mipmap.rich_second : R.mipmap.rich_third));
                        break;
                }
                switch (userHonorItem.flag) {
                    case 21:
                        ivHonor.setImageResource(R.mipmap.sport_honor_open);
                        break;
                    case 31:
                        ivHonor.setImageResource(R.mipmap.morning_expert);
                        break;
                    case 32:
                        ivHonor.setImageResource(R.mipmap.lucky_expert);
                        break;
                    case 33:
                        ivHonor.setImageResource(R.mipmap.backbone_expert);
                        break;
                }
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.control_honor:
                    // Turning a displayed honor off is always sent. Turning one on is sent only
                    // while showMax is below 4; with a showMax of 4, the toast shows and no
                    // request is made.
                    if (conrtrolHonor.isSelected()) {
                        // The third title character is sent as the rank type; it is the same
                        // character that setLayoutInfo reads as the level.
                        requestSetHonor(conrtrolHonor, String.valueOf(userHonorItem.title.charAt(2)), userHonorItem.flag);
                    } else {
                        if (showMax < 4) {
                            requestSetHonor(conrtrolHonor, String.valueOf(userHonorItem.title.charAt(2)), userHonorItem.flag);
                        } else {
                            ViewUtils.showToast(HonorActivity.this, "\u5c55\u793a\u4e2d\u56fe\u6807\u6570\u91cf\u5df2\u8fbe4\u4e2a\uff0c\u8bf7\u5148\u5173\u95ed1\u4e2a\u518d\u5f00\u542f\u5427~", Toast.LENGTH_SHORT);
                        }
                    }
                    break;
            }
        }
    }

    public class HonorFooterViewHolder extends RecyclerView.ViewHolder {

        public HonorFooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Builds a JSON body holding the new status: 0 when iv is currently selected, 1 otherwise,
     * keyed by rank type and by flag. Example: rank type "2" with an unselected toggle sends
     * weekRankStatus 1. Both switches can add a key, so an item matching both sends two fields,
     * and one matching neither sends an empty object.
     */
    public void requestSetHonor(final ImageView iv, String rankType, int situation) {
        try {
            JSONObject object = new JSONObject();
            switch (rankType) {
                case "3":
                    object.put("monthRankStatus", iv.isSelected() ? 0 : 1);
                    break;
                case "1":
                    object.put("dayRankStatus", iv.isSelected() ? 0 : 1);
                    break;
                case "2":
                    object.put("weekRankStatus", iv.isSelected() ? 0 : 1);
                    break;
            }
            switch (situation) {
                case 31:
                    object.put("moningStatus", iv.isSelected() ? 0 : 1);
                    break;
                case 32:
                    object.put("luckyStatus", iv.isSelected() ? 0 : 1);
                    break;
                case 33:
                    object.put("willStatus", iv.isSelected() ? 0 : 1);
                    break;
                case 21:
                    object.put("sportRankStatus", iv.isSelected() ? 0 : 1);
                    break;
            }

            mMessages[1] = HttpCreater.requestSetHonor(object, new HttpCallback<Messages.USER_HONOR, Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>() {
                @Override
                public void onCompleted(Messages.USER_HONOR success, Messages.REQUEST_ERROR_MESSGAE three, Messages.REQUEST_ERROR_FOUR_MESSGAE four, HttpError error) {
                    // Only a non-null success changes local state; otherwise the toggle and
                    // showMax stay as they were and no toast appears.
                    if (success != null) {
                        ViewUtils.showImageToast(HonorActivity.this, true, getString(R.string.honor_change_success));
                        // The toggle flip and the showMax change happen together, which keeps the
                        // count in step with the toggles. Example: with a showMax of 3, an
                        // unselected toggle becomes selected and showMax becomes 4.
                        if (iv.getVisibility() == View.VISIBLE) {
                            iv.setSelected(!iv.isSelected());
                            showMax = iv.isSelected() ? showMax + 1 : showMax - 1;
                        }
                    }
                }
            });
        } catch (Exception e) {
        }
    }
}
