/*
 * Runs the wrapped callback only while the banner video player reports the captured index as
 * current, so a callback queued for an earlier item is dropped once the player has moved on.
 */
package com.renvozo.library.mtsubxml.ui.banner;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ConditionalCallbackAction implements Function0 {
    public final SystemBannerVideoPlayer player;
    public final int index;
    public final Function0 callback;

    public ConditionalCallbackAction(SystemBannerVideoPlayer systemBannerVideoPlayer, int i, Function0 function0) {
        this.player = systemBannerVideoPlayer;
        this.index = i;
        this.callback = function0;
    }

    @Override
    public final Object invoke() {
        if (this.player.isCurrent(this.index)) {
            this.callback.invoke();
        }
        return Unit.INSTANCE;
    }
}
