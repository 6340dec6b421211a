/*
 * Runs when the submission dialog is confirmed. It sets "writehand" to "used", increments the
 * "studenttruenum" counter and deletes the qianmingImages directory on external storage. It then
 * returns to SeclectTableActivity with a "clear" extra, clearing activities above it, and finishes
 * the preview.
 */
package com.velmelix.xuanwu;

import android.content.Intent;
import android.os.Environment;

import com.velmelix.xuanwu.tools.Callback;

import java.io.File;

class SubmitSuccessCallback implements Callback {
    final SubmitSuccessHandler handler;

    SubmitSuccessCallback(SubmitSuccessHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onResult(Object data) {
        Intent intent = new Intent();
        intent.setClass(handler.activity, SeclectTableActivity.class);
        intent.putExtra("clear","clear");
        handler.activity.sharedPreferences.edit().putString("writehand","used").commit();
        // The counter is stored as a string: absent becomes "1" and a stored "4" becomes "5". An
        // existing value must parse as an int, or parseInt throws.
        if(!handler.activity.sharedPreferences.contains("studenttruenum")){
            handler.activity.sharedPreferences.edit().putString("studenttruenum", "1").commit();
        }else {
            String str=handler.activity.sharedPreferences.getString("studenttruenum", "");
            int trueman=Integer.parseInt(str);
            handler.activity.sharedPreferences.edit().putString("studenttruenum", ""+(trueman+1)).commit();
        }

        File file = new File(Environment.getExternalStorageDirectory().getPath()+"/qianmingImages");
        handler.activity.deleteDirectory(file);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        handler.activity.startActivity(intent);
        handler.activity.finish();
    }
}
