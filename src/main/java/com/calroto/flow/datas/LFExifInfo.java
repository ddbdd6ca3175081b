// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.calroto.flow.datas;

public class LFExifInfo {

    /**
     * Owned native pointer, 0 after destroy(). It is the identity used by equals() and hashCode().
     */
    private long nativeHandler;

    /**
     * nCreate is an instance method here, so it runs on the object being constructed.
     */
    public LFExifInfo() {
        this.nativeHandler = nCreate();
    }

    public LFExifInfo(long nativeHandler) {
        this.nativeHandler = nativeHandler;
    }

    public void destroy() {
        // Frees once, then zeroes, so destroy() and finalize() together free at most once.
        if(this.nativeHandler != 0) {
            nDestroy(nativeHandler);
            this.nativeHandler = 0;
        }
    }

    /**
     * 默认的资源释放回收函数
     *
     * @throws Throwable
     */
    @Override
    public void finalize() throws Throwable {
        try {
            destroy();
        } finally {
            super.finalize();
        }
    }

    @Override
    public boolean equals(Object obj) {
        if(this == obj) {
            return true;
        }
        if(!(obj instanceof LFExifInfo)) {
            return false;
        }
        LFExifInfo info = (LFExifInfo)obj;
        return this.nativeHandler == info.nativeHandler;
    }

    @Override
    public int hashCode() {
        // Same 64-bit-to-int XOR fold as Long.hashCode, consistent with pointer equality.
        return (int)(nativeHandler ^ (nativeHandler >>> 32));
    }

    /**
     * Raw pointer for other native calls, 0 after destroy().
     */
    public long getNativeHandler() {
        return nativeHandler;
    }

    public String getMake() {
        return nGetMake(nativeHandler);
    }

    public void setMake(String make) {
        nSetMake(nativeHandler, make);
    }

    public String getModel() {
        return nGetModel(nativeHandler);
    }

    public void setModel(String model) {
        nSetModel(nativeHandler, model);
    }

    /**
     * Unlike the static helpers in the other data classes, these native helpers are instance
     * methods.
     */
    private long nCreate() { return 0; }

    private void nDestroy(long handler) { }

    private void nSetMake(long handler, String make) { }

    private String nGetMake(long handler) { return null; }

    private void nSetModel(long handler, String model) { }

    private String nGetModel(long handler) { return null; }
}
