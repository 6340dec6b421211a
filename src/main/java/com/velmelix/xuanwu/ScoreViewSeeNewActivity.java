/*
 * Shows one student's scores for one or more mark sheets as stacked expandable lists, with a
 * remark row and signature images under the last sheet. onCreate reads display switches from the
 * "user_info" preferences and fills the exam header. It then either wraps a cached sheet from the
 * application's student maps or asks the server for every sheet of the current student through
 * Ion. renderScores may filter and reorder the shared scoreSheet field, then builds one list per
 * sheet with createSheetView and places them all in the scroll view. Each ScoreAdapter reads
 * scoreSheet by index, so that field must hold the sheets before any list is drawn. A comment
 * returned by request code 1 is uploaded once for every sheet.
 */
package com.velmelix.xuanwu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;
import com.tormeza.model.LoginInfoType;
import com.tormeza.model.MarkSheetScoreSee;
import com.tormeza.model.MarkSheetScoreSeeNewS;
import com.velmelix.xuanwu.tools.GroupView.MListView;
import com.velmelix.xuanwu.tools.ScreenUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ScoreViewSeeNewActivity extends Activity {
    /**
     * All sheets shown on screen; ScoreAdapter instances read it directly by sheet index, and
     * renderScores may replace it with a filtered copy.
     */
    MarkSheetScoreSeeNewS scoreSheet;
    /**
     * The sheet found in the application's cached student maps; it is used only when such an entry
     * exists for the current student.
     */
    MarkSheetScoreSee markSheet;
    TextView nameLabel;
    TextView numLabel;
    private TextView sheetNameView;
    /**
     * Taken from the "modelValue" preference, or "0" when that key is absent.
     */
    private String modelValue;
    /**
     * Holds only the adapter of the most recently built sheet, because createSheetView overwrites
     * it on every call.
     */
    private ScoreAdapter adapter;
    TextView examNumberView;
    private LinearLayout classRow;
    private LinearLayout numberRow;

    private LinearLayout nameRow;
    TextView studentNumberView;
    TextView classView;
    TextView totalScoreView;
    TextView gainedScoreView;
    TextView studentNameView;
    /**
     * Current remark text. addRemarkFooter seeds it from the stored remark, and onActivityResult
     * replaces it with the edited one before uploading.
     */
    String comment = "";
    GlobalSetting app;
    ProgressHud loadingDialog;
    LinearLayout mainLayout;
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * One red score label per sheet, appended in the order createSheetView builds the sheets.
     */
    private List<TextView> scoreViews = new ArrayList<TextView>();
    /**
     * Remark of the first sheet, read when the footer is built.
     */
    private String remark = "";
    LinearLayout.LayoutParams remarkParams;
    ScrollView scrollView;
    /**
     * These three views are created by createAddRemarkRow and belong to the single footer;
     * addRemarkFooter switches between the add prompt and the remark text.
     */
    ImageView addIcon;
    TextView addRemarkText;
    TextView remarkText;
    private ImageView signView;
    private ImageView sign2View;
    private TextView backView;
    /**
     * Sets up the header and then takes one of two paths. If a cached sheet exists for the current
     * student it is rendered at once; otherwise a progress hud is shown and the sheets are fetched
     * from the server.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean isCurrentStudentIdExist = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_view_see_new);
        app = (GlobalSetting) getApplication();

        mainLayout=(LinearLayout) findViewById(R.id.seeMain);
        // Rescales the inflated layout tree through ScreenUtils before any child view is looked
        // up.
        ScreenUtils.scaleViewTree(mainLayout, true);
        nameLabel=(TextView) findViewById(R.id.nameText);
        numLabel=(TextView) findViewById(R.id.numText);

        SharedPreferences sp1 = getSharedPreferences("user_info", Activity.MODE_PRIVATE);
        if(sp1.contains("modelValue")){
            modelValue=sp1.getString("modelValue",null);
        }else{
            modelValue="0";
        }

        classRow=(LinearLayout) findViewById(R.id.classL);
        numberRow=(LinearLayout) findViewById(R.id.numL);
        nameRow=(LinearLayout) findViewById(R.id.nameL);
        TextView ESname=(TextView) findViewById(R.id.KaoZhan);
        scrollView=(ScrollView) findViewById(R.id.scrollView);

        // Every row switch follows the same rule: when its key exists, only the exact string
        // "true" shows the row. A missing key hides the class row but shows the number and name
        // rows.
        if(sp1.contains("classCheck")){
            String s =sp1.getString("classCheck",null);
            if(s.equals("true")){
                classRow.setVisibility(View.VISIBLE);

            }else{
                classRow.setVisibility(View.GONE);
            }
        }else{
            classRow.setVisibility(View.GONE);
        }
        if(sp1.contains("numCheck")){
            String s = sp1.getString("numCheck",null);
            if(s.equals("true")){
                numberRow.setVisibility(View.VISIBLE);
            }else{
                numberRow.setVisibility(View.GONE);
            }
        }else{
            numberRow.setVisibility(View.VISIBLE);
        }

        if(sp1.contains("nameCheck")){
            String s = sp1.getString("nameCheck",null);
            if(s.equals("true")){
                nameRow.setVisibility(View.VISIBLE);
            }else{
                nameRow.setVisibility(View.GONE);
            }
        }else{
            nameRow.setVisibility(View.VISIBLE);
        }

        signView =(ImageView) findViewById(R.id.iv_sign);


        sign2View =(ImageView) findViewById(R.id.iv_sign2);

        backView =(TextView) findViewById(R.id.TVBack);

        LoginInfoType info;
        GlobalSetting application = (GlobalSetting) getApplication();
        info = application.loginInfo;
        // Any exception in this block is swallowed, and the lookups after the failing line are
        // skipped.
        try {

            if (info != null) {

                // Exam and room names arrive URL-encoded as UTF-8 and are decoded for display.
                ESname.setText(URLDecoder.decode(info.ES_Name, "UTF-8"));
                TextView room = (TextView) findViewById(R.id.FangJian);
                room.setText(URLDecoder.decode(info.Room_Name, "UTF-8"));
                TextView marNum = (TextView) findViewById(R.id.PingFenBiaoCount);
            }

            studentNumberView = (TextView) findViewById(R.id.TextXueHao);
            examNumberView = (TextView) findViewById(R.id.TextKaoHao);
            classView = (TextView) findViewById(R.id.TextBanji);

            totalScoreView = (TextView) findViewById(R.id.TextZongFen);
            gainedScoreView = (TextView) findViewById(R.id.TextDeFen);
            studentNameView = (TextView) findViewById(R.id.name);
        } catch (Exception e) {
        }

        // Looks for a cached entry whose "id" matches the current student tag. The first match
        // supplies the sheet and stops the search.
        if (application.getStudentMaps() != null) {
            for (HashMap<String, Object> item : application.getStudentMaps()) {
                if ((String) item.get("id")
                        == application.currentTag) {
                    markSheet = (MarkSheetScoreSee) item.get("marksheet");
                    isCurrentStudentIdExist = true;
                    break;
                }
            }
        }
        sheetNameView=(TextView) findViewById(R.id.PingFenBiaoName);

        // Without a cached sheet the hud stays up while loadScores runs. With one, the single
        // sheet is wrapped in a fresh container, so renderScores sees one sheet and skips its
        // filtering.
        if (isCurrentStudentIdExist == false) {
            loadingDialog = ProgressHud.createHud(ScoreViewSeeNewActivity.this, "正在查询成绩", true, true, null);

            loadScores();
        } else {
            scoreSheet = new MarkSheetScoreSeeNewS();
            scoreSheet.StudentScoreList.add(markSheet);
            renderScores();
        }
        backView.setOnClickListener(new ScoreSeeNewFinishClickListener(ScoreViewSeeNewActivity.this));
    }
    /**
     * Posts the login's E_ID, ES_ID, Room_ID and U_ID together with the current student tag as
     * form fields, and hands the JSON reply to ScoreSeeNewLoadCallback. Nothing is sent when
     * "ipconfig" is not stored, and app.loginInfo must be set.
     */
    private void loadScores() {
        SharedPreferences sp1 = getSharedPreferences("user_info", Activity.MODE_PRIVATE);
        if (sp1.contains("ipconfig")) {
            LoginInfoType info = app.loginInfo;
            String strUrl = "http://" + sp1.getString("ipconfig", null) + "/AppDataInterface/HandScore.aspx/SearchStudentMultiScore";
            Ion.with(this).load(strUrl).setBodyParameter("E_ID", info.E_ID).setBodyParameter("ES_ID", info.ES_ID)
                    .setBodyParameter("Room_ID", info.Room_ID).setBodyParameter("U_ID", info.U_ID)
                    .setBodyParameter("Student_U_ID", app.getCurrentTag()).asJsonObject()
                    .setCallback(new ScoreSeeNewLoadCallback(ScoreViewSeeNewActivity.this, sp1));
        }
    }
    /**
     * Builds one vertical container holding every sheet's list and adds it to the scroll view.
     * When several sheets are present, it first keeps only the sheets named in the current
     * student's comma-separated MS_ID, in that order.
     */
    final void renderScores() {
        LinearLayout scoreLayout = new LinearLayout(this);
        scoreLayout.setBackgroundResource(R.color.listbac);
        scoreLayout.setOrientation(LinearLayout.VERTICAL);
        if(scoreSheet.StudentScoreList.size()>1){
            for (HashMap<String, Object> item : app.itemList) {
                String sUid = (String) item.get("U_ID");
                String sId=(String) item.get("itemName");

                // Only the first itemList entry for the current student is used; the break below
                // ends the search whether or not that entry filtered anything.
                if (sUid.equals(app.currentTag) ) {
                    if(item.get("MS_ID")!=null) {
                        if (item.get("MS_ID").toString().contains(",")) {

                            // keep only the sheets listed for this student, in the listed order
                            String[] MS_ID = ((String) item.get("MS_ID")).split(",");
                            // Example: loaded sheets with MS_ID 7, 8 and 9 and an entry MS_ID of
                            // "9,7" give [9, 7], and sheet 8 is dropped. An ID that is listed
                            // twice adds its sheet twice. The replacement happens on the last pass
                            // of the outer loop.
                            MarkSheetScoreSeeNewS scoreSheet_temp = new MarkSheetScoreSeeNewS();
                            for (int i = 0; i < MS_ID.length; i++) {
                                for (int j = 0; j < scoreSheet.StudentScoreList.size(); j++) {
                                    if (MS_ID[i].equals(scoreSheet.StudentScoreList.get(j).MS_ID)) {
                                        scoreSheet_temp.StudentScoreList.add(scoreSheet.StudentScoreList.get(j));
                                    }
                                }
                                if (i == MS_ID.length - 1) {
                                    scoreSheet = scoreSheet_temp;
                                }
                            }
                        }

                    }
                    break;

                }
            }
        }

        // Every sheet after the first gets a 20 px top margin to separate it from the one above.
        // The container is attached to the scroll view only on the last pass, so an empty list
        // attaches nothing.
        for (int i = 0; i < scoreSheet.StudentScoreList.size(); i++) {
            ExpandableListView expandableListView =
                    createSheetView(scoreSheet.StudentScoreList.get(i),i );

            if (i != 0) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
                );
                params.setMargins(0, 20, 0, 0);
                expandableListView.setLayoutParams(params);
            }

            scoreLayout.addView(expandableListView);
            if (i== scoreSheet.StudentScoreList.size()-1) {
                scrollView.addView(scoreLayout);
            }
        }


    }
    /**
     * Builds one sheet as an ExpandableListView. The header row has a left part of weight 107
     * holding the sequence number and title, and a right part of weight 20 holding score/total.
     * Items are groups and their sub-items are children, and every group is expanded.
     */
    private ExpandableListView createSheetView(MarkSheetScoreSee scoresheet,int index) {
        LinearLayout headerLayout = new LinearLayout(this);
        headerLayout.setOrientation(LinearLayout.HORIZONTAL);
        headerLayout.setGravity(Gravity.CENTER_VERTICAL);


        LinearLayout.LayoutParams params;
        LinearLayout headerLeftLayout = new LinearLayout(this);
        headerLeftLayout.setGravity(Gravity.CENTER_VERTICAL);
        TextView sequenceLabel = new TextView(this);
        // The sequence number stays blank when only one sheet is shown. With several sheets, index
        // 0 reads "1", because index + 1 is added as ints before the string is appended.
        if(scoreSheet.StudentScoreList.size()>1) {
            sequenceLabel.setText(index + 1 + "");
            sequenceLabel.setTextColor(getResources().getColor(R.color.blue));

            sequenceLabel.setTextSize(16);
        }
        params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(30, 0, 0, 0);
        sequenceLabel.setLayoutParams(params);

        TextView titleLabel = new TextView(this);
        // The title prefix comes from the current student's itemList entry. If that entry has no
        // Qu_Code, the break leaves the title empty. When login info exists but its E_ID is null,
        // the plain decoded sheet name is used.
        if ((app.getLoginInfo() == null || app.getLoginInfo().E_ID != null)) {

            for (HashMap<String, Object> item :app.itemList) {
                String sUid = (String) item.get("U_ID");
                String sId=(String) item.get("itemName");
                Log.i("zzz111","myApp.gStudentId:"+app.currentTag+"-----sUid"+sUid);
                if (sUid.equals(app.currentTag) ) {
                    if (item.get("Qu_Code") != null&&!item.get("Qu_Code").toString().contains(",")) {
                        try {
                            if (item.get("Qu_Code") != null && !item.get("Qu_Code").toString().equals("")) {
                                // A single non-empty code gives "code:name"; an empty code gives
                                // just the name.
                                titleLabel.setText(item.get("Qu_Code").toString()+":"+URLDecoder.decode(scoresheet.MS_Name, "UTF-8"));

                            } else {
                                titleLabel.setText(URLDecoder.decode(scoresheet.MS_Name, "UTF-8"));
                            }
                            titleLabel.setPadding(15, 0, 0, 0);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }else if (item.get("Qu_Code")!= null&&item.get("Qu_Code").toString().contains(",")){
                        // question codes and sheet ids are parallel comma separated lists
                        String[] Qu_Code=((String) item.get("Qu_Code")).split(",");
                        String[] MS_ID=((String) item.get("MS_ID")).split(",");
                        // Example: Qu_Code "Q1,Q2" with MS_ID "7,9" and a sheet MS_ID of "9" match
                        // at j = 1, so the title becomes "Q2:" followed by the decoded sheet name.
                        for (int j=0;j<MS_ID.length;j++) {
                            if (MS_ID[j].equals(scoresheet.MS_ID)){
                                try {
                                    Log.i("Qu_Code[i]", Qu_Code[j]);
                                    titleLabel.setText(Qu_Code[j] + ":" + URLDecoder.decode(scoresheet.MS_Name, "UTF-8"));
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }

                            }

                        }
                        break;

                    }
                    break;
                }
            }
        }
        else {
            try {
                titleLabel.setText(URLDecoder.decode(scoresheet.MS_Name, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }


        titleLabel.setTextColor(getResources().getColor(R.color.blue));
        titleLabel.setTextSize(16);
        params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        params.setMargins(80, 0, 0, 0);
        titleLabel.setLayoutParams(params);

        headerLeftLayout.addView(sequenceLabel);
        headerLeftLayout.addView(titleLabel);
        headerLeftLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 107));
        LinearLayout scoreLayout = new LinearLayout(this);
        scoreLayout.setOrientation(LinearLayout.HORIZONTAL);
        scoreLayout.setGravity(Gravity.CENTER);
        scoreLayout.setLayoutParams(
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 20));
        TextView totalScoreLabel = new TextView(this);
        // Shown as the server's SI_Score followed by "/MS_Sum", for example "18/20". Both values
        // are displayed as given, without formatting.
        totalScoreLabel.setText("/" + scoresheet.MS_Sum);
        totalScoreLabel.setTextColor(getResources().getColor(R.color.black));
        totalScoreLabel.setTextSize(12);
        totalScoreLabel.setGravity(Gravity.CENTER);
        totalScoreLabel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        TextView scoreLabel = new TextView(this);


        scoreLabel.setTextSize(12);
        scoreLabel.setGravity(Gravity.CENTER);
        scoreLabel.setTextColor(getResources().getColor(R.color.red));
        scoreLabel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));


            scoreLabel.setText(scoresheet.SI_Score);
        scoreViews.add(scoreLabel);


        headerLayout.setMinimumHeight(30);
        headerLayout.setBackgroundResource(R.drawable.linear_bac);
        scoreLayout.addView(scoreLabel);
        scoreLayout.addView(totalScoreLabel);
        headerLayout.addView(headerLeftLayout);
        headerLayout.addView(scoreLayout);

        ScreenUtils.scaleViewTree(headerLayout, true);


        // Every expandable list gets the same divider, background and click listeners. Group
        // indicators are removed because all groups are expanded.
        MListView listView = new MListView(this);
        listView.setDivider(getResources().getDrawable(R.color.linecolor));
        listView.setChildDivider(getResources().getDrawable(R.color.linecolor));
        listView.setDividerHeight(1);
        listView.setBackground(getResources().getDrawable(R.drawable.search_kuang));
        listView.setSelector(getResources().getDrawable(R.color.transparent));
        listView.addHeaderView(headerLayout);
        listView.setOnChildClickListener(new ScoreSeeNewChildClickListener(ScoreViewSeeNewActivity.this));


        listView.setGroupIndicator(null);

        listView.setVerticalScrollBarEnabled(false);
        listView.setFastScrollEnabled(false);
        listView.setOnGroupClickListener(new ScoreSeeNewGroupClickListener(this));

        // The adapter takes the index rather than relying on the sheet reference alone, because it
        // reads its rows back through scoreSheet.
        adapter = new ScoreAdapter(this, scoresheet,index);

        // only the last sheet gets the remark and signature footer
        if (index==(scoreSheet.StudentScoreList.size()-1)){
        // The footer is added before setAdapter, which older ListView versions require.
        addRemarkFooter(listView);
        }

        listView.setAdapter(adapter);
        // Expanding every group makes getChildrenCount run for each group, which fills the child
        // list of items that have no sub-items.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }




        return listView;
    }
    /**
     * Handles the remark editor's result. Only request code 1 returning result code 1 counts, and
     * that result must carry a "comment" extra. The trimmed text is uploaded once for each sheet
     * under its own SI_ID.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1 && resultCode == 1) {
            comment = data.getStringExtra("comment").trim();
            loadingDialog = ProgressHud.createHud(ScoreViewSeeNewActivity.this, "正在上传评语", true, true, null);
            for (int i = 0; i < scoreSheet.StudentScoreList.size(); i++)
            uploadRemark(comment,i);
        }
    }
    /**
     * Posts SI_ID and Remark with a 15 second timeout. RemarkSaveCallback receives the sheet index
     * and the text. A built-in host is used when "ipconfig" is not stored.
     */
    private void uploadRemark(String comment, int item) {
        SharedPreferences sp1 = getSharedPreferences("user_info", Activity.MODE_PRIVATE);
        String strUrl = "http://" + sp1.getString("ipconfig", "203.0.113.10:8006") + "/AppDataInterface/HandScore.aspx/UpdateScoreRemark";
        Ion.with(this).load(strUrl).setTimeout(15000).setBodyParameter("SI_ID", scoreSheet.StudentScoreList.get(item).SI_ID)
                .setBodyParameter("Remark", comment).asJsonObject().setCallback(new RemarkSaveCallback(ScoreViewSeeNewActivity.this, item, comment));
    }

    /**
     * Static so that callbacks holding only a Context can report a failed upload. It shows a
     * single confirm button that does nothing else.
     */
    public static void showUploadFailureDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
        builder.setMessage("上传失败，请检查网络");
        builder.setTitle("提示");
        builder.setPositiveButton("确定", new ScoreSeeNewNoOpDialogListener());
        builder.create().show();
    }
    /**
     * Builds the remark row: a plus icon and an "add" label, plus a hidden text view for an
     * existing remark. The three views are stored in fields, so each call replaces the previous
     * ones.
     */
    private LinearLayout createAddRemarkRow() {
        remarkParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The row's layout params are kept in remarkParams, with margins of 20 px at the sides and
        // 30 px above and below.
        remarkParams.setMargins(20, 30, 20, 30);

        LinearLayout remarkRow = new LinearLayout(this);
        remarkRow.setLayoutParams(remarkParams);
        remarkRow.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        iconParams.gravity = Gravity.CENTER_VERTICAL;
        textParams.gravity = Gravity.CENTER_VERTICAL;

        addIcon = new ImageView(this);
        addRemarkText = new TextView(this);
        remarkText=new TextView(this);
        addIcon.setLayoutParams(iconParams);
        addRemarkText.setLayoutParams(textParams);
        addIcon.setBackgroundResource(R.drawable.plus);
        addRemarkText.setText("添加评语");
        addRemarkText.setTextColor(getResources().getColor(R.color.black));
        addRemarkText.setPadding(dipToPx(10), 0, 0, 0);

        remarkRow.addView(addIcon);
        remarkRow.addView(addRemarkText);
        remarkRow.addView(remarkText);
        remarkText.setVisibility(View.GONE);

        return remarkRow;
    }
    /**
     * Requests the sheet's image from SearchScoreInfoImage by SI_ID. ScoreSeeNewImageCallback gets
     * the footer so it can place the bitmap there. Nothing is requested without "ipconfig".
     */
    private void loadScoreImage(String siId, final LinearLayout footer) {
        SharedPreferences sp1 = getSharedPreferences("user_info", Activity.MODE_PRIVATE);
        if (sp1.contains("ipconfig")) {

            final String baseUrl = "http://" + sp1.getString("ipconfig", null) + "/AppDataInterface/HandScore.aspx/SearchScoreInfoImage?SI_ID=";

            String url = baseUrl + siId ;

            if (url != null && !url.equals("")) {
                Ion.with(this).load(url).asBitmap().setCallback(new ScoreSeeNewImageCallback(ScoreViewSeeNewActivity.this, footer));
            }
        }
    }
    /**
     * Same as loadScoreImage, but it requests SearchScoreInfoSecondImage and passes the footer to
     * ScoreSeeNewThumbCallback.
     */
    private void loadSecondScoreImage(String siId, final LinearLayout footer) {
        SharedPreferences sp1 = getSharedPreferences("user_info", Activity.MODE_PRIVATE);
        if (sp1.contains("ipconfig")) {
            String action="http://"+sp1.getString("ipconfig", null)+"/AppDataInterface/HandScore.aspx/SearchScoreInfoSecondImage?SI_ID=";
            Date currentTime = new Date(System.currentTimeMillis());
            long now =currentTime.getTime();
            String strUrl=action+ siId;
            if(!(strUrl == null)&& !strUrl.equals("")){
                Ion.with(this).load(strUrl).asBitmap().setCallback(new ScoreSeeNewThumbCallback(ScoreViewSeeNewActivity.this, footer));
            }
        }

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.score_view, menu);
        return true;
    }

    /**
     * Converts density-independent pixels to pixels, rounding to the nearest. For example, 10 dip
     * at density 2.75 gives 27.5 + 0.5 = 28.
     */
    private int dipToPx(int dip) {
        return (int) (dip * getResources().getDisplayMetrics().density + 0.5f);
    }
    /**
     * Builds the footer under the last sheet: a spacer, then the remark row, then images that
     * arrive later. The remark and both images always come from the first sheet.
     */
    private void addRemarkFooter(ExpandableListView listView) {
        LinearLayout footerLayout = new LinearLayout(this);
        View v=new View(this);
        v.setBackground(getResources().getDrawable(R.color.listbac));
        v.setMinimumHeight(15);
        v.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        footerLayout.addView(v);
        footerLayout.setPadding(0, 15, 0, 0);
        footerLayout.setBackgroundColor(Color.TRANSPARENT);
        footerLayout.setOrientation(LinearLayout.VERTICAL);
        footerLayout.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams centerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        centerParams.gravity = Gravity.CENTER;


        LinearLayout remarkRow = createAddRemarkRow();
        footerLayout.addView(remarkRow);
        remarkRow.setOnClickListener(new ScoreSeeNewCommentClickListener(this));

        remark = scoreSheet.StudentScoreList.get(0).Remark;



        // A null remark leaves the row as createAddRemarkRow built it. An empty remark shows the
        // add prompt. Any other remark replaces the prompt with the remark text and an edit icon.
        if (remark!=null){
            if(remark.equals("")){
                addIcon.setVisibility(View.VISIBLE);
                addRemarkText.setVisibility(View.VISIBLE);
                remarkText.setVisibility(View.GONE);
            }else{
                comment=remark;
                addIcon.setVisibility(View.GONE);
                addRemarkText.setVisibility(View.GONE);
                remarkText.setVisibility(View.VISIBLE);
                // the trailing "icon" placeholder is drawn as the edit image
                String appendText = remark + "  icon";
                // The span covers the four placeholder characters after the two spaces. For the
                // remark "Good", the text is "Good  icon" and the span runs from 6 to 10.
                SpannableStringBuilder spannable = new SpannableStringBuilder(appendText);

                CenteredImageSpan imageSpan = new CenteredImageSpan(this, R.drawable.edit, ImageSpan.ALIGN_BASELINE);
                spannable.setSpan(imageSpan, remark.length() + 2, remark.length() + 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                remarkText.setText(spannable);

                remarkText.setTextColor(getResources().getColor(R.color.black));
            }
        }
        LinearLayout ApP=new LinearLayout(this);
        ApP.setOrientation(LinearLayout.VERTICAL);
        // The first image is always requested. The second is requested only when the first sheet's
        // SI_IsHasSign2 is "1".
        loadScoreImage(scoreSheet.StudentScoreList.get(0).SI_ID,footerLayout);


        if (scoreSheet.StudentScoreList.get(0).SI_IsHasSign2!=null&&scoreSheet.StudentScoreList.get(0).SI_IsHasSign2.equals("1")) {
            loadSecondScoreImage(scoreSheet.StudentScoreList.get(0).SI_ID,footerLayout);
        }

        // Scaling runs before the footer is attached; images added later by the callbacks are not
        // part of this pass.
        ScreenUtils.scaleViewTree(footerLayout, true);
        listView.addFooterView(footerLayout);

    }
    /**
     * Caches a group row's title, score and maximum-score views in the row's tag so recycled rows
     * skip findViewById.
     */
    class GroupViewHolder {
        public TextView titleView;
        public TextView scoreView;
        public TextView ratioView;
        private LinearLayout backgroundLayout;
    }
    /**
     * Child-row equivalent of GroupViewHolder, holding the sub-item text and its "score/max"
     * label.
     */
    class ChildViewHolder {
        TextView titleView;
        TextView scoreView;
        LinearLayout backgroundLayout;
    }
    /**
     * Adapter for one sheet. Items are groups and sub-items are children. Every read goes through
     * scoreSheet.StudentScoreList.get(sheetIndex), so the stored markSheet reference is not used
     * for display.
     */
    class ScoreAdapter extends BaseExpandableListAdapter {

        private Context context;
        private MarkSheetScoreSee markSheet;
        private int sheetIndex;
        public ScoreAdapter(Context context,MarkSheetScoreSee markSheet,int index) {

            this.context = context;
            this.markSheet = markSheet;
            this.sheetIndex=index;


        }
        @Override
        public int getGroupCount() {
            return (scoreSheet!= null)
                    ? scoreSheet.StudentScoreList.get(sheetIndex).item_score_list.size() : 0;
        }
        /**
         * An item with no children gets a one-element child list copied from its own name, maximum
         * and score, and that list is written back into the model. Later calls and getGroupView
         * therefore see a filled list, whose size is 1.
         */
        @Override
        public int getChildrenCount(int groupPosition) {
            if (scoreSheet!= null) {


                if (scoreSheet.StudentScoreList.get(sheetIndex).item_score_list.get(groupPosition).children_item_list != null) {
                    return scoreSheet.StudentScoreList.get(sheetIndex).item_score_list.get(groupPosition).children_item_list.size();
                } else {
                    // an item without children is shown as a single child of itself
                    List<MarkSheetScoreSee.children_item> children = new ArrayList<MarkSheetScoreSee.children_item>();

                    final MarkSheetScoreSee.item_score item = scoreSheet.StudentScoreList.get(sheetIndex).item_score_list.get(groupPosition);

                    MarkSheetScoreSee.children_item childrenitem = new MarkSheetScoreSee.children_item();
                    childrenitem.MSI_Item = item.MSI_Item;
                    childrenitem.MSI_Score = item.MSI_Score;
                    childrenitem.Item_Score = item.Item_Score;
                    try {
                        children.add(childrenitem);
                        scoreSheet.StudentScoreList.get(sheetIndex).item_score_list.get(groupPosition).children_item_list = children;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return 1;
                }
            }
            return 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return (scoreSheet.StudentScoreList.get(sheetIndex)!= null)
                    ? scoreSheet.StudentScoreList.get(sheetIndex).item_score_list.get(groupPosition) : null;
        }
        /**
         * Returns the child when the item has a child list, and the item itself otherwise.
         */
        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return (scoreSheet.StudentScoreList.get(sheetIndex) != null)
                    ? (scoreSheet.StudentScoreList.get(sheetIndex).item_score_list.get(groupPosition).children_item_list == null) ?

                    scoreSheet.StudentScoreList.get(sheetIndex).item_score_list.get(groupPosition) : scoreSheet.StudentScoreList.get(sheetIndex).item_score_list.get(groupPosition).children_item_list.get(childPosition) : null;
        }
        /**
         * Ids are plain positions.
         */
        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }
        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }
        @Override
        public boolean hasStableIds() {
            return true;
        }
        /**
         * Shows an item's decoded name. When its children's maximums add up to more than zero, it
         * also shows the scored sum and the maximum sum with two decimals. It expects
         * children_item_list to be filled, which getChildrenCount does for items without children.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder groupViewHolder;
            if (convertView == null) {
                getLayoutInflater();
                convertView = LayoutInflater.from(context).inflate(R.layout.activity_scoreparent_see_new, null);
                // This first holder only serves to scale the background layout; the holder stored
                // as the tag is the second one.
                final GroupViewHolder holder = new GroupViewHolder();
                holder.backgroundLayout = (LinearLayout) convertView.findViewById(R.id.ll_parent_background);
                if (holder.backgroundLayout != null) {
                    ScreenUtils.scaleViewTree(holder.backgroundLayout, true);
                }
                groupViewHolder = new GroupViewHolder();
                groupViewHolder.titleView = (TextView) convertView.findViewById(R.id.itemtitle);
                groupViewHolder.scoreView = (TextView) convertView.findViewById(R.id.itemScore);
                groupViewHolder.ratioView = (TextView) convertView.findViewById(R.id.itemScore2);
                groupViewHolder.titleView.setTextColor(getResources().getColor(R.color.blue));


                convertView.setTag(groupViewHolder);
            } else {
                groupViewHolder = (GroupViewHolder) convertView.getTag();
            }
            try {

                if (scoreSheet.StudentScoreList.get(sheetIndex) != null && scoreSheet.StudentScoreList.get(sheetIndex).item_score_list.size() > 0) {
                    groupViewHolder.titleView.setText(URLDecoder.decode(scoreSheet.StudentScoreList.get(sheetIndex).item_score_list.get(groupPosition).MSI_Item, "UTF-8"));
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (scoreSheet.StudentScoreList.get(sheetIndex).item_score_list.size() > groupPosition) {
                Double dScore = 0.0;
                Double dMaxScore = 0.0;
                try {
                    groupViewHolder.titleView.setText(URLDecoder.decode(scoreSheet.StudentScoreList.get(sheetIndex).item_score_list.get(groupPosition).MSI_Item, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Example: children scored "3" and "-1" with maximums "5" and "5" give 3.00 and
                // 10.00. The unscored child still counts toward the maximum.
                for (int ai = 0; ai < scoreSheet.StudentScoreList.get(sheetIndex).item_score_list.get(groupPosition).children_item_list.size(); ai++) {
                    // a score of -1 means the child has not been scored
                    if (!scoreSheet.StudentScoreList.get(sheetIndex).item_score_list.get(groupPosition).children_item_list.get(ai).Item_Score.equals("-1")) {


                        dScore += Double.valueOf(scoreSheet.StudentScoreList.get(sheetIndex).item_score_list.get(groupPosition).children_item_list.get(ai).Item_Score);
                    }
                    dMaxScore += Double.valueOf(scoreSheet.StudentScoreList.get(sheetIndex).item_score_list.get(groupPosition).children_item_list.get(ai).MSI_Score);
                }
                // dSum repeats the maximum total. The show-or-hide decision is made once, on the
                // last child: a total of 0 hides both labels.
                if (scoreSheet.StudentScoreList.get(sheetIndex).item_score_list.get(groupPosition).children_item_list != null && scoreSheet.StudentScoreList.get(sheetIndex).item_score_list.get(groupPosition).children_item_list.size() > 0) {
                    Double dSum = 0.0;
                    for (int ai = 0; ai < scoreSheet.StudentScoreList.get(sheetIndex).item_score_list.get(groupPosition).children_item_list.size(); ai++) {


                        dSum += Double.valueOf(scoreSheet.StudentScoreList.get(sheetIndex).item_score_list.get(groupPosition).children_item_list.get(ai).MSI_Score);
                        if (ai == scoreSheet.StudentScoreList.get(sheetIndex).item_score_list.get(groupPosition).children_item_list.size() - 1) {
                            if (dSum == 0) {
                                groupViewHolder.scoreView.setVisibility(View.GONE);
                                groupViewHolder.ratioView.setVisibility(View.GONE);
                            } else {
                                DecimalFormat df = new DecimalFormat("0.00");
                                groupViewHolder.scoreView.setText(df.format(dScore));
                                groupViewHolder.ratioView.setText(df.format(dMaxScore));
                                groupViewHolder.scoreView.setVisibility(View.VISIBLE);
                                groupViewHolder.ratioView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else {
                    groupViewHolder.scoreView.setVisibility(View.GONE);
                    groupViewHolder.ratioView.setVisibility(View.GONE);
                }
            }
            return convertView;
        }
        /**
         * Shows a sub-item's decoded text and its raw "score/max", for example "3/5"; an unscored
         * child appears as "-1/5".
         */
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder childViewHolder;
            if (convertView == null) {
                getLayoutInflater();
                convertView = LayoutInflater.from(context).inflate(R.layout.activity_scorelistview, null);
                final ChildViewHolder holder = new ChildViewHolder();
                holder.backgroundLayout = (LinearLayout) convertView.findViewById(R.id.ll_score_listview_background);
                if (holder.backgroundLayout != null) {
                    ScreenUtils.scaleViewTree(holder.backgroundLayout, true);
                }
                childViewHolder = new ChildViewHolder();
                childViewHolder.titleView = (TextView) convertView.findViewById(R.id.itemNeiRong);
                childViewHolder.scoreView = (TextView) convertView.findViewById(R.id.itemFenZhi);
                // The "sampleFontSize" preference sets the text size in dp for new rows only, and
                // applies to the title alone. Recycled rows keep the size they were given when
                // created.
                SharedPreferences s = context.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
                if (s.contains("sampleFontSize")) {
                    String fontSize = s.getString("sampleFontSize", null);
                    int sampleTextSize = Integer.parseInt(fontSize);
                    childViewHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sampleTextSize);
                }


                convertView.setTag(childViewHolder);
            } else {
                childViewHolder = (ChildViewHolder) convertView.getTag();
            }
            try {
                if (scoreSheet.StudentScoreList.get(sheetIndex) != null && scoreSheet.StudentScoreList.get(sheetIndex).item_score_list.size() > 0) {
                    if (groupPosition < scoreSheet.StudentScoreList.get(sheetIndex).item_score_list.size()) {
                        MarkSheetScoreSee.children_item chdienItem = scoreSheet.StudentScoreList.get(sheetIndex).item_score_list.get(groupPosition).children_item_list.get(childPosition);
                        childViewHolder.titleView.setText(URLDecoder.decode(chdienItem.MSI_Item, "UTF-8"));
                        childViewHolder.scoreView.setText(chdienItem.Item_Score + "/" + chdienItem.MSI_Score);

                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            return convertView;
        }
        /**
         * Children are selectable so the child click listener set in createSheetView receives
         * taps.
         */
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }
}
