/*
 * Handles a tap on a student row and decides how scoring starts. It first commits a preference
 * flag and takes the row's U_ID. It then branches on the "timePlan" value from the user_info
 * preferences. Under "2", the first row goes straight to routing and any other row asks for
 * confirmation. Other values compare a reference time from getExamName() with the row's start and
 * end times. Finished rows go to ScoreViewSeeNewActivity. Open rows go to the adapter's score
 * screen or to the MarkSheetDialog2 picker, chosen by a completeness test on the saved Qu_Code
 * list. The dialog listeners in this package carry confirmed cases back into the same routing.
 */
package com.velmelix.xuanwu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.tormeza.model.MarkSheet;
import com.velmelix.xuanwu.OsceNow.OsceNowScoresActivity;
import com.velmelix.xuanwu.tools.MarkSheetDialog2;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 考生项点击事件监听器
 */
class ExamItemClickListener implements View.OnClickListener {
    final ExamListAdapter adapter;
    final HashMap item;
    final SharedPreferences preferences;
    /**
     * position is the row index passed on to MarkSheetDialog2. status is the row's status text,
     * which separates finished rows from open ones.
     */
    final int position;
    final String status;

    /**
     * One listener is built per row with that row's map, status text and index; all five fields
     * are final, so they stay fixed for its lifetime.
     */
    ExamItemClickListener(ExamListAdapter listAdapter, SharedPreferences sharedpreferences, HashMap hashmap, String s, int i)
    {
        adapter = listAdapter;
        preferences = sharedpreferences;
        item = hashmap;
        status = s;
        position = i;
    }

