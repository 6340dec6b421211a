/*
 * Click handler that starts an example score with the placeholder student from putExampleStudent.
 * The application's sort order picks the mode. "1" opens ScoreActivity at once. "2" needs students
 * and either opens ScoreActivity for the first unexamined student or builds a filtered mark sheet
 * for OsceNowScoresActivity. Any other value sets pendingScoreStart, then builds the filtered
 * sheet when all primary questions apply, or asks in MarkSheetDialog2. The filtering path relies
 * on allStudents rows built by StudentListCallback6 and on the static markSheet already being
 * loaded.
 */
package com.velmelix.xuanwu;

import android.content.Intent;
import android.view.View;

import com.tormeza.model.MarkSheet;
import com.velmelix.xuanwu.OsceNow.OsceNowScoresActivity;
import com.velmelix.xuanwu.tools.DeviceUtils;
import com.velmelix.xuanwu.tools.MarkSheetDialog2;

import java.util.ArrayList;
import java.util.HashMap;

    class StartScoreListener implements android.view.View.OnClickListener {
      StartScoreListener(ScanScoreActivity activity, GlobalSetting gSetting) {
        this.activity = activity;
        this.gSetting = gSetting;
      }

      @Override
      public void onClick(View view) {
        if (gSetting.getSortOrder().equals("1")) {
          Intent intent = new Intent(activity, ScoreActivity.class);
          putExampleStudent(intent);
          activity.startActivity(intent);

        } else if (gSetting.getSortOrder().equals("2")) {
          // Mode "2" stops with a toast when there are no rows at all.
          if (activity.allStudents == null || activity.allStudents.size() == 0) {
            DeviceUtils.showToast("\u5f53\u524d\u6682\u65e0\u672a\u8bc4\u8003\u751f\uff0c\u65e0\u6cd5\u6a21\u62df\u8bc4\u5206\uff01", activity);
            return;
          }
          // With sort field "1", the first row in the escaped status gives its MS_ID as the exam
          // code and its Qu_Code as an extra. If no row matches, ScoreActivity still opens without
          // them.
          if (gSetting.getSortField().equals("1")) {
            Intent intent = new Intent(activity, ScoreActivity.class);
            putExampleStudent(intent);

            for (int i = 0; i < activity.allStudents.size(); i++) {
              HashMap map = (HashMap) activity.allStudents.get(i);
              // Statuses are labels from activity.statusLabels as stored by StudentListCallback6;
              // only the first matching row is used.
              if (map.get("itemZhuangtai").equals("\u672a\u8003")) {
                gSetting.setExamCode(((HashMap) activity.allStudents.get(i)).get("MS_ID").toString());
                intent.putExtra("Qu_Code",
                    ((HashMap) activity.allStudents.get(i)).get("Qu_Code").toString());
                break;
              }
            }

            activity.startActivity(intent);
          } else {
            Intent intent = new Intent(activity, OsceNowScoresActivity.class);
            MarkSheet markSheet2 = new MarkSheet();
            markSheet2.mark_sheet_list = new ArrayList<>();
            for (int i = 0; i < activity.allStudents.size(); i++) {
              HashMap map = (HashMap) activity.allStudents.get(i);
              if (map.get("itemZhuangtai").equals("\u672a\u8003")) {
                intent.putExtra("Qu_Code",
                    ((HashMap) activity.allStudents.get(i)).get("Qu_Code").toString());

                // MS_ID may list several comma-separated IDs. Each ID is looked up in the full
                // static markSheet, and the first sheet with that ID is copied, keeping the ID
                // order. For example, "12,7" yields sheet 12 and then sheet 7. Unknown IDs add
                // nothing.
                String[] examCodes = ((HashMap) activity.allStudents.get(i)).get("MS_ID").toString().split(",");

                for (int k = 0; k < examCodes.length; k++) {
                  for (int j = 0; j < ScanScoreActivity.markSheet.mark_sheet_list.size(); j++) {
                    if (examCodes[k].equals(ScanScoreActivity.markSheet.mark_sheet_list.get(j).MS_ID)) {
                      markSheet2.mark_sheet_list.add(ScanScoreActivity.markSheet.mark_sheet_list.get(j));
                      break;
                    }
                  }
                }

                // The application's mark sheet is replaced by the filtered copy, while the static
                // markSheet keeps the full list for later runs.
                gSetting.setMarkSheet(markSheet2);

                putExampleStudent(intent);
                activity.startActivity(intent);
                break;
              }
              // Reaching the last index without a break means no row matched, so the toast appears
              // exactly once.
              if (i == activity.allStudents.size() - 1) {
                DeviceUtils.showToast("\u5f53\u524d\u6682\u65e0\u672a\u8bc4\u8003\u751f\uff0c\u65e0\u6cd5\u6a21\u62df\u8bc4\u5206\uff01", activity);
              }
            }
          }
        } else {
          // Set before any check, so it stays true even when a toast returns early or the dialog
          // opens.
          activity.pendingScoreStart = true;
          // For example, sort field "4" with four primary questions takes all of them without
          // asking.
          if (Integer.valueOf(gSetting.getSortField()) ==
              gSetting.getPrimaryQuestions().size()) {
            // Only null is rejected here; an empty list runs the loop zero times and shows no
            // toast.
            if (activity.allStudents == null) {
              DeviceUtils.showToast("\u5f53\u524d\u6682\u65e0\u672a\u8bc4\u8003\u751f\uff0c\u65e0\u6cd5\u6a21\u62df\u8bc4\u5206\uff01", activity);
              return;
            }
            // Same filtered-sheet path as mode "2", reached through this question-count check.
            Intent intent = new Intent(activity, OsceNowScoresActivity.class);
            MarkSheet markSheet2 = new MarkSheet();
            markSheet2.mark_sheet_list = new ArrayList<>();
            for (int i = 0; i < activity.allStudents.size(); i++) {
              HashMap map = (HashMap) activity.allStudents.get(i);
              if (map.get("itemZhuangtai").equals("\u672a\u8003")) {
                intent.putExtra("Qu_Code",
                    ((HashMap) activity.allStudents.get(i)).get("Qu_Code").toString());

                String[] examCodes = ((HashMap) activity.allStudents.get(i)).get("MS_ID").toString().split(",");

                for (int k = 0; k < examCodes.length; k++) {
                  for (int j = 0; j < ScanScoreActivity.markSheet.mark_sheet_list.size(); j++) {
                    if (examCodes[k].equals(ScanScoreActivity.markSheet.mark_sheet_list.get(j).MS_ID)) {
                      markSheet2.mark_sheet_list.add(ScanScoreActivity.markSheet.mark_sheet_list.get(j));
                      break;
                    }
                  }
                }

                gSetting.setMarkSheet(markSheet2);

                putExampleStudent(intent);
                activity.startActivity(intent);
                break;
              }
              if (i == activity.allStudents.size() - 1) {
                DeviceUtils.showToast("\u5f53\u524d\u6682\u65e0\u672a\u8bc4\u8003\u751f\uff0c\u65e0\u6cd5\u6a21\u62df\u8bc4\u5206\uff01", activity);
              }
            }
          } else {
            // With a different count, the user picks the questions in MarkSheetDialog2.
            new MarkSheetDialog2(activity, activity,
                gSetting.getPrimaryQuestions(),
                activity).show();
          }
        }
      }

      /**
       * Hands over the placeholder student (userID "-1", zhangsan) and the time bundle, so an
       * example score is never taken for a real student. Minutes from login info become
       * milliseconds, e.g. "1.5" gives 1.5 * 60 * 1000 = 90000. A non-numeric value throws
       * NumberFormatException.
       */
      void putExampleStudent(Intent intent) {
        intent.putExtra("userName", "\u5f20\u4e09");
        intent.putExtra("userNumber", "zhangsan");
        intent.putExtra("userID", "-1");
        android.os.Bundle bundle = new android.os.Bundle();
        // The Float minutes are cast to long, so fractions of a millisecond are dropped.
        bundle.putLong("examElapseTime",
            (long) (Float.valueOf(gSetting.getLoginInfo().Exam_Time_Num) * 60 * 1000));
        bundle.putLong("scoreElapseTime",
            (long) (Float.valueOf(gSetting.getLoginInfo().Score_Time_Num) * 60 * 1000));
        intent.putExtra("bundle", bundle);
      }

      final ScanScoreActivity activity;
      final GlobalSetting gSetting;
    }
