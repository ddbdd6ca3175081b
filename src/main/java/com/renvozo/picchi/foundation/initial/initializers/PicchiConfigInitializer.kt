/*
 * Configures the shared Picchi SDK at application start. It first loads the effect_name_map.json
 * asset into EffectNameMap.content, then builds a Picchi.Configurator, assigns providers, drivers
 * and environment settings, and finishes with confirm2(). Some assignments go to the configurator
 * and some directly to Picchi or its httpClientHolder, all inside the same apply block, so every
 * one of them is in place before confirm2() runs.
 */
package com.renvozo.picchi.foundation.initial.initializers

import android.app.Application
import com.renvozo.library.appcia.crash.CrashEventLogger
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.KeyValueSource
import com.renvozo.picchi.basic.Language
import com.renvozo.picchi.basic.PicchiSharedEnv
import com.renvozo.picchi.basic.UrlInfo
import com.renvozo.picchi.business.main.layerflow.EffectNameMap
import com.renvozo.picchi.foundation.initial.AppInitializer
import com.renvozo.picchi.foundation.language.AppLanguage
import com.renvozo.picchi.foundation.layerflow.NativeRenderBridge
import com.renvozo.picchi.foundation.service.AIEngineModelManager
import com.renvozo.picchi.foundation.service.DebugEnvConfig
import com.renvozo.picchi.foundation.service.Env
import com.renvozo.picchi.foundation.util.NetworkMonitor
import com.renvozo.picchi.foundation.util.SafeLogger
import app.zalrarix.FaceDataLoader
import app.zalrarix.VisualDetectionDriver
import app.eventbus.CommonHeaders
import app.prefs.Prefs
import app.umid.UmidStore

/**
 * PicchiConfigInitializer — 读取 effect_name_map.json，并为 Picchi SDK 注入各个 driver。
 *
 * 初始化顺序：
 * 1. 从 assets 读取 effect_name_map.json 到 `EffectNameMap.content`
 * 2. 创建 configurator + 注入各 SDK driver
 * 3. confirm2()
 */
class PicchiConfigInitializer : AppInitializer {

    /**
     * Public property holding PayloadExtractor, reused below as the log retrieval upload driver.
     */
    val cacheDriver = PayloadExtractor

    override fun initialize(application: Application) {
        // Step 1: 读取 effect_name_map.json（失败时只记录日志）
        runCatching {
            // use closes the reader even if readText throws; a missing asset or read error is
            // caught by runCatching, logged, and leaves EffectNameMap.content unchanged.
            application.assets.open("effect_name_map.json")
                .bufferedReader()
                .use { reader -> reader.readText() }
        }.onFailure { t ->
            CrashEventLogger.logWithThrowable(
                "读取 effect_name_map.json 失败: ",
                t.message,
                SafeLogger,
                "PicchiSharedInitializer",
                t
            )
        }.getOrNull()?.let { content ->
            EffectNameMap.content = content
            SafeLogger.info("PicchiSharedInitializer", "effect_name_map.json 已注入，等待 KMM 远端优先初始化")
        }

        // Step 2: 创建 Configurator 并注入各 SDK driver
        val configurator = Picchi.Configurator().apply {
            // Initial values; provider, appInfo and language are reassigned further down in this
            // block, and those later assignments are the ones in place when confirm2() runs.
            provider = UrlInfo.NullUrlInfo
            appInfo = KeyValueSource.Empty
            language = Language.DEFAULT

            // These three write to Picchi.httpClientHolder itself, not to the configurator.
            Picchi.httpClientHolder.headersProvider = CommonHeaders()
            Picchi.httpClientHolder.envProvider = AbTestResolver()
            Picchi.httpClientHolder.sigProvider = ApplicationHolder(application)

            appInfo = DeviceIdProvider()
            provider = AccountInfoProvider()

            uploaderDriver = UploaderDriverImpl()
            logRetrievalUploadDriver = cacheDriver

            faceKitDriver = FaceDataLoader()
            faceDetectionDriver = VisualDetectionDriver()

            // Env 映射：Android Env → SDK PicchiSharedEnv
            Picchi.environment = when (DebugEnvConfig.env) {
                // Used as an expression with no else branch, this when must name every Env value,
                // so adding one requires a new branch here.
                Env.TEST -> PicchiSharedEnv.TEST
                Env.STAGING -> PicchiSharedEnv.STAGING
                Env.PRODUCTION -> PicchiSharedEnv.PRODUCTION
            }
            analyticsDriver = ComposeStabilityMarker()

            // 未保存语言时跟随系统
            val savedLanguage = Prefs.NamedPrefs.of("language_prefs").getStringOrDefault("AppLanguage", "")
            // A missing key yields the empty default, giving AppLanguage.SYSTEM; otherwise the
            // stored raw value is parsed by AppLanguage.fromRawValue, and either result is
            // converted to the SDK language.
            language = (if (savedLanguage.isNotEmpty()) AppLanguage.fromRawValue(savedLanguage) else AppLanguage.SYSTEM)
                .toSharedLanguage()
            // The network flag that networkDetectionHolder reports follows the system from here on.
            NetworkMonitor.init(application)
            networkDetectionDriver = UmidStore
            Picchi.initializer = RegionConfigHandler()

            Picchi.environmentLabel = "2.0.0"

            materialDriver = DownloadMaterialDriverImpl()
            effectModelDriver = AIEngineModelManager
            layerFlowDriver = NativeRenderBridge()
            errorLogDriver = CrashReporter()

            confirm2()
        }
    }
}
