/*
 * Receives the signature drawn in the WritePadDialog that SubmitClickListener4 opens after
 * "当前无保存的签名". It stores a resized bitmap and a saved screenshot path on ScoreActivity. When the
 * login has no E_ID, it also records in "writeDialg" either "1," plus the saved signature path
 * (auto-save on) or "0".
 */
package com.velmelix.xuanwu;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velmelix.xuanwu.tools.Callback;

class SaveSignatureAltCallback implements Callback {

    final SubmitClickListener4 parent;
    final SharedPreferences preferences;
    final GlobalSetting setting;

    SaveSignatureAltCallback(SubmitClickListener4 parent, GlobalSetting setting, SharedPreferences preferences) {
        this.parent = parent;
        this.setting = setting;
        this.preferences = preferences;
    }

    @Override
    public void onResult(Object result) {
        // The result is cast to Bitmap, so the dialog must deliver one; any other type throws
        // ClassCastException.
        this.parent.activity.signBitmap = parent.activity.resizeBitmap((Bitmap) result);
        this.parent.activity.signPath = this.parent.activity.saveScreenshot();

        if (this.setting.getLoginInfo().E_ID == null) {
            if (this.setting.getAutoSave()) {
                // commit writes synchronously, so the value is stored before the next submit click
                // reads "writeDialg".
                this.preferences.edit().putString("writeDialg", "1," + this.parent.activity.saveSignBitmap((Bitmap) result)).commit();
            } else {
                this.preferences.edit().putString("writeDialg", "0").commit();
            }
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 15 asks for about one fifteenth of each dimension, and the decoder may
        // round it to a power of two. The temp buffer is 5 * 1024 = 5120 bytes.
        options.inSampleSize = 15;
        options.inTempStorage = new byte[5 * 1024];
        BitmapFactory.decodeFile(this.parent.activity.signPath, options);
    }

}
