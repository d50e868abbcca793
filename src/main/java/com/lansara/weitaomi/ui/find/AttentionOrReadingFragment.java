/*
 * Shows one of two server lists in a pull-to-refresh view, chosen by the channel string in the
 * fragment arguments: articles for "reading" or official accounts for "attention". initView builds
 * the list and posts a delayed runnable that puts it into the refreshing state; the pull-down
 * listener calls requestArticle, and the shared callback fills the adapter and rebuilds
 * jsonAllArray with the ids that can still be claimed. The get-all button (onClick) and item taps
 * reported by the adapter through responseView check the login and WeChat-binding flags in
 * UserModel, then post one id or all ids to the server and open WeChat on success. Every request
 * handle is kept in a fixed slot of mMessages so that onDestroyView can cancel it.
 */
package com.lansara.weitaomi.ui.find;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.AppVariable;
import com.lansara.weitaomi.app.TaoMeeApplication;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.base.BaseFragment;
import com.lansara.weitaomi.bean.ErrorMessage;
import com.lansara.weitaomi.bean.SubscribeInfo;
import com.lansara.weitaomi.bean.message.AppInfo;
import com.lansara.weitaomi.bean.message.Messages;
import com.lansara.weitaomi.port.ResultInterface;
import com.lansara.weitaomi.remote.http.HttpCallback;
import com.lansara.weitaomi.remote.http.HttpCreater;
import com.lansara.weitaomi.remote.http.HttpError;
import com.lansara.weitaomi.remote.http.HttpMessage;
import com.lansara.weitaomi.ui.center.activity.model.SharedPreferencesUtil;
import com.lansara.weitaomi.ui.center.activity.model.WXUtils;
import com.lansara.weitaomi.ui.center.activity.model.actionUtil.SkipWithActionUtils;
import com.lansara.weitaomi.ui.center.activity.newslogin.LoginActivity;
import com.lansara.weitaomi.ui.home.activity.AccountArticleActivity;
import com.lansara.weitaomi.ui.home.activity.SubscribeAccountActivity;
import com.lansara.weitaomi.ui.message.SubscribeAdapter;
import com.lansara.weitaomi.ui.widget.pulltorefresh.PtrRecyclerView;
import com.lansara.weitaomi.ui.widget.pulltorefresh.PullToRefreshBase;
import com.lansara.weitaomi.utils.JsonUtils;
import com.lansara.weitaomi.utils.ViewUtils;
import com.lansara.weitaomi.utils.config.NewsConfig;
import com.lansara.weitaomi.utils.dialog.DialogUtils;
import com.lansara.weitaomi.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.List;

import org.json.JSONArray;

/**
 * Acts as its own click listener for the get-all text, as the adapter's IDCalback for item taps,
 * and as a ResultInterface that receives the WeChat binding result through onActivityReturn.
 */
@SuppressWarnings("unchecked")
public class AttentionOrReadingFragment extends BaseFragment implements View.OnClickListener, SubscribeAdapter.IDCalback, ResultInterface {
    /**
     * Wrapper that owns the refresh header; the RecyclerView inside it comes from
     * getRefreshableView.
     */
    private PtrRecyclerView mPtrListView;
    /**
     * Holds the last non-empty list the server returned. While it is null or empty, initView and
     * the callback treat the page as having no data for the default background.
     */
    private List<SubscribeInfo> mAttentOrReadInfos;
    private SubscribeAdapter mAdapter;
    private TextView mNoMessage;
    /**
     * Request handles by slot: 0 is the list load, 1 the read sum, 2 the account claim and 3 the
     * article claim. A new request in a slot overwrites the stored handle.
     */
    private final HttpMessage[] mMessages = new HttpMessage[4];
    private TextView mArticle;
    /**
     * Ids sent by get-all and by the read-sum dialog. It stays null until the first successful
     * load that returns at least one item.
     */
    private JSONArray jsonAllArray;
    /**
     * Runs the delayed refresh runnable; onDestroyView removes the pending post.
     */
    private final Handler mHandler = new Handler();
    /**
     * Argument key under which newInstance stores the channel and initView reads it back.
     */
    public final static String KEY = "AttentionOrReadingFragment";
    private IWXAPI mWXapi;
    /**
     * Only "reading" and "attention" select a request or an item action in requestArticle and
     * responseView. Any other value falls through both switches, and in the other checks it is
     * treated as attention.
     */
    private String mChannel;

