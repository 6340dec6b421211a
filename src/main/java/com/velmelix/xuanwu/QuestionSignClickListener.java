/*
 * Handles a row tap that either blocks with a toast or opens ScanError for the row's student,
 * depending on the login's IsQuesSign flag.
 */
package com.velmelix.xuanwu;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.velmelix.xuanwu.tools.DeviceUtils;

import java.util.HashMap;

class QuestionSignClickListener implements View.OnClickListener {
    final ExamListAdapter adapter;
    final HashMap item;
    final GlobalSetting setting;
    final SharedPreferences preferences;

    QuestionSignClickListener(ExamListAdapter listAdapter, GlobalSetting globalsetting, SharedPreferences sharedpreferences, HashMap hashmap)
    {
        adapter = listAdapter;
        setting = globalsetting;
        preferences = sharedpreferences;
        item = hashmap;
    }

    @Override
    public void onClick(View view)
    {
        // An IsQuesSign of "1" stops here with the toast; any other value, including null, opens
        // ScanError.
        if(setting.getLoginInfo().IsQuesSign != null && setting.getLoginInfo().IsQuesSign.equals("1"))
        {
            DeviceUtils.showToast("考生还未完成签到抽题，请等待", adapter.context);
        } else
        {
            Intent intent = new Intent(adapter.context, com.velmelix.xuanwu.ScanError.class);
            // The flag is committed before the activity starts, and the row's U_ID travels as the
            // VirtualUserId extra.
            preferences.edit().putString("putExtra", "1").commit();
            intent.putExtra("VirtualUserId", item.get("U_ID").toString());
            adapter.context.startActivity(intent);
        }
    }
}
