/*
 * Runs when the score keypad of a SegmentSeekBarView closes: it rewrites textValue with two
 * decimals, treating an empty field as 0, then reports the score to the item listener and moves
 * the seek bar to the step that covers the value.
 */
package com.velmelix.xuanwu;

import android.widget.PopupWindow;

import java.text.DecimalFormat;
import java.util.HashMap;

class ScorePopupDismissListener2 implements PopupWindow.OnDismissListener {
    final ScorePopupClickListener2 clickListener;
    final DecimalFormat format;

    ScorePopupDismissListener2(ScorePopupClickListener2 clickListener, DecimalFormat format) {
        this.clickListener = clickListener;
        this.format = format;
    }

    @Override
    public void onDismiss() {
        // ready is cleared before setProgress below moves the bar.
        clickListener.seekBarView.ready = false;
        String resultValue;
        // Non-numeric text makes parseDouble throw; an empty field shows 0.00.
        if (!clickListener.seekBarView.textValue.getText().toString().equals("")) {
            Double tempValue = Double.parseDouble(clickListener.seekBarView.textValue.getText()
                    .toString());
            resultValue = format.format(tempValue);
            clickListener.seekBarView.textValue.setText(resultValue);
        } else {
            Double tempValue = Double.parseDouble("0");
            resultValue = format.format(tempValue);
            clickListener.seekBarView.textValue.setText(resultValue);
        }
        // The seek bar is moved only when an item listener is registered.
        if (clickListener.seekBarView.clickListener != null) {
            // 扩展参数
            HashMap<String, Object> ex = new HashMap<String, Object>();
            ex.put("totalScore", clickListener.seekBarView.textValue.getText().toString());
            clickListener.seekBarView.clickListener.onItemChanged(clickListener.seekBarView.groupId,
                    clickListener.seekBarView.childId, clickListener.seekBarView.plusButton, ex);
            // 按步长向上取整换算为进度
            int j = Float.parseFloat(resultValue) % Float.parseFloat(clickListener.seekBarView.progressStep) == 0 ?
                    (int) (Float.parseFloat(resultValue) / Float.parseFloat(clickListener.seekBarView.progressStep)) :
                    (int) (Float.parseFloat(resultValue) / Float.parseFloat(clickListener.seekBarView.progressStep) + 1);
            // Worked through the expression above with progressStep "1": "4.00" gives progress 4,
            // while "4.25" leaves 0.25 and gives (int)(4.25 + 1) = 5, so a partial step rounds up.
            clickListener.seekBarView.sb.setProgress(j);
        }
    }
}
