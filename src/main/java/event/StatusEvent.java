package event;

/**
 * The TikTok app's answer to a share, as the entry activity hands it to the share platform: the
 * SDK's error code (0 shared, -2 cancelled).
 */
public final class StatusEvent {
    public int status;
}
