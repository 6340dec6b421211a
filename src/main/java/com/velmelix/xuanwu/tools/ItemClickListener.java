/*
 * Handles taps on the question list of a MarkSheetDialog2, reading and changing that dialog's
 * package-visible state directly. A tap first passes three lock checks: a required item, a
 * preselected code in the string params when the login is an app-store login, and a preselected
 * code in the object params. Any match shows a toast and leaves the selection unchanged. Otherwise
 * the tap either moves the single selection or toggles the row in a set capped at the dialog's
 * scoreCount.
 */
package com.velmelix.xuanwu.tools;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.tormeza.model.StudentInfo;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final MarkSheetDialog2 dialog;

    ItemClickListener(MarkSheetDialog2 markSheetDialog2) {
        this.dialog = markSheetDialog2;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Rows with Is_Must "1" were preselected by the dialog and stay locked; the toast says a
        // required item cannot be deselected.
        if (dialog.questions.get(i).Is_Must != null && dialog.questions.get(i).Is_Must.equals("1")) {
            Toast.makeText(dialog.context, "此题为必选题，不能取消", Toast.LENGTH_SHORT).show();
            return;
        } else {
            if (dialog.settings.getLoginInfo().IsAppStore != null && dialog.settings.getLoginInfo().IsAppStore.equals("1")) {
                // Qu_Code is a comma-separated code list; for example "A1,B2" locks any row whose
                // Qu_Code is A1 or B2.
                if (dialog.stringParams != null && dialog.stringParams.get("Qu_Code") != null) {
                    String[] codes = dialog.stringParams.get("Qu_Code").split(",");
                    for (int j = 0; j < codes.length; j++) {
                        if (codes[j].equals(dialog.questions.get(i).Qu_Code)) {
                            Toast.makeText(dialog.context, "此题为必选题，不能取消", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
            }
            if (dialog.objectParams != null && dialog.objectParams.get("Qu_Code") != null) {
                String[] codes = dialog.objectParams.get("Qu_Code").toString().split(",");
                for (int j = 0; j < codes.length; j++) {
                    if (codes[j].equals(dialog.questions.get(i).Qu_Code)) {
                        Toast.makeText(dialog.context, "此题为必选题，不能取消", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }
            // With scoreCount 1 the adapter tracks one selectedPosition instead of the id set.
            if (dialog.scoreCount == 1) {
                dialog.adapter.selectedPosition = i;
                dialog.adapter.notifyDataSetChanged();
            } else {
                if (dialog.adapter.selectedIds.contains((long) i)) {
                    dialog.adapter.selectedIds.remove((long) i);
                } else {
                    // The cap blocks only additions. For example, with scoreCount 3 and {0,2,5}
                    // selected, tapping row 7 shows the prompt, while tapping row 2 still removes
                    // it.
                    if (dialog.adapter.selectedIds.size() == dialog.scoreCount) {
                        Toast.makeText(dialog.context, "请选择" + dialog.scoreCount + "个项目进行考核", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        dialog.adapter.selectedIds.add((long) i);
                    }
                }
                dialog.adapter.notifyDataSetChanged();
            }
        }
    }
}
