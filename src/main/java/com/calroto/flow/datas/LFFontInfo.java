// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.calroto.flow.datas;

public class LFFontInfo {
    /**
     * Handle of the engine-side object that holds all of this object's data; 0 means no object is
     * held. Every accessor passes it along as it is.
     */
    private long nativeHandler = 0;

    public LFFontInfo() {
        this.nativeHandler = nCreate();
    }

    /**
     * Wraps an existing handle without creating a new one. A non-zero handle will be passed to
     * nDestroy when this wrapper is finalized.
     */
    public LFFontInfo(long nativeHandler) {
        this.nativeHandler = nativeHandler;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LFFontInfo)) {
            return false;
        }
        // Equality depends only on the handle, so two wrappers of the same engine object are
        // equal. Two no-arg instances whose nCreate gave 0 are also equal.
        return this.nativeHandler == ((LFFontInfo) obj).nativeHandler;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit handle into 32 bits so that equal handles hash alike. For example,
        // handle 0x1_00000002 gives 1 ^ 2 = 3.
        return (int) (nativeHandler ^ (nativeHandler >>> 32));
    }

    private long nCreate() { return 0; }

    private void nDestroy(long handler) { }

    @Override
    public void finalize() throws Throwable {
        try {
            // A zero handle skips nDestroy. Resetting the field afterwards keeps a repeated
            // finalize from releasing the handle twice. The finally block still runs
            // super.finalize if nDestroy throws.
            if (nativeHandler != 0) {
                nDestroy(nativeHandler);
                nativeHandler = 0;
            }
        } finally {
            super.finalize();
        }
    }

    private String getMainPath(long handler) { return null; }

    /**
     * Calls the private overload that takes the handle. Java picks between the two by parameter
     * list, so the public and private methods can share a name.
     */
    public String getMainPath() {
        return getMainPath(nativeHandler);
    }

    private void setMainPath(long handler, String mainPath) { }

    public void setMainPath(String mainPath) {
        setMainPath(nativeHandler, mainPath);
    }

    private long getFontId(long handler) { return 0; }

    public long getFontId() {
        return getFontId(nativeHandler);
    }

    private void setFontId(long handler, long fontId) { }

    public void setFontId(long fontId) {
        setFontId(nativeHandler, fontId);
    }

    private String getPostscriptName(long handler) { return null; }

    public String getPostscriptName() {
        return getPostscriptName(nativeHandler);
    }

    private void setPostscriptName(long handler, String postscriptName) { }

    public void setPostscriptName(String postscriptName) {
        setPostscriptName(nativeHandler, postscriptName);
    }

    private String[] getFallbackPaths(long handler) { return null; }

    /**
     * May return null rather than an empty array, so callers must check before iterating.
     */
    public String[] getFallbackPaths() {
        return getFallbackPaths(nativeHandler);
    }

    private void setFallbackPaths(long handler, String[] fallbackPaths) { }

    public void setFallbackPaths(String[] fallbackPaths) {
        setFallbackPaths(nativeHandler, fallbackPaths);
    }

    public long getNativeHandler() {
        return nativeHandler;
    }
}
