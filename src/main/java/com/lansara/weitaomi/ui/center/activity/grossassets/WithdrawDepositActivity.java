/*
 * Lets the user withdraw cash from a balance of 米币 passed in by the caller, at 100 米币 per yuan. On
 * start it fetches the allowed amounts from a server key-value list and shows them in a
 * four-column grid with the first one selected; mSelected tracks the chosen index. The withdraw
 * button checks the balance against the chosen amount, asks the server for the fee, and shows it
 * in a confirm dialog. Only from that dialog does toWithdraw post the withdrawal, after which the
 * returned balance is displayed and a result code is set for the caller. The detail link opens
 * WithdrawDetailViewActivity.
 */
package com.lansara.weitaomi.ui.center.activity.grossassets;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.AppVariable;
import com.lansara.weitaomi.bean.WithdrawItem;
import com.lansara.weitaomi.ui.base.BaseActivity;
import com.lansara.weitaomi.ui.center.activity.adapter.WithdrawAdapter;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.SpaceItemDecoration;
import com.lansara.weitaomi.ui.center.activity.model.dialog.LoadingDialog;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.utils.StatusBarUtil;
import com.lansara.weitaomi.utils.ViewUtils;
import com.lansara.weitaomi.utils.dialog.DialogUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：提现模块
 */
