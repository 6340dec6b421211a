/*
 * Runs a loop across two threads. The constructor starts a decode thread and asks for the first
 * preview frame; each frame is decoded there, and the reply goes to this handler on the thread
 * that created it. A failure asks for another frame; a success hands the result to the activity
 * and ends the loop, since no new frame is requested. quitSynchronously stops the decode thread
 * and drops pending replies.
 */
package com.velmelix.scanner.decoding;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.velmelix.scanner.camera.CameraManager;
import com.velmelix.zxing.app.CaptureActivity;

/**
 * 扫描消息处理：预览帧交给解码线程，解码成功把结果交回扫描界面，失败则取下一帧再解。
 */
public final class CaptureActivityHandler extends Handler {

	private static final int DECODE = 1;
	private static final int DECODE_SUCCEEDED = 2;
	private static final int DECODE_FAILED = 3;

	private final CaptureActivity activity;
	private final HandlerThread decodeThread = new HandlerThread("decode");
	private final Handler decodeHandler;

	public CaptureActivityHandler(CaptureActivity activity) {
		this.activity = activity;
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper()) {
			// The reader is used only on the decode thread, so no other thread ever touches it.
			private final MultiFormatReader reader = new MultiFormatReader();

			@Override
			public void handleMessage(Message message) {
				int width = message.arg1;
				int height = message.arg2;
				// The whole frame is read as one luminance plane with no crop, using the first
				// width×height bytes of the YUV data.
				PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource((byte[]) message.obj, width, height, 0, 0, width, height, false);
				Message reply;
				try {
					Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
					reply = CaptureActivityHandler.this.obtainMessage(DECODE_SUCCEEDED, result);
				} catch (ReaderException e) {
					reply = CaptureActivityHandler.this.obtainMessage(DECODE_FAILED);
				} finally {
					// Reset in finally so state left by a failed decode does not carry into the
					// next frame.
					reader.reset();
				}
				reply.sendToTarget();
			}
		};
		// CameraManager.init and openDriver must have run first; otherwise get() or its camera is
		// null here.
		CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == DECODE_SUCCEEDED) {
			activity.handleDecode((Result) message.obj);
		} else {
			CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
		}
	}

	public void quitSynchronously() {
		decodeThread.quit();
		try {
			// Waits for a decode in progress to finish. Its reply may already be queued, so the
			// removal comes after the join.
			decodeThread.join();
		} catch (InterruptedException e) {
			// Restores the interrupt flag that the catch cleared.
			Thread.currentThread().interrupt();
		}
		removeCallbacksAndMessages(null);
	}
}
