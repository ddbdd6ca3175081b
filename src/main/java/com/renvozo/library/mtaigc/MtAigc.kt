/*
 * Sets up the library for the process: it keeps the config, picks a storage root, creates the
 * mtaigc and cache folders, starts clearing cached files on a background thread, and wires the APM
 * reporter and the Puff upload client. init must run before config is read or LocalFileCache is
 * used, since both rely on state it sets here.
 */
package com.renvozo.library.mtaigc

import android.annotation.SuppressLint
import android.app.Application
import android.os.Environment
import android.util.Log
import aigc.AigcApmReporter
import aigc.FileDeleter
import aigc.MtAigcLog
import apm.ApmClient
import apm.ApmSdk
import app.upload2.PuffHolder
import com.renvozo.puff.PuffConfig
import strategy.PuffClient
import java.io.File

object MtAigc {
    private var initialized: Boolean = false
    lateinit var cacheDir: File
    var tag: String = ""
    var tagSuffix: String = ""
    lateinit var picchiHost: String
    lateinit var uploadHost: String
    lateinit var apiHost: String

    @SuppressLint("StaticFieldLeak")
    var currentConfig: MtAigcConfig? = null

    /** The config of [init]; throws before it. */
    val config: MtAigcConfig
        get() = checkNotNull(currentConfig) { "MtAigc.init has not run" }

    @JvmStatic
    fun init(config: MtAigcConfig) {
        // Later calls return at once, so the first config stays in effect.
        if (initialized) {
            return
        }
        initialized = true
        currentConfig = config
        val context = config.applicationContext

        // 初始化缓存目录
        val filesDir = FileDeleter.tempFile?.run {
            val dir = File(this, "files")
            if (!dir.exists()) {
                dir.mkdirs()
            }
            dir
        } ?: run {
            val externalFile = try {
                context.getExternalFilesDir(null)
            } catch (e: Exception) {
                e.message?.let { message ->
                    if (MtAigcLog.enabled) {
                        Log.e("MtAigcLog", message)
                    }
                }
                null
            }
            // If that call throws or returns null, the same path is built by hand under external
            // storage.
            val finalFile = externalFile ?: run {
                val tempFile = File(
                    Environment.getExternalStorageDirectory(),
                    "/Android/data/" + context.applicationContext.packageName +
                            "/files/"
                )
                if (!tempFile.exists()) {
                    tempFile.mkdirs()
                }
                tempFile
            }
            if (finalFile.exists()) {
                FileDeleter.tempFile = finalFile.parentFile
            }
            finalFile
        }
        cacheDir = File(filesDir, "mtaigc")
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }

        // 初始化本地文件缓存
        LocalFileCache.cacheDir = File(cacheDir, "cache")
        if (!LocalFileCache.cacheDir.exists()) {
            LocalFileCache.cacheDir.mkdirs()
        }
        MtAigcLog.debug("Clear LocalFileCache")
        // Raised before the thread starts, so saveBitmap calls made meanwhile take the lock that
        // CacheClearTask holds.
        LocalFileCache.clearing = true
        Thread(CacheClearTask(), "MtAigc-Clear-Thread").start()

        // Only the three pre environments turn on debug mode for APM and Puff.
        val isPre = config.env == ApiEnv.PRE || config.env == ApiEnv.STARII_PRE || config.env == ApiEnv.PIXOCIAL_PRE

        // 初始化 APM
        try {
            val application = context.applicationContext as Application
            val builder = ApmSdk.Builder(application)
            val apmClient = ApmClient(builder.application, builder)
            ApmSdk.instance = apmClient
            AigcApmReporter.uploader = apmClient
            apmClient.config.debug = isPre
        } catch (e: Exception) {
            if (MtAigcLog.enabled) {
                MtAigcLog.logError("apm init field", e)
            }
        }

        // 初始化 puff
        val puffConfig = PuffConfig.Initializer(context).config
        puffConfig.debug = isPre
        PuffHolder.puff = PuffClient(puffConfig)
    }

    enum class ApiEnv {
        PRE,
        API,
        STARII_PRE,
        STARII_API,
        PIXOCIAL_API,
        PIXOCIAL_PRE,
    }
}
