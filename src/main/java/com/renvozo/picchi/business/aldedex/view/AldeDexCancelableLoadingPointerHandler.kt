package com.renvozo.picchi.business.aldedex.view

import androidx.compose.ui.input.pointer.PointerInputEventHandler

// Consumes every pointer event so nothing beneath the loading overlay receives touches.
private val AldeDexCancelableLoadingPointerHandler: PointerInputEventHandler = PointerInputEventHandler {
    awaitPointerEventScope {
        // Runs until its coroutine is cancelled, blocking touches for as long as the overlay
        // exists.
        while (true) {
            awaitPointerEvent().changes.forEach { change ->
                change.consume()
            }
        }
    }
}
