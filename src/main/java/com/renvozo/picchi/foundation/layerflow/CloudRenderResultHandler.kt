/*
 * Receives the cloud stage's result and either chains a local render or reports back through the
 * caller's callback. On success with a bitmap, it builds a NativeRenderOperation over the hybrid
 * data's local JSON and config. It registers that operation in NativeRenderManager.operations
 * under localId, attaches a release task and runs it on the manager's local dispatcher. On cancel
 * or error it first releases the localId operation, then reports with the source bitmap.
 */
package com.renvozo.picchi.foundation.layerflow

import android.graphics.Bitmap
import com.renvozo.picchi.foundation.layerflow.model.NativeRenderErrorCode
import com.renvozo.picchi.foundation.util.SafeLogger
import kotlinx.coroutines.launch
import app.resource.RenderState

class CloudRenderResultHandler(
    private val block: (Bitmap?, String?, RenderState) -> Unit,
    private val sourceBitmap: Bitmap,
    private val localId: String,
    private val hybridData: HybridLayerData
) : (Bitmap?, String?, RenderState) -> Unit {
    override fun invoke(
        bgMask: Bitmap?,
        field: String?,
        cloudResult: RenderState
    ) {
        when (cloudResult) {
            RenderState.Success -> {
                val renderBitmap = bgMask
                // A success without a bitmap is reported as an OutputImage error carrying the
                // untouched source bitmap, and no local stage starts.
                if (renderBitmap == null) {
                    block.invoke(
                        sourceBitmap,
                        localId,
                        RenderState.Error(
                            message = "Cloud render returned nil image",
                            code = NativeRenderErrorCode.OutputImage
                        )
                    )
                    return
                }
                SafeLogger.i("NativeRenderManager", "cloud ok, start local id=$localId")
                val operation = NativeRenderOperation(
                    NativeRenderManager,
                    hybridData.localJson,
                    hybridData.localLayerJson,
                    localId,
                    renderBitmap,
                    block
                )
                // Stored under localId before the launch; this is the same key that
                // releaseOperation receives in the other branches.
                NativeRenderManager.operations[localId] = operation
                operation.onRelease = NativeRenderReleaseTask(localId)
                NativeRenderManager.scope.launch(NativeRenderManager.localDispatcher) {
                    operation.run()
                }
            }

            RenderState.Cancel -> {
                NativeRenderManager.releaseOperation(localId)
                block.invoke(sourceBitmap, localId, RenderState.Cancel)
            }

            is RenderState.Error -> {
                NativeRenderManager.releaseOperation(localId)
                block.invoke(
                    sourceBitmap,
                    localId,
                    RenderState.Error(
                        message = cloudResult.message,
                        code = cloudResult.code
                    )
                )
            }
        }
    }

}
