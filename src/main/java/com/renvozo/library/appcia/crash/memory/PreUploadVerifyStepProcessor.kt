/*
 * Stops the upload chain when neither the uncompressed nor the gzip dump exists for the bean's tag
 * and crop flag, and deletes the info file so the crash is not picked up again. This class is used
 * twice in the chain. As the last step it has no next, so its only effect there is that cleanup.
 */
package com.renvozo.library.appcia.crash.memory

import com.renvozo.library.appcia.crash.bean.MtCropHprofCacheInfoBean
import java.io.File

/**
 * 预处理器：上传前校验
 *
 * 校验 Hprof（未压缩版）存在，或 Gzip 文件存在。
 * 若原始/压缩文件都不存在，则直接清理缓存信息并返回。
 */
internal class PreUploadVerifyStepProcessor: IUploadStepProcessor {

    override var mNext: IUploadStepProcessor? = null

    override fun process(cropHprofCacheInfo: MtCropHprofCacheInfoBean) {
        super.process(cropHprofCacheInfo)
        val tag = cropHprofCacheInfo.crashTime.toString()
        val isCropEnabledWhenDump = cropHprofCacheInfo.isCropEnabledWhenDump
        val hprofFile = File(MtCropHprofManager.getCropHprofPath(tag, isCropEnabledWhenDump))
        val hprofGzipFile = File(MtCropHprofManager.getCropHprofGzipPath(tag, isCropEnabledWhenDump))
        val hasHprof = hprofFile.exists()
        val hasGzip = hprofGzipFile.exists()

        if (!hasHprof && !hasGzip) {
            MtCropHprofManager.deleteHprofCacheInfo(tag)
            return
        }

        // Either file is enough to go on: gzip handles the uncompressed case, and an already
        // compressed file passes straight through.
        mNext?.process(cropHprofCacheInfo)
    }
}
