/*
 * Returns the user to login when the dialog button is pressed, by starting LoginActivity from the
 * owner's activity and then finishing that activity.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;
import android.content.Intent;

class ReloginListener implements DialogInterface.OnClickListener {
    final StudentListCallback2 owner;

    ReloginListener(StudentListCallback2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(owner.activity, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK clears the existing task, so back does not return to old
        // screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        owner.activity.startActivity(intent);
        owner.activity.finish();
    }
}
