/*
 * Links a crashing process with the MtUploadService process over an AIDL binder.
 * checkAndStartUploadService binds the service and passes mMtEventReceiver's binder in the intent.
 * It then blocks for up to 5 s until the service calls back with KEY_SUB_PROCESS_BINDER and hands
 * over its own sender, which safelySendEvent uses for outbound requests. The same receiver answers
 * the service's own requests: building OOM pre-crash info, dumping a cropped hprof, and tracking
 * hprof dump and upload timing. mObject guards that handshake, and the bind must succeed before
 * any event can be sent.
 */
package com.renvozo.library.appcia.crash.upload

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.os.RemoteException
import com.renvozo.library.analytics.sdk.observer.param.EventParam
import com.renvozo.library.appcia.base.activitytask.MTActivityMonitor
import com.renvozo.library.appcia.base.log.AppCIALog
import com.renvozo.library.appcia.base.utils.MTTrackEventHelper
import com.renvozo.library.appcia.crash.IMultiProcessEventInterface
import com.renvozo.library.appcia.crash.bean.MtMPCommonPreBean
import com.renvozo.library.appcia.crash.core.GlobalParams
import com.renvozo.library.appcia.crash.core.MTCacheLog
import com.renvozo.library.appcia.crash.memory.MtCropHprofManager
import com.renvozo.library.appcia.crash.utils.MemoryUtil
import com.renvozo.library.appcia.crash.utils.MtCommonUtil
import com.renvozo.library.appcia.crash.utils.MtErrorListManager
import com.renvozo.library.appcia.crash.utils.TombstoneParserUtil
import java.io.File

object MtMultiProcessUploadHelper {
    //上报crash
    const val KEY_UPLOAD_CRASH = 210
    //多进程上报初始化
    const val KEY_ENABLE_MULTI_PROCESS = 212
    //获取预信息
    const val KEY_GET_PRE_INFO = 213
    //dump crop hprof
    const val KEY_DUMP_CROP_HPROF = 215
    //上报hprof上传开始
    const val KEY_REPORT_UPLOAD_HPROF_START = 220
    //上报hprof上传结束
    const val KEY_REPORT_UPLOAD_HPROF_FINISH = 221

    /**
     * These keys are read and written on both sides of the binder, so their values must match what
     * the service process uses.
     */
    const val KEY_SUB_PROCESS_BINDER = 211
    const val PARAM_ENABLE_MULTI_PROCESS = "bi_emp"
    const val PARAM_SUB_SENDER = "bi_ss"
    const val PARAM_PRE_INFO = "bi_pi"
    const val PARAM_HPROF_FILE = "bi_hf"

    /**
     * Stays null until the handshake completes; while it is null, every outbound event returns
     * null.
     */
    private var mSubProcessEventSender: IMultiProcessEventInterface? = null
    /**
     * Set from the bindService result and cleared on disconnect; once it is true, later calls skip
     * binding entirely.
     */
    private var mIsRunningUploadService = false
    /**
     * Monitor shared by the thread waiting in checkAndStartUploadService and the binder thread
     * running onEvent or onServiceDisconnected.
     */
    private var mObject = Object()

