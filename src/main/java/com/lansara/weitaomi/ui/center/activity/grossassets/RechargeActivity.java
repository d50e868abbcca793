/*
 * Lets the user top up coins with an amount and a choice of WeChat Pay or Alipay. The confirm
 * button runs accessThrough to check the amount, then createDialog asks for confirmation, and the
 * dialog's positive button calls getParameter with payType "1" for WeChat or "4" for Alipay.
 * getParameter fetches "getPaymentParams" and hands the returned data to WXPayUtils or
 * AlipayUtils. The chosen method lives in the select string shared by changeStyle and the confirm
 * handler, and payment results come back as Integer events on the default EventBus, which the
 * activity joins in onCreate and leaves in onDestroy.
 */
package com.lansara.weitaomi.ui.center.activity.grossassets;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.AppVariable;
import com.lansara.weitaomi.ui.base.BaseActivity;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.dialog.LoadingDialog;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.utils.StatusBarUtil;
import com.lansara.weitaomi.utils.ViewUtils;
import com.lansara.weitaomi.utils.dialog.DialogUtils;
import com.lansara.weitaomi.utils.pay.alipay.AlipayUtils;
import com.lansara.weitaomi.utils.pay.wxpay.WXPayUtils;
import com.lansara.weitaomi.utils.pay.wxpay.WXReturnInfo;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 米币充值界面
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Label of the chosen method, WeChat by default; it is shown in the confirm dialog and
     * compared by exact text to pick payType, so the strings in changeStyle and createDialog must
     * match.
     */
    private String select = "微信支付";
    private EditText mRechargeSum;
    private ImageView mWxImage;
    private ImageView mAlipayIamge;
    private RelativeLayout mRLwxRecharge;
    private RelativeLayout mRLalipayRecharge;
    /**
     * Selection codes used only by changeStyle.
     */
    private static final int WX_CHECKED = 1;
    private static final int ALOPAY_CHECKED = 2;
    private TextView mRechargeSheet;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, Color.WHITE, 30);
        setContentView(R.layout.activity_recharge);
        initView();
        setListeners();

        // Registration lasts until onDestroy, so payment results posted in the meantime reach
        // onEvent.
        EventBus.getDefault().register(this);
    }


    private void setListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_rechange).setOnClickListener(this);
        mRLwxRecharge.setOnClickListener(this);
        mRLalipayRecharge.setOnClickListener(this);
        // The header's right-hand text opens the recharge order list.
        mRechargeSheet.setOnClickListener(this);

    }

    private void initView() {
        ((TextView) findViewById(R.id.centerTitle)).setText("米币充值");
        mRechargeSum = (EditText) findViewById(R.id.et_rechargeSum);
        mWxImage = (ImageView) findViewById(R.id.wx_image);
        mAlipayIamge = (ImageView) findViewById(R.id.alipay_iamge);
        mRLwxRecharge = (RelativeLayout) findViewById(R.id.rl_wxRecharge);
        mRLalipayRecharge = (RelativeLayout) findViewById(R.id.rl_alipayRecharge);
        mRechargeSheet = (TextView) findViewById(R.id.tv_summit);
        // The header text is set and made visible here, so it shows the recharge-sheet label.
        mRechargeSheet.setText(R.string.rechargeSheet);
        mRechargeSheet.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_wxRecharge:
                changeStyle(WX_CHECKED);
                break;
            case R.id.rl_alipayRecharge:
                changeStyle(ALOPAY_CHECKED);
                break;
            case R.id.btn_rechange:
                // The confirmation dialog only opens when the amount passes validation.
                if (accessThrough()) {
                    createDialog();
                }
                break;
            case R.id.tv_summit:
                // Opens RechargeSheetViewActivity.
                Intent intent = new Intent();
                intent.setClass(RechargeActivity.this,RechargeSheetViewActivity.class);
                startActivity(intent);
            default:
                break;
        }
    }

    /*
    选择支付方式
     */
    private void changeStyle(int type) {
        // Any other type leaves the selection and icons unchanged.
        switch (type) {
            case WX_CHECKED:
                select = "微信支付";
                mWxImage.setImageResource(R.mipmap.selected);
                mAlipayIamge.setImageResource(R.mipmap.noselected);
                break;
            case ALOPAY_CHECKED:
                select = "支付宝支付";
                mWxImage.setImageResource(R.mipmap.noselected);
                mAlipayIamge.setImageResource(R.mipmap.selected);
                break;
        }
    }

    //验证输入是否通过

    private boolean accessThrough() {

        // Trimmed length is checked, so input made only of spaces counts as empty.
        int length = mRechargeSum.getText().toString().trim().length();
        String sum = mRechargeSum.getText().toString().trim();
        if (length == 0) {
            ViewUtils.showImageToast(getApplicationContext(), false, R.string.inputEmpty);
            return false;
        }
        // The amount is parsed as a whole number and values below 5 are rejected: "4" shows the
        // low-amount toast, "5" passes.
        if (Integer.valueOf(sum) < 5) {

            ViewUtils.showImageToast(getApplicationContext(), false, R.string.lowRechargeSum);
            return false;
        }
        return true;

    }

    private void createDialog() {
        // The message is built from select and the trimmed amount, e.g. "支付方式：微信支付\n支付金额为：10元";
        // tapping outside the dialog does not close it.
        DialogUtils.showTiDialog(this, "支付", "支付方式：" + select + "\n支付金额为：" + mRechargeSum.getText().toString().trim() + "元", "确认", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The amount is read again from the field at confirm time, and the method text
                // maps to payType "4" for Alipay or "1" for WeChat.
                if (select.equals("支付宝支付")) {
                getParameter(mRechargeSum.getText().toString().trim(), "4");
                } else if (select.equals("微信支付")) {
                    getParameter(mRechargeSum.getText().toString().trim(), "1");
                }
                // The dialog is dismissed right after the request starts.
                dialog.dismiss();

            }
        }).setCanceledOnTouchOutside(false);
    }

    private void getParameter(final String amount, final String payType) {
        Map<String, String> map = new HashMap<>();
        // The amount is sent as typed text and paidFor is always "1".
        map.put("amount", amount);
        map.put("paidFor", "1");
        map.put("payType", payType);
        HttpRequest.request("getPaymentParams", 1, map, new LoadingDialog(this),
                NET_TYPE.GET, this, new HttpCallBack<BaseResult<WXReturnInfo>>() {

                    @Override
                    public void onSucceed(BaseResult<WXReturnInfo> dataString) {
                        // Branches on the payType captured for this request: WeChat gets the whole
                        // data object, Alipay only its appRequest string.
                        if (payType.equals("1")) {
                            WXPayUtils.wechatPay(dataString.data);

                        } else {
                            AlipayUtils utils = new AlipayUtils(RechargeActivity.this, dataString.data.appRequest);
                            utils.pay();
                        }


                    }
                });
    }

    //接收支付结果事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Integer result) {
        // Runs on the main thread for every Integer posted to the default bus; values are compared
        // with the WeChat SDK's BaseResp error codes.
        switch (result) {
            case BaseResp.ErrCode.ERR_OK:
                ViewUtils.showImageToast(RechargeActivity.this, true, "充值成功");
                // Only a successful payment sets this result code for the calling screen; failure
                // and cancel only show a toast, and other codes are ignored.
                setResult(AppVariable.RESULT_USER_CURRENT_SOUCE);
                break;
            case BaseResp.ErrCode.ERR_COMM:
                ViewUtils.showImageToast(RechargeActivity.this, false, "充值失败");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ViewUtils.showToast(RechargeActivity.this, "用户中途取消", Toast.LENGTH_SHORT);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the bus stops delivering events to this finished activity.
        EventBus.getDefault().unregister(this);
    }

}
