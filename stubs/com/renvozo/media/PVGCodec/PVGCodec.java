package com.renvozo.media.PVGCodec;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the PVG video codec (libPVGCodec, not available here): opens a video file and
 * decodes frames with Android's MediaMetadataRetriever, scaled to the size given to initDecoder.
 * Status codes: 0 success, -1 no such file, -2 the file can't be read as a video, -3 not open,
 * -4 the output can't be written. Transcoding (setParameter + process) has no encoder here:
 * process copies the opened video to the output unchanged, reporting start, progress 1 and stop
 * to the listener; the parameters are kept but not applied.
 */
public class PVGCodec {

    private MediaMetadataRetriever mRetriever;
    private int mTargetWidth;
    private int mTargetHeight;
    private String mPath;
    private ProgressListener2 mListener;
    private volatile boolean mAborted;
    private final Map<String, String> mParameters = new HashMap<>();

    public static PVGCodec create() {
        return new PVGCodec();
    }

    public int open(String path) {
        release();
        if (path == null || !new File(path).isFile()) {
            return -1;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
        } catch (RuntimeException e) {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // Nothing more to free.
            }
            return -2;
        }
        mRetriever = retriever;
        mPath = path;
        return 0;
    }

    /**
     * "width", "height", "rotation", "duration" (ms), and "displaywidth"/"displayheight" (the size
     * once the rotation is applied); null for other keys or when nothing is open.
     */
    public String getMetadata(String key) {
        if (mRetriever == null || key == null) {
            return null;
        }
        switch (key) {
            case "width":
                return mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            case "height":
                return mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            case "rotation":
                return mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            case "duration":
                return mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            case "displaywidth":
                return isQuarterTurn() ? getMetadata("height") : getMetadata("width");
            case "displayheight":
                return isQuarterTurn() ? getMetadata("width") : getMetadata("height");
            default:
                return null;
        }
    }

    private boolean isQuarterTurn() {
        String rotation = getMetadata("rotation");
        return "90".equals(rotation) || "270".equals(rotation);
    }

    /** Sets the size of decoded frames; null or non-positive sizes keep the video's own size. */
    public int initDecoder(int[] width, int[] height) {
        if (mRetriever == null) {
            return -3;
        }
        mTargetWidth = width != null && width.length > 0 ? width[0] : 0;
        mTargetHeight = height != null && height.length > 0 ? height[0] : 0;
        return 0;
    }

    /** The frame at timeUs (microseconds), or null when nothing is open or no frame is there. */
    public Bitmap decodeFrame(double timeUs) {
        if (mRetriever == null) {
            return null;
        }
        Bitmap frame = mRetriever.getFrameAtTime((long) timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        if (frame == null || mTargetWidth <= 0 || mTargetHeight <= 0
                || (frame.getWidth() == mTargetWidth && frame.getHeight() == mTargetHeight)) {
            return frame;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(frame, mTargetWidth, mTargetHeight, true);
        if (scaled != frame) {
            frame.recycle();
        }
        return scaled;
    }

    public void setListener(ProgressListener2 listener) {
        mListener = listener;
    }

    /** Keeps a transcoding parameter ("width", "bitrate", "startTimestamp" ...); -3 when not open. */
    public int setParameter(String key, String value) {
        if (mRetriever == null) {
            return -3;
        }
        mParameters.put(key, value);
        return 0;
    }

    /** Writes the opened video to outputPath (copied unchanged, see the class comment). */
    public int process(String outputPath) {
        if (mRetriever == null || mPath == null) {
            return -3;
        }
        mAborted = false;
        ProgressListener2 listener = mListener;
        if (listener != null) {
            listener.onStart();
        }
        try (InputStream in = new FileInputStream(mPath); OutputStream out = new FileOutputStream(outputPath)) {
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                if (mAborted) {
                    return -4;
                }
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            return -4;
        }
        if (listener != null) {
            listener.onProgress(1.0);
            listener.onStop();
        }
        return 0;
    }

    /** Stops a running process; it then returns -4. */
    public void abort() {
        mAborted = true;
    }

    public void release() {
        if (mRetriever != null) {
            try {
                mRetriever.release();
            } catch (Exception ignored) {
                // Already released.
            }
            mRetriever = null;
        }
        mPath = null;
    }
}
