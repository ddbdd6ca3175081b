/*
 * Holds the shared in-memory event count limit cache, created once when the class is first loaded.
 */
package app.datafinder;

import com.renvozo.library.analytics.base.utils.JsonUtil;

public final class EventCountLimitCache {

    public static JsonUtil.JsonIgnoreErrorWrapper limitCache = com.renvozo.library.analytics.base.db.a_2.a();

}
