/*
 * Signature pad callback that WriteDialogClickListener uses when there is no E_Type and
 * "writeDialg" holds "0". Besides setting signBitmap and signPath, it records in preferences
 * whether the signature was auto-saved.
 */
package com.velmelix.xuanwu;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velmelix.xuanwu.tools.Callback;

class PrefSaveImageCallback implements Callback {
    final WriteDialogClickListener outer;

    PrefSaveImageCallback(WriteDialogClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onResult(Object result) {
        outer.outer.activity.signBitmap = outer.outer.activity.resizeBitmap((Bitmap)result);

        outer.outer.activity.signPath = outer.outer.activity.saveSignatureTemp();
        // With auto-save on, the raw unresized bitmap goes to saveSignatureFile and the value
        // becomes "1,<path>", which WriteDialogClickListener later splits on the comma. Otherwise
        // "0" makes the next opening start without a preloaded image.
        if(outer.outer.setting.getAutoSave()) {
            String pathtwo = outer.outer.activity.saveSignatureFile((Bitmap)result);
            // commit writes synchronously, so the value is stored before onResult returns.
            outer.outer.activity.prefs.edit().putString("writeDialg", "1,"+ pathtwo).commit();
        }else{
            outer.outer.activity.prefs.edit().putString("writeDialg", "0").commit();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 15;
        options.inTempStorage = new byte[5 * 1024];
        BitmapFactory.decodeFile(outer.outer.activity.signPath, options);
    }
}
