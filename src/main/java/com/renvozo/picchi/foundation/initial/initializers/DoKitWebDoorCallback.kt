/*
 * Opens a URL sent from DoKit's WebDoor in a full-screen WebActivity, passing url, title and
 * full_screen as intent extras and logging each outcome.
 */
package com.renvozo.picchi.foundation.initial.initializers

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.didichuxing.doraemonkit.kit.webdoor.WebDoorManager
import com.renvozo.picchi.foundation.service.web.WebActivity
import com.renvozo.picchi.foundation.util.SafeLogger

/**
 * DoKit WebDoor 回调：收到 URL 后通过 [WebActivity] 全屏打开。
 */
class DoKitWebDoorCallback(val initializer: DoKitInitializer) : WebDoorManager.WebDoorCallback {

    override fun overrideUrlLoading(context: Context, url: String?) {
        // A null or blank url, such as spaces only, trims to empty and is logged and ignored.
        val validUrl = url?.trim().orEmpty()
        if (validUrl.isEmpty()) {
            SafeLogger.instance.warn(DoKitInitializer.TAG, "[openWebDoorWebView] url 为空，忽略")
            return
        }
        try {
            val intent = Intent(context, WebActivity::class.java).apply {
                putExtra("url", validUrl)
                putExtra("title", "")
                putExtra("full_screen", true)
                // A non-Activity context has no task to start into, so Android requires
                // FLAG_ACTIVITY_NEW_TASK in that case.
                if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
            SafeLogger.instance.debug(DoKitInitializer.TAG, "[openWebDoorWebView] 已打开 WebActivity url=$validUrl")
        } catch (e: Throwable) {
            SafeLogger.instance.error(DoKitInitializer.TAG, "[openWebDoorWebView] 打开失败 url=$validUrl", e)
        }
    }
}
