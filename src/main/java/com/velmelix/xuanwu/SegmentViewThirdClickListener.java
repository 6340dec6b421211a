/*
 * Makes the third of SegmentView's three buttons the only selected one. A tap on an unselected
 * third button clears the other two and reports index 2 to the listener if one is set; tapping it
 * again changes nothing.
 */
package com.velmelix.xuanwu;

import android.view.View;

class SegmentViewThirdClickListener implements View.OnClickListener {
    final SegmentView segmentView;

    SegmentViewThirdClickListener(SegmentView segmentView) {
        this.segmentView = segmentView;
    }

    @Override
    public void onClick(View view) {
        if (!segmentView.thirdButton.isSelected()) {
            segmentView.firstButton.setSelected(false);
            segmentView.secondButton.setSelected(false);
            segmentView.thirdButton.setSelected(true);
            if (segmentView.listener != null) {
                segmentView.listener.onSegmentSelected(segmentView.thirdButton, 2);
            }
        }
    }
}
