/*
 * Carries out a confirmed absence mark for the selected examinee. It resets both image views to
 * the placeholder, broadcasts a "StudentMiss" message carrying the current examinee id, and flags
 * the adapter row as absent. It then moves the selection to the next row. From the last row it
 * moves back one row instead, if that row is still "未考"; otherwise it clears the selection. When
 * the selection moves, it refreshes the name and number labels from the saved display flags and
 * updates the activity's current-examinee fields.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

class MarkAbsentConfirmListener implements DialogInterface.OnClickListener {
	final MarkAbsentClickListener owner;
	MarkAbsentConfirmListener(MarkAbsentClickListener markAbsentClickListener) {
			owner = markAbsentClickListener;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The count is read again when "yes" is pressed, so a dialog opened earlier marks nobody
		// once no one is left unscored.
		if(owner.activity.noScoreCount==0){
			Toast.makeText(owner.activity, "当前考试所有考生已评分完毕", Toast.LENGTH_SHORT).show();
		}else{
			owner.activity.examImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			owner.activity.baseImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			owner.activity.examImageView.setImageDrawable(owner.activity.getResources().getDrawable(R.drawable.studentimg)); 
			owner.activity.baseImageView.setImageDrawable(owner.activity.getResources().getDrawable(R.drawable.studentimg)); 
			
			
			// The text is a command word followed by JSON; for example, a studentId of "42" gives
			// StudentMiss {"Student_ID":"42"}. It travels as the sendContent extra of a broadcast
			// with this action.
			Gson gson=new Gson();
			Map<String, Object> map=new HashMap<String, Object>(); 
			map.put("Student_ID", owner.activity.studentId);
			String sendMessage="StudentMiss "+gson.toJson(map);
			Log.i("StudentJump",sendMessage);
			Intent i=new Intent();
			i.setAction("com.upload.BroadcastReceiver");
			i.putExtra("sendContent", sendMessage);
			owner.activity.sendBroadcast(i);
			
			// All three fields are set on the same selected row before updateStudents, so the list
			// redraws with the absent label, SE_Status "2" and sore "1"; the selection has not
			// moved yet.
			owner.activity.studentAdapter.getStudents().get(owner.activity.studentAdapter.getSelectedPosition()).put("itemZhuangtai", "缺考");
			owner.activity.studentAdapter.getStudents().get(owner.activity.studentAdapter.getSelectedPosition()).put("SE_Status", "2");
			owner.activity.studentAdapter.getStudents().get(owner.activity.studentAdapter.getSelectedPosition()).put("sore", "1");
			owner.activity.studentAdapter.updateStudents(owner.activity.studentAdapter.getStudents());
			
			
			//如果当前选中学生不是最后一个，缺考后自动选中下一个
			if(owner.activity.studentAdapter.getSelectedPosition()<owner.activity.studentAdapter.getStudents().size()-1){
				// Positions run from 0 to size-1, so a selection below the last row advances by
				// one; for example, position 2 of 5 rows moves to 3. setSelected gets that row's
				// U_ID, and every later getSelectedPosition read in this branch sees the new row.
				owner.activity.studentAdapter.setSelected(owner.activity.studentAdapter.getSelectedPosition()+1,owner.activity.studentAdapter.getStudents().get(owner.activity.studentAdapter.getSelectedPosition()+1).get("U_ID").toString());
				// Labels are refreshed only once a nameCheck preference exists, with "true"
				// meaning shown. When both flags are true, the number is wrapped in brackets;
				// otherwise only the enabled label is filled and the other is hidden.
				if (owner.activity.userPrefs.contains("nameCheck")) {
					String nameCheck = owner.activity.userPrefs.getString("nameCheck", null);
					String numCheck = owner.activity.userPrefs.getString("numCheck", null);
					
					if (nameCheck.equals("true") && numCheck.equals("true")){
						owner.activity.studentNameView.setText(owner.activity.studentAdapter.getStudents().get(owner.activity.studentAdapter.getSelectedPosition()).get("itemName").toString());
						owner.activity.studentNumberView.setText("(" + owner.activity.studentAdapter.getStudents().get(owner.activity.studentAdapter.getSelectedPosition()).get("itemXuehao").toString() + ")");
						
						owner.activity.studentNameView.setVisibility(View.VISIBLE);// 显示学生名
						owner.activity.studentNumberView.setVisibility(View.VISIBLE);// 显示学生学号
					}else{
						// When both flags are false this branch runs, so the number still stays
						// visible.
						if (!nameCheck.equals("true")) { // 不显示学生名
							
							owner.activity.studentNumberView.setText(owner.activity.studentAdapter.getStudents().get(owner.activity.studentAdapter.getSelectedPosition()).get("itemXuehao").toString());
							
							owner.activity.studentNameView.setVisibility(View.GONE);// 隐藏学生名
							owner.activity.studentNumberView.setVisibility(View.VISIBLE);// 显示学生学号
						}else if (!numCheck.equals("true")) {// 不显示学生学号
							owner.activity.studentNameView.setText(owner.activity.studentAdapter.getStudents().get(owner.activity.studentAdapter.getSelectedPosition()).get("itemName").toString());
							
							
							owner.activity.studentNameView.setVisibility(View.VISIBLE);// 显示学生名
							owner.activity.studentNumberView.setVisibility(View.GONE);// 隐藏学生学号
						}
					}
				}
				// firstStuId and studentId take the new row's U_ID, and studentName and
				// studentNumber take its name and number, so later scoring acts on the newly
				// selected examinee.
				owner.activity.firstStuId=owner.activity.studentAdapter.getStudents().get(owner.activity.studentAdapter.getSelectedPosition()).get("U_ID").toString();
				owner.activity.studentId=owner.activity.studentAdapter.getStudents().get(owner.activity.studentAdapter.getSelectedPosition()).get("U_ID").toString();
				owner.activity.studentName=owner.activity.studentAdapter.getStudents().get(owner.activity.studentAdapter.getSelectedPosition()).get("itemName") .toString();
				owner.activity.studentNumber=owner.activity.studentAdapter.getStudents().get(owner.activity.studentAdapter.getSelectedPosition()).get("itemXuehao").toString();
				
			} else {
				// On the last row, if the row above is still "未考", the selection moves up to it
				// and its details are shown; otherwise the selection is cleared.
				if(owner.activity.studentAdapter.getSelectedPosition()!=0 && owner.activity.studentAdapter.getStudents().get(owner.activity.studentAdapter.getSelectedPosition()-1).get("itemZhuangtai").equals("未考")){
					// Position 0 is excluded because it has no row above it, so a one-row list
					// always ends with the selection cleared.
					owner.activity.studentAdapter.setSelected(owner.activity.studentAdapter.getSelectedPosition()-1,owner.activity.studentAdapter.getStudents().get(owner.activity.studentAdapter.getSelectedPosition()-1).get("U_ID").toString());
					if (owner.activity.userPrefs.contains("nameCheck")) {
						String nameCheck = owner.activity.userPrefs.getString("nameCheck", null);
						String numCheck = owner.activity.userPrefs.getString("numCheck", null);
						
						if (nameCheck.equals("true") && numCheck.equals("true")){
							owner.activity.studentNameView.setText(owner.activity.studentAdapter.getStudents().get(owner.activity.studentAdapter.getSelectedPosition()).get("itemName").toString());
							owner.activity.studentNumberView.setText("(" + owner.activity.studentAdapter.getStudents().get(owner.activity.studentAdapter.getSelectedPosition()).get("itemXuehao").toString() + ")");
							
							owner.activity.studentNameView.setVisibility(View.VISIBLE);// 显示学生名
							owner.activity.studentNumberView.setVisibility(View.VISIBLE);// 显示学生学号
						}else{
							
							
							if (!nameCheck.equals("true")) { // 不显示学生名
								
								owner.activity.studentNumberView.setText(owner.activity.studentAdapter.getStudents().get(owner.activity.studentAdapter.getSelectedPosition()).get("itemXuehao").toString());
								
								owner.activity.studentNameView.setVisibility(View.GONE);// 隐藏学生名
								owner.activity.studentNumberView.setVisibility(View.VISIBLE);// 显示学生学号
							}else if (!numCheck.equals("true")) {// 不显示学生学号
								owner.activity.studentNameView.setText(owner.activity.studentAdapter.getStudents().get(owner.activity.studentAdapter.getSelectedPosition()).get("itemName").toString());
								
								
								owner.activity.studentNameView.setVisibility(View.VISIBLE);// 显示学生名
								owner.activity.studentNumberView.setVisibility(View.GONE);// 隐藏学生学号
							}
						}
					}
					// Unlike the forward branch, this branch leaves firstStuId unchanged; only
					// studentId, studentName and studentNumber follow the new row.
					owner.activity.studentId=owner.activity.studentAdapter.getStudents().get(owner.activity.studentAdapter.getSelectedPosition()).get("U_ID").toString();
					owner.activity.studentName=owner.activity.studentAdapter.getStudents().get(owner.activity.studentAdapter.getSelectedPosition()).get("itemName") .toString();
					owner.activity.studentNumber=owner.activity.studentAdapter.getStudents().get(owner.activity.studentAdapter.getSelectedPosition()).get("itemXuehao").toString();
				
				}else{
					// Position -1 with U_ID "-1" is the no-selection state that
					// MarkAbsentClickListener checks before it opens its dialog.
					owner.activity.studentAdapter.setSelected(-1,"-1");
				}
			}
		}
	}
}
