/*
 * Routes every logging call through one enum instance. It filters calls by level, checks per-tag
 * call frequency in debug builds, buffers records until a recorder exists, and starts zipping and
 * uploading the log files. init must run first: it stores the config and context, creates the
 * recorder when recording is enabled, writes a launch banner, then flushes the buffered entries in
 * arrival order. printAndRecord feeds record, which either appends to that buffer or passes the
 * line and the calling thread id to the recorder. Upload work runs on the single worker thread of
 * PugThreadExecutorEnum, including the retry that init starts when an upload tag file is left
 * over.
 */
package com.renvozo.pug.core

import android.content.Context
import android.os.Process
import com.renvozo.pug.bean.LogcatBean
import com.renvozo.pug.helper.DelayedTaskOnceWorker
import com.renvozo.pug.helper.FileHelper
import com.renvozo.pug.internal.PugExceptionHandler
import com.renvozo.pug.internal.PugLifecycleNew
import com.renvozo.pug.record.LogRecorderImpl
import com.renvozo.pug.upload.LogUploader
import com.renvozo.pug.upload.PrepareUploadListener
import com.renvozo.pug.upload.PugUploadCallBack
import com.renvozo.pug.util.DateUtil
import com.renvozo.pug.util.DeviceUtil
import com.renvozo.pug.util.LogUtil
import com.renvozo.pug.util.NetUtil
import com.renvozo.pug.util.ProcessUtil
import java.io.File
import java.util.LinkedList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * Description: implementation of [Pug]，all operation will be executed here
 *
 */
internal enum class PugImplEnum {
    INSTANCE;

    /**
     * Put in front of internal messages by log(), so they show this class's simple name,
     * "PugImplEnum".
     */
    private val msgPrefix: String = PugImplEnum::class.java.simpleName

    /**
     * Application Context
     */
    var appContext: Context? = null
        /**
         * Set only by init, from pugConfig.application, and may stay null; upload treats a null
         * context as allowed to go ahead.
         */
        private set

    /**
     * init param of pug
     */
    var pugConfig: PugConfig? = null
        /**
         * Null until init runs; the level checks in printAndRecord then fall back to threshold 0.
         */
        private set

    /**
     * Log file writer
     */
    var logRecorder: LogRecorderImpl? = null

    /**
     * Buffer Log before initialization
     */
    private val mLogFileBeforeInitList = LinkedList<LogcatBean>()

    /**
     * Counts the debug calls above level 1 in the current high-frequency window; it is reset
     * together with checkMap when a window passes the threshold check.
     */
    private var curCount = 0
    //——
    // 高频检测数据相关
    //——
    private val checkMap = HashMap<String, Int>()

    private fun initLog(log: String) {
        log("init() --> $log")
    }

    private fun log(log: String) {
        Pug.print("Pug-Internal", "$msgPrefix : $log")
    }

    /**
     * init Logcat and Log writer
     * @param pugConfig config param
     */
    @Synchronized
    fun init(pugConfig: PugConfig) {
        initLog("$pugConfig")
        this.pugConfig = pugConfig

        val application = pugConfig.application
        appContext = application
        // The logcat level is applied before anything below prints through PugLogcat.
        PugLogcat.setDebugLevel(pugConfig.logcatDebugLevel)

        if (application != null) {
            // The one-shot delayed task and the lifecycle object are only set up when an
            // Application is present.
            DelayedTaskOnceWorker.startTaskOnce(CoroutineScope(Dispatchers.IO), application)
            PugLifecycleNew(application)
        }
        PugExceptionHandler()
        // When recording is NONE, logRecorder stays null, so record() keeps buffering and the safe
        // call in the flush loop below writes nothing.
        if (pugConfig.recordDebugLevel != DebugLevel.NONE) {
            this.logRecorder = LogRecorderImpl(pugConfig)
        }
        // write start up
        writeLaunchLog(pugConfig.customHeadParams)
        // write before-init log
        for (log in mLogFileBeforeInitList) {
            // The launch banner is written just above, so it comes before these pre-init lines in
            // the file; each line keeps the thread id captured when it was buffered.
            logRecorder?.record(log.level, log.tag, log.msg, log.tid)
        }
        mLogFileBeforeInitList.clear()

        // Without a context the retry check cannot test for the main process, so init ends here.
        val context = application ?: return

        // Runs on the single worker thread, so it is queued in order with any upload requested
        // afterwards.
        PugThreadExecutorEnum.INSTANCE.executeWork {
            // check lost upload at the first time after Pug be init
            if (FileHelper.isUploadTagFileExist() && ProcessUtil.isMainProcess(context)) {
                LogUtil.printAndUploadMsgLog("last upload failed! try upload again")
                // The retry goes through all of upload's checks again, with a fixed cause and no
                // message or callback.
                upload("uploading",null)
            }
        }
    }

