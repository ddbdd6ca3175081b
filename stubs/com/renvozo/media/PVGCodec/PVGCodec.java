package com.renvozo.media.PVGCodec;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.File;

/**
 * Stand-in for the PVG video codec (libPVGCodec, not available here): opens a video file and
 * decodes frames with Android's MediaMetadataRetriever, scaled to the size given to initDecoder.
 * Status codes: 0 success, -1 no such file, -2 the file can't be read as a video, -3 not open.
 */
public class PVGCodec {

    private MediaMetadataRetriever mRetriever;
    private int mTargetWidth;
    private int mTargetHeight;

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

    public void release() {
        if (mRetriever != null) {
            try {
                mRetriever.release();
            } catch (Exception ignored) {
                // Already released.
            }
            mRetriever = null;
        }
    }
}
