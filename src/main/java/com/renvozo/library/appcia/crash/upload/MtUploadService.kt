/*
 * A bound Android service that takes crash events from another process over an
 * IMultiProcessEventInterface binder, parses the crash log, builds a flat crash map and uploads
 * it. onBind reads the caller's binder from the intent extras, sends it event 211 with this
 * service's own receiver binder, and returns that receiver. The caller then sends event 212 with
 * the log path, time and type, and later event 210, which collects and uploads the crash. The
 * fields mParserMap, mCrashType, mtCrashInfoBean and mLogPath carry state between these calls, so
 * 212 must arrive before 210.
 */
package com.renvozo.library.appcia.crash.upload

import android.app.Application
import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.os.SystemClock
import android.util.Log
import com.renvozo.library.appcia.base.coroutine.safeCallAppCIABackgroundThread
import com.renvozo.library.appcia.base.log.AppCIALog
import com.renvozo.library.appcia.base.utils.FileUtils
import com.renvozo.library.appcia.base.utils.GsonHelper
import com.renvozo.library.appcia.crash.IMultiProcessEventInterface
import com.renvozo.library.appcia.crash.MTCrashInternal
import com.renvozo.library.appcia.crash.adapter.MTAnrInfoAdapter
import com.renvozo.library.appcia.crash.adapter.MTCrashInfoFactory
import com.renvozo.library.appcia.crash.bean.MtCropHprofCacheInfoBean
import com.renvozo.library.appcia.crash.bean.MtMPCommonPreBean
import com.renvozo.library.appcia.crash.core.GlobalParams
import com.renvozo.library.appcia.crash.core.MTCrashTypes
import com.renvozo.library.appcia.crash.memory.MtCropHprofManager
import com.renvozo.library.appcia.crash.utils.ExceptionLogFormatUtil
import com.renvozo.library.appcia.crash.utils.MtTombstoneDeleteManager
import com.renvozo.library.appcia.crash.utils.TombstoneParserUtil
import com.renvozo.library.appcia.crash.utils.UploadUtil
import xcrash.TombstoneParser

class MtUploadService : Service() {

    /**
     * Monitor shared by onCrash and its background task, guarding the hand-off of the done flag.
     */
    private val mLock = Object()

    /**
     * Incoming remote calls arrive on a binder thread; any event code other than 210 or 212
     * returns null.
     */
    private val mtEventReceiver = object : IMultiProcessEventInterface.Stub() {
        override fun onEvent(what: Int, bundle: Bundle?): Bundle? {
            when (what) {
                // collect the parsed crash and upload it
                210 -> try {
                    // Works on the map parsed by the last 212 event; if none arrived, mParserMap
                    // is null and collectCrash logs and returns without building a crash map.
                    onCrash(mParserMap)
                } catch (e: Throwable) {
                    AppCIALog.w1("MtCrashCollector", Log.getStackTraceString(e))
                }
                // parse the crash log written by the crashed process
                212 -> {
                    // A missing bundle or key becomes an empty string rather than null.
                    mLogPath = bundle?.getString(KEY_LOG_PATH) ?: ""
                    val crashTime = bundle?.getString(KEY_EMERGENCY) ?: ""
                    val crashTypeFromLocalService = bundle?.getString(KEY_CRASH_TYPE) ?: ""
                    val isOOM = parseMultiProcessData(mLogPath, crashTime, crashTypeFromLocalService)
                    return Bundle().apply {
                        // "bi_emp" tells the caller whether the parsed type is javaOOM; it is also
                        // false when the log file does not exist.
                        putBoolean("bi_emp", isOOM)
                    }
                }
            }
            return null
        }
    }

    /**
     * Caller's interface from the bind intent; null until onBind, and every outgoing event goes
     * through a null-safe call inside safelySendEvent.
     */
    private var mtSendEvent: IMultiProcessEventInterface? = null

    /**
     * Set by parseMultiProcessData, then possibly replaced by the adapter's final type in
     * processCrashInfo.
     */
    private var mCrashType = "unknown"

