/*
 * Starts an Alipay payment for an order string and reports the outcome. pay runs the blocking SDK
 * call on a new thread, then posts the raw result string in a message to a handler. The handler
 * parses it and shows a toast for each known status code on the handler's thread. The stored
 * context serves as the Activity for the SDK, for the toasts and for setResult.
 */
package com.lansara.weitaomi.utils.pay.alipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.lansara.weitaomi.app.AppVariable;
import com.lansara.weitaomi.utils.ViewUtils;

/**
 * @function:调用支付宝支付
 */
public class AlipayUtils {
    /**
     * Message tag that marks a payment result for the handler.
     */
    private static final int SDK_PAY_FLAG = 1;

    private Context context;
    private String data;

    public AlipayUtils(Context context, String data) {
        this.context =context;
        this.data=data;
    }

    public void pay() {
        final String payInfo =data;
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // The context must be an Activity or this cast throws; pay blocks until the user
                // leaves the payment flow, which is why it runs off the calling thread.
                PayTask alipay = new PayTask((Activity) context);
                String result = alipay.pay(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Only 9000 counts as success and sets the Activity result for the caller;
                    // codes not listed here show nothing.
                    switch (resultStatus) {
                        case "9000":
                            ((Activity) context).setResult(AppVariable.RESULT_USER_CURRENT_SOUCE);
                            ViewUtils.showImageToast(context,true,"充值成功");
                            break;
                        case "8000":
                            ViewUtils.showToast(context,"正在处理中",Toast.LENGTH_SHORT);
                            break;
                        case "4000":
                            ViewUtils.showImageToast(context,false,"订单支付失败");
                            break;
                        case "6001":
                            ViewUtils.showToast(context,"用户中途取消",Toast.LENGTH_SHORT);
                            break;
                        case "6002":
                            ViewUtils.showToast(context,"网络连接出错",Toast.LENGTH_SHORT);
                            break;
                    }
                    break;
                }
            }
        };
    };

}
