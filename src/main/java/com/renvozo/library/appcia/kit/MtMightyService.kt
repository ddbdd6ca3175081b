/*
 * Exposes the stack-trace kit as a service whose setup runs once on the disk-collect thread
 * through a MightyKitInitializer. init only schedules that setup. Until the stored info reports
 * success, getStackTraceElement returns an empty array without calling the kit. Loaded init info
 * is logged and tracked; a thrown error is only logged.
 */
package com.renvozo.library.appcia.kit

import com.renvozo.library.appcia.base.coroutine.safeCallAppCIADiskCollectThread
import com.renvozo.library.appcia.base.log.AppCIALog
import com.renvozo.library.appcia.base.service.IMightyKitService
import com.renvozo.library.appcia.base.utils.MtTrackUtil
import com.renvozo.library.appcia.kit.bean.MtThreadListInitInfo
import com.renvozo.library.appcia.crash.utils.StaticsUtil

object MtMightyService : IMightyKitService {
    /**
     * The initializer runs the library load before reading the info, and it ignores repeat init
     * calls, so a failed setup is not retried.
     */
    private val initializer = MightyKitInitializer(
        loadLibrary = ::initMightyKit,
        loadInitInfo = ::loadThreadListInitInfo,
        onInitInfo = ::reportInitFinish,
        onFailure = ::reportInitFailure
    )

    override fun init() {
        initializer.start(::postToDiskCollectThread)
    }

    override fun getStackTraceElement(thread: Thread): Array<String> {
        // This guard keeps calls away from the kit until setup succeeds, and a null result from
        // the kit also becomes an empty array.
        if (!initializer.isInitSuccess) {
            return emptyArray()
        }
        return MtMightyKit.getStackTraceElement(thread) ?: emptyArray()
    }

    override fun isInitSuccess(): Boolean = initializer.isInitSuccess

    private fun initMightyKit() {
        AppCIALog.d1("mightyKit", "MIGHTY_KIT_INIT phase=start thread=${Thread.currentThread().name}")
        MtMightyKit.init()
    }

    private fun loadThreadListInitInfo(): MtThreadListInitInfo {
        // A null info throws IllegalStateException, which the initializer passes to
        // reportInitFailure instead of storing.
        return checkNotNull(MtMightyKit.getThreadListInitInfo()) { "MightyKit init info unavailable" }
    }

    private fun reportInitFinish(threadListInitInfo: MtThreadListInitInfo) {
        AppCIALog.d1(
            "mightyKit",
            "MIGHTY_KIT_INIT phase=finish thread=${Thread.currentThread().name} " +
                "ready=${threadListInitInfo.isInitSuccess()} " +
                "init_code=${threadListInitInfo.initCode}"
        )

        // Tracking runs even when ready is false, so a kit that loaded but did not initialize is
        // still recorded with its init code.
        MtTrackUtil.preInitActionToDF {
            StaticsUtil.trackCustomDumpStackInit(
                threadListInitInfo.isInitSuccess(),
                threadListInitInfo.offsetJvm,
                threadListInitInfo.getThreadList(),
                threadListInitInfo.initCode,
                threadListInitInfo.apiLevel
            )
        }
    }

    private fun reportInitFailure(throwable: Throwable) {
        AppCIALog.e("mightyKit", throwable, "MIGHTY_KIT_INIT phase=failed thread=${Thread.currentThread().name}")
    }

    private fun postToDiskCollectThread(runnable: Runnable) {
        safeCallAppCIADiskCollectThread { runnable.run() }
    }
}