    /**
     * Flat crash map built by processCrashInfo; upload refuses to run while it is null.
     */
    private var mtCrashInfoBean: MutableMap<String, String>? = null

    private var mParserMap: Map<String, String>? = null

    /**
     * Tombstone path from event 212; upload deletes this file for ANR and javaOOM crashes.
     */
    internal var mLogPath = ""

    override fun onCreate() {
        super.onCreate()
        AppCIALog.d1("MtCrashCollector", "MtUploadService onCreate")
        initApplication()
    }

    private fun initApplication() {
        baseContext?.applicationContext?.let {
            // Sets the global application only once and keeps any value set earlier.
            if (it is Application && GlobalParams.application == null) {
                GlobalParams.application = it
                AppCIALog.d1("MtCrashCollector", "MtUploadService set appCtx $it")
            }
        }

    }

    companion object {
        const val KEY_MESSENGER_BINDER = "KEY_MESSENGER_BINDER"

        const val KEY_LOG_PATH = "KEY_LOG_PATH"

        const val KEY_EMERGENCY = "KEY_EMERGENCY"

        const val KEY_CRASH_TYPE = "KEY_CRASH_TYPE"
    }

    override fun onDestroy() {
        super.onDestroy()
        AppCIALog.d1("MtCrashCollector", "MtUploadService onDestroy")
    }

    override fun onBind(intent: Intent?): IBinder? {
        AppCIALog.d1("MtCrashCollector", "MtUploadService onBind")
        val extras = intent?.extras
        mtSendEvent =
            IMultiProcessEventInterface.Stub.asInterface(extras?.getBinder(KEY_MESSENGER_BINDER))
        val bundle =
            Bundle().apply { putBinder("bi_ss", mtEventReceiver.asBinder()) }
        // Event 211 passes this service's receiver binder under "bi_ss"; a failed send is logged
        // and ignored, and the binder is still returned.
        safelySendEvent { mtSendEvent?.onEvent(211, bundle) }
        return mtEventReceiver.asBinder()
    }

    override fun onUnbind(intent: Intent?): Boolean {
        AppCIALog.d1("MtCrashCollector", "MtUploadService onUnbind")
        return super.onUnbind(intent)
    }

    private fun collectCrash(crashBean: Map<String, String>?) {
        // Null or empty, for example when no 212 event parsed a log before 210.
        if (crashBean.isNullOrEmpty()) {
            AppCIALog.e1("MtCrashCollector", "crash map isNullOrEmpty, collect crash failed")
            return
        }
        processCrashInfo(mCrashType, crashBean)
    }

    private fun parseMultiProcessData(logPath: String, crashTime: String, crashTypeFromLocalService: String?): Boolean {
        if (!FileUtils.isFileExist(logPath)) {
            AppCIALog.e1("MtCrashCollector", "logPath is not exist, collect crash failed")
            return false
        }

        val parserMap = TombstoneParser.parse(logPath, crashTime)
        // Kept in a field so the later 210 event can use it.
        mParserMap = parserMap

        // A non-empty type from the caller wins; null or "" falls back to the "Crash type" entry
        // of the parsed log.
        val crashType = crashTypeFromLocalService.takeIf { !it.isNullOrEmpty() }
            ?: TombstoneParserUtil.parseInfo("Crash type", parserMap)

        mCrashType = crashType

        // Exact string match, so only "javaOOM" returns true.
        return "javaOOM" == crashType
    }

