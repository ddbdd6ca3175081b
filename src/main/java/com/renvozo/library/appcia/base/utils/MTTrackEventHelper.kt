/*
 * Adds a shared set of device, build and process parameters to analytics events before passing
 * them to MTDataFinder. The parameters are built once into paramsCache, on a background thread if
 * the first request comes from the main thread. trackEvent calls made before then wait in
 * pendingEvents, MAP handlers called before then wait in pendingMapEvents, and buildParams drains
 * both queues in order. An empty cached array marks a failed build: trackEvent then sends the
 * caller's params alone, while the MAP path rebuilds up to PARAMS_INIT_RETRY_LIMIT times and
 * rechecks its queue on a delayed timer. Caller-supplied keys always take precedence over the
 * defaults.
 */
package com.renvozo.library.appcia.base.utils

import android.app.Application
import android.content.Context
import android.os.Looper
import com.renvozo.library.analytics.sdk.observer.param.EventParam
import com.renvozo.library.analytics.base.utils.AppUtil
import com.renvozo.library.analytics.base.utils.DeviceLevelCollector
import com.renvozo.library.appcia.base.activitytask.MTActivityMonitor
import com.renvozo.library.appcia.base.coroutine.safeCallAppCIABackgroundThread
import com.renvozo.library.appcia.base.log.AppCIALog
import com.renvozo.library.datafinder.MTDataFinder
import com.renvozo.library.datafinder.SoloHandler
import com.renvozo.library.eva.Eva
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.JvmStatic

/**
 * 统一事件埋点辅助类 —— 自动追加全局 debugger 参数（gpu_level/cpu_level/project_build/
 * project_version/ci_variant_id/process_state/process_name/sto_type）。
 *
 * 首次发送事件时构建 debugger 参数缓存（在主线程上则转到后台线程执行）；缓存就绪后
 * trackEvent 直接合并参数。若缓存未就绪，事件进入队列，初始化后按队列顺序补发；
 * MAP 队列每 3 秒兜底检查一次。
 */
object MTTrackEventHelper {

    private const val TAG = "MTTrackEventHelper"
    /**
     * Delay between checks of pendingMapEvents made by postPendingMapFallback while the MAP
     * defaults are not yet usable.
     */
    private const val MAP_EVENT_DELAY_TIMEOUT_MS = 3000L
    /**
     * Once paramsInitRetryCount reaches this, the MAP path stops waiting and sends with whatever
     * the cache holds, including an empty array.
     */
    private const val PARAMS_INIT_RETRY_LIMIT = 2

    private const val KEY_GPU_LEVEL = "gpu_level"
    private const val KEY_CPU_LEVEL = "cpu_level"
    private const val KEY_PROJECT_BUILD = "project_build"
    private const val KEY_PROJECT_VERSION = "project_version"
    private const val KEY_CI_VARIANT_ID = "ci_variant_id"
    /**
     * Never produced by buildParams; it is only read from a caller's map, and a non-empty value
     * there supplies ci_variant_id.
     */
    private const val KEY_VARIANT_ID = "variant_id"
    private const val KEY_PROCESS_STATE = "process_state"
    private const val KEY_PROCESS_NAME = "process_name"
    private const val KEY_STO_TYPE = "sto_type"

    // Debugger 参数缓存，null 表示未初始化
    private val paramsCache = AtomicReference<Array<EventParam.Param>?>(null)
    /**
     * Lets only one build start at a time; only markParamsRetry clears it, to permit a rebuild.
     */
    private val initStarted = AtomicBoolean(false)
    /**
     * Only ever incremented, so the retry budget covers the whole process lifetime.
     */
    private val paramsInitRetryCount = AtomicInteger(0)
    /**
     * Holds trackEvent calls made while the cache is null; every access synchronizes on the list
     * itself.
     */
    private val pendingEvents = ArrayList<PendingEvent>()
    private val pendingMapEvents = ArrayList<PendingMapEvent>()
    /**
     * True while a delayed fallback check is outstanding, so enqueueMapEvent posts at most one;
     * the flushes reset it.
     */
    private val pendingMapFallbackPosted = AtomicBoolean(false)

