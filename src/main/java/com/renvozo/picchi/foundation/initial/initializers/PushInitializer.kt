/*
 * Gathers push registration data and starts the push SDK asynchronously, then registers its inner
 * receiver. The data covers the channel, the region, the statistics gid, the user id and the app
 * language. Values are staged in a PushInitConfig whose fields carry them onward. Title holds the
 * user id, content the region, channelId the language identifier and targetUrl the gid.
 * InitOptions reads them back from those fields.
 */
package com.renvozo.picchi.foundation.initial.initializers

import android.app.Application
import com.renvozo.library.analytics.Teemo
import com.renvozo.library.eva.Eva
import com.renvozo.picchi.R
import com.renvozo.picchi.business.push.LazyInstanceHolder
import com.renvozo.picchi.business.push.PushInitConfig
import com.renvozo.picchi.foundation.initial.AppInitializer
import com.renvozo.picchi.foundation.language.AppLanguage
import com.renvozo.picchi.foundation.service.AccountManager
import com.renvozo.picchi.foundation.service.DebugEnvConfig
import com.renvozo.picchi.foundation.service.Env
import com.renvozo.picchi.foundation.service.RegionHelper
import com.renvozo.picchi.foundation.util.SafeLogger
import com.renvozo.bradeza.sdk.InitOptions
import com.renvozo.bradeza.sdk.MeituPush
import app.main.MainApplication
import app.prefs.Prefs

class PushInitializer : AppInitializer {
    override fun initialize(application: Application) {
        val env = DebugEnvConfig.env
        val isTestEnv = env != Env.PRODUCTION
        // A thrown exception or a null channel both fall back to "picchi_android".
        val channel = try { Eva.getChannelConfig(MainApplication.instance).channel ?: "picchi_android" } catch (e: Exception) { "picchi_android" }
        val cc = RegionHelper.resolveRegion()
        val gid = Teemo.getGid()
        val uid = AccountManager.getUserId()
        val savedLanguage = Prefs.of("language_prefs").getStringOrDefault("AppLanguage", "")
        // An empty saved value means no language was chosen, so the system language is used;
        // otherwise the stored raw value is mapped back to an AppLanguage.
        val lang = (if (savedLanguage.isNotEmpty()) AppLanguage.fromRawValue(savedLanguage) else AppLanguage.SYSTEM).identifier()

        val config = PushInitConfig().apply {
            title = uid
            content = cc
            channelId = lang
            // The !! throws if the statistics SDK returns no gid, so this initializer needs Teemo
            // to have a gid available.
            targetUrl = gid!!
            // Logging is on only in TEST, while test mode and the vibrate flag are on in any
            // non-production environment, so STAGING gets test mode without logs.
            enabled = env == Env.TEST
            vibrate = isTestEnv
        }

        // Reading warmupLazy here evaluates it before the push SDK is started.
        val pushValue: String = LazyInstanceHolder.warmupLazy

        // A uid that is null or not numeric is sent as 0.
        MeituPush.initAsync(
            application,
            InitOptions()
                .setShowLog(config.enabled)
                .setGID(config.targetUrl)
                .setUid(config.title?.toLongOrNull() ?: 0L)
                .setFlavor(channel)
                .setOpenTest(isTestEnv)
                .setUseHttpSig(false)
                .setCountry(config.content)
                .setAppLang(config.channelId),
            config.vibrate,
            R.drawable.ic_push_notification_small
        )
        MeituPush.registerInnerReceiver(application)
        SafeLogger.debug("PicchiPush", "init done, test=$isTestEnv")
        SafeLogger.debug("PushInitializer", "Push init done, test=$isTestEnv")
    }
}
