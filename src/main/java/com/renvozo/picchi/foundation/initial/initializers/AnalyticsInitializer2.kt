/*
 * Builds the conversion-reporting config from the debug environment and distribution channel,
 * installs it on the shared ConvertManager from ConvertHolder, and then starts reporting. The
 * steps run in a fixed order. The lifecycle listener is registered once, the keys are copied into
 * the manager with a resource fallback, and the bridge is filled. A validation gate then stops
 * everything if the config, a key or the retry count is missing. Without policy consent, only the
 * gdt entry of convert.list may be initialised directly; with consent, a BlockTask is queued on a
 * background thread.
 */
package com.renvozo.picchi.foundation.initial.initializers

import android.app.Activity
import android.app.Application
import android.content.res.Resources
import android.text.TextUtils
import android.util.Log
import app.main.MainApplication
import com.renvozo.library.analytics.base.R
import com.renvozo.library.analytics.base.db.EventDeviceInfoHelper
import com.renvozo.library.analytics.base.utils.ThreadUtils
import com.renvozo.library.appcia.trace.block.BlockTask
import com.renvozo.library.eva.Eva
import com.renvozo.picchi.foundation.initial.AppInitializer
import com.renvozo.picchi.foundation.initial.AppStartup
import com.renvozo.picchi.foundation.service.DebugEnvConfig
import com.renvozo.picchi.foundation.service.Env
import ad.convert.cache.ConvertConfig
import ad.convert.cache.ConvertHolder
import ad.convert.cache.ConvertManager
import ad.convert.cache.MtdtLog
import reporting.CCBean

/**
 * 初始化转化上报配置。
 *
 * TEST 环境与其他环境使用不同的 key；未配置 key 时从资源中读取。
 */
