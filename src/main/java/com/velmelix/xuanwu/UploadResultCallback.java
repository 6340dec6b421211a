/*
 * Handles each upload response for the students listed in currentTag. Every response closes the
 * loading dialog. A response without error increments uploadIndex, and once that equals the number
 * of comma-separated IDs in currentTag, submitStudentFinish is called. Each parsed response
 * broadcasts a StudentFinish message. A result of "1" also marks the itemList row matching
 * currentTag as "已考" and stores its total score.
 */
package com.velmelix.xuanwu;

import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.tormeza.model.PublicPara;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

    /**
     * 上传完成后的结果标记处理
     * 
     */
    class UploadResultCallback implements FutureCallback<JsonObject> {

        ScoreForGroupActivity self;
        GlobalSetting myApp;
        Gson gson;

        UploadResultCallback(ScoreForGroupActivity selfIn, GlobalSetting myApp, Gson json) {
            self = selfIn;
            this.myApp = myApp;
            this.gson = json;
        }

        @Override
        public void onCompleted(Exception error, JsonObject json) {
            // Dismissed before any check, so failed uploads also close the loading dialog.
            self.loadingDialog.dismiss();

            if (error == null) {
                try {

                    // Incremented before parsing, so a response that then fails to parse still
                    // counts toward the finish check.
                    self.uploadIndex++;

                    JSONObject object = new JSONObject(json.toString());

                    // getString throws when result is missing, and the catch below then skips the
                    // rest, broadcast included.
                    String result = object.getString("result");

                    PublicPara.bflag = false;
                    if (result.equals("1")) {
                        // Example: currentTag "a,b,c" splits into 3, so the third counted response
                        // calls submitStudentFinish.
                        if (self.uploadIndex == myApp.currentTag.split(",").length) {
                            // 搞定，结束考试
                            self.submitStudentFinish(myApp.currentTag);
                        }
						Map<String, String> content = new HashMap<>();
						if(myApp.getExamId() != null){
							content.put("Student_ID", myApp.getExamId());
						}
                        // Produces e.g. StudentFinish {"Student_ID":"x"}, or StudentFinish {} when
                        // getExamId returns null.
                        String json1 = "StudentFinish " + gson.toJson(content);
                        Intent intent = new Intent();
                        intent.setAction("com.upload.BroadcastReceiver");
                        intent.putExtra("sendContent", json1);
                        self.sendBroadcast(intent);

                        {
                            GlobalSetting app = (GlobalSetting) self.getApplication();
                            for (HashMap<String, Object> i : app.itemList) {
                                String sUid = (String) i.get("U_ID");
                                String name = (String) i.get("itemName");
                                Log.i("zzz111", "myApp.gStudentId:" + app.currentTag + "-----sUid" + sUid);
                                // Compared with the whole currentTag string, so a row matches only
                                // if its U_ID equals that entire string.
                                if (sUid.equals(app.currentTag)) {
                                    i.put("itemZhuangtai", "已考");
                                    i.put("itemFenshu", String.valueOf(self.calcTotalScore(1)));
                                    Log.i("zzz123", "sUid " + sUid + "--itemZhuangtai" + i.get("itemZhuangtai") + "--name" + name);
                                    break;
                                }
                            }
                            for (HashMap<String, Object> i : app.itemList) {
                                if (i.get("U_ID").equals(app.currentTag)) {
                                    // Overwrites the value set above with two decimals, e.g.
                                    // "87.5" becomes "87.50".
                                    i.put("itemFenshu", String.format("%.2f", self.calcTotalScore(1)));
                                    break;
                                }
                            }
                        }
                    } else
                    {
                        // Any other result still runs the finish check and broadcast, but leaves
                        // itemList unchanged.
                        if (self.uploadIndex == myApp.currentTag.split(",").length) {
                            // 搞定，结束考试
                            self.submitStudentFinish(myApp.currentTag);
                        }
						Map<String, String> content = new HashMap<>();
						if(myApp.getExamId() != null){
							content.put("Student_ID", myApp.getExamId());
						}
                        String json1 = "StudentFinish " + gson.toJson(content);
                        Intent intent = new Intent();
                        intent.setAction("com.upload.BroadcastReceiver");
                        intent.putExtra("sendContent", json1);
                        self.sendBroadcast(intent);
                    }

                } catch (Exception e) {
                    System.out.println(e);
                }
            }
        }

    }
