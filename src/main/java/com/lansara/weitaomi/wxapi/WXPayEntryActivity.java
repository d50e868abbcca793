/*
 * Receives WeChat Pay callbacks and forwards each response's errCode to the default EventBus, then
 * finishes; three known codes are also logged.
 */
package com.lansara.weitaomi.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.lansara.weitaomi.app.TaoMeeApplication;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        api = TaoMeeApplication.getWXApi();
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests only show a toast; the activity is not finished here.
        Toast.makeText(getApplicationContext(), "onReq", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResp(BaseResp resp) {
        int code = resp.errCode;
        // The code is posted before finishing.
        EventBus.getDefault().post(code);
        finish();
        // finish() only schedules closing, so the logging below still runs.
        if (code == BaseResp.ErrCode.ERR_OK) {
            Log.e("微信回调1", code + "");
        }
        if (code == BaseResp.ErrCode.ERR_COMM) {
            Log.e("错误", code + "");
        }
        if (code == BaseResp.ErrCode.ERR_USER_CANCEL) {
            Log.e("用户取消", code + "");
        }
    }
}
