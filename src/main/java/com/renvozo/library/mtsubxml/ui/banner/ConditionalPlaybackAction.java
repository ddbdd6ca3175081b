/*
 * Wraps a callback so it runs only while the player reports the captured position as current
 * through isCurrent. The position is fixed at construction and checked on each invoke, and Unit is
 * returned either way.
 */
package com.renvozo.library.mtsubxml.ui.banner;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * 仅当前项执行回调
 */
public final class ConditionalPlaybackAction implements Function0 {

    public final SystemBannerVideoPlayer player;
    public final int position;
    public final Function0 callback;

    public ConditionalPlaybackAction(SystemBannerVideoPlayer player, int position, Function0 callback) {
        this.player = player;
        this.position = position;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        if (player.isCurrent(position)) {
            callback.invoke();
        }
        return Unit.INSTANCE;
    }
}
