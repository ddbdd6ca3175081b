package com.renvozo.library.mtaigc.aigc

/**
 * Stores the received Long as apmInfo.uploadTime.
 */
class ApmUploadTimeSetter(private val apmInfo: AigcApmInfo) : (Long) -> Unit {
    override fun invoke(time: Long) {
        apmInfo.uploadTime = time
    }
}
