/*
 * Reacts to a tap on a student row in ResponseActivity. A row already marked "已考" opens
 * ScoreViewSeeNewActivity for that student. A row that is not absent, when AllocateCount permits
 * it, becomes the selection. Its IsMain and IsVirtual flags then pick scan mode, normal mode or a
 * status line. The activity's photos, name labels and call-student panel are updated, its current
 * student fields are overwritten, and both photos are loaded.
 */
package com.velmelix.xuanwu;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.HashMap;

class StudentItemClickListener implements AdapterView.OnItemClickListener {
    final ResponseActivity activity;

    StudentItemClickListener(ResponseActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // Rows with SE_Status "4" are ignored, and so are rows at "2" unless itemZhuangtai is
        // "已考". An examined row can still be opened to view its scores.
        if ((!((HashMap) this.activity.studentAdapter.getStudents().get(i)).get("SE_Status").equals("2") || ((HashMap) this.activity.studentAdapter.getStudents().get(i)).get("itemZhuangtai").equals("已考")) && !((HashMap) this.activity.studentAdapter.getStudents().get(i)).get("SE_Status").equals("4")) {
            // The pending exam image load is cancelled first, so a request for the previous
            // student cannot finish into the view.
            Glide.with(this.activity).clear(this.activity.examImageView);
            if (((HashMap) this.activity.studentAdapter.getStudents().get(i)).get("itemZhuangtai").toString().equals("已考")) {
                // currentTag is set before the viewing screen starts, so it already names this
                // student.
                this.activity.globalSetting.currentTag = ((HashMap) this.activity.studentAdapter.getStudents().get(i)).get("U_ID").toString();
                this.activity.startActivity(new Intent(this.activity, ScoreViewSeeNewActivity.class));
            } else if (!((HashMap) this.activity.studentAdapter.getStudents().get(i)).get("itemZhuangtai").toString().equals("缺考") && ((this.activity.globalSetting.getLoginInfo().AllocateCount == null || (this.activity.globalSetting.getLoginInfo().AllocateCount != null && !this.activity.globalSetting.getLoginInfo().AllocateCount.equals("") && Integer.valueOf(this.activity.globalSetting.getLoginInfo().AllocateCount).intValue() == 1)) && !((HashMap) this.activity.studentAdapter.getStudents().get(i)).get("SE_Status").equals("4"))) {
                // A main judge ("1") gets scan mode for a virtual student (IsVirtual "1") and
                // normal mode otherwise. Other judges only see the status text: "开始考试" on green
                // when SE_Status is "1", otherwise the waiting text.
                if (this.activity.globalSetting.getLoginInfo().IsMain.equals("1")) {
                    if (((HashMap) this.activity.studentAdapter.getStudents().get(i)).get("IsVirtual").toString().equals("1")) {
                        this.activity.showScanMode();
                    } else {
                        this.activity.showNormalMode();
                    }
                } else if (((HashMap) this.activity.studentAdapter.getStudents().get(i)).get("SE_Status").toString().equals("1")) {
                    this.activity.stuScoreView.setText("开始考试");
                    this.activity.beginExamButton.setBackgroundResource(R.drawable.shape_button_new_green);
                } else {
                    this.activity.stuScoreView.setText("等待主评委...");
                    this.activity.beginExamButton.setBackgroundResource(R.drawable.shape_button_new2);
                }
                // The selection is stored as both position and U_ID, then the list is redrawn so
                // the highlight moves to this row.
                this.activity.studentAdapter.setSelected(i, ((HashMap) this.activity.studentAdapter.getStudents().get(i)).get("U_ID").toString());
                this.activity.studentAdapter.notifyDataSetChanged();
                // This comparison must run before studentId is reassigned below. Placeholders
                // replace both photos only when a different student is chosen, so re-tapping the
                // current row keeps its images.
                if (!this.activity.studentId.equals(((HashMap) this.activity.studentAdapter.getStudents().get(i)).get("U_ID").toString())) {
                    this.activity.examImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    this.activity.baseImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    this.activity.examImageView.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.studentimg));
                    this.activity.baseImageView.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.studentimg));
                }
                // The group list is refilled from allocateList only when E_Type is set and is not
                // "2".
                if (!(this.activity.globalSetting.getLoginInfo().E_Type == null || this.activity.globalSetting.getLoginInfo().E_Type.equals("2"))) {
                    this.activity.groupAdapter.setItems(this.activity.allocateList);
                }
                // Both flags "true" shows the name plus the number in brackets, e.g. "(2021001)".
                // nameCheck not "true" shows only the number, and otherwise numCheck not "true"
                // shows only the name. Without a nameCheck key, the labels keep their previous
                // content.
                if (this.activity.userPrefs.contains("nameCheck")) {
                    String nameCheck = this.activity.userPrefs.getString("nameCheck", null);
                    String numCheck = this.activity.userPrefs.getString("numCheck", null);
                    if (nameCheck.equals("true") && numCheck.equals("true")) {
                        this.activity.studentNameView.setText(((HashMap) this.activity.studentAdapter.getStudents().get(i)).get("itemName").toString());
                        this.activity.studentNumberView.setText("(" + ((HashMap) this.activity.studentAdapter.getStudents().get(i)).get("itemXuehao").toString() + ")");
                        this.activity.studentNameView.setVisibility(View.VISIBLE);
                        this.activity.studentNumberView.setVisibility(View.VISIBLE);
                    } else if (!nameCheck.equals("true")) {
                        this.activity.studentNumberView.setText(((HashMap) this.activity.studentAdapter.getStudents().get(i)).get("itemXuehao").toString());
                        this.activity.studentNameView.setVisibility(View.GONE);
                        this.activity.studentNumberView.setVisibility(View.VISIBLE);
                    } else if (!numCheck.equals("true")) {
                        this.activity.studentNameView.setText(((HashMap) this.activity.studentAdapter.getStudents().get(i)).get("itemName").toString());
                        this.activity.studentNameView.setVisibility(View.VISIBLE);
                        this.activity.studentNumberView.setVisibility(View.GONE);
                    }
                }
                // The call-student panel is hidden for every row except the one whose U_ID equals
                // firstStuId. That row shows the panel only to a main judge; for other judges its
                // visibility is left unchanged.
                if (!((HashMap) this.activity.studentAdapter.getStudents().get(i)).get("U_ID").toString().equals(this.activity.firstStuId)) {
                    this.activity.callStudentLayout.setVisibility(View.GONE);
                } else if (this.activity.globalSetting.getLoginInfo().IsMain.equals("1")) {
                    this.activity.callStudentLayout.setVisibility(View.VISIBLE);
                }
                // The activity's current student fields are overwritten before both photo loads
                // run, so activity state already names the new student when they start.
                this.activity.studentId = ((HashMap) this.activity.studentAdapter.getStudents().get(i)).get("U_ID").toString();
                this.activity.studentName = ((HashMap) this.activity.studentAdapter.getStudents().get(i)).get("itemName").toString();
                this.activity.studentNumber = ((HashMap) this.activity.studentAdapter.getStudents().get(i)).get("itemXuehao").toString();
                this.activity.studentStatus = ((HashMap) this.activity.studentAdapter.getStudents().get(i)).get("SE_Status").toString();
                this.activity.loadExamPhoto();
                this.activity.loadStudentPhoto();
            }
        }
    }
}
