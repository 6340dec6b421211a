/*
 * Receives the response to a name-filtered search, which loadMarkSheets issues with a 15-second
 * timeout when msName is non-empty. It first reopens refresh. On failure it shows the error dialog
 * once and closes the HUD. On result "1" it stores the parsed sheet in outer.markSheet and
 * GlobalSetting, then sends handler message 2 for an empty result list or 1 otherwise.
 */
package com.velmelix.xuanwu.OsceNow.local;

import android.os.Message;

import com.koushikdutta.async.future.FutureCallback;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tormeza.model.MarkSheet;
import com.velmelix.xuanwu.GlobalSetting;

import java.lang.reflect.Type;

class MarkSheetSearchCallback implements FutureCallback<JsonObject> {
    final OnlineFragment outer;

    MarkSheetSearchCallback(OnlineFragment onlineFragment) {
        this.outer = onlineFragment;
    }

    @Override
    public void onCompleted(Exception e, JsonObject jsonObject) {
        // The flag is reset before the result is checked, so refresh and load-more work again
        // after both failures and successes.
        outer.canRefresh = true;
        if (e != null) {
            // The flag is cleared before showing, so overlapping failures raise a single dialog.
            if (outer.showErrorDialog) {
                outer.showErrorDialog = false;
                outer.showErrorDialog("网络连接错误。");

            }
            if (outer.loadingDialog != null)
                outer.loadingDialog.dismiss();
        } else {
            try {
                Gson gson = new Gson();
                Type type = new MarkSheetSearchTypeToken(this).getType();
                outer.markSheet = gson.fromJson(jsonObject, type);
                if (outer.markSheet.result.equals("1")) {
                    GlobalSetting globalSetting = (GlobalSetting) outer.activity.getApplication();
                    globalSetting.setMarkSheet(outer.markSheet);
                    // An empty search result sends message 2 and closes the HUD. Matches send
                    // message 1 without closing it here.
                    if (outer.markSheet.mark_sheet_list.size() == 0) {
                        Message msg_ = new Message();
                        msg_.what = 2;
                        outer.handler.sendMessage(msg_);
                        outer.loadingDialog.dismiss();
                    } else {
                        Message msg_ = new Message();
                        msg_.what = 1;
                        outer.handler.sendMessage(msg_);
                    }

                } else {
                    // A result other than "1" only closes the HUD.
                    outer.loadingDialog.dismiss();
                }
            } catch (Exception ex) {
                System.out.println(ex);
            }
        }
    }
}
