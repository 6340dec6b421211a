/*
 * Confirm button of the not-started dialog raised by ExamItemClickListener under timePlan "1". It
 * applies the shared completeness rule to the tapped row. The score screen opens when the saved
 * Qu_Code list is complete, or, for an unsaved row, when the page count matches the primary
 * questions. Otherwise the MarkSheetDialog2 picker opens.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

import com.velmelix.xuanwu.tools.MarkSheetDialog2;

/**
 * 未开始评分监听器 - 用户选择继续评分未开始的考试
 */
class NotStartedScoreListener implements DialogInterface.OnClickListener {
    final ExamItemClickListener outer;
    final GlobalSetting setting;
    final MainActivity activity;

    NotStartedScoreListener(ExamItemClickListener listener, GlobalSetting setting, MainActivity mainactivity)
    {
        outer = listener;
        this.setting = setting;
        activity = mainactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        if(outer.item.get("itemZhuangtai") != null && outer.item.get("itemZhuangtai").equals("已保存"))
        {
            String sa[] = outer.item.get("Qu_Code").toString().split(",");
            boolean flag = false;
            // Example: a saved "q1,q2,q3" against a getCurrentPage() of 2 has three entries, so
            // the picker opens to choose again.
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
