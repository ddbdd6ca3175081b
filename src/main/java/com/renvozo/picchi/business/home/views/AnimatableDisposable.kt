/*
 * Wraps an optional Animatable as a Compose effect result whose disposal stops the animation, if
 * any.
 */
package com.renvozo.picchi.business.home.views

import android.graphics.drawable.Animatable
import androidx.compose.runtime.DisposableEffectResult

internal class AnimatableDisposable(
  val animatable: Animatable?,
) : DisposableEffectResult {
  override fun dispose() {
    animatable?.stop()
  }
}
