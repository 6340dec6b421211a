/*
 * Handles the submit button on the scores screen. It ignores repeat taps, then walks every child
 * item of every mark sheet to find unscored ones, marked "-1". When the settings require complete
 * scoring, it blocks submission and shows how many items are missing. Otherwise it opens the
 * signature dialog, whose callback saves the signed image.
 */
package com.velmelix.xuanwu.OsceNow;

import android.app.AlertDialog;
import android.view.View;

import com.tormeza.model.MarkSheet;
import com.velmelix.xuanwu.GlobalSetting;
import com.velmelix.xuanwu.tools.WritePadDialog;

class SubmitClickListener implements View.OnClickListener {
    final LayoutReadyListener listener;

    SubmitClickListener(LayoutReadyListener listener) {
        this.listener = listener;
    }

    public void onClick(View view) {
        // A tap that isDoubleClick reports as repeated does nothing at all.
        if (!OsceNowScoresActivity.isDoubleClick()) {
            int i = 0;
            int k = 0;
            int m = 0;
            // n and j hold the group and child index of the first unscored item: they advance only
            // while m is 0, so they freeze once one is found, with n counted across all sheets.
            int n = -1;
            int j = -1;
            for (; i < this.listener.activity.markSheet.mark_sheet_list.size(); i++) {
                if (this.listener.activity.markSheet != null) {
                    // The counting pass runs only when the application's mark sheet has entries;
                    // otherwise k stays 0 and m stays 0.
                    if (((GlobalSetting)this.listener.activity.getApplication()).getMarkSheet().mark_sheet_list.size() > 0) {
                        for (int i1 = 0; i1 < this.listener.activity.markSheet.mark_sheet_list.get(i).item_list.size(); i1++) {
                            if (m == 0) {
                                n += 1;
                                j = -1;
                            }
                            for (int i2 = 0; i2 < this.listener.activity.markSheet.mark_sheet_list.get(i).item_list.get(i1).children_item_list.size(); i2++) {
                                MarkSheet.children_item childItem = this.listener.activity.markSheet.mark_sheet_list.get(i).item_list.get(i1).children_item_list.get(i2);
                                if (m == 0) {
                                    j += 1;
                                }
                                if (childItem.Item_Score.equals("-1")) {
                                    // With modelValue "1" each unscored item raises k and sets m;
                                    // with any other value it takes its MSI_Score instead, so
                                    // nothing is counted.
                                    if (this.listener.activity.modelValue.equals("1")) {
                                        m = 1;
                                        k += 1;
                                    } else {
                                        childItem.Item_Score = childItem.MSI_Score;
                                    }
                                }
                            }
                        }
                    }
                }
                // In mode "1" unscored items then become "0.00", and Score_Type "1" items at
                // "0.00" get rating "1"; a blank type-"1" item thus goes "-1" to "0.00" to rating
                // "1". These changes stay even when submission is blocked below.
                for (int i3 = 0; i3 < this.listener.activity.markSheet.mark_sheet_list.get(i).item_list.size(); i3++) {
                    for (int i4 = 0; i4 < this.listener.activity.markSheet.mark_sheet_list.get(i).item_list.get(i3).children_item_list.size(); i4++) {
                        MarkSheet.children_item childItem = this.listener.activity.markSheet.mark_sheet_list.get(i).item_list.get(i3).children_item_list.get(i4);
                        if ((childItem.Item_Score.equals("-1")) && (this.listener.activity.modelValue.equals("1"))) {
                            childItem.Item_Score = "0.00";
                        }
                        if ((childItem.Score_Type.equals("1")) && (childItem.Item_Score.equals("0.00")) && (this.listener.activity.modelValue.equals("1"))) {
                            childItem.rating = "1";
                        }
                    }
                }
            }
            // If zeroNumbered is false, submission stops only when hasMatchedDetail is false and
            // an unscored item was found. If it is true, submission stops only when the
            // verification_score preference parses to 1 and k is non-zero, so that preference must
            // hold an integer.
            if (!this.listener.activity.zeroNumbered) {
                if ((!this.listener.activity.hasMatchedDetail) && (m != 0)) {
                    String str = String.format("还有%d项未打分，请完成打分再提交", new Object[] { Integer.valueOf(k) });
                    new AlertDialog.Builder(this.listener.activity, 3).setTitle("提示").setMessage(str).setPositiveButton("确定", new UnscoredWarningOkListener(this)).show();
                    return;
                }
            } else if (Integer.parseInt(this.listener.activity.prefs.getString("verification_score", "0")) == 1 && k != 0) {
                String str = String.format("还有%d项未打分，请完成打分再提交", new Object[] { Integer.valueOf(k) });
                new AlertDialog.Builder(this.listener.activity, 3).setTitle("提示").setMessage(str).setPositiveButton("确定", new IncompleteWarningOkListener(this)).show();
                return;
            }

            // The signature dialog opens only for a logged-in user with an E_ID; otherwise the
            // click ends with just the score changes above.
            if (this.listener.activity.app.getLoginInfo() != null && this.listener.activity.app.getLoginInfo().E_ID != null) {
                WritePadDialog sign = new WritePadDialog(this.listener.activity, new ImageLoadCallback(this), this.listener.activity.handler);
                sign.show();
            }
        }
    }
}
