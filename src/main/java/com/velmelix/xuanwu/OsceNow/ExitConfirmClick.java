/*
 * Handles confirming an exit from the scoring screen, working on the activity's shared app state.
 * A "-1" userID extra finishes the activity at once. A login whose E_Type is set and not "1", with
 * IsMain "1", calls notifyStudentBack instead. Otherwise, when IsAppStore is "1" and the sort
 * order is "3", the current student's item-list entry (U_ID equal to currentTag) is reconciled
 * with that student's saved records before the activity finishes.
 */
package com.velmelix.xuanwu.OsceNow;

import android.content.DialogInterface;

import com.velmelix.xuanwu.GlobalSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class ExitConfirmClick implements DialogInterface.OnClickListener { final BackToMainClickListener owner; ExitConfirmClick(BackToMainClickListener owner){this.owner=owner;} 
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The null test must come before equals, because a missing userID extra reads as null.
            if(owner.activity.getIntent().getStringExtra("userID")!=null&&owner.activity.getIntent().getStringExtra("userID").equals("-1")){
                owner.activity.finish();
            }else{
            // This branch never calls finish(), so the activity stays open after
            // notifyStudentBack.
            if (owner.activity.app.getLoginInfo().E_Type != null&&!owner.activity.app.getLoginInfo().E_Type.equals("1")&&owner.activity.app.getLoginInfo().IsMain!=null&&owner.activity.app.getLoginInfo().IsMain.equals("1")) {
                owner.activity.notifyStudentBack();
            } else {
                if(owner.activity.app.getLoginInfo().IsAppStore.equals("1")){
                    if(owner.activity.app.getSortOrder().equals("3")){
                        // Gathers the saved records whose Student_ID equals currentTag; whether
                        // any exist decides between blanking the entry and pruning it sheet by
                        // sheet.
                        List<HashMap<String,Object>>listRecord=new ArrayList<HashMap<String,Object>>();
                        for(int i=0;i<owner.activity.app.getRecordMaps().size();i++){
                            if(owner.activity.app.getRecordMaps().get(i).get("Student_ID").toString().equals(owner.activity.app.currentTag)){
                                listRecord.add(owner.activity.app.getRecordMaps().get(i));
                            }
                        }
                        if(listRecord.size()==0){
                            // With no saved records, the matching entry's MS_ID, Qu_Code and Qu_ID
                            // are blanked. The inner loop runs only when getPrimaryQuestions() is
                            // non-empty and exits after one pass, so with no primary questions the
                            // entry is left unchanged.
                            for(int i=0;i<owner.activity.app.getItemList().size();i++){
                                if(owner.activity.app.getItemList().get(i).get("U_ID").equals(owner.activity.app.currentTag)){
                                    for(int j=0;j<owner.activity.app.getPrimaryQuestions().size();j++){
                                        owner.activity.app.getItemList().get(i).put("MS_ID","");
                                        owner.activity.app.getItemList().get(i).put("Qu_Code","");
                                        owner.activity.app.getItemList().get(i).put("Qu_ID","");
                                        break;
                                    }
                                    break;
                                }
                            }
                        }else{
                            // strip mark sheets without a saved record from the student's entry
                            for(int j=0;j<owner.activity.app.getMarkSheet().mark_sheet_list.size();j++){
                                for(int k=0;k<listRecord.size();k++){
                                    // A sheet is stripped only when the scan reaches the last
                                    // record without a match. Example: sheets A, B and C, with
                                    // records for A and C. For B, k=0 (A) misses but is not last,
                                    // and k=1 (C) misses with k equal to size-1, so B is removed
                                    // while A and C stay.
                                    if(owner.activity.app.getMarkSheet().mark_sheet_list.get(j).MS_ID.equals(listRecord.get(k).get("MS_ID").toString())){
                                        break;
                                    }else if(k==listRecord.size()-1){
                                        for(int i=0;i<owner.activity.app.getItemList().size();i++){
                                            if(owner.activity.app.getItemList().get(i).get("U_ID").equals(owner.activity.app.currentTag)){
                                                // The value returned by GlobalSetting.withoutEntry
                                                // replaces the stored MS_ID. Only the first entry
                                                // with a matching U_ID changes, because the break
                                                // below ends the search.
                                                owner.activity.app.getItemList().get(i).put("MS_ID", GlobalSetting.withoutEntry(owner.activity.app.getItemList().get(i).get("MS_ID").toString(),owner.activity.app.getMarkSheet().mark_sheet_list.get(j).MS_ID));
                                                // Only the first primary question belonging to the
                                                // stripped sheet has its Qu_Code and Qu_ID removed,
                                                // again as whole entries.
                                                for(int n=0;n<owner.activity.app.getPrimaryQuestions().size();n++){
                                                    if (owner.activity.app.getPrimaryQuestions().get(n).MS_ID.equals(owner.activity.app.getMarkSheet().mark_sheet_list.get(j).MS_ID)){
                                                        owner.activity.app.getItemList().get(i).put("Qu_Code",GlobalSetting.withoutEntry(owner.activity.app.getItemList().get(i).get("Qu_Code").toString(),owner.activity.app.getPrimaryQuestions().get(n).Qu_Code));
                                                        owner.activity.app.getItemList().get(i).put("Qu_ID",GlobalSetting.withoutEntry(owner.activity.app.getItemList().get(i).get("Qu_ID").toString(),owner.activity.app.getPrimaryQuestions().get(n).Qu_ID));
                                                        break;
                                                    }
                                                }
                                                break;
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached on every path of this branch, whether or not anything was pruned.
                owner.activity.finish();
            }
            }

        }
    }
