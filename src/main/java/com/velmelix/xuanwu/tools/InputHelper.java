/*
 * Turns an EditText's action key into "done": pressing it hides the soft keyboard and takes the
 * focus away from the field.
 */
package com.velmelix.xuanwu.tools;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Gives an input a "done" key that closes the soft keyboard and drops the focus.
 */
public class InputHelper implements TextView.OnEditorActionListener {
    private final Activity activity;

    /**
     * Private, so instances come only from attach, which also sets the done action.
     */
    private InputHelper(Activity activity) {
        this.activity = activity;
    }

    public static void attach(Activity activity, EditText editText) {
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setOnEditorActionListener(new InputHelper(activity));
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(view.getWindowToken(), 0);
        // Clearing the focus also drops the cursor, so the field looks finished after the keyboard
        // goes away.
        view.clearFocus();
        // Returns true for any action, which consumes it so no default handling follows.
        return true;
    }
}
