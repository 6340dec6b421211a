/*
 * Handles a segment tap by saving the chosen mode as MainActivity's current filter and as the
 * application's selectedIndex. It rebuilds both the student list and the group list for that mode.
 * It then refreshes only the adapter that matches the login's IsGroup flag.
 */
package com.velmelix.xuanwu;

import android.view.View;

class MainSegmentListener implements SegmentView.ModeListener{

    final MainActivity activity;

    MainSegmentListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSegmentSelected(View v, int mode) {
        activity.currentFilter = mode;
        GlobalSetting globalSetting = ((GlobalSetting) activity.getApplication());
        globalSetting.selectedIndex = mode;
        activity.displayList = activity.getStudentList(mode);
        MainActivity.log("zke",activity.displayList +"");
        activity.groupList = activity.getGroupList(mode);
        // For non-group logins, a row that ExamListAdapter left open is closed before the list
        // beneath it changes.
        if (globalSetting.getLoginInfo().IsGroup.equals("0"))
            if (ExamListAdapter.openLayout!=null)
                ExamListAdapter.openLayout.close();
        if (globalSetting.getLoginInfo().IsGroup.equals("1")){
            activity.groupAdapter.setItems(activity.groupList);
            activity.groupAdapter.notifyDataSetChanged();
        }else {
            activity.examAdapter.setItems(activity.displayList);
            activity.examAdapter.notifyDataSetChanged();
        }
    }
}