    /**
     * Passes the channel through the arguments Bundle, which the framework restores when it
     * recreates the fragment. initView therefore reads it from there and not from a constructor
     * field.
     */
    public static AttentionOrReadingFragment newInstance(String channel) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY, channel);
        AttentionOrReadingFragment f = new AttentionOrReadingFragment();
        f.setArguments(bundle);
        return f;
    }


    @Override
    protected void initView(View mView) {
        //获取WXapi
        mWXapi = TaoMeeApplication.getWXApi();
        // Read first, because the label text below and every request depend on the channel.
        mChannel = getArguments().getString(KEY);

        mPtrListView = (PtrRecyclerView) mView.findViewById(R.id.ptr_list);
        mArticle = (TextView) mView.findViewById(R.id.get_all);
        mNoMessage = (TextView) mView.findViewById(R.id.tv_no_message);

        mArticle.setOnClickListener(this);
        // The string resource is formatted with the channel word and then parsed as HTML, so
        // markup in the resource is rendered as styled text.
        mArticle.setText(Html.fromHtml(mContext.getString(R.string.attent_or_read, "reading".equals(mChannel) ? "阅读" : "关注")));

        mPtrListView.setNeedSearchBar(false);
        mPtrListView.setScrollingWhileRefreshingEnabled(true);
        // Only pulling from the top is enabled, which is why onPullUpToRefresh has no body.
        mPtrListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPtrListView.setOnRefreshListener(
                new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {

                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                        // A pull that arrives after the view is torn down does nothing.
                        if (mPtrListView != null) {
                            requestArticle();
                        }
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                    }
                });

        /**
         * Set ListView and Adapter
         */
        RecyclerView mListView = mPtrListView.getRefreshableView();
        // With no item animator, resetList redraws the rows without change animations.
        mListView.setItemAnimator(null);
        // The adapter is created only once per fragment instance, so a recreated view reuses it
        // with the rows it already holds.
        if (mAdapter == null) {
            mAdapter = new SubscribeAdapter(getActivity(), this);
        }

        // The placeholder image stays as the list background until the first response arrives,
        // when the callback clears it.
        if (mAttentOrReadInfos == null || mAttentOrReadInfos.size() == 0) {
            mListView.setBackgroundResource(R.mipmap.feed_default_image);
        }

        mListView.setAdapter(mAdapter);
        mListView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The first load is not started directly. The runnable runs 500 ms later and turns on the
        // refreshing state, and the data request comes from the refresh listener's requestArticle.
        mHandler.postDelayed(mPtrSetRefreshRunnable, 500);
    }

    /**
     * Skips when a refresh is already running. It scrolls to position 0 first so the header being
     * set to refreshing sits at the top of the list.
     */
    Runnable mPtrSetRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (mPtrListView != null && !mPtrListView.isRefreshing()) {
                RecyclerView mListView = mPtrListView.getRefreshableView();
                mListView.scrollToPosition(0);
                mPtrListView.setRefreshing();
            }
        }
    };

    /**
     * Both channels share the same callback and slot 0, so a second load overwrites the handle of
     * the first.
     */
    public void requestArticle() {
        switch (mChannel) {
            case "reading":
                mMessages[0] = HttpCreater.requestSubscribeArticleList(callback);
                break;
            case "attention":
                mMessages[0] = HttpCreater.requestAccoutList(callback);
                break;
        }
    }

    /**
     * Receives three parallel results: the list payload, a "05" message and a "04" message. Each
     * is checked on its own, so one response can update the list and also raise a toast or a
     * reminder.
     */
    private HttpCallback callback = new HttpCallback<Messages.SUBSCRIBE_OR_ARTICLE_INFO
            , Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>() {

        @Override
        public void onCompleted(Messages.SUBSCRIBE_OR_ARTICLE_INFO resultInfo
                , Messages.REQUEST_ERROR_MESSGAE messageInfo, Messages.REQUEST_ERROR_FOUR_MESSGAE jsonFourErroMessage, HttpError error) {
            // A request that onDestroyView cancelled has no page left to show.
            if (error == HttpError.ABORTED) {
                return;
            }
            // Once any non-aborted response arrives, the placeholder background is removed if no
            // list has been shown yet, whether or not the request succeeded.
            if (mAttentOrReadInfos == null || mAttentOrReadInfos.size() == 0) {
                mPtrListView.getRefreshableView().setBackgroundResource(0);
            }

            if (resultInfo != null) {
                // Success needs errorCode "0" together with a non-null data list; any other code
                // counts as a server failure.
                if (resultInfo.errorCode.equals("0") && resultInfo.data != null) {
                    if (resultInfo.data.size() > 0) {
                        // Passing 0 hides the empty-state text and shows the get-all label.
                        showMessageListNoDataView(0);
                        // jsonAllArray is rebuilt only on a successful, non-empty load. An empty
                        // list or a failed request leaves the previous ids in place. Reading
                        // collects the articles with articleStatus 1, attention the accounts with
                        // status 1 (as AccountArticleActivity does). For example, 5 items of
                        // which 2 are claimable give an array of 2 ids, and the get-all prompt
                        // then counts 2.
                        jsonAllArray = new JSONArray();
                        for (int i = 0; i < resultInfo.data.size(); i++) {
                            SubscribeInfo info = resultInfo.data.get(i);
                            // Every item is tagged with a type derived from the channel before the
                            // adapter receives the list: "subscribe" for reading and "ariticle"
                            // otherwise.
                            info.type = "reading".equals(mChannel) ? "subscribe" : "ariticle";
                            if ("reading".equals(mChannel) ? info.articleStatus == 1 : info.status == 1) {
                                jsonAllArray.put("reading".equals(mChannel) ? info.articleId : info.officialAccountId);
                            }
                        }
                        // The whole list is replaced rather than merged, and the adapter is reset
                        // with the same reference.
                        mAttentOrReadInfos = resultInfo.data;
                        mAdapter.resetList(mAttentOrReadInfos);
                    } else {
                        showMessageListNoDataView(R.string.subscribe_message_no_info);
                    }
                } else {
                    //服务端请求失败
                    showMessageListNoDataView(R.string.subscribe_message_no_info);
                }
            } else {
                //网络错误
                showMessageListNoDataView(R.string.news_detail_network_error);
            }

            // An "04" code shows the server's own message as a toast, independent of the list
            // outcome above.
            if (jsonFourErroMessage != null && "04".equals(jsonFourErroMessage.errorCode)) {
                ViewUtils.showToast(getActivity(), jsonFourErroMessage.message, Toast.LENGTH_SHORT);
            }

            // For "05", the data object is turned back into JSON and passed with the message to
            // SkipWithActionUtils.getRemind.
            if (messageInfo != null && messageInfo.errorCode.equals("05")) {
                SkipWithActionUtils.getRemind(JsonUtils.toJson(messageInfo.data), getActivity(), messageInfo.message);
            }

            // Reached on every path except an aborted request, so the header stops refreshing
            // after errors too.
            mPtrListView.onRefreshComplete();
        }
    };

    /**
     * A value of 0 means data is present; any other value is the string id to show. For example,
     * R.string.news_detail_network_error shows that text, hides get-all, and makes a tap on the
     * text schedule the refresh runnable 500 ms later. Each call installs a fresh tap listener in
     * place of the previous one.
     */
    private void showMessageListNoDataView(int stringResource) {
        mNoMessage.setVisibility(stringResource != 0 ? View.VISIBLE : View.GONE);
        mArticle.setVisibility(stringResource == 0 ? View.VISIBLE : View.GONE);
        if (mNoMessage.getVisibility() == View.VISIBLE) {
            mNoMessage.setText(getResources().getString(stringResource));
            mNoMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mHandler.postDelayed(mPtrSetRefreshRunnable, 500);
                }
            });
        }
    }

    /**
     * Checks run in a fixed order. A logged-out user goes to LoginActivity; a user without WeChat
     * bound gets the bind dialog; otherwise, with ids available, reading first asks the server how
     * many articles may be read, and attention confirms the count directly. With no ids, a dialog
     * says there is nothing to do.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.get_all) {
            if (!UserModel.IS_LOGIN) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            } else {
                if (!UserModel.NEWEST_ISBINGING_WECHAT) {
                    DialogUtils.showBaseDialog(getActivity(), "温馨提示", getString(R.string.entry_wechat_id), "去绑定", "取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Only the negative button dismisses; any other button value
                                    // starts the bind.
                                    if (which == DialogInterface.BUTTON_NEGATIVE) {
                                        dialog.dismiss();
                                    } else {
                                        WXEntryActivity.mTargetClassAction = AppVariable.ACTION_BOUND_WX;
                                        // Get-all names AccountArticleActivity as the binding
                                        // target for both channels, while setRead names
                                        // SubscribeAccountActivity.
                                        WXEntryActivity.mTargetClassName = AccountArticleActivity.class.getCanonicalName();
                                        WXUtils.liftWeChat();
                                    }
                                }
                            });
                } else {
                    if (jsonAllArray.length() > 0) {
                        if ("reading".equals(mChannel)) {
                            requestReadSum();
                        } else {
                            // The count shown is the number of ids; 3 claimable accounts give "3".
                            // On confirm, the listener reads jsonAllArray at click time, so a
                            // refresh in between sends the newer ids.
                            DialogUtils.showBaseDialog(getActivity(), "温馨提示", getString(R.string.subscribe_prompt, "" + jsonAllArray.length(),
                                    NewsConfig.getAccountName(getActivity())), "去完成", "取消",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (which == DialogInterface.BUTTON_NEGATIVE) {
                                                dialog.dismiss();
                                            } else {
                                                requestAccountList(jsonAllArray);
                                            }
                                        }
                                    });
                        }
                    } else {
                        DialogUtils.show04Dialog(getActivity(), "reading".equals(mChannel) ? "没有可阅读的文章" : "没有可领取的公众号", "取消");
                    }
                }
            }
        }
    }


    /**
     * Stored in slot 1. The dialog appears only when the server returns a non-zero sum. The number
     * shown is the smaller of that sum and the local id count: a sum of 5 with 3 ids shows "3",
     * and a sum of 2 with 3 ids shows "2". Confirming still sends the full jsonAllArray.
     */
    public void requestReadSum() {
        mMessages[1] = HttpCreater.requestReadArticleMessages(new HttpCallback<Messages.READ_ARTICLE_SUM
                , Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>() {

            @Override
            public void onCompleted(Messages.READ_ARTICLE_SUM sumInfo
                    , Messages.REQUEST_ERROR_MESSGAE errorMessageInfo
                    , Messages.REQUEST_ERROR_FOUR_MESSGAE jsonFourErroMessage, HttpError error) {

                if (sumInfo != null && sumInfo.data != null && sumInfo.data != 0) {
                    DialogUtils.showBaseDialog(getActivity(), "温馨提示", getString(R.string.article_prompt
                                    , sumInfo.data <= jsonAllArray.length() ? "" + String.valueOf(sumInfo.data) : "" + jsonAllArray.length(),
                            NewsConfig.getAccountName(getActivity())), "去完成", "取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_NEGATIVE) {
                                        dialog.dismiss();
                                    } else {
                                        requestResponseArticle(jsonAllArray);
                                    }
                                }
                            });
                }

                // Of the error results, only "04" is handled here, as a toast with the server's
                // message.
                if (jsonFourErroMessage != null && jsonFourErroMessage.errorCode.equals("04")) {
                    ViewUtils.showToast(getActivity(), jsonFourErroMessage.message, Toast.LENGTH_SHORT);
                }

            }
        });
    }


    /**
     * Stored in slot 2. It is used both by get-all with many ids and by setAttent with one id. On
     * success with non-null data, a one-element array reloads the list and offers WeChat through a
     * dialog, while a larger array opens WeChat at once.
     */
    public void requestAccountList(final JSONArray array) {
        mMessages[2] = HttpCreater.requestAccount(array, new HttpCallback<Messages.REQUEST_JUDGE
                , Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>() {
            @Override
            public void onCompleted(Messages.REQUEST_JUDGE requestJudge
                    , Messages.REQUEST_ERROR_MESSGAE messageInfo, Messages.REQUEST_ERROR_FOUR_MESSGAE jsonFourErroMessage, HttpError error) {

                if (requestJudge != null && requestJudge.errorCode.equals("0")) {
                    if (requestJudge.data != null) {
                        // The reload runs before the dialog, so the claimed account's new status
                        // is fetched while the user decides.
                        if (array.length() == 1) {
                            requestArticle();
                            DialogUtils.showBaseDialog(getActivity(), "温馨提示", getString(R.string.account_single, NewsConfig.getAccountName(getActivity())), "去完成", "取消",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (which == DialogInterface.BUTTON_NEGATIVE) {
                                                dialog.dismiss();
                                            } else {
                                                mWXapi.openWXApp();
                                            }
                                        }
                                    });
                        } else {
                            mWXapi.openWXApp();
                        }
                    }
                }

                // A "05" result builds the whole dialog from the server data: tips as the title,
                // the message as the body and both button labels. Confirming opens WeChat.
                if (messageInfo != null && messageInfo.errorCode.equals("05")) {
                    if (messageInfo.data != null) {
                        DialogUtils.showBaseDialog(getActivity(), messageInfo.data.tips, messageInfo.message
                                , messageInfo.data.confirmButton, messageInfo.data.cancelButton,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                                            dialog.dismiss();
                                        } else {
                                            mWXapi.openWXApp();
                                        }
                                    }
                                });
                    }
                }

                // "04" is shown as a dialog with the server message, and "01" as a toast with the
                // server message. Other codes are not shown.
                if (jsonFourErroMessage != null) {
                    if (jsonFourErroMessage.errorCode.equals("04")) {
                        DialogUtils.show04Dialog(getActivity(), jsonFourErroMessage.message, "取消");
                    } else if (jsonFourErroMessage.errorCode.equals("01")) {
                        ViewUtils.showToast(getActivity(), jsonFourErroMessage.message, Toast.LENGTH_SHORT);
                    }
                }
            }
        });
    }

    /**
     * Stored in slot 3 and used by the read-sum dialog and by setRead for one article. Unlike
     * requestAccountList, success here does not check the data field.
     */
    public void requestResponseArticle(final JSONArray array) {
        mMessages[3] = HttpCreater.requestArticle(array, new HttpCallback<Messages.REQUEST_JUDGE
                , Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>() {
            @Override
            public void onCompleted(Messages.REQUEST_JUDGE requestJudge
                    , Messages.REQUEST_ERROR_MESSGAE messageInfo, Messages.REQUEST_ERROR_FOUR_MESSGAE jsonFourErroMessage, HttpError error) {

                if (requestJudge != null && requestJudge.errorCode.equals("0")) {
                    Log.e("success---", "请求成功" + String.valueOf(requestJudge.data));

                    // One id means a single-article claim. The list reloads and a dialog offers
                    // WeChat; more ids open WeChat directly.
                    if (array.length() == 1) {
                        requestArticle();
                        DialogUtils.showBaseDialog(getActivity(), "温馨提示", getString(R.string.subscribe_single, NewsConfig.getAccountName(getActivity())), "去完成", "取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                                            dialog.dismiss();
                                        } else {
                                            mWXapi.openWXApp();
                                        }
                                    }
                                });
                    } else {
                        mWXapi.openWXApp();
                    }
                }

                if (messageInfo != null && messageInfo.errorCode.equals("05")) {
                    if (messageInfo.data != null) {
                        DialogUtils.showBaseDialog(getActivity(), messageInfo.data.tips, messageInfo.message
                                , messageInfo.data.confirmButton, messageInfo.data.cancelButton,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                                            dialog.dismiss();
                                        } else {
                                            mWXapi.openWXApp();
                                        }
                                    }
                                });
                    }
                }

                // Here the "01" toast shows the local network-error string instead of the server
                // message.
                if (jsonFourErroMessage != null) {
                    if (jsonFourErroMessage.errorCode.equals("04")) {
                        DialogUtils.show04Dialog(getActivity(), jsonFourErroMessage.message, "取消");
                    } else if (jsonFourErroMessage.errorCode.equals("01")) {
                        ViewUtils.showToast(getActivity(), getString(R.string.news_detail_network_error), Toast.LENGTH_SHORT);
                    }
                }
            }
        });
    }

    /**
     * Reads the "bound_wx_result" extra. When it is true, the latest WeChat nickname and union id
     * are copied into the NEW_ fields and saved. Setting NEWEST_ISBINGING_WECHAT lets the next
     * get-all click skip the bind dialog.
     */
    @Override
    public void onActivityReturn(int requestCode, int resultCode, Intent data) {
        boolean isBound = data.getBooleanExtra("bound_wx_result", false);
        if (isBound) {
            ViewUtils.showToast(getActivity(), "绑定成功", Toast.LENGTH_SHORT);
            UserModel.NEWEST_ISBINGING_WECHAT = true;
            UserModel.NEW_WX_NICKNAME = UserModel.WX_NICENAME;
            UserModel.NEW_WXUNIONID = UserModel.WX_UNIONID;
            SharedPreferencesUtil.singleSave(getActivity(), new String[]
                            {"news_wxNickName", "news_wxUnionId", "news_isBindingWeChat"},
                    new String[]{UserModel.NEW_WX_NICKNAME, UserModel.NEW_WXUNIONID});
        }
    }

    /**
     * Called by the adapter with the tapped row and dispatched by channel. For any other channel
     * value the tap is ignored.
     */
    @Override
    public void responseView(SubscribeInfo info) {
        switch (mChannel) {
            case "reading":
                setRead(info);
                break;
            case "attention":
                setAttent(info);
                break;
        }
    }

    /**
     * Here binding is judged from NEW_WXUNIONID and not from the flag onClick checks;
     * onActivityReturn updates both. Status 0 only offers to open WeChat, status 1 claims this one
     * article, and any other status does nothing.
     */
    private void setRead(final SubscribeInfo info) {
        if (!UserModel.NEW_WXUNIONID.equals("")) {
            if (info.articleStatus == 0) {
                DialogUtils.showBaseDialog(getActivity(), "温馨提示", getResources().getString(R.string.already_article),
                        "去阅读", "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_NEGATIVE) {
                                    dialog.dismiss();
                                } else {
                                    mWXapi.openWXApp();
                                }
                            }
                        });
            } else if (info.articleStatus == 1) {
                // A one-element array makes requestResponseArticle take its single-item branch,
                // which reloads the list and shows a dialog.
                JSONArray array = new JSONArray();
                array.put(info.articleId);
                requestResponseArticle(array);
            }
        } else {
            DialogUtils.showBaseDialog(getActivity(), "温馨提示", getResources().getString(R.string.no_wechat_id),
                    "去绑定", "取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_NEGATIVE) {
                                dialog.dismiss();
                            } else {
                                WXEntryActivity.mTargetClassAction = AppVariable.ACTION_BOUND_WX;
                                WXEntryActivity.mTargetClassName = SubscribeAccountActivity.class.getCanonicalName();
                                WXUtils.liftWeChat();
                            }
                        }
                    });
        }
    }

    /**
     * Branches on the account status: 0 offers WeChat, 1 claims this account, 2 and 3 open the
     * banner web page at addUrl, 4 copies the username, and other values do nothing. The bind
     * check matches setRead.
     */
    private void setAttent(final SubscribeInfo info) {
        if (!UserModel.NEW_WXUNIONID.equals("")) {
            if (info.status == 0) {
                DialogUtils.showBaseDialog(getActivity(), "温馨提示", getResources().getString(R.string.already_account),
                        "去关注", "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_NEGATIVE) {
                                    dialog.dismiss();
                                } else {
                                    mWXapi.openWXApp();
                                }
                            }
                        });
            } else if (info.status == 1) {
                JSONArray array = new JSONArray();
                array.put(info.officialAccountId);
                requestAccountList(array);
            } else if (info.status == 2 || info.status == 3) {
                Intent intent = new Intent(getActivity(), AppInfo.ACT_BANNER_WEBVIEW);
                intent.putExtra("messageShowUrl", info.addUrl);
                startActivity(intent);
            } else if (info.status == 4) {
                // The username is on the clipboard before the dialog offers to open WeChat.
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setPrimaryClip(ClipData.newPlainText(null, info.username));

                DialogUtils.showBaseDialog(getActivity(), "温馨提示", getResources().getString(R.string.go_account),
                        "去微信", "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_NEGATIVE) {
                                    dialog.dismiss();
                                } else {
                                    mWXapi.openWXApp();
                                }
                            }
                        });
            }
        } else {
            DialogUtils.showBaseDialog(getActivity(), "温馨提示", getResources().getString(R.string.no_wechat_id),
                    "去绑定", "取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_NEGATIVE) {
                                dialog.dismiss();
                            } else {
                                WXEntryActivity.mTargetClassAction = AppVariable.ACTION_BOUND_WX;
                                WXEntryActivity.mTargetClassName = AccountArticleActivity.class.getCanonicalName();
                                WXUtils.liftWeChat();
                            }
                        }
                    });
        }
    }

    /**
     * Left empty; nothing in this fragment reacts to this call.
     */
    @Override
    public void onSetSex() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The first load and pending requests are cancelled so their callbacks cannot reach a
        // fragment that has left its screen.
        mHandler.removeCallbacks(mPtrSetRefreshRunnable);
        // Each stored handle is cancelled and its slot cleared. The list callback ignores ABORTED
        // results, so a cancelled load does not touch the torn-down view.
        for (int i = 0; i < mMessages.length; i++) {
            if (mMessages[i] != null) {
                mMessages[i].cancle();
                mMessages[i] = null;
            }
        }
    }

    /**
     * Layout id returned to BaseFragment for this fragment's view.
     */
    @Override
    protected int setRes(Bundle savedInstanceState) {
        return R.layout.fragment_attention_or_reading;
    }
}