    /**
     * Each value has its own catch, so one failing source yields "" for that key instead of losing
     * the whole set; a failure outside those catches falls into the outer catch.
     */
    private fun buildParams(app: Context) {
        try {
            val versionName = AppUtil.getVersionName(app)
            val gpuLevel = try {
                DeviceLevelCollector.getGPULevel(app)
            } catch (e: Throwable) {
                ""
            }
            val cpuLevel = try {
                DeviceLevelCollector.getCPULevel(app)
            } catch (e: Throwable) {
                ""
            }
            val versionCode = try {
                Eva.getBuildInfo(app).buildNumber ?: ""
            } catch (e: Throwable) {
                ""
            }
            val variantId = try {
                getVariantId(app)
            } catch (e: Throwable) {
                ""
            }
            val processState = try {
                MTActivityMonitor.appStartState.toString()
            } catch (e: Throwable) {
                ""
            }
            val stoType = try {
                StorageUtils.getStorageType()
            } catch (e: Throwable) {
                ""
            }
            val processName = try {
                AppUtil.getCurrentProcessName(app)
            } catch (e: Throwable) {
                ""
            }
            val params = arrayOf(
                EventParam.Param(KEY_GPU_LEVEL, gpuLevel),
                EventParam.Param(KEY_CPU_LEVEL, cpuLevel),
                EventParam.Param(KEY_PROJECT_BUILD, versionCode),
                EventParam.Param(KEY_PROJECT_VERSION, versionName),
                EventParam.Param(KEY_CI_VARIANT_ID, variantId),
                EventParam.Param(KEY_PROCESS_STATE, processState),
                EventParam.Param(KEY_PROCESS_NAME, processName),
                EventParam.Param(KEY_STO_TYPE, stoType)
            )
            // The cache is set before draining, so trackEvent calls from then on send directly
            // instead of joining the queue being drained.
            paramsCache.set(params)
            flushPending(params)
            flushPendingMapEvents(params)
        } catch (t: Throwable) {
            AppCIALog.i(TAG, t, "init debugger params failure")
            // 记录失败结果为空数组，避免重复初始化
            paramsCache.set(emptyArray())
            flushPending(emptyArray())
            // MAP events flush here only once retries are exhausted; otherwise they stay queued
            // for the retry and fallback path.
            flushPendingMapEventsIfReadyOrExhausted(emptyArray())
        }
    }

    /**
     * The caller's map is copied into a LinkedHashMap, so its keys keep their order and defaults
     * are appended after them; putIfAbsent keeps caller values. Example: map {cpu_level=3} with
     * cached cpu_level=2 and gpu_level=1 gives cpu_level=3 followed by gpu_level=1.
     */
    private fun createMapSoloHandler(
        defaults: Array<EventParam.Param>,
        eventType: Int,
        eventSource: Int,
        eventId: String,
        type: Int,
        map: Map<String, String>
    ): SoloHandler {
        // On duplicate keys the last param wins.
        val defaultMap = defaults.associateBy { it.key }
        val mergedMap = LinkedHashMap<String, String>(map)
        mergedMap.putIfAbsent(KEY_GPU_LEVEL, defaultValueOf(defaultMap, KEY_GPU_LEVEL))
        mergedMap.putIfAbsent(KEY_CPU_LEVEL, defaultValueOf(defaultMap, KEY_CPU_LEVEL))
        mergedMap.putIfAbsent(KEY_PROJECT_VERSION, defaultValueOf(defaultMap, KEY_PROJECT_VERSION))
        mergedMap.putIfAbsent(KEY_PROJECT_BUILD, defaultValueOf(defaultMap, KEY_PROJECT_BUILD))

        // Example: the caller passes variant_id=v7 and no ci_variant_id, so ci_variant_id=v7; an
        // empty variant_id falls back to the cached value.
        val callerVariantId = mergedMap[KEY_VARIANT_ID]
        mergedMap.putIfAbsent(
            KEY_CI_VARIANT_ID,
            callerVariantId?.takeIf { it.isNotEmpty() }
                ?: defaultValueOf(defaultMap, KEY_CI_VARIANT_ID)
        )

        mergedMap.putIfAbsent(KEY_PROCESS_STATE, defaultValueOf(defaultMap, KEY_PROCESS_STATE))
        mergedMap.putIfAbsent(KEY_PROCESS_NAME, defaultValueOf(defaultMap, KEY_PROCESS_NAME))
        mergedMap.putIfAbsent(KEY_STO_TYPE, defaultValueOf(defaultMap, KEY_STO_TYPE))
        return MTDataFinder.getSoloHandler(eventType, eventSource, eventId, type, mergedMap)
    }

