/*
 * Scans a barcode with the camera and returns its text to the caller as the SCAN_RESULT extra with
 * RESULT_OK. The camera opens only once the preview surface exists: onResume opens it at once when
 * hasSurface is set, and otherwise surfaceCreated does it. Opening the driver creates the
 * CaptureActivityHandler, which onPause quits along with the camera. handleDecode takes a decoded
 * Result, beeps if allowed, sets the result and finishes.
 */
package com.velmelix.zxing.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.velmelix.scanner.camera.CameraManager;
import com.velmelix.scanner.decoding.CaptureActivityHandler;
import com.velmelix.scanner.decoding.InactivityTimer;
import com.velmelix.scanner.view.ViewfinderView;
import com.velmelix.xuanwu.R;

import java.io.IOException;
import java.util.Vector;

/**
 * 条码扫描界面。
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback {

	/**
	 * True between surfaceCreated and surfaceDestroyed; it decides whether onResume opens the
	 * camera itself or waits for the callback.
	 */
	private boolean hasSurface;
	private Vector<BarcodeFormat> lastResults;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;

	/**
	 * Created only after the driver opens; onPause quits and nulls it, so each resume builds a
	 * fresh one.
	 */
	private CaptureActivityHandler beepManager;
	private String characterSet;

	private final MediaPlayer.OnCompletionListener beepListener = new CaptureCompletionListener(this);

	private boolean initialized;
	private ViewfinderView viewfinderView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_scanner);

		CameraManager.init(getApplication());

		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}

		lastResults = null;
		characterSet = null;
		playBeep = true;

		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Silent and vibrate modes turn the beep off.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}

		initBeepSound();

		initialized = true;
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (beepManager != null) {
			beepManager.quitSynchronously();
			beepManager = null;
		}

		CameraManager.get().closeDriver();
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		super.onDestroy();
	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException | RuntimeException ioe) {
			// If the camera cannot be opened, the method returns before creating the handler, so
			// nothing gets scanned.
			return;
		}
		if (beepManager == null) {
			beepManager = new CaptureActivityHandler(this);
		}
	}

	/**
	 * 解码成功：播放提示音，把扫描结果交回调用者。
	 */
	public void handleDecode(Result result) {
		// mediaPlayer is null when the beep was never prepared, and the beep plays only if the
		// ringer was normal at the last resume.
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		setResult(RESULT_OK, new Intent().putExtra("SCAN_RESULT", result.getText()));
		finish();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			// Opens the camera once per surface lifetime.
			initCamera(holder);
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;

	}

	private void initBeepSound() {
		// The player is built once and kept across resumes, at a tenth of the stream volume.
		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(0.10f, 0.10f);
				mediaPlayer.prepare();
			} catch (IOException e) {
				// A failed prepare leaves no player, so handleDecode skips the beep.
				mediaPlayer = null;
			}
		}
	}
}
