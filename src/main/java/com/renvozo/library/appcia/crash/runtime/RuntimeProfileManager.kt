/*
 * Checks whether a valid runtime profile cache exists for the app's current version code and ABI
 * and, if it does not, schedules a delayed rebuild that collects a payload and writes it to the
 * cache. checkAndSchedule reads the version code and current ABI, then calls ensureCache with a 20
 * s delay. ensureCache returns true only when a rebuild was scheduled. By default the delay runs
 * on the main looper, and the work then moves to a background thread.
 */
package com.renvozo.library.appcia.crash.runtime

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.renvozo.library.appcia.base.coroutine.safeCallAppCIABackgroundThread
import com.renvozo.library.appcia.base.log.AppCIALog
import com.renvozo.library.appcia.crash.utils.CIAAppUtil

object RuntimeProfileManager {

    private const val DEFAULT_DELAY_MILLIS = 20_000L

    /**
     * 基于当前宿主上下文检查缓存，并在缓存缺失或失效时安排后台重建。
     */
    fun checkAndSchedule(context: Context) {
        // Any Throwable, including one from the version-code lookup, is logged and swallowed, so a
        // failed check never reaches the caller.
        try {
            val versionCode = CIAAppUtil.getVersionCode(context)
            ensureCache(
                context = context,
                versionCode = versionCode,
                abi = RuntimeProfileAbi.current(),
                delayMillis = DEFAULT_DELAY_MILLIS
            )
        } catch (e: Throwable) {
            AppCIALog.d1("MtCrashCollector", "rtp check fail $e")
        }
    }

    /**
     * 确保缓存存在，并在缺失时安排后台重建。
     *
     * @param context 宿主上下文。
     * @param versionCode 当前应用 versionCode。
     * @param abi 目标 ABI。
     * @param delayMillis 重建之前的延迟时间。
     * @param scheduler 调度接口，默认在主线程延迟后切到后台线程执行。
     * @param collector profile payload 采集器，仅在真正需要重建时执行。
     */
    fun ensureCache(
        context: Context,
        versionCode: Int,
        abi: String,
        delayMillis: Long,
        scheduler: (Long, Runnable) -> Unit = ::scheduleDelayed,
        collector: () -> String = {
            val nativeLibDir = context.applicationInfo.nativeLibraryDir ?: ""
            RuntimeProfileCollector.collectUploadPayload(nativeLibDir)
        }
    ): Boolean {
        // A valid cache ends the call here: nothing is scheduled and the collector is never
        // invoked.
        if (RuntimeProfileCache.hasValidCache(context, versionCode, abi)) {
            return false
        }
        // The collector runs inside the Runnable, so the payload is gathered only after the delay,
        // on whatever thread the scheduler uses.
        scheduler(delayMillis, Runnable {
            val json = collector()
            RuntimeProfileCache.writeUploadPayload(
                context = context,
                versionCode = versionCode,
                abi = abi,
                payload = json
            )
        })
        // True means a rebuild was scheduled, not that the payload was written.
        return true
    }

    /**
     * The wait happens on the main looper, and only the expiring callback hands the work to the
     * background-thread helper.
     */
    private fun scheduleDelayed(delayMillis: Long, runnable: Runnable) {
        Handler(Looper.getMainLooper()).postDelayed({
            safeCallAppCIABackgroundThread(runnable)
        }, delayMillis)
    }
}
