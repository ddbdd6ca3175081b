/*
 * Picchi is a process-wide SDK singleton that holds the host-supplied drivers, one shared
 * coroutine scope and the flows that report configuration status and uncaught errors. The first
 * access runs `init`, which initializes the version repositories in the background. The host then
 * fills a `Configurator` and calls `confirm2`, which sets the analytics and error-log drivers at
 * once and binds the rest in a coroutine on the main dispatcher. That coroutine then builds the
 * HTTP client, starts the main and settings cases, raises the configured flags and starts
 * `QueuedDispatcher`. Callers suspend on `waitUntilConfigured`, `awaitReady` or `waitForMainCase`
 * until those steps have finished.
 */
package com.renvozo.picchi

import kotlinx.coroutines.SupervisorJob
import com.renvozo.konnect.core.io.FileHelper
import com.renvozo.picchi.basic.ApiError
import com.renvozo.picchi.basic.AnalyticsReporter
import com.renvozo.picchi.basic.CallbackHolder
import com.renvozo.picchi.basic.EnabledChecker
import com.renvozo.picchi.basic.FaceDetector
import com.renvozo.picchi.basic.ImageProcessor
import com.renvozo.picchi.basic.InitializerAwaiter
import com.renvozo.picchi.basic.InitializerHolder
import com.renvozo.picchi.basic.KeyValueSource
import com.renvozo.picchi.basic.Language
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.basic.PicchiSharedEnv
import com.renvozo.picchi.basic.QueuedDispatcher
import com.renvozo.picchi.basic.ResourceHolder
import com.renvozo.picchi.basic.UploadUrlChecker
import com.renvozo.picchi.basic.UploadDriver
import com.renvozo.picchi.basic.Uploader
import com.renvozo.picchi.basic.UrlInfo
import com.renvozo.picchi.basic.VersionRepository
import com.renvozo.picchi.basic.VisualDetectionKit
import com.renvozo.picchi.basic.XInitializerHolder
import com.renvozo.picchi.basic.scheduler.Scheduler
import com.renvozo.picchi.business.logretrieval.LogRetrievalCase
import com.renvozo.picchi.business.main.MainCase
import com.renvozo.picchi.business.onboarding.OnboardingCase
import com.renvozo.picchi.business.operationalpopup.OperationalPopupCase
import com.renvozo.picchi.business.settings.SettingsCase
import com.renvozo.picchi.business.settings.SettingsRepo
import com.renvozo.picchi.businessv2.album.PortraitCacheRepo
import com.renvozo.picchi.foundation.config.GuestStateStore
import com.renvozo.picchi.foundation.db.DatabaseHolder
import com.renvozo.picchi.foundation.http.HttpClientConfigurer
import com.renvozo.picchi.foundation.http.NetworkConfig
import com.renvozo.picchi.foundation.initial.NativeSdkBootstrap
import com.renvozo.picchi.foundation.initial.initializers.ComposeStabilityMarker
import com.renvozo.picchi.foundation.initial.initializers.CrashReporter
import com.renvozo.picchi.foundation.initial.initializers.DownloadMaterialDriverImpl
import com.renvozo.picchi.foundation.initial.initializers.PayloadExtractor
import com.renvozo.picchi.foundation.initial.initializers.RegionConfigHandler
import com.renvozo.picchi.foundation.layerflow.NativeRenderBridge
import com.renvozo.picchi.foundation.service.AIEngineModelManager
import app.zalrarix.FaceDataLoader
import app.zalrarix.VisualDetectionDriver
import app.umid.UmidStore
import io.ktor.client.HttpClient
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.ServerResponseException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Picchi SDK 单例
 */
object Picchi {

    /**
     * Started by `start2()` inside `confirm2`'s coroutine, before any driver or provider is bound.
     */
    val scheduler = Scheduler()

    // 存放待初始化的对象
    private val repoInitializers: List<VersionRepository> = listOf(
        PortraitCacheRepo,
        SettingsRepo,
    )

    var environmentLabel: String? = null

    internal var initializer: RegionConfigHandler? = null

    internal val readyFlow = MutableStateFlow<Boolean?>(true)

    /**
     * Set just before `configuredFlow` and read by `waitUntilConfigured` as a check that needs no
     * suspension.
     */
    internal var isConfigured = false

