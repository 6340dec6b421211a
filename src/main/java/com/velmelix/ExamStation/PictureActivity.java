/*
 * Opens the camera in onResume and releases it in onPause, so the device is held only while the
 * screen is visible. Preview starts from whichever of onResume or surfaceCreated runs second,
 * because startPreview waits until both an open camera and a valid surface exist. The photo button
 * passes three callback objects to takePicture. scanImage then registers a saved file with the
 * media scanner.
 */
package com.velmelix.ExamStation;

import android.app.Activity;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.velmelix.xuanwu.R;

import java.io.File;
import java.io.IOException;

/**
 * 候考考生拍照：相机预览，按“拍照”后由 SavePictureCallback 裁成正方形、按需旋转并存为
 * DCIM/CameraImage/UserImage.jpg，以 "imagePath" 返回（请求码 123）。有前置摄像头时用前置。
 */
public class PictureActivity extends Activity implements SurfaceHolder.Callback, View.OnClickListener {
    File imageFile;
    Bitmap capturedBitmap;
    Camera camera;
    int cameraId;
    private SurfaceHolder holder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture);
        holder = ((SurfaceView) findViewById(R.id.surfaceView)).getHolder();
        holder.addCallback(this);
        findViewById(R.id.takePhoto).setOnClickListener(this);
        Camera.CameraInfo info = new Camera.CameraInfo();
        // With no front camera cameraId stays 0, the first camera; with several front cameras the
        // last one found wins.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
                cameraId = i;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera is opened again on every resume because onPause releases it; its orientation
        // is set before the preview starts.
        camera = Camera.open(cameraId);
        getCameraOrientation(this, cameraId, camera);
        startPreview();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void onClick(View v) {
        // camera is non-null only between onResume and onPause.
        camera.takePicture(new ShutterListener(this), new EmptyPictureCallback(this), new SavePictureCallback(this));
    }

    private void startPreview() {
        // Called from both onResume and surfaceCreated. The first caller finds the camera or
        // surface missing and returns; the second one starts the preview.
        if (camera == null || holder.getSurface() == null || !holder.getSurface().isValid())
            return;
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        startPreview();
    }

    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }

    /** 按屏幕方向设置预览方向，返回所设角度（"0"/"90"/"180"/"270"）。 */
    String getCameraOrientation(Activity activity, int cameraId, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = 0;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
        }
        // Example: a front camera with sensor orientation 270 on a display rotated 90 gives
        // (270+90)%360=0, then (360-0)%360=0. A back camera with orientation 90 at rotation 0
        // gives (90-0+360)%360=90. The front branch subtracts from 360 to undo the mirrored front
        // preview.
        int result = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? (360 - (info.orientation + degrees) % 360) % 360
                : (info.orientation - degrees + 360) % 360;
        camera.setDisplayOrientation(result);
        return String.valueOf(result);
    }

    void scanImage(String path) {
        // A null MIME type lets the scanner infer the type from the file path.
        MediaScannerConnection.scanFile(this, new String[]{path}, null, new MediaScanListener(this));
    }
}
