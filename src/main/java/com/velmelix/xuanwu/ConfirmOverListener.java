package com.velmelix.xuanwu;

import android.content.DialogInterface;

import com.velmelix.xuanwu.tools.MarkSheetDialog2;

class ConfirmOverListener implements DialogInterface.OnClickListener {
    final ScanError activity;
    final GlobalSetting setting;

    ConfirmOverListener(ScanError activity, GlobalSetting setting) {
        this.activity = activity;
        this.setting = setting;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        // Same rule as the "before" case: if sortField matches the primary question count, every
        // question is taken into the student's row and scoring opens. Otherwise the question
        // picker is shown.
        if (Integer.valueOf(this.setting.getSortField()).intValue() == this.setting.getPrimaryQuestions().size()) {
            this.activity.takeAllQuestions(this.setting);
            return;
        }
        new MarkSheetDialog2(this.activity, this.activity, this.setting.getPrimaryQuestions(), this.activity).show();
    }
}
