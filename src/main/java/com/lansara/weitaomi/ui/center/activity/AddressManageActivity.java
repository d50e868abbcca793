/*
 * Lists the user's delivery addresses and lets the user add, edit or delete one, mark one as
 * default, or pick a row to return when opened with isCredit 1. The list is fetched once in
 * onCreate and then kept in step locally. Results from the add/edit screen are merged through
 * appendItem, updateItem or removeItemFromPosition. Delete and set-default go to the server
 * through HttpCreater. The alreadySelected field carries the default row's position between the
 * adapter and the view holders. When the screen closes, finish saves the default row's address and
 * returns it under RESULT_ADDRESS.
 */
package com.lansara.weitaomi.ui.center.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.bean.UserGoodsAddress;
import com.lansara.weitaomi.bean.message.AppInfo;
import com.lansara.weitaomi.bean.message.Messages;
import com.lansara.weitaomi.remote.http.HttpCallback;
import com.lansara.weitaomi.remote.http.HttpCreater;
import com.lansara.weitaomi.remote.http.HttpError;
import com.lansara.weitaomi.remote.http.HttpMessage;
import com.lansara.weitaomi.ui.base.MSwipeBackActivity;
import com.lansara.weitaomi.ui.center.activity.model.SharedPreferencesUtil;
import com.lansara.weitaomi.ui.center.activity.model.actionUtil.SkipWithActionUtils;
import com.lansara.weitaomi.ui.widget.pulltorefresh.PtrRecyclerView;
import com.lansara.weitaomi.ui.widget.pulltorefresh.PullToRefreshBase;
import com.lansara.weitaomi.utils.JsonUtils;
import com.lansara.weitaomi.utils.ViewUtils;
import com.lansara.weitaomi.utils.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddressManageActivity extends MSwipeBackActivity implements View.OnClickListener {

    /**
     * Extra key under which finish() returns the default row's formatAddress joined with its
     * detailAddress.
     */
    public static final String RESULT_ADDRESS = "key_Address";
    /**
     * Request codes for opening the address editor to change a row or to add one; onActivityResult
     * branches on them.
     */
    private static final int REQUEST_CHANGE_ADDRESS = 10002;
    private static final int REQUEST_ADD_ADDRESS = 10001;
    private PtrRecyclerView mPtrListView;
    private View mAddresss;
    private TextView mAddAddress;
    private AddressAdapter mAdapter;
    /**
     * Holds the HttpMessage returned for each request kind: slot 0 is the address fetch, slot 1 is
     * set-default and slot 2 is delete.
     */
    private HttpMessage[] mMessages = new HttpMessage[3];
    /**
     * One Intent is reused for every setResult call. An "isChange" extra put by a row tap is
     * therefore still present when finish() adds RESULT_ADDRESS to the same intent.
     */
    private Intent returnData;
    /**
     * Read from the "isCredit" extra, defaulting to 0; only the value 1 makes whole rows tappable
     * for choosing an address.
     */
    private int mIsCredit;
    private List<UserGoodsAddress> addresses;
    /**
     * Adapter position of the row flagged as default, or -1 when none is known. Binding,
     * set-default taps and updateItem write it, and removals reset it to -1. appendItem and the
     * set-default failure path read it.
     */
    private int alreadySelected = -1;
    /**
     * The row that was default before the latest set-default tap, or null if there was none.
     */
    private UserGoodsAddress previousDefault;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_manage);
        Intent intent = getIntent();
        mIsCredit = intent.getIntExtra("isCredit", 0);
        mAddAddress = (TextView) findViewById(R.id.message_feedback);
        mPtrListView = (PtrRecyclerView) findViewById(R.id.list);
        mAddAddress.setText(R.string.add);

        mAddAddress.setTextColor(Color.parseColor("#58bd53"));
        mAddresss = findViewById(R.id.add_address);

        mAddAddress.setOnClickListener(this);
        mAddresss.setOnClickListener(this);
        returnData = new Intent();
        findViewById(R.id.message_back_pre).setOnClickListener(this);
        ((TextView) findViewById(R.id.message_title)).setText(R.string.address_manage);

        // Pulling is turned off; the list is filled only by the fetch below and by local edits.
        mPtrListView.setMode(PullToRefreshBase.Mode.DISABLED);
        RecyclerView recyclerView = mPtrListView.getRefreshableView();
        recyclerView.setItemAnimator(null);
        requestUserAddress();
        mAdapter = new AddressAdapter();
        recyclerView.setAdapter(mAdapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    private void requestUserAddress() {
        mMessages[0] = HttpCreater
                .requestUserGoodsAddress(new HttpCallback<Messages.USER_GOODS_ADDRESS,
                        Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>() {
                    @Override
                    public void onCompleted(Messages.USER_GOODS_ADDRESS data,
                                            Messages.REQUEST_ERROR_MESSGAE token_error_out,
                                            Messages.REQUEST_ERROR_FOUR_MESSGAE token_error_four,
                                            HttpError error) {
                        // A missing or empty list shows the add-address placeholder; only a
                        // non-empty list replaces the adapter contents.
                        if (data != null && data.data != null) {
                            if (data.data.size() > 0) {
                                mAdapter.reset(data.data);
                            } else {
                                mAddresss.setVisibility(View.VISIBLE);
                            }
                        } else {
                            mAddresss.setVisibility(View.VISIBLE);
                        }
                        // An out-of-token error with code "05" is passed to
                        // SkipWithActionUtils.getRemind, with its data as JSON and its message;
                        // each request in this screen repeats this check.
                        if (token_error_out != null && token_error_out.errorCode.equals("05")) {
                            SkipWithActionUtils.getRemind(JsonUtils.toJson(token_error_out.data), AddressManageActivity.this, token_error_out.message);
                        }
                    }
                });
    }

    /**
     * Deletes the address by id on the server. The row leaves the list only after a response
     * carrying data, so a failed delete keeps the row and shows a toast instead.
     */
    private void onDeleteAddress(final UserGoodsAddress item) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(item.id));
        mMessages[2] = HttpCreater.requestSetDeleteGoodsAddress(params,
                new HttpCallback<Messages.REQUEST_JUDGE,
                        Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>() {
                    @Override
                    public void onCompleted(Messages.REQUEST_JUDGE data,
                                            Messages.REQUEST_ERROR_MESSGAE token_error_out,
                                            Messages.REQUEST_ERROR_FOUR_MESSGAE token_error_four,
                                            HttpError error) {
                        if (data != null && data.data != null) {
                            mAdapter.removeItem(item);
                            setAddressEmpty();
                        } else {
                            ViewUtils.showToast(AddressManageActivity.this, "删除失败", Toast.LENGTH_SHORT);
                        }
                        if (token_error_out != null && token_error_out.errorCode.equals("05")) {
                            SkipWithActionUtils.getRemind(JsonUtils.toJson(token_error_out.data), AddressManageActivity.this, token_error_out.message);
                        }
                    }
                });
    }

    /**
     * Shows the placeholder exactly when the adapter holds no rows; it is called after each
     * removal.
     */
    private void setAddressEmpty() {
        mAddresss.setVisibility((mAdapter.getItemCount() == 0) ? View.VISIBLE : View.GONE);
    }

    /**
     * Confirms on the server a default that the tap has already set locally. previousDefault is
     * copied into previous now, so later taps cannot change what this response restores.
     */
    private void requestSelectNormalAddress(final UserGoodsAddress item) {
        final UserGoodsAddress previous = previousDefault;
        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(item.id));
        mMessages[1] = HttpCreater.requestSetNormalGoodsAddress(params,
                new HttpCallback<Messages.REQUEST_JUDGE,
                        Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>() {
                    @Override
                    public void onCompleted(Messages.REQUEST_JUDGE data,
                                            Messages.REQUEST_ERROR_MESSGAE token_error_out,
                                            Messages.REQUEST_ERROR_FOUR_MESSGAE token_error_four,
                                            HttpError error) {
                        // On failure the optimistic change is undone: the item's flag is cleared,
                        // the old default's flag comes back, and alreadySelected points at the old
                        // default again. indexOf gives -1 when previous is not in the list, for
                        // example when no row was default before.
                        if (data == null || data.data == null) {
                            item.isDefault = 0;
                            if (previous != null) {
                                previous.isDefault = 1;
                            }
                            alreadySelected = mAdapter.userGoodsAddressList.indexOf(previous);
                            mAdapter.notifyDataSetChanged();
                            ViewUtils.showToast(AddressManageActivity.this, "设置失败", Toast.LENGTH_SHORT);
                        }
                        if (token_error_out != null && token_error_out.errorCode.equals("05")) {
                            SkipWithActionUtils.getRemind(JsonUtils.toJson(token_error_out.data), AddressManageActivity.this, token_error_out.message);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The header "add" text and the empty placeholder both open the editor with isChange
        // false; its result comes back as REQUEST_ADD_ADDRESS.
        switch (v.getId()) {
            case R.id.message_feedback:
                startActivityForResult(new Intent(AddressManageActivity.this, AppInfo.ACT_CHNAGE_USER_RECIVE_ADDRESS)
                        .putExtra("isChange", false), REQUEST_ADD_ADDRESS);
                break;
            case R.id.add_address:
                startActivityForResult(new Intent(AddressManageActivity.this, AppInfo.ACT_CHNAGE_USER_RECIVE_ADDRESS)
                        .putExtra("isChange", false), REQUEST_ADD_ADDRESS);
                break;
            case R.id.message_back_pre:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-OK result leaves the list untouched; super is called in every case.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_ADD_ADDRESS:
                    // The new address returns as the Serializable "newInstance". The placeholder
                    // is hidden first when the list was empty.
                    UserGoodsAddress serializableExtra = (UserGoodsAddress) data.getSerializableExtra("newInstance");
                    if (serializableExtra != null) {
                        if (mAdapter.getItemCount() == 0) {
                            mAddresss.setVisibility(View.GONE);
                        }
                        mAdapter.appendItem(serializableExtra);
                    }
                    break;
                case REQUEST_CHANGE_ADDRESS:
                    // The editor sends back the position it was opened with, defaulting to 0 if
                    // absent, plus either the deletion flag or the edited copy.
                    boolean alreadyDelete = data.getBooleanExtra("alreadyDelete", false);
                    int changePosition = data.getIntExtra("position", 0);
                    UserGoodsAddress changeAddress = (UserGoodsAddress) data.getSerializableExtra("changeInstance");
                    // 删除了原来的地址
                    if (alreadyDelete) {
                        mAdapter.removeItemFromPosition(changePosition);
                        setAddressEmpty();
                    } else {
                        mAdapter.updateItem(changePosition, changeAddress);
                    }
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Scans for the first row with isDefault 1. Its address is stored in
     * UserModel.NEW_SHIPPING_ADDRESS and in the "news_shippingAddress" preference, then returned
     * as RESULT_OK under RESULT_ADDRESS. With no default row, any result set earlier stands. The
     * back button and credit-mode row taps both close through here.
     */
    @Override
    public void finish() {

        for (UserGoodsAddress address : mAdapter.userGoodsAddressList) {
            if (address.isDefault == 1) {
                Log.e("address", new Gson().toJson(address));
                UserModel.NEW_SHIPPING_ADDRESS = address.formatAddress + address.detailAddress;
                SharedPreferencesUtil.singleSave(this, "news_shippingAddress", UserModel.NEW_SHIPPING_ADDRESS);
                setResult(RESULT_OK, returnData.putExtra(RESULT_ADDRESS, UserModel.NEW_SHIPPING_ADDRESS));
                super.finish();
                return;
            }
        }
        super.finish();
    }

    /**
     * Adapter over userGoodsAddressList; the activity's finish and the holders' click handlers
     * also read and change this list directly.
     */
    public class AddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final protected List<UserGoodsAddress> userGoodsAddressList = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new GoodsAddressViewHolder(LayoutInflater.from(AddressManageActivity.this).
                    inflate(R.layout.item_goods_address, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((GoodsAddressViewHolder) holder).setLayoutInfo(userGoodsAddressList.get(position), position);
        }

        @Override
        public int getItemCount() {
            return userGoodsAddressList.size();
        }

        /**
         * Replaces the contents, then reports the whole list as inserted from position 0; a fetch
         * of 3 addresses gives notifyItemRangeInserted(0, 3).
         */
        public void reset(List<UserGoodsAddress> datas) {
            userGoodsAddressList.clear();
            if (datas != null && datas.size() > 0) {
                userGoodsAddressList.addAll(datas);
            }
            notifyItemRangeInserted(0, userGoodsAddressList.size());
        }

        public void removeItem(UserGoodsAddress address) {
            boolean remove = userGoodsAddressList.remove(address);
            if (remove) {
                // Every row is rebound, so the rows' positions and alreadySelected (reset here, the
                // removed row may have been the default) match the shortened list again.
                alreadySelected = -1;
                notifyDataSetChanged();
            }
        }

        /**
         * Removes the row at the position the editor returned, with the same alreadySelected reset
         * and full rebind as removeItem.
         */
        public void removeItemFromPosition(int position) {
            userGoodsAddressList.remove(position);
            alreadySelected = -1;
            notifyDataSetChanged();
        }

        /**
         * Example: 3 rows with row 1 default, so alreadySelected is 1. Appending a new default
         * clears row 1's flag and redraws it, then inserts the new row at index 3. Binding that
         * row sets alreadySelected to 3.
         */
        public void appendItem(UserGoodsAddress newInstance) {
            if (newInstance != null) {
                if (newInstance.isDefault == 1) {
                    if (alreadySelected > -1 && userGoodsAddressList.size() > 0) {
                        userGoodsAddressList.get(alreadySelected).isDefault = 0;
                        notifyItemChanged(alreadySelected);
                    }
                }
                userGoodsAddressList.add(newInstance);
                // only the appended row is new
                notifyItemInserted(userGoodsAddressList.size() - 1);
            }
        }

        /**
         * When the edited copy is marked default, every existing flag is cleared first, including
         * the old object about to be replaced, so only one default remains. The copy then replaces
         * the old object at position. An edit that is not default just replaces the object and
         * redraws that row.
         */
        public void updateItem(int position, UserGoodsAddress changeInstance) {
            if (position != -1 && changeInstance != null) {
                if (changeInstance.isDefault == 1) {
                    for (UserGoodsAddress address : userGoodsAddressList) {
                        address.isDefault = 0;
                    }
                    changeInstance.isDefault = 1;
                    alreadySelected = position;
                    notifyDataSetChanged();
                }
                userGoodsAddressList.set(position, changeInstance);
                notifyItemChanged(position);
            }
        }
    }

    /**
     * Binds one address row and keeps the bound item and its position for the click handlers.
     */
    public class GoodsAddressViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {

        private final TextView userName;
        private final TextView change;
        private final TextView normalAddress;
        private final TextView userPhone;
        private final TextView userDetailAddress;
        private final TextView delete;
        private UserGoodsAddress userAddressInfo;
        private int selectPostion;

        public GoodsAddressViewHolder(View itemView) {
            super(itemView);
            delete = (TextView) itemView.
                    findViewById(R.id.delete_address);
            userName = (TextView) itemView.
                    findViewById(R.id.user_name);
            change = (TextView) itemView.
                    findViewById(R.id.change_address);
            normalAddress = (TextView) itemView.
                    findViewById(R.id.normal_address);

            userPhone = (TextView) itemView.
                    findViewById(R.id.user_phone);
            userDetailAddress = (TextView) itemView.
                    findViewById(R.id.user_detail_address);

            delete.setOnClickListener(this);
            change.setOnClickListener(this);
            normalAddress.setOnClickListener(this);
            // The whole-row tap is wired only in credit mode; otherwise the listener is set to
            // null.
            itemView.findViewById(R.id.rl_parent).setOnClickListener(mIsCredit == 1 ? this : null);
        }

        /**
         * Binding a default row records its position in alreadySelected. Append reads that value
         * later to clear the old flag.
         */
        public void setLayoutInfo(UserGoodsAddress userAddressInfo, int postion) {
            this.userAddressInfo = userAddressInfo;
            this.selectPostion = postion;
            userName.setText(this.userAddressInfo.memberName);
            userPhone.setText(this.userAddressInfo.memberMobile);
            userDetailAddress.setText(this.userAddressInfo.formatAddress + this.userAddressInfo.detailAddress);
            normalAddress.setSelected(this.userAddressInfo.isDefault == 1);
            if (this.userAddressInfo.isDefault == 1) {
                alreadySelected = postion;
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.delete_address:
                    DialogUtils.showBaseDialog(AddressManageActivity.this, getString(R.string.game_promot), getString(R.string.is_delete_address),
                            getString(R.string.ok), getString(R.string.app_cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // -2 is DialogInterface.BUTTON_NEGATIVE and only dismisses the
                                    // dialog; the other button deletes the bound address.
                                    if (i == -2) {
                                        dialogInterface.dismiss();
                                    } else {
                                        onDeleteAddress(userAddressInfo);
                                    }
                                }
                            });
                    break;
                case R.id.change_address:
                    // The editor gets the bound object and its position; onActivityResult later
                    // uses that position to update or remove the row.
                    startActivityForResult(new Intent(AddressManageActivity.this, AppInfo.ACT_CHNAGE_USER_RECIVE_ADDRESS)
                            .putExtra("isChange", true)
                            .putExtra("changeInstance", userAddressInfo)
                            .putExtra("position", selectPostion), REQUEST_CHANGE_ADDRESS);
                    break;
                case R.id.normal_address:
                    // Tapping the marker of the row that is already default does nothing.
                    // Otherwise the loop records in previousDefault the last row found with flag 1
                    // and clears every flag. The tapped row is then set and the list redrawn at
                    // once, before the server is asked.
                    if (!normalAddress.isSelected()) {
                    // 清空原来的
                    previousDefault = null;
                    for (UserGoodsAddress address : mAdapter.userGoodsAddressList) {
                        if (address.isDefault == 1) {
                            previousDefault = address;
                        }
                        address.isDefault = 0;
                    }
                        mAdapter.userGoodsAddressList.get(selectPostion).isDefault = 1;
                    alreadySelected = selectPostion;
                    // 即可做出刷新反映
                    mAdapter.notifyDataSetChanged();
                    // 保存默认唯一位置，走网络
                    requestSelectNormalAddress(userAddressInfo);
                }
                break;
            case R.id.rl_parent:
                Log.e("点击位置", "点击位置");
                // Credit-mode selection returns the tapped address under "isChange". If any row is
                // default, finish() then adds RESULT_ADDRESS to the same intent.
                setResult(RESULT_OK, returnData.putExtra("isChange", userAddressInfo));
                finish();
            default:
                break;
        }
    }
}
}
