package tracking;

import report.ErrorLog;

/**
 * Records an event of the push SDK (e.g. "Timeout_MTPush") as a label of the next token upload.
 */
public final class PushEventTracker {
    private PushEventTracker() {
    }

    public static void track(String event) {
        ErrorLog.addLabel(event);
    }
}
