/*
 * Deletes one score record after confirmation. It removes the database row whose _id matches the
 * record's id, then the same entry in the shared list, and then refreshes the adapter and count
 * text and shows a toast.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;
import android.widget.Toast;

import com.velmelix.db.DatabaseManager;

class ConfirmDeleteListener implements android.content.DialogInterface.OnClickListener {
    final DeleteRecordListener owner;
    /**
     * Row index captured at long-click time; it must still point at the same record when the
     * button is pressed.
     */
    final int position;

    ConfirmDeleteListener(DeleteRecordListener deleterecordlistener, int i) {
        owner = deleterecordlistener;
        position = i;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        // The id is read from the list before the entry is removed below, because removing first
        // would shift the indices.
        DatabaseManager.getInstance().openDatabase().delete("studentinfo", "_id = ?", new String[]{"" + offlineResults.scoreList.get(position).get("id")});
        DatabaseManager.getInstance().closeDatabase();
        offlineResults.scoreList.remove(position);
        owner.owner.adapter.setItems(offlineResults.scoreList);
        StringBuilder stringbuilder = new StringBuilder();
        stringbuilder.append("(").append(offlineResults.scoreList.size()).append("人次)");
        owner.owner.countText.setText(stringbuilder.toString());
        Toast.makeText(owner.owner, "删除成功", Toast.LENGTH_SHORT).show();
    }
}
