/*
 * Positive button of the confirmation shown when a row other than the first is tapped under
 * timePlan "2". It repeats ExamItemClickListener's direct path for that row. It records the
 * student in GlobalSetting and closes the shared database. It then opens the score screen, the
 * MarkSheetDialog2 picker or ScoreViewSeeNewActivity, depending on the row status and the score
 * mode.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;
import android.content.Intent;

import com.velmelix.xuanwu.tools.MarkSheetDialog2;

/**
 * 确认评分监听器 - 用户确认开始评分操作
 */
class ConfirmGradeListener implements DialogInterface.OnClickListener {
    final ExamItemClickListener outer;
    final String userId;

    ConfirmGradeListener(ExamItemClickListener listener, String s)
    {
        outer = listener;
        userId = s;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        MainActivity mainactivity = (MainActivity)outer.adapter.context;
        GlobalSetting globalsetting = (GlobalSetting)mainactivity.getApplication();
        // currentTag must be set before any screen opens, because the intent built below carries
        // no student id.
        globalsetting.currentTag = userId;
        if(ExamListAdapter.database != null)
            ExamListAdapter.database.close();

        // Same routing as the untimed branch: finished rows open the viewer; score mode "3" checks
        // that the saved Qu_Code list is complete, with no blank entry and exactly
        // getCurrentPage() entries.
        if(!outer.status.equals("已考") && !outer.status.equals("未上传") && !outer.status.equals("已提交"))
        {
            if(globalsetting.getSortOrder().equals("3"))
            {
                if(outer.item.get("itemZhuangtai") != null && outer.item.get("itemZhuangtai").equals("已保存"))
                {
                    String sa[] = outer.item.get("Qu_Code").toString().split(",");
                    // split drops trailing empty strings. So "a,b," checked against a
                    // getCurrentPage() of 3 yields two entries and fails on length, not on the
                    // blank check.
                    boolean flag = sa.length != Integer.valueOf(globalsetting.getCurrentPage()).intValue();
                    for(int j = 0; j < sa.length; j++)
                        if(sa[j].equals(""))
                            flag = true;

                    if(flag)
                    {
                        new MarkSheetDialog2(outer.adapter.context, mainactivity, globalsetting.getPrimaryQuestions(), outer.item, outer.adapter.sharedData, outer.position).show();
                    } else
                    {
                        outer.adapter.openScoreScreen(outer.item);
                    }
                } else
                if(Integer.valueOf(globalsetting.getCurrentPage()).intValue() == globalsetting.getPrimaryQuestions().size())
                {
                    outer.adapter.openScoreScreen(outer.item);
                } else
                {
                    new MarkSheetDialog2(outer.adapter.context, mainactivity, globalsetting.getPrimaryQuestions(), outer.item, outer.adapter.sharedData, outer.position).show();
                }
            } else
            {
                outer.adapter.openScoreScreen(outer.item);
            }
        } else
        {
            Intent intent = new Intent(outer.adapter.context, ScoreViewSeeNewActivity.class);
            outer.adapter.context.startActivity(intent);
        }
    }
}
