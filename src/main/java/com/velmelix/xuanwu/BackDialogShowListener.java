/*
 * Once the offline password dialog is shown, replaces the handlers of its two buttons, because
 * getButton returns the buttons only after show. It shares its dialog, text field and back
 * listener with the two click listeners it creates.
 */
package com.velmelix.xuanwu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;

class BackDialogShowListener implements DialogInterface.OnShowListener {
    final BackButtonListener backListener;
    final AlertDialog dialog;
    final EditText editText;

    BackDialogShowListener(BackButtonListener backListener, AlertDialog dialog, EditText editText) {
        this.backListener = backListener;
        this.dialog = dialog;
        this.editText = editText;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        final Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        final Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);

        positiveButton.setOnClickListener(new ConfirmBackClickListener(this));
        negativeButton.setOnClickListener(new CancelBackClickListener(this));
    }
}
