/*
 * Signature pad callback tied to ScoreSubmitClickListener. It fills signBitmap and signPath on the
 * activity, then writes the "writeDialg" preference from the GlobalSetting auto-save switch.
 */
package com.velmelix.xuanwu;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velmelix.xuanwu.tools.Callback;

class PrefSaveImageCallbackOuterThree implements Callback {
    final ScoreSubmitClickListener outer;

    PrefSaveImageCallbackOuterThree(ScoreSubmitClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onResult(Object result) {
        outer.activity.signBitmap = outer.activity.resizeBitmap((Bitmap)result);
        outer.activity.signPath = outer.activity.saveSignatureTemp();
        // When auto-save is on, the unresized result is saved to a file and "1," plus its path is
        // committed; otherwise "0" is committed, so a later read sees no stored signature.
        if(outer.setting.getAutoSave()) {
            String pathtwo = outer.activity.saveSignatureFile((Bitmap)result);
            outer.activity.prefs.edit().putString("writeDialg", "1,"+ pathtwo).commit();
        }else{
            outer.activity.prefs.edit().putString("writeDialg", "0").commit();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // BitmapFactory treats the 15 as 8, the next lower power of two, so the decode reads an
        // eighth of each dimension.
        options.inSampleSize = 15;
        options.inTempStorage = new byte[5 * 1024];
        BitmapFactory.decodeFile(outer.activity.signPath, options);
    }
}
