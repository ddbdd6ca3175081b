// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.calroto.flow.datas;

public class LFAiModelInfo {
    /**
     * Handle of the underlying native object; 0 means there is none, and every accessor below
     * passes it on unchanged, even when it is 0.
     */
    private long nativeHandler = 0;

    public LFAiModelInfo() {
        nativeHandler = nCreate();
    }

    public boolean equals(Object _other) {
        if (this == _other) {
            return true;
        }

        if (!(_other instanceof LFAiModelInfo))
            return false;

        LFAiModelInfo aiModelInfo = (LFAiModelInfo) _other;
        // Equality rests only on the handle, so two wrappers around the same handle are equal, and
        // so are two whose handles are both 0.
        return this.nativeHandler == aiModelInfo.nativeHandler;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit handle into an int by XOR of its high and low halves, which keeps it
        // consistent with equals; for example handle 0x100000002 hashes to 1 ^ 2 = 3.
        return (int) (nativeHandler ^ (nativeHandler >>> 32));
    }

    @Override
    public void finalize() throws Throwable {
        try {
            // Resetting the handle to 0 after destroying it means the handle is freed at most
            // once.
            if (nativeHandler != 0) {
                nDestroy(nativeHandler);
                nativeHandler = 0;
            }
        } finally {
            super.finalize();
        }
    }

    public String getKey() {
        return getKey(nativeHandler);
    }

    public String getModuleDirPath() {
        return getModuleDirPath(nativeHandler);
    }

    public long getNativeHandler() {
        return nativeHandler;
    }

    public void setKey(String _key) {
        setKey(nativeHandler, _key);
    }

    public void setModuleDirPath(String _moduleDirPath) {
        setModuleDirPath(nativeHandler, _moduleDirPath);
    }

    /**
     * Wraps an existing handle without creating one; finalize still destroys any nonzero handle,
     * so this wrapper ends up owning it.
     */
    public LFAiModelInfo(long _nativeHandler) {
        this.nativeHandler = _nativeHandler;
    }

    private long nCreate() { return 0; }
    private void nDestroy(long handler) { }
    private void setKey(long handler, String _key) { }
    private void setModuleDirPath(long handler, String _moduleDirPath) { }
    private String getKey(long handler) { return null; }
    private String getModuleDirPath(long handler) { return null; }
}
