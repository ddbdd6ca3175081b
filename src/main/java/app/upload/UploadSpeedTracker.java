package app.upload;

/**
 * The average upload speed, in bytes per second, over the successful uploads of this process
 * (reported as avg_speed by UploadReportBuilder). Readers and writers lock this class.
 */
public final class UploadSpeedTracker {
    public static int averageSpeed;
    private static int count;

    private UploadSpeedTracker() {
    }

    /** Adds one successful upload of bytes that took millis to the average. */
    public static synchronized void record(long bytes, long millis) {
        if (bytes <= 0 || millis <= 0) {
            return;
        }
        long speed = bytes * 1000L / millis;
        averageSpeed = (int) ((averageSpeed * (long) count + speed) / (count + 1));
        count++;
    }
}
