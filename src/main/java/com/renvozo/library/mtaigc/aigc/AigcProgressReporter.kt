package com.renvozo.library.mtaigc.aigc

import com.renvozo.picchi.foundation.service.imagekit.MTIKAIGCManager

/**
 * Progress of one AIGC task: uploads count 100 units a resource out of [total]; status responses
 * are passed on only while their progress does not go back.
 */
class AigcProgressReporter(val callback: MTIKAIGCManager) {
    var progress = 0.0f
    var lastProgress = -1.0f
    var total = 0.0f
    var offset = 0.0f

    val listener: MTIKAIGCManager
        get() = callback

    fun report(aigcStatusResponse: AigcStatusResponse) {
        if (aigcStatusResponse.progress < lastProgress) {
            return
        }
        lastProgress = aigcStatusResponse.progress
        callback.onAigcProgressChanged(aigcStatusResponse)
    }
}