    /**
     * Called by the service process through the binder passed at bind time; the return value goes
     * back to that caller.
     */
    private val mMtEventReceiver = object : IMultiProcessEventInterface.Stub() {
        override fun onEvent(what: Int, param: Bundle?): Bundle? {
            when (what) {
                KEY_SUB_PROCESS_BINDER -> {
                    //子进程回传binder
                    param?.getBinder(PARAM_SUB_SENDER)?.let {
                        // The sender is stored before notify, so the woken waiter's loop sees it
                        // non-null and exits.
                        mSubProcessEventSender = IMultiProcessEventInterface.Stub.asInterface(it)
                        synchronized(mObject) {
                            mObject.notify()
                        }
                    }
                }
                // Only "javaOOM" fills a bean; any other or missing crash type returns a bundle
                // holding null under PARAM_PRE_INFO.
                KEY_GET_PRE_INFO -> {
                    val crashType = param?.getString("crashType")
                    var preBean: MtMPCommonPreBean? = null
                    when (crashType) {
                        "javaOOM" -> {
                            preBean = MtMPCommonPreBean()
                            preBean.updateCustomParams()
                            preBean.collectMemoryInfo()
                            preBean.activityHistory =
                                MTActivityMonitor.getActivityHistory()  //activity切换历史
                            preBean.threadInfo = MtCommonUtil.dumpThreadInfo()
                            preBean.currentActivity = MTActivityMonitor.getCurrentActivityName()
                            preBean.cacheLogInMemory = MTCacheLog.cacheLogInMemory
                            preBean.currentPage = MTActivityMonitor.currentPage
                            preBean.pageHistory = MTActivityMonitor.getPageHistory()
                            preBean.isOpenMemoryMonitor = MemoryUtil.getMemoryFlag()
                            preBean.extCol = GlobalParams.dataExtCol
                            preBean.oomInfo = MtErrorListManager.getRecentErrorsList()
                        }
                    }
                    return Bundle().also { it.putParcelable(PARAM_PRE_INFO, preBean) }
                }
                // The start event is tracked even when param is null; in that case no dump or
                // finish event follows, and the caller gets null.
                KEY_DUMP_CROP_HPROF -> {
                    val dumpStartTime = System.currentTimeMillis()
                    reportDumpHprofStartEvent(dumpStartTime)

                    param?.let {
                        // Missing keys read as 0 and false, per Bundle defaults.
                        val crashTime = it.getLong("crashTime")
                        val isSupportHardwareContentSample = it.getBoolean("isCropEnable")
                        MtCropHprofManager.dumpCropHprof(crashTime, isSupportHardwareContentSample)

                        val dumpFinishTime = System.currentTimeMillis()
                        // The crash time string doubles as the tag for locating the cropped file;
                        // a start at 1000 and a finish at 3500 report a duration of 2500.
                        reportDumpHprofFinishEvent(dumpFinishTime, dumpFinishTime - dumpStartTime, crashTime.toString(), isSupportHardwareContentSample)
                        // An empty, non-null bundle tells the caller the dump ran, unlike the null
                        // returned when param is missing.
                        return Bundle()
                    }


                }
                // Both upload-report branches only track an event and return null to the caller.
                KEY_REPORT_UPLOAD_HPROF_START -> {
                    param?.let { reportUploadHprofStart(param) }
                }
                KEY_REPORT_UPLOAD_HPROF_FINISH -> {
                    param?.let { reportUploadHprofFinish(param) }
                }

            }
            return null
        }
    }

    private fun reportDumpHprofStartEvent(start: Long) {
        val params = arrayOf<EventParam.Param>(
            EventParam.Param("start_time", start.toString())
        )
        MTTrackEventHelper.trackEvent(2,
            1, "appcia_dump_hprof_start", 0,
            *params)
    }

    /**
     * Absent values are tracked as "0.0" or "0", following Bundle defaults.
     */
    private fun reportUploadHprofStart(params: Bundle) {
        val param = arrayOf<EventParam.Param>(
            EventParam.Param("crop_file_size", params?.getFloat("crop_file_size").toString()),
            EventParam.Param("crop_gzip_size", params?.getFloat("crop_gzip_size").toString()),
            EventParam.Param("start_time", params?.getLong("start_time").toString())
        )
        MTTrackEventHelper.trackEvent(2,
            1, "appcia_upload_hprof_start", 0,
            *param)
    }

    /**
     * The size is converted from bytes to MiB, so 5,242,880 bytes become 5.0; a missing file has
     * length 0.
     */
    private fun reportDumpHprofFinishEvent(finish: Long, duration: Long, hprofPathTag: String, isCorp: Boolean) {
        val path = MtCropHprofManager.getCropHprofPath(hprofPathTag, isCorp)
        val f = File(path);
        val l = f.length()
        val sizeM = l / 1024f / 1024f

        val paramArray = arrayOf<EventParam.Param>(
            EventParam.Param("finish_time", finish.toString()),
            EventParam.Param("duration", duration.toString()),
            EventParam.Param("crop_file_size", sizeM.toString()),
        )
        MTTrackEventHelper.trackEvent(2,
            1, "appcia_dump_hprof_finish", 0,
            *paramArray)
    }

