/*
 * Callbacks for one AIGC job; only onAigcComplete must be implemented, the rest do nothing by
 * default.
 */
package com.renvozo.library.mtaigc

import com.renvozo.library.mtaigc.aigc.AigcStatusResponse

interface MtAigcListener {

    fun onAigcComplete(response: MtAigcResponse)

    fun onUploadProgressChanged(progress: Float) {}

    // 开始推送任务给服务器
    fun onAigcPushStart() {}

    // 任务进度改变
    fun onAigcProgressChanged(statusResponse: AigcStatusResponse) {}
}
