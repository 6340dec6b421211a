/*
 * Takes the device's JSON reply and copies its scores into the mark sheet. A failure only shows a
 * toast with the exception. Otherwise the JSON is parsed as ConnectScoreModle. When result is "1",
 * matching items take the device scores, and then the list and the actual total are refreshed.
 */
package com.velmelix.xuanwu;

import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.tormeza.model.ConnectScoreModle;

/** 将设备返回的分数回填到打分单 */
class ScoreResponseCallback implements FutureCallback<JsonObject> {
    final ScoreActivity activity;
    ScoreResponseCallback(ScoreActivity activity1) {
        activity = activity1;
    }
    public void onCompleted(Exception ex, JsonObject result) {
        if (ex != null) {
            Toast.makeText(activity, "设备IP地址错误" + ex, Toast.LENGTH_LONG).show();
        }
        else {
            Gson gson = new Gson();
            ConnectScoreModle modle = (ConnectScoreModle) gson.fromJson(result, (new ScoreModelTypeToken(this)).getType());
            // result "0", or any other value except "1", leaves the sheet unchanged.
            if (modle.result.equals("0"));
            else 
            if (modle.result.equals("1")) {
                for (int i = 0; i < modle.score_list.size(); i++) {
                    for (int j = 0; j < activity.markData.item_list.size(); j++) {
                        for (int k = 0; k < activity.markData.item_list.get(j).children_item_list.size(); k++) {
                            // Every child item with a matching MSI_ID, in any group, gets the
                            // score; a device score of "-1" is skipped and the item keeps its
                            // value.
                            if (modle.score_list.get(i).MSI_ID.equals(activity.markData.item_list.get(j).children_item_list.get(k).MSI_ID) && !modle.score_list.get(i).MSI_SCORE.equals("-1")) {
                                // The score is parsed as a double and reformatted with the
                                // activity's pattern; a non-numeric MSI_SCORE throws
                                // NumberFormatException.
                                activity.markData.item_list.get(j).children_item_list.get(k).Item_Score = activity.decimalFormat.format(Double.valueOf(modle.score_list.get(i).MSI_SCORE));
                            }
                        }
                    }
                }
                activity.scoreAdapter.notifyDataSetChanged();
                activity.actualScoreText.setText(activity.decimalFormat.format(activity.calculateScore(1)));
            }
        }
    }
}
