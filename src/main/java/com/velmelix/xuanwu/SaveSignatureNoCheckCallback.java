/*
 * Handles a signature drawn over the previously saved one, which SubmitClickListener4 preloads.
 * Like SaveSignatureCallback, it stores the resized bitmap and screenshot path. It differs in two
 * ways: it updates "writeDialg" without checking E_ID, and it does not decode the saved file.
 */
package com.velmelix.xuanwu;

import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.velmelix.xuanwu.tools.Callback;

/**
 * Callback when signing
 */

class SaveSignatureNoCheckCallback implements Callback {

    final SubmitClickListener4 parent;
    final SharedPreferences preferences;
    final GlobalSetting setting;

    SaveSignatureNoCheckCallback(SubmitClickListener4 parent, GlobalSetting setting, SharedPreferences preferences) {
        this.parent = parent;
        this.setting = setting;
        this.preferences = preferences;
    }

    @Override
    public void onResult(Object result) {
        this.parent.activity.signBitmap = parent.activity.resizeBitmap((Bitmap) result);
        this.parent.activity.signPath = this.parent.activity.saveScreenshot();

        // The auto-save flag is read at signing time, so it can change the stored form between
        // submits.
        if (this.setting.getAutoSave()) {
            // The "1," prefix followed by the saved image path is the format the submit listener
            // expects.
            this.preferences.edit().putString("writeDialg", "1," + this.parent.activity.saveSignBitmap((Bitmap) result)).commit();
        } else {
            // With auto-save off the stored form becomes "0", so the next submit opens a blank
            // pad.
            this.preferences.edit().putString("writeDialg", "0").commit();
        }
    }

}
