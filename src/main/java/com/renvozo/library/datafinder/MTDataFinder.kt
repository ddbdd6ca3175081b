package com.renvozo.library.datafinder

import android.app.Application
import com.renvozo.library.analytics.Teemo
import com.renvozo.library.analytics.base.logging.BaseLog
import com.renvozo.library.analytics.base.logging.LogLevel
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

    @Volatile
    private var config: Builder? = null

    /** The app's DataFinder settings; [start] makes the SDK ready. */
    class Builder internal constructor(internal val application: Application) {
        internal var appKey: String? = null
        internal var appPassword: String? = null
        internal var rsaKey: String? = null
        internal var encryptVersion = 0
        internal var baseMode = true
        internal var networkSwitcher = false
        internal var inTestEnv = false
        internal var registerOverseaGidReceiver = false
        internal var channel: String? = null
        internal var gid: String? = null
        internal var userId: String? = null

        fun setAppKeys(appKey: String, appPassword: String, rsaKey: String, encryptVersion: Int) = apply {
            this.appKey = appKey
            this.appPassword = appPassword
            this.rsaKey = rsaKey
            this.encryptVersion = encryptVersion
        }

        fun setBaseModuleLogConsoleLevel(level: LogLevel) = apply { BaseLog.setLevel(level.level) }

        fun setLogConsoleLevel(level: LogLevel) = apply { DataFinderLog.level = level.level }

        fun setRegisterOverseaGidReceiver(register: Boolean) = apply { registerOverseaGidReceiver = register }

        /** Base mode: the policy is not agreed yet. */
        fun setBaseMode(baseMode: Boolean) = apply { this.baseMode = baseMode }

        fun setDefaultNetworkSwitcher(on: Boolean) = apply { networkSwitcher = on }

        fun setInTestEnv(inTestEnv: Boolean) = apply { this.inTestEnv = inTestEnv }

        fun setChannel(channel: String?) = apply { this.channel = channel }

        fun setGid(gid: String?) = apply { this.gid = gid }

        fun setUserId(userId: String?) = apply { this.userId = userId }

        fun start() {
            config = this
            DataFinderLog.d(TAG, "started, baseMode=$baseMode")
        }
    }

    @JvmStatic
    fun setup(application: Application): Builder = Builder(application)

    /** Events are accepted once [Builder.start] has run. */
    @JvmStatic
    fun isReady(): Boolean = config != null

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
