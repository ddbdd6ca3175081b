package com.renvozo.library.appcia.crash.memory

import com.renvozo.library.appcia.base.coroutine.safeCallAppCIABackgroundThread
import com.renvozo.library.appcia.base.log.AppCIALog
import com.renvozo.library.appcia.base.utils.FileUtils
import com.renvozo.library.appcia.crash.core.GlobalParams
import com.renvozo.puff.Puff
import com.renvozo.puff.PuffBean
import com.renvozo.puff.PuffCall
import com.renvozo.puff.PuffConfig
import com.renvozo.puff.PuffFileType
import com.renvozo.puff.PuffResourceFile
import strategy.PuffClient
import app.upload.EventReporter
import org.json.JSONObject

object PuffCore {
    private const val TAG = "MtCrashCollector"

    private var mInitConfig: InitConfig? = null

    private lateinit var mPuff: PuffClient

    @Volatile
    private var mIsInitSuccess = false

    private fun initPuff() {
        safeCallAppCIABackgroundThread {
            try {
                GlobalParams.apply {
                    val builder = PuffConfig.Initializer(application)
                    builder.config.debug = debug
                    mPuff = PuffClient(builder.config)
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
        val file = PuffResourceFile(filePath)
        mInitConfig!!.apply {
            val puffBean = mPuff.newPuffBean(
                moduleName,
                file,
                PuffFileType(fileType, "gz"),
                uid,
                token
            )
            val puffCall = PuffCall(mPuff, puffBean)
            puffCall.enqueue(object : Puff.PuffListener {

                override fun onStarted(puffBean: PuffBean?) {

                }

                override fun onProgress(key: String?, uploadedSize: Long, progress: Double) {

                }

                override fun onComplete(response: Puff.PuffResponse?, statics: EventReporter?) {
                    AppCIALog.d1(TAG, "puff onComplete,response:$response")
                    if (response == null || !response.isSuccessful) {
                        uploadResult?.onFailed()
                        return
                    } else {
                        uploadResult?.onSuccess(getDownUrl(response.response))
                    }
                }

                override fun quicReportOnFailOver(statics: EventReporter?) {

                }

                override fun onBackgroundRecoveryScheduled(puffBean: PuffBean?) {

                }

                override fun onBackgroundRecoveryRetryStart(puffBean: PuffBean?, retryCount: Int, attempt: Int) {

                }

                override fun onUploadRetryWhenFailed(retryTimes: Int) {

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
