/*
 * Forces the activity's table-name input to show its drop-down list whenever the attached view is
 * clicked.
 */
package com.velmelix.xuanwu;

import android.view.View;

class DropDownClickListener implements View.OnClickListener {
    final SeclectTableActivity activity;

    DropDownClickListener(SeclectTableActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.tableNameInput.showDropDown();
    }
}
