/*
 * Handles messages on the thread whose looper it was created on. A what of 1 rebuilds text sizing
 * for the list and content views with a factor of 1.0, a what of 3 shows msg.obj as a short toast,
 * and any other what is ignored.
 */
package com.velmelix.xuanwu;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.velmelix.xuanwu.tools.TextSizeScaler;

class OsceMessageHandler extends Handler {
    final PreviewOsceActivity activity;
    final GlobalSetting setting;

    OsceMessageHandler(PreviewOsceActivity activity, GlobalSetting setting) {
        this.activity = activity;
        this.setting = setting;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                new TextSizeScaler(activity.listView, 1.0F, activity.contentViews);
                break;
            case 3:
                // The application-level GlobalSetting serves as the toast context; msg.obj must be
                // non-null because toString() is called on it.
                Toast.makeText(setting, msg.obj.toString(), Toast.LENGTH_SHORT)
                        .show();
                break;
        }
    }
}
