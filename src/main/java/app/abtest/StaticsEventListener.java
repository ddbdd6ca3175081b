/*
 * Receives one statistics event for a context, with its id, type, source, time and string
 * parameters.
 */
package app.abtest;

import android.content.Context;

import java.util.Map;

public interface StaticsEventListener {
    void onStaticsEvent(Context context, String eventId, int eventType, int eventSource, long time, Map<String, String> params);
}
