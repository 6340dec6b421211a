/*
 * Receives the response to the first, unfiltered page request, which loadMarkSheets makes while
 * msName is null. On a network error it shows the error dialog once and closes the loading HUD. On
 * success it parses the JSON into outer.markSheet, stores the sheet in the GlobalSetting
 * application object and sends message 1 to the fragment's handler.
 */
package com.velmelix.xuanwu.OsceNow.local;

import android.os.Message;

import com.koushikdutta.async.future.FutureCallback;
import com.google.gson.JsonObject;
import com.tormeza.model.MarkSheet;
import com.velmelix.xuanwu.GlobalSetting;

import java.lang.reflect.Type;

class MarkSheetInitialCallback implements FutureCallback<JsonObject> {
    final OnlineFragment outer;

    MarkSheetInitialCallback(OnlineFragment onlineFragment) {
        this.outer = onlineFragment;
    }

    @Override
    public void onCompleted(Exception e, JsonObject jsonObject) {
        // Reopens refresh and load-more. onRefresh and onLoadMore close them while a delayed
        // request is pending.
        outer.canRefresh = true;
        if (e != null) {
            // The flag is cleared before the dialog shows, so repeated failures raise only one
            // dialog until its OK button sets the flag again.
            if (outer.showErrorDialog) {
                outer.listView.setEmptyView(outer.noDataLayout);
                outer.showErrorDialog = false;
                outer.showErrorDialog("网络连接错误。");

            }
            if (outer.loadingDialog != null)
                outer.loadingDialog.dismiss();
        } else {
            try {

                Type type = new MarkSheetInitialTypeToken(this).getType();
                outer.markSheet = outer.gson.fromJson(jsonObject, type);
                // Any result other than "1" only closes the HUD. Parse errors are printed by the
                // catch below.
                if (outer.markSheet.result.equals("1")) {
                    GlobalSetting globalSetting = (GlobalSetting) outer.activity.getApplication();
                    globalSetting.setMarkSheet(outer.markSheet);

                    Message msg_ = new Message();
                    msg_.what = 1;
                    outer.handler.sendMessage(msg_);

                } else {
                    outer.loadingDialog.dismiss();
                }
            } catch (Exception ex) {
                System.out.println(ex);
            }
        }
    }
}
