package stats;

/**
 * Reports push events (arrival, shown, light push) of a channel to the app's statistics.
 */
public interface PushStatistics {
    /** Used while no statistics module is present: reports nothing. */
    PushStatistics NO_OP = new PushStatistics() {
        @Override
        public void report(String channel, String pushId) {
        }

        @Override
        public void reportEvent(int type, String channel, String pushId) {
        }
    };

    /** A push of the channel was clicked. */
    void report(String channel, String pushId);

    /** type 1: a push was shown; type 2: a light push was received. */
    void reportEvent(int type, String channel, String pushId);
}
