/*
 * Handler for the question-confirm dialog's button: scoring starts at once with all primary
 * questions, or the user is asked to choose them.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

import com.velmelix.xuanwu.tools.MarkSheetDialog2;

    class ConfirmQuestionsListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            // Integer.valueOf is unboxed for the comparison with size(). For example, sort field
            // "2" with two questions collects both codes and both IDs as comma-joined strings on
            // the activity, then calls startScoring.
            if (Integer.valueOf(gSetting.getSortField()) ==
                    gSetting.getPrimaryQuestions().size()) {
                for (int j = 0; j < gSetting.getPrimaryQuestions().size(); j++) {
                    // An empty string means nothing is collected yet, so the first value is stored
                    // without a leading comma.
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
                // With any other count, MarkSheetDialog2 lets the user choose questions.
                new MarkSheetDialog2(activity, activity,
                        gSetting.getPrimaryQuestions(),
                    activity).show();
            }
        }

        ConfirmQuestionsListener(ScanScoreActivity activity, GlobalSetting gSetting) {
            this.activity = activity;
            this.gSetting = gSetting;
        }

        final GlobalSetting gSetting;
        final ScanScoreActivity activity;
    }
