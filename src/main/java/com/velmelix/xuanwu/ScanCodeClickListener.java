/*
 * Handles the scan button once camera and storage permissions are held and a camera is available.
 * If an exam id is already stored, it calls onStudentSelected(2). Otherwise it records the current
 * examinee as virtualUserId and opens the capture screen with request code 110.
 */
package com.velmelix.xuanwu;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.velmelix.xuanwu.tools.DeviceUtils;
import com.velmelix.zxing.app.CaptureActivity;

class ScanCodeClickListener implements View.OnClickListener {
	final ResponseActivity activity;
	ScanCodeClickListener(ResponseActivity activity) {
		this.activity = activity;
	}
	public void onClick(View v) {
		//申请授权
		final String s[] = {Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE};
		// When checkPermissions returns false, the click does nothing more.
		if(DeviceUtils.checkPermissions(activity, s,8))
		{
			//判断相机可用性
			if(DeviceUtils.isCameraAvailable())
			{
				if(activity.globalSetting.getExamId() != null && !activity.globalSetting.getExamId().equals("")){
					activity.onStudentSelected(2);
				}else{
					activity.virtualUserId=activity.studentId;
					Intent intent3 = new Intent(activity, CaptureActivity.class);
					activity.startActivityForResult(intent3, 110);
				}
			}
			else
			{
				Toast.makeText(activity.globalSetting, "请到系统设置应用相机权限", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
