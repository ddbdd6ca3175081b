/*
 * Keeps one process-wide holder that builds, caches and refreshes a device gid and its extended
 * data for a given BaseTConfig. Reads go through buildGidInfo, which returns a weakly held
 * DeviceInfo or builds one from Persistence.GID in the storage manager. refreshGid throttles
 * requests, starts a GidRefreshTask on a background thread and then calls scheduleRetry, which may
 * post more refreshes on a first run while Android id or OAID is missing. getGidExtend serves
 * extended data from detailCache or GidApi, retries once and writes the results back into the
 * cache. pendingUpdater and detailCache are changed under a lock on the GidHelper class object.
 */
package com.renvozo.library.analytics.gid.core

import android.content.Context
import android.os.SystemClock
import android.text.TextUtils
import android.util.ArrayMap
import com.renvozo.library.analytics.base.content.BaseTConfig
import com.renvozo.library.analytics.base.content.PrivacyControl
import com.renvozo.library.analytics.base.content.Switcher
import com.renvozo.library.analytics.base.contract.EventTracker
import com.renvozo.library.analytics.base.contract.Gid
import com.renvozo.library.analytics.base.job.DefaultJobEngine
import com.renvozo.library.analytics.base.logging.BaseLog
import com.renvozo.library.analytics.base.permission.AndPermissionClient
import com.renvozo.library.analytics.base.storage.Persistence
import com.renvozo.library.appcia.base.utils.GsonHelper
import com.renvozo.library.analytics.base.utils.IoUtil
import com.renvozo.library.analytics.base.utils.ThreadUtils
import com.renvozo.library.analytics.gid.GidBaseResult
import com.renvozo.library.analytics.gid.GidExtendResult
import com.bradalin.dart.DeviceInfo
import com.bradalin.dart.GidSimpleInfo
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

object GidHelper {
    private const val TAG = "GidHelper"

    @Volatile
    @JvmField
    var enabledFlag: Boolean = false
    /**
     * Read by isGidReady; while that reports true, refreshGid starts a refresh only when the
     * caller forces one.
     */
    @Volatile
    @JvmField
    var gidReady: Boolean = false
    @JvmField
    var enabled: Boolean = true

    /**
     * Holds the last GidRefreshTask launched by refreshGid, which removes it from the background
     * thread and the job scheduler before starting a new one, so a newer refresh replaces a queued
     * older one.
     */
    @JvmField
    var pendingUpdater: Runnable? = null

    /**
     * Budget for scheduleRetry: each pass that finds an id missing subtracts one, and a value
     * below zero stops all retries. Starting at 3, passes run at 3, 2, 1 and 0, so at most four
     * passes use it up. Once both ids are present it is set to -1.
     */
    private var retryCount: Short = 3

    /**
     * Wall-clock millis of the last refresh that refreshGid started; unforced requests within 1000
     * ms of it are dropped.
     */
    @JvmField
    var lastActiveTime: Long = 0

    /**
     * Stores the checkFirstRun answer for the life of the process; it stays null until a call has
     * both a config and a context.
     */
    private var firstRunFlag: Boolean? = null

    /**
     * Gid 缓存
     */
    private var gidInfoRef: WeakReference<DeviceInfo>? = null
    /**
     * Set and read only through setGid and getGid; it is kept apart from gidInfoRef.
     */
    private var gid: String? = null

    private val forceRefreshing = AtomicBoolean(false)

    private val gidProvider: Gid.GidProvider = GidProviderImpl()
    /**
     * Maps GidExtendJobDetail.type to the last detail received; it is read and written only under
     * the GidHelper class lock.
     */
    private var detailCache: MutableMap<String, GidExtendResult.GidExtendJobDetail> = ArrayMap(4)

    /**
     * Stores the result of readCachedGid; it is cleared when the stored info no longer matches the
     * device.
     */
    @Volatile
    private var cachedInfo: GidSimpleInfo? = null

    @JvmStatic
    fun isForceRefreshing(): Boolean = forceRefreshing.get()

    @JvmStatic
    fun startForceRefresh(): Boolean {
        // compareAndSet lets only one caller switch the flag from false to true; every other
        // caller gets false until finishForceRefresh runs.
        val success = forceRefreshing.compareAndSet(false, true)
        if (success) {
            BaseLog.d(TAG, "Force refresh started")
        } else {
            BaseLog.d(TAG, "Force refresh already in progress, skipping")
        }
        return success
    }

