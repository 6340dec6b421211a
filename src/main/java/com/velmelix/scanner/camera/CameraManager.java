/*
 * A single process-wide instance: init creates it and get returns it, and get gives null until
 * init has run. openDriver does nothing while a camera is held, and closeDriver releases it so the
 * next openDriver opens again. requestPreviewFrame needs an open camera and delivers one frame per
 * call, so a caller must ask again for every frame.
 */
package com.velmelix.scanner.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 相机管理：打开后置相机，把预览显示到界面上，并按请求交出一帧预览数据供解码。
 */
public final class CameraManager {

	private static CameraManager cameraManager;

	private Camera camera;
	private Camera.Size previewSize;

	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager();
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	public void openDriver(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			Camera.Parameters parameters = camera.getParameters();
			// Continuous focus is set only where the camera lists it; otherwise the default focus
			// mode stays.
			if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				camera.setParameters(parameters);
			}
			// Read from the parameters after they were applied, so the width and height sent with
			// each frame match the preview being delivered.
			previewSize = parameters.getPreviewSize();
			camera.startPreview();
		}
	}

	public void closeDriver() {
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}

	/**
	 * 下一帧预览数据以 what=message、arg1/arg2=宽/高、obj=YUV 数据发给 handler。
	 */
	public void requestPreviewFrame(final Handler handler, final int message) {
		camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
			@Override
			public void onPreviewFrame(byte[] data, Camera camera) {
				handler.obtainMessage(message, previewSize.width, previewSize.height, data).sendToTarget();
			}
		});
	}
}
