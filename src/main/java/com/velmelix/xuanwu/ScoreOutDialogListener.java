/*
 * Confirm handler that opens scoring for a student in the Out time state. Unlike the Before path,
 * it sends no elapsed times, only the state ordinal and the static markSheet.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

class ScoreOutDialogListener implements DialogInterface.OnClickListener {
    ScoreOutDialogListener(ScanScoreActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        Bundle bundle = new Bundle();
        bundle.putInt("studentTimeState", StudentTimeState.Out.ordinal());
        intent.putExtra("infos",ScanScoreActivity.markSheet);
        intent.putExtra("bundle", bundle);

        Log.i("toScore: ","ssssssssssssssssssssss3");
        activity.startActivity(intent);
    }

    final ScanScoreActivity activity;
    final Intent intent;
}
