package com.renvozo.library.mtaigc.aigc

/**
 * Stores the received Long as apmInfo.totalTime.
 */
class ApmTotalTimeSetter(private val apmInfo: AigcApmInfo) : (Long) -> Unit {
    override fun invoke(time: Long) {
        apmInfo.totalTime = time
    }
}