    /**
     * A missing key or null value gives "", so with empty defaults every default key is still
     * added to the map, each with "".
     */
    private fun defaultValueOf(map: Map<String?, EventParam.Param>, key: String): String {
        return map[key]?.value ?: ""
    }

    /**
     * The params array is copied so that later writes to the caller's vararg array cannot change
     * the queued event.
     */
    private fun enqueue(eventType: Int, eventSource: Int, eventId: String, type: Int, params: Array<out EventParam.Param>) {
        synchronized(pendingEvents) {
            pendingEvents.add(
                PendingEvent(eventType, eventSource, eventId, type, Array(params.size) { params[it] })
            )
        }
    }

    /**
     * The add and the flag flip share the lock that flushPendingMapEvents uses to clear the flag,
     * so an event added after a flush always schedules a fresh check.
     */
    private fun enqueueMapEvent(event: PendingMapEvent) {
        val shouldPost = synchronized(pendingMapEvents) {
            pendingMapEvents.add(event)
            pendingMapFallbackPosted.compareAndSet(false, true)
        }
        if (shouldPost) {
            postPendingMapFallback()
        }
    }

    /**
     * The queue is snapshotted and cleared under the lock, and the events are sent outside it in
     * their original order.
     */
    private fun flushPending(defaults: Array<EventParam.Param>) {
        val list = synchronized(pendingEvents) {
            if (pendingEvents.isEmpty()) return
            val copy = pendingEvents.toList()
            pendingEvents.clear()
            copy
        }
        for (pending in list) {
            sendWithDefaults(
                defaults,
                pending.eventType,
                pending.eventSource,
                pending.eventId,
                pending.type,
                pending.params
            )
        }
    }

    /**
     * The flag is reset even when the queue is empty, so the next enqueueMapEvent posts a new
     * check.
     */
    private fun flushPendingMapEvents(defaults: Array<EventParam.Param>) {
        val list = synchronized(pendingMapEvents) {
            if (pendingMapEvents.isEmpty()) {
                pendingMapFallbackPosted.set(false)
                return
            }
            val copy = pendingMapEvents.toList()
            pendingMapEvents.clear()
            pendingMapFallbackPosted.set(false)
            copy
        }
        for (pending in list) {
            createMapSoloHandler(
                defaults,
                pending.eventType,
                pending.eventSource,
                pending.eventId,
                pending.type,
                pending.map
            ).call()
        }
    }

    /**
     * Flushes only when mapDefaultsForImmediate gives an array; otherwise the queue is left
     * untouched.
     */
    private fun flushPendingMapEventsIfReadyOrExhausted(defaults: Array<EventParam.Param>?) {
        mapDefaultsForImmediate(defaults)?.let(::flushPendingMapEvents)
    }

    /**
     * If a rebuild runs inline on this thread, the second check can succeed at once. Otherwise
     * this check reposts itself every MAP_EVENT_DELAY_TIMEOUT_MS until params exist or retries are
     * exhausted.
     */
    private fun flushPendingMapEventsOnFallback() {
        mapDefaultsForImmediate(paramsCache.get())?.let { defaults ->
            flushPendingMapEvents(defaults)
            return
        }
        startInitIfNeeded(retryWhenEmpty = true)
        mapDefaultsForImmediate(paramsCache.get())?.let { defaults ->
            flushPendingMapEvents(defaults)
            return
        }
        postPendingMapFallback()
    }

    /**
     * MAP 协议 SoloHandler：参数已就绪（或重试已用尽）时直接合并参数创建，
     * 否则返回延迟处理的 [DelayedMapSoloHandler]，在 call 时若仍未就绪则入队等待补发。
     */
    @JvmStatic
    fun getSoloHandlerForMap(
        eventType: Int,
        eventSource: Int,
        eventId: String,
        type: Int,
        map: Map<String, String>
    ): SoloHandler {
        // Starts the first build or a retry. If this runs on the main thread, the cache is usually
        // still null here, so a delayed handler is returned.
        startInitIfNeeded(retryWhenEmpty = true)
        mapDefaultsForImmediate(paramsCache.get())?.let { defaults ->
            return createMapSoloHandler(defaults, eventType, eventSource, eventId, type, map)
        }
        // The map is copied, so caller changes after return do not alter the deferred event.
        return DelayedMapSoloHandler(eventType, eventSource, eventId, type, LinkedHashMap(map))
    }