    @JvmStatic
    fun finishForceRefresh() {
        // The caller that got true from startForceRefresh must call this, or every later
        // startForceRefresh call returns false.
        forceRefreshing.set(false)
        BaseLog.d(TAG, "Force refresh completed")
    }

    fun getGidProvider(): Gid.GidProvider {
        return gidProvider
    }

    fun setEnable(isEnable: Boolean) {
        enabled = isEnable
    }

    fun isGidReady(): Boolean {
        // Either this object's flag or the readiness reported by AutoEnhanceLayoutKt is enough to
        // count as ready.
        return gidReady || AutoEnhanceLayoutKt.getInstance().isReady()
    }

    /**
     * 检查是否为首次运行，基于标记文件是否存在判断。
     */
    @JvmStatic
    fun checkFirstRun(gidConfig: BaseTConfig?): Boolean {
        // A stored answer is returned before the config checks, so once it is set it holds even
        // for later calls with a null config.
        val cached = firstRunFlag
        if (cached != null) return cached

        // A null config or context returns false without storing it, so a later call that has a
        // context can still work out the real answer.
        if (gidConfig == null) return false
        val ctx = gidConfig.context
        if (ctx == null) return false
        var result = false
        // The marker file is missing only on a first run, and creating it makes later process
        // starts return false. If creation fails, the error is only logged and the next start sees
        // a first run again.
        val file = File(ctx.filesDir, "mta_g_f_b_1650858146891")
        if (!file.exists()) {
            result = true
            try {
                file.createNewFile()
            } catch (e: IOException) {
                BaseLog.w(TAG, "", e)
            }
        }
        firstRunFlag = result
        return result
    }

    /**
     * 获取gid信息，仅在主进程中才会按需刷新
     */
    @JvmStatic
    fun getGidInfoInMain(
        tc: BaseTConfig?,
        listener: Gid.GidChangedCallback?,
        refresh: Boolean
    ): Gid.GidModel {
        // A null tc counts as not in the main process, so no refresh is started.
        return getGidInfo(tc, listener, refresh && (tc?.isInMainProcess ?: false))
    }

    /**
     * 获取给定tc中的gid信息
     *
     * @param tc      给定的无状态化tc对象，内部需要存在设备环境信息和storagemanager
     * @param refresh 是否需要更新gid信息
     */
    fun getGidInfo(
        tc: BaseTConfig?,
        listener: Gid.GidChangedCallback?,
        refresh: Boolean
    ): DeviceInfo {
        // The info is built before the refresh is started, so the caller gets the current state
        // and the refresh runs in the background.
        val result = buildGidInfo(tc)
        if (refresh) {
            refreshGid(tc, listener)
        }
        return result
    }

    @JvmStatic
    fun buildGidInfo(tc: BaseTConfig?): DeviceInfo {
        if (tc == null) {
            BaseLog.w(TAG, "build l g i fail ctx = null")
            // A null tc gives a fresh DeviceInfo that is not cached.
            return DeviceInfo(tc)
        }
        val weakRef = gidInfoRef
        // The weak reference may already be cleared by garbage collection; in that case the info
        // is built again from storage.
        if (null != weakRef) {
            val info = weakRef.get()
            if (info != null) {
                return info
            }
        }
        val manager = tc.storageManager
        // On the main thread with storage not yet initialised, an empty-gid info is returned and
        // not cached, so a later call reads storage again.
        if (ThreadUtils.isOnMainThread() && !manager.isInitialized) {
            return DeviceInfo("", tc.isBaseMode, tc.isInGDPR)
        }
        val gid = manager.get(Persistence.GID)
        val tmp = DeviceInfo(gid, tc.isBaseMode, tc.isInGDPR)
        gidInfoRef = WeakReference(tmp)
        return tmp
    }

    fun getGid(): String? = gid

    fun setGid(gid: String?) {
        this.gid = gid
    }

