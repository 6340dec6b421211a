/*
 * Opens a numeric keyboard popup beside a SegmentSeekBarView's score text so a score can be typed;
 * closing it is handled by ScorePopupDismissListener, which gets the two-decimal format built
 * here.
 */
package com.velmelix.xuanwu;

import android.view.View;

import com.velmelix.xuanwu.OsceNow.NumericKeyboardPopup;

import java.text.DecimalFormat;

class ScorePopupClickListener implements View.OnClickListener {

    final SegmentSeekBarView view;

    ScorePopupClickListener(SegmentSeekBarView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Any earlier popup is dismissed and dropped first, so at most one keyboard is tied to
        // this view.
        if (view.keyboardPopup != null) {
            view.keyboardPopup.dismiss();
            view.keyboardPopup = null;
        }
        int X = 0;
        int[] location = new int[2];
        // The view's on-screen x position becomes the popup's horizontal offset from the score
        // text.
        view.getLocationOnScreen(location);
        X = location[0];

        view.keyboardPopup = new NumericKeyboardPopup(view.context, 0, 0);
        final DecimalFormat myformat = new DecimalFormat("0.00");
        view.keyboardPopup.setOnDismissListener(new ScorePopupDismissListener(this, myformat));
        view.keyboardPopup.setValue(Double.valueOf(view.maxScore));
        view.keyboardPopup.setScale(Double.valueOf(0));
        view.keyboardPopup.showAnchored(view.scoreText, X);
        view.keyboardPopup.setKeyboardListener(view.new KeyboardListener());
    }
}
