/*
 * Mirrors the name switch listener for the number switch. While showNameValue is 1 it refuses any
 * change. Otherwise it stores 0 for checked or 1 for unchecked in showNumValue and commits it
 * under "showNum" through the dialog's own prefs.
 */
package com.velmelix.xuanwu.tools;

import android.widget.CompoundButton;

class ShowNumCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final SwitchDialog dialog;



    ShowNumCheckedListener(SwitchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (dialog.showNameValue == 1) {
            dialog.showMessage("考生姓名和学工号必须有一个为选中状态");
            dialog.showNumToggle.setChecked(true);
        } else {
            if (isChecked) {
                dialog.showNumValue = 0;
            } else {
                dialog.showNumValue = 1;
            }
            dialog.prefs.edit()
                    .putString("showNum", String.valueOf(dialog.showNumValue))
                    .commit();
        }
    }
}
