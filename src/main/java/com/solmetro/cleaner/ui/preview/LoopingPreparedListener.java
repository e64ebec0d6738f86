/*
 * Shared, stateless prepared-callback that makes a media player repeat its content and begins
 * playback once preparation completes.
 */
package com.solmetro.cleaner.ui.preview;

import android.media.MediaPlayer;

import kotlin.jvm.internal.Intrinsics;

final class LoopingPreparedListener implements MediaPlayer.OnPreparedListener {
    /**
     * One instance serves every player, because the listener keeps no state of its own.
     */
    public static final LoopingPreparedListener INSTANCE = new LoopingPreparedListener();

    LoopingPreparedListener() {
    }

    @Override // android.media.MediaPlayer.OnPreparedListener
    public final void onPrepared(MediaPlayer mediaPlayer) {
        Intrinsics.checkNotNullExpressionValue(mediaPlayer, "it");
        mediaPlayer.setLooping(true);
        mediaPlayer.start();
    }
}
