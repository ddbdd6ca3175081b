/*
 * Suspends until the uploadLog callback delivers a value through FirstNonBlankValueCallback, or
 * returns null at once when no PayloadExtractor is set. The continuation is wrapped in
 * StringResumer, so a callback that fires after the coroutine has already resumed or been
 * cancelled is ignored.
 */
package com.renvozo.picchi.basic

import com.renvozo.picchi.foundation.initial.initializers.FirstNonBlankValueCallback
import com.renvozo.picchi.foundation.initial.initializers.PayloadExtractor
import com.renvozo.picchi.foundation.util.AppSupportUtil
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class InitializerAwaiter {
    var initializer: PayloadExtractor? = null
    suspend fun awaitInitialization(): String? = suspendCancellableCoroutine { cont ->
        val initializerInstance = initializer
        if (initializerInstance == null) {
            cont.resume(null)
            return@suspendCancellableCoroutine
        }
        val listener = FirstNonBlankValueCallback(
            StringResumer(cont), initializerInstance
        )
        AppSupportUtil.uploadLog { enabled, response -> listener.invoke(enabled, response) }
    }
}
