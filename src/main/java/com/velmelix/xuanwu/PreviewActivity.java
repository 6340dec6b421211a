/*
 * Shows the scored rows passed in "returnlist" through ScorePreviewAdapter and hosts a
 * finger-drawn signature pad. Button handlers are separate listener classes that receive this
 * activity. saveSignature renders the pad into a PNG file. SubmitThread sends the stored student
 * and table numbers, the rows as JSON and that PNG in one multipart request, blocking on its own
 * thread. It reports back through successHandler or errorHandler, both created on the UI thread in
 * onCreate.
 */
package com.velmelix.xuanwu;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.ion.Ion;
import com.velmelix.xuanwu.tools.LoadingDialog;
import com.velmelix.xuanwu.tools.ScorePreviewAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TimerTask;

/**
 * Handheld scale: preview of the scored table ("returnlist"), the examinee's signature, and the
 * submission of both.
 */
public class PreviewActivity extends Activity {
    SignatureView signatureView;
    boolean signed;
    View signHintView, signLayout;
    TextView signStatusView;
    LoadingDialog loadingDialog;
    TimerTask submitTask;
    boolean submitStarted;
    SubmitThread submitThread;
    static LoadingDialog returnDialog;
    ArrayList<HashMap<String, Object>> returnList;
    SharedPreferences sharedPreferences;
    private Handler successHandler, errorHandler;
    private File signatureFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview_activity);
        sharedPreferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // The same list object is later serialized to JSON by SubmitThread, so the preview and the
        // submission always show the same rows.
        returnList = (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra("returnlist");
        ((ListView) findViewById(R.id.listview)).setAdapter(new ScorePreviewAdapter(this, returnList, 6, Typeface.DEFAULT));
        signHintView = findViewById(R.id.tablet_text);
        signLayout = findViewById(R.id.tablet_view);
        signStatusView = (TextView) findViewById(R.id.signTime);
        signatureView = new SignatureView();
        ((ViewGroup) signLayout).addView(signatureView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A task is ready before the first submission; SubmitThread replaces it after each
        // failure.
        submitTask = new SignTimerTask(this);
        successHandler = new SubmitSuccessHandler(this);
        errorHandler = new NetworkErrorHandler(this);
        findViewById(R.id.tablet_clear).setOnClickListener(new ClearSignClickListener(this));
        findViewById(R.id.tablet_ok).setOnClickListener(new SignSuccessClickListener(this));
        findViewById(R.id.submit).setOnClickListener(new SubmitClickListener(this));
        findViewById(R.id.back).setOnClickListener(new ReturnToScoreClickListener(this, sharedPreferences));
        findViewById(R.id.toLogin).setOnClickListener(new LoginClickListener(this));
    }

    /** Writes the signature as a PNG under <external storage>/qianmingImages. */
    void saveSignature() {
        // The result of mkdirs is not checked; if the folder cannot be made, opening the stream
        // throws and the catch below clears signatureFile.
        File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/qianmingImages");
        dir.mkdirs();
        // The file name is the current time in milliseconds, so each save writes a new file rather
        // than overwriting the previous one.
        signatureFile = new File(dir, System.currentTimeMillis() + ".png");
        // The bitmap takes the pad's current size, and Bitmap.createBitmap rejects a width or
        // height of 0, so this needs the pad to have been laid out.
        Bitmap bitmap = Bitmap.createBitmap(signatureView.getWidth(), signatureView.getHeight(), Bitmap.Config.ARGB_8888);
        // The bitmap starts fully transparent, so the PNG holds the strokes plus whatever
        // background the view itself draws.
        signatureView.draw(new Canvas(bitmap));
        try {
            FileOutputStream out = new FileOutputStream(signatureFile);
            boolean written;
            // The inner finally closes the stream even if compress throws, and a false return is
            // turned into an IOException so one catch handles both failures.
            try {
                written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
            if (!written) {
                throw new IOException("PNG not written");
            }
        } catch (IOException e) {
            e.printStackTrace();
            // On failure the partial file is removed and signatureFile is set to null, so a
            // non-null value means a fully written PNG.
            signatureFile.delete();
            signatureFile = null;
        }
    }

    /**
     * Deletes depth-first because File.delete removes only empty directories; for a plain file,
     * listFiles returns null, so the loop is skipped and the file itself is deleted. Failed
     * deletes are ignored.
     */
    void deleteDirectory(File dir) {
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            deleteDirectory(files[i]);
        }
        dir.delete();
    }

    /** Sends the table, the examinee and the signature; the reply goes to the success or error handler. */
    class SubmitThread extends Thread {
        @Override
        public void run() {
            String ipconfig = sharedPreferences.getString("ipconfig", "203.0.113.10:8006");
            try {
                // get() blocks until the reply arrives, which is why this runs inside its own
                // thread rather than on the UI thread.
                JsonObject result = Ion.with(PreviewActivity.this)
                        .load("http://" + ipconfig + "/UI/HandScoreAndroid/HandScoreAndroid.aspx/SubmitStudentScore")
                        .setMultipartParameter("studentnum", sharedPreferences.getString("studentnum", ""))
                        .setMultipartParameter("tablenum", sharedPreferences.getString("tablenum", ""))
                        .setMultipartParameter("scores", new Gson().toJson(returnList)).setMultipartFile("image", signatureFile).asJsonObject().get();
                // Only a "result" of "1" counts as success. Any other value, a missing field
                // (which throws and is caught) or a network error falls through to the retry path
                // below.
                if (result.get("result").getAsString().equals("1")) {
                    successHandler.sendEmptyMessage(0);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A TimerTask runs only once, so a retry needs a fresh one.
            submitTask = new SignTimerTask(PreviewActivity.this);
            errorHandler.sendEmptyMessage(0);
        }
    }

    /** The signature pad: strokes follow the finger; the hint hides once drawing starts. */
    class SignatureView extends View {
        private final Path path = new Path();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        SignatureView() {
            super(PreviewActivity.this);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(6);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // DOWN starts a new subpath, so separate strokes stay unconnected; every other action,
            // MOVE and UP alike, draws a line to the current point.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                path.moveTo(event.getX(), event.getY());
                signHintView.setVisibility(View.GONE);
            } else {
                path.lineTo(event.getX(), event.getY());
            }
            invalidate();
            // Returning true claims the gesture, so the pad keeps receiving the MOVE and UP events
            // that follow.
            return true;
        }

        /**
         * Only the path is cleared; the hint hidden on the first stroke is not shown again here.
         */
        void clear() {
            path.reset();
            invalidate();
        }
    }
}
