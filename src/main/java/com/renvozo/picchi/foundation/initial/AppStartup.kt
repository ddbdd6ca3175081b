/*
 * Runs the app's startup initializers in two groups, split by privacy consent. config binds the
 * application and forces the production environment, and it must run before start, because
 * executeInitializers does nothing while no application is bound. start runs the pre-consent group
 * and pre-initialises analytics. It runs the post-consent group only when the stored consent flag
 * is true; otherwise onAgreedToPolicy hands this instance to AgreedToPolicyAction. Each
 * initializer either runs inline or is launched on the shared coroutine scope, and a failure is
 * logged per initializer without stopping the rest.
 */
package com.renvozo.picchi.foundation.initial

import app.prefs.Prefs
import com.renvozo.library.analytics.TeemoIrregularUtils
import com.renvozo.picchi.PicchiApplication
import com.renvozo.picchi.business.common.clipboard.StartupInitializerProvider
import com.renvozo.picchi.foundation.initial.initializers.ABTestInitializer
import com.renvozo.picchi.foundation.initial.initializers.AccountInitializer
import com.renvozo.picchi.foundation.initial.initializers.AccountLocaleFixInitializer
import com.renvozo.picchi.foundation.initial.initializers.ActivityStackTrackerInitializer
import com.renvozo.picchi.foundation.initial.initializers.AnalyticsInitializer
import com.renvozo.picchi.foundation.initial.initializers.AppLifecycleInitializer
import com.renvozo.picchi.foundation.initial.initializers.CacheCleanupInitializer
import com.renvozo.picchi.foundation.initial.initializers.CoilInitializer
import com.renvozo.picchi.foundation.initial.initializers.DoKitInitializer
import com.renvozo.picchi.foundation.initial.initializers.EmptyInitializer
import com.renvozo.picchi.foundation.initial.initializers.LivePhotoInitializer
import com.renvozo.picchi.foundation.initial.initializers.NoOpInitializer
import com.renvozo.picchi.foundation.initial.initializers.NoOpInitializer2
import com.renvozo.picchi.foundation.initial.initializers.PicchiConfigInitializer
import com.renvozo.picchi.foundation.initial.initializers.PuffUploadInitializer
import com.renvozo.picchi.foundation.initial.initializers.PugInitializer
import com.renvozo.picchi.foundation.initial.initializers.PushInitializer
import com.renvozo.picchi.foundation.initial.initializers.SdkBootstrapInitializer
import com.renvozo.picchi.foundation.initial.initializers.SubscriptionInitializer
import com.renvozo.picchi.foundation.initial.initializers.WebViewInitializer
import com.renvozo.picchi.foundation.service.DebugEnvConfig
import com.renvozo.picchi.foundation.service.Env
import com.renvozo.picchi.foundation.util.SafeLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class AppStartup {
    /**
     * Stays null until config is called; executeInitializers reads it once and passes the same
     * instance to every initializer.
     */
    internal var application: PicchiApplication? = null
    /**
     * Has no dispatcher of its own, because each launch supplies the initializer's dispatcher.
     * SupervisorJob keeps one failed deferred initializer from cancelling its siblings, and
     * nothing here cancels the scope.
     */
    val scope = CoroutineScope(SupervisorJob())

    /**
     * 隐私协议同意前即可执行的初始化. The full list is ActivityStackTracker, Resource, Coil and
     * DoKit (InitializerListProvider); ResourceInitializer exists nowhere in the tree.
     */
    val beforePrivacyInitializers: List<AppInitializer> by lazy {
        // Built on first access, so the same three instances are reused if the list is executed
        // again.
        listOf(ActivityStackTrackerInitializer(), CoilInitializer(), DoKitInitializer())
    }

    /** 隐私协议同意后才执行的初始化: the 18 of StartupInitializerProvider(1), in its order. */
    @Suppress("UNCHECKED_CAST")
    val startupInitializers: List<AppInitializer> by lazy {
        // The cast is unchecked, so the element types are not verified here; the provider's list
        // order becomes the execution order.
        StartupInitializerProvider(1).invoke() as List<AppInitializer>
    }

    /** 绑定 Application 并初始化运行环境 */
    internal fun config(application: PicchiApplication) {
        this.application = application
        // The environment is set to production on every call; a stored override is dropped.
        val env = Env.PRODUCTION
        DebugEnvConfig.defaultEnv = env
        // The override is cleared before env is assigned, so the log below reports production
        // whatever was stored before.
        DebugEnvConfig.clearEnvOverride()
        DebugEnvConfig.env = env
        SafeLogger.debug(TAG, "[initEnvironment] 当前环境: ${DebugEnvConfig.env.name}")
    }

    /** 启动：隐私前初始化、统计预初始化；已同意隐私协议时再执行隐私后初始化 */
    fun start() {
        // Order matters: the pre-consent group and the analytics pre-init always run, and the
        // post-consent group only follows when consent is already stored, as on a later launch.
        StartupTracer.timeBlock("AppStartup.beforePrivacyInitializers") {
            executeInitializers("beforePrivacy", beforePrivacyInitializers)
        }
        StartupTracer.timeBlock("AnalyticsInitializer.preInit") {
            TeemoIrregularUtils.preInit()
        }
        // On a first launch the flag defaults to false, so this group waits for onAgreedToPolicy.
        if (AgreedPolicyCheck.isPolicyAgreed()) {
            StartupTracer.timeBlock("AppStartup.afterPrivacyInitializers") {
                executeInitializers("afterPrivacy", startupInitializers)
            }
        }
    }

    /** 用户同意隐私协议：记录同意并执行隐私后初始化 */
    fun onAgreedToPolicy() {
        // Passes this instance so the action can reach the same application, scope and initializer
        // lists.
        AgreedToPolicyAction(this).invoke()
    }

    /** 执行初始化组 */
    fun executeInitializers(group: String, initializers: List<AppInitializer>) {
        // Reads the field once into a local, so the null check also holds inside the launched
        // coroutines.
        val app = application
        // Called before config, the whole group is skipped and only an error is logged.
        if (app == null) {
            SafeLogger.error(TAG, "[executeInitializers] application 为空，无法执行初始化", null)
            return
        }

        for (initializer in initializers) {
            // getSimpleName is empty for anonymous classes, so the fully qualified name is used as
            // the trace label instead.
            val name = initializer.javaClass.simpleName.ifBlank { initializer.javaClass.name }
            try {
                // Deferred initializers are only scheduled and are not awaited, so the loop moves
                // on immediately and later inline initializers may run before them.
                if (initializer.isDeferred) {
                    StartupTracer.logScheduled(group, name)
                    scope.launch(initializer.dispatcher) {
                        // This inner catch is needed because an exception inside the coroutine is
                        // not seen by the outer try, which has already returned.
                        try {
                            StartupTracer.runInitializer(group, name, { initializer.initialize(app) }, async = true)
                        } catch (e: Exception) {
                            SafeLogger.error(TAG, "[executeInitializers] 初始化失败: $name", e)
                        }
                    }
                } else {
                    // Runs on the calling thread and blocks the loop until it returns.
                    StartupTracer.runInitializer(group, name, { initializer.initialize(app) }, async = false)
                }
            } catch (e: Exception) {
                // Catches a synchronous failure, or an error while scheduling, and continues with
                // the next initializer.
                SafeLogger.error(TAG, "[executeInitializers] 初始化失败: $name", e)
            }
        }
    }

    companion object {
        private const val TAG = "AppStartup"

        /**
         * Lazily created on first access; Kotlin's default lazy is synchronized, so concurrent
         * first calls share one instance.
         */
        val instance: AppStartup by lazy { AppStartup() }
    }

    /** 检查用户是否已同意隐私协议 */
    object AgreedPolicyCheck {
        /**
         * A missing key reads as false; setPolicyAgreed writes true and nothing here clears it.
         */
        @JvmStatic
        fun isPolicyAgreed(): Boolean = Prefs.getBoolean(KEY_AGREED_TO_POLICY, false)

        /** 记录用户已同意隐私协议 */
        @JvmStatic
        fun setPolicyAgreed() = Prefs.putBoolean(KEY_AGREED_TO_POLICY, true)

        // Kept in the default preferences store, the one SettingsRepo's preferences open.
        private const val KEY_AGREED_TO_POLICY = "agreed_to_policy"
    }
}
