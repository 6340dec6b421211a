/*
 * On each broadcast, builds a PlanScoreDialog from the first exam in the plan held in global
 * settings and from the logged-in user's name, stores it on the activity as secondaryTool, and
 * shows it scaled to the activity. The close button is wired to DismissClickListener2, which reads
 * the dialog back through this receiver's activity field. The action button is wired to
 * LoginClickListener, which opens the login screen.
 */
package com.velmelix.xuanwu.OsceNow;

import android.content.Context;
import android.content.Intent;

import com.velmelix.xuanwu.MyBroadcastReceiver;
import com.velmelix.xuanwu.tools.PlanScoreDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class ExamStartReceiver extends MyBroadcastReceiver {
    final HandOsceMainActivity activity;

    ExamStartReceiver(HandOsceMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        String str1 = "";
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        try {
            str1 = activity.globalSetting.getPlanExam().ExamList.get(0).E_StartTime;
            // The first exam's start time is parsed in yyyy/MM/dd HH:mm:ss form, and its
            // preparation minutes are subtracted in milliseconds; 30 minutes subtracts 1,800,000
            // ms. An unparsable time jumps to the ParseException handler, so no dialog is built.
            long date = format1.parse(str1).getTime() - Long.valueOf(activity.globalSetting.getPlanExam().ExamList.get(0).E_PrepareMinutes) * 60 * 1000;
            new Date(date);
            new SimpleDateFormat("HH:mm", Locale.getDefault());
            activity.secondaryTool = new PlanScoreDialog(activity);
            try {
                // 设置姓名
                activity.secondaryTool.setName(URLDecoder.decode(activity.globalSetting.getLoginInfo().U_TrueName, "UTF-8") + "，您好");
                // 设置考试已开始的提示
                activity.secondaryTool.showTimeUp("考试【" + URLDecoder.decode(activity.globalSetting.getPlanExam().ExamList.get(0).E_Name, "UTF-8") + "】已开始");
                // 设置点击关闭按钮的监听器
                activity.secondaryTool.setCloseListener(new DismissClickListener2(this));
                // 设置点击操作按钮的监听器
                activity.secondaryTool.setActionListener(new LoginClickListener(this));
                // 显示弹框
                activity.secondaryTool.showScaled(activity);
            } catch (UnsupportedEncodingException e) {
                // A decoding failure leaves the new dialog assigned to the activity but possibly
                // unconfigured and unshown.
                e.printStackTrace();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
