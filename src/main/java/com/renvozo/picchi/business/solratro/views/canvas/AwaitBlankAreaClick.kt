/*
 * Waits for one press and then its release, both in the Final pass after other handlers have seen
 * the events, and then calls the callback.
 */
package com.renvozo.picchi.business.solratro.views.canvas

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

internal suspend fun AwaitPointerEventScope.awaitBlankAreaClick(onBlankAreaClick: () -> Unit) {
    awaitFirstDown(pass = PointerEventPass.Final)
    // A cancelled gesture yields null, so the callback does not fire.
    waitForUpOrCancellation(pass = PointerEventPass.Final) ?: return
    onBlankAreaClick()
}
