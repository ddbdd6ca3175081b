/*
 * Function0 that returns a new, unprepared MediaPlayer on every invoke, caching nothing.
 */
package com.renvozo.library.mtsubxml.ui.banner;

import android.media.MediaPlayer;

import kotlin.jvm.functions.Function0;

/**
 * 创建 mediaPlayer
 */
public final class MediaPlayerFactory implements Function0 {

    @Override
    public final Object invoke() {
        return new MediaPlayer();
    }
}
