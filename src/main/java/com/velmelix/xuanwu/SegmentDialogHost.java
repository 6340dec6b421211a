/*
 * Maps the toggle to detail entries 0 and 1 of the view's item, so that item's detail list needs
 * at least two entries or selectDetail throws.
 */
package com.velmelix.xuanwu;

import android.app.AlertDialog;
import android.widget.CompoundButton;

/**
 * The yes/no toggle of a SegmentSeekBarView: Yes takes detail entry 1, No entry 0 (score and
 * text), reported with "yesorno". Choosing No while scoring is off warns that the score becomes 0.
 */
class SegmentDialogHost implements CompoundButton.OnCheckedChangeListener {
    final SegmentSeekBarView view;

    SegmentDialogHost(SegmentSeekBarView view) {
        this.view = view;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        int index = isChecked ? 1 : 0;
        if (!view.scoreEnabled && index == 0) {
            new AlertDialog.Builder(view.getContext(), AlertDialog.THEME_HOLO_LIGHT)
                    .setTitle("提示").setMessage("由于当前计分规则为选择No即视为不合格，得分将为0！")
                    .setPositiveButton("确定", new DialogDismissListener(this)).show();
        }
        // Runs even while the warning is up, since show does not wait for the dialog, so the score
        // changes at once.
        view.selectDetail(index, button, "yesorno", String.valueOf(index));
    }
}
