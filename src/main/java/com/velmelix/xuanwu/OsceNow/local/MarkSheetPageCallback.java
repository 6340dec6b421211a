/*
 * Receives a paged list response for requests that loadMarkSheets makes when msName is set but
 * empty. Network errors show the error dialog once and close the HUD. A result of "1" stores the
 * parsed sheet in outer.markSheet and in GlobalSetting, then sends handler message 2 for an empty
 * page or 1 otherwise. Unlike the initial and search callbacks, this callback never resets
 * canRefresh.
 */
package com.velmelix.xuanwu.OsceNow.local;

import android.os.Message;

import com.koushikdutta.async.future.FutureCallback;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tormeza.model.MarkSheet;
import com.velmelix.xuanwu.GlobalSetting;

import java.lang.reflect.Type;

class MarkSheetPageCallback implements FutureCallback<JsonObject> {
    final OnlineFragment outer;


    MarkSheetPageCallback(OnlineFragment onlineFragment) {
        this.outer = onlineFragment;
    }

    @Override
    public void onCompleted(Exception e, JsonObject jsonObject) {
        if (e != null) {
            // The flag is cleared first, so only one error dialog is open at a time.
            if (outer.showErrorDialog) {
                outer.showErrorDialog = false;
                outer.showErrorDialog("网络连接错误。");

            }
            if (outer.loadingDialog != null)
                outer.loadingDialog.dismiss();
        } else {
            try {
                // The callback builds a fresh default Gson instead of using the fragment's gson
                // field, which is also a default instance.
                Gson gson = new Gson();
                Type type = new MarkSheetPageTypeToken(this).getType();
                outer.markSheet = gson.fromJson(jsonObject, type);
                if (outer.markSheet.result.equals("1")) {
                    GlobalSetting globalSetting = (GlobalSetting) outer.activity.getApplication();
                    globalSetting.setMarkSheet(outer.markSheet);
                    // An empty page sends message 2 and closes the HUD here. The non-empty branch
                    // sends message 1 and leaves the HUD for the handler side.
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
                    // A result other than "1" only closes the HUD. Parse failures go to the catch
                    // and are printed.
                    outer.loadingDialog.dismiss();
                }
            } catch (Exception ex) {
                System.out.println(ex);
            }
        }
    }
}
