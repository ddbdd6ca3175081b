package app.livephoto3;

/**
 * What MediaUtils reads from a video through MediaMetadataRetriever: duration (ms), rotation
 * (degrees), frame count and mime type (may be null).
 */
public final class VideoMetadata {
    public final long duration;
    public final int rotation;
    public final int frameCount;
    public final String mimeType;

    public VideoMetadata(long duration, int rotation, int frameCount, String mimeType) {
        this.duration = duration;
        this.rotation = rotation;
        this.frameCount = frameCount;
        this.mimeType = mimeType;
    }
}
