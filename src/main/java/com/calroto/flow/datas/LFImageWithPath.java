// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.calroto.flow.datas;

public class LFImageWithPath {
    /**
     * Engine handle; 0 means none is held, either because none was created or because destroy
     * already released it.
     */
    private long nativeHandler = 0;

    public LFImageWithPath() {
        this.nativeHandler = nCreate();
    }

    public LFImageWithPath(long nativeHandler) {
        this.nativeHandler = nativeHandler;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LFImageWithPath)) {
            return false;
        }
        return this.nativeHandler == ((LFImageWithPath) obj).nativeHandler;
    }

    @Override
    public int hashCode() {
        return (int) (nativeHandler ^ (nativeHandler >>> 32));
    }

    /**
     * The native helpers are static and take the handle explicitly, so destroy can release it
     * without needing any other state.
     */
    private static long nCreate() { return 0; }

    private static void nDestroy(long handler) { }

    @Override
    public void finalize() throws Throwable {
        try {
            // Delegates to destroy, which ignores a zero handle. An explicit earlier destroy
            // therefore makes this a no-op rather than a second release.
            destroy();
        } finally {
            super.finalize();
        }
    }

    /**
     * Can be called before collection to release the handle early. After that, getPath returns ""
     * and the other methods pass handle 0.
     */
    public void destroy() {
        if (nativeHandler != 0) {
            nDestroy(nativeHandler);
            nativeHandler = 0;
        }
    }

    private static String nGetPath(long handler) { return null; }

    public String getPath() {
        // Never returns null: a missing handle or a null native result both give "", so callers
        // can use the result directly.
        if (nativeHandler == 0) {
            return "";
        }
        String path = nGetPath(nativeHandler);
        return path == null ? "" : path;
    }

    private static void nSetPath(long handler, String path) { }

    public void setPath(String path) {
        // A null argument is turned into "" before the call, so the native side never receives
        // null from here.
        if (path == null) {
            path = "";
        }
        nSetPath(nativeHandler, path);
    }

    private static boolean nLoadImageFrom(long handler, String imagePath) { return false; }

    /**
     * Returns the native result, which reports success; a false result tells the caller that no
     * image was loaded.
     */
    public boolean loadImageFrom(String imagePath) {
        return nLoadImageFrom(nativeHandler, imagePath);
    }

    private static boolean nSaveImageTo(long handler, String outputPath) { return false; }

    public boolean saveImageTo(String outputPath) {
        return nSaveImageTo(nativeHandler, outputPath);
    }

    public long getNativeHandler() {
        return this.nativeHandler;
    }
}
