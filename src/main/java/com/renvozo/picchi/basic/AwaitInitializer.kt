/*
 * Suspends the caller until an initialization task, run through VipDialogHelper with the current
 * InitializationDriver, reports back through ResultCallback; if no driver is set it returns null
 * at once.
 */
package com.renvozo.picchi.basic

import com.renvozo.picchi.foundation.initial.initializers.InitializationDriver
import com.renvozo.picchi.foundation.initial.initializers.InitializationTask
import com.renvozo.picchi.foundation.util.VipDialogHelper
import kotlinx.coroutines.suspendCancellableCoroutine

class AwaitInitializer {
    var initializer: InitializationDriver? = null

    suspend fun awaitInitialization(): String? {
        return suspendCancellableCoroutine { continuation ->
            val initializer = this.initializer
            // With no driver the continuation resumes immediately, so the caller cannot tell this
            // case from a task that yields null.
            if (initializer == null) {
                continuation.resumeWith(Result.success(null))
                return@suspendCancellableCoroutine
            }

            // The callback holds the continuation; the task receives it together with the driver.
            val callback = ResultCallback(continuation)
            VipDialogHelper.execute(InitializationTask(callback, initializer))
        }
    }
}
