/*
 * Dialog click handler that routes a student row into scoring, opening activity.openScoreSheet
 * directly or showing MarkSheetDialog2 first. An unsaved row goes straight to the sheet only when
 * the sort field equals the primary question count. A "已保存" row goes straight there only when its
 * Qu_Code list is complete.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

import com.velmelix.xuanwu.tools.MarkSheetDialog2;

import java.util.HashMap;

class ScoreSubmitListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final HashMap map;
    final GlobalSetting setting;
    final int position;

    ScoreSubmitListener(MainActivity activity, HashMap map, GlobalSetting setting, int position) {
        this.activity = activity;
        this.map = map;
        this.setting = setting;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!((String) map.get("itemZhuangtai")).equals("已保存")) {
            // The Integer from valueOf is unboxed before comparing with size(); a sort field that
            // is not a number throws NumberFormatException.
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
                // Qu_Code must be present on a saved row. Trailing empty codes vanish in split, so
                // with sort field 2, "7," has length 1 and is incomplete, and ",7" is incomplete
                // through its empty first code.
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
