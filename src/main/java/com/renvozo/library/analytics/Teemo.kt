package com.renvozo.library.analytics

import android.app.Application
import android.content.Context
import android.os.SystemClock
import com.renvozo.library.analytics.base.db.EventDeviceInfoHelper
import com.renvozo.library.analytics.base.logging.BaseLog
import com.renvozo.library.analytics.base.logging.LogLevel
import com.renvozo.library.analytics.sdk.content.TeemoContext
import com.renvozo.library.analytics.sdk.observer.param.EventParam
import com.renvozo.library.analytics.sdk.utils.TeemoLog
import com.renvozo.library.analytics.webex.TeemoWeb
import java.util.UUID

/**
 * Facade of the analytics SDK: setup and start, the device GID, and event and page tracking.
 *
 * Events are kept in order in a bounded queue ([pendingEvents]) from which the uploader takes
 * them; events tracked before start are kept too. The GID is assigned by the GID server and handed
 * in through [updateGid]; until then it is empty.
 */
object Teemo {

    private const val TAG = "Teemo"
    private const val VERSION_NAME = "1.0.0"
    internal const val PREFS_NAME = "TeemoPrefs"
    internal const val KEY_GID = "gid"
    private const val KEY_GID_TOKEN = "gid_token"
    private const val KEY_GUUID = "g_uuid"
    private const val MAX_PENDING_EVENTS = 1000

    /** Type and source of events tracked by id only, and the type of page events. */
    const val EVENT_TYPE_ACTION = 1
    const val EVENT_TYPE_PAGE = 2
    const val EVENT_SOURCE_APP = 1000

    /** One tracked event. [duration] is in milliseconds. */
    class Event(
        val type: Int,
        val source: Int,
        val eventId: String,
        val duration: Long,
        val flags: Int,
        val params: List<EventParam.Param>,
        val time: Long = System.currentTimeMillis()
    )

    /** Settings read by [start]. */
    class Builder internal constructor(internal val application: Application) {
        internal var inTestEnv = false
        internal var networkSwitcher = false
        internal var baseMode = true
        internal var logLevel = LogLevel.ERROR
        internal var baseModuleLogLevel = LogLevel.ERROR
        internal var gidChangedListener: ((String) -> Unit)? = null
        internal var mdidChangedCallback: ((String) -> Unit)? = null
        internal var userId: String? = null
        internal var appKey: String? = null
        internal var appPassword: String? = null
        internal var rsaKey: String? = null
        internal var encryptVersion = 0
        internal var appSecret: String? = null
        internal var secretVersion: Byte = 0

        fun setInTestEnv(inTestEnv: Boolean) = apply { this.inTestEnv = inTestEnv }

        /** Whether the SDK may use the network from the start (true once the policy is agreed). */
        fun setDefaultNetworkSwitcher(on: Boolean) = apply { networkSwitcher = on }

        /** Base mode: the policy is not agreed yet, so no GID is requested. */
        fun setBaseMode(baseMode: Boolean) = apply { this.baseMode = baseMode }

        fun setLogConsoleLevel(level: LogLevel) = apply { logLevel = level }

        fun setBaseModuleLogConsoleLevel(level: LogLevel) = apply { baseModuleLogLevel = level }

        fun setGidChangedListener(listener: (String) -> Unit) = apply { gidChangedListener = listener }

        fun setMdidChangedCallback(callback: (String) -> Unit) = apply { mdidChangedCallback = callback }

        fun setUserId(userId: String?) = apply { this.userId = userId }

        fun setAppKeys(
            appKey: String,
            appPassword: String,
            rsaKey: String,
            encryptVersion: Int,
            appSecret: String,
            secretVersion: Byte
        ) = apply {
            this.appKey = appKey
            this.appPassword = appPassword
            this.rsaKey = rsaKey
            this.encryptVersion = encryptVersion
            this.appSecret = appSecret
            this.secretVersion = secretVersion
        }

        fun start() = Teemo.start(this)
    }

    @Volatile
    private var config: Builder? = null

    @Volatile
    private var channel: String? = null

    private val gidLock = Object()
    private val events = ArrayDeque<Event>()
    private val pageStarts = HashMap<String, Long>()

    @JvmStatic
    fun setup(application: Application): Builder = Builder(application)

    private fun start(builder: Builder) {
        TeemoLog.setLevel(builder.logLevel.level)
        BaseLog.setLevel(builder.baseModuleLogLevel.level)
        config = builder
        TeemoContext.create(builder.application, builder.inTestEnv, builder.appKey, builder.baseMode, builder.networkSwitcher)
        // Web pages' events and AB codes reach this SDK from now on (H5 tracking).
        TeemoWeb.initWebEX()
        TeemoLog.i(TAG, "started, test env=${builder.inTestEnv}, base mode=${builder.baseMode}")
    }

