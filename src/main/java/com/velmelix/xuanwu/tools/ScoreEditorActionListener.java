/*
 * Handles the editor action of a score input. For action id 0 it drops focus, puts back the text
 * saved for the adapter's currentIndex under key "8" of the scoreData item at position, and hides
 * the soft keyboard. Any other id only logs or does nothing.
 */
package com.velmelix.xuanwu.tools;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import java.util.HashMap;

//字体添加分数的监听器，在此处进行处理
class ScoreEditorActionListener implements TextView.OnEditorActionListener {
    final FontAdapter scoreAdapter;
    final int position;

    ScoreEditorActionListener(FontAdapter scoreAdapter, int position) {
        this.scoreAdapter = scoreAdapter;
        this.position = position;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == 255) {
            Log.i("OOOOOOOOOOOOOOO", String.valueOf(actionId));
        } else if (actionId == 0) {
            View view2 = ((Activity) scoreAdapter.activity).getWindow().peekDecorView();
            //获取输入法对象
            InputMethodManager imm = (InputMethodManager) scoreAdapter.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            v.clearFocus();
            // The value comes from the map that ScoreTextWatcher fills under "8", keyed by
            // currentIndex; a missing entry makes toString throw. If that watcher is attached to
            // v, this setText fires it again with the same text.
            v.setText(((HashMap) ((HashMap) scoreAdapter.scoreData.get(position)).get("8")).get(String.valueOf(scoreAdapter.currentIndex)).toString());
            //隐藏输入法框
            imm.hideSoftInputFromWindow(view2.getWindowToken(), 0);
        }
        // Returning false lets the default editor action handling run as well.
        return false;
    }

}
