/*
 * Click handler for a student row's dialog button, holding that row's map and list position. It
 * records the row's U_ID and MS_ID on the GlobalSetting application, then either opens a view-only
 * score screen or starts scoring. View-only states open ScoreViewSeeNewActivity, or
 * ScoreForGroupSeeActivity with the group at position for group logins. Scoring needs a downloaded
 * mark sheet: rows whose IsVirtual is "1" go through a camera scan first, and other rows reach
 * openScoreSheet directly or through MarkSheetDialog2, depending on sort order, saved state and
 * question count.
 */
package com.velmelix.xuanwu;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.velmelix.xuanwu.tools.DeviceUtils;
import com.velmelix.xuanwu.tools.MarkSheetDialog2;
import com.velmelix.zxing.app.CaptureActivity;

import java.io.Serializable;
import java.util.HashMap;

class ScoreItemClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final HashMap map;
    final int position;

    ScoreItemClickListener(MainActivity activity, HashMap map, int position) {
        this.activity = activity;
        this.map = map;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Log.i("map", String.valueOf(map));

        final String tag = (String) map.get("U_ID");
        String itemZhuangtai = (String) map.get("itemZhuangtai");

        GlobalSetting gb = (GlobalSetting) activity.getApplication();
        // U_ID and MS_ID are stored on the application before any branch, so the screens opened
        // below can read which row was chosen.
        gb.currentTag = tag;
        String ms_id = (String) map.get("MS_ID");
        gb.setExamCode(ms_id);
        Log.i("data", String.valueOf(activity.studentList));

        // Entries 2 and 6 of studentStates, "未上传", or entry 1 for a group login take the view-only
        // path.
        if (itemZhuangtai == activity.studentStates[2]
            || itemZhuangtai == activity.studentStates[6]
            || itemZhuangtai.equals("未上传")
            || (gb.getLoginInfo().IsGroup.equals("1") && itemZhuangtai == activity.studentStates[1])) {

            if (itemZhuangtai.equals("未上传")) {
                DeviceUtils.showToast("当前组考生成绩正在上传中，请稍后查看。", activity);
            } else {
                if (gb.getLoginInfo().IsGroup
                    .equals("0")) {
                    Intent intent = new Intent(activity, ScoreViewSeeNewActivity.class);
                    activity.startActivity(intent);
                } else {

                    Intent intent = new Intent(activity, ScoreForGroupSeeActivity.class);
                    // For group logins the whole group at this position goes to the viewer under
                    // the extra key "stundents".
                    intent.putExtra("stundents", (Serializable) activity.groupList
                        .get(position));
                    activity.startActivity(intent);
                }
            }

        } else {
            if (MainActivity.markSheet != null && MainActivity.markSheet.mark_sheet_list != null) {
                if (((String) map.get("IsVirtual")).equals("1")) {
                    // The scan starts only when checkPermissions returns true and a camera is
                    // available.
                    String[] camera = new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    //判断权限
                    if (DeviceUtils.checkPermissions(
                        activity, camera, 0)) {
                        if (DeviceUtils.isCameraAvailable()) {
                            // The student's U_ID goes into pendingStudentId before CaptureActivity
                            // starts with request code 1.
                            activity.pendingStudentId = ((String) map
                                .get("U_ID"))
                                .toString();
                            Intent intent = new Intent(
                                activity,
                                CaptureActivity.class);
                            activity.startActivityForResult(
                                intent, 1);
                        } else {
                            Toast.makeText(gb,
                                "请到系统设置应用相机权限", Toast.LENGTH_SHORT).show();
                        }
                    }

                } else {
                    if (gb.getSortOrder().equals("3")) {
                        if (!((String) map.get("itemZhuangtai")).equals("已保存")) {
                            // For example, sort field "4" with four primary questions opens the
                            // sheet, and "4" with three shows MarkSheetDialog2.
                            if (Integer.valueOf(gb.getSortField()) == gb.getPrimaryQuestions().size()) {
                                activity.openScoreSheet(map, position);
                            } else {
                                MarkSheetDialog2 markSheetDialog = new MarkSheetDialog2(activity, activity, gb.getPrimaryQuestions(), map, activity, position);
                                // 显示
                                markSheetDialog.show();
                            }
                        } else {
                            activity.openScoreSheet(map, position);
                        }
                    } else {
                        activity.openScoreSheet(map, position);
                    }
                }
            } else {
                // Without a mark sheet, the download is retried, the user is told to wait, and the
                // row is not opened.
                activity.reloadMarkSheet();
                activity.showMessage("评分表未下载成功，请稍候");
            }
        }
    }
}
