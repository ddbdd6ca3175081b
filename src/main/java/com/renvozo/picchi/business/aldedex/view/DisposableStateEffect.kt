/*
 * A reusable effect body for DisposableEffect; each call returns a new StateDisposable wrapping
 * the same shared state flag.
 */
package com.renvozo.picchi.business.aldedex.view

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState

class DisposableStateEffect(
    val state: MutableState<Boolean>
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult = StateDisposable(state)
}
