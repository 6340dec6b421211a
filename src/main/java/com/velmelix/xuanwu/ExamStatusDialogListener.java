/*
 * Ends the exam session after the server reports a status of "-2". It clears the session values in
 * GlobalSetting and the static mark sheets, returns to LoginActivity, and tells the upload side to
 * stop its socket.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

class ExamStatusDialogListener implements DialogInterface.OnClickListener {

    final CheckExamStatusCallback parent;

    ExamStatusDialogListener(CheckExamStatusCallback parent){
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // parent.parent.activity is the ScoreActivity behind the submit click, and its Application
        // is the shared GlobalSetting.
        GlobalSetting myApp = (GlobalSetting)parent.parent.activity.getApplication();
        myApp.setItemList(null);
        myApp.setMarkSheet(null);
        myApp.setUserToken(null);
        myApp.setExamCode(null);
        // The static markSheet copies are cleared too, because resetting GlobalSetting does not
        // touch these static fields.
        MainActivity.markSheet = null;
        ScanScoreActivity.markSheet = null;
        Intent intent=new Intent(parent.parent.activity,LoginActivity.class);
        // CLEAR_TOP removes activities above an existing LoginActivity in the task, so the scoring
        // screens leave the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        parent.parent.activity.startActivity(intent);

        // Only exam types "2", "3" and "4" get the app-wide broadcast. A null E_Type skips it.
        if (myApp.getLoginInfo().E_Type != null && (myApp.getLoginInfo().E_Type.equals("2") || myApp.getLoginInfo().E_Type.equals("3") || myApp.getLoginInfo().E_Type.equals("4"))) {
            Intent intentBroadCast = new Intent();
            intentBroadCast.setAction("com.upload.BroadcastReceiver");
            intentBroadCast.putExtra("stopSocket", "stopSocket");
            parent.parent.activity.sendBroadcast(intentBroadCast);
        }

        // The local broadcast is sent for every exam type and reaches only receivers registered
        // through LocalBroadcastManager in this process.
        Intent filter = new Intent("com.tellyes.osce.MainLayoutUpload");
        filter.putExtra("stopSocket", "stopSocket");
        LocalBroadcastManager.getInstance(parent.parent.activity.getApplicationContext()).sendBroadcast(filter);

    }

}
