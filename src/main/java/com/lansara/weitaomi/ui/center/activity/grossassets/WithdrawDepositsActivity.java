/*
 * Shows a single withdrawal record whose amount, status, creation and review timestamps, and
 * remark arrive as Intent extras. handleIntent must run before initView, which reads the fields.
 * -1 is the default for the numeric extras when absent: it hides the matching time row, or for the
 * status shows an error toast. Status 3 also reveals the reason row, filled from remark.
 */
package com.lansara.weitaomi.ui.center.activity.grossassets;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.ui.base.BaseActivity;
import com.lansara.weitaomi.ui.center.activity.model.timeTool.TimeUtil;
import com.lansara.weitaomi.utils.ViewUtils;

/**
 * 功能：提现详细
 */
public class WithdrawDepositsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Review timestamp, or -1 when the extra is absent, which keeps its row hidden.
     */
    private long approveTime;
    private long createTime;
    /**
     * Status code 0 to 3, or -1 when absent.
     */
    private int payStatus;
    private double amount;
    private TextView mState;
    private String remark;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_deposits);
        handleIntent();
        initView();
        setListeners();
    }

    private void setListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    private void handleIntent() {
        Intent intent = getIntent();
           // Each -1 default is a sentinel checked later in initView and setTingState.
           approveTime=intent.getLongExtra("approveTime",-1);
           createTime=intent.getLongExtra("createTime",-1);
           payStatus=intent.getIntExtra("payStatus",-1);
           amount=intent.getDoubleExtra("amount",-1);
           remark=intent.getStringExtra("remark");
    }

    private void initView() {
        TextView titleView = ((TextView) findViewById(R.id.centerTitle));
        titleView.setText(R.string.detailsTitle);
        mState=(TextView)findViewById(R.id.mState);
        // The creation date is written only when the extra was present; otherwise the view keeps
        // its layout text.
        if (createTime != -1) {
            String createTimes = TimeUtil.getTimeStamp2Date(createTime + "","");
           ((TextView)findViewById(R.id.mTotalAssets)).setText(createTimes);//创建时间
        }
       // mState must already be assigned above before the status is applied.
       setTingState();
        ((TextView)findViewById(R.id.mMibi)).setText(amount +"元");
        // Only status 3 shows the reason row, with remark as its text.
        if (payStatus==3){ //如果提现失败
            findViewById(R.id.rl_cause).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.mClassify)).setText(remark);//失败原因
        }
        // The review row is hidden until a review time is present.
        if (approveTime != -1) {
            String createTimes = TimeUtil.getTimeStamp2Date(approveTime+"","");
            findViewById(R.id.rl_mReviewTime).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.mReviewTime)).setText(createTimes);//审核时间
        }
    }

    private void setTingState(){
        // Codes 0 to 3 each set a label and color; any other value except -1 leaves mState as laid
        // out, with no toast.
        switch (payStatus)
        {
            case -1:
                ViewUtils.showToast(this,"数据有误,请联系客服",Toast.LENGTH_SHORT);
                break;
            case 0:  //待审核
                mState.setText("待审核");
                mState.setTextColor(Color.parseColor("#fab51f"));
                break;
            case 1: //审核通过
                mState.setText("已通过");
                mState.setTextColor(Color.parseColor("#60c75b"));
                break ;
            case 2: //正在处理
                mState.setText("处理中");
                mState.setTextColor(Color.parseColor("#fab51f"));
                break;
            case 3: //已拒绝
                mState.setText("已拒绝");
                mState.setTextColor(Color.parseColor("#ff5e1e"));
                break;
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.iv_back: //关闭界面
                this.finish();
                break;
        }
    }
}
