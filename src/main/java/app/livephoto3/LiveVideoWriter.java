/*
 * Holds the streams and parsed segment state used while writing a live photo, and appends raw
 * video bytes to the output stream.
 */
package app.livephoto3;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

public final class LiveVideoWriter {
    public BufferedInputStream inputStream;
    public FileOutputStream outputStream;
    public JpegSectionParser info;
    public List<JpegSegment> segments;
    public int size;

    /**
     * Copies the whole video stream in 32768-byte chunks (4096 << 3) without closing either
     * stream. It returns false only when no output stream is set, and read or write errors
     * propagate as IOException.
     */
    public final boolean writeVideoData(FileInputStream videoStream) throws IOException {
        OutputStream outputStream = this.outputStream;
        if (outputStream == null) {
            Log.w("MDC_JpegLiveWriter", "outputStream is null");
            return false;
        }
        byte[] buffer = new byte[4096 << 3];
        int bytesRead;
        int totalSize = 0;
        while ((bytesRead = videoStream.read(buffer)) != -1) {
            totalSize += bytesRead;
            outputStream.write(buffer, 0, bytesRead);
        }
        Log.i("MDC_JpegLiveWriter", "vid length " + totalSize);
        return true;
    }

    /**
     * Closes both streams quietly if the object is finalized, at a time chosen by the garbage
     * collector.
     */
    @Override
    public final void finalize() throws Throwable {
        super.finalize();
        FileUtils.closeQuietly(inputStream);
        FileUtils.closeQuietly(outputStream);
    }
}
