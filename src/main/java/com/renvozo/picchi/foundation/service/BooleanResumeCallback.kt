/*
 * Adapts a Boolean callback so that calling it resumes a suspended coroutine with that value.
 */
package com.renvozo.picchi.foundation.service

import kotlinx.coroutines.CancellableContinuation

internal class BooleanResumeCallback(
    private val continuation: CancellableContinuation<Boolean>,
) : Function1<Boolean, Unit> {
    override fun invoke(t: Boolean) {
        continuation.resumeWith(Result.success(t))
    }
}
