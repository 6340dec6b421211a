/*
 * On confirm, marks as "未考" every application itemList row whose U_ID matches any studentList
 * entry, then finishes the activity. All matching rows are updated, not just the first.
 */
package com.velmelix.xuanwu;

import android.content.DialogInterface;

import java.util.HashMap;

/**
 * 缺考处理
 * 
 */
class MissingMarkConfirmListener implements android.content.DialogInterface.OnClickListener {
	
		ScoreForGroupActivity self;
		
		MissingMarkConfirmListener(ScoreForGroupActivity selfIn) {
			self = selfIn;
		}

	    @Override
	    public void onClick(DialogInterface dialog, int which) {
	        // 修改成未考了状态。
			int i = 0;
	        while(i < self.studentList.size()){
	        	
	        	
	    	for (HashMap<String, Object> app : self.app.itemList) {
	    		if (((HashMap<String, Object>)self.studentList.get(i)).get("U_ID").equals((String) app.get("U_ID"))) {
	    			    app.put("itemZhuangtai","未考");
	    		}
	    	}
	    	    i++;
			}
	        //关闭Activity.
			self.finish();
	    }
}
