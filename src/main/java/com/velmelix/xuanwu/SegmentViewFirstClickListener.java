/*
 * Makes the first of SegmentView's three buttons the only selected one. A tap on an unselected
 * first button clears the other two and reports index 0 to the listener if one is set; tapping it
 * again changes nothing.
 */
package com.velmelix.xuanwu;

import android.view.View;

class SegmentViewFirstClickListener implements View.OnClickListener {
    final SegmentView segmentView;

    SegmentViewFirstClickListener(SegmentView segmentView) {
        this.segmentView = segmentView;
    }

    @Override
    public void onClick(View view) {
        if (!segmentView.firstButton.isSelected()) {
            segmentView.firstButton.setSelected(true);
            segmentView.secondButton.setSelected(false);
            segmentView.thirdButton.setSelected(false);
            if (segmentView.listener != null) {
                segmentView.listener.onSegmentSelected(segmentView.firstButton, 0);
            }
        }
    }
}
