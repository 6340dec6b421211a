/*
 * Opens the score view for a tapped row. It copies that record's fields from the shared
 * scoredRecords list into Intent extras as strings, and it also passes the list index itself as a
 * string extra.
 */
package com.velmelix.xuanwu.OsceNow.local;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 点击Item跳转展示成绩
 */
class ItemClickListener3 implements AdapterView.OnItemClickListener {
    ItemClickListener3(ScoredFragment2 scoredfragment2) {
        fragment = scoredfragment2;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        // Tapping row 1 reads index 0; row 0 would give -1 and make get throw.
        int position = i - 1;
        Intent intent = new Intent(fragment.activity,
                com.velmelix.xuanwu.OsceNow.ScoredViewSeeOsceNowActivity.class);
        intent.putExtra("activity", "1");
        // Every key read below must be present in the map, because toString on a missing value
        // throws NullPointerException.
        intent.putExtra("name", ScoredFragment2.scoredRecords
                .get(position).get("studentName").toString());
        intent.putExtra("num", ScoredFragment2.scoredRecords
                .get(position).get("studentNum").toString());
        intent.putExtra("marksheet", ScoredFragment2.scoredRecords
                .get(position).get("marksheet").toString());
        intent.putExtra("image", ScoredFragment2.scoredRecords
                .get(position).get("image").toString());
        intent.putExtra("score", ScoredFragment2.scoredRecords
                .get(position).get("score").toString());
        intent.putExtra("comment", ScoredFragment2.scoredRecords
                .get(position).get("comment").toString());
        intent.putExtra("uuid", ScoredFragment2.scoredRecords
                .get(position).get("uuid").toString());
        intent.putExtra("id", ScoredFragment2.scoredRecords
                .get(position).get("id").toString());
        // Example: index 4 is sent as the string "4", so the receiver must parse it back.
        intent.putExtra("position", (new StringBuilder()).append(position)
                .toString());
        fragment.startActivity(intent);
    }

    final ScoredFragment2 fragment;
}