    /**
     * checkCache为true且等待时间大于0时，本地没有gid会在工作线程中等待刷新结果
     */
    fun fetchGid(
        tc: BaseTConfig?,
        checkCache: Boolean,
        isForceRefresh: Boolean,
        listener: Gid.GidChangedCallback?,
        waitInMs: Long
    ): String {
        if (tc == null) {
            BaseLog.w(TAG, "can't work as tc is null")
            return getGidInfo(tc, listener, isForceRefresh).gid ?: ""
        }
        // Waits only when both conditions hold; for example, checkCache true with waitInMs 0 takes
        // the path at the end without waiting.
        val isSync = checkCache && waitInMs > 0
        if (isSync) {
            var gid = getGidInfo(tc, listener, false).gid
            if (gid.isNullOrEmpty()) {
                // Forces a refresh. Off the main thread it then waits up to waitInMs for the
                // refresh task and reads the gid again through getGidInfo.
                refreshGid(tc, listener, true)
                if (!ThreadUtils.isOnMainThread()) {
                    GidRefreshTask.helper.await(waitInMs)
                    gid = getGidInfo(tc, listener, false).gid
                } else {
                    // On the main thread it does not wait, so the empty gid read above is returned
                    // as "".
                    BaseLog.w(TAG, "not in work, s not work")
                }
            }
            return gid ?: ""
        }

        // isForceRefresh is passed on as the refresh flag, so any refresh started here runs in the
        // background after the gid is read.
        val gid = getGidInfo(tc, listener, isForceRefresh).gid
        return gid ?: ""
    }

    /**
     * 请求gid，没有结果时返回空字符串
     */
    fun requestGid(
        ctx: Context,
        tc: BaseTConfig?,
        listener: Gid.GidChangedCallback?,
        isForceRefresh: Boolean,
        isSync: Boolean,
        waitInMs: Long
    ): String {
        // A null fetch result or a null token both give "".
        val result = GidFetcher.helper.fetch(ctx, tc, listener, isForceRefresh, isSync, waitInMs)
        return result?.token ?: ""
    }

    /**
     * 同步提交gid扩展数据给服务端
     */
    @JvmStatic
    fun requestGidExtend(
        tc: BaseTConfig?,
        event: String?,
        ext: JSONObject?
    ): GidBaseResult {
        if (tc == null) {
            BaseLog.w(TAG, "s g e can't get by ct null")
            return GidBaseResult()
        }
        // With the network switch off, an empty result is returned and no request is sent.
        if (!tc.isSwitchOn(Switcher.NETWORK)) {
            BaseLog.w(TAG, "s g e can't get by n sw")
            return GidBaseResult()
        }
        return GidApi.setGidExtendRequest(tc, event, ext)
    }

    /**
     * Event tracker
     */
    @JvmStatic
    fun registerEventTracker(key: String?, tracker: EventTracker?) {
        GidStatics.addTracker(key, tracker)
    }

    /**
     * 页面状态分发
     */
    @JvmStatic
    fun onVisibleChanged(visible: Boolean) {
        // Pending counts are flushed only when the page becomes invisible; becoming visible does
        // nothing.
        if (!visible) {
            GidStatics.flushPendingCounts()
        }
    }

    /**
     * 更新gid扩展数据的缓存，isSingle为false时会先清空已有缓存
     */
    @JvmStatic
    fun updateDetailCache(data: GidExtendResult?, isSingle: Boolean) {
        // Null input leaves the cache untouched, even when isSingle is false.
        if (data == null || data.response == null) {
            BaseLog.d(TAG, "input data is null")
            return
        }
        val dataList = data.response
        // For example, with cache {a, b} and response [b2, c], isSingle gives {a, b2, c} and
        // otherwise gives {b2, c}. Entries that are null or have an empty type are skipped in both
        // cases.
        synchronized(GidHelper::class.java) {
            if (isSingle) {
                for (result in dataList!!) {
                    if (result == null) continue
                    val key = result.type
                    if (key.isNullOrEmpty()) continue
                    detailCache[result.type] = result
                }
            } else {
                detailCache.clear()
                for (result in dataList!!) {
                    if (result == null) continue
                    val key = result.type
                    if (key.isNullOrEmpty()) continue
                    detailCache[result.type] = result
                }
            }
        }
        // The cache dump is only built into a string when the log level is 3 or lower.
        if (BaseLog.getLevel() <= 3) {
            BaseLog.d(TAG, "g-e update: $detailCache")
        }
    }

