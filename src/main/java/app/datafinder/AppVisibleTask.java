/*
 * Handles one visibility change as an engine task: it notifies the repository's observer delegate
 * with code 102 when visible or 101 when hidden, and when the app goes to the background it also
 * writes the event count limit cache to storage.
 */
package app.datafinder;

import com.renvozo.library.analytics.base.storage.Persistence;
import com.renvozo.library.analytics.base.storage.StorageManager;
import com.renvozo.library.analytics.base.utils.JsonUtil;
import com.renvozo.library.datafinder.log.DataFinderLog;

public final class AppVisibleTask implements Runnable {

    public final boolean visible;

    public AppVisibleTask(boolean visible) {
        this.visible = visible;
    }

    @Override
    public void run() {
        // 102: 切到前台, 101: 切到后台
        ProjectDownloadRepository.observerManager
                .getObserverDelegate()
                .onEventAdded(visible ? 102 : 101);

        if (!visible) {
            // 进入后台时将限频数据落库一次
            JsonUtil.JsonIgnoreErrorWrapper limitCache = EventCountLimitCache.limitCache;
            // If the repository is not initialized, only a flush failure is logged and the cached
            // limits stay unsaved.
            if (!ProjectDownloadRepository.instance.isInitialized()) {
                DataFinderLog.INSTANCE.e("CaseCounter", "flush failure!");
            } else {
                final StorageManager storageManager = ProjectDownloadRepository.storageManager;
                if (storageManager != null) {
                    // The whole cache is stored as its string form under I_EVENT_COUNT_LIMIT; when
                    // there is no StorageManager, nothing is written.
                    storageManager.put(Persistence.I_EVENT_COUNT_LIMIT, EventCountLimitCache.limitCache.toString());
                }
            }
        }
    }
}
