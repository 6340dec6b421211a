/*
 * Handles a click on the floating submit button. It scans the mark sheet for children still scored
 * "-1" and either blocks submission with an alert that selects the first such item, or opens the
 * signature pad. When modelValue is not "1", unscored children are given their MSI_Score instead
 * of being counted. With hideScoreMode on, only a verification_score preference of 1 can block;
 * with it off, any unscored item blocks unless hasInvalidScore is set.
 */
package com.velmelix.xuanwu;

import android.app.AlertDialog;
import android.view.View;

import com.tormeza.model.MarkSheet;
import com.tormeza.model.PublicPara;
import com.velmelix.xuanwu.tools.WritePadDialog;

class ScoreClickListener implements View.OnClickListener {
    final ScoreLayoutListener parent;

    ScoreClickListener(ScoreLayoutListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        // scan sets for unscored
        int unscoredCount = 0;
        // Position of the first unscored child; the indexes stop advancing once hasUnscoredItem is
        // set. Example: group 0 fully scored, group 1 child 0 at "-1" gives groupIdx 1, childIdx
        // 0. With nothing unscored they end at the last group and its last child.
        int groupIdx = -1, childIdx = -1;
        boolean hasUnscoredItem = false;

        if ((parent.activity.markSheet != null || parent.activity.markData != null) && ((GlobalSetting) parent.activity.getApplication()).getMarkSheet().mark_sheet_list.size() > 0) {
            for (int i = 0; i < parent.activity.markData.item_list.size(); i++) {
                if (!hasUnscoredItem) {
                    groupIdx++;
                    childIdx = -1;
                }
                for (int j = 0; j < parent.activity.markData.item_list.get(i).children_item_list.size(); j++) {
                    MarkSheet.children_item item = parent.activity.markData.item_list.get(i).children_item_list.get(j);
                    if (!hasUnscoredItem) {
                        childIdx++;
                    }
                    // "-1" is the value of a child that has not been scored yet.
                    if (item.Item_Score.equals("-1")) {
                        if (parent.activity.modelValue.equals("1")) {
                            unscoredCount++;
                            hasUnscoredItem = true;
                        } else {
                            item.Item_Score = item.MSI_Score;
                        }
                    }
                }
            }
        }

        // show alert if any items were not scored
        if (parent.activity.hideScoreMode) {
            // The preference is stored as a string; the default "0" never blocks submission in
            // this mode.
            int verifyMode = Integer.parseInt(parent.activity.userPrefs.getString("verification_score", "0"));
            if (verifyMode == 1 && unscoredCount != 0) {
                parent.activity.scoreListView.setSelectedChild(groupIdx, childIdx, true);
                String msg = String.format("还有%d项未打分，请完成打分再提交", Integer.valueOf(unscoredCount));
                new AlertDialog.Builder(parent.activity, AlertDialog.THEME_HOLO_LIGHT).setTitle("提示").setMessage(msg).setPositiveButton("确定", new UnscoredVerifyDialogListener2(this)).show();
                return;
            }
        } else if (!parent.activity.hasInvalidScore && hasUnscoredItem) {
            parent.activity.scoreListView.setSelectedChild(groupIdx, childIdx, true);
            String msg = String.format("还有%d项未打分，请完成打分再提交", Integer.valueOf(unscoredCount));
            new AlertDialog.Builder(parent.activity, AlertDialog.THEME_HOLO_LIGHT).setTitle("提示").setMessage(msg).setPositiveButton("确定", new UnscoredDialogListener2(this)).show();
            return;
        }

        // proceed to signature
        PublicPara.bflag = false;
        // The pad hands the drawn bitmap to SignatureImageCallback; bflag was cleared just before,
        // and SubmitScoreCallback clears it again after a server reply.
        new WritePadDialog(parent.activity, new SignatureImageCallback(this), parent.activity.uiHandler).show();
    }
}
