/*
 * Collects the distinct application ids from the access-token and app-id pairs held by
 * EventFlusher's scheduler, then calls FetchedAppSettingsManager.f with true once for each id.
 */
package app.tasks;

import com.facebook.appevents.AccessTokenAppIdPair;
import com.facebook.internal.FetchedAppSettingsManager;

import fensatix.FensaTix;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class AppIdCollector implements Runnable {
    @Override
    public final void run() {
        // A set removes duplicate ids, so pairs that share an app id lead to a single call.
        HashSet hashSet = new HashSet();
        String tag = EventFlusher.tag;
        // Starts from an empty set, so when EventFlusher is shielded or the lookup throws, both
        // loops do nothing; a throwable is recorded instead of propagated.
        Set set = new HashSet();
        if (!FensaTix.isShielded(EventFlusher.class)) {
            try {
                set = EventFlusher.flushScheduler.getAppIdPairs();
            } catch (Throwable throwable) {
                FensaTix.recordCrash(EventFlusher.class, throwable);
            }
        }
        Iterator pairIterator = set.iterator();
        while (pairIterator.hasNext()) {
            hashSet.add(((AccessTokenAppIdPair) pairIterator.next()).getApplicationId());
        }
        Iterator idIterator = hashSet.iterator();
        while (idIterator.hasNext()) {
            FetchedAppSettingsManager.f((String) idIterator.next(), true);
        }
    }
}
