/*
 * Leaves the preview for the scoring screen. It shows a non-cancelable loading dialog kept in the
 * static PreviewActivity.returnDialog and sets "writehand" to "used". It then starts
 * HandheldscaleActivity with the activity's return list and finishes the preview.
 */
package com.velmelix.xuanwu;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.velmelix.xuanwu.tools.LoadingDialog;

class ReturnToScoreClickListener implements View.OnClickListener {
    final PreviewActivity activity;
    final SharedPreferences preferences;

    ReturnToScoreClickListener(PreviewActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        PreviewActivity.returnDialog = new LoadingDialog(activity, "正在返回打分页面");
        PreviewActivity.returnDialog.setTitle("稍等片刻");
        PreviewActivity.returnDialog.setMessage("正在加载，请稍候");
        PreviewActivity.returnDialog.setIndeterminate(false);
        PreviewActivity.returnDialog.setCancelable(false);
        if (PreviewActivity.returnDialog != null) {
            PreviewActivity.returnDialog.show();
        }
        intent.setClass(activity, HandheldscaleActivity.class);
        intent.putExtra("returnlist", activity.returnList);
        // commit() writes synchronously, so the flag is stored before the next activity is
        // started.
        preferences.edit().putString("writehand","used").commit();
        // CLEAR_TOP removes any activities above an existing HandheldscaleActivity in the task
        // instead of stacking them under the new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}
