/*
 * DisposableEffect cleanup that, on dispose, sets the visibility state to false and clears the
 * host layout's touch observer, if there is one.
 */
package com.renvozo.picchi.business.aldedex.view

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

class AldeDexTouchObserverDisposable(
  val hostLayout: AldeDexDisplayHostLayout?,
  val visibleState: MutableState<Boolean>
) : DisposableEffectResult {
  override fun dispose() {
    visibleState.value = false
    hostLayout?.setTouchObserver(null)
  }
}
