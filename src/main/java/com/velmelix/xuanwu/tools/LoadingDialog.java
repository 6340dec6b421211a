/*
 * ProgressDialog with a custom layout whose text view shows the message passed to the constructor.
 */
package com.velmelix.xuanwu.tools;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.velmelix.xuanwu.R;

public class LoadingDialog extends ProgressDialog {

    /**
     * Static, so constructing another LoadingDialog replaces the text any instance shows when its
     * onCreate runs.
     */
    static String message;
    private TextView messageView;

    public LoadingDialog(Context context,String messagetext) {

        super(context);
        message = messagetext;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progress);
        messageView = (TextView) this.findViewById(R.id.txvprogresstext);
        messageView.setText(message);
    }
}
