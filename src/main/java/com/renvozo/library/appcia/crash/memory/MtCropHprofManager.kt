/*
 * Manages dump files for out-of-memory crashes under one lazily built directory. It takes
 * fork-based heap dumps, stores each crash's details as a Base64 info file, and runs the upload
 * chain for one info file per call. Every file is named from a tag, the crash time as a string.
 * Upload locks keep two threads or processes from uploading the same tag at once. The stale-lock
 * rule is shared by the locking code and the cleanup code.
 */
package com.renvozo.library.appcia.crash.memory

import android.content.Context
import android.text.TextUtils
import android.util.Base64
import app.garderia.StripDumpLoader
import com.kwai.koom.fastdump.ForkJvmHeapDumper
import com.kwai.koom.javaoom.hprof.ForkStripHeapDumper
import com.renvozo.library.appcia.base.log.AppCIALog
import com.renvozo.library.appcia.base.utils.FileUtils
import com.renvozo.library.appcia.base.utils.GsonHelper
import com.renvozo.library.appcia.base.utils.safelyAction
import com.renvozo.library.appcia.crash.IMultiProcessEventInterface
import com.renvozo.library.appcia.crash.bean.MtCropHprofCacheInfoBean
import com.renvozo.library.appcia.crash.core.GlobalParams
import java.io.File
import java.io.RandomAccessFile

/**
 * Owns the files under basePath, all keyed by a tag (the crash time): <tag>_origin or _crop
 * .hprof, the matching _gz files, <tag>_info.txt and <tag>_upload.lock, plus one upload.guard.
 */
internal object MtCropHprofManager {

    private const val OOM_INFO_SUFFIX = "_info.txt"
    private const val UPLOAD_LOCK_SUFFIX = "_upload.lock"
    /**
     * Locks this old or older count as abandoned: 30 × 60 × 1000 = 1,800,000 ms.
     */
    private const val UPLOAD_LOCK_STALE_MS = 30 * 60 * 1000L

    /**
     * Computed once. If no application is set, or the block fails, it stays empty for the life of
     * the process, and every method that checks it then does nothing.
     */
    private val basePath: String by lazy {
        safelyAction({
            val application: Context? = GlobalParams.application
            if (application == null) {
                ""
            } else {
                val parentPath = application.getExternalFilesDir("")?.absolutePath ?: ""
                val result = "$parentPath/performance/oom/crop"
                FileUtils.createDir(result)
                result
            }
        }, "") as String
    }

    /**
     * Returns the first info file in listing order, so each upload call handles at most one crash.
     */
    private fun queryOOMInfo(): File? {
        if (TextUtils.isEmpty(basePath)) return null
        val parent = File(basePath)
        if (!parent.isDirectory || !parent.exists()) {
            return null
        }
        val childList = parent.listFiles() ?: return null
        for (file in childList) {
            if (file == null) {
                continue
            }
            if (file.name.endsWith(OOM_INFO_SUFFIX)) {
                return file
            }
        }
        return null
    }

    /**
     * A lock whose modified time is in the future gives a negative age and is kept.
     */
    internal fun cleanStaleUploadLocks() {
        if (TextUtils.isEmpty(basePath)) {
            return
        }
        val parent = File(basePath)
        if (!parent.exists() || !parent.isDirectory) {
            return
        }
        val now = System.currentTimeMillis()
        val children = parent.listFiles()
        if (children.isNullOrEmpty()) {
            return
        }
        for (child in children) {
            if (!child.name.endsWith(UPLOAD_LOCK_SUFFIX)) {
                continue
            }
            val lastModified = child.lastModified()
            val ageMs = now - lastModified
            if (ageMs >= UPLOAD_LOCK_STALE_MS) {
                FileUtils.deleteFile(child)
            }
        }
    }

    internal fun deleteHprofCacheInfo(hprofPathTag: String) {
        if (TextUtils.isEmpty(hprofPathTag)) {
            return
        }
        FileUtils.deleteFile(getOOMInfoPath(hprofPathTag))
    }

    internal fun deleteHprofFile(hprofPathTag: String, isCropEnabled: Boolean) {
        if (TextUtils.isEmpty(hprofPathTag)) {
            return
        }
        FileUtils.deleteFile(getCropHprofPath(hprofPathTag, isCropEnabled))
    }

    internal fun deleteHprofGzipFile(hprofPathTag: String, isCropEnabled: Boolean) {
        if (TextUtils.isEmpty(hprofPathTag)) {
            return
        }
        FileUtils.deleteFile(getCropHprofGzipPath(hprofPathTag, isCropEnabled))
    }

