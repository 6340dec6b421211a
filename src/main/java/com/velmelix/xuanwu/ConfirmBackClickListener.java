/*
 * Checks the text typed into the offline password dialog and finishes the score activity only when
 * it matches the expected code.
 */
package com.velmelix.xuanwu;

import android.view.View;
import android.widget.Toast;

class ConfirmBackClickListener implements View.OnClickListener {
    final BackDialogShowListener dialogListener;

    ConfirmBackClickListener(BackDialogShowListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onClick(View v) {
        String editTextString = dialogListener.editText.getText().toString().trim();
        // The input is trimmed first, so " 0000 " is accepted. On a mismatch the dialog stays open
        // with its message replaced, and a toast is shown.
        if (editTextString.equals("0000")) {
            dialogListener.dialog.dismiss();
            dialogListener.backListener.activity.finish();
        } else {
            dialogListener.dialog.setMessage("您输入的数字不正确");
            Toast.makeText(dialogListener.backListener.activity, "您输入的数字不正确", Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
