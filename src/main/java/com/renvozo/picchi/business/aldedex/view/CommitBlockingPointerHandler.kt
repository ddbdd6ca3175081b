package com.renvozo.picchi.business.aldedex.view

import androidx.compose.ui.input.pointer.PointerInputEventHandler

// Consumes every pointer event so nothing beneath the overlay receives touches.
private val CommitBlockingPointerHandler: PointerInputEventHandler = PointerInputEventHandler {
    awaitPointerEventScope {
        // Never exits on its own and runs until its coroutine is cancelled.
        while (true) {
            awaitPointerEvent().changes.forEach { change ->
                change.consume()
            }
        }
    }
}
