/*
 * Lifecycle pause-or-dispose result whose cleanup callback does nothing when the effect is paused
 * or disposed.
 */
package com.renvozo.picchi.business.solratro.views.history

import androidx.lifecycle.compose.LifecyclePauseOrDisposeEffectResult

internal class EmptyPauseOrDisposeResult : LifecyclePauseOrDisposeEffectResult {
  override fun runPauseOrOnDisposeEffect() {
  }
}
