/*
 * Receives the mark-sheet JSON and parses it with Gson into a MarkSheet. The result is published
 * in three places: the activity's static markSheet, and the application's markSheet and
 * currentMarkSheet.
 */
package com.velmelix.xuanwu;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.tormeza.model.MarkSheet;

 class MarkSheetCallback3 implements FutureCallback<JsonObject> {
    MarkSheetCallback3(ScanScoreActivity activity, GlobalSetting gSetting) {
        this.activity = activity;
        this.gSetting = gSetting;
    }

    /**
     * A failed request is told to the user and leaves the stored sheets as they are; a parse
     * exception is only printed.
     */
    @Override
    public void onCompleted(Exception e, JsonObject result) {
        if (e != null || result == null) {
            activity.showMessageDialog("网络连接错误。");
            return;
        }
        try {
            Gson gson = new Gson();
            java.lang.reflect.Type type = new MarkSheetTypeToken3(this).getType();
            // Stored on the static field first; StartScoreListener and both score dialog listeners
            // read the full sheet from there.
            ScanScoreActivity.markSheet = (MarkSheet) gson.fromJson(result, type);

            // Both setters receive the same object, so the application's two fields and the static
            // field hold one instance.
            gSetting.setMarkSheet(ScanScoreActivity.markSheet);
            gSetting.setCurrentMarkSheet(ScanScoreActivity.markSheet);
        } catch (Exception excep) {
            System.out.println(excep);
        }
    }

    final ScanScoreActivity activity;
    final GlobalSetting gSetting;
}
