/*
 * Runs when the user confirms leaving the score screen in online mode, and picks one of three
 * outcomes. A launching-intent userID of "-1" just finishes. An exam type other than "1" with
 * IsMain "1" calls fetchMultiResponse and does not finish. Otherwise it finishes, and for
 * IsAppStore "1" with sort order "3" it first edits the current student's map in the shared item
 * list of GlobalSetting in place.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class ConfirmBackDialogListener implements DialogInterface.OnClickListener {
    final BackButtonListener backListener;
    final GlobalSetting setting;

    /**
     * 此类需要继承DialogInterface.OnClickListener接口来实现点击事件的监视，此类也是为了实现接口而存在
     */
    ConfirmBackDialogListener(BackButtonListener backListener, GlobalSetting setting) {
        this.backListener = backListener;
        this.setting = setting;
    }

    @Override
    public void onClick(DialogInterface dialog1, int which) {

        // The id is read from the launching intent, not from the activity's userId field.
        if (backListener.activity.getIntent().getStringExtra("userID") != null
                && backListener.activity.getIntent().getStringExtra("userID").equals("-1")) {
            backListener.activity.finish();
        } else if (setting.getLoginInfo().E_Type != null
                && setting.getLoginInfo().E_Type.equals("1") == false
                && setting.getLoginInfo().IsMain != null
                && setting.getLoginInfo().IsMain.equals("1")) {

            backListener.activity.fetchMultiResponse();
        } else {

            if (setting.getLoginInfo().IsAppStore != null
                    && setting.getLoginInfo().IsAppStore.equals("1")
                    && setting.getSortOrder().equals("3")) {
                // Collects the saved record maps whose Student_ID equals the current tag, which
                // are the sheets already recorded for this student.
                List<Map<String, Object>> data = new ArrayList<>();
                for (int k = 0; k < setting.getRecordMaps().size(); k++) {
                    if (setting.getRecordMaps().get(k).get("Student_ID").toString().equals(setting.currentTag)) {
                        data.add(setting.getRecordMaps().get(k));
                    }
                }

                // With no saved records, the current student's MS_ID, Qu_Code and Qu_ID are set to
                // empty strings. The inner loop breaks at once, so it only checks that primary
                // questions exist: with an empty question list nothing is cleared.
                if (data.size() == 0) {
                    for (int i = 0; i < setting.getItemList().size(); i++) {
                        if (setting.getItemList().get(i).get("U_ID").equals(setting.currentTag)) {
                            for (int j = 0; j < setting.getPrimaryQuestions().size(); j++) {
                                setting.getItemList().get(i).put("MS_ID", "");
                                setting.getItemList().get(i).put("Qu_Code", "");
                                setting.getItemList().get(i).put("Qu_ID", "");
                                break;
                            }
                            break;
                        }
                    }
                } else {
                    // For each mark sheet the inner loop scans the records, and a match breaks
                    // out. Reaching the last record (k equals size - 1) without a match means no
                    // record holds that sheet. Example: the records hold sheets A and B and the
                    // list has A, B and C. Only C reaches the last index unmatched, so the
                    // student's MS_ID is passed with C's MS_ID to GlobalSetting.withoutEntry and
                    // the result is stored back.
                    for (int j = 0; j < setting.getMarkSheet().mark_sheet_list.size(); j++) {
                        for (int k = 0; k < data.size(); k++) {
                            if (setting.getMarkSheet().mark_sheet_list.get(j).MS_ID.equals(data.get(k).get("MS_ID").toString())) {
                                break;
                            } else if (k == data.size() - 1) {
                                for (int i = 0; i < setting.getItemList().size(); i++) {
                                    if (setting.getItemList().get(i).get("U_ID").equals(setting.currentTag)) {
                                        setting.getItemList().get(i).put("MS_ID", GlobalSetting.withoutEntry(setting.getItemList().get(i).get("MS_ID").toString(), setting.getMarkSheet().mark_sheet_list.get(j).MS_ID));

                                        // Only the first primary question whose MS_ID matches the
                                        // sheet has its Qu_Code and Qu_ID passed through
                                        // withoutEntry.
                                        for (int l = 0; l < setting.getPrimaryQuestions().size(); l++) {
                                            if (setting.getPrimaryQuestions().get(l).MS_ID.equals(setting.getMarkSheet().mark_sheet_list.get(j).MS_ID)) {
                                                setting.getItemList().get(i).put("Qu_Code", GlobalSetting.withoutEntry(setting.getItemList().get(i).get("Qu_Code").toString(), setting.getPrimaryQuestions().get(l).Qu_Code));
                                                setting.getItemList().get(i).put("Qu_ID", GlobalSetting.withoutEntry(setting.getItemList().get(i).get("Qu_ID").toString(), setting.getPrimaryQuestions().get(l).Qu_ID));
                                                break;
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached by both the edit branch and the plain case, so every path except the
            // fetchMultiResponse one finishes here.
            backListener.activity.finish();
        }
    }


}
