package com.renvozo.library.mtaigc.aigc

/**
 * Stores the received Long as apmInfo.aigcTime.
 */
class ImageAigcTaskExecute3(private val apmInfo: AigcApmInfo) : (Long) -> Unit {
    override fun invoke(p1: Long) {
        apmInfo.aigcTime = p1
    }
}
