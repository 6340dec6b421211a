/*
 * Opens the signature pad when its dialog button is pressed, choosing the callback from the login
 * info and the "writeDialg" preference. With an E_Type the pad uses PlainImageCallback. Otherwise
 * a stored "0" uses PrefSaveImageCallback, while a stored "1,<path>" reuses that path as signPath
 * and preloads the saved image into the pad.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

import com.velmelix.xuanwu.tools.DeviceUtils;
import com.velmelix.xuanwu.tools.WritePadDialog;

import java.util.Arrays;
import java.util.List;

class WriteDialogClickListener implements DialogInterface.OnClickListener {
    final ScoreSubmitClickListener outer;

    WriteDialogClickListener(ScoreSubmitClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which){
        // A null login info falls through to the preference branch without touching E_Type.
        if(outer.setting.getLoginInfo()!=null&&outer.setting.getLoginInfo().E_Type!=null){
            com.tormeza.model.PublicPara.bflag = false;
            new WritePadDialog(outer.activity,new PlainImageCallback(this),outer.activity.mainHandler).show();

        }else{
            if(outer.activity.prefs.getString("writeDialg", "0").equals("0")){
                com.tormeza.model.PublicPara.bflag = false;
                new WritePadDialog(outer.activity,new PrefSaveImageCallback(this),
                        outer.activity.mainHandler).show();
            }else {
                String str = outer.activity.prefs.getString("writeDialg", "0");
                if (str.equals("0")) {
                    com.tormeza.model.PublicPara.bflag = false;
                    new WritePadDialog(outer.activity,new PrefSaveImageCallbackTwo(this),
                            outer.activity.mainHandler).show();
                } else {
                    // Spaces are stripped and the value is split on commas, so "1,sign.png" gives
                    // ["1", "sign.png"] and index 1 is the path. A value without a comma throws
                    // here.
                    List<String> paths = Arrays.asList(str.replace(" ", "").split(","));
                    outer.activity.signPath = paths.get(1);
                    com.tormeza.model.PublicPara.bflag = false;
                    new WritePadDialog(outer.activity,new PrefSaveImageCallbackThree(this),
                            outer.activity.mainHandler,
                            DeviceUtils.loadImage(outer.activity.signPath)).show();
                }
            }
        }
    }
}
