/*
 * Shows the details of one task record from the extras that the record list puts on the intent:
 * time, description, signed point count, name, a type icon and an optional link row. onCreate
 * reads the extras before setData uses them. It also finds the views before setListeners and
 * setData touch them. Tapping the link row fires an intent by action name that carries the link as
 * "url".
 */
package com.lansara.weitaomi.ui.center.activity.questbook;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.ui.base.BaseActivity;
import com.lansara.weitaomi.ui.center.activity.model.WithDrawRes;
import com.lansara.weitaomi.ui.center.activity.model.timeTool.TimeUtil;

public class TaskDetailsActivity extends BaseActivity implements View.OnClickListener {

    private String taskRelatedLink;
    private TextView mTotalAssets;
    private TextView mIncome;
    private TextView mClassify;
    private TextView mTime;
    private TextView mMibi;
    private RelativeLayout mLink;
    private TextView mName;
    private TextView mTitleDe;
    private TextView mFromSiteUrl;
    private long createTime;
    private double pointCount;
    private String taskDesc;
    private String taskName;
    /**
     * One-based type id; it indexes the icon array, and 32 hides the link row.
     */
    private int taskTypeId;
    private ImageView mIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_details);
        handleIntent();
        initView();
        setListeners();
        setData();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.mLink:
                Intent intent = new Intent();
                // Resolved by action name, not by class, so whichever activity declares this
                // action handles it.
                intent.setAction("weitaomi.intent.actions.web");
                intent.putExtra("url",taskRelatedLink);
                intent.putExtra("state",true);
                Log.e("taskRelatedLink",taskRelatedLink);
                startActivity(intent);
                break;
        }
    }

    private void setData() {
        mTotalAssets.setText(TimeUtil.getTimeStamp2Date(createTime+"",null));
        mClassify.setText(taskDesc);
        // negative values already carry their own minus sign
        mMibi.setText((pointCount>=0?"+":"")+pointCount+"米");
        mTitleDe.setText(taskName);
        // The link row is hidden when there is no link, or for type id 32.
        if (taskRelatedLink.equals("")||taskTypeId==32){
            mLink.setVisibility(View.GONE);
        }
        // Example: type id 39 takes entry 38 of the icon array.
        mIv.setImageResource(WithDrawRes.getResList()[taskTypeId-1]);
    }

    private void handleIntent() {
        Intent intent = getIntent();
        // A missing extra falls back to 0 for the numbers and to null for the strings.
        createTime = intent.getLongExtra("createTime", 0);
        pointCount = intent.getDoubleExtra("pointCount", 0);
        taskDesc = intent.getStringExtra("taskDesc");
        taskName = intent.getStringExtra("taskName");
        taskRelatedLink = intent.getStringExtra("taskRelatedLink");
        taskTypeId = intent.getIntExtra("taskTypeId", 0);

    }

    private void setListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        mLink.setOnClickListener(this);
    }

    private void initView() {
        TextView mTitle = (TextView) findViewById(R.id.centerTitle);
        mTitle.setText(R.string.taskDetails);
        mClassify = (TextView) findViewById(R.id.mClassify);
        mTotalAssets = (TextView) findViewById(R.id.mTotalAssets);
        mMibi = (TextView) findViewById(R.id.mMibi);
        mTitleDe = (TextView) findViewById(R.id.title_de);
        mLink = (RelativeLayout) findViewById(R.id.mLink);
        mIv = (ImageView) findViewById(R.id.mIv);
    }
}
