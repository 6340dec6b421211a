/*
 * Sets up the screen in onCreate: the table names from a string resource fill both the
 * autocomplete field and tableList, and the exam numbers from the application's item list fill the
 * switchable ListView. Listeners in separate classes, each built with this activity, handle every
 * action from there. The student info threads and handlers are only constructed here and none is
 * started. loadBitmap and processPhoto turn a photo address into studentPhoto, sized to photoView.
 */
package com.velmelix.xuanwu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velmelix.xuanwu.tools.LoadingDialog;
import com.velmelix.xuanwu.tools.MySlipSwitch;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 手持评分第一步：输入或从考生列表选择考生编号，查询并显示考生信息和照片，选择评分表后进入打分页面。
 */
public class SeclectTableActivity extends Activity {
    static LoadingDialog enterDialog;
    SharedPreferences prefs;
    EditText codeEdit;
    AutoCompleteTextView tableNameInput;
    TextView codeText, orgText, studentCodeText, trueNameText, examText, esNameText, roomText;
    View codeLabel, orgLabel, studentCodeLabel, trueNameLabel, examLabel, esNameLabel, roomLabel;
    ImageView photoView;
    Bitmap studentPhoto;
    View switchPanel, switchContent;
    LoadingDialog loadingDialog;
    Dialog waitDialog;
    Handler infoHandler, failHandler;
    Thread infoThread, retryThread;
    FetchThread fetchThread;
    /**
     * Volatile, so a change written on one thread is seen by the others without locking.
     */
    volatile boolean fetchingInfo, retryingInfo;
    /**
     * Backs the ListView adapter as the same list object, so refreshData changes it in place and
     * then only notifies the adapter.
     */
    List studentCodes = new ArrayList();
    /**
     * One map per table name, under the key "1", in resource order.
     */
    List tableList = new ArrayList();
    ArrayList returnList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seclect_table);
        prefs = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        codeEdit = (EditText) findViewById(R.id.codeEdit);
        codeEdit.setOnTouchListener(new CodeFieldTouchListener(this));
        codeEdit.setOnEditorActionListener(new ExamCodeEditorListener(this));
        String[] tables = getResources().getStringArray(R.array.handheld_tables);
        for (String table : tables) {
            HashMap<String, String> entry = new HashMap<String, String>();
            entry.put("1", table);
            tableList.add(entry);
        }
        tableNameInput = (AutoCompleteTextView) findViewById(R.id.tableNameInput);
        tableNameInput.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, tables));
        // Preselects the first table, and false sets the text without filtering or opening the
        // dropdown. The resource array must hold at least one name, or tables[0] throws.
        tableNameInput.setText(tables[0], false);
        tableNameInput.setOnClickListener(new DropDownClickListener(this));
        codeText = (TextView) findViewById(R.id.codeText);
        orgText = (TextView) findViewById(R.id.orgText);
        studentCodeText = (TextView) findViewById(R.id.studentCodeText);
        trueNameText = (TextView) findViewById(R.id.trueNameText);
        examText = (TextView) findViewById(R.id.examText);
        esNameText = (TextView) findViewById(R.id.esNameText);
        roomText = (TextView) findViewById(R.id.roomText);
        codeLabel = findViewById(R.id.codeLabel);
        orgLabel = findViewById(R.id.orgLabel);
        studentCodeLabel = findViewById(R.id.studentCodeLabel);
        trueNameLabel = findViewById(R.id.trueNameLabel);
        examLabel = findViewById(R.id.examLabel);
        esNameLabel = findViewById(R.id.esNameLabel);
        roomLabel = findViewById(R.id.roomLabel);
        photoView = (ImageView) findViewById(R.id.photoView);
        switchPanel = findViewById(R.id.switchPanel);
        // switchContent must be a ListView in the layout, because it is cast below to take an
        // adapter over studentCodes and the item click listener.
        switchContent = findViewById(R.id.switchContent);
        ((MySlipSwitch) findViewById(R.id.slipSwitch)).setOnSwitchListener(new SlipSwitchListener(this));
        ((ListView) switchContent).setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, studentCodes));
        ((ListView) switchContent).setOnItemClickListener(new StudentItemClickListener4(this));
        findViewById(R.id.nextStep).setOnClickListener(new NextStepClickListener(this));
        findViewById(R.id.toLogin).setOnClickListener(new LoginClickListener3(this));
        findViewById(R.id.exitToLogin).setOnClickListener(new LoginClickListener2(this));
        infoHandler = new StudentInfoHandler(this);
        failHandler = new FetchFailedHandler(this);
        // A Thread can be started only once, so a later fetch needs a fresh FetchThread.
        infoThread = new Thread(new StudentInfoLoader(this));
        retryThread = new Thread(new StudentInfoRetryLoader(this));
        // Runs last because refreshData reads the ListView's adapter, which is only set above.
        refreshData();
    }

    /** Downloads an image; null when it can't be had. */
    static Bitmap loadBitmap(String url) {
        try {
            // Any failure ends in the catch and yields null, including a bad address, a network
            // error, or NetworkOnMainThreadException on the main thread. decodeStream also returns
            // null for data it cannot decode.
            InputStream in = new URL(url).openStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Fits the downloaded photo to the photo frame. */
    void processPhoto(Bitmap photo) {
        // A null photo leaves studentPhoto as it was. The frame's layout width and height are used
        // as pixel sizes, so they must be positive; MATCH_PARENT and WRAP_CONTENT are negative,
        // and createScaledBitmap rejects them.
        if (photo != null) {
            studentPhoto = Bitmap.createScaledBitmap(photo, photoView.getLayoutParams().width, photoView.getLayoutParams().height, true);
        }
    }

    /** Fills the code list with the exam numbers of the students of the last login, in their order. */
    void refreshData() {
        // Rebuilds from scratch, so repeated calls never duplicate entries. A null item list
        // leaves the list empty, and a row without "itemKaohao" adds null.
        studentCodes.clear();
        ArrayList<HashMap<String, Object>> students = ((GlobalSetting) getApplication()).getItemList();
        for (int i = 0; students != null && i < students.size(); i++) {
            studentCodes.add(students.get(i).get("itemKaohao"));
        }
        ((ArrayAdapter) ((ListView) switchContent).getAdapter()).notifyDataSetChanged();
    }

    /** A later fetch: the loader's loop again, which closes the newest loading dialog when it is done. */
    class FetchThread extends Thread {
        FetchThread() {
            super(new StudentInfoLoader(SeclectTableActivity.this));
            // Copies loadingDialog when the thread object is built, so build it after the new
            // dialog is assigned. Each new FetchThread overwrites the shared waitDialog.
            waitDialog = loadingDialog;
        }
    }
}
