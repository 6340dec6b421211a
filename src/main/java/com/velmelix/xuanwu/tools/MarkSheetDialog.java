/*
 * Dialog listing mark sheets in a MarkSheetAdapter and letting the user pick either one entry or
 * exactly requiredCount entries before submitting. MarkSheetItemClickListener updates the
 * adapter's selection as rows are tapped; the submit button then checks that selection and passes
 * it, as list positions in a string, together with recordId to the caller's MarkSheetListener.
 * onCreate sizes the window from the screen and must run before initViews, which looks up views by
 * id and creates the adapter. The back key cannot close the dialog; only the submit and close
 * buttons dismiss it.
 */
package com.velmelix.xuanwu.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tormeza.model.MarkSheet;
import com.velmelix.xuanwu.GlobalSetting;
import com.velmelix.xuanwu.MarkSheetAdapter;
import com.velmelix.xuanwu.R;

import java.util.List;

public class MarkSheetDialog extends Dialog implements View.OnClickListener {
    SharedPreferences prefs;
    /**
     * Without a given count (first constructor) the user picks one sheet.
     */
    int requiredCount = 1;
    float textSize = 15;
    boolean ready = false;
    Context context;
    MarkSheetAdapter adapter;
    private final List<MarkSheet.MarkData> items;
    private Activity activity;
    private ImageView closeButton;

    private TextView submitButton, countText;
    private MarkSheetListener listener;
    private final String recordId;

    /**
     * Static, so these screen metrics are shared by all MarkSheetDialog instances and rewritten on
     * each onCreate.
     */
    private static int screenWidth = 0;
    private static int screenHeight = 0;
    private static float widthScale;
    private static float dipUnit;
    private float heightScale;
    WindowManager.LayoutParams params;
    private ListView listView;

    public MarkSheetDialog(Context context, Activity activity,
                           List<MarkSheet.MarkData> items, MarkSheetListener listener, String recordId) {
        super(context, R.style.AlertDialogTheme);
        this.context = context;
        this.activity = activity;
        this.items = items;
        this.listener = listener;
        this.recordId = recordId;
    }

    /**
     * Any requiredCount other than 1 switches both item clicks and submit to the multi-select
     * path.
     */
    public MarkSheetDialog(Context context, Activity activity,
                           List<MarkSheet.MarkData> items, MarkSheetListener listener, String recordId,
                           int requiredCount) {
        super(context, R.style.AlertDialogTheme);
        this.context = context;
        this.activity = activity;
        this.items = items;
        this.listener = listener;
        this.recordId = recordId;
        this.requiredCount = requiredCount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //第一：点击外面不消失
        setCancelable(false);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.requestWindowFeature(Window.FEATURE_PROGRESS);
        prefs = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        GlobalSetting api = ((GlobalSetting) context.getApplicationContext());
        this.setContentView(R.layout.mark_sheet_dialog_layout);

        Display d = activity.getWindowManager().getDefaultDisplay();
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (d.getWidth() * 0.80);
        dialogWindow.setAttributes(lp);

        // For example a density of 3.0 yields a dipUnit of about 0.67.
        dipUnit = 2 / activity.getResources().getDisplayMetrics().density;
        Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point point = new Point();
        ScreenUtils.getDisplaySize(display, point);
        screenWidth = point.x;
        screenHeight = point.y;
        widthScale = screenWidth / 1080.0f;
        heightScale = screenWidth / 1920.0f;

        dipUnit = 2 / activity.getResources().getDisplayMetrics().density;
        widthScale = screenWidth / 1080.0f;
        ScreenUtils.scaleViewTree((LinearLayout) findViewById(R.id.switchMain),
                true);
        ScreenUtils.getHeightScale();

        //------根据屏幕宽高设置dailog宽和高-------------

        params = getWindow().getAttributes();
        // This height-based size replaces the 80% width set earlier: a 1080-pixel-high screen
        // gives a height of 864 and a width of 1296 (864 × 1.5).
        params.height = (int) (screenHeight * 0.80);
        params.width = (int) (params.height * 1.50);

        this.getWindow().setAttributes(params);

        initViews();
    }

    private void initViews() {

        closeButton = (ImageView) findViewById(R.id.close2);
        closeButton.setOnClickListener(this);

        submitButton = (TextView) findViewById(R.id.submit);
        submitButton.setOnClickListener(this);

        listView = (ListView) findViewById(R.id.markSheetListView);
        // requiredCount is passed to the adapter too, which holds the selection state read by the
        // click listener and by submit.
        adapter = new MarkSheetAdapter(context, items, requiredCount);
        listView.setOnItemClickListener(new MarkSheetItemClickListener(this));
        listView.setAdapter(adapter);

        countText = (TextView) findViewById(R.id.selectCount);
        // The prompt text includes requiredCount, so it matches the count that submit enforces.
        countText.setText("请选择" + requiredCount + "个评分表去评分");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                // Single mode reads selectedPosition, where -1 means nothing is picked; a pick at
                // row 2 is submitted as the string "2".
                if (requiredCount == 1) {
                    if (adapter.selectedPosition == -1) {
                        Toast.makeText(context, "请选择评分表", Toast.LENGTH_LONG).show();
                    } else {
                        listener.onSubmit(String.valueOf(adapter.selectedPosition), recordId);
                        // dismiss runs after onSubmit, so the dialog is still showing while the
                        // listener runs.
                        MarkSheetDialog.this.dismiss();
                        MarkSheetDialog.this.cancel();
                    }
                } else {
                    // Multi mode submits only an exact count; the ids string strips brackets and
                    // spaces from the collection's text, so [0, 3] becomes 0,3.
                    if (adapter.selectedIds.size() != requiredCount) {
                        Toast.makeText(context, "请选择" + requiredCount + "个项目进行考核", Toast.LENGTH_SHORT).show();
                    } else {
                        listener.onSubmit(adapter.selectedIds.toString().replace("[", "")
                                .replace("]", "").replace(" ", ""), recordId);
                        MarkSheetDialog.this.dismiss();
                        MarkSheetDialog.this.cancel();
                    }
                }

                break;

            // Closing submits nothing; the listener is not called on this path.
            case R.id.close2:
                MarkSheetDialog.this.dismiss();
                MarkSheetDialog.this.cancel();
                break;

            default:
                break;
        }
    }

    /**
     * ids carries list positions joined by commas, or a single position in single-select mode.
     */
    public interface MarkSheetListener {
        void onSubmit(String ids, String recordId);
    }
}
