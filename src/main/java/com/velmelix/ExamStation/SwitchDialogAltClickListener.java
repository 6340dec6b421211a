/*
 * Click handler that opens the SwitchDialog screen with model "1"; the exam list stays open
 * underneath because it is not finished.
 */
package com.velmelix.ExamStation;

import android.content.Intent;
import android.view.View;

import com.velmelix.xuanwu.tools.SwitchDialog;

class SwitchDialogAltClickListener implements View.OnClickListener{
    final ListExamActivity activity;

    SwitchDialogAltClickListener(ListExamActivity listExamActivity)
    {
        activity = listExamActivity;
    }

    public void onClick(View view)
    {
        Intent intent = new Intent(activity, SwitchDialog.class);
        intent.putExtra("model", "1");
        activity.startActivity(intent);
    }
}
