/*
 * Function0 that stores a captured video width and height on a SystemBannerVideoPlayer, then
 * recomputes its transform.
 */
package com.renvozo.library.mtsubxml.ui.banner;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * 更新视频尺寸并刷新
 */
public final class PlaybackStateUpdater implements Function0 {

    public final SystemBannerVideoPlayer player;
    public final int width;
    public final int height;

    public PlaybackStateUpdater(SystemBannerVideoPlayer player, int width, int height) {
        this.player = player;
        this.width = width;
        this.height = height;
    }

    @Override
    public final Object invoke() {
        player.videoWidth = width;
        player.videoHeight = height;
        // Called after both fields are written, so the transform uses the new width and height
        // together.
        player.updateTransform();
        return Unit.INSTANCE;
    }
}
