/*
 * Handler that updates ScanScoreActivity according to the message code. Code 2 reloads local
 * students. Code 3 takes the application's item list as the full list and refilters it. Code 4
 * fills the current student labels and the unscored count. Code 5 shows a colored exam status and
 * toggles the number row by the virtual flag.
 */
package com.velmelix.xuanwu;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

 class ScanScoreHandler extends Handler {
    ScanScoreHandler(ScanScoreActivity activity) {
        this.activity = activity;
        // The application object is read once here as GlobalSetting and reused for every message.
        this.setting = (com.velmelix.xuanwu.GlobalSetting) this.activity.getApplication();
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                Log.i("ScanScoreActivity", "handleMessage2: ");
                activity.loadLocalStudent();
                break;
            case 3:
                Log.i("ScanScoreActivity", "handleMessage3: ");
                // A null list leaves allStudents and studentList unchanged; otherwise
                // filterStudents(1) rebuilds the shown list from the new rows.
                if (setting.getItemList() != null) {
                    activity.allStudents = setting.itemList;
                    activity.studentList = activity.filterStudents(1);
                }
                break;
            case 4: // 更新信息
                // E_Type "1" always fills name, number and start time. For other types, all three
                // labels are filled only while unscoredCount is non-zero. At zero, name and number
                // are cleared and the start-time label keeps its old text.
                if (activity.loginInfo.E_Type.equals("1")) {
                    activity.studentNameView.setText(activity.sName);
                    activity.studentNumberView.setText(activity.sNumber);
                    activity.stuStartTimeView.setText("\u5f00\u8003\u65f6\u95f4\uff1a" + activity.currentStartTime);
                } else {
                    if (activity.unscoredCount == 0) {
                        activity.studentNameView.setText("");
                        activity.studentNumberView.setText("");
                    } else {
                        activity.studentNameView.setText(activity.sName);
                        activity.studentNumberView.setText(activity.sNumber);
                        activity.stuStartTimeView.setText("\u5f00\u8003\u65f6\u95f4\uff1a" + activity.currentStartTime);
                    }
                }
                // A null E_Type falls to the else branch; both branches write the count followed
                // by the escaped unit, for example 5 gives "5 " plus that unit.
                if (setting.getLoginInfo().E_Type != null && !setting.getLoginInfo().E_Type.equals("1")) {
                    activity.noScoreStudentView.setText(activity.unscoredCount + " \u4eba");
                } else {
                    activity.noScoreStudentView.setText(activity.unscoredCount + " \u4eba");
                }
                break;
            case 5: // 更新信息
                // The status comes from the "examStation" bundle entry; a missing entry yields
                // null, and equals then throws.
                String standText = msg.getData().getString("examStation");
                activity.studentStatusView.setText(standText);
                // Only the one escaped status text turns red; every other text is black.
                if (standText.equals("\u5df2\u5f00\u59cb")) {
                    activity.studentStatusView.setTextColor(activity.getResources().getColor(R.color.red));
                } else {
                    activity.studentStatusView.setTextColor(activity.getResources().getColor(R.color.black));
                }
                // The number row is shown only for a virtual student and removed from layout
                // otherwise.
                if (activity.isVirtual) {
                    activity.numberLayout.setVisibility(View.VISIBLE);
                } else {
                    activity.numberLayout.setVisibility(View.GONE);

                }
                break;

        }

    }
    final ScanScoreActivity activity;
     GlobalSetting setting;
}
