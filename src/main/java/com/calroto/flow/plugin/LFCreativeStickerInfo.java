// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.calroto.flow.plugin;

/**
 * Wraps one creative-sticker engine object, kept as a long handle. The handle is adopted from the
 * caller or taken from nCreate, and the setters and the locate-status getter pass it to the
 * n-prefixed methods. Equality and hashing look only at the handle, and destroy or finalization
 * releases it through nDestroy.
 */
public class LFCreativeStickerInfo {
    /**
     * Zero means there is no engine object, and both release paths skip nDestroy for it.
     */
    private long nativeHandler = 0;

    public LFCreativeStickerInfo(long native_handler) {
        nativeHandler = native_handler;
    }

    public void destroy() {
        if (nativeHandler != 0) {
            nDestroy(nativeHandler);
            nativeHandler = 0;
        }
    }

    @Override
    public boolean equals(Object obj) {

        if (obj == this) {
            return true;
        }

        if (!(obj instanceof LFCreativeStickerInfo)) {
            return false;
        }

        LFCreativeStickerInfo rhs = (LFCreativeStickerInfo) obj;

        return nativeHandler == rhs.nativeHandler;

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit handle into 32 bits so that equal handles hash alike, e.g. 0x100000002
        // gives 1 ^ 2 = 3.
        return (int) (nativeHandler ^ (nativeHandler >>> 32));
    }

    @Override
    public void finalize() throws Throwable {

        super.finalize();

        if (nativeHandler != 0) {
            nDestroy(nativeHandler);
        }

    }

    public long getNativeHandler() {
        return nativeHandler;
    }

    public LFStickerLocateStatus getStickerLocateStatus() {
        long stickerLocateStatusHandler = nGetStickerLocateStatus(nativeHandler);
        // A new wrapper is built on each call around whatever handle comes back.
        return new LFStickerLocateStatus(stickerLocateStatusHandler);
    }

    public void setCachePath(String str) {
        nSetCachePath(nativeHandler, str);
    }

    public void setStickerLocateStatus(LFStickerLocateStatus status) {
        // status must not be null, because its handle is read before the call.
        nSetStickerLocateStatus(nativeHandler, status.getNativeHandler());
    }

    public void setUrl(String str) {
        nSetUrl(nativeHandler, str);
    }

    public LFCreativeStickerInfo() {
        // nCreate returns 0, so an object built this way holds no engine object.
        nativeHandler = nCreate();
    }

    private long nCreate() { return 0; }

    private void nDestroy(long h) { }

    private long nGetStickerLocateStatus(long h) { return 0; }

    private void nSetCachePath(long h, String s) { }

    private void nSetStickerLocateStatus(long h, long n) { }

    private void nSetUrl(long h, String u) { }
}
