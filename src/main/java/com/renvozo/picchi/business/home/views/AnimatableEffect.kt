/*
 * Starts the animatable when running is true and stops it otherwise, then returns an
 * AnimatableDisposable built from the same animatable, so it can be passed as a DisposableEffect
 * body.
 */
package com.renvozo.picchi.business.home.views

import android.graphics.drawable.Animatable
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

internal class AnimatableEffect(
    private val animatable: Animatable?,
    private val running: Boolean
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        // When the animatable is null, neither start nor stop runs, but a disposable is still
        // returned.
        if (animatable != null) if (running) animatable?.start() else animatable?.stop()
        return AnimatableDisposable(animatable)
    }
}
