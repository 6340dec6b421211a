/*
 * Captures the examiner's signature, stores it as a PNG file and moves on to the preview with the
 * unchanged scoring table. buildSignatureData turns signatureBitmap into bytes, while submit
 * writes whatever is in signatureData, so those bytes must be set before submit runs.
 */
package com.velmelix.xuanwu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 手持评分的考官手写签名：签名后提交，签名保存到 qianmingImages，再带着评分表进入预览提交页面。
 */
public class HandwritingActivity extends Activity {
    View signButton;
    ImageView signatureImageView;
    Bitmap signatureBitmap;
    byte[] signatureData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handwriting);
        signButton = findViewById(R.id.signButton);
        signButton.setOnClickListener(new HandwritingSignListener(this));
        signatureImageView = (ImageView) findViewById(R.id.signatureImageView);
        findViewById(R.id.submit).setOnClickListener(new HandwritingSubmitListener(this));
    }

    /** The signature as PNG bytes. */
    byte[] buildSignatureData() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The quality value 100 is ignored for PNG, which is lossless.
        signatureBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Saves the signature as <external storage>/qianmingImages/<student code><suffix>.png, the
     * folder that is cleared once the score has been submitted, and goes on to the preview.
     */
    void submit(String suffix) {
        File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/qianmingImages");
        // mkdirs returns false when the folder already exists. A folder that truly cannot be made
        // surfaces below as an IOException from the stream.
        dir.mkdirs();
        try {
            // The name joins the stored studentnum and the suffix, so "1024" and "_2" give
            // qianmingImages/1024_2.png.
            FileOutputStream out = new FileOutputStream(new File(dir, getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("studentnum", "") + suffix + ".png"));
            out.write(signatureData);
            out.close();
        } catch (IOException e) {
            // A failed write is only logged, and the preview still opens.
            e.printStackTrace();
        }
        // The table passed on is the same extra this screen was started with.
        startActivity(new Intent(this, PreviewActivity.class).putExtra("returnlist", getIntent().getSerializableExtra("returnlist")));
    }
}
