/*
 * Shows a details screen with a header title and four text views; the back button closes it.
 */
package com.lansara.weitaomi.ui.center.activity.grossassets;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.ui.base.BaseActivity;

public class DetailsActivity extends BaseActivity implements View.OnClickListener {
	private TextView mFigure;
	private TextView mStatus;
	private TextView mCause;
	private TextView mTime;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details);
		initView();
		setListeners();
	}

	private void setListeners() {
		findViewById(R.id.iv_back).setOnClickListener(this);
	}

	/**
	 * Sets the header title from a string resource, then looks up the four text views by id.
	 */
	private void initView() {
		TextView title = (TextView) findViewById(R.id.centerTitle);
		title.setText(R.string.detailsTitle);

		mFigure = (TextView) findViewById(R.id.tv_figure);
		mStatus = (TextView) findViewById(R.id.tv_status);
		mCause = (TextView) findViewById(R.id.tv_cause);
		mTime = (TextView) findViewById(R.id.tv_time);
	}

	@Override
	public void onClick(View v) {
		int vId=v.getId();
		if (vId==R.id.iv_back) {
			finish();
		}
	}
}
