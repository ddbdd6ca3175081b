/*
 * Listens for app visibility changes. Each time the app comes to the foreground, it schedules an
 * AbRefreshTask on a background thread, and that task reads its context and config from this
 * listener.
 */
package app.abtest3

import android.content.Context
import com.renvozo.library.analytics.base.content.BaseTConfig
import com.renvozo.library.analytics.base.lifecycle.ActivityLifecycleFactory
import com.renvozo.library.analytics.base.logging.BaseLog
import com.renvozo.library.analytics.base.utils.ThreadUtils
import com.renvozo.library.analytics.sdk.content.TeemoContext

class AppVisibleListener(appCtx: Context, abTestingConfig: TeemoContext) :
    ActivityLifecycleFactory.AppVisibleCallback {
    val context: Context = appCtx
    val config: BaseTConfig = abTestingConfig

    override fun onAppVisibleChange(isAppVisible: Boolean) {
        // A change to background does nothing.
        if (isAppVisible) {
            BaseLog.d("ABAL", "vis:$isAppVisible")
            ThreadUtils.runOnAsyncBackgroundThread(AbRefreshTask(this))
        }
    }
}
