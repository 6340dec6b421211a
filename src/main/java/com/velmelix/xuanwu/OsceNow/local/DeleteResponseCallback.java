/*
 * Completes a server delete. When the reply's result is "0" or "1", it deletes the matching
 * studentinfo row by its local id and removes the entry from the shared scoredRecords list. It
 * then refreshes the adapter, shows a toast and sends message 5 so the handler updates the count
 * and the empty hint. Any other result shows a failure toast; a request exception does nothing.
 */
package com.velmelix.xuanwu.OsceNow.local;

import android.database.sqlite.SQLiteDatabase;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.tormeza.model.DeleteMarksheet;
import com.velmelix.db.DatabaseManager;

class DeleteResponseCallback implements FutureCallback<JsonObject> {
    @Override
    public void onCompleted(Exception exception, JsonObject jsonobject) {
        if (exception == null) {
            Gson gson = new Gson();
            DeleteMarksheet deletemarksheet = gson
                    .fromJson(jsonobject.toString(),
                            com.tormeza.model.DeleteMarksheet.class);
            if (deletemarksheet.result.equals("0")
                    || deletemarksheet.result.equals("1")) {
                SQLiteDatabase sqlitedatabase = DatabaseManager.getInstance()
                        .openDatabase();
                // The local row is matched on the record's "id" value, while the server was given
                // its "uuid".
                sqlitedatabase.delete("studentinfo", "_id = ?",
                        new String[]{((new StringBuilder())
                                .append(ScoredFragment2.scoredRecords
                                        .get(owner.position).get("id")).toString())});
                // owner.position must still point at the same entry as when the dialog opened, so
                // scoredRecords must not be re-sorted or reloaded in between.
                ScoredFragment2.scoredRecords.remove(owner.position);
                owner.owner.fragment.sortArrow
                        .setItems(ScoredFragment2.scoredRecords);
                Toast.makeText(
                        owner.owner.fragment.activity,
                        "\u5220\u9664\u6210\u529F",
                        Toast.LENGTH_SHORT).show();
                Message message = new Message();
                message.what = 5;
                // Message 5 makes UpdateHandler rewrite the count label and show the empty hint
                // once the list is empty.
                owner.owner.fragment.handler.sendMessage(message);
            } else {
                Toast.makeText(
                        owner.owner.fragment.activity,
                        "\u5220\u9664\u5931\u8D25",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    DeleteResponseCallback(DeleteConfirmListener2 deleteconfirmlistener2) {
        owner = deleteconfirmlistener2;
    }

    final DeleteConfirmListener2 owner;
}
