package com.renvozo.library.appcia.crash.memory

import apm.ApmClient
import apm.ApmResponse
import apm.ApmSdk
import com.renvozo.library.appcia.base.coroutine.safeCallAppCIABackgroundThread
import com.renvozo.library.appcia.base.log.AppCIALog
import com.renvozo.library.appcia.base.utils.FileUtils
import com.renvozo.library.appcia.crash.core.GlobalParams
import com.renvozo.library.optimus.apm.File.ApmFile
import org.json.JSONObject
import java.io.File

/**
 * Uploads heap dumps (gzipped hprof files) and answers their download url. The Puff upload SDK
 * that did this is only partly in the tree (its client, PuffClient, is missing: see the README), so
 * the file goes through the app's APM uploader, under the config's module name and file type, and
 * the url is read from the server's answer ("data") as Puff's was.
 */
object PuffCore {
    private const val TAG = "MtCrashCollector"

    private var mInitConfig: InitConfig? = null

    private var mPuff: ApmSdk? = null

    @Volatile
    private var mIsInitSuccess = false

    private fun initPuff() {
        safeCallAppCIABackgroundThread {
            try {
                GlobalParams.apply {
                    val app = application ?: throw IllegalStateException("no application")
                    mPuff = ApmSdk.instance ?: ApmClient(app, ApmSdk.Builder(app)).also { it.config.debug = debug }
                }

                mIsInitSuccess = true
            } catch (t: Throwable) {
                mIsInitSuccess = false
            }
        }
    }

    fun init(config: InitConfig?) {
        config?.let {
            initPuff()
        }
        mInitConfig = config
    }

    fun upload(filePath: String, uploadResult: UploadCallback?): Boolean {
        if (!mIsInitSuccess) {
            AppCIALog.d1(TAG, "puff not init")
            return false
        }
        if (!FileUtils.isFileExist(filePath)) {
            return false
        }
        mInitConfig!!.apply {
            val json = JSONObject().put("module", moduleName).put("uid", uid).put("token", token)
            mPuff?.upload(moduleName, json, mutableListOf(ApmFile(File(filePath), fileType)), object : ApmSdk.UploadListener {
                override fun onComplete(success: Boolean, response: ApmResponse?) {
                    AppCIALog.d1(TAG, "puff onComplete,response:$response")
                    if (!success || response == null) {
                        uploadResult?.onFailed()
                    } else {
                        uploadResult?.onSuccess(getDownUrl(runCatching { JSONObject(response.message.orEmpty()) }.getOrElse { JSONObject() }))
                    }
                }
            })
        }
        return true
    }

    private fun getDownUrl(jsonObject: JSONObject): String {
        try {
            return jsonObject.get("data").toString()
        } catch (e: Exception) {
            AppCIALog.w1(TAG, e.toString())
        }
        return ""
    }

    class InitConfig {
        var moduleName = ""
        var fileType = ""
        var uid = ""
        var token = ""
    }

    interface UploadCallback {
        fun onSuccess(url: String?)
        fun onFailed()
    }
}
