package com.velmelix.xuanwu;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.tormeza.model.MarkSheet;

@SuppressWarnings("rawtypes")
class MarkSheetCallback2 implements FutureCallback<JsonObject>{
    final ScanError activity;
    final GlobalSetting setting;
    MarkSheetCallback2(ScanError activity, GlobalSetting setting){
		this.activity = activity;
		this.setting = setting;
	}

	@Override
	public void onCompleted(Exception e, JsonObject result) {
		 // A failed request or a parse failure is told to the user; the shared currentSheet and
		 // the global sheet keep their earlier values.
		 if (e != null || result == null) {
			 activity.showMessage("网络连接错误。");
			 return;
		 }
		 try {

            Gson g = new Gson();
            // SignInClickListener waits for this static field to be non-null before it submits
            // codes.
            ScanError.currentSheet = g.fromJson(
                    result,
                    new MarkSheetTypeToken4(this).getType());
            setting
                    .setMarkSheet(ScanError.currentSheet);
         } catch (Exception g) {
        	 System.out.println(g);
        	 activity.showMessage("网络连接错误。");
         }
	}

}
