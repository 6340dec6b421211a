/*
 * Reads a MarkData from the "infos" extra and shows its title, its full marks and the current
 * total, with all groups expanded in ScoreListAdapter. Score changes from the adapter's seek bars
 * go to ItemScoreListener with a two-decimal format. Messages from the adapter and from
 * addToFavorites go to OsceMessageHandler, which also receives the application's GlobalSetting.
 * addToFavorites blocks the calling thread until the server replies. The TextToSpeech engine is
 * created with TtsInitListener and released in onDestroy.
 */
package com.velmelix.xuanwu;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.ion.Ion;
import com.tormeza.model.MarkSheet;

import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * Preview of one mark sheet (extra "infos") in which scores can be tried out. An online sheet not
 * yet downloaded ("downed" absent) can be downloaded; any sheet can start the scoring queue.
 */
public class PreviewOsceActivity extends Activity {
    MarkSheet.MarkData markData;
    Gson gson = new Gson();
    TextToSpeech tts;
    ExpandableListView listView;
    List<TextView> contentViews = new ArrayList<TextView>();
    TextView actualScoreView;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview_osce_activity);
        GlobalSetting globalSetting = (GlobalSetting) getApplication();
        markData = (MarkSheet.MarkData) getIntent().getSerializableExtra("infos");
        // The engine keeps its service connection until shutdown in onDestroy.
        tts = new TextToSpeech(this, new TtsInitListener(this));
        // The handler must exist before ScoreListAdapter is built below, because the adapter's
        // constructor receives this field.
        handler = new OsceMessageHandler(this, globalSetting);
        listView = (ExpandableListView) findViewById(R.id.listView);
        actualScoreView = (TextView) findViewById(R.id.ActualScore);
        // Both totals use two decimals, e.g. full marks of 100 show as "/100.00".
        DecimalFormat format = new DecimalFormat("0.00");
        ((TextView) findViewById(R.id.title)).setText(URLDecoder.decode(markData.MS_Name));
        ((TextView) findViewById(R.id.TotalScore)).setText("/" + format.format(getPartScore(0)));
        actualScoreView.setText(format.format(getPartScore(1)));
        ScoreListAdapter adapter = new ScoreListAdapter();
        listView.setAdapter(adapter);
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }
        listView.setOnGroupClickListener(new GroupClickBlockListener(this));
        findViewById(R.id.back).setOnClickListener(new FinishClickListener(this));
        findViewById(R.id.down).setOnClickListener(new SaveMarkSheetClickListener(this, globalSetting));
        // Only a "downed" value of "1" hides the download button; an absent or different value
        // keeps it.
        if ("1".equals(getIntent().getStringExtra("downed"))) {
            findViewById(R.id.down).setVisibility(View.GONE);
        }
        findViewById(R.id.scan).setOnClickListener(new ScanClickListener(this));
        findViewById(R.id.toolbar).setOnClickListener(new NoOpClickListener2(this));
    }

    /** Adds the sheet to the user's favourites on the server (a blocking call); true when stored. */
    boolean addToFavorites(String msId) {
        String ipconfig = getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("ipconfig", "203.0.113.10:8006");
        try {
            JsonObject result = Ion.with(this).load("http://" + ipconfig + "/AppDataInterface/ATE_Common.aspx/PushMarkSheetFavoriteAdd")
                    .setBodyParameter("user_Id", ((GlobalSetting) getApplication()).getLoginInfo().U_ID).setBodyParameter("ms_Id", msId).asJsonObject().get();
            // Only "1" counts as stored; any other result, an interruption or a failed request
            // reaches the message below.
            if (result.get("result").getAsString().equals("1")) {
                return true;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        // Message 3 carries the failure text as its obj and is sent for every failure kind.
        handler.obtainMessage(3, "下载失败").sendToTarget();
        return false;
    }

    /** 0: the sheet's full marks; 1: the sum of the scores given so far. */
    float getPartScore(int mode) {
        // Mode 0 adds every child's MSI_Score. Mode 1 adds Item_Score, skipping "-1", which marks
        // an unscored item. For example, children scored "2", "-1" and "3.5" give 5.5 in mode 1.
        float sum = 0;
        for (MarkSheet.Items item : markData.item_list) {
            for (MarkSheet.children_item child : item.children_item_list) {
                if (mode == 0) {
                    sum += Float.valueOf(child.MSI_Score);
                } else if (!child.Item_Score.equals("-1")) {
                    sum += Float.valueOf(child.Item_Score);
                }
            }
        }
        return sum;
    }

    @Override
    protected void onDestroy() {
        // The speech engine is shut down before the base teardown, so it is always released when
        // the activity goes away.
        tts.shutdown();
        super.onDestroy();
    }

    /**
     * Built over the same markData and contentViews that this activity holds, with the handler
     * created in onCreate.
     */
    class ScoreListAdapter extends MarkSheetExpandableAdapter {
        final PreviewOsceActivity outer = PreviewOsceActivity.this;

        ScoreListAdapter() {
            super(PreviewOsceActivity.this, markData, contentViews, handler);
        }

        @Override
        protected SegmentSeekBarView.ItemChangeListener scoreListener() {
            return new ItemScoreListener(this, new DecimalFormat("0.00"));
        }
    }
}
