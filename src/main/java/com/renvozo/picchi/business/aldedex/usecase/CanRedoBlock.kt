/*
 * Reports whether redo is possible by returning whatever the handler's isRunning check returns.
 */
package com.renvozo.picchi.business.aldedex.usecase

import com.renvozo.picchi.business.aldedex.usecase.handler.AldeDexHandler

internal class CanRedoBlock(
    private val handler: AldeDexHandler,
) {
    suspend operator fun invoke(): Boolean {
        return handler.isRunning()
    }
}
