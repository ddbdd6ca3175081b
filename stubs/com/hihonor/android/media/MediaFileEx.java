package com.hihonor.android.media;

/**
 * Stand-in for the Honor device's media extension (a system library of those phones, not served):
 * rewriting a video's rotation in place is not available here, so each call answers -1 (not done;
 * 0 is success).
 */
public final class MediaFileEx {
    private MediaFileEx() {
    }

    public static int setVideoRotation(String path, int degree) {
        return -1;
    }

    public static int setVideoRotation(String path, int degree, int startPos, int endPos) {
        return -1;
    }
}
