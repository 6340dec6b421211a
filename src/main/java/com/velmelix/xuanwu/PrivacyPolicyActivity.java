/*
 * Shows the privacy policy layout, scales the main container's padding through
 * ScreenUtils.scalePadding, and closes through CloseClickListener when the back text is tapped.
 */
package com.velmelix.xuanwu;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmelix.xuanwu.tools.ScreenUtils;

public class PrivacyPolicyActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_policy_layout);
        LinearLayout mainLayout = (LinearLayout) findViewById(R.id.main);
        ScreenUtils.scalePadding(mainLayout, true);
        TextView back = (TextView) findViewById(R.id.TVBack);
        back.setOnClickListener(new CloseClickListener(this));

    }

}
