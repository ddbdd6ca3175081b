/*
 * Acts as a render callback whose only job is to resume a suspended caller, so a coroutine waiting
 * on a single effect run continues once rendering reports back.
 */
package com.renvozo.picchi.foundation.debug.dokit

import android.content.Context
import android.graphics.Bitmap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.resource.RenderState
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class RunSingleEffectResultHandler(
    val bitmap: Bitmap,
    val context: Context,
    val effectName: String,
    val listener: EffectMapEntry,
    val continuation: Continuation<Unit>
) : (Bitmap?, String?, RenderState) -> Unit {
    override fun invoke(renderedBitmap: Bitmap?, label: String?, result: RenderState) {
        // Handles the render result off the caller's thread and resumes the waiting effect run
        CoroutineScope(Dispatchers.IO).launch {
            // The rendered bitmap, label and RenderState are not read here; the caller resumes
            // with Unit on an IO thread whatever the result.
            continuation.resume(Unit)
        }
    }
}
