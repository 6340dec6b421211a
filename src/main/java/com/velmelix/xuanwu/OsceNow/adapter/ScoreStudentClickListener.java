/*
 * Forwards the stu_id tag that ScoreAdapter set on an arrived area to the adapter's
 * ScoreSelectListener.
 */
package com.velmelix.xuanwu.OsceNow.adapter;

import android.view.View;

import com.velmelix.xuanwu.R;

class ScoreStudentClickListener implements View.OnClickListener {

    final ScoreAdapter adapter;

    ScoreStudentClickListener(ScoreAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {

        // The tag holds the row's U_ID as a String, so the listener receives that student's ID.
        adapter.listener.onStudentClick((String) view.getTag(R.id.stu_id));
    }
}
