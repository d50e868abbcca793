/*
 * Shows a confirm-or-cancel exit screen and reports the choice to the activity that started it
 * through the result code, then closes with a custom exit animation. The confirm view returns
 * EXIT_AFFIRM. The cancel view and the root layout both return EXIT_CANCLE, so a tap outside the
 * buttons counts as cancelling.
 */
package com.lansara.weitaomi.ui.center.activity.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.lansara.weitaomi.R;

public class ExitSeleActivity extends Activity implements View.OnClickListener {
    public static final int EXIT_AFFIRM = 1;
    public static final int EXIT_CANCLE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit_sele);
        setListeners();
    }

    private void setListeners() {
        findViewById(R.id.mAffirm).setOnClickListener(this);
        findViewById(R.id.mCancel).setOnClickListener(this);
        findViewById(R.id.activity_exit_sele).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_exit_sele:
                setResult(EXIT_CANCLE);
                finish();
                break;
            case R.id.mCancel:
                setResult(EXIT_CANCLE);
                finish();
                break;
            case R.id.mAffirm:
                setResult(EXIT_AFFIRM);
                finish();
                break;
        }
    }

    /**
     * Overridden so each call to finish, including the three in onClick, plays activity_close as
     * the exit animation and no enter animation for the screen below.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.activity_close);
    }
}
