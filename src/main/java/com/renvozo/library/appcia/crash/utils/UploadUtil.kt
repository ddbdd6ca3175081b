/*
 * Uploads tracking events. A copy of the caller's map gets build fields added, and a delayed or
 * immediate handler is built from it. The handler then runs on a fresh thread or on the calling
 * thread, and callers on the main thread always get a fresh thread.
 */
package com.renvozo.library.appcia.crash.utils

import android.os.Looper
import com.renvozo.library.appcia.base.log.AppCIALog
import com.renvozo.library.appcia.base.utils.BuildInfoUtils
import com.renvozo.library.appcia.base.utils.MTTrackEventHelper
import com.renvozo.library.appcia.crash.core.GlobalParams
import com.renvozo.library.datafinder.SoloHandler

object UploadUtil {
    private const val THREAD_JOIN_TIME: Long = 3000

    internal fun buildEventMapForUpload(
        map: Map<String, String>,
        appendCommonParams: Boolean,
        allowDelay: Boolean
    ): Map<String, String> {
        // Copies the input, so the caller's map is never changed. Build fields are added only when
        // appendCommonParams is true and the map passes the MutableMap check.
        return LinkedHashMap(map)
            .also { eventMap ->
                if (appendCommonParams && map is MutableMap<String, String>) {
                    var buildNumber = eventMap["project_build"]
                    if (buildNumber.isNullOrEmpty()) {
                        // A missing project_build is filled in only for non-delayed uploads. With
                        // allowDelay true, build_path is computed from an empty build number and
                        // project_build stays absent.
                        if (!allowDelay) {
                            buildNumber = BuildInfoUtils.getBuildNumber(GlobalParams.application)
                            eventMap["project_build"] = buildNumber
                        }
                        eventMap["build_path"] = BuildInfoUtils.getBuildPath(GlobalParams.application, buildNumber.orEmpty())
                    } else {
                        eventMap["build_path"] = BuildInfoUtils.getBuildPath(GlobalParams.application, buildNumber)
                    }
                }
            }
    }

    /**
     * Zero means the id has not been read yet; the getter caches the main looper thread's id on
     * first access.
     */
    private var mMainThreadId = 0L

    val mainThreadID: Long
        get() {
            if (mMainThreadId == 0L) {
                mMainThreadId = Looper.getMainLooper().thread.id
            }
            return mMainThreadId
        }

    /**
     * 打包上传埋点信息
     * @param eventId 事件id
     * @param map     事件参数
     */
    fun trackEventMap(
        eventId: String,
        map: Map<String, String>,
        appendCommonParams: Boolean = true,
        useNewThread: Boolean = false,
        allowDelay: Boolean = true
    ) {
        val eventMap = buildEventMapForUpload(map, appendCommonParams, allowDelay)
        val soloHandler: SoloHandler
        if (allowDelay) {
            soloHandler = MTTrackEventHelper
                .getSoloHandlerForMap(
                    2,
                    1,
                    eventId,
                    103, eventMap
                )
        } else {
            soloHandler = MTTrackEventHelper
                .getSoloHandlerForMapNotDelay(
                    2,
                    1,
                    eventId,
                    103, eventMap
                )
        }
        AppCIALog.d1("", "soloTH pre-call")
        // The join waits at most THREAD_JOIN_TIME (3000 ms), so a main-thread caller blocks no
        // longer than that, even if the upload is still running.
        if (useNewThread || Thread.currentThread().id == mainThreadID) {
            // 主线程或指定新线程时，新开线程执行
            val thread = Thread({ soloHandler.call() }, "mtciacrash")
            thread.start()
            if (GlobalParams.enableThreadJoinWhenUpload) {
                try {
                    thread.join(THREAD_JOIN_TIME)
                } catch (e: Throwable) {
                    AppCIALog.w1("MtCrashCollector", e.toString())
                }
            }
        } else {
            // 非主线程，直接执行
            soloHandler.call()
        }
        AppCIALog.d1("", "$eventId soloTH after-call")
    }

    /**
     * Same as trackEventMap with allowDelay false, which also fills in project_build when it is
     * missing.
     */
    fun trackEventMapNotDelay(
        eventId: String,
        map: Map<String, String>,
        appendCommonParams: Boolean = true,
        useNewThread: Boolean = false
    ) {
        trackEventMap(eventId, map, appendCommonParams, useNewThread, false)
    }
}
