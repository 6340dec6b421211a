/*
 * Handles the submit button inside a per-student popup. It flags the student tagged on the anchor
 * view as unsubmitted, rebuilds the adapter's grouped rows, refreshes the list, reports the change
 * to the adapter's listener and then closes the popup.
 */
package com.velmelix.xuanwu.OsceNow.adapter;

import android.view.View;
import android.widget.PopupWindow;

import com.tormeza.model.CheckInfoModle;
import com.velmelix.xuanwu.R;

class CheckSubmitListener implements View.OnClickListener {

    final OsceScanAdapter outer;

    final PopupWindow popup;

    final View anchor;

    CheckSubmitListener(OsceScanAdapter outer, PopupWindow popup, View anchor) {
        this.outer = outer;
        this.popup = popup;
        this.anchor = anchor;
    }

    @Override
    public void onClick(View view) {

        // Without a popup nothing runs, so the flag change and the regrouping happen only from a
        // live popup.
        if (popup != null) {

            // 修改未提交状态（“IsSubmitScore”），并重新分组；
            for (int n = 0; n < outer.settings.getUserList().size(); n++) {
                // U_ID text is compared with the anchor's stu_id tag, and every matching entry
                // gets "-1", so duplicate IDs are all flagged.
                if (((CheckInfoModle.User_List) outer.settings.getUserList().get(n)).U_ID.toString()
                        .equals(anchor.getTag(R.id.stu_id))) {
                    ((CheckInfoModle.User_List) outer.settings.getUserList().get(n)).IsSubmitScore="-1";
                }
            }
            // This must follow the flag change so that groupedUsers is rebuilt from the new
            // IsSubmitScore values before the redraw.
            outer.groupedUsers = outer.partition(outer.filterUnsubmitted(outer.settings.getUserList()), outer.groupColumns);
            outer.notifyDataSetChanged();
            outer.listener.onSelected(0, 0);

            outer.listener.onQueryChanged(anchor.getTag(R.id.stu_id).toString());
            popup.dismiss();
        }
    }
}
