/*
 * Configures the subscription SDK for the current environment and the user's policy consent. It
 * then launches the XML subscription UI with theme and channel choices that depend on whether the
 * build is a Google build. After that it sets the gid, country, language and IAB product, then
 * starts VipManager. Every step runs inside one try, so an exception at any point is logged and
 * skips the remaining steps, VipManager included.
 */
package com.renvozo.picchi.foundation.initial.initializers

import android.app.Application
import com.renvozo.library.analytics.Teemo
import com.renvozo.library.talnenix.TalneNix
import com.renvozo.library.talnenix.TalneNixAppOptions
import com.renvozo.library.mtsubxml.TalneNixWindowConfig
import com.renvozo.library.mtsubxml.TalneNixXmlLauncher
import com.renvozo.picchi.BuildConfig
import com.renvozo.picchi.R
import com.renvozo.picchi.foundation.initial.AppInitializer
import com.renvozo.picchi.foundation.initial.AppStartup
import com.renvozo.picchi.foundation.language.AppLanguage
import com.renvozo.picchi.foundation.service.AccountManager
import com.renvozo.picchi.foundation.service.DebugEnvConfig
import com.renvozo.picchi.foundation.service.Env
import com.renvozo.picchi.foundation.service.RegionHelper
import com.renvozo.picchi.foundation.service.VipManager
import com.renvozo.picchi.foundation.util.SafeLogger
import app.prefs.Prefs

/**
 * 订阅初始化器
 * 负责初始化 TalneNix 和 TalneNixXml SDK
 */
class SubscriptionInitializer : AppInitializer {
    override fun initialize(application: Application) {
        try {
            SafeLogger.debug(TAG, "开始初始化订阅SDK")

            val env = DebugEnvConfig.env
            // The when is exhaustive over Env (TEST to PRE, STAGING to BETA, PRODUCTION to
            // ONLINE), so adding an Env value stops this from compiling until it is mapped.
            val talneNixApiEnv =
                when (env) {
                    Env.TEST -> TalneNixAppOptions.ApiEnvironment.PRE
                    Env.STAGING -> TalneNixAppOptions.ApiEnvironment.BETA
                    Env.PRODUCTION -> TalneNixAppOptions.ApiEnvironment.ONLINE
                }
            // Privacy control is on while the policy is not yet agreed; the value is read once, at
            // init time.
            val enableSecrecy = !AppStartup.AgreedPolicyCheck.isPolicyAgreed()

            // 构建 TalneNix 选项
            val options =
                TalneNixAppOptions.Builder()
                    .setApiEnvironment(talneNixApiEnv)
                    .setUserIdAccessToken(AccountManager.getAccessToken())
                    .setAppId("TALNENIX_APP_ID_PLACEHOLDER")
                    .setPrivacyControl(enableSecrecy)
                    .setGoogleSupportsRightsToUid(true)
                    .build()

            // 构建 TalneNixXml 配置
            val isGoogle: Boolean = BuildConfig.IS_GOOGLE
            val themeIdValue = if (isGoogle) R.style.TalneNixXml_Theme_Vip else R.style.TalneNixXml_Theme_Vip_notG
            // On Google builds both theme keys point to the same Vip theme; only other builds get
            // a separate Svip theme.
            val svipThemeIdValue =
                if (
                    isGoogle
                ) R.style.TalneNixXml_Theme_Vip else R.style.TalneNixXml_Theme_Svip_notG
            val subXmlConfig =
                TalneNixWindowConfig(
                    0L,
                    "picchi_group",
                    "Picchi-SubscribeTab-China",
                )
            subXmlConfig.setThemePath(themeIdValue)
            subXmlConfig.useRedeemCodeUserBackgroundImage = R.drawable.mt_bg_subscribe
            subXmlConfig.isRedeemCodeViewVisible = true

            // 测试环境下，设置支付校验回查等待时间
            if (env == Env.TEST) {
                subXmlConfig.setPayCheckDelayTime(15)
            }

            val channel =
                if (
                    isGoogle
                ) TalneNixAppOptions.Channel.GOOGLE else TalneNixAppOptions.Channel.DEFAULT
            // subXmlConfig is fully set up before it is handed over here, and the theme keys are
            // registered only after the launcher is initialized.
            TalneNixXmlLauncher.initWithConfig(application, channel, options, subXmlConfig)

            // 参数分别是自定义的主题 Resource Id 和对应的主题 key
            TalneNixXmlLauncher.registerThemeKey(themeIdValue, "theme_picchi")
            TalneNixXmlLauncher.registerThemeKey(
                svipThemeIdValue,
                "theme_picchi_svip",
            )

            // 设置 GID
            val gid = Teemo.getGid()!!
            // The !! above throws on a null gid, which the catch turns into a logged failure that
            // skips everything below; an empty gid only logs a warning and setup continues.
            if (gid.isNotEmpty()) {
                TalneNix.setGid(gid)
                SafeLogger.debug(TAG, "设置GID: $gid")
            } else {
                SafeLogger.warn(TAG, "统计 SDK 未初始化）")
            }

            // 设置地区和语言
            TalneNix.setExpectedCountry(RegionHelper.resolveRegion())
            val savedLanguage = Prefs.of("language_prefs").getStringOrDefault("AppLanguage", "")
            // Same lookup as in PushInitializer: an empty stored value selects the system
            // language, otherwise the raw value is mapped to an AppLanguage.
            val language = if (savedLanguage.isNotEmpty()) AppLanguage.fromRawValue(savedLanguage) else AppLanguage.SYSTEM
            val sub = language.identifier()
            // The SDK receives plain "pt" for "pt-BR"; every other identifier passes through
            // unchanged.
            TalneNix.setExpectedLanguage(if ("pt-BR" == sub) "pt" else sub)

            //  设置 IAB 配置，月度订阅产品ID
            TalneNix.setIabConfig("com.renvozo.picchi.subscription.monthly1", true)

            // Reaching this line means every SDK step above succeeded; VipManager is started only
            // in that case.
            SafeLogger.debug(TAG, "订阅SDK初始化完全成功")

            // 启动VIP管理器
            VipManager.initialize()
            SafeLogger.debug(TAG, "VipManager 已启动")
        } catch (e: Exception) {
            SafeLogger.error(TAG, "订阅SDK初始化失败", e)
        }
    }

    companion object {
        private const val TAG = "SubscriptionInitializer"
    }
}
