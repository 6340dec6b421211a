/*
 * Shows a non-cancelable dialog listing questions so the user picks exactly scoreCount of them;
 * scoreCount is read from the application's sort field in onCreate. The constructor used decides
 * which listener is called and which params map is kept. initViews preselects rows from that map's
 * Qu_Code list and from required questions, and ItemClickListener reads the same fields to lock
 * those rows and enforce the cap. Submitting reports the picked row indexes as a string to the
 * listener whose params map is non-null, or to selectListener when neither map is set, then closes
 * the dialog.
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

import com.tormeza.model.StudentInfo;
import com.velmelix.xuanwu.GlobalSetting;
import com.velmelix.xuanwu.QuestionAdapter;
import com.velmelix.xuanwu.R;

import java.util.HashMap;
import java.util.List;

public class MarkSheetDialog2 extends Dialog implements View.OnClickListener {
    GlobalSetting settings;
    /**
     * Number of rows to pick. It stays -1 until onCreate parses it, and a value of 1 switches to
     * single selection through the adapter's selectedPosition.
     */
    int scoreCount = -1;
    float textSize = 15;
    public interface SelectListener {
        void onSelect(String ids);
    }

    public interface StringConfirmListener {
        void onConfirmStrings(String ids, HashMap<String, String> data, int i);
    }

    public interface MapConfirmListener {
        void onConfirmMap(String ids, HashMap<String, Object> data, int i);
    }

    private Activity activity;
    private ImageView closeButton;
    private TextView submitButton;
    private ListView listView;
    /**
     * Shared with ItemClickListener; row indexes in the adapter's selection are positions in this
     * list.
     */
    final List<StudentInfo.ques_list> questions;
    /**
     * No constructor sets both params maps, and which one is non-null decides the callback used on
     * submit.
     */
    HashMap<String, String> stringParams;
    HashMap<String, Object> objectParams;
    QuestionAdapter adapter;
    private SelectListener selectListener;
    private StringConfirmListener stringCallback;
    private MapConfirmListener mapCallback;
    /**
     * Passed back unchanged as the last argument of the confirm callbacks.
     */
    int mode;
    private TextView selectCountView;

    boolean cancelled = false;

    /**
     * These are static, so each onCreate overwrites the values seen by every instance.
     */
    private static int screenWidth;
    private static int screenHeight;
    private float heightScale;
    private static float widthScale;
    private static float strokeWidth;

    Context context;

    WindowManager.LayoutParams layoutParams;

    /**
     * Leaves both params maps null, so submit reports to selectListener and only required rows are
     * locked.
     */
    public MarkSheetDialog2(Context context, Activity activity, List<StudentInfo.ques_list> questions, SelectListener selectListener) {
        super(context, R.style.AlertDialogTheme);
        this.context = context;
        this.activity = activity;
        this.questions = questions;
        this.selectListener = selectListener;
        this.mode = mode;
    }

    public MarkSheetDialog2(Context context, Activity activity, List<StudentInfo.ques_list> questions, HashMap<String, String> params,
                            StringConfirmListener callback, int mode) {
        super(context, R.style.AlertDialogTheme);
        this.context = context;
        this.activity = activity;
        this.questions = questions;
        this.stringCallback = callback;
        this.mode = mode;
        this.stringParams = params;
    }

    public MarkSheetDialog2(Context context, Activity activity, List<StudentInfo.ques_list> questions, HashMap<String, Object> params,
                            MapConfirmListener callback, int mode) {
        super(context, R.style.AlertDialogTheme);
        this.context = context;
        this.activity = activity;
        this.questions = questions;
        this.mapCallback = callback;
        this.mode = mode;
        this.objectParams = params;
    }

    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = (GlobalSetting) context.getApplicationContext();
        // The sort field must hold a decimal integer string; otherwise Integer.valueOf throws
        // NumberFormatException before any view exists.
        scoreCount = Integer.valueOf(settings.getSortField());
        // The dialog closes only through the close or submit buttons.
        this.setCancelable(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_PROGRESS);
        preferences = context.getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        setContentView(R.layout.mark_sheet_dialog_layout);
        Display display = activity.getWindowManager().getDefaultDisplay();
        Window d = getWindow();
        WindowManager.LayoutParams lp = d.getAttributes();
        // The width set here is replaced by the height-based size applied at the end of onCreate.
        lp.width = (int) (display.getWidth() * 0.8);
        d.setAttributes(lp);

        display = ((WindowManager) activity
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // Two pixels expressed in density-independent units; at density 2.0 this gives 1.0.
        strokeWidth = 2 / activity.getResources().getDisplayMetrics().density;

        Point point = new Point();
        ScreenUtils.getDisplaySize(display, point);
        screenWidth = point.x;
        screenHeight = point.y;
        // Scale relative to a 1080-pixel-wide reference; a 1440-pixel-wide screen gives about
        // 1.333.
        widthScale = screenWidth / 1080f;

        heightScale = screenWidth / 1920f;
        strokeWidth = 2 / activity.getResources().getDisplayMetrics().density;
        widthScale = screenWidth / 1080f;
        ScreenUtils.scalePadding((LinearLayout) findViewById(R.id.switchMain), true);

        ScreenUtils.getHeightScale();
        layoutParams = ((Window) getWindow()).getAttributes();
        // Height is 80% of the screen height and width is 1.5 times that height; a display size of
        // 1920 by 1080 yields 864 high and 1296 wide.
        layoutParams.height = (int) (screenHeight * 0.8);
        layoutParams.width = (int) (layoutParams.height * 1.5);
        getWindow().setAttributes(layoutParams);
        // initViews must run after setContentView, because its findViewById calls search that
        // layout.
        initViews();
    }

    private void initViews() {
        closeButton = (ImageView) findViewById(R.id.close2);
        closeButton.setOnClickListener(this);
        submitButton = (TextView) findViewById(R.id.submit);
        submitButton.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.markSheetListView);
        // Falls back to an adapter with no preselected code when the chosen params map has no
        // Qu_Code, an empty Qu_Code, or an empty itemFenshu. Short-circuiting means itemFenshu is
        // read only when Qu_Code is present and non-empty.
        if (stringParams != null && (stringParams.get("Qu_Code") == null || stringParams.get("Qu_Code") != null && (stringParams
                .get("Qu_Code").equals("") || stringParams.get("itemFenshu").equals("")))
                || objectParams != null && (objectParams.get("Qu_Code") == null || objectParams.get("Qu_Code") != null && (objectParams
                .get("Qu_Code").equals("") || objectParams.get("itemFenshu").equals("")))) {
            adapter = new QuestionAdapter(context, questions, scoreCount);
        } else {
            if (stringParams != null) {
                adapter = new QuestionAdapter(context, questions, scoreCount, stringParams.get("Qu_Code"));
            } else if (objectParams != null) {
                adapter = new QuestionAdapter(context, questions, scoreCount, objectParams.get("Qu_Code").toString());
            } else {
                adapter = new QuestionAdapter(context, questions, scoreCount);
            }
            if (stringParams != null) {
                // Rows are preselected here only when the code list contains a comma; a single
                // code is passed to the adapter constructor but is not added to selectedIds. For
                // example, "A1,B2" over questions coded A1, C3, B2 selects indexes 0 and 2.
                if (stringParams.get("Qu_Code").contains(",")) {
                    String[] codes = stringParams.get("Qu_Code").split(",");
                    for (int i = 0; i < questions.size(); i++) {
                        for (int j = 0; j < codes.length; j++) {
                            if (questions.get(i).Qu_Code.equals(codes[j])) {
                                adapter.selectedIds.add((long) i);
                            }
                        }
                    }
                }
            } else if (objectParams != null) {
                if (objectParams.get("Qu_Code").toString().contains(",")) {
                    String[] codes = objectParams.get("Qu_Code").toString().split(",");
                    for (int i = 0; i < questions.size(); i++) {
                        for (int j = 0; j < codes.length; j++) {
                            if (questions.get(i).Qu_Code.equals(codes[j])) {
                                adapter.selectedIds.add((long) i);
                            }
                        }
                    }
                }
            }
        }
        // Required questions are added to the selection whichever branch built the adapter.
        for (int i = 0; i < questions.size(); i++) {
            if (questions.get(i).Is_Must != null && questions.get(i).Is_Must.equals("1")) {
                adapter.selectedIds.add((long) i);
            }
        }
        listView.setOnItemClickListener(new ItemClickListener(this));
        listView.setAdapter(adapter);
        selectCountView = (TextView) findViewById(R.id.selectCount);
        // The prompt asks the user to choose scoreCount scoring sheets.
        selectCountView.setText("请选择" + scoreCount + "个评分表去评分");
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Close ends the dialog without calling any listener.
            case R.id.close2:
                dismiss();
                cancel();
                break;
            case R.id.submit:
                if (scoreCount == 1) {
                    // A selectedPosition of -1 is treated as no pick, so nothing is reported.
                    if (adapter.selectedPosition == -1) {
                        Toast.makeText(context, "请选择评分表", Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        if (stringParams != null) {
                            stringCallback.onConfirmStrings(adapter.selectedPosition + "", stringParams, mode);
                        } else if (objectParams != null) {
                            mapCallback.onConfirmMap(adapter.selectedPosition + "", objectParams, mode);
                        } else {
                            selectListener.onSelect(adapter.selectedPosition + "");
                        }
                        dismiss();
                        cancel();
                    }
                } else {
                    // Submission needs exactly scoreCount rows, locked ones included; any other
                    // count shows the same prompt the item listener uses.
                    if (adapter.selectedIds.size() != scoreCount) {
                        Toast.makeText(context, "请选择" + scoreCount + "个项目进行考核", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (stringParams != null) {
                        // The id string is the collection's toString with brackets and spaces
                        // stripped, in the collection's iteration order; for example [0, 2, 5]
                        // becomes "0,2,5".
                        stringCallback.onConfirmStrings(adapter.selectedIds.toString().replace("[", "").replace("]", "").replace(" ",
                                ""), stringParams, mode);
                    } else if (objectParams != null) {
                        mapCallback.onConfirmMap(adapter.selectedIds.toString().replace("[", "").replace("]", "").replace(" ", ""),
                                objectParams, mode);
                    } else {
                        selectListener.onSelect(adapter.selectedIds.toString().replace("[", "").replace("]", "").replace(" ", ""));
                    }
                    dismiss();
                    cancel();
                }
                break;

        }
    }

}
