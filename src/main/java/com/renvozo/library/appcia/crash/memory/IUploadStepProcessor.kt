/*
 * Upload steps form a singly linked chain through mNext. Each step logs itself via super.process,
 * then decides whether to forward the bean to mNext.
 */
package com.renvozo.library.appcia.crash.memory

import com.renvozo.library.appcia.base.log.AppCIALog
import com.renvozo.library.appcia.crash.bean.MtCropHprofCacheInfoBean

interface IUploadStepProcessor {

    var mNext: IUploadStepProcessor?

    fun addNext(next: IUploadStepProcessor): IUploadStepProcessor {
        // Returning the added step, not this one, lets calls be written as a.addNext(b).addNext(c)
        // to build a line.
        mNext = next
        return next
    }

    fun next(): IUploadStepProcessor? = mNext

    /**
     * The default does nothing but log, so implementations call super first and forward to mNext
     * themselves.
     */
    fun process(cropHprofCacheInfo: MtCropHprofCacheInfoBean) {
        // Define log tag
        val TAG = "MtCrashCollector"
        AppCIALog.d1(TAG, "IUploadStepProcessor:$this")
    }
}
