/*
 * Opens a numeric keypad popup at the score field of a SegmentSeekBarView so a score can be typed.
 * The keypad is kept on the view, gets a dismiss listener that formats and reports the typed
 * value, and is shown anchored to textValue at the view's screen x position.
 */
package com.velmelix.xuanwu;

import android.view.View;

import com.velmelix.xuanwu.OsceNow.NumericKeyboardPopup;

import java.text.DecimalFormat;

class ScorePopupClickListener2 implements View.OnClickListener {
    final SegmentSeekBarView seekBarView;

    ScorePopupClickListener2(SegmentSeekBarView seekBarView) {
        this.seekBarView = seekBarView;
    }

    @Override
    public void onClick(View v) {
        // Closing any open keypad first keeps at most one keypad per view.
        if (seekBarView.keypad != null) {
            seekBarView.keypad.dismiss();
            seekBarView.keypad = null;
        }

        int[] position = new int[2];
        seekBarView.getLocationOnScreen(position);
        float left = position[0];
        seekBarView.keypad = new NumericKeyboardPopup(seekBarView.context, 0, 0);
        // The format is shared with the dismiss listener, so a typed 7 ends up as 7.00.
        final DecimalFormat format = new DecimalFormat("0.00");
        seekBarView.keypad.setOnDismissListener(new ScorePopupDismissListener2(this, format));
        seekBarView.keypad.setValue(Double.valueOf(seekBarView.maxScore)); // 设置键盘的最大值
        seekBarView.keypad.setScale((double) 0);
        seekBarView.keypad.showAnchored((View) seekBarView.textValue, (int) left);
        seekBarView.keypad.setKeyboardListener(seekBarView.new KeyboardListener());
    }
}
