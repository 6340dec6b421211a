/*
 * Handles the server reply that loads one scored marking sheet for viewing. It dismisses the
 * loading dialog, and on an exception or a result of "0" shows an error dialog whose button
 * finishes the activity. Otherwise it parses the reply into markSheet and fills the screen:
 * scores, title, remark area, expanded groups, user and exam details, total and gained scores, and
 * the signature images. An absent remark is stored on the activity as an empty string.
 */
package com.velmelix.xuanwu;

import android.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;

import com.koushikdutta.async.future.FutureCallback;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.text.DecimalFormat;

class ScoreSeeLoadCallback implements FutureCallback<JsonObject> {
    final ScoreViewSeeActivity activity;

    ScoreSeeLoadCallback(ScoreViewSeeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted(Exception e, JsonObject result) {
        // Dismiss loading dialog
        activity.loadingDialog.dismiss();

        // If there is an error
        if (e != null || result.get("result").getAsString().equals("0")) {
            // Show dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, 3);
            builder.setMessage("请检查网络连接");
            builder.setTitle("错误");
            // Confirming the error closes the viewing activity, since there is no sheet to show.
            builder.setPositiveButton("确认", new FinishDialogListener2(this));

            AlertDialog alert = builder.create();
            alert.show();

            // Return
            return;
        }
        // Every step after the error check sits in one try; a failure such as a null field passed
        // to URLDecoder.decode stops the remaining steps and is only printed to standard output.
        try {
            // Load data
            Gson gson = new Gson();
            // The token's generic type makes Gson build a MarkSheetScoreSee from the reply.
            Type type = new ScoreSeeLoadTypeToken(this).getType();
            // Replaces the activity's sheet; each later step reads its values from this object.
            activity.markSheet = gson.fromJson(result, type);

            // Render scores
            activity.renderScores();

            // Set title
            activity.titleView.setText(URLDecoder.decode(activity.markSheet.MS_Name, "UTF-8"));

            //获取评语信息
            if (activity.markSheet.Remark != null) {
                activity.remark = activity.markSheet.Remark;
            } else {
                activity.remark = "";
            }
            //对评语栏进行展示
            if (activity.remark.equals("")) {
                // An empty remark shows the add-remark row and icon in place of the remark text.
                activity.addRemarkLayout.setVisibility(View.VISIBLE);
                activity.addIcon.setVisibility(View.VISIBLE);
                activity.remarkText.setVisibility(View.GONE);
            } else {
                activity.addRemarkLayout.setVisibility(View.GONE);
                activity.addIcon.setVisibility(View.GONE);
                activity.remarkText.setVisibility(View.VISIBLE);
                // Same layout as after a remark save: two spaces and a four-character placeholder,
                // with the edit icon spanning the placeholder, e.g. 6 to 10 for "good".
                SpannableStringBuilder ssb = new SpannableStringBuilder(activity.remark + "  icon");
                CenteredImageSpan span = new CenteredImageSpan(activity, R.drawable.edit, 1);
                ssb.setSpan(span, activity.remark.length() + 2, activity.remark.length() + 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                activity.remarkText.setText(ssb);
                activity.remarkText.setTextColor(activity.getResources().getColor(R.color.black));
            }

            // Update adapter
            activity.adapter.notifyDataSetChanged();

            // Expand list
            for (int i = 0; i < activity.adapter.getGroupCount(); i++) {
                // Runs after the adapter refresh so getGroupCount reflects the new sheet; every
                // group is then opened.
                activity.expandableList.expandGroup(i);
            }

            // Set user name
            activity.userNameView.setText(URLDecoder.decode(activity.markSheet.U_Name, "UTF-8"));

            // Set exam number
            activity.examNumberView.setText(URLDecoder.decode(activity.markSheet.EStu_ExamNumber, "UTF-8"));

            // Set organization
            activity.organizationView.setText(URLDecoder.decode(activity.markSheet.O_Name,
                    "UTF-8"));

            // Set total score
            DecimalFormat df = new DecimalFormat("0.00");
            // The sum is turned into a BigDecimal and printed with two decimals, e.g. 95 shows as
            // 95.00 and 87.456 as 87.46.
            BigDecimal fSumScore = new BigDecimal(activity.markSheet.MS_Sum);
            String sSumScore = df.format(fSumScore);
            activity.totalScoreView.setText(sSumScore);

            // Set gained score
            activity.gainedScoreView.setText(activity.markSheet.SI_Score);

            // Set user
            activity.trueNameView.setText(URLDecoder.decode(
                    activity.markSheet.U_TrueName, "UTF-8"));

            // Load score image
            activity.loadScoreImage(activity.markSheet.SI_ID);

            // If there exists second marker
            if (activity.markSheet.SI_IsHasSign2 != null && activity.markSheet.SI_IsHasSign2.equals("1")) {
                // Load second marker image
                activity.loadSecondScoreImage(activity.markSheet.SI_ID);

                // Show second sign view
                activity.sign2View.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            System.out.println(ex);
        }
    }
}
