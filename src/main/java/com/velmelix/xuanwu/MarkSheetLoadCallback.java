/*
 * Parses a mark sheet reply from the server with Gson and stores the same object both on the
 * response activity and in the global setting.
 */
package com.velmelix.xuanwu;

import com.koushikdutta.async.future.FutureCallback;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

class MarkSheetLoadCallback implements FutureCallback<JsonObject> {
    final ResponseActivity activity;
    final GlobalSetting setting;

    MarkSheetLoadCallback(ResponseActivity activity, GlobalSetting setting){
        this.activity=activity;
        this.setting = setting;
    }

    @Override
    public void onCompleted(Exception e, JsonObject jsonObject) {
        // A request error, null response or parse failure is printed,
        // leaving the previous mark sheet in place.
        if (e != null || jsonObject == null) {
            System.out.println(e);
            return;
        }
        try {
            Gson gson = new Gson();
            // The TypeToken subclass supplies the generic target type that Gson needs for this
            // parse.
            Type type1 = new MarkSheetTypeToken2(this).getType();
            activity.markSheet = gson.fromJson(jsonObject, type1);
            // Runs only after fromJson has succeeded, so a parse failure leaves both references as
            // they were.
            setting.setMarkSheet(activity.markSheet);
        } catch (Exception e2) {
            System.out.println(e2);
        }
    }
}
