/*
 * Resumes the wrapped coroutine Continuation with the success flag when the CompletionListener
 * callback fires.
 */
package com.renvozo.picchi.basic

import kotlin.Result
import kotlin.coroutines.Continuation

class ContinuationCompletionListener(private val continuation: Continuation<Boolean>) : CompletionListener {
    override fun onComplete(success: Boolean) {
        continuation.resumeWith(Result.success(success))
    }
}