    @JvmStatic
    fun isInitialized(): Boolean = config != null

    @JvmStatic
    fun setChannel(channel: String?) {
        this.channel = channel
        EventDeviceInfoHelper.addDeviceGlobalParam(EventDeviceInfoHelper.KEY_CHANNEL, channel)
    }

    @JvmStatic
    fun getVersionName(): String = VERSION_NAME

    /** The GID that the GID server assigned to this device; empty until there is one. */
    @JvmStatic
    fun getGid(): String = prefs()?.getString(KEY_GID, "").orEmpty()

    /** Waits at most [timeoutMillis] for a GID, then returns it (empty if there is none yet). */
    @JvmStatic
    fun getGidSync(timeoutMillis: Long): String {
        // Timed on System.nanoTime: SystemClock may stand still (a paused test clock).
        val end = System.nanoTime() / 1_000_000 + timeoutMillis
        synchronized(gidLock) {
            var gid = getGid()
            while (gid.isEmpty()) {
                val left = end - System.nanoTime() / 1_000_000
                if (left <= 0) break
                gidLock.wait(left)
                gid = getGid()
            }
            return gid
        }
    }

    /** Token of the current GID for web pages; empty while there is no GID. */
    @JvmStatic
    fun getGidToken(refresh: Boolean): String {
        if (getGid().isEmpty()) return ""
        return prefs()?.getString(KEY_GID_TOKEN, "").orEmpty()
    }

    /** A random id made once per install. */
    @JvmStatic
    fun getGuuid(): String {
        val prefs = prefs() ?: return ""
        prefs.getString(KEY_GUUID, null)?.let { return it }
        val guuid = UUID.randomUUID().toString()
        prefs.edit().putString(KEY_GUUID, guuid).apply()
        return guuid
    }

    /** The device's advertising id; this build has no OAID provider, so it is empty. */
    @JvmStatic
    fun getOaid(): String = ""

    /**
     * Stores the GID (and its token) that the GID server answered. A changed GID wakes the waiters
     * of [getGidSync] and reaches the listener given to setup.
     */
    @JvmStatic
    fun updateGid(gid: String, token: String) {
        val prefs = prefs() ?: return
        val changed = gid != getGid()
        synchronized(gidLock) {
            prefs.edit().putString(KEY_GID, gid).putString(KEY_GID_TOKEN, token).commit()
            gidLock.notifyAll()
        }
        if (changed) config?.gidChangedListener?.invoke(gid)
    }

    @JvmStatic
    fun trackEvent(eventId: String, vararg params: EventParam.Param) =
        record(Event(EVENT_TYPE_ACTION, EVENT_SOURCE_APP, eventId, 0L, 0, params.toList()))

    @JvmStatic
    fun trackEvent(type: Int, source: Int, eventId: String, vararg params: EventParam.Param) =
        record(Event(type, source, eventId, 0L, 0, params.toList()))

    @JvmStatic
    fun trackEvent(type: Int, source: Int, eventId: String, duration: Long, vararg params: EventParam.Param) =
        record(Event(type, source, eventId, duration, 0, params.toList()))

    @JvmStatic
    fun trackEvent(
        type: Int,
        source: Int,
        eventId: String,
        duration: Long,
        flags: Int,
        vararg params: EventParam.Param?
    ) = record(Event(type, source, eventId, duration, flags, params.filterNotNull()))

    /** Marks the start of a page; the page event is tracked when it stops. */
    @JvmStatic
    fun trackPageStart(pageId: String?) {
        if (pageId.isNullOrEmpty()) return
        synchronized(pageStarts) { pageStarts[pageId] = SystemClock.elapsedRealtime() }
    }

    /** Tracks a page event with the time since its start; a page that was not started is ignored. */
    @JvmStatic
    fun trackPageStop(pageId: String?) {
        if (pageId.isNullOrEmpty()) return
        val start = synchronized(pageStarts) { pageStarts.remove(pageId) } ?: return
        record(Event(EVENT_TYPE_PAGE, EVENT_SOURCE_APP, pageId, SystemClock.elapsedRealtime() - start, 0, emptyList()))
    }

    /** Events waiting for upload, oldest first. */
    @JvmStatic
    fun pendingEvents(): List<Event> = synchronized(events) { events.toList() }

    private fun record(event: Event) {
        synchronized(events) {
            if (events.size >= MAX_PENDING_EVENTS) events.removeFirst()
            events.addLast(event)
        }
        TeemoLog.d(TAG, "track ${event.eventId} type=${event.type} source=${event.source} params=${event.params}")
    }

    private fun prefs() = config?.application?.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
}
