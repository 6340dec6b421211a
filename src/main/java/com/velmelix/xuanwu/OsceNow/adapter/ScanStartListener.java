/*
 * Opens OsceNowScanActivity for the mark sheet stored under the marksheet key of params. It passes
 * the sheet as infos and, before starting the activity, records the sheet's MS_ID as the status
 * text in the host's GlobalSetting.
 */
package com.velmelix.xuanwu.OsceNow.adapter;

import android.content.Intent;
import android.view.View;

import com.tormeza.model.MarkSheet;
import com.velmelix.xuanwu.OsceNow.OsceNowScanActivity;

import java.util.HashMap;

class ScanStartListener implements View.OnClickListener {
	final MyMarkSheetAdapter host;
	final HashMap params;

	ScanStartListener(MyMarkSheetAdapter host, HashMap params) {
		this.host = host;
		this.params = params;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.putExtra("infos", (MarkSheet.MarkData)this.params.get("marksheet"));
		// activity is 0 when GlobalSetting holds no record list and 1 otherwise.
		if(host.globalSetting.getRecordList()==null){
			intent.putExtra("activity", 0);
		}else
		{
			intent.putExtra("activity", 1);
		}
		intent.setClass(host.context, OsceNowScanActivity.class);
		host.globalSetting.setStatusText(((MarkSheet.MarkData)this.params.get("marksheet")).MS_ID);
		host.context.startActivity(intent);
	}
}