    private fun processCrashInfo(crashType: String, crashBean: Map<String, String>) {
        val bundle = Bundle().apply {
            putString("crashType", crashType)
        }
        // Event 213 asks the caller for common data for this type; a null reply (no binder or
        // failed send) leaves mtCrashInfoBean unchanged.
        val resultBundle =
            safelySendEvent { mtSendEvent?.onEvent(213, bundle) }
        resultBundle?.let {
            // The class loader must be set before getParcelable so the Bundle can unmarshal
            // MtMPCommonPreBean.
            it.classLoader = MtMPCommonPreBean::class.java.classLoader
            val mtMPCommonPreBean = it.getParcelable<MtMPCommonPreBean>("bi_pi")
            // If the factory returns null for this type, no crash map is built.
            val multiProcessCrashInfoAdapter = MTCrashInfoFactory.createMultiProcessCrashInfoAdapter(crashType, mtMPCommonPreBean)
            multiProcessCrashInfoAdapter?.run {
                setDataSource(crashBean)
                mtCrashInfoBean = processDataToFlatMap().toMutableMap()
                // A null final type keeps the type parsed from the log.
                mCrashType = getFinalCrashType() ?: mCrashType
            }
        }
    }

    internal fun dumpCropHprof(crashBean: Map<String, String>) {
        val preTime = SystemClock.elapsedRealtime()
        AppCIALog.d1("MtCrashCollector", "dumpCropHprof pre")
        val mtCropHprofCacheInfoBean = MtCropHprofCacheInfoBean()
        // A missing crash_time gives -1; a non-numeric value makes toLong throw
        // NumberFormatException.
        mtCropHprofCacheInfoBean.crashTime = crashBean["crash_time"]?.toLong() ?: -1L
        mtCropHprofCacheInfoBean.logId = crashBean["log_id"] ?: ""
        // Cache info is recorded under the crash time as a string, for example "-1" when the time
        // was missing, before the dump is requested.
        MtCropHprofManager.recordOOMInfo(
            mtCropHprofCacheInfoBean.crashTime.toString(),
            GsonHelper.toString(mtCropHprofCacheInfoBean)
        )
        Bundle().apply {
            putLong("crashTime", mtCropHprofCacheInfoBean.crashTime)
            putBoolean("isCropEnable", mtCropHprofCacheInfoBean.isCropEnabledWhenDump)
            AppCIALog.d1("MtCrashCollector", "dumpCropHprof KEY_DUMP_CROP_HPROF")
            // Event 215 is sent synchronously, with the bundle itself as the payload.
            safelySendEvent { mtSendEvent?.onEvent(215, this) }
        }
        val afterTime = SystemClock.elapsedRealtime() - preTime
        AppCIALog.d1("MtCrashCollector", "dumpCropHprof after:$afterTime")
        // Runs only after the 215 call has returned.
        MtCropHprofManager.upload(mtSendEvent)
    }

    fun onCrash(bean: Map<String, String>?) {
        // Written by the background task and read by this thread, both only under mLock.
        var done = false
        safeCallAppCIABackgroundThread {
            try {
                collectCrash(bean)
                upload()
            } finally {
                try {
                    synchronized(mLock) {
                        done = true
                        mLock.notifyAll()
                    }
                } catch (e: Throwable) {
                    AppCIALog.e1("MtCrashCollector", e.toString())
                }
            }
        }
        // block the calling thread until collection and upload have finished in the background
        try {
            synchronized(mLock) {
                // Checking done under the lock covers a task that finishes before wait starts, and
                // the loop absorbs spurious wakeups.
                while (!done) {
                    mLock.wait()
                }
            }
        } catch (e: Throwable) {
            AppCIALog.e1("MtCrashCollector", e.toString())
        }
    }

