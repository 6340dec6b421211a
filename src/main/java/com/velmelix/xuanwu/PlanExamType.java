/*
 * Gson TypeToken for PlanExamModel, which PlanExamCallback uses to deserialize the plan reply.
 */
package com.velmelix.xuanwu;

import com.google.gson.reflect.TypeToken;
import com.tormeza.model.PlanExamModel;

class PlanExamType extends TypeToken<PlanExamModel> {
    final PlanExamCallback owner;

    PlanExamType(PlanExamCallback owner) {
        this.owner = owner;
    }
}
