/*
 * Handles the confirm button of a popup opened for one user on the scan screen. The first user
 * whose U_ID matches has IsSubmitScore set to "-1". A row map with that user's ids, names and
 * status is then appended to the static OsceNowScanActivity.scoreRows. Afterwards the student list
 * adapter, the pending-count label and the pending search list are refreshed from the updated user
 * list, and the popup is dismissed.
 */
package com.velmelix.xuanwu.OsceNow;

import android.view.View;
import android.widget.PopupWindow;

import com.tormeza.model.CheckInfoModle;
import com.velmelix.xuanwu.R;

import java.util.HashMap;

class PendingScoreConfirmListener implements View.OnClickListener {
    final OsceNowScanActivity activity;
    final PopupWindow window;
    final View view;
    final String userId;

    PendingScoreConfirmListener(OsceNowScanActivity activity, PopupWindow window, View view, String userId) {
        this.activity = activity;
        this.window = window;
        this.view = view;
        this.userId = userId;
    }

    @Override
    public void onClick(View v) {
        // When no popup window was passed in, the click does nothing.
        if (this.window != null) {
            // Restores the row's white background, which PopupDismissListener2 also does on
            // dismissal.
            this.view.setBackgroundResource(R.color.white);
            for (int i = 0; i < this.activity.globalSetting.getUserList().size(); i++) {
                if (((CheckInfoModle.User_List) this.activity.globalSetting.getUserList().get(i)).U_ID.equals(this.userId)) {
                    ((CheckInfoModle.User_List) this.activity.globalSetting.getUserList().get(i)).IsSubmitScore = "-1";
                    HashMap<String, Object> scoreItem = new HashMap<>();
                    scoreItem.put("U_ID", ((CheckInfoModle.User_List) this.activity.globalSetting.getUserList().get(i)).U_ID);
                    scoreItem.put("U_Name", ((CheckInfoModle.User_List) this.activity.globalSetting.getUserList().get(i)).U_Name);
                    scoreItem.put("U_TrueName", ((CheckInfoModle.User_List) this.activity.globalSetting.getUserList().get(i)).U_TrueName);
                    scoreItem.put("IsSubmitScore", ((CheckInfoModle.User_List) this.activity.globalSetting.getUserList().get(i)).IsSubmitScore);
                    // scoreRows is static and so outlives this activity instance. Confirming the
                    // same user twice appends a second row.
                    OsceNowScanActivity.scoreRows.add(scoreItem);
                    break;
                }
            }
            this.activity.studentListAdapter.setItems(OsceNowScanActivity.scoreRows);
            // The label reads "pending scoring: N person-times", with N recounted from the updated
            // user list.
            this.activity.scoredStuCountText.setText("待评分：" + this.activity.getPendingStudents(this.activity.globalSetting.getUserList()).size() + "人次");
            this.activity.scoreListAdapter.setSearchItems(this.activity.getPendingStudents(this.activity.globalSetting.getUserList()));
            this.window.dismiss();
        }
    }
}