    /**
     * MAP 协议 SoloHandler：使用当前缓存的参数（未就绪时为空）立即创建，不触发参数初始化。
     */
    @JvmStatic
    fun getSoloHandlerForMapNotDelay(
        eventType: Int,
        eventSource: Int,
        eventId: String,
        type: Int,
        map: Map<String, String>
    ): SoloHandler {
        // Neither starts a build nor queues; before the first build every default key is sent as
        // "".
        val defaults = paramsCache.get() ?: emptyArray()
        return createMapSoloHandler(
            defaults = defaults,
            eventType = eventType,
            eventSource = eventSource,
            eventId = eventId,
            type = type,
            map = map
        )
    }

    /**
     * Looks up a string resource by name at runtime; getIdentifier returns 0 when the app lacks
     * it, which gives "".
     */
    private fun getVariantId(app: Context): String {
        val resId = app.resources.getIdentifier(
            "meitu_ci_variant_id",
            "string",
            app.packageName
        )
        return if (resId != 0) app.getString(resId) else ""
    }

    private fun isParamsInitRetryExhausted(): Boolean {
        return paramsInitRetryCount.get() >= PARAMS_INIT_RETRY_LIMIT
    }

    /**
     * Returns the array to send with now, or null meaning wait: a non-empty cache is used as is,
     * and null or empty counts as not ready until retries are exhausted. Example: retry count 2
     * with an empty cache gives an empty array.
     */
    private fun mapDefaultsForImmediate(defaults: Array<EventParam.Param>?): Array<EventParam.Param>? {
        return when {
            defaults != null && defaults.isNotEmpty() -> defaults
            isParamsInitRetryExhausted() -> defaults ?: emptyArray()
            else -> null
        }
    }

    /**
     * Acts only on an empty result, and each call uses up one retry: with limit 2, a third call
     * gets count 3 and returns false. The loop compares by identity, so it resets only that exact
     * empty array and stops once another thread has replaced it.
     */
    private fun markParamsRetry(emptyDefaults: Array<EventParam.Param>): Boolean {
        if (emptyDefaults.isNotEmpty()) return false
        val retryCount = paramsInitRetryCount.incrementAndGet()
        if (retryCount > PARAMS_INIT_RETRY_LIMIT) return false
        // 清空失败的空结果，直到成功或缓存已被其他线程替换
        while (!paramsCache.compareAndSet(emptyDefaults, null) && paramsCache.get() === emptyDefaults) {
        }
        // Clearing this lets the compareAndSet in startInitIfNeeded succeed and launch the
        // rebuild.
        initStarted.set(false)
        return true
    }

    /**
     * Caller params come first in their order, followed by each default whose key the caller did
     * not use. Example: caller [cpu_level=9, a=1] plus eight defaults gives 9 params, with the
     * caller's cpu_level kept.
     */
    private fun mergeParams(
        callerParams: Array<out EventParam.Param>,
        defaultParams: Array<out EventParam.Param>
    ): Array<EventParam.Param> {
        if (defaultParams.isEmpty()) {
            return Array(callerParams.size) { callerParams[it] }
        }
        val callerKeys = HashSet<String?>(callerParams.size)
        val callerParamList = LinkedList<EventParam.Param>()
        for (param in callerParams) {
            callerParamList.add(param)
            callerKeys.add(param.key)
        }
        for (def in defaultParams) {
            if (!callerKeys.contains(def.key)) {
                callerParamList.add(def)
            }
        }
        return callerParamList.toTypedArray()
    }

    /**
     * Runs the fallback check on MtThreadUtils.commonHandler after the delay.
     */
    private fun postPendingMapFallback() {
        MtThreadUtils.commonHandler.postDelayed({ flushPendingMapEventsOnFallback() }, MAP_EVENT_DELAY_TIMEOUT_MS)
    }

