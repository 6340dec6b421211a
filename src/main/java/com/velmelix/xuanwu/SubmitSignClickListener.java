/*
 * Click handler that submits the current student's scores once a signature exists. Without a
 * signPath, or with PublicPara.bflag false, it only shows a prompt toast and returns. Otherwise it
 * finds the entry in the application's itemList whose U_ID equals currentTag, sets its status to
 * "已考" and its score to the activity's score, and then calls submitScores.
 */
package com.velmelix.xuanwu;

import android.util.Log;
import android.view.View;

import com.tormeza.model.PublicPara;

import java.util.HashMap;

class SubmitSignClickListener implements View.OnClickListener {
    final ScoreViewActivity activity;

    SubmitSignClickListener(ScoreViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GlobalSetting myApp = (GlobalSetting) activity.getApplication();
        Boolean flag2 = PublicPara.bflag;
        Log.i("ContentValues", "signPath: " + activity.signPath + "----PublicPara.bflag" + flag2);
        // Both conditions must hold to submit: a saved signature path and bflag set to true.
        if (activity.signPath == null || !PublicPara.bflag) {
            activity.showToast("请先签名，然后提交成绩。"); // 未签名时直接提示
            return;
        }
        //如果已经签名，提交成绩
        Log.i("zzz1234", String.valueOf(myApp.itemList));
        // Stops at the first matching U_ID; if none matches, no entry changes but submitScores
        // still runs.
        for (HashMap<String, Object> listitem : myApp.itemList) {
            String sUid = (String) listitem.get("U_ID");
            String name = (String) listitem.get("itemName");
            Log.i("zzz111", "myApp.gStudentId:" + myApp.currentTag + "-----sUid" + sUid);
            // Every entry needs a U_ID, since equals is called on it.
            if (sUid.equals(myApp.currentTag)) {
                listitem.put("itemZhuangtai", "已考");
                listitem.put("itemFenshu", String.valueOf(activity.score));
                Log.i("zzz123", "sUid " + sUid + "--itemZhuangtai" + listitem.get("itemZhuangtai") + "--name" + name);
                break;
            }
        }
        activity.submitScores();
    }
}