    /**
     * Coroutine exception handler that maps uncaught exceptions of the SDK scope to [ApiError]:
     * Ktor client/server response exceptions become network errors, everything else an unknown
     * error. Only the first unresolved error is kept in [unresolvedErrorFlow].
     */
    internal val unresolvedErrorFlow: MutableStateFlow<ApiError?> = MutableStateFlow(null)
    /**
     * Because of `compareAndSet(null, ...)`, only the first error is stored; later ones are logged
     * only until the flow is reset to null. A `ServerResponseException` whose message is null is
     * stored as `NetworkError("Network error")`.
     */
    private val exceptionHandler: CoroutineExceptionHandler =
        CoroutineExceptionHandler { _, throwable ->
            val unresolvedError: ApiError = when (throwable) {
                is ClientRequestException, is ServerResponseException ->
                    ApiError.NetworkError(throwable.message ?: "Network error")
                else ->
                    ApiError.UnknownError(throwable.message ?: "Unknown error")
            }

            // Logging happens for every uncaught exception, including ones that are not stored.
            PicchiLogger.warn("PicchiShared", "Emit a unresolved error: $unresolvedError")
            unresolvedErrorFlow.compareAndSet(expect = null, update = unresolvedError)
        }

    /**
     * With `SupervisorJob`, a failing child does not cancel the scope or its siblings, and
     * uncaught failures from `launch`ed children go to `exceptionHandler`.
     */
    internal val scope: CoroutineScope =
        CoroutineScope(SupervisorJob() + CoroutineName("Picchi") + exceptionHandler)

    /**
     * Overwritten by `confirm2` with the configurator's value, which can be null.
     */
    internal var language: Language? = Language.DEFAULT

    /**
     * Collects the providers and drivers supplied by the host app and applies them on confirm.
     */
    class Configurator {
        /**
         * If this is left unset, reading it in `confirm2`'s coroutine throws
         * `UninitializedPropertyAccessException`, which is stored as an `UnknownError`.
         */
        lateinit var provider: UrlInfo
        var appInfo: KeyValueSource? = null
        var language: Language? = null
        var uploaderDriver: UploadDriver? = null
        var logRetrievalUploadDriver: PayloadExtractor? = null
        var materialDriver: DownloadMaterialDriverImpl? = null
        var effectModelDriver: AIEngineModelManager? = null
        var analyticsDriver: ComposeStabilityMarker? = null
        var faceKitDriver: FaceDataLoader? = null
        /**
         * Of the drivers read in `confirm2`, only this one and `appInfo` may be null without
         * failing configuration.
         */
        var faceDetectionDriver: VisualDetectionDriver? = null
        var layerFlowDriver: NativeRenderBridge? = null
        var errorLogDriver: CrashReporter? = null
        var networkDetectionDriver: UmidStore? = null

        /**
         * The two holders below are set on the caller's thread, and a missing one throws straight
         * to the caller before anything is launched. All other bindings run later, so this
         * function returns before they are applied.
         */
        fun confirm2() {
            // 同步注入需要立即生效的组件，避免协程调度后出现空实例。
            analyticsHolder.driver =
                analyticsDriver ?: error("AnalyticsDriver must be set before confirm()")
            errorLogHolder.listener =
                errorLogDriver ?: error("customErrorLogKit must be set before confirm()")

            // The steps run in order. The first missing required driver throws inside the
            // coroutine and skips every later step, while earlier assignments stay in place.
            // `configuredFlow` then stays false, and the exception reaches `exceptionHandler` as
            // an `UnknownError`.
            scope.launch(Dispatchers.Main) {
                scheduler.start2()

                // 应用注入：绑定传入的 Driver 与 Provider
                Picchi.language = this@Configurator.language
                providerHolder.urlInfo = this@Configurator.provider
                // May replace the `KeyValueSource.Empty` default with null.
                Picchi.appInfo = this@Configurator.appInfo

                uploaderHolder.driver =
                    uploaderDriver ?: error("UploaderDriver must be set before confirm()")

                logRetrievalUploadHolder.initializer = logRetrievalUploadDriver
                    ?: error("LogRetrievalUploadDriver must be set before confirm()")
                materialHolder.initializer = materialDriver
                    ?: error("downloaderMaterialDriver must be set before confirm()")

                effectModelHolder.initializer = effectModelDriver
                    ?: error("downloadEffectModelDriver must be set before confirm()")

                layerFlowHolder.driver =
                    layerFlowDriver ?: error("layerFlowDriver must be set before confirm()")

                faceKitCore.faceKit =
                    faceKitDriver ?: error("FaceKitDriver must be set before confirm()")

                faceDetectionDriver?.let {
                    detectionSettings.driver = it
                    // The limit is never below 1, so a driver reporting 0 or -2 gives 1, while 4
                    // stays 4.
                    detectionSettings.concurrencyLimit = it.getMaxConcurrency().coerceAtLeast(1)
                }

                networkDetectionHolder.checker = networkDetectionDriver
                    ?: error("NetworkDetectionDriver must be set before confirm()")

                // Built after every holder is bound, so `HttpClientConfigurer` sees the final
                // `httpClientHolder` state.
                httpClientHolder.client = HttpClient {
                    val config = httpClientHolder
                    HttpClientConfigurer(config).invoke(this)
                }

                // ...后续业务初始化逻辑
                mainCase.init()
                settingsCase.startBackgroundInit()

                // The boolean is set before the flow, so a waiter resumed by the flow, and any
                // later caller, find `isConfigured` already true.
                isConfigured = true
                configuredFlow.value = true
                QueuedDispatcher.start()
                PicchiLogger.info(
                    "PicchiShared",
                    "PicchiShared configured successfully in $environment mode."
                )
            }
        }
    }

