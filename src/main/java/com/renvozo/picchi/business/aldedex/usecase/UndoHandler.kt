/*
 * Reads handler.isActive on the IO dispatcher and passes the result to setEventCallback, whose
 * callback runs syncUndoRedo. For ShapeBodyHandler the registration also runs on IO; other
 * handlers register in the caller's context.
 */
package com.renvozo.picchi.business.aldedex.usecase

import com.renvozo.picchi.business.aldedex.usecase.handler.AldeDexHandler
import com.renvozo.picchi.business.aldedex.usecase.handler.ShapeBodyHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun AldeDexRenderUseCase.undoHandler(handler: AldeDexHandler) {
    // 在后台线程读取是否可撤销
    val canUndo = withContext(Dispatchers.IO) { handler.isActive() }

    val action = { handler.setEventCallback(canUndo) { syncUndoRedo() } }
    when (handler) {
        is ShapeBodyHandler -> withContext(Dispatchers.IO) { action.invoke() }
        else -> action.invoke()
    }
}
