/*
 * Handles submit in the demo-capable scoring flow. Like SubmitScoresClick, it counts or fills
 * unscored children, but it zeroes leftovers only when verification_score is 0, and it sets the
 * activity's zeroNumbered from the mark sheets. After the same stop checks, an app-store login
 * with E_Type "1", IsGroup "0" and user token "0" skips signing. In that case a "-1" userID shows
 * a completion dialog; otherwise the student's list entry is marked saved with per-sheet totals.
 * Other logins take the stored or drawn signature path.
 */
package com.velmelix.xuanwu.OsceNow;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.tormeza.model.MarkSheet;
import com.velmelix.xuanwu.GlobalSetting;
import com.velmelix.xuanwu.tools.WritePadDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

class SubmitScoresDemoClick implements View.OnClickListener { final OsceNowScoresActivity owner; SubmitScoresDemoClick(OsceNowScoresActivity activity){this.owner=activity;} 
        @Override
        public void onClick(View view) {
            // A tap that isDoubleClick() recognises is ignored entirely.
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
                                // In modelValue "1", each "-1" child is counted; otherwise it
                                // takes MSI_Score and is never counted.
                                if (item.Item_Score.equals("-1")) {
                                    if (owner.modelValue.equals("1")) {
                                        scoreUnfinished = true;
                                        scoreUnfinishedCount++;
                                    } else {
                                        item.Item_Score = item.MSI_Score;
                                    }
                                }
                            }
                        }
                    }
                    for (int itemIndex = 0; itemIndex < owner.markSheet.mark_sheet_list.get(i).item_list.size(); itemIndex++) {
                        for (int j = 0; j < owner.markSheet.mark_sheet_list.get(i).item_list
                                .get(itemIndex).children_item_list.size(); j++) {
                            MarkSheet.children_item item = owner.markSheet.mark_sheet_list.get(i).item_list
                                    .get(itemIndex).children_item_list.get(j);
                            // Leftover "-1" scores become "0.00" only when verification_score is
                            // 0. With 1 they stay "-1", so a stopped submission counts them again
                            // on the next tap.
                            if (item.Item_Score.equals("-1")) {
                                if (owner.modelValue.equals("1")) {
                                    if (Integer.parseInt(owner.prefs.getString("verification_score", "0")) == 0) {
                                        item.Item_Score = "0.00";
                                    }
                                }
                            }
                            // Score_Type "1" children at "0.00" get rating "1" in modelValue "1",
                            // including those zeroed just above.
                            if (item.Score_Type.equals("1")) {
                                if (item.Item_Score.equals("0.00")) {
                                    if (owner.modelValue.equals("1")) {
                                        item.rating = "1";
                                    }
                                }
                            }
                        }
                    }
                    // zeroNumbered is overwritten for every sheet, so the last sheet's
                    // MarkSheetNumber2 decides it; e.g. values "0" then "3" leave it false.
                    // SubmitScoresClick reads this same field.
                    if (owner.markSheet.mark_sheet_list.get(i).MarkSheetNumber2.equals("0")) {
                        owner.zeroNumbered = true;
                    } else {
                        owner.zeroNumbered = false;
                    }
                }
                // Without zeroNumbered, submission stops when hasMatchedDetail is false and
                // something is unscored. With it, submission stops only when verification_score is
                // 1 and the count is non-zero.
                if (!owner.zeroNumbered) {
                    if (!owner.hasMatchedDetail && scoreUnfinished) {
                        String message = String.format("还有%d项未打分，请完成打分再提交", scoreUnfinishedCount);

                        new AlertDialog.Builder(owner, AlertDialog.THEME_HOLO_LIGHT)
                                .setTitle("提示").setMessage(message).setPositiveButton("确定", new SubmitNoticeClick(this)).show();
                        return;
                    }
                } else {
                    int point_hint = Integer.parseInt(owner.prefs.getString("verification_score", "0"));
                    if (point_hint == 1) {
                        if (scoreUnfinishedCount!=0) {
                            String message = String.format("还有%d项未打分，请完成打分再提交", scoreUnfinishedCount);
                            new AlertDialog.Builder(owner, AlertDialog.THEME_HOLO_LIGHT)
                                    .setTitle("提示").setMessage(message).setPositiveButton("确定", new SubmitWarningClick(this)).show();

                            return;
                        }
                    }
                }

                // IsAppStore is null-checked, but E_Type, IsGroup and the user token are not, so
                // they must be non-null whenever IsAppStore is "1".
                if(owner.app.getLoginInfo()!=null&&owner.app.getLoginInfo().IsAppStore!=null&&owner.app.getLoginInfo().IsAppStore.equals("1")
                        &&owner.app.getLoginInfo().E_Type.equals("1")&&owner.app.getLoginInfo().IsGroup.equals("0")&&owner.app.getUserToken().equals("0")) {
                        // A "-1" userID ends with showDialogWithCallback and does not advance the
                        // screen.
                        if (owner.getIntent().getStringExtra("userID") != null && owner.getIntent().getStringExtra("userID").equals("-1")) {
                            owner.showDialogWithCallback("演示完成");
                        } else {
                            // Only the first itemList entry whose U_ID equals currentTag is
                            // updated. Each entry's U_ID and itemName must be Strings, or the cast
                            // fails.
                            for (HashMap<String, Object> itemMap : owner.app.itemList) {
                                String sUid = (String) itemMap.get("U_ID");
                                String sItemName = (String) itemMap.get("itemName");
                                Log.i("zzz111", "myApp.gStudentId:" + owner.app.currentTag + "-----sUid" + sUid);
                                if (sUid.equals(owner.app.currentTag)) {
                                    itemMap.put("itemZhuangtai", "已保存");
                                    String tempMark = "";
                                    // itemFenshu joins one formatted calculateSum(1,j) per sheet
                                    // with commas; e.g. two sheets give "first,second", with no
                                    // trailing comma.
                                    for (int j = 0; j < owner.markSheet.mark_sheet_list.size(); j++) {
                                        if (tempMark.equals("")) {
                                            tempMark = owner.decimalFormat.format(owner.calculateSum(1,j));
                                        } else {
                                            tempMark = tempMark + "," + owner.decimalFormat.format(owner.calculateSum(1,j));
                                        }
                                    }
                                    itemMap.put("itemFenshu", tempMark);
                                    break;
                                }
                            }
                            // openNextScreen runs even when no entry matched currentTag.
                            owner.openNextScreen();
                        }

                }else if (owner.app.getLoginInfo() != null && (owner.app.getLoginInfo() == null || owner.app.getLoginInfo().E_ID == null)) {
                    // Reached for a login with no E_ID. Unlike SubmitScoresClick, the pad here
                    // receives an empty name.
                    if (owner.prefs.getString("writeDialg", "0").equals("0")) {
                        new WritePadDialog(owner, new ScoreSignaturePrefCallback(this), owner.handler, "", owner.userNumber, owner.decimalFormat.format(owner.calculateSum(1,0))).show();
                    } else {
                        String SaveSignature = owner.prefs.getString("writeDialg", "0");
                        if (SaveSignature.equals("0")) {
                            Toast.makeText(owner.app, "当前无保存的签名", Toast.LENGTH_SHORT).show();
                            new WritePadDialog(owner, new ScoreSignatureNoIdCallback(this), owner.handler, "", owner.userNumber, owner.decimalFormat.format(owner.calculateSum(1,0))).show();
                        } else {
                            List<String> listSignature = Arrays.asList(SaveSignature.replace(" ", "").split(","));
                            // Spaces are removed from the stored "1,<path>" and element 1 is
                            // taken, so the value must contain a comma.
                            owner.savedImagePath = listSignature.get(1);
                        }
                        // The pad branches do not call openNextScreen in this method.
                        owner.openNextScreen();
                    }
                } else {
                    // Logins with an E_ID reach the pad without a name, number or total, and
                    // ScoreSignatureCallback writes no preference.
                    new WritePadDialog(owner, new ScoreSignatureCallback(this), owner.handler).show();
                }
            }}
    }
