/*
 * Loads the member's balance when created and shows it. It keeps the available amount, which the
 * withdraw entry passes on to its screen. All three entries go through startActivityForResult with
 * one request code. onActivityResult hands both codes to OnActvitResult, and that callback is the
 * only path to a second loadBalance.
 */
package com.lansara.weitaomi.ui.center.activity.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.ScoreFixedInfo;
import com.lansara.weitaomi.ui.base.BaseActivity;
import com.lansara.weitaomi.ui.center.activity.grossassets.GeneralAssetsActivity;
import com.lansara.weitaomi.ui.center.activity.grossassets.RechargeActivity;
import com.lansara.weitaomi.ui.center.activity.grossassets.WithdrawDepositActivity;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.OnActvitResult;
import com.lansara.weitaomi.ui.center.activity.model.dialog.LoadingDialog;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.utils.StatusBarUtil;

import java.text.DecimalFormat;

/**
 * 我的钱包: the balance from "getScoreFixed" (server type 2, as GeneralAssetsActivity) and the
 * entries 总资产 (GeneralAssetsActivity), 充值 (RechargeActivity) and 提现 (WithdrawDepositActivity,
 * given the available balance). They are opened with request 28; a change comes back as result 29
 * and the balance is fetched again.
 */
public class WalletActivity extends BaseActivity implements View.OnClickListener {
    /**
     * One code for all three entries, so a single result path covers them.
     */
    private static final int REQUEST_CHANGE = 28;

    private TextView mBalance;
    private TextView mAvailable;
    /**
     * Last fetched available amount; it is 0 until the first successful load, and that is what
     * withdraw receives if tapped earlier.
     */
    private double mAvailableScore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_home);
        ((TextView) findViewById(R.id.wallet_title)).setText("我的钱包");
        mBalance = (TextView) findViewById(R.id.wallet_balance);
        mAvailable = (TextView) findViewById(R.id.wallet_available);
        findViewById(R.id.wallet_back).setOnClickListener(this);
        findViewById(R.id.wallet_assets).setOnClickListener(this);
        findViewById(R.id.wallet_recharge).setOnClickListener(this);
        findViewById(R.id.wallet_withdraw).setOnClickListener(this);
        loadBalance();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setColor(this, 0xffffdc52, 30);
    }

    private void loadBalance() {
        // The LoadingDialog is handed to the request for the duration of the call.
        HttpRequest.request("getScoreFixed", 2, new LoadingDialog(this), NET_TYPE.GET, this, new HttpCallBack<BaseResult<ScoreFixedInfo>>() {
            @Override
            public void onSucceed(BaseResult<ScoreFixedInfo> result) {
                // With no data, the texts keep their previous values.
                if (result.data == null) return;
                // Two decimals and at least one integer digit: 3.5 shows as 3.50 and 0.125 as
                // 0.12, because DecimalFormat rounds half-even.
                DecimalFormat format = new DecimalFormat("##0.00");
                mAvailableScore = result.data.avaliableScore;
                mBalance.setText(format.format(result.data.memberScore));
                mAvailable.setText("可提现 " + format.format(mAvailableScore));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wallet_back:
                finish();
                break;
            case R.id.wallet_assets:
                startActivityForResult(new Intent(this, GeneralAssetsActivity.class), REQUEST_CHANGE);
                break;
            case R.id.wallet_recharge:
                startActivityForResult(new Intent(this, RechargeActivity.class), REQUEST_CHANGE);
                break;
            case R.id.wallet_withdraw:
                startActivityForResult(new Intent(this, WithdrawDepositActivity.class)
                        .putExtra("avaliableScore", mAvailableScore), REQUEST_CHANGE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whether the balance reloads depends on OnActvitResult.onResult, which receives the
        // request and result codes and calls back.
        OnActvitResult.onResult(this, requestCode, resultCode, new OnActvitResult.ResultCallBack() {
            @Override
            public void call() {
                loadBalance();
            }
        });
    }
}