    @JvmStatic
    fun requestGidAsync(tc: BaseTConfig?) {
        // The checks run in order: config, C_GID privacy control, network switch. The first one
        // that fails logs and returns.
        if (tc == null) {
            BaseLog.w(TAG, "g e can't get by ct null")
            return
        } else if (!tc.isPrivacyControlOn(PrivacyControl.C_GID)) {
            BaseLog.w(TAG, "g e can't get by p")
            return
        } else if (!tc.isSwitchOn(Switcher.NETWORK)) {
            BaseLog.w(TAG, "g e can't get by n sw")
            return
        }
        DefaultJobEngine.scheduler().post(
            GidExtendTask(tc)
        )
    }

    /**
     * 异步提交gid扩展数据给服务端
     */
    @JvmStatic
    fun postGidExtendRequest(tc: BaseTConfig?, event: String, ext: JSONObject) {
        if (tc == null) {
            BaseLog.w(TAG, "s g e can't get by ct null")
            return
        }
        if (!tc.isSwitchOn(Switcher.NETWORK)) {
            BaseLog.w(TAG, "s g e can't get by n sw")
            // The network-switch failure is tracked with the event and ext before returning, which
            // requestGidExtend does not do.
            GidStatics.trackGidExtendSetFail("net switch deny!", "type:$event, extra=$ext", 0)
            return
        }
        DefaultJobEngine.scheduler().post(
            GidSetExtendTask(tc, event, ext)
        )
    }

    /**
     * 获取gid的扩展数据，缓存中包含对应字段时直接返回。
     * 非主线程时会等待隐私和网络开关，最长等待timeoutInSeconds秒。
     */
    @JvmStatic
    fun getGidExtend(
        tc: BaseTConfig?,
        useCache: Boolean,
        timeoutInSeconds: Int,
        vararg events: String
    ): GidExtendResult {
        // With no config or no events, no request is made and nothing is tracked; the result
        // carries only the gid from buildGidInfo.
        if (tc == null || events.isNullOrEmpty()) {
            val result = GidExtendResult()
            val baseResult = buildGidInfo(tc)
            baseResult?.let {
                result.setGid(it.gid)
            }
            return result
        }
        val startTimeRef = SystemClock.elapsedRealtime()
        val mainThread = ThreadUtils.isOnMainThread()
        // Off the main thread it checks once per second until privacy and network are both on, up
        // to timeoutInSeconds. With 5 it sleeps at most five times and then goes on anyway. A
        // failed sleep is logged and the loop continues.
        if (!mainThread) {
            for (i in 0 until timeoutInSeconds) {
                if (tc.isPrivacyControlOn(PrivacyControl.C_GID) && tc.isSwitchOn(Switcher.NETWORK)) {
                    break
                }
                try {
                    BaseLog.d(TAG, "wait for p")
                    Thread.sleep(1000)
                } catch (e: Throwable) {
                    BaseLog.w(TAG, "", e)
                }
            }
        }
        var result = requestExtendWithCache(tc, useCache, *events)
        var retry = false
        // 请求失败或所有条目都没有成功时重试一次
        if (result == null || result.httpCode != 200 || !result.isSuccess) {
            retry = true
        } else {
            // A successful result with a null or empty response list is not retried.
            val response = result.response
            if (response != null && response.size > 0) {
                // For example, statuses [500, 200] set retry to true and then back to false at
                // 200. Statuses [500, 404] leave retry true.
                for (value in response) {
                    if (value.statusCode == 200) {
                        retry = false
                        break
                    }
                    retry = true
                }
            }
        }
        if (retry) {
            // Waits up to one second before the single second attempt, which uses the same
            // useCache setting.
            GidExtendTask.await(1000, TimeUnit.MILLISECONDS)
            result = requestExtendWithCache(tc, useCache, *events)
        }
        // The measured cost includes any wait for privacy and the retry delay.
        val cost = SystemClock.elapsedRealtime() - startTimeRef
        GidStatics.trackGidExtendResultDetail(
            result.isSuccess,
            events,
            result.response,
            result.httpCode,
            result.state,
            cost
        )
        // Merges with isSingle true, so cached types not asked for here are kept; a result served
        // from cache is written back too.
        updateDetailCache(result, true)
        val baseResult = buildGidInfo(tc) ?: return result
        baseResult.gid?.let {
            result.setGid(it)
        }
        return result
    }

