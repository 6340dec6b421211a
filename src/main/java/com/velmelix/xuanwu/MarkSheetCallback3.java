package com.velmelix.xuanwu;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.tormeza.model.MarkSheet;

 /**
  * Callback that parses the mark sheet response and stores it both in the shared static field and
  * in the global settings.
  */
 class MarkSheetCallback3 implements FutureCallback<JsonObject> {
    MarkSheetCallback3(ScanScoreActivity activity, GlobalSetting gSetting) {
        this.activity = activity;
        this.gSetting = gSetting;
    }

    /**
     * The exception argument is not checked; a null result makes fromJson return null or throw,
     * and any exception is only printed.
     */
    @Override
    public void onCompleted(Exception e, JsonObject result) {
        try {
            Gson gson = new Gson();
            java.lang.reflect.Type type = new MarkSheetTypeToken3(this).getType();
            ScanScoreActivity.markSheet = (MarkSheet) gson.fromJson(result, type);

            gSetting.setMarkSheet(ScanScoreActivity.markSheet);
            gSetting.setCurrentMarkSheet(ScanScoreActivity.markSheet);
        } catch (Exception excep) {
            System.out.println(excep);
        }
    }

    final ScanScoreActivity activity;
    final GlobalSetting gSetting;
}
