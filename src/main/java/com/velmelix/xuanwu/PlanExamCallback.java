/*
 * Handles the asynchronous reply to the plan-exam request. A request error leaves the stored plan
 * untouched. On success, Gson converts the JSON into a PlanExamModel, which is saved on the
 * GlobalSetting given to the constructor.
 */
package com.velmelix.xuanwu;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.tormeza.model.PlanExamModel;

class PlanExamCallback implements FutureCallback<JsonObject> {
    final UploadService2 owner;
    final GlobalSetting globalSetting;

    PlanExamCallback(UploadService2 owner, GlobalSetting globalSetting) {

        this.owner = owner;
        this.globalSetting = globalSetting;
    }

    @Override
    public void onCompleted(Exception e, JsonObject result) {
        if (e == null) {

            Gson gson = new Gson();

            PlanExamModel planExam = gson.fromJson(result, new PlanExamType(this).getType());
            globalSetting.setPlanExam(planExam);

        }
    }
}
