package com.renvozo.picchi.foundation.initial

import com.google.android.gms.internal.mlkit_vision_common.u4_2
import com.renvozo.picchi.PicchiApplication
import com.renvozo.picchi.business.common.clipboard.StartupInitializerProvider
import com.renvozo.picchi.business.settings.SettingsRepo
import com.renvozo.picchi.foundation.util.SafeLogger
import coil3.decode.a_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AppStartup {
    var application: PicchiApplication? = null
    val scope = CoroutineScope(u4_2.a())
    val apiService: Any? by lazy(a_2(1))
    val startupInitializers: Any? by lazy(StartupInitializerProvider(1))

    /** 执行初始化组 */
    fun executeInitializers(group: String, initializers: List<AppInitializer>) {
        // The application must be set before any group runs; if it is null the whole group is
        // skipped and only logged.
        val app = application
        if (app == null) {
            SafeLogger.error(TAG, "[executeInitializers] application 为空，无法执行初始化", null)
            return
        }

        for (initializer in initializers) {
            // simpleName is blank for anonymous classes, so the fully qualified name is used
            // instead.
            val name = initializer.javaClass.simpleName.ifBlank { initializer.javaClass.name }
            try {
                // Deferred initializers only get queued here. An exception inside the coroutine
                // happens after launch returns, so it needs its own catch.
                if (initializer.isDeferred) {
                    StartupTracer.onInitializerQueued(group, name)
                    scope.launch(initializer.dispatcher) {
                        try {
                            StartupTracer.runInitializer(group, name, { initializer.initialize(app) }, deferredLaunch = true)
                        } catch (e: Exception) {
                            SafeLogger.error(TAG, "[executeInitializers] 初始化失败: $name", e)
                        }
                    }
                } else {
                    StartupTracer.runInitializer(group, name, { initializer.initialize(app) }, deferredLaunch = false)
                }
            } catch (e: Exception) {
                // One failing initializer is logged and the loop goes on to the next one.
                SafeLogger.error(TAG, "[executeInitializers] 初始化失败: $name", e)
            }
        }
    }

    companion object {
        private const val TAG = "AppStartup"

        /**
         * Kotlin's default lazy is synchronized, so concurrent first access still builds a single
         * instance.
         */
        val instance: AppStartup by lazy { AppStartup() }
    }

    /** 检查用户是否已同意隐私协议 */
    object AgreedPolicyCheck {
        /**
         * Reads false when the key has never been written.
         */
        @JvmStatic
        fun isPolicyAgreed(): Boolean = SettingsRepo.preferences().getBoolean("agreed_to_policy", false)
    }
}
