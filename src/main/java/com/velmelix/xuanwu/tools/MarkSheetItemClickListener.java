/*
 * Row-tap handler for MarkSheetDialog: in single mode the tapped row becomes the selection, and in
 * multi mode it toggles in the adapter's selectedIds, capped at requiredCount.
 */
package com.velmelix.xuanwu.tools;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class MarkSheetItemClickListener implements AdapterView.OnItemClickListener {
final MarkSheetDialog dialog;

    MarkSheetItemClickListener(MarkSheetDialog markSheetDialog) {
        this.dialog = markSheetDialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        if (dialog.requiredCount == 1) {
            dialog.adapter.selectedPosition = i;
            dialog.adapter.notifyDataSetChanged();
        } else {
            // Positions are boxed as Long to match the stored values, and on a List this picks
            // remove(Object) rather than remove by index.
            if (dialog.adapter.selectedIds.contains(new Long(i))) {
                dialog.adapter.selectedIds.remove(new Long(i));
            } else {
                // At the cap, a new row is refused with a toast and no refresh, while deselecting
                // still works.
                if (dialog.adapter.selectedIds.size() == dialog.requiredCount) {
                    Toast.makeText(dialog.context, "请选择" + dialog.requiredCount + "个项目进行考核", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    dialog.adapter.selectedIds.add(new Long(i));
                }
            }

            dialog.adapter.notifyDataSetChanged();
        }
    }
}
