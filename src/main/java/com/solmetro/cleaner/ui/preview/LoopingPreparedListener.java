package com.solmetro.cleaner.ui.preview;

import android.media.MediaPlayer;

import g.w.c.h_2;

/**
 * Stateless, so one shared instance serves every video view.
 */
final class LoopingPreparedListener implements MediaPlayer.OnPreparedListener {
    public static final LoopingPreparedListener INSTANCE = new LoopingPreparedListener();

    LoopingPreparedListener() {
    }

    @Override // android.media.MediaPlayer.OnPreparedListener
    public final void onPrepared(MediaPlayer mediaPlayer) {
        h_2.c(mediaPlayer, "it");
        mediaPlayer.setLooping(true);
        mediaPlayer.start();
    }
}
