/*
 * Decides when the subscription page appears in the first days after install, and keeps a
 * once-loaded cache of feature-survey items for onboarding. Each subscription check first suspends
 * on a VIP refresh. It then compares calendar days between the stored first-install date, today
 * and the last show date, using isSameDay and daysBetween. shouldShowSubscriptionPageAsync may
 * first suspend in waitForServiceCCReady, which waits up to 5 seconds on the shared
 * serviceReadyDeferred. Survey items are fetched one request at a time under surveyLoadMutex, only
 * after Picchi reports it is configured, and the result is kept in memory.
 */
package com.renvozo.picchi.foundation.service

import app.main.MainApplication
import app.prefs.Prefs
import com.renvozo.picchi.BuildConfig
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.AppPrefs
import com.renvozo.picchi.business.onboarding.FeatureSurveyItem
import com.renvozo.picchi.business.onboarding.OnboardingCase
import com.renvozo.picchi.foundation.initial.AppStartup
import com.renvozo.picchi.foundation.language.AppLanguage
import com.renvozo.picchi.foundation.util.SafeLogger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import java.util.Calendar

/**
 * 用于管理 Onboarding 引导流程的单例类
 * 负责预加载问卷数据
 * 以及等待 checkServiceCC 准备就绪
 *
 * Process-wide singleton. The ready flags and the survey cache live only in memory and reset with
 * each process.
 */
object OnboardingManager {

    private const val KEY_FIRST_INSTALL_DATE = "OnboardingManager.firstInstallDate"

    private const val KEY_HAS_COMPLETED_ONBOARDING = "OnboardingManager.hasCompletedOnboarding"

    private const val KEY_LAST_SUBSCRIPTION_SHOW_DATE = "OnboardingManager.lastSubscriptionShowDate"

    /**
     * serviceCC SDK 是否已就绪
     */
    var isServiceCCReady = false

    /**
     * serviceCC SDK 就绪 Deferred（协程挂起等待）
     */
    var serviceReadyDeferred: CompletableDeferred<Unit>? = null

    /**
     * 功能问卷选项数据缓存
     */
    private var surveyItems: List<FeatureSurveyItem> = emptyList()

    private val surveyLoadMutex = Mutex()

    /**
     * 是否使用自定义订阅落地页. Its A/B gate is not in the sources; until it is, the SDK page is
     * the one shown.
     */
    private val customSubscriptionEnabled: Lazy<Boolean> = lazy { false }

