/*
 * Confirm handler that opens scoring for a student in the Before time state. It packs the
 * activity's elapsed exam and score times and the Before ordinal into a bundle, and sends the
 * static markSheet as "infos" on the intent supplied by the caller.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

class ScoreBeforeDialogListener implements DialogInterface.OnClickListener {
    ScoreBeforeDialogListener(ScanScoreActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        Bundle bundle = new Bundle();
        bundle.putLong("examElapseTime", activity.elapsedTime);
        bundle.putLong("scoreElapseTime", activity.scoreTime);
        // The state travels as an ordinal int, so the receiver must map it back with the same
        // StudentTimeState order.
        bundle.putInt("studentTimeState", StudentTimeState.Before.ordinal());

        intent.putExtra("infos",ScanScoreActivity.markSheet);
        intent.putExtra("bundle", bundle);
        Log.i("toScore: ","ssssssssssssssssssssss2");
        activity.startActivity(intent);
    }

    final ScanScoreActivity activity;
    final Intent intent;
}
