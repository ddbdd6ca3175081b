package com.renvozo.library.appcia.base.cc

/**
 * The cloud control values in force (MTCloudControl.controlState). Each getter is given the app's
 * own value and returns the cloud's when the last config set one, else the app's value.
 */
class MTControlState {
    @Volatile
    private var bean: MTControlBean? = null

    fun updateControlConfig(config: MTControlBean?) {
        bean = config
    }

    /**
     * The config in force, for logging; null when the cloud has set nothing.
     */
    fun dumpConfig(): MTControlBean? = bean

    fun watchDogSw(local: Boolean): Boolean = bean?.watchDogSw ?: local

    fun lowDeviceSw(local: Boolean): Boolean = bean?.lowDeviceSw ?: local

    fun pageInfoSW(local: Boolean): Boolean = bean?.pageInfoSw ?: local

    fun pageSampThreshold(local: Int): Int? = bean?.pageSampThreshold ?: local

    fun cpuSW(local: Boolean): Boolean = bean?.cpuSw ?: local

    fun cpuUsedThread(local: Int): Int? = bean?.cpuUsedThread ?: local

    fun cpuUsedProcess(local: Int): Int? = bean?.cpuUsedProcess ?: local

    fun cpuTopThread(local: Int): Int? = bean?.cpuTopThread ?: local

    fun cpuStackSw(local: Int): Int? = bean?.cpuStackSw ?: local

    fun cpuSampThreshold(local: Int): Int? = bean?.cpuSampThreshold ?: local

    fun ioSW(local: Boolean): Boolean = bean?.ioSw ?: local

    fun ioSwitchThreshold(local: Int): Int? = bean?.ioSwitchThreshold ?: local

    fun ioThreadsInterval(local: Long): Long? = bean?.ioThreadsInterval ?: local

    fun ioSutimeEnable(local: Int): Int? = bean?.ioSutimeEnable ?: local

    fun memorySw(local: Boolean): Boolean = bean?.memorySw ?: local

    /**
     * True when the cloud sets no gid whitelist.
     */
    val isGidWhiteListEmpty: Boolean get() = bean?.gidWhiteList.isNullOrEmpty()

    fun isInGidWhiteList(gid: String?): Boolean =
        !gid.isNullOrEmpty() && bean?.gidWhiteList?.contains(gid) == true

    fun memoryPollingCycle(local: Long): Long = bean?.memoryPollingCycle ?: local

    fun memorySampleRate(local: Int): Int = bean?.memorySampleRate ?: local

    fun memoryPeakSw(local: Boolean): Boolean = bean?.memoryPeakSw ?: local

    fun memoryPeakTimeInterval(local: Int): Int = bean?.memoryPeakTimeInterval ?: local

    fun memoryPeakCacheNum(local: Int): Int = bean?.memoryPeakCacheNum ?: local

    fun memoryPeakThreshold(local: Int): Int = bean?.memoryPeakThreshold ?: local

    fun dskAptSw(local: Boolean): Boolean = bean?.dskAptSw ?: local

    fun dskAptTh(local: Long): Long? = bean?.dskAptTh ?: local

    fun dskAptNum(local: Int): Int? = bean?.dskAptNum ?: local

    fun dskAptCa(local: List<String>): List<String>? = bean?.dskAptCa ?: local

    fun discSpaceInterval(local: Int): Int? = bean?.discSpaceInterval ?: local
}
