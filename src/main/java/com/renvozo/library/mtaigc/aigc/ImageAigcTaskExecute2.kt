package com.renvozo.library.mtaigc.aigc

/**
 * Stores the received Long as apmInfo.uploadTime.
 */
class ImageAigcTaskExecute2(private val apmInfo: AigcApmInfo) : (Long) -> Unit {
    override fun invoke(p1: Long) {
        apmInfo.uploadTime = p1
    }
}
