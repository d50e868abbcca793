/*
 * Shows the detail of one coin record, picked by the "id" extra of the launching Intent. The
 * Intent's flags choose the path: 1 requests "getMemberScoreFlowDetail" and fills the screen
 * through handMessage; any other value first relabels two captions and then requests
 * "getInValidScoreDetail", filling the screen through handCanMessage. Both requests are GET calls
 * through HttpRequest with a new LoadingDialog, and their success callbacks write into views bound
 * by initView, so initView must run before either request starts. The icon comes from the Intent's
 * "imageRes" extra, not from the response.
 */
package com.lansara.weitaomi.ui.center.activity.grossassets;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.BookkeeperInfo;
import com.lansara.weitaomi.ui.base.BaseActivity;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.dialog.LoadingDialog;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.ui.center.activity.model.timeTool.TimeUtil;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/***
 * 米币 --- 米币总资产 & 收入 & 支出 详情
 */
public class IncomeExpensesParticularsActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView draw_resoure;
    private TextView mAssetsBalance;
    private TextView mIncome;
    private TextView mTime;
    /**
     * Kept so the response handlers can still read the "imageRes" extra after the network call
     * returns.
     */
    private Intent data;
    private RelativeLayout mFreeze;
    private TextView mClassify;
    /**
     * Intent flags; the value 1 selects the flow-detail request, every other value selects the
     * other request.
     */
    private int flags;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_expenses_particulars);
        data = getIntent();
        // Binds the views before any request, because the callbacks write into these fields.
        initView();
        setListeners();
        flags = data.getFlags();
        if(flags==1){
            // A missing "id" extra is sent as 0.
            getData(data.getLongExtra("id",0));
        }else{
            // Captions are changed before the request so they are already correct when the data
            // arrives.
            initText();
            getCanData(data.getLongExtra("id",0));
        }
    }

    private void initText() {
        tv2.setText("活动描述");
        tv3.setText("收入状态");
    }

    private void getCanData(long id) {
        Map<String,String> map = new HashMap<>();
        // The id is sent as a decimal string, e.g. 42 becomes "42".
        map.put("id",id+"");
        HttpRequest.request("getInValidScoreDetail", 1, map, new LoadingDialog(this), NET_TYPE.GET,
                this, new HttpCallBack<BaseResult<BookkeeperInfo.InBookkeeper>>() {
                    @Override
                    public void onSucceed(BaseResult<BookkeeperInfo.InBookkeeper> data) {
                        // Only the payload's data field is passed on, typed as
                        // BookkeeperInfo.InBookkeeper.
                        handCanMessage(data.data);
                    }
                });
    }

    private void getData(long id) {
        Map<String,String> map = new HashMap<>();
        map.put("id",id+"");
        // Logs the query map, e.g. "{id=42}", at error level.
        Log.e("map",map.toString());
        HttpRequest.request("getMemberScoreFlowDetail", 1, map, new LoadingDialog(this), NET_TYPE.GET,
                this, new HttpCallBack<BaseResult<BookkeeperInfo.expendBookkeeper>>() {
                    @Override
                    public void onSucceed(BaseResult<BookkeeperInfo.expendBookkeeper> data) {
                        handMessage(data.data);
                    }
                });
    }

    private void setListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    private void initView() {
        tv1 = (TextView)findViewById(R.id.tv1);
        tv2 = (TextView)findViewById(R.id.tv2);
        // tv3 is bound to the view with id textView2, the caption that initText relabels.
        tv3 = (TextView)findViewById(R.id.textView2);
        ((TextView)findViewById(R.id.centerTitle)).setText(R.string.IIncomeExpensesParticulars);
        draw_resoure = (TextView)findViewById(R.id.draw_resoure);
        mAssetsBalance = (TextView)findViewById(R.id.mAssetsBalance);
        mIncome = (TextView) findViewById(R.id.mIncome);
        mTime = (TextView)findViewById(R.id.mTime);
        mFreeze = (RelativeLayout) findViewById(R.id.mFreeze);
        mClassify = (TextView) findViewById(R.id.mClassify);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;

        }
    }

    private void handCanMessage(BookkeeperInfo.InBookkeeper expend){
        // The income row is hidden on this path.
        findViewById(R.id.mRl_income).setVisibility(View.GONE);
        // Positive amounts get an explicit plus sign, others are printed as they are: 5 gives
        // "+5米币", -3 gives "-3米币", 0 gives "0米币".
        mIncome.setText(expend.flowScore>0?"+"+expend.flowScore+"米币":expend.flowScore+"米币");
        // The timestamp is turned into a string before formatting, with an empty second argument.
        mTime.setText(TimeUtil.getTimeStamp2Date(""+expend.createTime,""));
        ((ImageView)findViewById(R.id.mIv)).setImageResource(data.getIntExtra("imageRes",0));
        draw_resoure.setText(expend.taskName);
        // The reason row is only made visible when the description is non-null and non-empty;
        // otherwise it keeps its layout visibility.
        if(expend.taskDesc!=null&&!expend.taskDesc.equals("")){
            mFreeze.setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.mReasons)).setText(expend.taskDesc);
        }

        // On this path the balance view shows the activity status text instead of a number.
        mAssetsBalance.setText(expend.activityStatus);
    }

    private void handMessage(BookkeeperInfo.expendBookkeeper expend) {
        // Two fixed decimals with at least one integer digit: 1234.5 gives "1234.50" and 0.5 gives
        // "0.50".
        DecimalFormat format = new DecimalFormat("##0.00");
        if(expend.taskDesc!=null&&!expend.taskDesc.equals("")){
            mFreeze.setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.mReasons)).setText(expend.taskDesc);
        }

        // Shows the balance before this flow took place, not after it.
        mAssetsBalance.setText(format.format(expend.memberScoreBefore)+"米币");

        draw_resoure.setText(expend.typeName);
        mTime.setText(TimeUtil.getTimeStamp2Date(""+expend.createTime,""));
        // Same sign rule as handCanMessage: a plus sign only for amounts above zero.
        mIncome.setText(expend.flowScore>0?"+"+expend.flowScore+"米币":expend.flowScore+"米币");
        mClassify.setText(expend.typeNameCategory);
        ((ImageView)findViewById(R.id.mIv)).setImageResource(data.getIntExtra("imageRes",0));
        // Only negative flows change the caption; zero and positive flows keep the layout's
        // default text.
        if(expend.flowScore<0){
            tv1.setText("支出来源");
        }

    }
}
