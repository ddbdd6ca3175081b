/*
 * Wraps awaitBlankAreaClick in a pointer handler, and awaitEachGesture restarts it for every new
 * gesture, so each completed tap fires onBlankAreaClick.
 */
package com.renvozo.picchi.business.solratro.views.canvas

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.ui.input.pointer.PointerInputEventHandler

internal fun blankAreaClickHandler(onBlankAreaClick: () -> Unit): PointerInputEventHandler = PointerInputEventHandler {
    awaitEachGesture {
        awaitBlankAreaClick(onBlankAreaClick = onBlankAreaClick)
    }
}
