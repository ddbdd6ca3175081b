package com.renvozo.library.appcia.base.cc

import com.google.gson.annotations.SerializedName
import com.renvozo.library.appcia.base.log.AppCIALog
import com.renvozo.library.appcia.base.utils.GsonHelper

/**
 * The cloud control config as MTCloudControl fetches and caches it (JSON). A key that is absent
 * stays null, and MTControlState then keeps the app's own value for it.
 */
class MTControlBean {
    @SerializedName("watchDogSw") var watchDogSw: Boolean? = null
    @SerializedName("lowDeviceSw") var lowDeviceSw: Boolean? = null

    @SerializedName("pageInfoSw") var pageInfoSw: Boolean? = null
    @SerializedName("pageSampThreshold") var pageSampThreshold: Int? = null

    @SerializedName("cpuSw") var cpuSw: Boolean? = null
    @SerializedName("cpuUsedThread") var cpuUsedThread: Int? = null
    @SerializedName("cpuUsedProcess") var cpuUsedProcess: Int? = null
    @SerializedName("cpuTopThread") var cpuTopThread: Int? = null
    @SerializedName("cpuStackSw") var cpuStackSw: Int? = null
    @SerializedName("cpuSampThreshold") var cpuSampThreshold: Int? = null

    @SerializedName("ioSw") var ioSw: Boolean? = null
    @SerializedName("ioSwitchThreshold") var ioSwitchThreshold: Int? = null
    @SerializedName("ioThreadsInterval") var ioThreadsInterval: Long? = null
    @SerializedName("ioSutimeEnable") var ioSutimeEnable: Int? = null

    @SerializedName("memorySw") var memorySw: Boolean? = null
    @SerializedName("gidWhiteList") var gidWhiteList: List<String>? = null
    @SerializedName("memoryPollingCycle") var memoryPollingCycle: Long? = null
    @SerializedName("memorySampleRate") var memorySampleRate: Int? = null
    @SerializedName("memoryPeakSw") var memoryPeakSw: Boolean? = null
    @SerializedName("memoryPeakTimeInterval") var memoryPeakTimeInterval: Int? = null
    @SerializedName("memoryPeakCacheNum") var memoryPeakCacheNum: Int? = null
    @SerializedName("memoryPeakThreshold") var memoryPeakThreshold: Int? = null

    @SerializedName("dskAptSw") var dskAptSw: Boolean? = null
    @SerializedName("dskAptTh") var dskAptTh: Long? = null
    @SerializedName("dskAptNum") var dskAptNum: Int? = null
    @SerializedName("dskAptCa") var dskAptCa: List<String>? = null
    @SerializedName("discSpaceInterval") var discSpaceInterval: Int? = null

    companion object {
        /**
         * The app-private folders whose sizes the disk collection reports when the cloud names none.
         */
        val INIT_FILE_LIST: List<String> = listOf("files", "cache", "databases", "shared_prefs")
    }

    object MTControlBeanAdapter {
        private const val TAG = "MTControlBean"

        /**
         * An empty or unreadable config yields null, which leaves every local value in force.
         */
        fun convertJson(config: String): MTControlBean? {
            if (config.isEmpty()) {
                return null
            }
            return try {
                GsonHelper.toClass(config, MTControlBean::class.java)
            } catch (e: Throwable) {
                AppCIALog.w1(TAG, "convertJson error: " + e.message)
                null
            }
        }
    }
}
