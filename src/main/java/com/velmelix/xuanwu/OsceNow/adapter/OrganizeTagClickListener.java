/*
 * Turns a tap on an organization row's add area into a student load for that row's O_ID.
 */
package com.velmelix.xuanwu.OsceNow.adapter;

import android.view.View;

class OrganizeTagClickListener implements View.OnClickListener {

    final OrganizeTagAdapter adapter;
    final int position;

    OrganizeTagClickListener(OrganizeTagAdapter adapter2, int position) {
        this.adapter = adapter2;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        //调用后台获取学生
        adapter.loadStudents(adapter.records.get(position).O_ID);
    }
}
