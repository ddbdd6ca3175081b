/*
 * Runs the first delayed delivery progress check of a pay flow, passing its result to
 * DeliveryCheckCallback as attempt 1 with a fallback listener attached.
 */
package com.renvozo.mtsubown.flow

import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.ProgressCheckReqData
import kotlinx.coroutines.delay

class ProcessDelayedCheck(
    private val request: PayFlowContext,
    private val handler: ProgressCheckHandler
) {
    /**
     * Suspends the calling coroutine; with timeoutMillis of 10000 the check is sent after 4000 ms.
     */
    suspend fun run() {
        // First check runs after 40% of the timeout
        delay((request.timeoutMillis * 0.4).toLong())
        TalneNix.progressCheck(
            ProgressCheckReqData(
                request.transactionType,
                request.transactionId.toString(),
                request.requestData.trace_id
            ),
            DeliveryCheckCallback(request, handler, 1, ProcessFallbackListener(request,handler))
        )
    }
}
