/*
 * Runs on a background thread when the app becomes visible, checks that some device identifier
 * exists, and only then asks ABTestingManager to refresh.
 */
package app.abtest3

import android.text.TextUtils
import app.abtest.ABTestingManager
import com.renvozo.library.analytics.base.db.EventDeviceInfoHelper
import com.renvozo.library.analytics.base.logging.BaseLog

class AbRefreshTask(val owner: AppVisibleListener) : Runnable {
    override fun run() {
        val imeiImsi = EventDeviceInfoHelper.getProcessesAndroidId(owner.config)!!
        // Without an android id a gid is required before refreshing
        if (imeiImsi.size == 0 || TextUtils.isEmpty(imeiImsi[0])) {
            val gid = EventDeviceInfoHelper.getCacheGtagNotWait()
            if (gid == null || gid.isEmpty()) {
                BaseLog.e("ABAL", "ab required id null!")
                return
            }
        }
        // Reached when the first android id entry is non-empty or a cached gid exists; otherwise
        // the method has logged and returned.
        ABTestingManager.refresh(owner.context)
    }
}
