/*
 * Uploads one mark sheet of the scores activity, chosen by index, as a multipart form to the
 * server's AddScoreInfo endpoint. A SubmitScoreCallback handles the reply and queues the next
 * sheet. Before sending, each scored child item gets the MSIRD_ID of the detail entry whose score
 * matches its own. For the last sheet it then closes the loading dialog, marks the current student
 * as examined in the shared item list with one total per sheet, and sends a StudentFinish message
 * with flag "1".
 */
package com.velmelix.xuanwu.OsceNow;

import com.google.gson.Gson;
import com.tormeza.model.MarkSheet;
import com.koushikdutta.ion.Ion;
import com.velmelix.xuanwu.GlobalSetting;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class SubmitScoreRunnable implements Runnable {

    final OsceNowScoresActivity activity;
    /**
     * Position of the sheet to send in markSheet.mark_sheet_list; it also picks the matching entry
     * of the question-id list.
     */
    final int index;

    SubmitScoreRunnable(OsceNowScoresActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void run() {
        String[] quIdList = null;
        // quIdList is set whenever the Qu_ID extra is present; otherwise it stays null.
        if (activity.getIntent().getStringExtra("Qu_ID") != null && activity.getIntent().getStringExtra("Qu_ID").contains(",")) {
            // Entry i of the split list belongs to sheet i, so "a,b" sends Qu_Id "b" for index 1.
            quIdList = activity.getIntent().getStringExtra("Qu_ID").split(",");
            String[] quCodeList = activity.getIntent().getStringExtra("Qu_Code").split(",");
        } else if (activity.getIntent().getStringExtra("Qu_ID") != null) {
            quIdList = new String[]{activity.getIntent().getStringExtra("Qu_ID")};
        }
        final Gson gson = new Gson();
        // Walks every item of this sheet; only child items whose Score_Type is not "0" are
        // matched.
        for (int j = 0; j < activity.markSheet.mark_sheet_list.get(index).item_list.size(); j++) {
            //判断是否有细则项
            if (activity.markSheet.mark_sheet_list.get(index).item_list.get(j).children_item_list.size() >= 1) {
                for (int k = 0; k < activity.markSheet.mark_sheet_list.get(index).item_list.get(j).children_item_list.size(); k++) {
                    MarkSheet.children_item ci = activity.markSheet.mark_sheet_list.get(index).item_list.get(j).children_item_list.get(k);

                    if (!"0".equals(ci.Score_Type)) {
                        if (ci.item_detail_list != null)
                            for (int l = 0; l < ci.item_detail_list.size(); l++) {
                                MarkSheet.detail_item di = ci.item_detail_list.get(l);
                                // Takes the first detail whose MSIRD_Score equals the child's
                                // Item_Score; with no match, MSIRD_ID keeps the value it had.
                                if (di.MSIRD_Score.equals(ci.Item_Score)) {
                                    ci.MSIRD_ID = di.MSIRD_ID;
                                    break;
                                }
                            }
                    }
                }
            }
        }
        // Serialized after the matching above, so SI_Items carries the updated MSIRD_ID values.
        String score_item = gson.toJson(activity.markSheet.mark_sheet_list.get(index));
        final GlobalSetting globalState = (GlobalSetting) activity.getApplication();
        // Refreshes the activity's loginInfo from the application before the form fields read it.
        activity.loginInfo = globalState.loginInfo;
        // The host comes from the "ipconfig" preference; if the key is missing, the text "null" is
        // used as the host.
        String str = "http://" + activity.prefs.getString("ipconfig", null) + "/AppDataInterface/HandScore.aspx/AddScoreInfo";

        final String[] finalQuIdList = quIdList;
        // Ion sends the request asynchronously, so the code below runs without waiting for the
        // reply.
        Ion.with(activity)
                .load(str)
                .setMultipartParameter("E_ID", activity.loginInfo.E_ID)
                .setMultipartParameter("ES_ID", activity.loginInfo.ES_ID)
                .setMultipartParameter("Room_ID", activity.loginInfo.Room_ID)
                .setMultipartParameter("Student_ID", globalState.currentTag)
                .setMultipartParameter("Rater_ID", activity.loginInfo.U_ID)
                .setMultipartParameter("SI_Score", activity.decimalFormat.format(activity.calculateSum(1, index)))
                .setMultipartParameter("SI_Item", activity.markSheet.mark_sheet_list.get(index).MS_Name)
                .setMultipartParameter("MS_ID", activity.markSheet.mark_sheet_list.get(index).MS_ID)
                .setMultipartParameter("EU_ID", activity.loginInfo.EU_ID)
                .setMultipartParameter("Qu_Id", finalQuIdList != null ? finalQuIdList[index] : "")
                .setMultipartParameter("SI_Items", score_item)
                .setMultipartParameter("Remark", activity.comment)
                .setMultipartFile("image", new File(activity.savedImagePath))
                .asJsonObject()
                .setCallback(new SubmitScoreCallback(this, globalState, gson, score_item, finalQuIdList));

        // The last sheet's bookkeeping runs as soon as its upload is queued, not after the server
        // replies.
        if (index == activity.markSheet.mark_sheet_list.size() - 1) {
            if (activity.loadingDialog != null) {
                activity.loadingDialog.dismiss();
            }
            List<HashMap<String, Object>> listItems = globalState.itemList;
            for (HashMap<String, Object> map : listItems) {
                // Only the first entry whose U_ID equals currentTag is updated; 已考 means examined.
                if (map.get("U_ID").equals(globalState.currentTag)) {
                    map.put("itemZhuangtai", "已考");
                    map.put("sore", "0");

                    for (int f = 0; f < activity.markSheet.mark_sheet_list.size(); f++) {
                        // Each sheet's total is written with two decimals on its own line: totals
                        // 8 and 7.5 with an empty itemFenshu give "8.00\n7.50".
                        String core = String.format("%.2f", activity.calculateSum(1, f));
                        // A value that is empty or only commas is replaced; any other value keeps
                        // its text, and the new total is added on a new line.
                        if (map.get("itemFenshu") != null && !map.get("itemFenshu").equals("") && !map.get("itemFenshu").toString().replaceAll(",", "").equals(""))
                            map.put("itemFenshu", map.get("itemFenshu") + "\n" + core);
                        else
                            map.put("itemFenshu", core);
                    }

                    break;
                }
            }
            Map<String, Object> clear = new HashMap<String, Object>();
            if (globalState.getExamId() != null) {
                clear.put("Student_ID", globalState.getExamId());
            }
            String stuId = gson.toJson(clear);
            // Flag "1" is sent here; the callback sends "0" for results -1, 0 and -2.
            activity.submitScore("StudentFinish " + stuId, "1");
            return;
        }
    }
}
