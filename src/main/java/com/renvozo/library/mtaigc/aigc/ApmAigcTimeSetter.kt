package com.renvozo.library.mtaigc.aigc

/**
 * Stores the received Long as apmInfo.aigcTime.
 */
class ApmAigcTimeSetter(private val apmInfo: AigcApmInfo) : (Long) -> Unit {
    override fun invoke(time: Long) {
        apmInfo.aigcTime = time
    }
}
