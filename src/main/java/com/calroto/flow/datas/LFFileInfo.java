// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.calroto.flow.datas;

/**
 * Java view of a native file record; url and file path are read and written through nativeHandler.
 */
public class LFFileInfo {
    private long nativeHandler = 0;

    public LFFileInfo() {
        this.nativeHandler = nCreate();
    }

    /**
     * Adopts an existing handle, which finalize later destroys.
     */
    public LFFileInfo(long nativeHandler) {
        this.nativeHandler = nativeHandler;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LFFileInfo)) {
            return false;
        }
        // Equal only when both wrap the same native record, whatever their url or path.
        return this.nativeHandler == ((LFFileInfo) obj).nativeHandler;
    }

    @Override
    public int hashCode() {
        return (int) (nativeHandler ^ (nativeHandler >>> 32));
    }

    private long nCreate() { return 0; }

    private void nDestroy(long handler) { }

    @Override
    public void finalize() throws Throwable {
        try {
            // Zeroing after destroy makes a repeated finalize free nothing.
            if (nativeHandler != 0) {
                nDestroy(nativeHandler);
                nativeHandler = 0;
            }
        } finally {
            super.finalize();
        }
    }

    private String nGetUrl(long handler) { return null; }

    public String getUrl() {
        return nGetUrl(nativeHandler);
    }

    private void nSetUrl(long handler, String url) { }

    public void setUrl(String url) {
        nSetUrl(nativeHandler, url);
    }

    private String nGetFilePath(long handler) { return null; }

    public String getFilePath() {
        return nGetFilePath(nativeHandler);
    }

    private void nSetFilePath(long handler, String filePath) { }

    public void setFilePath(String filePath) {
        nSetFilePath(nativeHandler, filePath);
    }

    public long getNativeHandler() {
        return nativeHandler;
    }
}
