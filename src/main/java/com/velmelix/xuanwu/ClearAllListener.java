/*
 * Asks for confirmation before wiping all offline score records. The dialog is non-cancelable, so
 * it closes only through ConfirmClearAllListener or CancelClearAllListener.
 */
package com.velmelix.xuanwu;

import android.app.AlertDialog;
import android.view.View;

class ClearAllListener implements View.OnClickListener {
    final offlineResults owner;

    ClearAllListener(offlineResults owner1) {
        owner = owner1;
    }

    @Override
    public void onClick(View view) {
        // With a null or empty shared score list the click does nothing, so no dialog appears.
        if (offlineResults.scoreList != null && offlineResults.scoreList.size() != 0) {

            AlertDialog.Builder builder = new AlertDialog.Builder(owner, 3);
            builder.setCancelable(false);
            builder.setMessage("确定要删除全部评分记录？");
            builder.setTitle("提示");
            builder.setPositiveButton("确认", new ConfirmClearAllListener(this));
            builder.setNegativeButton("取消", new CancelClearAllListener(this));
            builder.create().show();
        }
    }
}
