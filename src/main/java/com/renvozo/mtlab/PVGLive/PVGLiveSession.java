/*
 * Base for the decoder and encoder sessions: it owns one PVGLiveInterface, built in the
 * constructor with the given type code, and forwards lifetime calls to it. The static probes pass
 * straight to the interface's static methods and need no session. Subclasses reach the engine only
 * through mCore, so once release() zeroes its handle, their calls get the interface's guard
 * results.
 */
package com.renvozo.mtlab.PVGLive;

public abstract class PVGLiveSession implements AutoCloseable {
    /**
     * Final and set once in the constructor, so it is never null; subclasses call it directly.
     */
    protected final PVGLiveInterface mCore;

    /**
     * type is passed unchecked to the interface; PVGLiveDecoder passes TYPE_DECODER (0) and
     * PVGLiveEncoder passes TYPE_ENCODER (1).
     */
    public PVGLiveSession(int type) {
        mCore = new PVGLiveInterface(type);
    }

    public static int detectVendorFile(String filePath) {
        return PVGLiveInterface.detectVendorFile(filePath);
    }

    public static int detectVendorFile(String filePath, int quickMode) {
        return PVGLiveInterface.detectVendorFile(filePath, quickMode);
    }

    public static int quickProbeMotionPhotoFile(String filePath) {
        return PVGLiveInterface.quickProbeMotionPhotoFile(filePath);
    }

    public static int quickProbeMotionPhotoFile(String filePath, int quickMode) {
        return PVGLiveInterface.quickProbeMotionPhotoFile(filePath, quickMode);
    }

    public static boolean isMotionPhotoFile(String filePath) {
        return PVGLiveInterface.isMotionPhotoFile(filePath);
    }

    public static boolean isMotionPhotoFile(String filePath, int quickMode) {
        return PVGLiveInterface.isMotionPhotoFile(filePath, quickMode);
    }

    public static String version() {
        return PVGLiveInterface.version();
    }

    public boolean isValid() {
        return mCore.isValid();
    }

    public int type() {
        return mCore.type();
    }

    /**
     * try-with-resources calls this, and it keeps the handle, so isValid() stays true. release()
     * is what zeroes the handle; otherwise the interface's finalize() does so when the interface
     * is collected.
     */
    public void close() {
        mCore.close();
    }

    public void release() {
        mCore.release();
    }
}
