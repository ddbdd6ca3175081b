package com.renvozo.picchi.foundation.util

import android.app.Activity
import android.content.Intent

/**
 * Actions on the running app from a page: restart after a language change.
 */
object ContextActionHelper {

    /**
     * Starts the app's launch activity in a new, cleared task and finishes [activity], so every
     * page is built again with the new configuration.
     */
    @JvmStatic
    fun restartApp(activity: Activity) {
        val intent = activity.packageManager.getLaunchIntentForPackage(activity.packageName)
        if (intent == null) {
            SafeLogger.warn("ContextActionHelper", "restartApp: no launch intent")
            return
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        activity.startActivity(intent)
        activity.finish()
    }
}