    /**
     * simple print  log :  only printed
     */
    fun print(level: Int, tag: String = "Pug-Default", msg: String? = "", obj: Any? = null, vararg args: Any?) {
        // The message is formatted with args, and the object's string is appended after " : " when
        // the message is non-empty; msg "a" with obj text "b" gives "a : b", and an empty msg
        // gives "b".
        var value: String = LogUtil.formatMsg(msg, *args)
        if (LogUtil.toString(obj) !== null) {
            if (value.isNotEmpty()) {
                value += " : "
            }
            value += LogUtil.toString(obj)
        }
        PugLogcat.print(level, tag, LogUtil.addTraceIfDebug(value))
    }

    /**
     * print & record  log
     */
    fun printAndRecord(level: Int, tag: String = "Pug-Default", msg: String? = "", obj: Any? = null, vararg args: Any?) {
        // The call returns only when level is below both thresholds; with logcat level 3 and
        // record level 5, a level 4 call continues, and both record and print below are still
        // called.
        val logcatNeedPrint = level >= (pugConfig?.logcatDebugLevel ?: 0)
        val recordNeedPrint = level >= (pugConfig?.recordDebugLevel ?: 0)
        if (!logcatNeedPrint && !recordNeedPrint) {
            // level below both thresholds
            return
        }
        //----------------
        // 高频检测
        //----------------
        checkHighFrequency(level, tag)
        //----------------
        // 检测当前 Tag 是否被关闭
        //----------------
        if (!pugConfig?.closeTagList.isNullOrEmpty() && (pugConfig?.closeTagList?.contains(tag) != false)) {
            // A closed tag is dropped silently, except in debug builds, where a warning-wrapped
            // value is still recorded and printed.
            if (pugConfig?.isDebug == true) {
                var value: String = LogUtil.formatMsg(msg, *args)
                if (LogUtil.toString(obj) !== null) {
                    if (value.isNotEmpty()) {
                        value += " : "
                    }
                    value += LogUtil.toString(obj)
                }
                val recordPrintValue = ("请注意⚠️：此Tag已被pug线上关闭，在线上环境将不会输出和写入，value: $value")
                record(level, tag, recordPrintValue)
                PugLogcat.print(level, tag, LogUtil.addTraceIfDebug(recordPrintValue))
            }
            return
        }

        // Same formatting as print: the formatted message, then " : " and the object text when
        // both exist.
        var value: String = LogUtil.formatMsg(msg, *args)
        if (LogUtil.toString(obj) !== null) {
            if (value.isNotEmpty()) {
                value += " : "
            }
            value += LogUtil.toString(obj)
        }

        // Recorded before printing, so a line reaches the file or buffer even if printing fails.
        record(level, tag, value)
        PugLogcat.print(level, tag, LogUtil.addTraceIfDebug(value))
    }

    /**
     * 高频检测
     */
    @Synchronized
    private fun checkHighFrequency(level: Int, tag: String) {
        // A zero check length or threshold turns the check off, and so does a missing config.
        val checkLength = pugConfig?.checkLength ?: 0
        val thresholdNum = pugConfig?.threshold ?: 0
        // 已关闭高频检测 或 未校验到具体设置
        // 使用 thresholdNum = 0 代表不校验
        if (checkLength == 0 || thresholdNum == 0) {
            return
        }
        // 当前日志不需要记录
        if (tag.startsWith("Pug-")) {
            // Internal "Pug-" tags are never counted, so Pug's own logging cannot trigger the
            // exception.
            return
        }
        if (pugConfig?.isDebug == true && level > 1) {
            // Example: checkLength 100, threshold 30. On the 100th counted call, a tag seen 31
            // times throws; otherwise a new window starts. checkMap is cleared with each new
            // window, so per-tag totals do not carry over between windows.
            if (++curCount >= checkLength) {
                //----------------
                // 高频检测开始
                //----------------
                val (key, value) = checkMap.entries.sortedByDescending { it.value }[0]
                // Only the most frequent tag in the window is compared, and it must be strictly
                // above the threshold; the exception propagates to whoever called printAndRecord.
                if (value > thresholdNum) {
                    throw Exception(
                        "注意⚠️：请不要使用Pug高频写入日志，" + "高频Tag:「$key」， ${checkLength}条日志中检测到「$value」条，" +
                            "当前阈值为：「$thresholdNum」，请删除调用或使用Pug#print"
                    )
                } else {
                    // A window under the threshold starts fresh counts for every tag.
                    curCount = 0
                    checkMap.clear()
                }
            }
            // The current call is counted after the window check, so the call that closes a window
            // counts toward the new one.
            val num = checkMap[tag] ?: 0
            checkMap[tag] = num + 1
        }
    }

