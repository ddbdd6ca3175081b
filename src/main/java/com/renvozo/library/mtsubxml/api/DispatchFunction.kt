/*
 * Wraps one deferred action as a no-argument function and returns its result from invoke. The
 * untyped value is cast according to kind, so a mismatched value and kind pair throws
 * ClassCastException.
 */
package com.renvozo.library.mtsubxml.api

import androidx.compose.runtime.mutableStateOf
import com.renvozo.library.talnenix.core.log.SSLog
import com.renvozo.picchi.foundation.service.livephoto.LivePhotoPlayer

// kind selects which of the deferred actions runs on value
class DispatchFunction(val value: Any?, val kind: Int) : () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            // Kind 0 logs, then completes an ApiCallback and returns Unit.
            0 -> {
                val currentTask = value as ApiCallback<*>
                SSLog.d("LanveBexApiHelper", "getEntranceProductsGroup->onSubRequestComplete")
                currentTask.onComplete()
                Unit
            }
            // Kind 1 stops a LivePhotoPlayer. Any other kind wraps the String value in Compose
            // state and returns that state.
            1 -> {
                (value as LivePhotoPlayer).setPlaying(false)
                Unit
            }
            else -> mutableStateOf(value as String)
        }
    }
}
