/*
 * Runs when the new-group score keypad closes: it rewrites the typed score in textValue with two
 * decimals, treating an empty field as 0, then reports it to the segment listener and moves the
 * seek bar to the step that covers the value.
 */
package com.velmelix.xuanwu;

import android.widget.PopupWindow;

import java.text.DecimalFormat;
import java.util.HashMap;

class NewGroupScorePopupDismissListener implements PopupWindow.OnDismissListener {
    final NewGroupScorePopupClickListener clickListener;
    final DecimalFormat format;

    NewGroupScorePopupDismissListener(NewGroupScorePopupClickListener clickListener, DecimalFormat format) {
        this.clickListener = clickListener;
        this.format = format;
    }

    @Override
    public void onDismiss() {
        // With ready cleared, NewGroupSeekBarChangeListener skips refreshValue when setProgress
        // below moves the bar.
        clickListener.newGroupView.ready = false;
        String resultValue;
        if (!clickListener.newGroupView.textValue.getText().toString().equals("")) {
            // Text that is not a number makes parseDouble throw; only an empty field takes the
            // else branch and shows 0.00.
            Double tempValue = Double.parseDouble(clickListener.newGroupView.textValue.getText()
                    .toString());
            resultValue = format.format(tempValue);
            clickListener.newGroupView.textValue.setText(resultValue);
        } else {
            Double tempValue = Double.parseDouble("0");
            resultValue = format.format(tempValue);
            clickListener.newGroupView.textValue.setText(resultValue);
        }
        // The seek bar is moved only when a segment listener is registered, since that step sits
        // inside this check.
        if (clickListener.newGroupView.onSegmentViewClickListener != null) {
            // 扩展参数
            HashMap<String, Object> ex = new HashMap<String, Object>();
            ex.put("totalScore", clickListener.newGroupView.textValue.getText()
                    .toString());
            clickListener.newGroupView.onSegmentViewClickListener.onSegmentClick(clickListener.newGroupView.groupId,
                    clickListener.newGroupView.childId, clickListener.newGroupView.minusButton,
                    ex, (Integer) clickListener.newGroupView.getTag());
            // 按步长向上取整换算为进度
            int j = Float.parseFloat(resultValue) % Float.parseFloat(clickListener.newGroupView.progressStep) == 0 ?
                    (int) (Float.parseFloat(resultValue) / Float.parseFloat(clickListener.newGroupView.progressStep)) :
                    (int) (Float.parseFloat(resultValue) / Float.parseFloat(clickListener.newGroupView.progressStep) + 1);
            // Worked through the expression above with progressStep "0.5": "2.50" divides evenly
            // and gives progress 5, while "2.30" leaves 0.3 and gives (int)(4.6 + 1) = 5, so a
            // partial step rounds up.
            clickListener.newGroupView.sb.setProgress(j);
        }
    }
}
