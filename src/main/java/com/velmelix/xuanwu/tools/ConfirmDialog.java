/*
 * Yes/no dialog that shows a message, runs the caller's callback when OK is pressed and optionally
 * offers a cancel button. Click handling lives in ConfirmOkListener and ConfirmCancelListener,
 * which read the callback field and close this dialog.
 */
package com.velmelix.xuanwu.tools;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.velmelix.xuanwu.R;

public class ConfirmDialog extends Dialog {
    Context context;
    Callback callback;
    private TextView messageView;
    private String message;
    boolean showCancel;

    public ConfirmDialog(Context context, int windowStyle, Callback listener,String message,boolean cancelable) {

        super(context, windowStyle);
        this.context = context;
        this.callback = listener;
        this.message = message;
        this.showCancel = cancelable;
    }





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView below, or the framework throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.requestWindowFeature(Window.FEATURE_PROGRESS);
        this.setContentView(R.layout.dialog_layout);
        messageView = (TextView) this.findViewById(R.id.tablet_text);
        messageView.setText(message);

        Button button = (Button) this.findViewById(R.id.tablet_ok);
        button.setOnClickListener(new ConfirmOkListener(this));
        Button button2 = (Button) this.findViewById(R.id.tablet_cancel);
        // With showCancel false the cancel button is removed from the layout rather than left
        // idle.
        if(showCancel == true){
            button2.setOnClickListener(new ConfirmCancelListener(this));
        }else {
            button2.setVisibility(View.GONE);
        }
    }
}
