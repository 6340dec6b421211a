/*
 * Handles a tap on a row's absent action by marking that student absent through the adapter,
 * sometimes after a time check. The check runs only when the "timePlan" preference is "0". In that
 * case the row's start time is built from the year prefix of getExamName() plus itemTime. If the
 * reference time from getExamName() is earlier than that start, a notice is shown and the row is
 * not marked. Any other timePlan value marks the row at once.
 */
package com.velmelix.xuanwu;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

class AbsentClickListener implements View.OnClickListener {
    final ExamListAdapter adapter;
    final HashMap item;
    final SharedPreferences preferences;
    final GlobalSetting setting;

    AbsentClickListener(ExamListAdapter listAdapter, HashMap hashmap, SharedPreferences sharedpreferences, GlobalSetting globalsetting)
    {
        adapter = listAdapter;
        item = hashmap;
        preferences = sharedpreferences;
        setting = globalsetting;
    }

    @Override
    public void onClick(View view)
    {
        // The shared static database is closed before either branch runs, so every path leaves it
        // closed.
        if(ExamListAdapter.database != null)
            ExamListAdapter.database.close();
        String s1 = item.get("U_ID").toString();
        if(preferences.getString("timePlan", "1").equals("0"))
        {
            SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat simpledateformat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String s2 = setting.getExamName().substring(0, 5) + item.get("itemTime");
            Date date = new Date();
            Date date1 = new Date();
            try
            {
                date1 = simpledateformat2.parse(s2);
                date = simpledateformat.parse(setting.getExamName());
            }
            catch(ParseException parseexception)
            {
                parseexception.printStackTrace();
            }
            // Example: a reference of 09:00 against an itemTime of 09:30 gives a negative
            // difference, so the notice opens and markAbsent is not called. A reference of 09:30
            // against 09:30 gives zero and marks the row.
            if(date.getTime() - date1.getTime() < 0.0D)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context, 3);
                builder.setMessage("\u8be5\u8003\u751f\u8003\u8bd5\u65f6\u95f4\u672a\u5230\uff0c\u4e0d\u80fd\u7f3a\u8003");
                builder.setTitle("\u63d0\u793a");
                builder.setPositiveButton("\u786e\u5b9a", new AbsentNoticeOkListener(this));
                builder.create().show();
            } else
            {
                adapter.markAbsent(s1);
            }
        } else
        {
            adapter.markAbsent(s1);
        }
    }
}
