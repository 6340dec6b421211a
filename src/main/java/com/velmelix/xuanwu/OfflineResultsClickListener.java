/*
 * Starts a new offlineResults activity from the login activity each time the attached view is
 * clicked, without waiting for a result.
 */
package com.velmelix.xuanwu;

import android.content.Intent;
import android.view.View;

class OfflineResultsClickListener implements View.OnClickListener {
    final LoginActivity activity;

    OfflineResultsClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, offlineResults.class);//离线查询
        activity.startActivity(intent);
    }
}
