/*
 * Positive-button handler that chooses the primary questions before scoring starts: it either
 * takes every question at once or opens a selection dialog.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

import com.velmelix.xuanwu.tools.MarkSheetDialog2;

class ConfirmQuestionsAltListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // When the sort field equals the primary-question count, every question is taken. For
        // example, field "3" with three questions joins their codes as "A,B,C" onto quCodes, joins
        // their IDs the same way onto quIds, and then starts scoring.
        if (Integer.valueOf(gSetting.getSortField()) ==
                gSetting.getPrimaryQuestions().size()) {
            for (int j = 0; j < gSetting.getPrimaryQuestions().size(); j++) {
                // A non-empty quCodes or quIds is extended with a comma rather than replaced.
                if (activity.quCodes.equals("")) {
                    activity.quCodes = gSetting.getPrimaryQuestions().get(j).Qu_Code;
                } else {
                    activity.quCodes = activity.quCodes + "," + gSetting.getPrimaryQuestions().get(j).Qu_Code;
                }
                if (activity.quIds.equals("")) {
                    activity.quIds = gSetting.getPrimaryQuestions().get(j).Qu_ID;
                } else {
                    activity.quIds = activity.quIds + "," + gSetting.getPrimaryQuestions().get(j).Qu_ID;
                }
            }
            activity.startScoring();
        } else {
            // Otherwise the user picks questions in MarkSheetDialog2.
            new MarkSheetDialog2(activity, activity,
                    gSetting.getPrimaryQuestions(),
                    activity).show();
        }
    }

    ConfirmQuestionsAltListener(ScanScoreActivity activity, GlobalSetting gSetting) {
        this.activity = activity;
        this.gSetting = gSetting;
    }

    final GlobalSetting gSetting;
    final ScanScoreActivity activity;
}
