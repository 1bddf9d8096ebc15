package com.tencent.qcloud.tim.uikit.component;

import android.media.MediaPlayer;

/**
 * The kit's one voice player. A screen that goes to the background stops whatever it plays.
 */
public class AudioPlayer {
    private static final AudioPlayer INSTANCE = new AudioPlayer();

    private MediaPlayer mPlayer;

    private AudioPlayer() {
    }

    public static AudioPlayer getInstance() {
        return INSTANCE;
    }

    /** Stops and releases the current playback, if any. */
    public void stopPlay() {
        if (mPlayer == null) return;
        if (mPlayer.isPlaying()) mPlayer.stop();
        mPlayer.release();
        mPlayer = null;
    }
}