    private fun sendWithDefaults(
        defaults: Array<EventParam.Param>,
        eventType: Int,
        eventSource: Int,
        eventId: String,
        type: Int,
        params: Array<out EventParam.Param>
    ) {
        val mergedParams = mergeParams(params, defaults)
        MTDataFinder.trackEvent(eventType, eventSource, eventId, type, *mergedParams)
    }

    /**
     * shouldRetry calls markParamsRetry last because it has side effects (it uses a retry and
     * clears the cache). trackEvent passes false, so only the MAP entry points and the fallback
     * trigger retries.
     */
    private fun startInitIfNeeded(retryWhenEmpty: Boolean = false) {
        val currentParams = paramsCache.get()
        val shouldRetry = retryWhenEmpty &&
                currentParams != null &&
                currentParams.isEmpty() &&
                !isParamsInitRetryExhausted() &&
                markParamsRetry(currentParams)
        // The compareAndSet keeps concurrent callers from starting two builds.
        if ((currentParams == null || shouldRetry) && initStarted.compareAndSet(false, true)) {
            val app: Application? = BasicConfig.application
            if (app != null) {
                // 当前线程为主线程，将 buildParams 异步执行，避免主线程阻塞
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    // Returns before the params exist, so callers still see a null cache and queue
                    // their events.
                    safeCallAppCIABackgroundThread { buildParams(app) }
                } else {
                    // Off the main thread the build is synchronous, so the cache is set by the
                    // time this returns.
                    buildParams(app)
                }
            } else {
                AppCIALog.w1(TAG, "BasicConfig.application is null, skip debugger params init")
                // 标记为已初始化（失败状态），避免重复尝试
                paramsCache.set(emptyArray())
                flushPending(emptyArray())
                flushPendingMapEventsIfReadyOrExhausted(emptyArray())
            }
        }
    }

    /**
     * 带 Debugger 参数的全局埋点事件发送。会自动合并缓存的 debugger 参数。
     */
    @JvmStatic
    fun trackEvent(eventType: Int, eventSource: Int, eventId: String, type: Int, vararg params: EventParam.Param) {
        // Any non-null cache, even an empty one, sends immediately; only null queues.
        val defaults = paramsCache.get()
        if (defaults != null) {
            sendWithDefaults(defaults, eventType, eventSource, eventId, type, params)
            return
        }
        // 缓存未就绪则先缓存入队列，并触发初始化，保证后续事件可用
        enqueue(eventType, eventSource, eventId, type, params)
        // The event is queued before init starts, so a synchronous build flushes it behind the
        // earlier events.
        startInitIfNeeded()
    }

    class PendingEvent(
        val eventType: Int,
        val eventSource: Int,
        val eventId: String,
        val type: Int,
        val params: Array<out EventParam.Param>
    )

    class PendingMapEvent(
        val eventType: Int,
        val eventSource: Int,
        val eventId: String,
        val type: Int,
        val map: Map<String, String>
    )

    /**
     * Defers merging the parameters until call(). If they are still not ready then, the event is
     * queued and call returns 0, and the later send's result is not stored here.
     */
    class DelayedMapSoloHandler(
        private val eventType: Int,
        private val eventSource: Int,
        private val eventId: String,
        private val type: Int,
        private val map: Map<String, String>
    ) : SoloHandler {
        /**
         * Only the first call sends; repeated calls return the stored resultCode.
         */
        private val called = AtomicBoolean(false)
        private var resultCode: Int = 0

        override fun call(): Int {
            if (!called.compareAndSet(false, true)) {
                return resultCode
            }
            val defaults = mapDefaultsForImmediate(paramsCache.get())
            if (defaults != null) {
                resultCode = createMapSoloHandler(
                    defaults = defaults,
                    eventType = eventType,
                    eventSource = eventSource,
                    eventId = eventId,
                    type = type,
                    map = map
                ).call()
            } else {
                enqueueMapEvent(
                    PendingMapEvent(
                        eventType = eventType,
                        eventSource = eventSource,
                        eventId = eventId,
                        type = type,
                        map = map
                    )
                )
            }
            return resultCode
        }

        override fun getResultCode(): Int {
            return resultCode
        }
    }
}