class AnalyticsInitializer2 : AppInitializer {
    /**
     * DebugEnvConfig.env is read several times here, and ready ends up true only for Env.TEST,
     * which later selects test or release resource keys.
     */
    override fun initialize(application: Application) {
        // TEST 环境使用测试 key，其余环境使用正式 key
        val convertId = if (DebugEnvConfig.env == Env.TEST) {
            "YOUR_TEST_APP_KEY"
        } else {
            "YOUR_APP_KEY"
        }
        val convertKey = if (DebugEnvConfig.env == Env.TEST) {
            "YOUR_TEST_APP_KEY"
        } else {
            "YOUR_APP_KEY"
        }

        // Falls back to picchi_android both when the channel config has a null channel and when
        // reading it throws; an empty channel string passes through and is replaced from the
        // device info helper further down.
        var channel: String
        try {
            channel = Eva.getChannelConfig(MainApplication.instance).channel ?: "picchi_android"
        } catch (th: Exception) {
            channel = "picchi_android"
        }

        val cfg: ConvertConfig = ConvertConfig(application)
        // Keys and pendingCount are set only when both strings are non-empty; otherwise they keep
        // ConvertConfig's defaults and the resource fallback below may fill the manager instead.
        if (convertId.isNotEmpty() && convertKey.isNotEmpty()) {
            cfg.convertId = convertId
            cfg.convertKey = convertKey
            cfg.pendingCount = 1
        }

        // With the level at DEBUG, every MTDT message in this method passes its level check, since
        // DEBUG, INFO and WARN all compare at or above it.
        MtdtLog.level = Log.DEBUG
        // Reporting stays disabled until the policy is agreed, which routes control to the
        // gdt-only branch at the end.
        cfg.enabled = AppStartup.AgreedPolicyCheck.isPolicyAgreed()
        cfg.ready = (DebugEnvConfig.env == Env.TEST)
        cfg.channelName = channel
        val convert: ConvertManager = ConvertHolder.instance

        // 生命周期回调只注册一次，注册在锁外进行
        val firstStart = synchronized(convert.lock) {
            // Checking and setting started under the lock lets only the first call win;
            // registration runs after the lock is released, and any later call skips it.
            if (convert.started) {
                false
            } else {
                convert.started = true
                true
            }
        }
        if (firstStart) {
            application.registerActivityLifecycleCallbacks(convert.listener)
        }

        // Copies the config values into the manager; retryCount becomes 1 whenever both keys were
        // non-empty above.
        convert.config = cfg
        convert.adKey = cfg.convertId
        convert.adName = cfg.convertKey
        convert.retryCount = cfg.pendingCount

        if (convert.adKey.isEmpty() || convert.adName.isNullOrEmpty()) {
            try {
                val resources: Resources = application.resources
                // The ready flag, true only in Env.TEST, picks the test resources; any failure is
                // logged at WARN and the method continues to the validation gate.
                if (cfg.ready) {
                    convert.adKey = resources.getString(R.string.teemo_test_app_key)
                    convert.adName = resources.getString(R.string.teemo_test_app_password)
                    convert.retryCount = resources.getInteger(R.integer.teemo_test_et_version)
                } else {
                    convert.adKey = resources.getString(R.string.teemo_app_key)
                    convert.adName = resources.getString(R.string.teemo_app_password)
                    convert.retryCount = resources.getInteger(R.integer.teemo_et_version)
                }
            } catch (th: Throwable) {
                val message = "init app $th"
                if (Log.WARN >= MtdtLog.level) {
                    Log.println(Log.WARN, if (TextUtils.isEmpty("")) "MTDT" else "", message ?: "")
                }
            }
        }

        val startMessage = "s i " + convert.adKey + " t=" + cfg.ready
        if (Log.DEBUG >= MtdtLog.level) {
            Log.println(Log.DEBUG, if (TextUtils.isEmpty("")) "MTDT" else "", startMessage)
        }

        val bridge = convert.bridge
        // An empty channel name is replaced with the channel attribute from EventDeviceInfoHelper
        // before it becomes the bridge's user agent.
        var ua: String = cfg.channelName
        if (ua.isEmpty()) {
            var channelAttr: String? = ""
            try {
                channelAttr = EventDeviceInfoHelper.getChannelAttr("")
            } catch (th: Throwable) {
            }
            ua = channelAttr!!
        }
        bridge.userAgent = ua
        bridge.logLevel = 1
        bridge.channelType = 1
        bridge.deviceId = ""
        bridge.token = ""

        // Stops here if any value is still missing; for example, a retryCount of 0 read from
        // resources fails this check even when both keys are set.
        if (
            (convert.config == null)
            || (convert.adKey.length <= 0)
            || (convert.adName.length <= 0)
            || (convert.retryCount <= 0)
        ) {
            if (Log.INFO >= MtdtLog.level) {
                Log.println(Log.INFO, if (TextUtils.isEmpty("")) "MTDT" else "", "fatal err not ready cc stop")
            }
            return
        }

        val d = convert.config
        if (d != null) {
            // Without policy consent the background task is not queued; only the gdt channel may
            // be initialised, with enabled passed as false.
            if (!d.enabled) {
                if (Log.INFO >= MtdtLog.level) {
                    Log.println(Log.INFO, if (TextUtils.isEmpty("")) "MTDT" else "", "not perm now, p-i")
                }
                val activeBridge = convert.bridge
                val convertContext: Application = d.application
                // 当前 Activity，为空时取上一个 Activity（结果未被使用）
                val activity = (convert.listener.currentActivityRef?.get() as Activity?)
                    ?: (convert.listener.lastActivityRef?.get() as Activity?)
                if (!d.ready) {
                    MtdtLog.level
                }
                val enabled: Boolean = d.enabled
                val ccBeans: List<CCBean> = convert.list

                var channelAd: CCBean = CCBean("gdt", activeBridge.channelType)
                // Scans every bean, and a later gdt entry replaces an earlier one, so the last
                // match wins while other types are only logged; if none matches, the default built
                // with the bridge's channelType is kept.
                for (ccb in ccBeans) {
                    if ("gdt" == ccb.type) {
                        channelAd = ccb
                    } else if (Log.DEBUG >= MtdtLog.level) {
                        Log.println(Log.DEBUG, if (TextUtils.isEmpty("")) "MTDT" else "", "not p " + ccb.type)
                    }
                }

                // The gdt initializer runs only when the chosen bean's open field equals 1, using
                // the bridge values set earlier.
                if (1 == channelAd.open) {
                    activeBridge.gdtInitializer.init(
                        convertContext,
                        enabled,
                        activeBridge.deviceId,
                        activeBridge.token,
                        activeBridge.userAgent
                    )
                }
            } else {
                synchronized(convert.lock) {
                }
                // With consent, BlockTask receives code 2, the config and the manager, and runs
                // off the main thread.
                ThreadUtils.runOnAsyncBackgroundThread(BlockTask(2, d, convert))
            }
        }
    }
}
