/*
 * Dialog button handler that applies a scanned barcode result. It puts the decoded text into the
 * code field, then restarts SeclectTableActivity with that text under activityback.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 对话框按钮的点击回调。
 * 把结果文本填入编号框，并带上该文本重新打开 SeclectTableActivity。
 */
class ReloadTableClickListener implements android.content.DialogInterface.OnClickListener {
    final SeclectTableActivity activity;
    final com.google.zxing.Result payload;

    ReloadTableClickListener(SeclectTableActivity activity,
                             com.google.zxing.Result payload) {
        this.activity = activity;
        this.payload = payload;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The restarted screen receives the value through the extra; the field text only lasts
        // until this activity closes.
        activity.codeEdit.setText(payload.getText());
        activity.finish();
        Intent intent = new Intent();
        intent.setClass(activity, SeclectTableActivity.class);
        intent.putExtra("activityback", payload.getText());
        // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing SeclectTableActivity in the
        // task instead of stacking another copy on top.
        intent.setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}
