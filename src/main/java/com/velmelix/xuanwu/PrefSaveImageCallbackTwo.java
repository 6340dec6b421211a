/*
 * Signature pad callback handed to a WritePadDialog by WriteDialogClickListener. It sets
 * signBitmap and signPath on the activity, then stores the auto-save result under "writeDialg".
 */
package com.velmelix.xuanwu;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velmelix.xuanwu.tools.Callback;

class PrefSaveImageCallbackTwo implements Callback {
    final WriteDialogClickListener outer;

    PrefSaveImageCallbackTwo(WriteDialogClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onResult(Object result) {
        outer.outer.activity.signBitmap = outer.outer.activity.resizeBitmap((Bitmap)result);

        outer.outer.activity.signPath = outer.outer.activity.saveSignatureTemp();
        // With auto-save the raw bitmap is saved and "1,<path>" committed, the format the listener
        // splits on the comma; without auto-save the committed value is "0".
        if(outer.outer.setting.getAutoSave()) {
            String pathtwo = outer.outer.activity.saveSignatureFile((Bitmap)result);
            outer.outer.activity.prefs.edit().putString("writeDialg", "1,"+ pathtwo).commit();
        }else{
            outer.outer.activity.prefs.edit().putString("writeDialg", "0").commit();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // BitmapFactory rounds 15 down to 8, so a 1600x800 file decodes at 200x100.
        options.inSampleSize = 15;
        options.inTempStorage = new byte[5 * 1024];
        BitmapFactory.decodeFile(outer.outer.activity.signPath, options);
    }
}
