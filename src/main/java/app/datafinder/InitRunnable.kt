/*
 * Runs the start-up steps in a fixed order. It registers device info and the app visibility
 * callback, then wires the GID service if it is enabled, and restores the stored event count
 * limits. Last, it starts the agent, sets up SecureStore and posts PostInitRunnable to the main
 * handler.
 */
package app.datafinder

import android.text.TextUtils
import com.renvozo.library.analytics.base.crypto.DataSecurity
import com.renvozo.library.analytics.base.db.EventDeviceInfoHelper
import com.renvozo.library.analytics.base.lifecycle.ActivityLifecycleFactory
import com.renvozo.library.analytics.base.storage.Persistence
import com.renvozo.library.analytics.base.utils.JsonUtil
import com.renvozo.library.datafinder.MTDataFinderConfig
import com.renvozo.library.datafinder.log.DataFinderLog

class InitRunnable(
    val config: MTDataFinderConfig,
    val agent: ApiServiceProvider
) : Runnable {

    override fun run() {
        val pro = ProjectDownloadRepository
        val config = config
        val agent = agent
        EventDeviceInfoHelper.registerTeemoConfig(pro)
        ActivityLifecycleFactory.registerAppVisibleCallback(
            ProjectDownloadRepository.appVisibleListener,
            "mtdf", ProjectDownloadRepository.appVisibleTask
        )
        if (ProjectDownloadRepository.isGidServiceEnabled) {
            val subjectDelegate = ProjectDownloadRepository.subjectDelegate
            subjectDelegate.addObserver(DataDataUploaderPlaceholder())
            ProjectDownloadRepository.observerHolder.subject = subjectDelegate
            val gidProvider = FakerGidProvider
            val gid = config.gid
            // An empty gid is only logged and leaves the provider's earlier value in place; a
            // non-empty one is set while holding the provider's lock.
            if (TextUtils.isEmpty(gid)) {
                DataFinderLog.i("FakerGidProvider", "enter null value is not effect!")
            } else {
                synchronized(gidProvider) {
                    FakerGidProvider.gid = gid
                }
            }
            gidProvider.registerReceiver(config.registerOverseaGidBroadcast)
        }
        // Restores the stored event count limits.
        if (!pro.isInitialized()) {
            DataFinderLog.e("CaseCounter", "init failure!")
        } else {
            try {
                val storageManager = ProjectDownloadRepository.storageManager
                val limitJson: String? = storageManager?.get(Persistence.I_EVENT_COUNT_LIMIT)
                // A missing or empty stored value leaves the current cache unchanged.
                if (!TextUtils.isEmpty(limitJson)) {
                    EventCountLimitCache.limitCache = if (limitJson != null) JsonUtil.with(limitJson) else null
                }
            } catch (e: Throwable) {
                // Below log level 4 the error is rethrown, which ends run before the agent starts;
                // at other levels it is logged and start-up continues.
                if (DataFinderLog.level < 4) {
                    throw e
                }
                DataFinderLog.e("CaseCounter", "", e)
            }
        }
        agent.start()
        SecureStore.delegate = StoreDelegate()
        SecureStore.dataSecurity = DataSecurity(pro)
        MainHandler.handler.post(PostInitRunnable())
    }
}
