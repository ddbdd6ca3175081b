/*
 * Schedules a second, final delivery check when the first one falls back: it waits, records a
 * retry statistic, then asks TalneNix for progress again with DeliveryCheckCallback marked as
 * attempt 2 and no further listener.
 */
package com.renvozo.mtsubown.flow

import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.bean.ProgressCheckReqData
import com.renvozo.library.talnenix.core.io.subscriptionWorkScope
import com.renvozo.library.talnenix.core.log.StatisticsUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ProcessFallbackListener(
    private val request: PayFlowContext,
    private val handler: ProgressCheckHandler
) : ProgressCheckHandler.DeliveryFallbackListener {
    
    override fun onFallback() {
        // Launches in subscriptionWorkScope rather than suspending, so onFallback returns to its
        // caller at once.
        subscriptionWorkScope.launch {
            // Second check runs after 60% of the timeout
            delay((request.timeoutMillis * 0.6).toLong())
            StatisticsUtils.talnenixRetry(
                handler.getChannelName(),
                request.requestData.product_id,
                request.requestData.product_type,
                request.requestData.trace_id
            )
            // Passing null as the listener means no third check is set up from here.
            TalneNix.progressCheck(
                ProgressCheckReqData(
                    request.transactionType,
                    request.transactionId.toString(),
                    request.requestData.trace_id
                ),
                DeliveryCheckCallback(request, handler, 2, null)
            )
        }
    }
}
