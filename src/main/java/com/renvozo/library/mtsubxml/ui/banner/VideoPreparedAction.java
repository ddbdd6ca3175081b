/*
 * Handles a MediaPlayer that has finished preparing: it marks the banner player prepared, records
 * the video size, recomputes the transform, refreshes the holder's state, and starts playback if
 * the holder still wants it.
 */
package com.renvozo.library.mtsubxml.ui.banner;

import android.media.MediaPlayer;

import com.renvozo.library.talnenix.core.log.SSLog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class VideoPreparedAction implements Function0 {
    public final SystemBannerVideoPlayer player;
    public final MediaPlayer mediaPlayer;

    public VideoPreparedAction(SystemBannerVideoPlayer systemBannerVideoPlayer, MediaPlayer mediaPlayer) {
        this.player = systemBannerVideoPlayer;
        this.mediaPlayer = mediaPlayer;
    }

    @Override
    public final Object invoke() {
        SystemBannerVideoPlayer systemBannerVideoPlayer = this.player;
        MediaPlayer mediaPlayer = this.mediaPlayer;
        // The flags change before refreshState is called, so the holder sees the prepared state.
        systemBannerVideoPlayer.preparing = false;
        systemBannerVideoPlayer.prepared = true;
        systemBannerVideoPlayer.videoWidth = mediaPlayer.getVideoWidth();
        systemBannerVideoPlayer.videoHeight = mediaPlayer.getVideoHeight();
        systemBannerVideoPlayer.updateTransform();
        LanveBexBannerVideoHolder holder = systemBannerVideoPlayer.callback;
        SSLog.d("LanveBexBannerVideoHolder", "onPrepared");
        holder.refreshState();
        // playRequested prevents a second play call when playback was already requested before
        // preparation finished.
        if (holder.shouldPlay.get() && !holder.playRequested) {
            holder.play("onPrepared");
        }
        return Unit.INSTANCE;
    }
}
