package com.renvozo.vl.vlai;

import com.renvozo.vldp.native_data.base_data.NativeImage;

/**
 * Stand-in for a VLAI input frame (libvlai, not available here): the colour image and the
 * first-frame/capture flags.
 */
public class VLAIFrame {
    private NativeImage mColorImage;
    private boolean mFirstFrame;
    private boolean mCaptureFrame;

    public int setFirstFrame(boolean firstFrame) {
        mFirstFrame = firstFrame;
        return 0;
    }

    public int setCaptureFrame(boolean captureFrame) {
        mCaptureFrame = captureFrame;
        return 0;
    }

    public int refColorImage(NativeImage image) {
        mColorImage = image;
        return 0;
    }

    boolean hasColorImage() {
        return mColorImage != null && !mColorImage.isNull();
    }

    public void release() {
        mColorImage = null;
    }
}
