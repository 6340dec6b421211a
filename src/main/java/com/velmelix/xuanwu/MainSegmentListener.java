package com.velmelix.xuanwu;

import android.view.View;

class MainSegmentListener implements SegmentView.ModeListener{

    final MainActivity activity;

    MainSegmentListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSegmentSelected(View v, int mode) {
        activity.mode = mode;
        GlobalSetting globalSetting = ((GlobalSetting) activity.getApplication());
        globalSetting.selectedIndex = mode;
        activity.studentList = activity.getStudentList(mode);
        MainActivity.log("zke",activity.studentList +"");
        activity.groupList = activity.getGroupList(mode);
        // In non-group exams, anything the student adapter holds open is closed before its data is
        // replaced.
        if (globalSetting.getLoginInfo().IsGroup.equals("0"))
            if (activity.studentAdapter.closeable!=null)
                activity.studentAdapter.closeable.close();
        if (globalSetting.getLoginInfo().IsGroup.equals("1")){
            activity.groupAdapter.setData(activity.groupList);
            activity.groupAdapter.notifyDataSetChanged();
        }else {
            activity.studentAdapter.setData(activity.studentList);
            activity.studentAdapter.notifyDataSetChanged();
        }
    }
}
