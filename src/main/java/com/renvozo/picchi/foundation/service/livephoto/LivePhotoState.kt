/*
 * Compose-observable play flag for one Live Photo. Through ActiveStateHolder, activating one
 * instance deactivates whichever other instance was active, so at most one is active at a time.
 */
package com.renvozo.picchi.foundation.service.livephoto

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * LivePhoto 状态管理类，用于控制播放和暂停状态
 */
class LivePhotoState {

    /**
     * Returns the current playback state.
     *
     * @return `true` if playback is active, `false` otherwise
     */
    var isActive by mutableStateOf(false)
        private set

    var keepPlaying: Boolean = false

    /**
     * Calling activate again on an already active instance changes nothing, including keepPlaying.
     */
    internal fun activate(keepPlaying: Boolean) {
        // 已激活时避免重复替换
        if (isActive) return

        // The holder is emptied before the previous instance is deactivated, then set to this
        // instance.
        val previous = ActiveStateHolder.currentState
        if (previous !== this) {
            ActiveStateHolder.currentState = null
            previous?.deactivate()
        }

        ActiveStateHolder.currentState = this
        this.keepPlaying = keepPlaying
        isActive = true
    }

    internal fun deactivate() {
        isActive = false
        keepPlaying = false
        if (ActiveStateHolder.currentState === this) {
            ActiveStateHolder.currentState = null
        }
    }
}
