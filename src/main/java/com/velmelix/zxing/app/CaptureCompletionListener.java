/*
 * This completion listener for the capture screen's beep rewinds the player to the start, so the
 * next playback begins at the beginning instead of at the end.
 */
package com.velmelix.zxing.app;

import android.media.MediaPlayer;

/**
 * 提示音播放完成监听器
 */
class CaptureCompletionListener implements MediaPlayer.OnCompletionListener {

    /**
     * 持有主Activity实例引用
     */
    final CaptureActivity activity;

    CaptureCompletionListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // 播放完毕后回到开头
        mediaPlayer.seekTo(0);
    }
}