    private fun reportUploadHprofFinish(params: Bundle) {
        val param = arrayOf<EventParam.Param>(
            EventParam.Param("crop_file_size", params.getFloat("crop_file_size").toString()),
            EventParam.Param("crop_gzip_size", params.getFloat("crop_gzip_size").toString()),
            EventParam.Param("start_time", params.getLong("start_time").toString()),
            EventParam.Param("finish_time", params.getLong("finish_time").toString()),
            EventParam.Param("duration", params.getLong("duration").toString())
        )
        MTTrackEventHelper.trackEvent(2,
        1, "appcia_upload_hprof_finish", 0,
        *param)

    }

    /**
     * 开启多进程上报
     */
    private fun checkAndStartUploadService(): Boolean {
        if (mIsRunningUploadService) return true
        val application = GlobalParams.application ?: return false
        val intent = Intent(application, MtUploadService::class.java)
        val bundle = Bundle()
        // The service needs this binder to call onEvent, and that call is how the sender binder
        // comes back.
        bundle.putBinder("KEY_MESSENGER_BINDER", mMtEventReceiver.asBinder())
        intent.putExtras(bundle)
        // The lock is held across bind and wait, so the binder thread's notify cannot run until
        // wait has released the monitor.
        synchronized(mObject) {
            // If bindService returns false, the flag stays false, the wait loop is skipped, and
            // false is returned.
            mIsRunningUploadService =
                application.bindService(intent, object : ServiceConnection {
                    // Nothing is done here, because the sender arrives through the
                    // KEY_SUB_PROCESS_BINDER event rather than through this IBinder.
                    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                    }

                    override fun onServiceDisconnected(name: ComponentName?) {
                        synchronized(mObject) {
                            // Clearing the flag and notifying ends any waiting loop early, and the
                            // next call will bind again.
                            mIsRunningUploadService = false
                            mObject.notifyAll()
                        }
                    }
                }, Context.BIND_AUTO_CREATE)
            try {
                // 等待子进程通过 KEY_SUB_PROCESS_BINDER 回传 binder 后唤醒
                // At most 5 s; then the sender stays null and the crash is handled in this process.
                val deadline = System.currentTimeMillis() + 5000L
                // The loop re-checks both conditions after every wakeup and recomputes the time
                // left; a wake at 3 s leaves a 2 s wait.
                while (mIsRunningUploadService && mSubProcessEventSender == null) {
                    val left = deadline - System.currentTimeMillis()
                    if (left <= 0) break
                    mObject.wait(left)
                }
            } catch (e: InterruptedException) {
                if (AppCIALog.isEnableLog()) {
                    AppCIALog.d1("MtCIABase", e.toString())
                }
            }
        }
        // This can be true while the sender is still null after a timeout; sends then return null.
        return mIsRunningUploadService
    }

    /**
     * Returns null when no sender is set or the remote call throws RemoteException.
     */
    private fun safelySendEvent(what: Int, paramBundle: Bundle? = null): Bundle? {
        try {
            return mSubProcessEventSender?.onEvent(what, paramBundle)
        } catch (e: RemoteException) {

        }

        return null
    }

    /**
     * 判断当前导致crash的原因是否需要通过开辟新进程上报
     */
    fun isEnableMultiProcessUpload(logPath: String?, emergency: String?): Boolean {
        // Crashes that fail the quick Java OOM screen return before any service is bound.
        if (!TombstoneParserUtil.quickScreenJavaOOMFromFile(logPath, emergency)) return false
        if (!checkAndStartUploadService()) return false
        val bundle = Bundle()
        bundle.putString("KEY_LOG_PATH", logPath)
        bundle.putString("KEY_EMERGENCY", emergency)
        bundle.putString("KEY_CRASH_TYPE", "javaOOM")
        // A null reply or a missing key yields false, so in-process handling is the fallback.
        return safelySendEvent(KEY_ENABLE_MULTI_PROCESS, bundle)?.getBoolean(
            PARAM_ENABLE_MULTI_PROCESS
        ) ?: false
    }

    /**
     * 处理上报
     */
    fun upload() {
        // The reply to the upload request is not read.
        if (!checkAndStartUploadService()) return
        safelySendEvent(KEY_UPLOAD_CRASH)
    }

}
