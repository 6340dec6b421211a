/*
 * Confirm button for a ScanError dialog. It starts the prepared scoring intent, packing the
 * activity's examRemainTime and scoreTime together with the Before time state.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

class ConfirmScoreListener implements DialogInterface.OnClickListener {
    final ScanError activity;
    final Intent intent;

    ConfirmScoreListener(ScanError activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        Bundle bundle = new Bundle();
        // These are the same two bundle keys RetakeConfirmListener fills. Here they carry the
        // activity's current values instead of full limits computed from the login info.
        bundle.putLong("examElapseTime", this.activity.examRemainTime);
        bundle.putLong("scoreElapseTime", this.activity.scoreTime);
        bundle.putInt("studentTimeState", StudentTimeState.Before.ordinal());
        this.intent.putExtra("bundle", bundle);
        Log.i("toScore: ", "ssssssssssssssssssssss2");
        this.activity.startActivity(this.intent);
    }
}
