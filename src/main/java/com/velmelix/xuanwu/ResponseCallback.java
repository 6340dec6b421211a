/*
 * Ion completion callback for a string request: it stores the result in the static
 * MainActivity.responseText and, on failure, shows a network error alert.
 */
package com.velmelix.xuanwu;

import android.app.AlertDialog;

import com.koushikdutta.async.future.FutureCallback;

class ResponseCallback implements FutureCallback<String> {

    final MainActivity activity;

    ResponseCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted(final Exception e, final String result) {
        // The assignment comes before the error check, so a failed request also overwrites
        // responseText.
        MainActivity.responseText = result;
        if (e != null) {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(activity, 3);
            builder1.setMessage("请检查网络连接");
            builder1.setTitle("错误");
            builder1.setPositiveButton("确认",
                new ResponseErrorDialogListener(this));
            AlertDialog dialog = builder1.create();
            dialog.show();
        }
    }
}
