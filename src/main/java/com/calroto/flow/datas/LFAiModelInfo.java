package com.calroto.flow.datas;

/**
 * Java wrapper around a native model info object, addressed by the handle in nativeHandler.
 */
public class LFAiModelInfo {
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
        // Two wrappers holding the same handle are equal even when they are different Java
        // objects.
        return this.nativeHandler == aiModelInfo.nativeHandler;
    }

    @Override
    public void finalize() throws Throwable {
        try {
            // The handle is zeroed after release so a repeated finalize call does not free it
            // twice.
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
     * Takes ownership: finalize frees this handle when it is non-zero.
     */
    public LFAiModelInfo(long _nativeHandler) {
        this.nativeHandler = _nativeHandler;
    }

    private native long nCreate();
    private native void nDestroy(long handler);
    private native void setKey(long handler, String _key);
    private native void setModuleDirPath(long handler, String _moduleDirPath);
    private native String getKey(long handler);
    private native String getModuleDirPath(long handler);
}
