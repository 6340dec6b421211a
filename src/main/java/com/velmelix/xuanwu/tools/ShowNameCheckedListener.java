/*
 * Keeps at least one of the name and number switches on in a SwitchDialog. When the dialog's
 * showNumValue is 1, any change to the name switch is refused with a message and the switch is set
 * back on. Otherwise the new state is stored in showNameValue, 0 when checked and 1 when not, and
 * committed under "showName".
 */
package com.velmelix.xuanwu.tools;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

class ShowNameCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final SwitchDialog dialog;
    final SharedPreferences preferences;
    ShowNameCheckedListener(SwitchDialog dialog, SharedPreferences preferences) {
        this.dialog = dialog;
        this.preferences = preferences;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (dialog.showNumValue == 1) {
            dialog.showMessage("考生姓名和学工号必须有一个为选中状态");
            dialog.showNameToggle.setChecked(true);
        } else {
            if (isChecked) {
                dialog.showNameValue = 0;
            } else {
                dialog.showNameValue = 1;
            }
            preferences.edit()
                    .putString("showName", String.valueOf(dialog.showNameValue))
                    .commit();
        }
    }
}
