/*
 * Rewinds a media player to the start once playback completes, so the next start plays from the
 * beginning instead of the end.
 */
package com.velmelix.xuanwu;

import android.media.MediaPlayer;

class RewindOnCompletionListener implements MediaPlayer.OnCompletionListener {
    final SeclectTableActivity activity;

    RewindOnCompletionListener(SeclectTableActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.seekTo(0);
    }
}