public class WithdrawDepositActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView mRcy;
    private TextView mWithdrawDeposit;
    private TextView mWithdrawDetail;
    /**
     * Index into mItems of the chosen amount; it is reset to 0 after each load.
     */
    private int mSelected=0;//被选中的tab
    private List<WithdrawItem> mItems=new ArrayList<>();
    private WithdrawAdapter mAdapter;
    private TextView mMibi;
    /**
     * Balance in 米币, read once from the "avaliableScore" extra, with 0 when the extra is absent.
     */
    private double mMiSum;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_deposit);
        initView();
        setListeners();
        getData();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setColor(this, 0xffffdc52, 30);
    }

    private void getData() {
        // The amounts to choose from are a key-value list of the server (value = 元).
        Map<String, String> map = new HashMap<>();
        map.put("mapKey", "member:deposit:amount");
        HttpRequest.request("getKeyValueDtoList", 1, map, new LoadingDialog(this), NET_TYPE.GET, this, new HttpCallBack<BaseResult<List<WithdrawItem>>>() {
            @Override
            public void onSucceed(BaseResult<List<WithdrawItem>> result) {
                // Clearing before adding makes a reload replace the list; null data leaves it
                // empty, and the withdraw button then does nothing.
                mItems.clear();
                if (result.data != null) mItems.addAll(result.data);
                mSelected = 0;
                // The first entry is preselected so the grid matches mSelected = 0.
                if (mItems.size() > 0) mItems.get(0).setSelected(true);
                setAdapter();
            }
        });
    }

    /**
     * Reads the "value" key of the given object; a missing key throws JSONException to the caller.
     */
    private void showMyDialog(JSONObject jsonObject) throws JSONException {
        DialogUtils.showHDialog(this,"提现须知",jsonObject.getString("value"),"朕知道了");
    }

    private void setAdapter() {
        GridLayoutManager manager=new GridLayoutManager(this,4);
        mRcy.setLayoutManager(manager);
        mAdapter = new WithdrawAdapter(this,mItems);
        mRcy.setAdapter(mAdapter);
        // A new decoration is added on every setAdapter call.
        mRcy.addItemDecoration(new SpaceItemDecoration());
        mAdapter.setOnItemClickListener(new WithdrawAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, List<WithdrawItem> mDatas, int position) {
                Log.e("position", position + "");
                handleDate(view, mDatas, position);
            }
        });
    }

    private void handleDate(View view, List<WithdrawItem> mDatas, int position) {
        // Deselect happens before select, so tapping the cell already chosen leaves it selected.
        mItems.get(mSelected).setSelected(false);
        mItems.get(position).setSelected(true);
        // The old index goes to the adapter's notify method, while the clicked cell is styled
        // directly below (disabled, checked background, button color).
        mAdapter.notifyDataSetChanged(mSelected);
        view.setEnabled(false);
        view.setBackgroundResource(R.drawable.witgdraw_checked);
      ((TextView)(view)).setTextColor(getResources().getColor(R.color.colorBtnNo));
        // Updated last because the lines above still need the previous index.
        mSelected = position;

    }

    private void setListeners() {
        mWithdrawDetail.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_withdrow).setOnClickListener(this);
    }

    private void initView() {

        TextView titleView = ((TextView) findViewById(R.id.centerTitle));
        titleView.setTextColor(0xff994e31);//文字颜色
        titleView.setText("提取现金");
        mWithdrawDetail = (TextView) findViewById(R.id.tv_summit);//提现明细
        mWithdrawDetail.setText(R.string.withdrawDepositDetail);
        mWithdrawDetail.setVisibility(View.VISIBLE);
        mWithdrawDetail.setTextColor(0xff994e31);//文字颜色
        //初始化recycleview
        mRcy = (RecyclerView) findViewById(R.id.rcy);
        mWithdrawDeposit = (TextView) findViewById(R.id.mWithdrawDeposit);
        mMibi=(TextView)findViewById(R.id.mMibi);
        // Example: 1234.5 shows as "(1234.5米币)" and as 12.345 yuan, formatted to "12.34元".
        mMiSum=getIntent().getDoubleExtra("avaliableScore",0);
        mMibi.setText("(" + mMiSum+ "米币)");
        double tiXianSum=mMiSum/100;
       mWithdrawDeposit.setText(miBiFormat(tiXianSum)+ "元");
    }
    private String miBiFormat(double d){
        // "##0.00" forces two decimals and at least one integer digit, and DOWN truncates: 0.5
        // becomes "0.50" and 12.349 becomes "12.34".
        DecimalFormat fnum = new DecimalFormat("##0.00");
        fnum.setRoundingMode(RoundingMode.DOWN);
        return fnum.format(d);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: //关闭界面
                this.finish();
                break;
            case R.id.btn_withdrow: //提现操作
                    // Nothing happens until the amount list has loaded.
                    if(mItems.size()==0) return;
                    String mi=mItems.get(mSelected).getValue();
                  // Both sides are in yuan: 2500 米币 is 25.0, which allows "20" and refuses "50"
                  // with the toast. Amount values are parsed as decimals.
                  if(mMiSum/100>=Double.parseDouble(mi)){
                      Map<String,String> maps=new HashMap<>();
                      maps.put("amount",mItems.get(mSelected).getValue()); //金额
                      maps.put("payType","0");
                      Log.e("map",maps.toString());
                      // This GET only queries the fee for the same amount and payType. result.data
                      // is shown in yuan, and toWithdraw runs only from the dialog's click
                      // listener.
                      HttpRequest.request("isChargeForDeposit", 1,maps,
                      new LoadingDialog(this),NET_TYPE.GET,this,new HttpCallBack<BaseResult<Double>>(){
                              @Override
                              public void onSucceed(final BaseResult<Double> result) {
                                  DialogUtils.showBaseDialog(WithdrawDepositActivity.this, "温馨提示", "本次提现要扣除手续费" + result.data + "元，确定要继续提现吗？", "确定", "取消", new DialogInterface.OnClickListener() {
                                      @Override
                                      public void onClick(DialogInterface dialog, int which) {
                                          toWithdraw();
                                      }
                                  });
                              }
                      });
                }else {
                      ViewUtils.showToast(this,"可提现金额不足",Toast.LENGTH_SHORT);
                  }
                break;
            case R.id.tv_summit:
                Intent intent = new Intent();
                intent.setClass(this, WithdrawDetailViewActivity.class);
                startActivity(intent);
                break;
        }
    }
    /**
     * Reads mSelected when the dialog is confirmed, not when the button was pressed.
     */
    private void toWithdraw(){
        Map<String,String> map=new HashMap<>();
        map.put("amount",mItems.get(mSelected).getValue()); //金额
        map.put("payType","0");
        Log.e("map",map.toString());
        HttpRequest.request("deposit", 1,map,
                new LoadingDialog(this).setmMessage("提现申请中..."),NET_TYPE.POST, this,
                new HttpCallBack<BaseResult<String>>(){
                    @Override
                    public void onSucceed(BaseResult<String> result) {
                        // This result code is returned to the calling screen when this one
                        // finishes.
                        WithdrawDepositActivity.this.setResult(AppVariable.RESULT_USER_CURRENT_SOUCE);
                        // result.data is taken as the new balance in 米币: "800" shows "(800米币)" and
                        // "8.00元", and text that cannot be parsed shows "0.00元".
                        mMibi.setText("(" + result.data+ "米币)");
                        mWithdrawDeposit.setText(miBiFormat((convertToDouble(result.data,0)/100))+ "元");
                        ViewUtils.showImageToast(WithdrawDepositActivity.this, true,
                                "提现已申请,请耐心等待");
                    }
                });
    }

    /**
     * Returns defaultValue for null or empty text and for any parse failure, so "abc" with default
     * 0 gives 0.0.
     */
    public static double convertToDouble(String value, double defaultValue) {
        if (TextUtils.isEmpty(value))
            return defaultValue;
        try {
            return Double.parseDouble(value);
        } catch (Exception e) {
        }
        return defaultValue;
    }
}
