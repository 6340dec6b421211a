package com.velmelix.xuanwu;

import android.content.DialogInterface;

import com.velmelix.xuanwu.tools.MarkSheetDialog2;

class ConfirmBeforeListener implements DialogInterface.OnClickListener {
    final ScanError activity;
    final GlobalSetting setting;

    ConfirmBeforeListener(ScanError activity, GlobalSetting setting) {
        this.activity = activity;
        this.setting = setting;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        // When sortField equals the number of primary questions, every question is taken, joined
        // with commas into the student's row (for example "A" and "B" give "A,B"), and scoring
        // opens. Otherwise MarkSheetDialog2 lets the user choose. sortField must hold integer text.
        if (Integer.valueOf(this.setting.getSortField()).intValue() == this.setting.getPrimaryQuestions().size()) {
            this.activity.takeAllQuestions(this.setting);
            return;
        }
        new MarkSheetDialog2(this.activity, this.activity, this.setting.getPrimaryQuestions(), this.activity).show();
    }
}
