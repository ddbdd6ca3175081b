/*
 * Compresses a dump file into its gzip counterpart as one step of the upload chain, and forwards
 * to the next step only when a compressed file exists. The uncompressed and gzip paths both come
 * from MtCropHprofManager, using the bean's crash time and crop flag.
 */
package com.renvozo.library.appcia.crash.memory

import com.renvozo.library.appcia.base.utils.FileUtils
import com.renvozo.library.appcia.base.utils.GzipUtil
import com.renvozo.library.appcia.crash.bean.MtCropHprofCacheInfoBean
import java.io.File

/**
 * @Description Hprof 文件压缩
 */
internal class GzipHprofStepProcessor : IUploadStepProcessor {

    override var mNext: IUploadStepProcessor? = null
    /**
     * After this call only one file remains: the gzip file if compression succeeded, or the source
     * file if it failed.
     */
    private fun gzipCropHprof(path: String, destPath: String): Boolean {
        // Clears any leftover gzip output first, so a fresh result never mixes with an earlier
        // partial one.
        if (FileUtils.isFileExist(destPath)) {
            FileUtils.deleteFile(destPath)
        }
        val gzipResult = GzipUtil.processGzip(path, destPath)
        if (gzipResult) {
            FileUtils.deleteFile(path)
        } else {
            FileUtils.deleteFile(destPath)
        }
        return gzipResult
    }

    override fun process(cropHprofCacheInfo: MtCropHprofCacheInfoBean) {
        super.process(cropHprofCacheInfo)
        val tag = cropHprofCacheInfo.crashTime.toString()
        val isCropEnabledWhenDump = cropHprofCacheInfo.isCropEnabledWhenDump
        val hprofFile = File(MtCropHprofManager.getCropHprofPath(tag, isCropEnabledWhenDump))
        val hprofGzipFile = File(MtCropHprofManager.getCropHprofGzipPath(tag, isCropEnabledWhenDump))
        // When neither file exists, neither branch runs and the chain stops here.
        if (hprofFile.exists()) {
            val hprofPath = hprofFile.absolutePath
            val targetGzipPath = hprofGzipFile.absolutePath
            if (gzipCropHprof(hprofPath, targetGzipPath)) {
                mNext?.process(cropHprofCacheInfo)
            }
        } else if (hprofGzipFile.exists()) {
            mNext?.process(cropHprofCacheInfo)
        }
    }
}