    /**
     * 判断两个时间戳是否在同一天（日历日）
     *
     * @param timestamp1 第一个时间戳（毫秒）
     * @param timestamp2 第二个时间戳（毫秒）
     * @return true 表示同一天，false 表示不同天
     */
    fun isSameDay(
        timestamp1: Long,
        timestamp2: Long,
    ): Boolean {
        // Both calendars use the default time zone, so the same day means the same local date:
        // 23:59 and 00:01 on the next day give false.
        val calendar1 = Calendar.getInstance().apply { timeInMillis = timestamp1 }
        val calendar2 = Calendar.getInstance().apply { timeInMillis = timestamp2 }

        // Year is compared too because DAY_OF_YEAR repeats every year, so day 60 of two different
        // years would otherwise match.
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) &&
            calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR)
    }

    /**
     * 确保首次安装日期已写入
     */
    fun ensureFirstInstallDate() {
        if (getFirstInstallDate() == null) {
            val now = System.currentTimeMillis()
            // getFirstInstallDate treats values of 0 or less as unset, so only a positive clock
            // value is stored. Otherwise the key is removed from picchi_shared_prefs.
            if (now > 0L) AppPrefs.putLong(now, KEY_FIRST_INSTALL_DATE)
            else Prefs.of("picchi_shared_prefs").remove(KEY_FIRST_INSTALL_DATE)
        }
    }

    /**
     * 计算两个时间戳之间的天数差
     *
     * @param firstTimestamp 起始时间戳（毫秒）
     * @param secondTimestamp 结束时间戳（毫秒）
     * @return 天数差（secondTimestamp 晚于 firstTimestamp 时为正）
     */
    fun daysBetween(
        firstTimestamp: Long,
        secondTimestamp: Long,
    ): Int {
        val calendar =
            Calendar.getInstance().apply {
                // Both timestamps are cut to local midnight so the time of day does not count:
                // 23:00 on day one and 01:00 on day two give 1, not 0.
                timeInMillis = firstTimestamp
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }
        val startDay = calendar.timeInMillis

        calendar.timeInMillis = secondTimestamp
        calendar.apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        val endDay = calendar.timeInMillis
        // Rounding instead of truncating absorbs days of 23 or 25 hours across daylight-saving
        // changes: a 23-hour gap is 0.958 days and still rounds to 1.
        return Math.round((endDay - startDay) / (1000.0 * 60 * 60 * 24)).toInt()
    }

    /**
     * 获取首次安装日期
     *
     * @return 首次安装日期（毫秒），未记录返回 null
     */
    fun getFirstInstallDate(): Long? = AppPrefs.getLong(KEY_FIRST_INSTALL_DATE).takeIf { it > 0L }

    /**
     * 检查是否已完成新手引导
     * @return 是否已完成
     */
    fun hasCompletedOnboarding(): Boolean =
        Prefs
            .of("picchi_shared_prefs")
            .getBoolean(KEY_HAS_COMPLETED_ONBOARDING, false)

    /**
     * 预加载功能问卷资源
     *
     * 提前获取选项数据缓存。
     */
    fun preloadSurveyResources() {
        if (!AppStartup.AgreedPolicyCheck.isPolicyAgreed()) return
        // Fire-and-forget: the result only fills the cache, and ensureSurveyItemsLoaded already
        // turns fetch errors into an empty list.
        Picchi.scope.launch {
            ensureSurveyItemsLoaded()
        }
    }

    /**
     * 记录最后一次显示订阅页的时间
     */
    fun recordLastSubscriptionShowDate() {
        val now = System.currentTimeMillis()
        // Uses the same positive-clock guard as ensureFirstInstallDate, and
        // shouldShowSubscriptionPage ignores stored values of 0 or less.
        if (now > 0L) AppPrefs.putLong(now, KEY_LAST_SUBSCRIPTION_SHOW_DATE)
        else Prefs.of("picchi_shared_prefs").remove(KEY_LAST_SUBSCRIPTION_SHOW_DATE)
    }

    /**
     * 判断第二、三日启动是否应展示订阅页
     *
     * - 非 Google 版本 → 不展示
     * - VIP 用户 → 不展示
     * - 未配置 [KEY_FIRST_INSTALL_DATE] → 不展示
     * - 当前距离首次安装天数 ∈ [1, 2]（即第二、三日）
     * - 冷启动至少间隔一天：若「上次展示日」即今日已记录为今天，则不再展示
     */
    suspend fun shouldShowSubscriptionPage(): Boolean {
        if (!BuildConfig.IS_GOOGLE) {
            return false
        }

        if (isVipUser()) return false

        // On the very first call this stores today, so daysSinceInstall is 0 and the result stays
        // false until the next calendar day.
        ensureFirstInstallDate()

        val firstInstallDate = getFirstInstallDate()
        if (firstInstallDate == null) return false

        val daysSinceInstall = daysBetween(firstInstallDate, System.currentTimeMillis())
        // An install on the 1st shows the page on the 2nd and 3rd only. Day 0 and day 3 onward
        // return false.
        if (daysSinceInstall !in 1..2) return false

        // This is only read here. recordLastSubscriptionShowDate is its only writer, so the
        // once-per-day limit holds only if that is called after the page is shown.
        val lastShow = AppPrefs.getLong(KEY_LAST_SUBSCRIPTION_SHOW_DATE).takeIf { it > 0L }

        // 当天已展示过则不再展示
        if (lastShow != null && isSameDay(lastShow, System.currentTimeMillis())) return false

        return true
    }

    /**
     * 异步检查是否应展示订阅页
     *
     * 有 SIM 卡国家码或 ServiceCC 已就绪时直接判断，否则协程等待最多 5 秒。
     */
    suspend fun shouldShowSubscriptionPageAsync(): Boolean {
        // Only an empty SIM country code leads on to the ServiceCC wait.
        val simCountry = RegionHelper.getSimCountry()
        if (simCountry.isNotEmpty()) {
            // 有 SIM 卡国家码，无需等待 SDK
            SafeLogger.debug("OnboardingManager", "[shouldShowSubscriptionPageAsync] 有 SIM 国家码，直接判断")
            return shouldShowSubscriptionPage()
        }

        // 无 SIM 卡国家码，等待 serviceCC（最多 5 秒）
        if (isServiceCCReady) {
            // 已就绪，直接判断
            SafeLogger.debug("OnboardingManager", "[shouldShowSubscriptionPageAsync] ServiceCC 已就绪，直接判断")
            return shouldShowSubscriptionPage()
        }

        // SDK 未就绪，协程等待
        SafeLogger.debug("OnboardingManager", "[shouldShowSubscriptionPageAsync] 等待 ServiceCC 就绪（最多 5 秒）")
        waitForServiceCCReady()
        // This runs after the wait whether ServiceCC became ready or the 5-second timeout passed.
        // A slow SDK delays the answer but does not change it to false.
        return shouldShowSubscriptionPage()
    }

    /**
     * 首次安装当天是否展示订阅页：
     * - 仅 Google 版本；
     * - 中文界面不展示；
     * - VIP 用户不展示。
     */
    suspend fun shouldShowSubscriptionPageOnFirstInstall(): Boolean {
        if (!BuildConfig.IS_GOOGLE) {
            return false
        }
        val language = AppLanguage.load(MainApplication.instance).identifier()
        // Any identifier starting with zh is excluded, whatever follows the prefix.
        if (language.startsWith("zh")) {
            return false
        }
        if (isVipUser()) return false

        ensureFirstInstallDate()

        val firstInstallDate = getFirstInstallDate()
        // The date stays null only when the clock gave 0 or less in ensureFirstInstallDate, and
        // that case counts as the install day.
        return firstInstallDate == null || daysBetween(firstInstallDate, System.currentTimeMillis()) == 0
    }

    /**
     * 首次安装时是否展示 SDK 订阅页
     */
    suspend fun shouldShowSDKSubscriptionPageOnFirstInstall(): Boolean = shouldShowSubscriptionPageOnFirstInstall() && !customSubscriptionEnabled.value

    /**
     * 首次安装时是否展示自定义订阅页
     */
    suspend fun shouldShowCustomSubscriptionPage(): Boolean = shouldShowSubscriptionPageOnFirstInstall() && customSubscriptionEnabled.value

    /**
     * 判断用户是否为 VIP
     *
     * @return true 表示用户为 VIP
     */
    private suspend fun isVipUser(): Boolean =
        suspendCancellableCoroutine { cont ->
            val callback =
                SubscriptionCheckCallback(
                    BooleanResumeCallback(cont),
                )

            // Suspends until cont is resumed through the callbacks passed here. Cancelling the
            // calling coroutine cancels the wait.
            VipManager.refreshVipStatus(callback)
        }

    /**
     * 确保功能问卷数据已加载
     *
     * 首次调用时获取数据并缓存，后续调用直接返回缓存。
     * 使用 Mutex 防止并发加载。
     *
     * 冷启动与 [preloadSurveyResources] 的竞态：
     * - 先 [Picchi.waitUntilConfigured]，
     * - 再持 [surveyLoadMutex] 双检后请求。
     */
    suspend fun ensureSurveyItemsLoaded(): List<FeatureSurveyItem> {
        // This is the unlocked fast path. An empty list counts as not loaded, so an empty or
        // failed fetch is retried on the next call.
        if (surveyItems.isNotEmpty()) {
            return surveyItems
        }
        // Returns empty without caching when Picchi is not configured within 5 seconds.
        if (!Picchi.waitUntilConfigured(5000L)) {
            return emptyList()
        }
        return surveyLoadMutex.withLock {
            // A caller that waited on the lock while another one fetched returns that result
            // instead of fetching again. This return leaves withLock, which still releases the
            // mutex.
            if (surveyItems.isNotEmpty()) {
                return surveyItems
            }
            val items =
                try {
                    withContext(Dispatchers.IO) {
                        OnboardingCase.fetchFeatureSurveyItems()
                    }
                } catch (e: Exception) {
                    SafeLogger.error("OnboardingManager", "获取功能问卷数据失败", e)
                    emptyList()
                }
            surveyItems = items
            items
        }
    }

    /**
     * 等待 serviceCC SDK 就绪
     *
     * 协程挂起等待最多 5 秒，超时后返回。
     * 不阻塞协程线程。
     */
    private suspend fun waitForServiceCCReady() {
        if (isServiceCCReady) return

        // 创建 Deferred 用于协程挂起等待
        val deferred = serviceReadyDeferred ?: CompletableDeferred<Unit>().also { serviceReadyDeferred = it }

        // 协程挂起等待 5 秒
        try {
            withTimeout(5000L) {
                deferred.await()
            }
        } catch (_: TimeoutCancellationException) {
            SafeLogger.warn("OnboardingManager", "等待 ServiceCC 就绪超时（5 秒）")
            // Dropping the timed-out deferred makes the next waiter create a fresh one.
            serviceReadyDeferred = null
        }
    }
}
