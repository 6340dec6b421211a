/*
 * Ends the session by clearing the list, sort order, mark sheet, token and exam code held in
 * GlobalSetting. It also clears the mark sheets held by MainActivity and the static one in
 * ScanScoreActivity. It then opens LoginActivity and cancels MainActivity's timer.
 */
package com.velmelix.xuanwu;

import android.content.Intent;
import android.view.View;

import com.tormeza.model.MarkSheet;

import java.util.ArrayList;

class LogoutClickListener implements View.OnClickListener {

    final MainActivity activity;

    LogoutClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GlobalSetting globalSetting = ((GlobalSetting) activity.getApplication());
        globalSetting.setItemList((ArrayList)null);
        globalSetting.setSortOrder((String)null);
        globalSetting.setMarkSheet((MarkSheet)null);
        globalSetting.setUserToken(null);
        globalSetting.setExamCode((String)null);
        activity.markSheet = null;
        ScanScoreActivity.markSheet = null;
        Intent intent = new Intent(activity, LoginActivity.class);
        // CLEAR_TOP finishes any activities above an existing LoginActivity in the task instead of
        // stacking a new one on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.timer.cancel();
    }
}
