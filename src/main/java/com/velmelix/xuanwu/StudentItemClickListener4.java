/*
 * Handles a tap in the student list. It shows and saves the tapped code, opens a non-cancelable
 * loading dialog, then starts a new FetchThread, raising fetchingInfo first unless it is already
 * true.
 */
package com.velmelix.xuanwu;

import android.view.View;
import android.widget.AdapterView;

import com.velmelix.xuanwu.tools.LoadingDialog;

/**
 * 学生列表的点击回调。
 * 显示并保存选中的编号，然后启动查询考生信息的线程。
 */
class StudentItemClickListener4 implements AdapterView.OnItemClickListener {
    final SeclectTableActivity activity;

    StudentItemClickListener4(SeclectTableActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item's toString() is both shown and saved as the code, so list items must render as
        // the bare code.
        activity.codeText.setText(parent.getItemAtPosition(position).toString());
        activity.loadingDialog = new LoadingDialog(activity,"正在获取考生信息");
        activity.loadingDialog.setTitle("稍等片刻");
        activity.loadingDialog.setMessage("正在加载，请稍候");
        activity.loadingDialog.setIndeterminate(false);
        activity.loadingDialog.setCancelable(false);
        activity.loadingDialog.show();
        // commit() stores the code synchronously, before the lookup thread that reads it starts.
        activity.prefs.edit().putString("Exam_Student_Code", parent.getItemAtPosition(position).toString()).commit();
        // All three branches start a fresh FetchThread. The first two differ only in whether
        // infoThread or fetchingInfo is checked, and the last leaves fetchingInfo as it is.
        if(activity.infoThread==null){
            activity.fetchingInfo = true;
            activity.fetchThread = activity.new FetchThread();
            activity.fetchThread.start();
        }else if(activity.fetchingInfo != true) {
            activity.fetchingInfo = true;
            activity.fetchThread = activity.new FetchThread();
            activity.fetchThread.start();
        }else{
            activity.fetchThread = activity.new FetchThread();
            activity.fetchThread.start();
        }
    }
}
