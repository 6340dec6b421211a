/*
 * Confirm button of the dialog raised by ExamItemClickListener when a row's end time has passed.
 * It sends the row to the score screen or to the MarkSheetDialog2 picker. It uses the row map,
 * position and adapter from the outer listener, and the GlobalSetting and MainActivity captured at
 * construction.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

import com.velmelix.xuanwu.tools.MarkSheetDialog2;

/**
 * 考试时间已过评分监听器
 */
class TimeElapsedScoreListener implements DialogInterface.OnClickListener {
    final ExamItemClickListener outer;
    final GlobalSetting setting;
    final MainActivity activity;

    TimeElapsedScoreListener(ExamItemClickListener listener, GlobalSetting setting, MainActivity mainactivity)
    {
        outer = listener;
        this.setting = setting;
        activity = mainactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        // Reached after confirming scoring past the end time. Uses the same completeness rule:
        // count equal to getCurrentPage() and no blank Qu_Code entries.
        if(outer.item.get("itemZhuangtai") != null && outer.item.get("itemZhuangtai").equals("已保存"))
        {
            String sa[] = outer.item.get("Qu_Code").toString().split(",");
            boolean flag = false;
            // A Qu_Code of "" splits into one empty entry, so a saved row with no codes always
            // reopens the picker.
            if(sa.length != Integer.valueOf(setting.getCurrentPage()).intValue())
                flag = true;
            for(int j = 0; j < sa.length; j++)
                if(sa[j].equals(""))
                    flag = true;

            if(flag)
            {
                new MarkSheetDialog2(outer.adapter.context, activity, setting.getPrimaryQuestions(), outer.item, outer.adapter.sharedData, outer.position).show();
            } else
            {
                outer.adapter.openScoreScreen(outer.item);
            }
        } else
        if(Integer.valueOf(setting.getCurrentPage()).intValue() == setting.getPrimaryQuestions().size())
        {
            outer.adapter.openScoreScreen(outer.item);
        } else
        {
            new MarkSheetDialog2(outer.adapter.context, activity, setting.getPrimaryQuestions(), outer.item, outer.adapter.sharedData, outer.position).show();
        }
    }
}
