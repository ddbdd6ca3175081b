/*
 * Builds the long-press release callback, which deactivates playback only when keepPlaying is set.
 */
package com.renvozo.picchi.business.album.view.preview

import com.renvozo.picchi.foundation.service.livephoto.LivePhotoState as LivePhotoPlayback

/**
 * 放开长按
 */
 fun releasePressHandler(
    playback: LivePhotoPlayback
): (() -> Unit) = {
    if (playback.keepPlaying) {
        playback.deactivate()
    }
}
