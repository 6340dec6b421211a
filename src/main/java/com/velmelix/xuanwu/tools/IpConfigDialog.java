/*
 * Dialog for entering the server IP address, kept in the "user_info" preferences under "ipconfig"
 * and prefilled from there. onCreate sizes the window from the screen, then initViews wires the
 * close and save controls and hands editor and keyboard events to IpEditorActionListener and
 * IpKeyboardListener, which read the ipInput, prefs and context fields directly. Saving happens
 * through the save button, which also closes the dialog, or the keyboard's Done action, which
 * leaves it open; both store the trimmed input after DeviceUtils.formatIp and refuse blank input.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tormeza.model.RoomInfo;
import com.velmelix.xuanwu.GlobalSetting;
import com.velmelix.xuanwu.R;

import java.util.ArrayList;
import java.util.List;

public class IpConfigDialog extends Dialog implements View.OnClickListener {
    SharedPreferences prefs;
    EditText ipInput;
    Context context;
    float textSize = 15;
    boolean ready = false;
    private ImageView closeButton;
    private TextView saveButton;
    private View anchorView;
    private ArrayAdapter<String> spinnerAdapter;
    private List<String> ipList = new ArrayList<String>();
    private Activity activity;
    private List<RoomInfo> roomList = new ArrayList<RoomInfo>();

    /**
     * Static, so the screen metrics written in onCreate are shared by every IpConfigDialog
     * instance.
     */
    private static int screenWidth = 0;
    private static int screenHeight = 0;
    private static float widthScale;
    private static float dipUnit;
    private float heightScale;
    WindowManager.LayoutParams params;
    String roomName;

    /**
     * The activity supplies the display used for the initial width; anchor is the view watched for
     * keyboard show and hide events.
     */
    public IpConfigDialog(Context context,Activity activity, View anchor) {

        super(context,R.style.AlertDialogTheme);
        this.context = context;
        this.activity = activity;
        this.anchorView = anchor;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.requestWindowFeature(Window.FEATURE_PROGRESS);
        setCanceledOnTouchOutside(false);
        prefs = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        GlobalSetting api = ((GlobalSetting) context.getApplicationContext());
        this.setContentView(R.layout.ip_dialog_layout);

        Display d = activity.getWindowManager().getDefaultDisplay();
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // This 80% width is later replaced by the height-based width set through params.
        lp.width = (int) (d.getWidth() * 0.80);
        dialogWindow.setAttributes(lp);

        // For example a density of 2.0 gives a dipUnit of 1.0, and 3.0 gives about 0.67.
        dipUnit = 2 / getContext().getResources().getDisplayMetrics().density;
        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point point = new Point();
        ScreenUtils.getDisplaySize(display, point);
        screenWidth = point.x;
        screenHeight = point.y;
        widthScale = screenWidth / 1080.0f;
        heightScale = screenWidth / 1920.0f;

        dipUnit = 2 / getContext().getResources().getDisplayMetrics().density;
        widthScale = screenWidth / 1080.0f;
        ScreenUtils.scaleViewTree((LinearLayout) findViewById(R.id.switchMain),
                true);
        ScreenUtils.getHeightScale();

        //------根据屏幕宽高设置dailog宽和高-------------

        params = getWindow().getAttributes();
        // Final size follows screen height: on a 1920x1080 landscape screen the height becomes 540
        // and the width 891 (540 × 1.65).
        params.height = (int) (screenHeight * 0.50);
        params.width = (int) (params.height * 1.65);

        this.getWindow().setAttributes(params);

        initViews();
    }

    private void initViews() {

        closeButton = (ImageView) findViewById(R.id.close2);
        closeButton.setOnClickListener(this);

        ipInput = (EditText) findViewById(R.id.IPAddress);
        ipInput.setOnClickListener(this);

        spinnerAdapter = new ArrayAdapter<String>(context, R.layout.select_spinner_item, ipList);
        spinnerAdapter.setDropDownViewResource(R.layout.select_spinner_item);

        // The stored room name is read here; the IP field below is prefilled with the last saved
        // value, or left empty when none exists.
        roomName = prefs.getString("roomname", "");

        ipInput.setText(prefs.getString("ipconfig", ""));

        ipInput.setOnEditorActionListener(new IpEditorActionListener(this));

        new KeyboardVisibilityListener(anchorView).addListener(new IpKeyboardListener(this));

        saveButton = (TextView) findViewById(R.id.btnSaveIp);
        saveButton.setOnClickListener(this);

    }




    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSaveIp:
                // hideKeyboard reads the focused view's window token, so it runs before clearFocus
                // moves focus away from the field.
                hideKeyboard();
                ipInput.clearFocus();
                if (!ipInput.getText().toString().trim().equals("")) {
                    Toast.makeText(context, "设置成功", Toast.LENGTH_LONG).show();
                    context.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("ipconfig", DeviceUtils.formatIp(ipInput.getText().toString().trim())).commit();
                } else {
                    Toast.makeText(context, "请输入IP地址", Toast.LENGTH_LONG).show();
                }
                IpConfigDialog.this.dismiss();
                IpConfigDialog.this.cancel();
                break;

            case R.id.close2:
                hideKeyboard();
                IpConfigDialog.this.dismiss();
                IpConfigDialog.this.cancel();
                break;

            // Clicking the field makes it focusable and shows the cursor, so editing starts on
            // demand.
            case R.id.IPAddress:
                ipInput.setCursorVisible(true);
                ipInput.setFocusable(true);
                ipInput.setFocusableInTouchMode(true);
                ipInput.requestFocus();
                break;

            default:
                break;
        }
    }

    /**
     * Does nothing when the input method is inactive or when no view in the dialog has focus or a
     * window token.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

}
