package report;

import app.push.PushSender;

import java.util.LinkedList;

/**
 * Error labels of the push channels (e.g. "Lazy_Add", "Oppo_Excep"); they are sent along with the
 * next token upload so that the server sees why a channel failed.
 */
public final class ErrorLog {
    public static final Object lock = new Object();
    public static final LinkedList<String> labels = new LinkedList<>();

    private ErrorLog() {
    }

    public static void addLabel(String label) {
        synchronized (lock) {
            labels.add(label);
        }
    }

    /** Logs a channel error and keeps it as a label. */
    public static void record(String message) {
        PushSender.getLogger().warn("channel error: " + message);
        addLabel(message);
    }

    public static void log(String message) {
        record(message);
    }

    /** The labels joined with ',' (empty when there are none). */
    public static String joinedLabels() {
        synchronized (lock) {
            return String.join(",", labels);
        }
    }
}
