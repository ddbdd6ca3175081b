package com.renvozo.library.mtaigc.aigc

/**
 * Stores the received Long as apmInfo.totalTime.
 */
class ImageAigcTaskExecute1(private val apmInfo: AigcApmInfo) : (Long) -> Unit {
    override fun invoke(p1: Long) {
        apmInfo.totalTime = p1
    }
}
