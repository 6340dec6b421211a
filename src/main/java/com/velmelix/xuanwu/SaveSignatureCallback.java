/*
 * Receives the signature drawn on a blank WritePadDialog, opened when "writeDialg" is "0". It
 * stores the resized bitmap and a saved screenshot path on ScoreActivity. When the login has no
 * E_ID, it writes "writeDialg" as "1," plus the saved signature path if auto-save is on, or "0" if
 * not.
 */
package com.velmelix.xuanwu;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velmelix.xuanwu.tools.Callback;

class SaveSignatureCallback implements Callback {

    final SubmitClickListener4 parent;
    final SharedPreferences preferences;
    final GlobalSetting setting;

    SaveSignatureCallback(SubmitClickListener4 parent, GlobalSetting setting, SharedPreferences preferences) {
        this.parent = parent;
        this.setting = setting;
        this.preferences = preferences;
    }

    @Override
    public void onResult(Object result) {
        // resizeBitmap runs before saveScreenshot, so the screenshot is taken after signBitmap is
        // replaced.
        this.parent.activity.signBitmap = parent.activity.resizeBitmap((Bitmap) result);
        this.parent.activity.signPath = this.parent.activity.saveScreenshot();

        if (this.setting.getLoginInfo().E_ID == null) {
            if (this.setting.getAutoSave()) {
                // commit is synchronous, so the next submit sees this value; a "1," prefix makes
                // SubmitClickListener4 preload that image.
                this.preferences.edit().putString("writeDialg", "1," + this.parent.activity.saveSignBitmap((Bitmap) result)).commit();
            } else {
                this.preferences.edit().putString("writeDialg", "0").commit();
            }
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Sample size 15 asks for about one fifteenth of each dimension, and the decoder may round
        // it to a power of two. The temp buffer holds 5 * 1024 = 5120 bytes.
        options.inSampleSize = 15;
        options.inTempStorage = new byte[5 * 1024];
        BitmapFactory.decodeFile(this.parent.activity.signPath, options);
    }

}
