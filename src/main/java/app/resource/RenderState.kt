/*
 * Three-way render outcome: cancelled, succeeded, or failed with a message and a native error
 * code.
 */
package app.resource

import com.renvozo.picchi.foundation.layerflow.model.NativeRenderErrorCode

sealed class RenderState {
    data object Cancel : RenderState()
    data object Success : RenderState()
    data class Error(val message: String, val code: NativeRenderErrorCode) : RenderState()
}
