/*
 * Decides whether the scan scoring mode may change when a segment is picked, writing the result to
 * scanModelValue and syncing the segment highlights. Checks run in order and the first match wins:
 * sign-in question drawing and grouped or stored-score exams force mode 0, exam type 2 flips
 * between 0 and 1, and only otherwise is the picked value taken.
 */
package com.velmelix.xuanwu;

import android.util.Log;
import android.view.View;

import com.velmelix.xuanwu.tools.DeviceUtils;

class ScanModeListener implements SegmentSet.SegmentSelectListener {
    private final SettingActivity activity;

    ScanModeListener(final SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSegmentSelected(final View view, final int modeValue) {
        // Forcing the left segment selected and mode 0 undoes the user's pick; the return skips
        // every later rule.
        if (activity.globalSetting.getLoginInfo().IsQuesSign != null && activity.globalSetting.getLoginInfo().IsQuesSign.equals("1")) {
            DeviceUtils.showToast("签到抽题不允许切换到扫码评分模式。", activity);
            activity.segmentSetScan.getSegLeftText().setSelected(true);
            activity.segmentSetScan.getSegRightText().setSelected(false);
            activity.scanModelValue = 0;
            return;
        }
        GlobalSetting global = (GlobalSetting) activity.getApplication();
        if (global.getLoginInfo().E_Type != null && global.getLoginInfo().E_Type.equals("2")) {
            // For type 2 the picked modeValue is ignored; the stored mode toggles, and values
            // other than 0 and 1 stay as they are.
            if (activity.scanModelValue == 0) {
                activity.segmentSetScan.getSegLeftText().setSelected(false);
                activity.segmentSetScan.getSegRightText().setSelected(true);
                activity.scanModelValue = 1;
            } else if (activity.scanModelValue == 1) {
                activity.segmentSetScan.getSegLeftText().setSelected(true);
                activity.segmentSetScan.getSegRightText().setSelected(false);
                activity.scanModelValue = 0;
            }
            return;
        }
        // IsGroup is read without a null check, so login info must carry it whenever this point is
        // reached.
        if (global.getLoginInfo().IsGroup.equals("1")) {
            activity.showAlert("分组考试不允许切换到扫码评分模式");
            activity.segmentSetScan.getSegLeftText().setSelected(true);
            activity.segmentSetScan.getSegRightText().setSelected(false);
            activity.scanModelValue = 0;
        } else if (global.getLoginInfo().IsAppStore != null && global.getLoginInfo().IsAppStore.equals("1") && global.getLoginInfo().E_Type.equals("1") && global.getLoginInfo().IsGroup.equals("0")) {
            activity.showAlert("暂存成绩不允许切换到扫码评分模式");
            activity.segmentSetScan.getSegLeftText().setSelected(true);
            activity.segmentSetScan.getSegRightText().setSelected(false);
            activity.scanModelValue = 0;
        } else {
            activity.scanModelValue = modeValue;
        }
        Log.i("modelValueStr_Scan", String.valueOf(activity.scanModelValue));
    }
}