    private fun notifyCrashHandleCallback(crashMap: Map<String, String>, crashType: String) {
        // Each registered callback gets the summary and stack for the type: anr_* keys for ANR,
        // error_* for errors, crash_* for the four crash kinds, and nothing for unknown. Missing
        // keys are passed as "".
        for (crashHandleCallback in MTCrashInternal.getCrashProcessor().getCrashHandleCallback()) {
            MTCrashTypes.handleType(crashType, object : MTCrashTypes.TypeCallback<Unit> {
                override fun onANR() {
                    crashHandleCallback.onCrashHandleStart(
                        crashType,
                        crashMap["anr_summary"] ?: "",
                        crashMap["anr_stack_info"] ?: ""
                    )
                }

                override fun onError() {
                    crashHandleCallback.onCrashHandleStart(
                        crashType,
                        crashMap["error_summary"] ?: "",
                        crashMap["error_stack_info"] ?: ""
                    )
                }

                override fun onJavaCrash() {
                    crashHandleCallback.onCrashHandleStart(
                        crashType,
                        crashMap["crash_summary"] ?: "",
                        crashMap["crash_stack_info"] ?: ""
                    )
                }

                override fun onJavaOOM() {
                    crashHandleCallback.onCrashHandleStart(
                        crashType,
                        crashMap["crash_summary"] ?: "",
                        crashMap["crash_stack_info"] ?: ""
                    )
                }

                override fun onNativeCrash() {
                    crashHandleCallback.onCrashHandleStart(
                        crashType,
                        crashMap["crash_summary"] ?: "",
                        crashMap["crash_stack_info"] ?: ""
                    )
                }

                override fun onNativeOOM() {
                    crashHandleCallback.onCrashHandleStart(
                        crashType,
                        crashMap["crash_summary"] ?: "",
                        crashMap["crash_stack_info"] ?: ""
                    )
                }

                override fun onUnknown() {}
            })
        }
    }

    fun upload() {
        // The return inside let leaves upload entirely when no crash map was built.
        val crashMap: MutableMap<String, String> = mtCrashInfoBean ?: let {
            AppCIALog.e1("MtCrashCollector", "crash upload is rejected")
            return
        }
        val type = mCrashType
        // Callbacks are notified before any upload event is tracked.
        notifyCrashHandleCallback(crashMap, type)
        val eventId = MTCrashInfoFactory.getUploadEventId(type)
        if (GlobalParams.debug) {
            ExceptionLogFormatUtil.printExceptionLog(crashMap, type)
        }
        MTCrashTypes.handleType(type, object : MTCrashTypes.TypeCallback<Unit> {
            override fun onANR() {
                UploadUtil.trackEventMapNotDelay(eventId, crashMap)
                MtTombstoneDeleteManager.deleteTombstone(mLogPath)
                // When checkProcessAnrState is false and tryUpdateAnrMapMessage returns true, the
                // same event id and map are tracked a second time.
                if (!MTAnrInfoAdapter.checkProcessAnrState(crashMap) && MTAnrInfoAdapter.tryUpdateAnrMapMessage(
                        crashMap
                    )
                ) {
                    UploadUtil.trackEventMapNotDelay(eventId, crashMap)
                }
            }

            override fun onError() {
                UploadUtil.trackEventMapNotDelay(eventId, crashMap)
            }

            override fun onJavaCrash() {
                UploadUtil.trackEventMapNotDelay(eventId, crashMap)
            }

            override fun onJavaOOM() {
                UploadUtil.trackEventMapNotDelay(eventId, crashMap)
                MtTombstoneDeleteManager.deleteTombstone(mLogPath)
                // The dump runs on onCrash's background thread, so the blocked binder call also
                // waits for it.
                if (GlobalParams.enableDumpCropHprof) {
                    dumpCropHprof(crashMap)
                }
            }

            override fun onNativeCrash() {
                UploadUtil.trackEventMapNotDelay(eventId, crashMap)
            }

            override fun onNativeOOM() {
                UploadUtil.trackEventMapNotDelay(eventId, crashMap)
            }

            override fun onUnknown() {
                UploadUtil.trackEventMapNotDelay(eventId, crashMap)
            }
        })
    }

    /**
     * Catches only Exception, such as a failed remote call, and logs it when logging is enabled.
     * It returns null, so callers treat a failure the same as no reply.
     */
    private fun safelySendEvent(invoke: () -> Bundle?): Bundle? {
        return try {
            invoke()
        } catch (e: Exception) {
            if (AppCIALog.isEnableLog()) {
                e.printStackTrace()
                AppCIALog.w1("MtCrashCollector", e.toString())
            }
            null
        }
    }
}