    // --- 外部访问器 Public Accessors ---

    // URL Provider 持有者
    internal val providerHolder = UploadUrlChecker().apply { urlInfo = UrlInfo.NullUrlInfo }

    /**
     * Defaults to `Empty` until `confirm2` assigns the configurator's value, which may be null.
     */
    internal var appInfo: KeyValueSource? = KeyValueSource.Empty

    /** 共享的Ktor HTTP客户端 */
    val httpClientHolder = NetworkConfig()

    val faceKitCore = FaceDetector()

    internal val detectionSettings = VisualDetectionKit()

    val errorLogHolder = CallbackHolder()

    val uploaderHolder = Uploader()

    val logRetrievalUploadHolder = InitializerAwaiter()

    val materialHolder: XInitializerHolder = XInitializerHolder()

    val effectModelHolder = InitializerHolder()

    val layerFlowHolder = ResourceHolder()

    internal val configStore = GuestStateStore

    val konnectIo: FileHelper = FileHelper()

    val analyticsHolder = AnalyticsReporter()

    val repoHolder: ImageProcessor = ImageProcessor(konnectIo)

    val mainCase = MainCase()

    val settingsCase = SettingsCase()

    val onboardingCase = OnboardingCase()

    val operationalPopupCase = OperationalPopupCase()

    internal val logRetrievalCase = LogRetrievalCase()

    /**
     * Created on first access and stored under `konnectIo.paths.baseDir`. Kotlin's default `lazy`
     * makes a concurrent first access create it only once.
     */
    val database: DatabaseHolder by lazy { DatabaseHolder(konnectIo.paths.baseDir) }

    /**
     * Defaults to production and is printed in the success log of `confirm2`.
     */
    internal var environment: PicchiSharedEnv = PicchiSharedEnv.PRODUCTION

    /** 通过 configuredFlow 运行时检测是否完成初始化, 并通过 waitUntilConfigured 方法优雅等待初始化.  */
    val configuredFlow = MutableStateFlow(false)

    val networkDetectionHolder = EnabledChecker()

    /** Whether the app is in the foreground; AppLifecycleObserver sets it on ON_START / ON_STOP. */
    val isAppForeground = MutableStateFlow(false)

    /**
     * Runs on the first access to `Picchi`. The repositories are initialized one after another in
     * list order on the IO dispatcher, and one that throws stops the rest and is reported through
     * `exceptionHandler`.
     */
    init {
        // 在队列调度器上依次初始化各仓库
        scope.launch(QueuedDispatcher) {
            withContext(Dispatchers.IO) {
                repoInitializers.forEach { it.init() }
            }

        }
    }

    /** 创建项目前调用：等待 Native SDK（人脸、模型、LayerFlow）就绪。 */
    suspend fun awaitReady() = NativeSdkBootstrap.awaitReady()

    /**
     * Returns at once when user data is ready, or when no `userInitJob` exists yet.
     */
    suspend fun waitForMainCase() {
        if (!mainCase.userDataReady) mainCase.userInitJob?.join()
    }

    /**
     * 等待初始化完成，带超时
     * @return true=初始化成功, false=超时（不代表已经初始化）
     */
    suspend fun waitUntilConfigured(
        timeoutMillis: Long
    ): Boolean {
        if (isConfigured) {
            return true
        }
        // `withTimeoutOrNull` yields null on timeout, and `== true` turns that into false. A
        // timeout of 0 gives true only if the flow is already true.
        return withTimeoutOrNull(timeoutMillis) {
            configuredFlow.first { it }
        } == true
    }

}
