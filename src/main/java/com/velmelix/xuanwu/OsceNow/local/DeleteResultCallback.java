/*
 * Handles the server's reply to a delete request when no exception occurred. The JSON is mapped to
 * DeleteMarksheet. A result of "1" or "0" deletes the matching row from the local marksheet table
 * by its id, removes the item at the stored position from dataList, refreshes the adapter and
 * toasts the server's message. Only the "1" branch also sets the footer's empty-list hint once no
 * rows remain. Any other result, or an exception, changes nothing.
 */
package com.velmelix.xuanwu.OsceNow.local;

import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.tormeza.model.DeleteMarksheet;
import com.velmelix.db.DatabaseManager;

class DeleteResultCallback implements FutureCallback<JsonObject> {
    final DeleteConfirmListener parent;

    DeleteResultCallback(DeleteConfirmListener parent) {
        this.parent = parent;
    }

    @Override
    public void onCompleted(Exception e, JsonObject result) {
        Log.i("delete111", "" + result);
        if (e == null) {
            Log.i("LocalFragment", "" + result);
            Gson gson = new Gson();
            DeleteMarksheet delete = gson.fromJson(result.toString(),
                    DeleteMarksheet.class);
            if (delete.result.equals("1")) {
                // The row id is read from dataList before the item is removed a few lines below;
                // doing it the other way round would delete the next row's record or none.
                DatabaseManager.getInstance().openDatabase().delete("marksheet",
                        "_id = ?",
                        new String[]{"" + parent.parent.fragment.dataList.get(parent.position).get("id")});
                DatabaseManager.getInstance().closeDatabase();
                parent.parent.fragment.dataList.remove(parent.position);
                Log.i("LocalFragment", "onCompleted: =");
                parent.parent.fragment.adapter.notifyDataSetChanged();
                Toast.makeText(parent.parent.fragment.activity, delete.msg, Toast.LENGTH_SHORT)
                        .show();
                if (parent.parent.fragment.dataList.size() == 0) {
                    parent.parent.fragment.listView.footerView.hintView.setText("~~暂无评分表~~");
                }
            } else if (delete.result.equals("0")) {
                DatabaseManager.getInstance().openDatabase().delete("marksheet",
                        "_id = ?",
                        new String[]{"" + parent.parent.fragment.dataList.get(parent.position).get("id")});
                DatabaseManager.getInstance().closeDatabase();
                parent.parent.fragment.dataList.remove(parent.position);
                parent.parent.fragment.adapter.notifyDataSetChanged();
                Toast.makeText(parent.parent.fragment.activity, delete.msg, Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }
}
