/*
 * Confirmed clear-all: removes every row from the studentinfo table, empties the shared score
 * list, refreshes the adapter and shows the count as (0人次) with a success toast.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;
import android.widget.Toast;

import com.velmelix.db.DatabaseManager;

class ConfirmClearAllListener implements DialogInterface.OnClickListener {
    final ClearAllListener owner;

    ConfirmClearAllListener(ClearAllListener clearalllistener) {
        owner = clearalllistener;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        // A null where clause makes SQLite delete every row of the table.
        DatabaseManager.getInstance().openDatabase().delete("studentinfo", null, null);
        DatabaseManager.getInstance().closeDatabase();
        offlineResults.scoreList.clear();
        // owner.owner reaches the offlineResults screen through the ClearAllListener that created
        // this handler.
        owner.owner.adapter.setItems(offlineResults.scoreList);
        StringBuilder stringbuilder = new StringBuilder();
        stringbuilder.append("(").append(offlineResults.scoreList.size()).append("人次)");
        owner.owner.countText.setText(stringbuilder.toString());
        Toast.makeText(owner.owner, "删除成功", Toast.LENGTH_SHORT).show();
    }
}