    private fun requestExtendWithCache(
        tc: BaseTConfig?,
        useCache: Boolean,
        vararg events: String
    ): GidExtendResult {
        val result = GidExtendResult()
        // Uses the cache only if every requested event is found. One miss sends the whole request
        // to GidApi, and any partly filled result is dropped.
        val cacheResult = synchronized(GidHelper::class.java) {
            val cache = detailCache
            if (useCache && !cache.isNullOrEmpty()) {
                var fxArgs: GidExtendResult.GidExtendJobDetail? = null
                var notFind = false
                for (event in events) {
                    fxArgs = cache[event]
                    if (fxArgs == null) {
                        notFind = true
                        break
                    }
                    result.addDetail(fxArgs.fork())
                }
                if (!notFind) {
                    // A full cache hit is marked with state 1 and HTTP code 200.
                    result.setState(1)
                    result.setHttpCode(200)
                    true
                } else {
                    BaseLog.d(TAG, "not find cache now!")
                    false
                }
            } else {
                BaseLog.d(TAG, "not find cache now!")
                false
            }
        }
        // The network request runs after the lock is released.
        if (!cacheResult) {
            return GidApi.getGidExtendRequest(tc, *events)
        }
        return result
    }

    /**
     * Refreshes the GID information in the background when it is needed.
     */
    @JvmStatic
    fun refreshGid(
        gidConfig: BaseTConfig?,
        listener: Gid.GidChangedCallback?,
        isForceRefresh: Boolean = false,
        isForceGidChange: Boolean = false
    ) {
        if (gidConfig == null) {
            BaseLog.e(TAG, "Can't not run teemo now")
            return
        }
        // The test-environment setting is passed on before any early return, even when no refresh
        // starts.
        AutoEnhanceLayoutKt.getInstance().setTestEnvironment(gidConfig.isTestEnvironment)
        val dq = GidHelper.buildGidInfo(gidConfig)
        // A local DeviceInfo version above 1 cancels the refresh.
        if (dq.version > 1) {
            BaseLog.i(TAG, "Cancel refresh current version(%s) less than local(%s).", 1, dq.version)
            return
        }
        if (isForceRefresh || !isGidReady()) {
            // For example, with the last start at 10000 ms, a call at 10500 is dropped and one at
            // 11000 runs, because 1000 is not below 1000. A dropped call only tracks code 1002
            // when the gid is empty.
            if (!isForceGidChange && System.currentTimeMillis() - lastActiveTime < 1 * 1000) {
                if(TextUtils.isEmpty(dq.gid)) {
                    GidStatics.trackGetGidFail(
                        1002,
                        2,
                        AutoEnhanceLayoutKt.getInstance().getState(),
                        "",
                        false
                    )
                }
            } else {
                lastActiveTime = System.currentTimeMillis()
                // The lock makes cancel, replace and start one step with respect to other
                // refreshGid calls that take the same lock.
                synchronized(GidHelper::class.java) {
                    pendingUpdater?.apply {
                        ThreadUtils.removeOnAsyncBackgroundThread(this)
                        DefaultJobEngine.scheduler().remove(this)
                    }
                    val updater = GidRefreshTask(gidConfig, listener, isForceGidChange)
                    pendingUpdater = updater
                    // onRefreshStart is called before the task is handed to the background thread.
                    with(AutoEnhanceLayoutKt.getInstance()) {
                        onRefreshStart()
                    }
                    ThreadUtils.runOnAsyncBackgroundThread(updater)
                }
                BaseLog.d(TAG, "Gid updater started with LAST_ACTIVE_TIME:$lastActiveTime, isFromForceRefresh:$isForceGidChange")
                // A retry check follows every refresh that was actually started.
                scheduleRetry(gidConfig, listener)
            }
        } else {
            // When ready and not forced, no refresh runs; code 1003 is tracked only if the gid is
            // empty.
            if(TextUtils.isEmpty(dq.gid)) {
                GidStatics.trackGetGidFail(
                    1003,
                    2,
                    AutoEnhanceLayoutKt.getInstance().getState(),
                    "",
                    false
                )
            }
        }
    }

