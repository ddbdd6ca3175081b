package com.renvozo.library.mtaigc.aigc

import com.renvozo.picchi.foundation.service.imagekit.MTIKAIGCManager

class AigcProgressReporter(val callback: MTIKAIGCManager) {
    var startValue = -1.0f
    var lastProgress = -1.0f
    var scale = 0.0f
    var offset = 0.0f

    fun reportProgress(aigcStatusResponse: AigcStatusResponse) {
        //限制进度回退
        if (aigcStatusResponse.progress < lastProgress) {
            return
        }
        lastProgress = aigcStatusResponse.progress
        callback.onAigcProgressChanged(aigcStatusResponse)
    }
}
