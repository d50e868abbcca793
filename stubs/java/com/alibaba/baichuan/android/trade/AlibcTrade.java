// Stand-in for Alibaba Baichuan's AlibcTrade (not served): keeps the page the app asks to open and answers
// through the callback. No purchase succeeds unless a test sets sTradeResult; by default it answers onFailure.
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.AlibcTaokeParams;
import com.alibaba.baichuan.android.trade.model.TradeResult;
import com.alibaba.baichuan.android.trade.page.AlibcPage;

import java.util.Map;

public class AlibcTrade {
    /** The last page shown and its parameters, for tests. */
    public static volatile AlibcPage sLastPage;
    public static volatile AlibcShowParams sLastShowParams;
    public static volatile AlibcTaokeParams sLastTaokeParams;
    public static volatile Map<String, String> sLastExParams;
    /** Set by a test to make show() succeed with this result. */
    public static volatile TradeResult sTradeResult;

    public static int show(Activity activity, AlibcPage page, AlibcShowParams showParams, AlibcTaokeParams taokeParams,
                           Map<String, String> exParams, final AlibcTradeCallback callback) {
        sLastPage = page;
        sLastShowParams = showParams;
        sLastTaokeParams = taokeParams;
        sLastExParams = exParams;
        final TradeResult result = sTradeResult;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (result != null) {
                    callback.onTradeSuccess(result);
                } else {
                    callback.onFailure(-1, "trade not available");
                }
            }
        });
        return 0;
    }
}
