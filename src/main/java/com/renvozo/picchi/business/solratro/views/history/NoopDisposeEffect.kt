/*
 * A lifecycle pause-or-dispose result whose run method is empty, so pausing or disposing does
 * nothing.
 */
package com.renvozo.picchi.business.solratro.views.history

import androidx.lifecycle.compose.LifecyclePauseOrDisposeEffectResult

class NoopDisposeEffect: LifecyclePauseOrDisposeEffectResult {
    override fun runPauseOrOnDisposeEffect() {}
}
