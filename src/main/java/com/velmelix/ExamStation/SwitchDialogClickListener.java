/*
 * Click handler that launches SwitchDialog with the model extra set to "1", leaving the exam list
 * running behind it, the same as the alternate listener.
 */
package com.velmelix.ExamStation;

import android.content.Intent;
import android.view.View;

import com.velmelix.xuanwu.tools.SwitchDialog;

class SwitchDialogClickListener implements View.OnClickListener{
    final ListExamActivity activity;

    SwitchDialogClickListener(ListExamActivity listExamActivity)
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
