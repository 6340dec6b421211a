/*
 * Dialog-style activity for choosing the server IP, the exam room and display options, and for
 * moving on to the exam, list or login screens. onCreate sizes the window from the screen size and
 * orientation, starts an asynchronous room fetch, then initListeners wires up the views. Choices
 * live in the "user_info" preferences: the room spinner writes roomname, roomId and roomChange,
 * and each navigation button writes examVersion and scoreOrExamStation. The close button reads
 * those two values back to reopen the last exam screen.
 */
package com.velmelix.xuanwu.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.koushikdutta.ion.Ion;
import com.tormeza.model.RoomInfo;
import com.velmelix.ExamStation.ListExamActivity;
import com.velmelix.ExamStation.NewMainActivity;
import com.velmelix.xuanwu.GlobalSetting;
import com.velmelix.xuanwu.LoginActivity;
import com.velmelix.xuanwu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * All button clicks come to onClick, which switches on the view id.
 */
public class SwitchDialog extends Activity implements View.OnClickListener {
    /**
     * Static, so the value is shared by every instance. It is screen width over 1080, e.g. a
     * 1440-wide screen gives about 1.33.
     */
    private static float widthScale;//宽像素比例
    /**
     * 2 divided by the display density, e.g. density 3.0 gives about 0.67.
     */
    private static float densityScale;
    SharedPreferences prefs;
    WindowManager.LayoutParams layoutParams;
    EditText ipEditText;
    //上面指出的Button控件
    private ImageView loginButton, closeButton;
    //上面指出的TextView控件
    private TextView newExamView, oldExamView, listExamView;
    /**
     * Parsed from the saved "showNum" and "showName" strings; 0 means the matching toggle is
     * checked.
     */
    int showNumValue, showNameValue;
    ToggleButton showNumToggle, showNameToggle;
    // 测量比例
    private float heightScale;
    /**
     * Filled in onCreate from ScreenUtils.getDisplaySize and used to size the window.
     */
    private static int screenWidth, screenHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_PROGRESS);

        // Must be set before loadRoomInfo runs below, since it reads ipconfig from these
        // preferences.
        prefs = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        GlobalSetting app = (GlobalSetting) getApplicationContext();

        setContentView(R.layout.switch_dialog_layout);

        //界面自适应代码
        layoutOne = (LinearLayout) findViewById(R.id.l1);
        layoutTwo = (LinearLayout) findViewById(R.id.l2);
        layoutThree = (LinearLayout) findViewById(R.id.l3);
        // The request completes asynchronously, and its callback receives this activity.
        loadRoomInfo();
        // 获取屏幕分辨率
        Display disp = this.getWindowManager().getDefaultDisplay();
        Window window = this.getWindow();

        // 获取对话框当前的layoutParams参数
        WindowManager.LayoutParams lp = window.getAttributes();

        // 80% of the display width, e.g. 1920 gives 1536; the window size is set again further
        // down from layoutParams.
        lp.width = (int) (disp.getWidth() * 0.8); // 设置宽度


        window.setAttributes(lp);
        // 设置控件缩放
        densityScale = (2 / getResources().getDisplayMetrics().density);
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        ScreenUtils.getDisplaySize(display, size);
        screenWidth = size.x;
        screenHeight = size.y;
        // A 1080-wide screen gives widthScale 1.0.
        widthScale = (float) screenWidth / 1080;
        heightScale = (float) screenWidth / 1920;
        densityScale = (2 / getResources().getDisplayMetrics().density);
        widthScale = (float) screenWidth / 1080;
        // 进行页面的缩放
        LinearLayout xuanwu = (LinearLayout) findViewById(R.id.switchMain);
        ScreenUtils.scalePadding(xuanwu, true);
        ScreenUtils.getHeightScale();
        layoutParams = getWindow().getAttributes();
        layoutParams.height = (int) (screenHeight * 0.8);
        layoutParams.width = (int) (layoutParams.height * 1.3);

        // Portrait uses the full width with height at 80% of it, e.g. 1080 wide gives 1080 × 864.
        // Landscape sets height to 80% of screen height and width to 1.3 times that, e.g. 1080
        // high gives 864 × 1123.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            layoutParams.width = screenWidth;
            layoutParams.height = (int) (layoutParams.width * 0.8);
        } else {
            //横屏
            layoutParams.height = (int) (screenHeight * 0.8);
            layoutParams.width = (int) (layoutParams.height * 1.3);
        }
        getWindow().setAttributes(layoutParams);

        // Wired last, after the content view and window size are in place.
        initListeners();

    }

    /**
     * Finds the views and attaches their listeners. Each toggle is restored before its change
     * listener is added, so setChecked during the restore does not fire it.
     */
    private void initListeners() {
        //为上面的两个Button和两个TextView设置监听器
        loginButton = findViewById(R.id.toLogin);
        loginButton.setOnClickListener(this);
        closeButton = findViewById(R.id.close2);
        closeButton.setOnClickListener(this);
        ipEditText = (EditText) findViewById(R.id.IPAddress);
        ipEditText.setOnClickListener(this);
        roomSpinner = (Spinner) findViewById(R.id.Spinner01);
        newExamView = (TextView) findViewById(R.id.newExam);
        listExamView = (TextView) findViewById(R.id.ListExam);
        oldExamView = (TextView) findViewById(R.id.oldExam);

        //展示题号的开关
        showNumToggle = findViewById(R.id.ToggleButtonShowNum);
        restoreShowNum();
        showNumToggle.setOnCheckedChangeListener(new ShowNumCheckedListener(this));
        //展示姓名的开关
        SharedPreferences getsharedPreferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        showNameToggle = findViewById(R.id.ToggleButtonShowName);
        restoreShowName();
        showNameToggle.setOnCheckedChangeListener(new ShowNameCheckedListener(this, getsharedPreferences));

        // The adapter wraps the roomNames list itself, so filling that list and calling
        // notifyDataSetChanged refreshes the spinner.
        roomAdapter = new ArrayAdapter<String>(this, R.layout.select_spinner_item, roomNames);
        // 设置下拉列表的风格
        roomAdapter
                .setDropDownViewResource(R.layout.select_spinner_item);
        // 将adapter 添加到spinner中
        roomSpinner.setAdapter(roomAdapter);
        // 添加事件Spinner事件监听
        roomSpinner.setOnItemSelectedListener(new RoomSelectListener());
        roomSpinner.setVisibility(View.VISIBLE);

        // The room saved before this dialog opened; RoomSelectListener compares against it to
        // write roomChange.
        roomName = prefs.getString("roomname", "");
        newExamView.setOnClickListener(this);
        oldExamView.setOnClickListener(this);
        listExamView.setOnClickListener((View.OnClickListener) this);
        // Prefills the field with the last saved IP, or blank if none is saved.
        ipEditText.setText(getsharedPreferences.getString("ipconfig", ""));
        ipEditText.setOnEditorActionListener(new IpConfigEditorListener(this, getsharedPreferences));
        KeyboardVisibilityListener keyboardVisibilityListener;
        keyboardVisibilityListener = new KeyboardVisibilityListener(getWindow().getDecorView());
        keyboardVisibilityListener.addListener(new KeyboardStateCallback(this, getsharedPreferences));

    }

    //************************添加父内部类，用于获取房间名***************************
    class RoomSelectListener implements AdapterView.OnItemSelectedListener {
        public void onItemSelected(AdapterView<?> parent, View view, int position,
                                   long id) {
            // commit writes synchronously, so all three keys are on disk before the next screen
            // reads them.
            prefs.edit().putString("roomname", roomNames.get(position)).commit();
            prefs.edit().putString("roomId", rooms.get(position).RoomID).commit();
            // The display resets its station in onRestart when the room differs from the one saved
            // before this dialog opened.
            prefs.edit().putString("roomChange", roomName.equals(roomNames.get(position)) ? "0" : "1").commit();
            // When SecondType is null, the three layouts keep whatever visibility they had.
            if (null != rooms.get(position).SecondType) {
                // Types "8", "10", "11" and "12" show only layoutOne, centred. Any other type
                // shows all three, with layoutOne aligned right.
                if (rooms.get(position).SecondType.equals("8") || rooms.get(position).SecondType.equals("10") || rooms.get(position).SecondType.equals("11") || rooms.get(position).SecondType.equals("12")) {
                    layoutOne.setGravity(Gravity.CENTER);
                    layoutOne.setVisibility(View.VISIBLE);
                    layoutTwo.setVisibility(View.GONE);
                    layoutThree.setVisibility(View.GONE);
                } else {
                    layoutOne.setGravity(Gravity.RIGHT);
                    layoutOne.setVisibility(View.VISIBLE);
                    layoutTwo.setVisibility(View.VISIBLE);
                    layoutThree.setVisibility(View.VISIBLE);
                }
            }
        }

        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    float textSize = 15;
    boolean busy = false;

    // -----------------RoomSpinner-----------------------
    Spinner roomSpinner;

    /**
     * Kept in step with rooms, so a spinner position indexes the same room in both lists.
     */
    List<String> roomNames = new ArrayList<String>(); // 存放房间名的集合
    List<RoomInfo> rooms = new ArrayList<RoomInfo>(); // 存放房间信息的集合
    ArrayAdapter<String> roomAdapter;
    boolean autoRefresh = true;
    String roomName;
    //适配 控制显示
    LinearLayout layoutOne, layoutTwo, layoutThree;

    /**
     * Navigation cases save examVersion ("0" new exam, "1" old exam, "2" list) and
     * scoreOrExamStation before starting the next activity and closing this one.
     */
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.IPAddress:
                ipEditText.setCursorVisible(true);
                break;
            case R.id.ListExam:
                // Without a saved room, the click does nothing.
                if (prefs.getString("roomname", "").equals(""))
                    return;
                intent = new Intent(this, ListExamActivity.class);
                prefs.edit().putString("examVersion", "2").apply();
                prefs.edit().putString("scoreOrExamStation", "1").apply();
                startActivity(intent);
                finish();
                break;
            case R.id.btnSaveIp:
                hideKeyboard();
                ipEditText.clearFocus();
                // A blank IP is not saved, but the room list is reloaded either way from whatever
                // ipconfig already holds.
                if (!ipEditText.getText().toString().trim().equals("")) {
                    Toast.makeText(this, "设置成功", Toast.LENGTH_LONG).show();
                    this.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("ipconfig", DeviceUtils.formatIp(ipEditText.getText().toString().trim())).commit();
                } else {
                    Toast.makeText(this, "请输入IP地址", Toast.LENGTH_LONG).show();
                }
                loadRoomInfo();
                // Guards against the adapter not existing yet.
                if (roomAdapter != null)
                    roomAdapter.notifyDataSetChanged();
                break;
            case R.id.close2:
                hideKeyboard();
                // When scoreOrExamStation is not "0", the screen matching examVersion is reopened:
                // "0" or "1" opens NewMainActivity, and any other value opens the list. Otherwise
                // the dialog just closes.
                if (!prefs.getString("scoreOrExamStation", "0").equals("0")) {
                    if (prefs.getString("examVersion", "0").equals("0")) {
                        prefs.edit().putString("examVersion", "0").apply();
                        intent = new Intent();
                        intent.setClass(this, NewMainActivity.class);
                        prefs.edit().putString("scoreOrExamStation", "1").apply();
                        startActivity(intent);
                    } else if (prefs.getString("examVersion", "0").equals("1")) {
                        prefs.edit().putString("examVersion", "1").apply();
                        intent = new Intent();
                        intent.setClass(this, NewMainActivity.class);
                        prefs.edit().putString("scoreOrExamStation", "1").apply();
                        startActivity(intent);
                    } else {
                        intent = new Intent(this, ListExamActivity.class);
                        prefs.edit().putString("examVersion", "2").apply();
                        prefs.edit().putString("scoreOrExamStation", "1").apply();
                        startActivity(intent);
                    }
                }
                finish();
                break;
            case R.id.newExam:
                prefs.edit().putString("examVersion", "0").apply();
                intent = new Intent();
                intent.setClass(this, NewMainActivity.class);
                prefs.edit().putString("scoreOrExamStation", "1").apply();
                startActivity(intent);
                finish();
                break;
            case R.id.oldExam:
                prefs.edit().putString("examVersion", "1").apply();
                intent = new Intent();
                intent.setClass(this, NewMainActivity.class);
                prefs.edit().putString("scoreOrExamStation", "1").apply();
                startActivity(intent);
                finish();
                break;
            case R.id.toLogin:
                // Saves the IP only when it is non-blank, but always continues to the login
                // screen.
                if (!ipEditText.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(), "设置成功", Toast.LENGTH_LONG).show();
                    prefs.edit().putString("ipconfig", DeviceUtils.formatIp(ipEditText.getText().toString().trim())).commit();
                    loadRoomInfo();
                } else {
                    Toast.makeText(getApplicationContext(), "请输入IP地址", Toast.LENGTH_LONG).show();
                }
                intent = new Intent();
                intent.setClass(this, LoginActivity.class);
                // NEW_TASK together with CLEAR_TASK leaves the login screen as the only activity
                // in the task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // "0" stops the close button from reopening an exam screen later.
                prefs.edit().putString("scoreOrExamStation", "0").apply();
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Sends an Ion GET with a 5-second timeout, parses the reply as a JSON array and hands it to
     * RoomInfoCallback. ipconfig is read at call time, so callers save the IP first.
     */
    final void loadRoomInfo() {
        String ip = prefs.getString("ipconfig", null);
        String url = "http://" + ip + "/AppDataInterface/ExamInfoShow.aspx/GetRoomInfoUTF8";
        Ion.with(this).load(url).setTimeout(5000).asJsonArray().setCallback(new RoomInfoCallback(this));
    }

    public void hideKeyboard() {
        InputMethodManager localInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when the input method is active and a focused view with a window
        // token exists, so getCurrentFocus is never dereferenced as null.
        if ((localInputMethodManager.isActive()) && (getCurrentFocus() != null) && (getCurrentFocus().getWindowToken() != null))
            localInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
    }

    //恢复“显示姓名”设置
    private void restoreShowName() {
        // Without a saved value, the toggle keeps its layout default. A saved value that is not
        // numeric makes parseInt throw.
        if (prefs.contains("showName")) {
            showNameValue = Integer.parseInt(prefs.getString("showName", null));
            if (showNameValue == 0) {
                Log.i("show", String.valueOf(showNameValue));
                //设置开关状态为“打开”
                showNameToggle.setChecked(true);
            } else {
                Log.i("show", String.valueOf(showNameValue));
                showNameToggle.setChecked(false);
            }
        }
    }

    //恢复“显示题号”设置
    private void restoreShowNum() {
        // Same rule as restoreShowName: "0" checks the toggle, any other number unchecks it.
        if (prefs.contains("showNum")) {
            showNumValue = Integer.parseInt(prefs.getString("showNum", null));
            if (showNumValue == 0) {
                Log.i("show", String.valueOf(showNumValue));
                //设置开关状态为“打开”
                showNumToggle.setChecked(true);
            } else {
                Log.i("show", String.valueOf(showNumValue));
                showNumToggle.setChecked(false);
            }
        }
    }

    public void showMessage(String content) {
        // Shows a fixed title and one confirm button, whose click goes to AlertOkListener.
        AlertDialog dialog = new AlertDialog.Builder(this, 3).setTitle("提示").setMessage(content).setPositiveButton("确定", new AlertOkListener(this)).show();
    }
}
