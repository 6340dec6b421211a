/*
 * Restarts the table-selection screen from a dialog button: it finishes the current activity and
 * launches a fresh SeclectTableActivity that carries an empty activityback extra.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;
import android.content.Intent;

class RestartTableClickListener implements DialogInterface.OnClickListener {
    final SeclectTableActivity activity;

    RestartTableClickListener(SeclectTableActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
        Intent i = new Intent();
        i.setClass(activity, SeclectTableActivity.class);
        i.putExtra("activityback", "");
        activity.startActivity(i);
    }
}
