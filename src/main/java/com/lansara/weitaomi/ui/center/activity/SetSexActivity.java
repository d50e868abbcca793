/*
 * Lets the user pick one of two sex options and save it. initView checks the radio button that
 * matches UserModel.NEW_SEX, and the group's listener keeps seleSex in step with later picks. The
 * save button posts seleSex as "sex" to updateSex behind a loading dialog. Only when that call
 * succeeds is the value written to shared preferences and UserModel, after which the activity
 * finishes with RESULT_OK; the back button finishes without saving.
 */
package com.lansara.weitaomi.ui.center.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.UserModel;
import com.lansara.weitaomi.base.BaseAppActivity;
import com.lansara.weitaomi.ui.center.activity.model.BaseEntity.BaseResult;
import com.lansara.weitaomi.ui.center.activity.model.SharedPreferencesUtil;
import com.lansara.weitaomi.ui.center.activity.model.dialog.LoadingDialog;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.HttpRequest;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.HttpCallBack;
import com.lansara.weitaomi.ui.center.activity.model.netrequest.net.NET_TYPE;

import java.util.HashMap;
import java.util.Map;

public class SetSexActivity extends BaseAppActivity implements View.OnClickListener {

    private RadioButton sexMan;
    private RadioButton sexWoman;
    private RadioGroup sexGroup;
    /**
     * Value sent as "sex": 1 for sexMan, 2 for sexWoman. It starts at 1, is set from the stored sex
     * in initView, and is then changed by the group's change listener.
     */
    private int seleSex = 1;

    @Override
    protected int setRes() {
        return R.layout.activity_set_sex;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        TextView title = (TextView) findViewById(R.id.message_title);
        title.setText("性别");

        sexMan = (RadioButton) this.findViewById(R.id.sexMan);
        sexWoman = (RadioButton) this.findViewById(R.id.sexWoman);
        sexGroup = (RadioGroup) this.findViewById(R.id.sexGroup);

        // Only "1" and "2" are matched. Any other stored value leaves both buttons unchecked and
        // seleSex at its default of 1, so saving then sends 1.
        if (UserModel.NEW_SEX.equals("1")) {
            sexMan.setChecked(true);
        } else if (UserModel.NEW_SEX.equals("2")) {
            sexWoman.setChecked(true);
            seleSex = 2;
        }

    }

    @Override
    protected void setListeners() {
        super.setListeners();
        findViewById(R.id.message_back_pre).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
        // Ids other than the two buttons fall through the switch and leave seleSex unchanged.
        sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.sexMan: {
                        seleSex = 1;
                        break;
                    }
                    case R.id.sexWoman: {
                        seleSex = 2;
                        break;
                    }
                }
            }
        });
    }

    @Override
    protected void setData() {

    }

    /**
     * Sends the current seleSex, for example "2" after tapping sexWoman. Nothing is stored locally
     * until the server call succeeds, so a failed request keeps the old value and leaves the
     * screen open.
     */
    private void requestUpdateSex() {
        Map<String, String> pMap = new HashMap<>();
        pMap.put("sex", "" + seleSex);
        HttpRequest.request("updateSex", 1, pMap, new LoadingDialog(SetSexActivity.this).setmMessage("上传中..."), NET_TYPE.POST, SetSexActivity.this, new HttpCallBack<BaseResult<String>>() {
            @Override
            public void onSucceed(BaseResult<String> baseResult) {
                // The persisted copy and the in-memory UserModel value are updated together so
                // both hold the new choice, and then RESULT_OK is reported to the caller.
                SharedPreferencesUtil.singleSave(SetSexActivity.this, "news_sex", "" + seleSex);
                UserModel.NEW_SEX = "" + seleSex;
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_back_pre: {
                finish();
                break;
            }
            case R.id.save:{
                requestUpdateSex();
                break;
            }
        }
    }
}
