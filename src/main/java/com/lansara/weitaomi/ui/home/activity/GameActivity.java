/*
 * Lists the mini-games for the task category passed in the "id" extra (0 if absent). onCreate
 * shows a loading dialog and calls requestGameData. Its callback dismisses the dialog, then either
 * hands the rows to setData or shows a status text, which can be tapped to retry after a failure.
 * setData keeps only rows whose isAndroid is non-zero and builds a new GameAdapter of
 * GameViewHolders. If the user is not logged in, setData also shows a login prompt. Tapping a row
 * opens the game detail screen with that row's URL and id. onDestroy cancels any request still
 * held.
 */
package com.lansara.weitaomi.ui.home.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.bean.SubCategoryInfo;
import com.lansara.weitaomi.bean.message.AppInfo;
import com.lansara.weitaomi.bean.message.Messages;
import com.lansara.weitaomi.remote.http.HttpCallback;
import com.lansara.weitaomi.remote.http.HttpCreater;
import com.lansara.weitaomi.remote.http.HttpError;
import com.lansara.weitaomi.remote.http.HttpMessage;
import com.lansara.weitaomi.ui.base.BaseActivity;
import com.lansara.weitaomi.ui.center.activity.model.actionUtil.SkipWithActionUtils;
import com.lansara.weitaomi.ui.center.activity.model.dialog.LoadingDialog;
import com.lansara.weitaomi.ui.center.activity.newslogin.LoginActivity;
import com.lansara.weitaomi.utils.JsonUtils;
import com.lansara.weitaomi.utils.dialog.DialogUtils;
import com.lansara.weitaomi.utils.fresco.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GameActivity extends BaseActivity {

    private RecyclerView mGameRecyclerview;
    private HttpMessage[] mMessage = new HttpMessage[1];
    private TextView mNoMessage;
    private int mID;
    private LoadingDialog mDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        mID = getIntent().getIntExtra("id", 0);
        Log.e("mID", String.valueOf(mID));
        TextView title = (TextView) findViewById(R.id.message_title);
        mNoMessage = (TextView) findViewById(R.id.tv_no_message);
        title.setText("小游戏");
        findViewById(R.id.message_back_pre).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mGameRecyclerview = (RecyclerView) findViewById(R.id.game_recyclerview);

        mGameRecyclerview.setItemAnimator(null);
        mGameRecyclerview.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mGameRecyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mGameRecyclerview.setHasFixedSize(true);
        mDialog = new LoadingDialog(this);
        // The dialog stays up until the first statement of the request callback dismisses it,
        // whatever the outcome.
        mDialog.onDialogShow();
        requestGameData();
    }

    /**
     * 获取小游戏数据
     */
    private void requestGameData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("taskCategoryId", String.valueOf(mID));
        mMessage[0] = HttpCreater.requestCatetoryMessage(map, new HttpCallback<Messages.SUB_CATEGORY_INFO, Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>() {
            @Override
            public void onCompleted(Messages.SUB_CATEGORY_INFO result, Messages.REQUEST_ERROR_MESSGAE errorMessage, Messages.REQUEST_ERROR_FOUR_MESSGAE errorFourMessage, HttpError exception) {
                mDialog.onDialogDismiss();
                if (result != null) {
                    // Only error code "0" with non-null data counts as success. Any other code, or
                    // null data, shows the empty-data text.
                    if (result.errorCode.equals("0") && result.data != null) {
                        if (result.data.size() > 0) {
                            mGameRecyclerview.setVisibility(View.VISIBLE);
                            mNoMessage.setVisibility(View.GONE);
                            setData(result.data);
                        } else {
                            showMessageListNoDataView(R.string.message_info);
                        }
                    } else {
                        showMessageListNoDataView(R.string.message_info);
                    }
                } else {
                    // With no result, a connect failure shows the network text and anything else
                    // the load-failure text; tapping either text retries.
                    showMessageListNoDataView(exception == HttpError.CONNECT ? R.string.enter_detail_network_error : R.string.detail_load_failure);
                }
                // Checked apart from the result branches. An error code of "05" passes its data,
                // serialized to JSON, and its message to SkipWithActionUtils.getRemind.
                if (errorMessage != null && errorMessage.errorCode.equals("05")) {
                    SkipWithActionUtils.getRemind(JsonUtils.toJson(errorMessage.data), GameActivity.this, errorMessage.message);
                }
            }
        });
    }

    /**
     * Replaces the list with a status text and resets its click listener on every call, so a tap
     * acts only on the latest message.
     */
    private void showMessageListNoDataView(final int messageId) {
        mGameRecyclerview.setVisibility(View.GONE);
        mNoMessage.setVisibility(View.VISIBLE);
        mNoMessage.setText(getResources().getString(messageId));
        mNoMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the two failure texts retry; tapping the empty-data text does nothing.
                if (messageId == R.string.detail_load_failure || messageId == R.string.enter_detail_network_error) {
                    requestGameData();
                }
            }
        });
    }

    /**
     * In the shown code this runs only after the server returned at least one row, so the login
     * prompt never appears on an error or empty response.
     */
    public void setData(List<SubCategoryInfo> info) {
        ArrayList<SubCategoryInfo> infos = new ArrayList<>();
        for (int i = 0; i < info.size(); i++) {
            SubCategoryInfo subCategoryInfo = info.get(i);
            // Items with isAndroid 0 are dropped after the size check in the callback. If every
            // item is dropped, the empty message is shown instead of the list.
            if (subCategoryInfo.isAndroid != 0) {
                infos.add(subCategoryInfo);
            }
        }
        // A new adapter is created on every load, so a retry replaces the old rows instead of
        // adding to them.
        GameAdapter gameAdapter = new GameAdapter(infos);
        mGameRecyclerview.setAdapter(gameAdapter);
        if (infos.isEmpty()) {
            showMessageListNoDataView(R.string.message_info);
        }
        if (!UserModel.IS_LOGIN) {
            DialogUtils.showBaseDialog(GameActivity.this, "温馨提示", getString(R.string.entry_game),
                    "去登录", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The negative button only closes the dialog; any other button opens
                            // LoginActivity.
                            if (which == DialogInterface.BUTTON_NEGATIVE) {
                                dialog.dismiss();
                            } else {
                                startActivity(new Intent(GameActivity.this, LoginActivity.class));
                            }
                        }
                    });
        }
    }

    /**
     * Shows the filtered list it was given, holding it by reference, one GameViewHolder per row.
     */
    public class GameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<SubCategoryInfo> data;

        public GameAdapter(List<SubCategoryInfo> data) {
            this.data = data;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new GameViewHolder(LayoutInflater.from(GameActivity.this).inflate(R.layout.item_game, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // onCreateViewHolder only creates GameViewHolder, so this check always passes here.
            if (holder instanceof GameViewHolder) {
                ((GameViewHolder) holder).setLayoutInfo(data.get(position));
            }
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }


    /**
     * Binds one game row, and opens its detail screen when the top area (rlTop) is clicked, not
     * the whole item.
     */
    public class GameViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final View rlTop;
        private final TextView advDescption;
        private final TextView advTitle;
        private final SimpleDraweeView advSimpledraweeview;
        /**
         * The item last bound to this holder; after recycling, onClick uses it rather than the
         * first item the holder showed.
         */
        private SubCategoryInfo categoryInfo;

        public GameViewHolder(View itemView) {
            super(itemView);

            rlTop = itemView.findViewById(R.id.rl_top);
            advDescption = (TextView) itemView.findViewById(R.id.adv_descption);
            advTitle = (TextView) itemView.findViewById(R.id.adv_title);
            advSimpledraweeview = (SimpleDraweeView) itemView.findViewById(R.id.adv_iv);
            rlTop.setOnClickListener(this);
        }

        public void setLayoutInfo(SubCategoryInfo categoryInfo) {
            this.categoryInfo = categoryInfo;
            ImageLoader.loadFromUrl(advSimpledraweeview, this.categoryInfo.headImageUrl);
            advDescption.setText(this.categoryInfo.detail);
            advTitle.setText(this.categoryInfo.title);
        }


        @Override
        public void onClick(View v) {
            // Sends the bound item's webShowUrl as "gameUrl" and its id as "id" to the game detail
            // activity.
            startActivity(new Intent(GameActivity.this, AppInfo.ACT_GAME_DETAIL).putExtra("gameUrl", categoryInfo.webShowUrl)
                    .putExtra("id", categoryInfo.id));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The callback never clears the slot, so this cancels whatever request was last stored and
        // drops the reference.
        for (int i = 0; i < mMessage.length; i++) {
            if (mMessage[i] != null) {
                mMessage[i].cancle();
                mMessage[i] = null;
            }
        }
    }
}
