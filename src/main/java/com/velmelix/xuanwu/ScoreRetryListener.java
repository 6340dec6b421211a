/*
 * Dialog click handler that sends a student row to scoring, either straight to
 * activity.openScoreSheet or through MarkSheetDialog2. Rows not yet "已保存" open the sheet directly
 * only when the sort field equals the number of primary questions. Saved rows open it directly
 * only when their Qu_Code list is complete.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

import com.velmelix.xuanwu.tools.MarkSheetDialog2;

import java.util.HashMap;

class ScoreRetryListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final HashMap map;
    final GlobalSetting setting;
    final int position;

    ScoreRetryListener(MainActivity activity, HashMap map, GlobalSetting setting, int position) {
        this.activity = activity;
        this.map = map;
        this.setting = setting;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!((String) map.get("itemZhuangtai")).equals("已保存")) {
            // Integer.valueOf is unboxed for the comparison; a non-numeric sort field throws
            // NumberFormatException.
            if (Integer.valueOf(setting.getSortField()) == setting.getPrimaryQuestions().size()) {
                activity.openScoreSheet(map, position);
            } else {
                MarkSheetDialog2 markSheetDialog = new MarkSheetDialog2(activity, activity, setting.getPrimaryQuestions(), map, activity, position);
                // 显示
                markSheetDialog.show();
            }
        } else {
            if (((String) map.get("itemZhuangtai")).equals("已保存")) {
                int incomplete = 0;
                // A saved row must carry Qu_Code. split drops trailing empties, so with sort field
                // 3, "12,,15" counts as incomplete because of its empty middle code, and "12,15,"
                // because its length is 2.
                String[] qCode = ((String) map.get("Qu_Code")).split(",");
                if (qCode.length != Integer.valueOf(setting.getSortField())) {
                    incomplete = 1;
                }
                for (int i = 0; i < qCode.length; i++) {
                    if (qCode[i].equals("")) {
                        incomplete = 1;
                    }
                }
                if (incomplete == 1) {
                    MarkSheetDialog2 markSheetDialog = new MarkSheetDialog2(activity, activity, setting.getPrimaryQuestions(), map, activity, position);
                    // 显示
                    markSheetDialog.show();
                } else {
                    activity.openScoreSheet(map, position);
                }
            }
        }
    }
}
