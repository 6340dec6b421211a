/*
 * Live-previews a font size in SettingActivity: each seek bar change stores the size in
 * sampleFontSize and applies it to sampleText in dip.
 */
package com.velmelix.xuanwu;

import android.util.TypedValue;
import android.widget.SeekBar;

class FontSizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final SettingActivity activity;

    FontSizeSeekBarListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The offset puts progress 0 at size 10; e.g. progress 8 gives 18 dip.
        activity.sampleFontSize = progress + 10;
        activity.sampleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                activity.sampleFontSize);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