    /**
     * 判断当前的数据是否是需要进行再次拉取的
     */
    private fun scheduleRetry(
        tc: BaseTConfig?,
        listener: Gid.GidChangedCallback?
    ) {
        if (tc == null) {
            BaseLog.w(TAG, "tctx null, not need check")
            return
        }
        if (retryCount < 0) {
            BaseLog.w(TAG, "all retry end, not need refresh")
            return
        }
        if (!checkFirstRun(tc)) {
            BaseLog.w(TAG, "not f b, not need check")
            return
        }
        // Retries need non-base mode, no GDPR, C_GID privacy on and permission to use the main
        // network; otherwise the check stops here.
        if (!tc.isBaseMode && !tc.isInGDPR && tc.isPrivacyControlOn(PrivacyControl.C_GID) && AndPermissionClient.allowRequestWithMainNetwork(
                tc, TAG
            )
        ) {
            // The runner only calls scheduleRetry again after a delay, so each pass uses up
            // another unit of retryCount.
            val runner = Runnable { refreshWithCallback(tc, listener) }
            val baseResult = buildGidInfo(tc)
            if (baseResult == null) {
                DefaultJobEngine.scheduler().post(runner, 1030L)
                return
            }
            val oaid = baseResult.oaid
            val did = baseResult.androidId
            // With both ids present, retries stop for good by setting the budget below zero.
            if (!TextUtils.isEmpty(did) && !TextUtils.isEmpty(oaid)) {
                BaseLog.e(TAG, "info full, not need refresh!")
                retryCount = -1
                return
            }
            retryCount--
            var refresh = false
            val storageManager = tc.storageManager
            // If the Android id is missing from the info and from storage, it checks again later
            // and returns without looking at OAID. If storage has it, the info is out of date and
            // a forced refresh is needed.
            if (TextUtils.isEmpty(did)) {
                if (TextUtils.isEmpty(storageManager[Persistence.D_ANDROID_ID])) {
                    DefaultJobEngine.scheduler().post(runner, 1030L)
                    return
                }
                refresh = true
            }
            // There is no return here, so a missing OAID can post the runner in the same pass that
            // also posts a forced refresh.
            if (TextUtils.isEmpty(oaid)) {
                if (TextUtils.isEmpty(storageManager[Persistence.DEVICE_ID_OAID])) {
                    DefaultJobEngine.scheduler().post(runner, 1030L)
                } else {
                    refresh = true
                }
            }
            if (refresh) {
                // The forced refresh runs 1030 ms later and, once it starts, calls scheduleRetry
                // again.
                DefaultJobEngine.scheduler().post(Runnable {
                    GidHelper.refreshGid(tc, listener, isForceRefresh = true, isForceGidChange = false)
                }, 1030L)
            }
        } else {
            BaseLog.w(TAG, "don't have the permission, not need refresh")
        }
    }

    private fun refreshWithCallback(
        tc: BaseTConfig,
        listener: Gid.GidChangedCallback?
    ) {
        scheduleRetry(tc, listener)
    }

    @JvmStatic
    fun clearGidCache() {
        // Dropping the reference makes the next buildGidInfo read Persistence.GID from storage
        // again.
        gidInfoRef = null
    }

    @JvmStatic
    fun logDebugEvent(event: String?) {
        GidStatics.applyDisableConfig(event)
    }

    /**
     * 读取本地缓存的gid，优先读取新格式文件
     */
    @JvmStatic
    fun readCachedGid(ctx: Context?): String {
        // The stored info is used only while matchesDevice holds; otherwise it is cleared and ""
        // is returned without reading the files.
        val cachedInfo = cachedInfo
        if (cachedInfo != null) {
            if (cachedInfo.matchesDevice()) {
                return cachedInfo.id
            } else {
                this.cachedInfo = null
                return ""
            }
        }
        if (ctx != null) {
            val info: GidSimpleInfo
            // The newer file is parsed as JSON into GidSimpleInfo. If it is empty, the older
            // file's text is wrapped with the value 2, or "" if nothing was read.
            var buffer = IoUtil.mmapGetFileString(File(ctx.filesDir, "mta_g_1735809414"), 256)
            if (buffer.isNullOrEmpty()) {
                buffer = IoUtil.mmapGetFileString(File(ctx.filesDir, "mta_g_1650858146891"), 256)
                info = GidSimpleInfo(buffer ?: "", 2)
            } else {
                info = GsonHelper.toClass(buffer, GidSimpleInfo::class.java)
            }
            // Only info that matches the device is stored, so a mismatch reads the files again on
            // the next call.
            if (info.matchesDevice()) {
                this.cachedInfo = info
                return info.id
            }
        }
        return ""
    }
}
