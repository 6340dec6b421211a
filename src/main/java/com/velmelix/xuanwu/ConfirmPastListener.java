/*
 * Confirm button for a ScanError dialog. It tags the scoring intent prepared by the activity with
 * the Out time state, then starts it.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

class ConfirmPastListener implements DialogInterface.OnClickListener {
    final Intent intent;
    final ScanError activity;

    ConfirmPastListener(ScanError activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        Bundle bundle = new Bundle();
        // Only the enum ordinal travels, so the receiver must decode it with the same
        // StudentTimeState order. Unlike ConfirmScoreListener, no elapsed times are added.
        bundle.putInt("studentTimeState", StudentTimeState.Out.ordinal());
        this.intent.putExtra("bundle", bundle);
        Log.i("toScore: ", "ssssssssssssssssssssss3");
        this.activity.startActivity(this.intent);
    }
}
