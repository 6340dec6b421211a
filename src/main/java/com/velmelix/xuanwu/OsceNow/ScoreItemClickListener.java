/*
 * Opens ScoredViewSeeOsceNowActivity for a tapped score row, passing that record's fields from the
 * static scoreRecords list as string extras.
 */
package com.velmelix.xuanwu.OsceNow;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ScoreItemClickListener implements AdapterView.OnItemClickListener {
    final CheckScoreSeeActivity activity;

    ScoreItemClickListener(CheckScoreSeeActivity act) { activity = act; }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // the list has a header row, so shift the position by one
        int index = position - 1;
        // Example: the first data row arrives as position 1, so index is 0 and the "position"
        // extra is "0".
        Intent intent = new Intent(activity,ScoredViewSeeOsceNowActivity.class);
        // The "activity" extra is the string "2", unlike the int 1 that StudentListCallback sends.
        intent.putExtra("activity","2");
        // Each of the seven keys read here must be present and non-null in the record, since
        // toString is called on each value.
        intent.putExtra("name",CheckScoreSeeActivity.scoreRecords.get(index).get("studentName").toString());
        intent.putExtra("num",CheckScoreSeeActivity.scoreRecords.get(index).get("studentNum").toString());
        intent.putExtra("marksheet",CheckScoreSeeActivity.scoreRecords.get(index).get("marksheet").toString());
        intent.putExtra("image",CheckScoreSeeActivity.scoreRecords.get(index).get("image").toString());
        intent.putExtra("score",CheckScoreSeeActivity.scoreRecords.get(index).get("score").toString());
        intent.putExtra("comment",CheckScoreSeeActivity.scoreRecords.get(index).get("comment").toString());
        intent.putExtra("uuid",CheckScoreSeeActivity.scoreRecords.get(index).get("uuid").toString());
        intent.putExtra("position",index + "");
        activity.startActivity(intent);
    }
}
