/*
 * Handles the submit button of the scoring screen. It walks every child item of every mark sheet:
 * unscored ones ("-1") are counted when modelValue is "1" and filled from MSI_Score otherwise,
 * then scores and ratings are normalised. Depending on zeroNumbered, hasMatchedDetail and the
 * verification_score preference, it may stop with an alert that names the unscored count.
 * Otherwise it gets a signature, either reusing one saved in writeDialg or opening a
 * WritePadDialog.
 */
package com.velmelix.xuanwu.OsceNow;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.tormeza.model.MarkSheet;
import com.velmelix.xuanwu.GlobalSetting;
import com.velmelix.xuanwu.tools.WritePadDialog;

import java.util.Arrays;
import java.util.List;

class SubmitScoresClick implements View.OnClickListener { final OsceNowScoresActivity owner; SubmitScoresClick(OsceNowScoresActivity activity){this.owner=activity;} 
        @Override
        public void onClick(View view) {
            // isDoubleClick() gates the whole handler, so a rapid second tap does nothing.
            if(!OsceNowScoresActivity.isDoubleClick()) {
                int group_num = -1;
                int child_pos = -1;
                boolean scoreUnfinished = false;
                int scoreUnfinishedCount=0;
                for(int i=0;i< owner.markSheet.mark_sheet_list.size();i++) {
                    if (owner.markSheet != null && ((GlobalSetting )(owner.getApplication())).getMarkSheet().mark_sheet_list.size() > 0) {
                        for (int itemIndex = 0; itemIndex < owner.markSheet.mark_sheet_list.get(i).item_list.size(); itemIndex++) {
                            if (!scoreUnfinished) {
                                group_num++;
                                child_pos = -1;
                            }
                            for (int j = 0; j < owner.markSheet.mark_sheet_list.get(i).item_list
                                    .get(itemIndex).children_item_list.size(); j++) {
                                MarkSheet.children_item item = owner.markSheet.mark_sheet_list.get(i).item_list
                                        .get(itemIndex).children_item_list.get(j);
                                if (!scoreUnfinished) {
                                    child_pos++;
                                }

                                // "-1" marks a child that has not been scored. Example in
                                // modelValue "1": three children scored "-1", "2.00" and "-1" give
                                // a scoreUnfinishedCount of 2.
                                if (item.Item_Score.equals("-1")) {

                                    if (owner.modelValue.equals("1")) {
                                        scoreUnfinished = true;
                                        scoreUnfinishedCount++;
                                    } else {
                                        // Outside modelValue "1", an unscored child silently takes
                                        // MSI_Score, so it is never counted as unfinished.
                                        item.Item_Score = item.MSI_Score;
                                    }
                                }
                            }
                        }
                    }
                    // In modelValue "1", leftover "-1" scores become "0.00", and Score_Type "1"
                    // children at "0.00" get rating "1". These writes happen before the check
                    // below, so they remain even when that check stops the submission.
                    for (int itemIndex = 0; itemIndex < owner.markSheet.mark_sheet_list.get(i).item_list.size(); itemIndex++) {
                        for (int j = 0; j < owner.markSheet.mark_sheet_list.get(i).item_list
                                .get(itemIndex).children_item_list.size(); j++) {
                            MarkSheet.children_item item = owner.markSheet.mark_sheet_list.get(i).item_list
                                    .get(itemIndex).children_item_list.get(j);
                            if (item.Item_Score.equals("-1")) {
                                if (owner.modelValue.equals("1")) {
                                    item.Item_Score = "0.00";
                                }
                            }
                            if (item.Score_Type.equals("1")) {
                                if (item.Item_Score.equals("0.00")) {
                                    if (owner.modelValue.equals("1")) {
                                        item.rating = "1";
                                    }
                                }
                            }
                        }
                    }
                }

                // zeroNumbered is read as the activity holds it; this click never sets it.
                if (!owner.zeroNumbered) {
                    // Without zeroNumbered, submission stops only when hasMatchedDetail is false
                    // and something was unscored.
                    if (!owner.hasMatchedDetail && scoreUnfinished) {
                        String message = String.format("还有%d项未打分，请完成打分再提交", scoreUnfinishedCount);

                        new AlertDialog.Builder(owner, AlertDialog.THEME_HOLO_LIGHT)
                                .setTitle("提示").setMessage(message).setPositiveButton("确定", new ConfirmNoticeClick(this)).show();
                        return;
                    }
                } else {
                    // With zeroNumbered, the stop happens only when verification_score parses to
                    // 1. The value must be an integer string, or parseInt throws.
                    int point_hint = Integer.parseInt(owner.prefs.getString("verification_score", "0"));
                    if (point_hint == 1) {
                        if (scoreUnfinishedCount!=0) {
                            String message = String.format("还有%d项未打分，请完成打分再提交", scoreUnfinishedCount);
                            new AlertDialog.Builder(owner, AlertDialog.THEME_HOLO_LIGHT)
                                    .setTitle("提示").setMessage(message).setPositiveButton("确定", new ConfirmWarningClick(this)).show();

                            return;
                        }
                    }
                }

                // Once the first non-null test passes, the inner null test is always false, so
                // this branch means a login with no E_ID.
                if (owner.app.getLoginInfo() != null && (owner.app.getLoginInfo() == null || owner.app.getLoginInfo().E_ID == null)) {
                    // A missing writeDialg also reads as "0", which opens the pad with the name,
                    // the number and the calculateSum(1,0) total.
                    if (owner.prefs.getString("writeDialg", "0").equals("0")) {
                        new WritePadDialog(owner, new SignatureSavePrefCallback(this), owner.handler, owner.userName, owner.userNumber, owner.decimalFormat.format(owner.calculateSum(1,0))).show();
                    } else {
                        String SaveSignature = owner.prefs.getString("writeDialg", "0");
                        if (SaveSignature.equals("0")) {
                            Toast.makeText(owner.app, "当前无保存的签名", Toast.LENGTH_SHORT).show();
                            new WritePadDialog(owner, new SignatureSaveNoIdCallback(this), owner.handler, owner.userName, owner.userNumber, owner.decimalFormat.format(owner.calculateSum(1,0))).show();
                        } else {
                            // Spaces are removed and the value is split on commas. Element 1 is
                            // the path, so the stored value needs at least one comma.
                            List<String> listSignature = Arrays.asList(SaveSignature.replace(" ", "").split(","));
                            owner.savedImagePath = listSignature.get(1);
                        }
                        // Only this reuse branch advances the screen here; the pad branches do not
                        // call openNextScreen in this method.
                        owner.openNextScreen();
                    }
                } else {
                    // No name, number or total reaches the pad here, and its callback leaves the
                    // preference untouched.
                    new WritePadDialog(owner, new SignatureSaveCallback(this), owner.handler).show();
                }
            }
        }
    }
