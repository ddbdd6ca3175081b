/*
 * Gives a lifecycle pause-or-dispose result whose cleanup does nothing.
 */
package com.renvozo.picchi.business.solratro.views.canvas

import androidx.lifecycle.compose.LifecyclePauseOrDisposeEffectResult

class NoOpPauseOrDisposeEffect : LifecyclePauseOrDisposeEffectResult {
    override fun runPauseOrOnDisposeEffect() = Unit
}
