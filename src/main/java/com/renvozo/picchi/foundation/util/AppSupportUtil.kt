package com.renvozo.picchi.foundation.util

import android.app.Activity
import android.content.Intent
import androidx.annotation.StringRes
import apm.ApmResponse
import com.renvozo.pug.core.Pug
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.R
import com.renvozo.picchi.basic.PicchiSharedEnv
import com.renvozo.picchi.business.settings.SettingsCase
import com.renvozo.picchi.foundation.service.RegionHelper

/**
 * The app's support links: the agreement pages of the service host (by environment and region,
 * as the settings' agreement list builds them) and the feedback page, opened in the in-app web
 * page (WebActivity) or the plain system web page (SystemWebActivity).
 */
class AppSupportUtil private constructor() {

    companion object {
        private const val TAG = "AppSupportUtil"
        private const val WEB_ACTIVITY = "com.renvozo.picchi.foundation.service.web.WebActivity"
        private const val SYSTEM_WEB_ACTIVITY = "com.renvozo.picchi.foundation.service.web.SystemWebActivity"

        @JvmField
        val instance: Companion = this

        private val serviceHost: String
            get() = when (Picchi.environment) {
                PicchiSharedEnv.DEBUG, PicchiSharedEnv.TEST -> "http://pre.service.example"
                PicchiSharedEnv.STAGING -> "https://beta.service.example"
                PicchiSharedEnv.PRODUCTION -> "https://service.example"
            }

        private val feedbackHost: String
            get() = when (Picchi.environment) {
                PicchiSharedEnv.DEBUG, PicchiSharedEnv.TEST -> "https://pre-feedback.example"
                PicchiSharedEnv.STAGING -> "https://beta-feedback.example"
                PicchiSharedEnv.PRODUCTION -> "https://feedback.example"
            }

        /** China pages carry no region; elsewhere the region code (EU, ID, KR, VN or GL) is the query. */
        private fun regionQuery(): String =
            if (RegionHelper.isChina()) "" else "?region=" + RegionHelper.getRegionCode()

        @JvmStatic
        val privacyPolicyUrl: String
            get() = "$serviceHost/privacy-policy" + regionQuery()

        @JvmStatic
        val userAgreementUrl: String
            get() = if (RegionHelper.isChina()) "$serviceHost/user-agreement"
            else "$serviceHost/terms-of-service" + regionQuery()

        @JvmStatic
        val membershipAgreementUrl: String
            get() = "$serviceHost/membership-agreement" + regionQuery()

        /** Opens [url] in the in-app web page, titled with [titleRes]. */
        @JvmStatic
        fun openWebPage(activity: Activity, url: String, @StringRes titleRes: Int, fullScreen: Boolean) {
            start(activity, Intent().setClassName(activity, WEB_ACTIVITY)
                .putExtra("url", url)
                .putExtra("title", activity.getString(titleRes))
                .putExtra("full_screen", fullScreen))
        }

        /** Opens [url] in the plain system web page, titled with [titleRes]. */
        @JvmStatic
        fun openSystemWebPage(activity: Activity, url: String, @StringRes titleRes: Int) {
            start(activity, Intent().setClassName(activity, SYSTEM_WEB_ACTIVITY)
                .putExtra("url", url)
                .putExtra("title", activity.getString(titleRes)))
        }

        /**
         * Opens the feedback page (the route that the debug settings choose, else the feedback home)
         * with the page's submit bridge on.
         */
        @JvmStatic
        fun reportAndOpenFeedback(activity: Activity) {
            val url = feedbackHost + SettingsCase.resolveFeedbackEntryRoute().path
            SafeLogger.debug(TAG, "open feedback: $url")
            start(activity, Intent().setClassName(activity, WEB_ACTIVITY)
                .putExtra("url", url)
                .putExtra("title", activity.getString(R.string.setting_feedback))
                .putExtra("feedback_submit_bridge", true))
        }

        /**
         * Uploads the app's log files through Pug (the log retrieval upload); [callback] hears
         * whether the upload went through and the server's answer.
         */
        @JvmStatic
        fun uploadLog(callback: (Boolean, ApmResponse?) -> Unit) {
            val ts = System.currentTimeMillis() / 1000.0
            Pug.upload("log_retrieval", "app log upload", LocalFileUploadCallback(callback, ts))
        }

        private fun start(activity: Activity, intent: Intent) {
            // A finishing page opens nothing; a failed start is only logged.
            if (activity.isFinishing || activity.isDestroyed) return
            runCatching { activity.startActivity(intent) }
                .onFailure { SafeLogger.error(TAG, "open ${intent.component?.className} failed", it) }
        }
    }
}
