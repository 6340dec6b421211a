/*
 * Opens ScoreViewSeeActivity for the tapped score row, copying that record's fields from the
 * shared list into string extras. offLineScore is always sent as "0" and the row index is sent as
 * a string.
 */
package com.velmelix.xuanwu;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class OpenScoreListener implements AdapterView.OnItemClickListener {
    final offlineResults owner;

    OpenScoreListener(offlineResults owner1) {
        owner = owner1;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {

        Intent intent = new Intent(owner, com.velmelix.xuanwu.ScoreViewSeeActivity.class);
        intent.putExtra("offLineScore", "0");
        // Each field read here with toString() must exist in the record, because a missing key
        // gives null and toString() then throws.
        intent.putExtra("name", offlineResults.scoreList.get(i).get("studentName").toString());
        intent.putExtra("num", offlineResults.scoreList.get(i).get("studentNum").toString());
        intent.putExtra("marksheet", offlineResults.scoreList.get(i).get("marksheet").toString());
        intent.putExtra("image", offlineResults.scoreList.get(i).get("image").toString());
        intent.putExtra("score", offlineResults.scoreList.get(i).get("score").toString());
        // comment is optional: when it is absent no extra is put, so the receiving screen gets
        // null for it.
        if (offlineResults.scoreList.get(i).get("comment") != null) {
            intent.putExtra("comment", offlineResults.scoreList.get(i).get("comment").toString());
        }
        intent.putExtra("id", offlineResults.scoreList.get(i).get("id").toString());
        intent.putExtra("exam_name", offlineResults.scoreList.get(i).get("exam_name").toString());
        intent.putExtra("station_name", offlineResults.scoreList.get(i).get("station_name").toString());
        // class_name may also be missing, but here it is sent as an empty string rather than
        // omitted.
        if (offlineResults.scoreList.get(i).get("class_name") == null) {
            intent.putExtra("class_name", "");
        } else {
            intent.putExtra("class_name", offlineResults.scoreList.get(i).get("class_name").toString());
        }
        intent.putExtra("room_names", offlineResults.scoreList.get(i).get("room_names").toString());
        intent.putExtra("position", i + "");
        owner.startActivity(intent);
    }
}
