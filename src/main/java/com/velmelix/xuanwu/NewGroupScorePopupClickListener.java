/*
 * Opens a numeric keypad popup at the score field of a SegmentSeekBarViewForNewGroup so a score
 * can be typed. The keypad is stored on the view and given a dismiss listener that formats and
 * reports the typed value. It is shown anchored to textValue at the view's screen x position.
 */
package com.velmelix.xuanwu;

import android.view.View;

import com.velmelix.xuanwu.OsceNow.NumericKeyboardPopup;

import java.text.DecimalFormat;

class NewGroupScorePopupClickListener implements View.OnClickListener {
    final SegmentSeekBarViewForNewGroup newGroupView;

    NewGroupScorePopupClickListener(SegmentSeekBarViewForNewGroup newGroupView) {
        this.newGroupView = newGroupView;
    }

    @Override
    public void onClick(View v) {
        // Closing any open keypad before the field is replaced keeps at most one keypad per view.
        if (newGroupView.keypad != null) {
            newGroupView.keypad.dismiss();
            newGroupView.keypad = null;
        }

        int[] position = new int[2];
        newGroupView.getLocationOnScreen(position);
        // Only the x coordinate is used, as the horizontal offset for showAnchored.
        float left = position[0];
        newGroupView.keypad = new NumericKeyboardPopup(newGroupView.context, 0, 0);
        // The format is shared with the dismiss listener, so a typed 3 ends up as 3.00.
        final DecimalFormat format = new DecimalFormat("0.00");
        newGroupView.keypad.setOnDismissListener(new NewGroupScorePopupDismissListener(this, format));
        newGroupView.keypad.setValue(Double.valueOf(newGroupView.maxScore)); // 设置键盘的最大值
        newGroupView.keypad.setScale((double) 0);
        newGroupView.keypad.showAnchored((View) newGroupView.textValue, (int) left);
        newGroupView.keypad.setKeyboardListener(newGroupView.new KeypadListener());
    }
}
