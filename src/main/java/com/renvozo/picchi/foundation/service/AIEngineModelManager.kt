/*
 * Makes AI effect models ready through a lazily built kit. Callers ask for every cached effect or
 * for a named set; the work runs on a scope of IO threads and waits, in order, for the native SDK
 * bootstrap, kit initialisation and a strategy sync. After that it downloads any effects that are
 * not ready, with retries and a timeout on each attempt. The strategy sync is guarded by a mutex
 * and a volatile flag, so once a sync succeeds it is not repeated. The all-effects path shares one
 * in-flight CompletableDeferred under downloadMutex so that concurrent callers await the same
 * download, while the named path downloads directly.
 */
package com.renvozo.picchi.foundation.service

import com.renvozo.library.analytics.Teemo
import com.renvozo.mtaimodelsdk.MTAIModelKit
import com.renvozo.mtaimodelsdk.model.MTAIEffectBaseInfoModel
import com.renvozo.mtimagekit.ai.MTIKAiEngineManager
import com.renvozo.picchi.foundation.initial.NativeSdkBootstrap
import com.renvozo.picchi.foundation.util.SafeLogger
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull

object AIEngineModelManager {
    /**
     * The kit is created on first access of kit, and the V2 effect flag is set before any caller
     * gets the instance.
     */
    private val kitLazy = lazy {
        MTAIModelKit().apply {
            setSupportedEffectV2(true)
        }
    }
    internal val kit by kitLazy

    /**
     * A SupervisorJob keeps one failing launch from cancelling the scope or the other downloads
     * running in it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val strategyMutex = Mutex()
    private val downloadMutex = Mutex()
    /**
     * Only syncStrategy writes this flag, and a failed sync writes false so the next call tries
     * again; once true, ensureStrategyReady returns without taking the lock.
     */
    @Volatile
    private var strategyReady = false

    /**
     * The current shared download result, swapped only while downloadMutex is held; it is cleared
     * when it completes, unless another session has already replaced it.
     */
    @Volatile
    private var downloadSession: CompletableDeferred<Boolean>? = null

    @Volatile private var downloadJob: Job? = null

    /** 等待 NativeSdk 就绪后确保全部缓存特效可用，结果回调给 completion。 */
     fun checkAllEffectHasDownLoadFinish(completion: (Boolean) -> Unit) {
        // runCatching also catches cancellation, so completion still receives false; only failures
        // that are not cancellation are logged.
        scope.launch {
            val ready = runCatching {
                NativeSdkBootstrap.awaitReady()
                ensureAllEffectsReady()
            }.onFailure {
                if (it !is CancellationException) {
                    SafeLogger.error("AIEngineModelManager", "checkAllEffectHasDownLoadFinish failed: " + it.message, it)
                }
            }.getOrDefault(false)
            // Called once per request, from an IO thread of the scope, with false on any failure.
            completion(ready)
        }
    }

    /** 等待 NativeSdk 就绪后确保指定特效（为空时取全部缓存特效）可用，结果回调给 completion。 */
     fun checkEffectsAndHighPriorityDownload(
        effectNames: List<String>,
        completion: (Boolean) -> Unit
    ) {
        scope.launch {
            val ready = runCatching {
                NativeSdkBootstrap.awaitReady()
                ensureEffectsReady(effectNames)
            }.onFailure {
                if (it !is CancellationException) {
                    SafeLogger.error("AIEngineModelManager", "checkEffectsAndHighPriorityDownload failed: " + it.message, it)
                }
            }.getOrDefault(false)
            completion(ready)
        }
    }

    /**
     * Returns an empty list when there is no cache manager; null names are dropped and duplicates
     * removed, e.g. [a, null, a, b] gives [a, b].
     */
    fun getCachedEffectNames(): List<String> {
        val ccm = kit.getmCacheManager() ?: return emptyList()
        val effects = ccm.getCachedEffects()
        return effects.mapNotNull { it.name }.distinct()
    }

    /** 账号变化触发：重设 BaseInfo 后重拉策略（若未 init 则跳过）。 */
     fun notifyIdentityChanged() {
        // Without an initialised kit, neither the base info nor the strategy is touched.
        if (!kit.hasInit()) {
            SafeLogger.debug("AIEngineModelManager", "notifyIdentityChanged skipped: kit not init")
            return
        }
        val isTest = DebugEnvConfig.env == Env.TEST
        // The "<empty>" placeholder is used only in the log line; the model below receives the raw
        // user id.
        val uid = AccountManager.getUserId().let { if (it.isBlank()) "<empty>" else it }
        val gid = runCatching { Teemo.getGid() }.getOrNull().orEmpty().let { if (it.isBlank()) "<empty>" else it }
        val aiVersion = MTIKAiEngineManager.getVlaiVersion()
        SafeLogger.info("AIEngineModelManager", "notifyIdentityChanged baseInfo=uid=$uid gid=$gid appVersion=2.0.0 aiVersion=$aiVersion debug=$isTest extension=vc=2000000;debug=$isTest")
        kit.setMTAIEffectBaseInfoModel(
            MTAIEffectBaseInfoModel().apply {
                setUid(AccountManager.getUserId())
                setAppName("picchi")
                setAppVersion("2.0.0")
                setAienginVersion(MTIKAiEngineManager.getVlaiVersion())
                setDebug(isTest)
                setExtensionStr("vc=2000000;debug=$isTest")
            }
        )
        // The refetch is asynchronous, and this method returns without waiting for it.
        kit.asyncFetchAllEffectStrategy(StrategyFetchCallback())
    }

