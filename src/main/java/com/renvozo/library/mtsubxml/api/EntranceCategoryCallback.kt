/*
 * Bridges a callback-style request for grouped entrance-category config into a suspended
 * coroutine. Success resumes it with the data, and failure resumes it with a RuntimeException
 * holding only the error message.
 */
package com.renvozo.library.mtsubxml.api

import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.EntranceCategoryConfigListByGroupData
import com.renvozo.library.talnenix.bean.ErrorData
import kotlin.Result
import kotlin.coroutines.Continuation

internal class EntranceCategoryCallback(private val continuation: Continuation<EntranceCategoryConfigListByGroupData>) :
    TalneNix.RequestCallback<EntranceCategoryConfigListByGroupData> {

    override fun onCallback(requestBody: EntranceCategoryConfigListByGroupData) {
        continuation.resumeWith(Result.success(requestBody))
    }

    override fun onFailure(error: ErrorData) {
        continuation.resumeWith(Result.failure(RuntimeException(error.message)))
    }
}