    /**
     * write folw log to file
     */
    @Synchronized
    private fun record(level: Int, tag: String = "Pug-Default", msg: String = "") {
        // Read once into a local, so the null check and the record call see the same recorder.
        val logRecorderLocal = logRecorder
        if (logRecorderLocal == null) {
            // buffer it until init() is called
            if (mLogFileBeforeInitList.size >= 500) {
                mLogFileBeforeInitList.removeFirst()
            }
            // The thread id is taken now, so entries flushed later by init still show the thread
            // that logged them.
            mLogFileBeforeInitList.add(LogcatBean(level, tag, msg, Process.myTid()))
            return
        }
        logRecorderLocal.record(level, tag, msg, Process.myTid())
    }

    /**
     * package info
     * @param paramsMap set custom param here
     */
    private fun writeLaunchLog(paramsMap: Map<String, String?>?) {
        val startLog = """
            
            ################################################################
            #################### 「此消息代表APP开始启动」 ####################
            ################################################################
            进程: ${pugConfig?.currentProcessName}  pid: ${Process.myPid()}
            时间：${DateUtil.dateTime}
            设备: ${DeviceUtil.getDeviceInfo()}
            版本号: ${DeviceUtil.getVersionName(pugConfig?.application)}
            BuildNumber: ${pugConfig?.buildNumber}
            
        """.trimIndent()

        // Custom head params are appended one per line as key：value, followed by a blank line;
        // nothing is written when there is no recorder.
        val sb = StringBuffer()
        sb.append(startLog)
        paramsMap?.entries?.forEach {
            sb.append("${it.key}：${it.value}")
            sb.append("\n")
        }
        sb.append("\n")
        logRecorder?.recordFormatted(sb.toString())
    }

    /**
     * send log to server
     * @param pugUploadCallBack upload call back
     * @param isRestore upload restore data  [PugUploadCallBack]
     */
    fun upload(cause: String?, uploadMsg: String?, pugUploadCallBack: PugUploadCallBack? = null, isRestore: Boolean = false) {
        val context = appContext
        // Uploads run only in the main process, or when no context is known.
        if (null == context || ProcessUtil.isMainProcess(context)) {

            // Requires init to have run with recording enabled; earlier calls are logged and
            // ignored.
            if (null == pugConfig || null == logRecorder) {
                // early invoke
                LogUtil.printAndUploadErrLog("important param is null, pugConfig: $pugConfig, logRecorder: $logRecorder")
                return
            }

            if (!NetUtil.isNetworkAvailable(appContext)) {
                if (null != appContext) {
                    // Writing the tag file here makes the next init retry the upload.
                    FileHelper.createUploadTagFile()
                }
                LogUtil.printAndUploadMsgLog("Network not Available!")
                return
            }

            if (pugConfig?.recordDebugLevel == DebugLevel.NONE) {
                LogUtil.printE("recordDebugLevel == DebugLevel.NONE!")
                return
            }

            // callback
            if (isRestore) {
                // The listener is notified on the calling thread, before the work is queued.
                pugConfig?.uploadEventListener?.startRestoreUpload()
            } else {
                pugConfig?.uploadEventListener?.startNewUpload()
            }

            PugThreadExecutorEnum.INSTANCE.executeWork {
                // Writing stops before the files are zipped. The tag file is created before
                // sending, so an upload that does not finish leaves it for the next init to retry.
                logRecorder?.stopWrite()
                // create upload tag
                if (null != appContext) {
                    FileHelper.createUploadTagFile()
                }

                // send to server
                try {
                    LogUploader.prepareUploadAsync(object : PrepareUploadListener {
                        override fun failToReady(errMsg: String) {
                            LogUtil.printAndUploadErrLog("LogUploader#prepareUploadAsync() -> $errMsg")
                        }

                        override fun readyToUpload(zipFile: File?) {
                            // The zip file, which may be null, is passed through unchanged
                            // together with the caller's cause, message and callback.
                            LogUploader.upload(cause, uploadMsg, zipFile, pugUploadCallBack)
                        }
                    })
                } catch (e: Exception) {
                    // Only catches exceptions thrown synchronously by prepareUploadAsync; later
                    // failures arrive through failToReady.
                    LogUtil.printAndUploadErrLog("LogUploader#prepareUploadAsync() -> ${e.message}")
                }
            }
        }
    }

    fun uploadSpecifiedFile(cause: String?, message: String?, fUpload: File?, pugUploadCallBack: PugUploadCallBack?) {
        // Skips every check that upload performs (process, init, network, record level) and does
        // not touch the recorder or the tag file.
        LogUploader.upload(cause, message, fUpload, pugUploadCallBack)
    }
}
