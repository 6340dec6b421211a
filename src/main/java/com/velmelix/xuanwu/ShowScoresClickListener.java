/*
 * Opens a signature pad dialog whose bitmap goes to BitmapLoadCallback, but only when list mode 3
 * has entries. Otherwise it shows a toast saying that no candidate has a saved score.
 */
package com.velmelix.xuanwu;

import android.view.View;

import com.velmelix.xuanwu.tools.DeviceUtils;
import com.velmelix.xuanwu.tools.WritePadDialog;

class ShowScoresClickListener implements View.OnClickListener {

    final MainActivity activity;

    ShowScoresClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.getStudentList(3).size() > 0) {
            WritePadDialog writePadDialog = new WritePadDialog(
                    activity, new BitmapLoadCallback(this), activity.writePadConfig);
            writePadDialog.show();
        } else {
            DeviceUtils.showToast("当前没有已存成绩的考生。", activity);
        }
    }
}
