/*
 * Holds the cover photo and video input streams that encodeLivePhoto consumes.
 */
package app.livephoto3;

import java.io.FileInputStream;

public final class LivePhotoStreams {
    public FileInputStream photoStream;
    public FileInputStream videoStream;
}
