/*
 * Handles the server reply that loads the multi-student score sheet. It dismisses the loading
 * dialog when one exists, and on an exception or a result of "0" shows an error dialog whose
 * button finishes the activity. Otherwise it parses the reply into scoreSheet, sets the number and
 * name labels from the first student according to the "numCheck" and "nameCheck" preferences, and
 * then renders the scores.
 */
package com.velmelix.xuanwu;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;

import com.koushikdutta.async.future.FutureCallback;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.net.URLDecoder;

class ScoreSeeNewLoadCallback implements FutureCallback<JsonObject> {
    final ScoreViewSeeNewActivity activity;
    /**
     * Source of the numCheck and nameCheck flags, supplied by the caller.
     */
    final SharedPreferences preferences;

    ScoreSeeNewLoadCallback(ScoreViewSeeNewActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public void onCompleted(Exception e, JsonObject result) {
        // Dismiss loading dialog
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }

        // If there is an error
        if (e != null || result.get("result").getAsString().equals("0")) {
            // Show error dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, 3);
            builder.setMessage("请检查网络连接");
            builder.setTitle("错误");
            builder.setPositiveButton("确认", new ScoreSeeNewErrorDialogListener(this));
            AlertDialog alert = builder.create();
            alert.show();

            // Return
            return;
        }
        try {
            // Get score sheet
            Gson gson = new Gson();
            Type type = new ScoreSeeNewTypeToken(this).getType();
            activity.scoreSheet = gson.fromJson(result, type);


            // A missing numCheck shows the label without setting its text; "true" shows the first
            // student's decoded U_Name, wrapped in parentheses when nameCheck is also "true", e.g.
            // "12" becomes "(12)"; any other value hides it.
            if (preferences.contains("numCheck")) {
                String numCheck = preferences.getString("numCheck", null);
                if (numCheck.equals("true")) {
                    String nameCheck = preferences.getString("nameCheck", null);
                    if (nameCheck.equals("true")) {
                        // Reads student 0, so StudentScoreList must be non-empty; otherwise the
                        // exception is caught and printed and renderScores is not reached.
                        activity.numLabel.setText("(" + URLDecoder.decode(activity.scoreSheet.StudentScoreList.get(0).U_Name, "UTF-8") + ")");
                    } else {
                        activity.numLabel.setText(URLDecoder.decode(activity.scoreSheet.StudentScoreList.get(0).U_Name, "UTF-8"));
                    }
                    activity.numLabel.setVisibility(View.VISIBLE);
                } else {
                    activity.numLabel.setVisibility(View.GONE);
                }
            } else {
                activity.numLabel.setVisibility(View.VISIBLE);
            }

            // A missing nameCheck shows the name label as it is; "true" shows the first student's
            // decoded U_TrueName; any other value hides the label.
            if (preferences.contains("nameCheck")) {
                String nameCheck = preferences.getString("nameCheck", null);
                if (nameCheck.equals("true")) {
                    activity.nameLabel.setVisibility(View.VISIBLE);
                    activity.nameLabel.setText(URLDecoder.decode(activity.scoreSheet.StudentScoreList.get(0).U_TrueName, "UTF-8"));
                } else {
                    activity.nameLabel.setVisibility(View.GONE);
                }
            } else {
                activity.nameLabel.setVisibility(View.VISIBLE);
            }

            // Runs last and is skipped when any earlier step in the try throws.
            activity.renderScores();
        } catch (Exception ex) {
            System.out.println(ex);
        }
    }
}
