/*
 * Pauses the banner player's MediaPlayer if one exists and is playing.
 */
package com.renvozo.library.mtsubxml.ui.banner;

import android.media.MediaPlayer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PauseVideoAction implements Function0 {
    public final SystemBannerVideoPlayer player;

    public PauseVideoAction(SystemBannerVideoPlayer systemBannerVideoPlayer) {
        this.player = systemBannerVideoPlayer;
    }

    @Override
    public final Object invoke() {
        MediaPlayer mediaPlayer;
        mediaPlayer = this.player.getMediaPlayer();
        // A missing or stopped player is skipped, so invoking this again, or before the player is
        // set up, has no effect.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        return Unit.INSTANCE;
    }
}