    /**
     * Meant to be called with downloadMutex held, as awaitOrStartEffectDownloadSession does; ready
     * names are filtered out first, e.g. [a, b] with a ready leaves pending [b].
     */
    fun startEffectDownloadSessionLocked(effectNames: List<String>): CompletableDeferred<Boolean> {
        val pending = effectNames.filter { !kit.isReadyByEffectName(it) }
        val deferred = CompletableDeferred<Boolean>()
        // The session is published before the launch, so any caller that takes the lock afterwards
        // joins it instead of starting another.
        downloadSession = deferred
        // When nothing is pending, the session completes at once with true and is cleared, so the
        // next request starts fresh.
        if (pending.isEmpty()) {
            SafeLogger.info("AIEngineModelManager", "startDownloadIfNeeded nothing pending")
            deferred.complete(true)
            downloadSession = null
            downloadJob = null
            return deferred
        }
        // The download runs outside the caller's lock. The launched coroutine takes the lock again
        // only at the end, through completeEffectDownloadSession.
        downloadJob = scope.launch {
            val result = runCatching {
                SafeLogger.info("AIEngineModelManager", "startDownloadIfNeeded pending=${pending.size} keys=$pending")
                fetchEffectsWithRetry(pending)
            }.onFailure {
                if (it !is CancellationException) {
                    SafeLogger.error("AIEngineModelManager", "batch download failed: " + it.message, it)
                }
            }.getOrDefault(false)
            completeEffectDownloadSession(deferred, result)
        }
        return deferred
    }

    fun syncStrategyAndPreloadAllEffects() {
        scope.launch {
            val ok = runCatching { ensureStrategyReady() }
                .onFailure {
                    if (it !is CancellationException) {
                        SafeLogger.error("AIEngineModelManager", "syncStrategyAndPreloadAllEffects failed: " + it.message, it)
                    }
                }
                .getOrDefault(false)
            if (!ok) return@launch
            // The callback is empty, so the preload result is discarded; the strategy check
            // repeated inside returns early from the cached flag.
            checkAllEffectHasDownLoadFinish {}
        }
    }

    private suspend fun awaitKitInitialized(): Boolean {
        if (kit.hasInit()) return true
        // Polls every 100 ms for up to 3 s; if init finishes at 250 ms, the third poll at about
        // 300 ms sees it, and a timeout returns false.
        val initialized = withTimeoutOrNull(3_000) {
            while (!kit.hasInit()) {
                delay(100)
            }
            true
        }
        return initialized ?: false
    }

    /** 策略就绪后检查全部缓存特效，有未就绪的则等待已有下载会话或启动新会话。 */
    private suspend fun ensureAllEffectsReady(): Boolean {
        if (!ensureStrategyReady()) {
            SafeLogger.warn("AIEngineModelManager", "checkAllEffectHasDownLoadFinish aborted: strategy not ready")
            return false
        }
        val effectNames = getCachedEffectNames()
        SafeLogger.info("AIEngineModelManager", "checkAllEffectHasDownLoadFinish total=${effectNames.size}")

        // all() is true on an empty list, so having no cached effects counts as ready without
        // starting a download.
        val allReady = effectNames.all { kit.isReadyByEffectName(it) }
        if (!allReady) {
            // The full list is passed on; the session filters out the ready names itself.
            return awaitOrStartEffectDownloadSession(effectNames)
        }
        SafeLogger.info("AIEngineModelManager", "checkAllEffectHasDownLoadFinish already ready")
        return true
    }

    /** 按就绪状态分类：ready 的直接跳过，pending 的带重试下载。 */
    private suspend fun ensureEffectsReady(effectNames: List<String>): Boolean {
        if (!ensureStrategyReady()) {
            SafeLogger.warn("AIEngineModelManager", "checkEffectsAndHighPriorityDownload aborted: strategy not ready")
            return false
        }

        // Duplicates are removed, and an empty request falls back to every cached effect.
        val targets = effectNames.distinct().ifEmpty { getCachedEffectNames() }
        val notReady = targets.filter { !kit.isReadyByEffectName(it) }
        SafeLogger.info("AIEngineModelManager", "checkEffectsAndHighPriorityDownload targets=${targets.size} pending=${notReady.size} keys=$targets")

        if (notReady.isEmpty()) {
            return true
        }

        // This path calls fetchEffectsWithRetry directly and is not merged into the shared
        // all-effects session.
        val downloadAllDone = fetchEffectsWithRetry(notReady)

        // 仅把目标 targets 皆就绪算成功
        return downloadAllDone && targets.all { kit.isReadyByEffectName(it) }
    }

