package com.velmelix.xuanwu;

import android.content.DialogInterface;

import com.tormeza.model.StudentInfo;
import com.velmelix.xuanwu.tools.MarkSheetDialog2;

class ConfirmBeforeListener implements DialogInterface.OnClickListener {
    final ScanError activity;
    final GlobalSetting setting;

    ConfirmBeforeListener(ScanError activity, GlobalSetting setting) {
        this.activity = activity;
        this.setting = setting;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        // When sortField equals the number of primary questions, every code and id is appended
        // comma-joined, and scoring opens. For example, "A" and "B" on empty fields give "A,B".
        // Otherwise MarkSheetDialog2 lets the user choose. sortField must hold integer text.
        if (Integer.valueOf(this.setting.getSortField()).intValue() == this.setting.getPrimaryQuestions().size()) {
            for (i = 0; i < this.setting.getPrimaryQuestions().size(); i++) {
                if (this.activity.quCodes.equals("")) {
                    this.activity.quCodes = ((StudentInfo.ques_list) this.setting.getPrimaryQuestions().get(i)).Qu_Code;
                } else {
                    this.activity.quCodes += "," + ((StudentInfo.ques_list) this.setting.getPrimaryQuestions().get(i)).Qu_Code;
                }
                if (this.activity.quIds.equals("")) {
                    this.activity.quIds = ((StudentInfo.ques_list) this.setting.getPrimaryQuestions().get(i)).Qu_ID;
                } else {
                    this.activity.quIds += "," + ((StudentInfo.ques_list) this.setting.getPrimaryQuestions().get(i)).Qu_ID;
                }
            }
            this.activity.openScoreActivity();
            return;
        }
        new MarkSheetDialog2(this.activity, this.activity, this.setting.getPrimaryQuestions(), this.activity).show();
    }
}
