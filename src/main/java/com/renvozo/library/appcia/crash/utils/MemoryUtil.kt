/*
 * Answers two memory questions for crash reporting: whether the device or the app heap is close to
 * running out, and whether the memory monitor service is on, as 1 or 0. isLowLimitMemory reads
 * fresh values on each call, while getMemoryFlag keeps its answer in isOpenMemoryMonitor after the
 * first successful service lookup.
 */
package com.renvozo.library.appcia.crash.utils

import android.app.ActivityManager
import android.content.Context
import com.renvozo.library.appcia.base.service.IMemoryMonitorService
import com.renvozo.library.appcia.base.service.MtCIAServiceManager
import com.renvozo.library.appcia.base.utils.getMemoryInfo
import com.renvozo.library.appcia.crash.core.GlobalParams

object MemoryUtil {
    public const val HINT = "The current available memory is insufficient"

    //50MB
    private const val sysMemLimited = 50

    //10MB
    private const val appMemLimited = 10

    //记录是否开启 MemoryMonitor
    private const val DEFAULT_NOT_OPEN_VALUE = 0
    /**
     * Null means not yet resolved; set to 1 or 0 only once the service is found.
     */
    private var isOpenMemoryMonitor: Int? = null

    //判断本机是否内存不足
    fun isLowLimitMemory(): Boolean {

        // With no valid context the device is reported as not low, so callers never see a false
        // alarm from a missing application.
        if (!GlobalParams.isValidContext()) {
            return false
        }

        val activityManager =
            GlobalParams.application!!.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val info = activityManager.getMemoryInfo() ?: return false

        //每个app能使用的最大内存，此值与机器有关
        val appMaxMem = Runtime.getRuntime().maxMemory()

        //当前app占用内存大小
        val appUsedMem = Runtime.getRuntime().totalMemory()
        //当前app空闲内存大小
        val freeMem = Runtime.getRuntime().freeMemory()

        // System check first: e.g. 40MB available is below the 50MB limit, so the result is true.
        if (info.availMem / 1024 / 1024 < sysMemLimited) {
            return true
        }

        // Heap headroom is max minus allocated plus free within the allocation, e.g. 256 - 200 + 4
        // = 60MB, which is not below 10MB, so the result is false.
        return if ((appMaxMem - appUsedMem + freeMem) / 1024 / 1024 < appMemLimited) {
            true
        } else false
    }

    fun getMemoryFlag(): Int {
        // 第一次初始化isOpenMemoryMonitor
        if (isOpenMemoryMonitor != null) {
            return isOpenMemoryMonitor!!
        }

        // If the service is absent the cache stays null, so the lookup is retried on the next call
        // and 0 is returned meanwhile.
        val service = MtCIAServiceManager.getService<Any>("MEMORY_MONITOR_SERVICE")
        service?.let {
            isOpenMemoryMonitor = if ((it as IMemoryMonitorService).isOpenMemoryMonitor()) 1 else 0
        }
        return isOpenMemoryMonitor ?: DEFAULT_NOT_OPEN_VALUE
    }
}
