/*
 * Resumes a suspended coroutine with the result of a GetMarketingModule API call, turning a
 * failure into an exception thrown at the suspension point.
 */
package com.renvozo.library.mtsubxml.api

import com.renvozo.library.talnenix.bean.ErrorData
import com.renvozo.library.talnenix.bean.GetMarketingModule
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Kotlin协程挂起回调包装类
 *
 * 将ApiCallback<GetMarketingModule>回调转为Kotlin协程支持的suspend函数
 *
 * @param continuation 用于恢复协程执行
 */
class ContinuationCallback(
    private val continuation: Continuation<GetMarketingModule>,
) : ApiCallback<GetMarketingModule> {
    override fun onSuccess(request: GetMarketingModule) {
        continuation.resume(request)
    }

    /**
     * Only the message survives; the thrown RuntimeException carries no other ErrorData fields.
     */
    override fun onFailure(error: ErrorData) {
        continuation.resumeWithException(RuntimeException(error.message))
    }
}
