package com.motion.core;

/**
 * Stand-in for the Honor device's live-photo core (a system library of those phones, not served):
 * it tells whether live photos are written in the Motion Photo format (JPEG + XMP + trailing
 * video), which is the format the app's own writer makes; so it answers true.
 */
public final class LivePhotoCore {
    private LivePhotoCore() {
    }

    public static boolean useMotionPhoto() {
        return true;
    }
}