    /**
     * The dump goes to the uncompressed path for this crash time and crop flag. For example, crash
     * time 123 with crop on writes to basePath/123_crop.hprof.
     */
    fun dumpCropHprof(crashTime: Long, isCrop: Boolean) {
        if (TextUtils.isEmpty(basePath)) {
            return
        }

        // The forked xCrash was told of the coming dump here (i_2.a); xCrash 3.1.0 has no such call.

        val hprofPath = getCropHprofPath(crashTime.toString(), isCrop)

        ForkStripHeapDumper.getInstance().also { dumper ->

            dumper.isCrop = isCrop

            // Synchronizing on the shared dumper makes library loading and dumping run one caller
            // at a time.
            synchronized(dumper) {

                // If the native library fails to load, isLoaded stays false, so the load is tried
                // again on the next call and no dump is taken this time.
                if(dumper.isLoaded.not()) {

                    if (StripDumpLoader.loadStripDumpLibrary()) {

                        dumper.isLoaded = true

                        // The strip dump is set up only if crop is on when the library first
                        // loads.
                        if (dumper.isCrop) {

                            dumper.initStripDump()
                        }
                    }
                }

                if(dumper.isLoaded) {
                    // Dump failures are printed and swallowed, so a caller cannot tell whether a
                    // file was written.
                    try {
                        dumper.hprofName(hprofPath)
                        ForkJvmHeapDumper.getInstance().dump(hprofPath)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * The gzip variant keeps the same .hprof extension and differs only by the _gz marker.
     */
    internal fun getCropHprofGzipPath(tag: String, isCropEnabled: Boolean): String {
        return if (isCropEnabled) "$basePath/${tag}_crop_gz.hprof" else "$basePath/${tag}_origin_gz.hprof";
    }

    internal fun getCropHprofPath(tag: String, isCropEnabled: Boolean): String {
        return if (isCropEnabled) "$basePath/${tag}_crop.hprof" else "$basePath/${tag}_origin.hprof";
    }

    internal fun getOOMInfoPath(tag: String): String {
        return "$basePath/$tag$OOM_INFO_SUFFIX";
    }

    internal fun getUploadLockPath(tag: String): String {
        return "$basePath/$tag$UPLOAD_LOCK_SUFFIX";
    }

    /**
     * Reverses recordOOMInfo: it Base64-decodes the text and reads the bytes as UTF-8. A missing
     * file or a decode error gives an empty string.
     */
    fun readOOMInfo(path: String): String {
        return try {
            val oomInfo = FileUtils.readFileContent(path) ?: return ""
            val result = String(Base64.decode(oomInfo, Base64.DEFAULT), Charsets.UTF_8)
            result
        } catch (e: Exception) {
            // Define log tag
            val TAG = "MtCrashCollector"
            AppCIALog.w1(TAG, e.toString())
            ""
        }
    }

    fun recordOOMInfo(time: String, content: String) {
        if (TextUtils.isEmpty(basePath)) {
            return
        }
        FileUtils.writeFile(
            getOOMInfoPath(time),
            Base64.encode(content.toByteArray(Charsets.UTF_8), Base64.DEFAULT)
        )
    }

    internal fun releaseUploadLock(tag: String) {
        if (TextUtils.isEmpty(basePath) || TextUtils.isEmpty(tag)) {
            return
        }
        FileUtils.deleteFile(getUploadLockPath(tag))
    }

    @Synchronized
    internal fun tryAcquireUploadLock(tag: String): Boolean {
        if (TextUtils.isEmpty(basePath) || TextUtils.isEmpty(tag)) {
            return false
        }
        // Define log tag
        val TAG = "MtCrashCollector"
        val lockFile = File(getUploadLockPath(tag))
        val now = System.currentTimeMillis()
        return try {
            // The stale check, delete and create run while holding a file lock shared across processes.
            RandomAccessFile("$basePath/upload.guard", "rw").use { guard ->
                guard.channel.lock()
                if (lockFile.exists()) {
                    val ageMs = now - lockFile.lastModified()
                    // Example: a lock modified 600,000 ms ago is below 1,800,000, so this call
                    // returns false. One aged 1,800,000 ms or more is deleted and taken over.
                    if (ageMs < UPLOAD_LOCK_STALE_MS) {
                        AppCIALog.d1(TAG, "upload lock exists, skip: tag=$tag ageMs=$ageMs")
                        return false
                    }
                    FileUtils.deleteFile(lockFile)
                }
                // createNewFile fails if another creator got there first, which then counts as not
                // acquired. The timestamp written inside is for reference only, since age is
                // judged by lastModified.
                val created = lockFile.createNewFile()
                if (created) {
                    FileUtils.writeFile(lockFile.absolutePath, now.toString().toByteArray(Charsets.UTF_8))
                }
                created
            }
        } catch (e: Exception) {
            AppCIALog.w1(TAG, e.toString())
            false
        }
    }

    /**
     * Exits early when there is no directory or no info file. An info file whose content yields no
     * bean is deleted, so it is not retried.
     */
    fun upload(mtSendEvent: IMultiProcessEventInterface? = null) {
        if (TextUtils.isEmpty(basePath)) {
            return
        }
        val oomInfoFile = queryOOMInfo()
        if (oomInfoFile == null) {
            return
        }

        val json = readOOMInfo(oomInfoFile.absolutePath)

        (GsonHelper.toClass(json, MtCropHprofCacheInfoBean::class.java))?.also { bean ->

            val verifyProcessor = PreUploadVerifyStepProcessor()
            val chainHead: IUploadStepProcessor
            // The integrity check is added only when cropping is off globally. The check itself
            // looks at the flag recorded in the bean.
            if (!GlobalParams.enableCropHprof) {
                val integrityProcessor = HprofIntegrityCheckProcessor()
                chainHead = integrityProcessor
                integrityProcessor.addNext(verifyProcessor)
            } else {
                chainHead = verifyProcessor
            }
            // Each addNext returns its argument, so this builds verify → gzip → upload-crop →
            // upload → verify after the head.
            verifyProcessor.addNext(GzipHprofStepProcessor())
                .addNext(UploadCropHprofStepProcessor(mtSendEvent))
                .addNext(UploadStepProcessor())
                .addNext(PreUploadVerifyStepProcessor())
            // Runs the whole chain on the calling thread. Any step can end it by not forwarding.
            chainHead.process(bean)
        } ?: FileUtils.deleteFile(oomInfoFile)
    }
}
