/*
 * Confirming the return dialog sets every entry in the application-wide itemList whose U_ID
 * matches a student in the activity's current studentList to 未考, then closes the activity. Each
 * student is checked against each entry, so every match is reset, not only the first.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 返回确认对话框监听器，确定后将当前考生重置为未考并关闭界面
 *
 */
class BackConfirmListener implements DialogInterface.OnClickListener{

    final BackToMainClickListener owner;

    BackConfirmListener(BackToMainClickListener owner) {
        this.owner=owner;
    }

    public void onClick(DialogInterface dialog,
                        int which) {
        for (int i = 0; i < owner.activity.studentList.size(); i++) {
            Iterator<HashMap<String, Object>> it = owner.setting.itemList.iterator();
            while (it.hasNext()) {
                HashMap<String, Object> temp = it.next();
                // sId must not be null because equals is called on it; a null tId simply fails to
                // match.
                Object sId = ((HashMap) owner.activity.studentList.get(i))
                        .get("U_ID");
                String tId = (String) temp.get("U_ID");
                if (sId.equals(tId))
                    temp.put("itemZhuangtai", "未考");
            }
        }
        owner.activity.finish();
    }
}
