/*
 * Clamps a count limit for one event id, records it in the shared EventCountLimitCache, and then
 * saves the whole cache through the repository's StorageManager.
 */
package app.datafinder;

import com.renvozo.library.analytics.base.storage.Persistence;
import com.renvozo.library.analytics.base.storage.StorageManager;
import com.renvozo.library.analytics.base.utils.JsonUtil;
import com.renvozo.library.datafinder.log.DataFinderLog;

/**
 * 记录事件的次数上限（限制在0~1000之间）并落库
 */
public final class EventCountLimitTask implements Runnable {

    public final int eventId;
    public final int countLimit;

    public EventCountLimitTask(int eventId, int countLimit) {
        this.eventId = eventId;
        this.countLimit = countLimit;
    }

    @Override
    public void run() {
        JsonUtil.JsonIgnoreErrorWrapper limitCache = EventCountLimitCache.limitCache;
        // When the repository is not initialized, the task returns before changing the cache, so
        // the limit is not recorded at all.
        if (!ProjectDownloadRepository.instance.isInitialized()) {
            DataFinderLog.INSTANCE.e("CaseCounter", "set cl failure!");
            return;
        }
        // Example: 1500 becomes 1000, -5 and 0 become 0, and 250 stays 250.
        int validLimit = countLimit;
        if (countLimit > 1000) {
            validLimit = 1000;
        } else if (countLimit <= 0) {
            validLimit = 0;
        }
        // The key is the event id written as a decimal string.
        limitCache.put(String.valueOf(eventId), validLimit);
        if (!ProjectDownloadRepository.instance.isInitialized()) {
            DataFinderLog.INSTANCE.e("CaseCounter", "flush failure!");
            return;
        }
        final StorageManager storageManager = ProjectDownloadRepository.storageManager;
        if (storageManager != null) {
            // The full cache is written as one string under I_EVENT_COUNT_LIMIT, the same key
            // AppVisibleTask writes on backgrounding.
            storageManager.put(Persistence.I_EVENT_COUNT_LIMIT, EventCountLimitCache.limitCache.toString());
        }
    }
}