    private suspend fun awaitOrStartEffectDownloadSession(effectNames: List<String>): Boolean {
        // Under the lock, an existing session that is still incomplete is reused; otherwise a new
        // one is started.
        val session = downloadMutex.withLock {
            val existed = downloadSession
            when {
                existed == null -> null
                existed.isCompleted -> null
                else -> existed
            }
                ?: startEffectDownloadSessionLocked(effectNames)
        }
        // The await happens after the lock is released, so other callers can join and the
        // finishing job can take the lock to complete the session.
        return session.await()
    }

    private suspend fun completeEffectDownloadSession(
        session: CompletableDeferred<Boolean>,
        result: Boolean
    ) {
        downloadMutex.withLock {
            // 仅当仍是当前会话时才清空引用
            if (downloadSession === session) {
                downloadSession = null
                downloadJob = null
            }
            // A session that has already completed keeps its first result.
            if (!session.isCompleted) {
                session.complete(result)
            }
        }
    }

    private suspend fun ensureStrategyReady(): Boolean {
        if (strategyReady) {
            SafeLogger.debug("AIEngineModelManager", "ensureStrategyReady hit cache=true")
            return true
        }
        // Waiting for kit init happens before the lock, so a timeout fails fast without blocking
        // other callers on the mutex.
        if (!awaitKitInitialized()) {
            SafeLogger.warn("AIEngineModelManager", "ensureStrategyReady failed: kit init timeout")
            return false
        }
        strategyMutex.withLock {
            // Checked again inside the lock, so concurrent callers that all missed the fast path
            // run only one sync.
            if (strategyReady) return true
            return syncStrategy()
        }
    }

    private suspend fun syncStrategy(): Boolean {
        // Suspends until the strategy callback resumes the continuation with the sync outcome.
        val success = suspendCancellableCoroutine<Boolean> { cont ->
            kit.asyncFetchAllEffectStrategy(StrategySyncCallback(cont))
        }
        strategyReady = success
        if (success) {
            SafeLogger.info("AIEngineModelManager", "syncStrategy success")
        } else {
            SafeLogger.warn("AIEngineModelManager", "syncStrategy failed")
        }
        return success
    }

    /**
     * coroutineScope ties the child downloads to the caller: cancelling the caller cancels them,
     * and an exception in one child cancels the others.
     */
    private suspend fun fetchEffectsWithRetry(effectNames: List<String>): Boolean = coroutineScope {
        if (effectNames.isEmpty()) return@coroutineScope true
        SafeLogger.info("AIEngineModelManager", "fetchEffects count=${effectNames.size} keys=$effectNames")
        // Each name gets its own child, so the downloads run concurrently; the map values are only
        // the jobs to join.
        val results = effectNames.associateWith { key ->
            launch {
                val success = downloadEffectWithRetry(key)
                SafeLogger.info("AIEngineModelManager", "downloadEffectWithRetry key=$key success=$success")
            }
        }
        results.values.joinAll()
        // Success is judged from the kit's readiness after every job finishes, not from the
        // per-attempt results.
        effectNames.all { kit.isReadyByEffectName(it) }.also {
            SafeLogger.info("AIEngineModelManager", "fetchEffects finished keys=$effectNames allReady=$it")
        }
    }

    private suspend fun downloadEffectWithRetry(effectName: String): Boolean {
        val maxRetry = 2
        // Up to three attempts (indexes 0, 1, 2); the pending download is cancelled before each
        // retry, but not after the last attempt.
        repeat(maxRetry + 1) {
            if (fetchSingleEffect(effectName)) return true
            if (it < maxRetry) {
                SafeLogger.warn("AIEngineModelManager", "retry effect=$effectName count=${it + 1}")
                kit.cancelDownload(effectName)
            }
        }
        // After the last failed attempt, the kit's own readiness decides the result.
        return kit.isReadyByEffectName(effectName)
    }

    private suspend fun fetchSingleEffect(effectName: String): Boolean {
        return runCatching {
            // Each attempt may take up to 60 s, so one effect can take about 180 s across its
            // three attempts.
            withTimeout(60_000L) {
                val effectNames = listOf(effectName)
                suspendCancellableCoroutine<Boolean> { cont ->
                    kit.asyncFetchModels(effectNames, EffectsReadyCallback(cont, effectNames))
                    // The handler is registered after the fetch starts, so cancelling this
                    // coroutine, including by the timeout, invokes EffectsDownloadCanceller for these
                    // names.
                    cont.invokeOnCancellation(EffectsDownloadCanceller(effectNames))
                }
            }
        }.getOrElse { error ->
            if (error is TimeoutCancellationException) {
                SafeLogger.warn("AIEngineModelManager", "fetchSingleEffect timeout key=$effectName")
                false
            } else {
                // Other errors, including cancellation not caused by this timeout, are rethrown to
                // the caller.
                throw error
            }
        }
    }
}
