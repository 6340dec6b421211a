/*
 * Handles the keyboard's Done and Next actions on the student code field; any other action does
 * nothing. Both actions show a non-cancelable loading dialog, save the typed code under
 * Exam_Student_Code, then start a background lookup of that student. Next also clears both focus
 * flags on the field first. The lookup threads read the code from preferences rather than from the
 * field, so the save has to happen before a thread starts.
 */
package com.velmelix.xuanwu;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.velmelix.xuanwu.tools.LoadingDialog;

/**
 * "考生编号" 输入框的编辑动作回调。
 * 完成/下一步时：显示加载框，保存考生编号，再启动查询考生信息的线程。
 */
class ExamCodeEditorListener implements TextView.OnEditorActionListener {
    final SeclectTableActivity activity;

    ExamCodeEditorListener(SeclectTableActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            activity.loadingDialog = new LoadingDialog(activity, "正在获取考生信息");
            activity.loadingDialog.setTitle("稍等片刻");
            activity.loadingDialog.setMessage("正在加载，请稍候");
            activity.loadingDialog.setIndeterminate(false);
            activity.loadingDialog.setCancelable(false);
            activity.loadingDialog.show();
            // commit() writes synchronously, so the code is already stored when the thread started
            // below reads it.
            activity.prefs.edit().putString("Exam_Student_Code", activity.codeEdit.getText().toString()).commit();
            if (activity.retryThread == null) {
                activity.retryingInfo = true;
                activity.retryThread.start();
            } else if (activity.fetchingInfo != true) {
                activity.fetchingInfo = true;
                activity.fetchThread = activity.new FetchThread();
                activity.fetchThread.start();
            } else {
                activity.fetchThread = activity.new FetchThread();
                activity.fetchThread.start();
            }
        } else if (actionId == EditorInfo.IME_ACTION_NEXT) {
            // Unlike Done, Next first clears both focus flags, so the field cannot take focus
            // again until something makes it focusable.
            activity.codeEdit.setFocusable(false);
            activity.codeEdit.setFocusableInTouchMode(false);
            activity.loadingDialog = new LoadingDialog(activity, "正在获取考生信息");
            activity.loadingDialog.setTitle("稍等片刻");
            activity.loadingDialog.setMessage("正在加载，请稍候");
            activity.loadingDialog.setIndeterminate(false);
            activity.loadingDialog.setCancelable(false);
            activity.loadingDialog.show();
            // Same synchronous save as in the Done branch, needed for the same reason.
            activity.prefs.edit().putString("Exam_Student_Code", activity.codeEdit.getText().toString()).commit();
            if (activity.retryThread == null) {
                activity.retryingInfo = true;
                activity.retryThread.start();
            } else if (activity.fetchingInfo != true) {
                activity.fetchingInfo = true;
                activity.fetchThread = activity.new FetchThread();
                activity.fetchThread.start();
            } else {
                activity.fetchThread = activity.new FetchThread();
                activity.fetchThread.start();
            }
        }
        // Returning false does not consume the action, so the default handling for Done or Next
        // still runs.
        return false;
    }
}
