/*
 * Adapts a one-argument callback into a dispose result: dispose calls it with null and ignores
 * what it returns.
 */
package com.renvozo.picchi.business.solratro.views.history

import androidx.compose.runtime.DisposableEffectResult

class DisposeCallback(
    private val onDispose: (Any?) -> Any?,
): DisposableEffectResult {
    override fun dispose() {
        onDispose.invoke(null)
    }
}
