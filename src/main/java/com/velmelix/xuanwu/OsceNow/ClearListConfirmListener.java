/*
 * Confirm handler that empties the pending-score list. It clears the shared record list and
 * rebuilds the adapter from it. It then switches the screen to the no-students layout and saves
 * the result under the user's key.
 */
package com.velmelix.xuanwu.OsceNow;

import android.content.DialogInterface;
import android.view.View;

class ClearListConfirmListener implements android.content.DialogInterface.OnClickListener {
    final OsceNowScanActivity activity;

    ClearListConfirmListener(OsceNowScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.globalSetting.setRecordList(null);
        activity.scoreListAdapter.updateData(activity.globalSetting.getRecordList());
        activity.noStudentsLayout.setVisibility(View.VISIBLE);
        activity.mainActivityLayout.setVisibility(View.GONE);
        activity.hasStudentsImage.setVisibility(View.GONE);
        activity.toScanImage.setVisibility(View.GONE);
        activity.addNameText.setVisibility(View.VISIBLE);
        // The store key is the logged-in user's U_ID followed by "--", the same key the delete
        // handler saves under. A later load of that key therefore sees the cleared list.
        activity.userInfoStore.saveList(activity.globalSetting.getLoginInfo().U_ID  + "--",activity.globalSetting.getRecordList());
    }
}