    @Override
    public void onClick(View view)
    {
        // commit writes synchronously before any branch runs, so the flag stays set even when a
        // dialog is later cancelled.
        preferences.edit().putString("putExtra", "1").commit();
        String s = item.get("U_ID").toString();
        String s2 = "";
        // After the loop, s2 holds the U_ID of row 0, or stays "" when the list is empty.
        for(int i = 0; i < adapter.items.size(); i++)
            s2 = ((HashMap)adapter.items.get(0)).get("U_ID").toString();

        // timePlan is read from the user_info preferences file with a default of "1"; this local
        // value stays fixed for the whole method.
        String timePlan = adapter.context.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("timePlan", "1");
        if(timePlan != null && timePlan.equals("2"))
        {
            // Under timePlan "2", only the first row skips the prompt. Tapping any other row asks
            // for confirmation, and ConfirmGradeListener carries on with the student id.
            if(!s2.equals(s))
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context, 3);
                builder.setMessage("\u8bf7\u786e\u8ba4\u8003\u751f\u4fe1\u606f\uff0c\u786e\u5b9a\u5bf9\u5176\u8fdb\u884c\u8003\u8bc4\uff1f");
                builder.setTitle("\u63d0\u793a");
                builder.setPositiveButton("\u786e\u8ba4", new ConfirmGradeListener(this, s));
                builder.setNegativeButton("\u53d6\u6d88", new ConfirmCancelListener(this));
                builder.create().show();
            } else
            {
                // Direct path: the student becomes GlobalSetting.currentTag and the static
                // database is closed before any screen opens.
                MainActivity mainactivity = (MainActivity)adapter.context;
                GlobalSetting setting = (GlobalSetting)mainactivity.getApplication();
                setting.currentTag = s;
                if(ExamListAdapter.database != null)
                    ExamListAdapter.database.close();
                // Rows whose status matches one of the three values listed here count as finished
                // and go to the viewer; any other status is still open for scoring.
                if(!status.equals("\u5df2\u8003") && !status.equals("\u672a\u4e0a\u4f20") && !status.equals("\u5df2\u63d0\u4ea4"))
                {
                    // Only score mode "3" uses the Qu_Code picker; other modes open the score
                    // screen at once.
                    if(setting.getSortOrder().equals("3"))
                    {
                        // A saved row reuses its stored Qu_Code list. The list is complete only if
                        // it has exactly getCurrentPage() entries and none are blank. For
                        // example, "a,,c" with a count of 3 has a blank entry, so the picker opens
                        // again.
                        if(item.get("itemZhuangtai") != null && item.get("itemZhuangtai").equals("\u5df2\u4fdd\u5b58"))
                        {
                            String sa[] = item.get("Qu_Code").toString().split(",");
                            // A non-numeric getCurrentPage() makes Integer.valueOf throw
                            // NumberFormatException, and this path has no surrounding try.
                            boolean flag = sa.length != Integer.valueOf(setting.getCurrentPage()).intValue();
                            for(int j = 0; j < sa.length; j++)
                                if(sa[j].equals(""))
                                    flag = true;

                            // When the flag is set, MarkSheetDialog2 reopens with the row map,
                            // adapter.sharedData and position. Otherwise the stored codes are
                            // accepted and the score screen opens.
                            if(flag)
                            {
                                new MarkSheetDialog2(adapter.context, mainactivity, setting.getPrimaryQuestions(), item, adapter.sharedData, position).show();
                            } else
                            {
                                adapter.openScoreScreen(item);
                            }
                        } else
                        if(Integer.valueOf(setting.getCurrentPage()).intValue() == setting.getPrimaryQuestions().size())
                        {
                            adapter.openScoreScreen(item);
                        } else
                        {
                            new MarkSheetDialog2(adapter.context, mainactivity, setting.getPrimaryQuestions(), item, adapter.sharedData, position).show();
                        }
                    } else
                    {
                        adapter.openScoreScreen(item);
                    }
                } else
                {
                    // Finished rows open the result viewer with no extras; it gets the student
                    // from currentTag.
                    Intent intent = new Intent(adapter.context, ScoreViewSeeNewActivity.class);
                    adapter.context.startActivity(intent);
                }
            }
        } else
        {
            // Any timePlan other than "2", including the default "1", takes the timed path. In
            // score mode "3" that path checks the row's time window before scoring.
            MainActivity mainactivity = (MainActivity)adapter.context;
            GlobalSetting setting = (GlobalSetting)mainactivity.getApplication();
            setting.currentTag = s;
            if(ExamListAdapter.database != null)
                ExamListAdapter.database.close();
            if(!status.equals("\u5df2\u8003") && !status.equals("\u672a\u4e0a\u4f20") && !status.equals("\u5df2\u63d0\u4ea4"))
            {
                if(setting.getSortOrder().equals("3"))
                {
                    // needsRefresh makes the adapter refresh once. The flag is cleared afterwards,
                    // so later taps skip the refresh until something sets it again.
                    if(adapter.needsRefresh)
                    {
                        adapter.refresh();
                        adapter.needsRefresh = false;
                    }
                    try
                    {
                        // The row's MS_ID string becomes the current exam code before any time
                        // parsing, so it is stored even if parsing later fails.
                        setting.setExamCode(item.get("MS_ID").toString());
                        new Date();
                        new Date();
                        new Date();
                        SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        SimpleDateFormat simpledateformat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        // 服务器时间只提供年份前缀，考试时间项不含年份
                        String s1 = setting.getExamName().substring(0, 5) + item.get("itemTime");
                        // s3 is the row's end time, built the same way as s1 but from itemEndTime.
                        String s3 = setting.getExamName().substring(0, 5) + item.get("itemEndTime");
                        // The adapter takes the mark sheet from GlobalSetting on first use and
                        // keeps that copy afterwards.
                        if(adapter.markSheet == null)
                            adapter.markSheet = setting.getMarkSheet();
                        try
                        {
                            long l1 = (long)(Float.valueOf(setting.getLoginInfo().Exam_Time_Num).floatValue() * 60F * 1000F);
                            // Score_Time_Num is in minutes and becomes milliseconds: a value of
                            // 1.5 gives 1.5 × 60 × 1000 = 90000 ms.
                            long l2 = (long)(Float.valueOf(setting.getLoginInfo().Score_Time_Num).floatValue() * 60F * 1000F);
                            // getExamName() must hold a full yyyy-MM-dd HH:mm:ss time, since it is
                            // parsed with that pattern and also supplies the year prefix.
                            Date date1 = simpledateformat.parse(setting.getExamName());
                            Date date3 = simpledateformat2.parse(s1);
                            Date date4 = simpledateformat2.parse(s3);
                            // l3 is how far the reference time is past the row's start; l4 is how
                            // long remains until its end. A negative l3 means not started, and a
                            // negative l4 means already over.
                            long l3 = date1.getTime() - date3.getTime();
                            long l4 = date4.getTime() - date1.getTime();
                            // Before the start, the wait is the full time to the end minus the
                            // scoring length. With l4 = 20 min and l2 = 5 min, waitTime is 15 min
                            // and lengthTime is 5 min.
                            if(l3 < 0L)
                            {
                                adapter.waitTime = l4 - l2;
                                adapter.lengthTime = l2;
                            } else
                            if(l3 >= 0.0D && l4 >= 0.0D)
                            {
                                // Inside the window, if less than the scoring length remains,
                                // scoring starts now for what is left. l4 = 3 min with l2 = 5 min
                                // gives waitTime 0 and lengthTime 3 min.
                                if(l4 > l2)
                                {
                                    adapter.waitTime = l4 - l2;
                                    adapter.lengthTime = l2;
                                } else
                                {
                                    adapter.waitTime = 0L;
                                    adapter.lengthTime = l4;
                                }
                            }
                            Class<?> targetClass;
                            // A group login (IsGroup of "1") selects the group screen class.
                            // Otherwise, a score mode and a page count both above 1 select
                            // OsceNowScoresActivity, after a reduced mark sheet is built.
                            if(setting.getLoginInfo().IsGroup.equals("1"))
                            {
                                targetClass = ScoreForGroupActivity.class;
                            } else
                            if(Integer.valueOf(setting.getSortOrder()).intValue() > 1 && Integer.valueOf(setting.getCurrentPage()).intValue() > 1)
                            {
                                MarkSheet marksheet1 = new MarkSheet();
                                marksheet1.mark_sheet_list = new ArrayList<>();
                                // The reduced sheet keeps each cached entry whose MS_ID appears in
                                // the row's comma-separated MS_ID list, ordered by that list. For
                                // "b,a", the b entries come before the a entries, and the result
                                // is stored with setCurrentMarkSheet.
                                String msIds[] = item.get("MS_ID").toString().split(",");
                                for(int j = 0; j < msIds.length; j++) {
                                    for(int k = 0; k < adapter.markSheet.mark_sheet_list.size(); k++)
                                        if(msIds[j].equals(adapter.markSheet.mark_sheet_list.get(k).MS_ID))
                                            marksheet1.mark_sheet_list.add(adapter.markSheet.mark_sheet_list.get(k));
                                }

                                Log.i("scores123", "" + marksheet1.mark_sheet_list);
                                setting.setCurrentMarkSheet(marksheet1);
                                targetClass = OsceNowScoresActivity.class;
                            } else
                            {
                                targetClass = ScoreActivity.class;
                            }
                            Intent intent = new Intent(adapter.context, targetClass);
                            if(item.get("Qu_ID") != null)
                            {
                                intent.putExtra("Qu_ID", item.get("Qu_ID").toString());
                                intent.putExtra("Qu_Code", item.get("Qu_Code").toString());
                            }
                            // When these four login flags match, the adapter's studentList is
                            // replaced with setting.getRecordMaps() and searched for this
                            // student's row.
                            if(setting.getLoginInfo().IsAppStore != null && setting.getLoginInfo().IsAppStore.equals("1") && setting.getLoginInfo().E_Type.equals("1") && setting.getLoginInfo().IsGroup.equals("0"))
                            {
                                adapter.studentList = setting.getRecordMaps();
                                for(int j = 0; j < adapter.studentList.size(); j++) {
                                    if(adapter.studentList.get(j).get("Student_ID").toString().equals(item.get("U_ID"))) {
                                        Gson gson = new Gson();
                                        Type type = new MarkDataTypeToken5(this).getType();
                                        MarkSheet.MarkData data = (MarkSheet.MarkData)gson.fromJson(adapter.studentList.get(j).get("marksheet").toString(), type);
                                        adapter.studentList.get(j).get("remark").toString();
                                        break;
                                    }
                                }
                            }
                            // Routing by window: inside the window the completeness test runs at
                            // once; before the start or after the end, the outcome depends on
                            // timePlan.
                            if(l3 >= 0.0D && l4 >= 0.0D)
                            {
                                if(item.get("itemZhuangtai") != null && item.get("itemZhuangtai").equals("\u5df2\u4fdd\u5b58"))
                                {
                                    boolean flag1 = false;
                                    // Example: a saved Qu_Code of "q1,q2" with a count of 2 passes
                                    // both tests and opens the score screen directly.
                                    String sa[] = item.get("Qu_Code").toString().split(",");
                                    if(sa.length != Integer.valueOf(setting.getCurrentPage()).intValue())
                                        flag1 = true;
                                    for(int j = 0; j < sa.length; j++)
                                        if(sa[j].equals(""))
                                            flag1 = true;

                                    if(flag1)
                                    {
                                        new MarkSheetDialog2(adapter.context, mainactivity, setting.getPrimaryQuestions(), item, adapter.sharedData, position).show();
                                    } else
                                    {
                                        adapter.openScoreScreen(item);
                                    }
                                } else
                                if(Integer.valueOf(setting.getCurrentPage()).intValue() == setting.getPrimaryQuestions().size())
                                {
                                    adapter.openScoreScreen(item);
                                } else
                                {
                                    new MarkSheetDialog2(adapter.context, mainactivity, setting.getPrimaryQuestions(), item, adapter.sharedData, position).show();
                                }
                            } else
                            if(l3 < 0.0D)
                            {
                                if(timePlan != null && timePlan.equals("2"))
                                {
                                    if(item.get("itemZhuangtai") != null && item.get("itemZhuangtai").equals("\u5df2\u4fdd\u5b58"))
                                    {
                                        boolean flag1 = false;
                                        String sa[] = item.get("Qu_Code").toString().split(",");
                                        if(sa.length != Integer.valueOf(setting.getCurrentPage()).intValue())
                                            flag1 = true;
                                        for(int j = 0; j < sa.length; j++)
                                            if(sa[j].equals(""))
                                                flag1 = true;

                                        if(flag1)
                                        {
                                            new MarkSheetDialog2(adapter.context, mainactivity, setting.getPrimaryQuestions(), item, adapter.sharedData, position).show();
                                        } else
                                        {
                                            adapter.openScoreScreen(item);
                                        }
                                    } else
                                    if(Integer.valueOf(setting.getCurrentPage()).intValue() == setting.getPrimaryQuestions().size())
                                    {
                                        adapter.openScoreScreen(item);
                                    } else
                                    {
                                        new MarkSheetDialog2(adapter.context, mainactivity, setting.getPrimaryQuestions(), item, adapter.sharedData, position).show();
                                    }
                                } else
                                if(timePlan != null && timePlan.equals("1"))
                                {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context, 3);
                                    builder.setMessage("\u5f53\u524d\u5b66\u751f\u8fd8\u6ca1\u6709\u5f00\u59cb\u8003\u8bd5\uff0c\u8bf7\u786e\u8ba4\u662f\u5426\u7ee7\u7eed\u8bc4\u5206\uff1f");
                                    builder.setTitle("\u63d0\u793a");
                                    builder.setPositiveButton("\u786e\u8ba4", new NotStartedScoreListener(this, setting, mainactivity));
                                    builder.setNegativeButton("\u53d6\u6d88", new NotStartedCancelListener(this));
                                    builder.create().show();
                                } else
                                if(timePlan != null && timePlan.equals("0"))
                                {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context, 3);
                                    builder.setMessage("\u8be5\u8003\u751f\u8003\u8bd5\u65f6\u95f4\u672a\u5230\uff0c\u4e0d\u80fd\u63d0\u524d\u8bc4\u5206");
                                    builder.setTitle("\u63d0\u793a");
                                    builder.setPositiveButton("\u786e\u5b9a", new NotYetTimeOkListener(this));
                                    builder.create().show();
                                }
                            } else
                            if(l4 < 0.0D)
                            {
                                if(timePlan != null && timePlan.equals("2"))
                                {
                                    if(item.get("itemZhuangtai") != null && item.get("itemZhuangtai").equals("\u5df2\u4fdd\u5b58"))
                                    {
                                        boolean flag1 = false;
                                        String sa[] = item.get("Qu_Code").toString().split(",");
                                        if(sa.length != Integer.valueOf(setting.getCurrentPage()).intValue())
                                            flag1 = true;
                                        for(int j = 0; j < sa.length; j++)
                                            if(sa[j].equals(""))
                                                flag1 = true;

                                        if(flag1)
                                        {
                                            new MarkSheetDialog2(adapter.context, mainactivity, setting.getPrimaryQuestions(), item, adapter.sharedData, position).show();
                                        } else
                                        {
                                            adapter.openScoreScreen(item);
                                        }
                                    } else
                                    if(Integer.valueOf(setting.getCurrentPage()).intValue() == setting.getPrimaryQuestions().size())
                                    {
                                        adapter.openScoreScreen(item);
                                    } else
                                    {
                                        new MarkSheetDialog2(adapter.context, mainactivity, setting.getPrimaryQuestions(), item, adapter.sharedData, position).show();
                                    }
                                } else
                                {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context, 3);
                                    builder.setMessage("\u5f53\u524d\u5b66\u751f\u8003\u8bd5\u65f6\u95f4\u5df2\u8fc7,\u8bf7\u786e\u8ba4\u662f\u5426\u7ee7\u7eed\u8bc4\u5206\uff1f");
                                    builder.setTitle("\u63d0\u793a");
                                    builder.setPositiveButton("\u786e\u8ba4", new TimeElapsedScoreListener(this, setting, mainactivity));
                                    builder.setNegativeButton("\u53d6\u6d88", new ScoreTimeoutCancelListener(this));
                                    builder.create().show();
                                }
                            }
                        }
                        catch(ParseException parseexception)
                        {
                            // A time string that fails to parse ends the tap here with a stack
                            // trace. The refresh, the exam code and the cached mark sheet set
                            // above remain in place.
                            parseexception.printStackTrace();
                        }
                    }
                    catch(Exception exception)
                    {
                    }
                } else
                {
                    // Score modes other than "3" skip every time check and open the score screen
                    // directly.
                    adapter.openScoreScreen(item);
                }
            } else
            {
                Intent intent = new Intent(adapter.context, ScoreViewSeeNewActivity.class);
                adapter.context.startActivity(intent);
            }
        }
    }
}
