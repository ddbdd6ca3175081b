package com.renvozo.library.datafinder

import com.renvozo.library.analytics.Teemo
import com.renvozo.library.analytics.sdk.observer.param.EventParam
import com.renvozo.library.datafinder.log.DataFinderLog
import java.util.concurrent.Executors

/**
 * Facade of the DataFinder event SDK as its callers use it. Its events go to the analytics
 * facade Teemo, which keeps them for upload; its jobs run on one job thread. The cloud-control
 * server can't be reached from this build, so a cloud-control request answers as an http failure.
 */
object MTDataFinder {
    private const val TAG = "MTDataFinder"

    private val jobThread = Executors.newSingleThreadExecutor { Thread(it, "mtdf_job") }

    /** Events are accepted once the analytics facade has started. */
    @JvmStatic
    fun isReady(): Boolean = Teemo.isInitialized()

    @JvmStatic
    fun postActionIntoJobThread(action: Runnable) {
        jobThread.execute(action)
    }

    @JvmStatic
    fun trackEvent(eventType: Int, eventSource: Int, eventId: String, vararg params: EventParam.Param) {
        Teemo.trackEvent(eventType, eventSource, eventId, *params)
    }

    /** [type] is the event's delivery type; it rides along as the event's flags. */
    @JvmStatic
    fun trackEvent(eventType: Int, eventSource: Int, eventId: String, type: Int, vararg params: EventParam.Param) {
        Teemo.trackEvent(eventType, eventSource, eventId, 0L, type, *params)
    }

    /** An event of [map]'s entries, sent when the handler is called. */
    @JvmStatic
    fun getSoloHandler(eventType: Int, eventSource: Int, eventId: String, type: Int, map: Map<String, String>): SoloHandler =
        object : SoloHandler {
            private var resultCode = 0
            private var called = false

            @Synchronized
            override fun call(): Int {
                if (!called) {
                    called = true
                    val params = map.map { EventParam.Param(it.key, it.value) }.toTypedArray()
                    trackEvent(eventType, eventSource, eventId, type, *params)
                    resultCode = 1
                }
                return resultCode
            }

            override fun getResultCode(): Int = resultCode
        }

    @JvmStatic
    fun getCloudControl(queryParam: String, callback: ICloudControlCallback) {
        postActionIntoJobThread {
            DataFinderLog.d(TAG, "cloud control unreachable: $queryParam")
            callback.onCallback(-12, ByteArray(0), 0, -1, false)
        }
    }
}
