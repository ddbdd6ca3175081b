package app.upload;

/**
 * One line of an upload's log (EventReporter), stamped with the time it was made.
 */
public final class LogMessage {
    public final String message;
    public final long time;

    public LogMessage(String message) {
        this.message = message;
        this.time = System.currentTimeMillis();
    }

    @Override
    public String toString() {
        return time + " " + message;
    }
}
