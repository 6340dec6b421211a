/*
 * Shows the about screen: inflates about_layout, scales the root layout's padding through
 * ScreenUtils, and hands clicks on the TVBack text to an AboutFinishListener built with this
 * activity.
 */
package com.velmelix.xuanwu;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmelix.xuanwu.tools.ScreenUtils;

public class AboutActivity extends Activity {
	private LinearLayout mainLayout;
	private TextView backView;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_layout);
		initViews();
	}
	
	private void initViews() {
		mainLayout = (LinearLayout) findViewById(R.id.main);
		ScreenUtils.scalePadding(mainLayout, true);
		backView = (TextView) findViewById(R.id.TVBack);
		backView.setOnClickListener(new AboutFinishListener(this));
	}
}
