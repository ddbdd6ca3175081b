/*
 * Performs a redo by reading the redo flag on the IO dispatcher and passing it to the handler's
 * updateShapeCallback, whose callback syncs undo and redo state on the use case. A
 * ShapeBodyHandler runs that update on IO, and every other handler runs it in the caller's
 * context.
 */
package com.renvozo.picchi.business.aldedex.usecase

import com.renvozo.picchi.business.aldedex.usecase.handler.AldeDexHandler
import com.renvozo.picchi.business.aldedex.usecase.handler.ShapeBodyHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class RedoBlock(
    private val handler: AldeDexHandler,
    private val useCase: AldeDexRenderUseCase,
) {
    suspend operator fun invoke() {
        // The flag is read once, before the dispatcher is chosen, so both branches pass the same
        // value.
        val canRedo = withContext(Dispatchers.IO) {
            CanRedoBlock(handler = handler).invoke()
        }

        val redoWithHandlerAction: () -> Unit = {
            applyHandlerWithCallback(
                handler = handler,
                canRedo = canRedo,
                useCase = useCase,
            )
        }

        if (handler !is ShapeBodyHandler) {
            redoWithHandlerAction.invoke()
        } else {
            // ShapeBodyHandler 在后台调度器上执行
            withContext(Dispatchers.IO) {
                RedoDispatchBlock(action = redoWithHandlerAction).invoke()
            }
        }
    }

    companion object {
        internal fun refreshRender(useCase: AldeDexRenderUseCase) {
            useCase.syncUndoRedo()
        }

        internal fun applyHandlerWithCallback(
            handler: AldeDexHandler,
            canRedo: Boolean,
            useCase: AldeDexRenderUseCase,
        ) {
            // The callback fires after the shape update, so the undo and redo state is synced only
            // once the handler has applied the change.
            handler.updateShapeCallback(canRedo) { refreshRender(useCase) }
        }
    }
}
