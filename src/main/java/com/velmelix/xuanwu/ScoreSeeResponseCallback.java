/*
 * Handles the network response for one student's score sheet on ScoreForGroupSeeActivity. It
 * always closes the progress dialog first. It then shows a network error dialog, or hides the
 * score views for an absent student when result is "0", or parses the JSON into markSheetScore
 * with Gson. In the last case it fills the sheet name, student fields, total, score and image.
 * Each response overwrites markSheetScore, which the score adapter is refreshed from.
 */
package com.velmelix.xuanwu;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.text.DecimalFormat;

class ScoreSeeResponseCallback implements FutureCallback<JsonObject> {
    final ScoreForGroupSeeActivity activity;

    ScoreSeeResponseCallback(ScoreForGroupSeeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted(Exception error, JsonObject response) {
        activity.progressDialog.dismiss();
        // On error the response is not read, and the dialog's confirm button finishes the
        // activity.
        if(error!=null){
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage("请检查网络连接");
            builder.setTitle("错误");
            builder.setPositiveButton("确认", new ErrorDialogClickListener(this));
            builder.create().show();
        }else if(response.get("result").getAsString().equals("0")){
            activity.scoreListView.setVisibility(View.GONE);
            activity.signImage.setVisibility(View.GONE);
            activity.totalScoreView.setVisibility(View.GONE);
            activity.scoreView.setVisibility(View.GONE);
            activity.closeView.setVisibility(View.GONE);
            Toast.makeText(activity, "当前考生为缺考考生", Toast.LENGTH_SHORT).show();
        }else {
            activity.scoreListView.setVisibility(View.VISIBLE);
            activity.signImage.setVisibility(View.VISIBLE);
            activity.totalScoreView.setVisibility(View.VISIBLE);
            activity.scoreView.setVisibility(View.VISIBLE);
            activity.closeView.setVisibility(View.VISIBLE);
            try {
                //显示学生得分表
                Gson gson = new Gson();
                Type jsonType = new MarkSheetScoreSeeToken(this).getType();
                activity.markSheetScore = gson.fromJson(response, jsonType);//解析得分表的json数据
                // Each text field is URL-decoded as UTF-8, so "+" turns into a space and %XX
                // sequences into characters.
                activity.scoreTableNameView.setText(URLDecoder.decode(activity.markSheetScore.MS_Name, "UTF-8"));
                activity.scoreAdapter.notifyDataSetChanged();
                for (int i = 0; i < activity.scoreAdapter.getGroupCount(); i++) {
                    activity.scoreListView.expandGroup(i); //默认展开所有分组
                }
                activity.studentNoView.setText(URLDecoder.decode(activity.markSheetScore.U_Name, "UTF-8"));
                activity.examNoView.setText(URLDecoder.decode(activity.markSheetScore.EStu_ExamNumber, "UTF-8"));
                activity.classView.setText(URLDecoder.decode(activity.markSheetScore.O_Name, "UTF-8"));

                DecimalFormat df = new DecimalFormat("0.00");
                // BigDecimal keeps the decimal string exact, and the pattern pads or rounds to two
                // places: "87.5" shows "87.50", "92" shows "92.00".
                BigDecimal size = new BigDecimal(activity.markSheetScore.MS_Sum);
                String s = df.format(size);
                activity.totalScoreView.setText(s);

                activity.scoreView.setText(activity.markSheetScore.SI_Score);
                activity.loadScoreImage(activity.markSheetScore.SI_ID);

                activity.scoreAdapter.notifyDataSetChanged();
            } catch (Exception ex) {
                System.out.println(ex);
            }
        }
    }

}
