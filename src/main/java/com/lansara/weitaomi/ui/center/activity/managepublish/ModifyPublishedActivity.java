/*
 * Shows an edit screen with its title set from R.string.publicName, a save button and a radio
 * group. Tapping save only shows a success toast; nothing is read from the radio group or sent,
 * and back closes the screen.
 */
package com.lansara.weitaomi.ui.center.activity.managepublish;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.ui.base.BaseActivity;
import com.lansara.weitaomi.utils.ViewUtils;

public class ModifyPublishedActivity extends BaseActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener {
    private TextView mSave;
    private RadioGroup mRadioGroup ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_published);
        initView() ;
        setListeners() ;
    }

    private void setListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        mSave.setOnClickListener(this);
        mRadioGroup.setOnCheckedChangeListener(this);
    }

    private void initView() {
        ((TextView)findViewById(R.id.centerTitle)).setText(R.string.publicName);
        // tv_summit is relabelled as save and made visible. setListeners needs it assigned, which
        // is why onCreate calls initView first.
        mSave = (TextView) findViewById(R.id.tv_summit);
        mSave.setText(R.string.save);
        mSave.setVisibility(View.VISIBLE);
        mRadioGroup = (RadioGroup) findViewById(R.id.RadioGroup);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back :
                finish(); break ;
            case R.id.tv_summit :
                ViewUtils.showImageToast(getApplicationContext(),true,R.string.saveSucceed);
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
    }
}
