/*
 * Click handler that calls loadStudents with the activity's selectedOrganizId. When that ID is
 * "-1", the click does nothing.
 */
package com.velmelix.xuanwu.OsceNow;

import android.view.View;

class StudentAddClickListener implements android.view.View.OnClickListener {
    final AddStundentsActivity activity;

    StudentAddClickListener(AddStundentsActivity addStundentsActivity) {
        activity = addStundentsActivity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.selectedOrganizId.equals("-1")) {
            activity.loadStudents(activity.selectedOrganizId);
        }
    }
}
