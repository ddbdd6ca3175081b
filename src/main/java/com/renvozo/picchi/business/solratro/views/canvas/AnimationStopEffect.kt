/*
 * Stops a float Animatable when the owning DisposableEffect is disposed, launching stop() in the
 * given scope because it is a suspend call.
 */
package com.renvozo.picchi.business.solratro.views.canvas

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.DisposableEffectResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * DisposableEffect结果类用于停止动画
 */
internal class AnimationStopEffect(
    private val scope: CoroutineScope,
    private val animatable: Animatable<Float, *>
) : DisposableEffectResult {
    override fun dispose() {
        scope.launch {
            animatable.stop()
        }
    }
}
