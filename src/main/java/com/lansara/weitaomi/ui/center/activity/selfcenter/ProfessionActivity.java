/*
 * Lets the user pick one job from a list sent by the server and save it as their profession.
 * initView creates an empty list and adapter, and setData calls requestData, which fills that
 * list. Row taps arrive through onProfessionListener, which moves a single selection and records
 * the chosen title in seleText. Save sends that title in an "updateMemberJob" request. On success
 * it writes the job to preferences and UserModel.NEW_JOB, then finishes with RESULT_OK.
 * setListeners uses back and adapter, so initView must run before it.
 */
package com.lansara.weitaomi.ui.center.activity.selfcenter;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.base.BaseAppActivity;
import com.lansara.weitaomi.bean.ProfessionInfo;
import com.lansara.weitaomi.ui.adapter.ProfessionAdapter;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.SharedPreferencesUtil;
import com.lansara.weitaomi.ui.center.activity.model.dialog.LoadingDialog;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;
import com.lansara.weitaomi.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProfessionActivity extends BaseAppActivity implements View.OnClickListener, ProfessionAdapter.ProfessionListener {

    /**
     * Index in infos of the row now marked selected, or -1 when no row is marked; the next tap
     * uses it to clear the old row.
     */
    private int lastPosition = -1;
    private View back;
    private RecyclerView recyclerView;
    private ProfessionAdapter adapter;
    /**
     * The same list object is given to the adapter and later filled in place, so refreshing the
     * adapter is enough to show the fetched rows.
     */
    private List<ProfessionInfo> infos;

    /**
     * Title of the row the user last tapped; it stays "" until a tap, and Save treats "" as no
     * choice made.
     */
    private String seleText = "";

    @Override
    protected void initView(Bundle savedInstanceState) {

        infos = new ArrayList<>();
        back = findViewById(R.id.message_back_pre);
        ((TextView) findViewById(R.id.message_title)).setText("职业");
        initRecycle();
    }

    /**
     * Builds a vertical list with a divider drawable between rows, a FullyLinearLayoutManager and
     * nested scrolling turned off, bound to the still-empty infos.
     */
    private void initRecycle() {

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.message_zan_divider));
        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);

        adapter = new ProfessionAdapter(infos);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        back.setOnClickListener(this);
        adapter.setProfessionListener(this);
        findViewById(R.id.save).setOnClickListener(this);
    }

    @Override
    protected void setData() {

        requestData();
    }


    /**
     * Fetches the job titles and turns each one into a ProfessionInfo. A row starts selected when
     * its title equals the user's current job. For example, if three titles arrive and the second
     * matches NEW_JOB, that row is marked and lastPosition becomes 1. If none matches,
     * lastPosition stays -1.
     */
    private void requestData() {

        HttpRequest.request("getMemberJobs", 1, NET_TYPE.GET, this, new HttpCallBack<BaseResult<List<String>>>() {
            @Override
            public void onSucceed(BaseResult<List<String>> data) {


                for (int i = 0; i < data.data.size(); i++) {
                    String title = data.data.get(i);
                    ProfessionInfo info = new ProfessionInfo();
                    info.title = title;

                    info.isSele = UserModel.NEW_JOB.equals(title) ? true : false;
                    if (info.isSele) {
                        lastPosition = i;

                    }

                    infos.add(info);
                }

                // One full refresh after the loop, since every row was added at once.
                adapter.notifyDataSetChanged();


            }
        });

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.message_back_pre:

                finish();
                break;

            case R.id.save:

                // Blocks saving both before any tap and when the tapped row is the current job;
                // the toast asks for a job different from the original.
                if (seleText.equals("") || seleText.equals(UserModel.NEW_JOB)) {

                    ViewUtils.showToast(this, "请选择一个职业(不能和原职业相同)", Toast.LENGTH_SHORT);
                    return;
                }

                requestUpdate();

                break;

        }


    }

    /**
     * Posts the chosen title as the "job" parameter while a loading dialog shows.
     */
    private void requestUpdate() {

        Map<String, String> params = new HashMap<>();
        params.put("job", seleText);

        HttpRequest.request("updateMemberJob", 1, params, new LoadingDialog(this).setmMessage("修改中..."), NET_TYPE.POST, this, new HttpCallBack<BaseResult<String>>() {
            @Override
            public void onSucceed(BaseResult<String> data) {


                ViewUtils.showToast(ProfessionActivity.this, "修改成功", Toast.LENGTH_SHORT);
                // Stores the job under "news_job" and in UserModel.NEW_JOB.
                // SelfBottomFragment.setJob reads UserModel.NEW_JOB to redraw its label after this
                // screen returns.
                SharedPreferencesUtil.singleSave(ProfessionActivity.this, "news_job", seleText);
                UserModel.NEW_JOB = seleText;
                // RESULT_OK matters because SelfBottomFragment ignores RESULT_CANCELED returns, so
                // leaving through the back button does not refresh the job label.
                setResult(RESULT_OK);
                finish();

            }
        });


    }

    @Override
    protected int setRes() {
        return R.layout.activity_profession;
    }

    @Override
    public void onProfessionListener(View view, int position) {

        if (lastPosition != -1) {
            infos.get(lastPosition).isSele = false;
            adapter.notifyItemChanged(lastPosition);
        }

        infos.get(position).isSele = true;

        seleText = infos.get(position).title;

        adapter.notifyItemChanged(position);
        lastPosition = position;


    }
}
