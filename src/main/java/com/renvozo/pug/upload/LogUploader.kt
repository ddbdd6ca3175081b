package com.renvozo.pug.upload

import apm.ApmResponse
import apm.ApmSdk
import com.renvozo.library.optimus.apm.File.ApmFile
import com.renvozo.pug.core.PugImplEnum
import com.renvozo.pug.helper.FileHelper
import com.renvozo.pug.monitor.PugMonitor
import com.renvozo.pug.monitor.PugMonitor.ProcessMonitor
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Packs the recorded log files into one zip and uploads it through the app's APM SDK
 * ([com.renvozo.pug.core.PugConfig.apmGetter]) under the config's apmTag.
 */
internal object LogUploader {

    private const val ZIP_PREFIX = "pug_upload_"

    /**
     * Runs on the caller's thread (Pug's work thread). The zip of the last upload is removed
     * first, so at most one stays in the log directory.
     */
    fun prepareUploadAsync(listener: PrepareUploadListener) {
        ProcessMonitor.PreUploadStart.report()
        val config = PugImplEnum.INSTANCE.pugConfig
        if (config == null) {
            ProcessMonitor.PreUploadFailed("pugConfig is null").report()
            listener.failToReady("pugConfig is null")
            return
        }
        val logDir = config.getValidLogDir()
        val logFiles = File(logDir).listFiles { file ->
            file.isFile && (file.name.endsWith(".txt") || file.name.endsWith(".log"))
        }
        if (logFiles.isNullOrEmpty()) {
            ProcessMonitor.PreUploadFailed("no log file").report()
            listener.failToReady("no log file in $logDir")
            return
        }
        val zipDir = config.defaultLogDir
        File(zipDir).listFiles { file -> file.name.startsWith(ZIP_PREFIX) }?.forEach { it.delete() }
        val zipFile = File(zipDir, "$ZIP_PREFIX${System.currentTimeMillis()}.zip")
        try {
            FileHelper.ensureStorageDir(zipDir)
            ZipOutputStream(zipFile.outputStream()).use { zos ->
                for (file in logFiles) {
                    zos.putNextEntry(ZipEntry(file.name))
                    file.inputStream().use { it.copyTo(zos) }
                    zos.closeEntry()
                }
            }
        } catch (e: IOException) {
            zipFile.delete()
            ProcessMonitor.PreUploadFailed("zip failed: ${e.message}").report()
            listener.failToReady("zip failed: ${e.message}")
            return
        }
        ProcessMonitor.PreUploadSuccess.report()
        listener.readyToUpload(zipFile)
    }

    /**
     * Uploads [file] with the cause and message. A missing file or APM SDK ends at once with a
     * failed response; a successful upload removes the upload tag file.
     */
    fun upload(cause: String?, msg: String?, file: File?, callBack: PugUploadCallBack?) {
        val config = PugImplEnum.INSTANCE.pugConfig
        val apm = config?.apmGetter?.get()
        if (config == null || apm == null || file == null || !file.exists()) {
            val errMsg = "cannot upload: config=$config, apm=$apm, file=$file"
            ProcessMonitor.UploadFailed(errMsg).report()
            callBack?.onComplete(false, ApmResponse(false, -1, errMsg))
            return
        }
        val json = JSONObject()
        json.put("cause", cause ?: "")
        json.put("msg", msg ?: "")
        json.put("gid", config.gid ?: "")
        json.put("build_number", config.buildNumber ?: "")
        json.put("session_id", PugMonitor.sessionId)
        json.put("pug_life_id", PugMonitor.pugLifeId)
        json.put("process_name", config.getProcessName())
        ProcessMonitor.UploadStart.report()
        apm.upload(config.apmTag, json, mutableListOf(ApmFile(file, "logApm")), object : ApmSdk.UploadListener {
            override fun onStart() {
                callBack?.onStart()
            }

            override fun onPreUploadFile(files: MutableList<ApmFile>?) {
                callBack?.onPreUploadFile(files)
            }

            override fun onUploadFileComplete(uploadCount: Int, successCount: Int) {
                callBack?.onUploadFileComplete(uploadCount, successCount)
            }

            override fun onComplete(success: Boolean, response: ApmResponse?) {
                if (success) {
                    FileHelper.deleteUploadTagFile()
                    ProcessMonitor.UploadSuccess.report()
                } else {
                    ProcessMonitor.UploadFailed(response?.errorInfo() ?: "unknown").report()
                }
                callBack?.onComplete(success, response)
            }
        })
    }
}
