/*
 * Shows one already-scored record built entirely from the launching intent. The mark sheet arrives
 * as JSON and is parsed into markData, and the header is filled from the name, number, score and
 * signature-path extras. The sheet's groups are shown fully expanded through
 * ScoreExpandableAdapter. Tapping the remark area goes to CommentClickListener. The edited text
 * comes back through onActivityResult, which posts the trimmed remark to the server asynchronously
 * and hands the reply, together with the new remark, to RemarkSaveCallback while a progress HUD is
 * showing.
 */
package com.velmelix.xuanwu.OsceNow;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.koushikdutta.ion.Ion;
import com.tormeza.model.MarkSheet;
import com.velmelix.xuanwu.MarkSheetExpandableAdapter;
import com.velmelix.xuanwu.ProgressHud;
import com.velmelix.xuanwu.R;
import com.velmelix.xuanwu.SegmentSeekBarView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * One scored sheet (free or task scoring) with its score, signature and remark; the remark can be
 * edited and is saved on the server and in the local record. Extra "activity" names the list the
 * record came from: "0" the scoring queue, "1" the scored tab, "2" a task's scores.
 */
public class ScoredViewSeeOsceNowActivity extends Activity {
    ProgressHud loadingDialog;
    Context activityContext;
    ImageView addIcon;
    TextView addText, commentText;
    String comment;
    ExpandableListView listView;
    List<TextView> childTextViews = new ArrayList<TextView>();
    MarkSheet.MarkData markData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scored_view_see_osce_now_activity);
        activityContext = this;
        Intent intent = getIntent();
        // The adapter and the sheet title both read markData, so it has to be parsed before either
        // is built.
        markData = new Gson().fromJson(intent.getStringExtra("marksheet"), MarkSheet.MarkData.class);
        // A missing "comment" extra becomes "", so the equals("") checks below never meet null.
        comment = intent.getStringExtra("comment") == null ? "" : intent.getStringExtra("comment");
        ((TextView) findViewById(R.id.name)).setText(intent.getStringExtra("name"));
        ((TextView) findViewById(R.id.num)).setText("(" + intent.getStringExtra("num") + ")");
        ((TextView) findViewById(R.id.score)).setText(intent.getStringExtra("score"));
        ((TextView) findViewById(R.id.marksheetName)).setText(URLDecoder.decode(markData.MS_Name));
        ((ImageView) findViewById(R.id.iv_sign)).setImageBitmap(BitmapFactory.decodeFile(intent.getStringExtra("image")));
        addIcon = (ImageView) findViewById(R.id.addImage);
        addText = (TextView) findViewById(R.id.addName);
        commentText = (TextView) findViewById(R.id.comment);
        commentText.setText(comment);
        // The three visibilities are driven by the same test, so exactly one state shows: an empty
        // remark shows the add icon and prompt, and a non-empty one shows the remark text.
        addIcon.setVisibility(comment.equals("") ? View.VISIBLE : View.GONE);
        addText.setVisibility(comment.equals("") ? View.VISIBLE : View.GONE);
        commentText.setVisibility(comment.equals("") ? View.GONE : View.VISIBLE);
        listView = (ExpandableListView) findViewById(R.id.listView);
        ScoreExpandableAdapter adapter = new ScoreExpandableAdapter();
        listView.setAdapter(adapter);
        // Every group is expanded once at creation, and group taps are then routed to
        // GroupClickBlocker.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }
        listView.setOnGroupClickListener(new GroupClickBlocker(this));
        findViewById(R.id.back).setOnClickListener(new CloseClickListener(this));
        findViewById(R.id.remark).setOnClickListener(new CommentClickListener(this));
    }

    /** The edited remark (request 1, result 1) is sent for this record (SI_ID = "uuid"). */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 1) {
            // Trimming turns a remark of only spaces into "", and that empty value is still
            // uploaded as the new remark.
            comment = data.getStringExtra("comment").trim();
            loadingDialog = ProgressHud.createHud(this, "正在上传评语", true, true, null);
            // The server host comes from the "ipconfig" preference, with a built-in default when
            // nothing is stored.
            String ipconfig = getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("ipconfig", "203.0.113.10:8006");
            // The record is identified by the "uuid" extra and the call times out after 15
            // seconds; the request does not block, and its JSON reply goes to RemarkSaveCallback.
            Ion.with(this).load("http://" + ipconfig + "/AppDataInterface/ATE_HandScore.aspx/UpdateScoreInfoRemark")
                    .setTimeout(15000).setBodyParameter("si_Id", getIntent().getStringExtra("uuid")).setBodyParameter("Remark", comment)
                    .asJsonObject().setCallback(new RemarkSaveCallback(this, comment));
        }
    }

    /**
     * Static, so code holding only a Context can raise the same upload-failure alert; the only
     * button has a listener that does nothing, so it just closes the dialog.
     */
    static void showUploadError(Context context) {
        new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).setTitle("提示").setMessage("上传失败，请检查网络")
                .setPositiveButton("确定", new NoOpDialogListener()).show();
    }

    /**
     * Shares markData and childTextViews with the activity; adapter messages go to a
     * ResultMessageHandler bound to this activity, and seek-bar score changes go to
     * ScoreSeekBarListener.
     */
    class ScoreExpandableAdapter extends MarkSheetExpandableAdapter {
        final ScoredViewSeeOsceNowActivity activity = ScoredViewSeeOsceNowActivity.this;

        ScoreExpandableAdapter() {
            super(ScoredViewSeeOsceNowActivity.this, markData, childTextViews, new ResultMessageHandler(ScoredViewSeeOsceNowActivity.this));
        }

        @Override
        protected SegmentSeekBarView.ItemChangeListener scoreListener() {
            return new ScoreSeekBarListener(this);
        }
    }
}
