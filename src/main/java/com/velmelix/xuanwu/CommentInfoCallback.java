/*
 * Receives the comment reply as a JSON array and parses its first element into a CommentInfoModle
 * with Gson. When that model's remark list has entries, the list is stored on the comment activity
 * and a new adapter over it is bound to the remark grid. An empty list leaves the previous remarks
 * and adapter in place. A request error is ignored, and a parse or binding exception only prints a
 * stack trace.
 */
package com.velmelix.xuanwu;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.koushikdutta.async.future.FutureCallback;
import com.tormeza.model.CommentInfoModle;

import java.lang.reflect.Type;

 class CommentInfoCallback implements FutureCallback<JsonArray> {
    CommentInfoCallback(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted(Exception e, JsonArray result) {
        if (e == null) {
            try {
                Gson gson = new Gson();
                Type type = new CommentInfoTypeToken(this).getType();
                CommentInfoModle commentInfoModle = (CommentInfoModle) gson.fromJson(result.get(0), type);
                if (commentInfoModle.remarkList.size() != 0) {
                    activity.remarkList = commentInfoModle.remarkList;
                    activity.adapter = new CommentListAdapter(activity, commentInfoModle.remarkList, activity);
                    activity.remarkGrid.setAdapter(activity.adapter);
                }
            } catch (Exception excep) {
                excep.printStackTrace();
            }
        }
    }

    final CommentActivity activity;
}
