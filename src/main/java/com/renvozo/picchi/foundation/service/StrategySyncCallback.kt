/*
 * Turns fetchStrategy's result callback into a suspended Boolean continuation. A null or empty
 * error text resumes with true; any other text is logged and resumes with false.
 */
package com.renvozo.picchi.foundation.service

import app.callback2.LoginResultCallback
import com.renvozo.picchi.foundation.util.SafeLogger
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * fetchStrategy 的回调：错误信息为空时以 true 恢复。
 */
internal class StrategySyncCallback(
    private val continuation: CancellableContinuation<Boolean>,
) : LoginResultCallback {

    override fun onResult(errorText: String?) {
        val ok = errorText.isNullOrEmpty()
        // A continuation that has already been resumed or cancelled is skipped.
        if (continuation.isCompleted) return
        if (!ok) {
            SafeLogger.warn("AIEngineModelManager", "fetchStrategy error=$errorText")
        }
        continuation.resume(ok)
    }
}
