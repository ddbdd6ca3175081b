/*
 * Stores a new video width and height on the banner player and recomputes its transform.
 */
package com.renvozo.library.mtsubxml.ui.banner;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class UpdateVideoSizeAction implements Function0 {
    public final SystemBannerVideoPlayer player;
    public final int width;
    public final int height;

    public UpdateVideoSizeAction(SystemBannerVideoPlayer systemBannerVideoPlayer, int i, int i2) {
        this.player = systemBannerVideoPlayer;
        this.width = i;
        this.height = i2;
    }

    @Override
    public final Object invoke() {
        SystemBannerVideoPlayer systemBannerVideoPlayer = this.player;
        systemBannerVideoPlayer.videoWidth = this.width;
        systemBannerVideoPlayer.videoHeight = this.height;
        // The transform is recomputed only after both sizes are set, so it never mixes a new width
        // with an old height.
        systemBannerVideoPlayer.updateTransform();
        return Unit.INSTANCE;
    }
}
