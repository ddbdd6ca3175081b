/*
 * Turns a fetchEffects success callback into a suspended Boolean continuation. The continuation is
 * resumed once, with whether every requested effect is ready.
 */
package com.renvozo.picchi.foundation.service

import app.callback2.SuccessCallback
import com.renvozo.picchi.foundation.util.SafeLogger
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * fetchEffects 的成功回调：所有 effect 均已就绪时以 true 恢复，否则以 false 恢复。
 */
internal class EffectsReadyCallback(
    private val continuation: CancellableContinuation<Boolean>,
    private val effectNames: List<String>,
) : SuccessCallback<Any?> {
    override fun onSuccess(data: Any?) {
        // The cast comes before the completion check, so data that is not a Map throws before
        // anything else runs.
        val returned = data as Map<*, *>
        // A continuation that has already been resumed or cancelled is left alone.
        if (continuation.isCompleted) return
        SafeLogger.info("AIEngineModelManager", "fetchEffects success returned=${returned.keys}")
        val kit = AIEngineModelManager.kit
        // An empty effect list resumes with true, because all() over nothing is true.
        continuation.resume(effectNames.all(kit::isReadyByEffectName))
    }
}
