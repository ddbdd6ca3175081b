// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.calroto.flow.plugin;

import java.util.ArrayList;

/**
 * Gathers stickers, a result type, URL path groups, a feature int and a preAi string behind an
 * engine handle. Only the result type can be read back.
 */
public class LFCreativeAigcResult {
    private long nCreate() { return 0; }
    private void nDestroy(long nativeHandler) { }

    private void nSetStickers(long nativeHandler, long[] multiResults) { }
    private void nSetResultType(long nativeHandler, int resultType) { }
    private int nGetResultType(long nativeHandler) { return 0; }
    private void nSetResultUrlPaths(long nativeHandler, ArrayList<String[]> resultUrlPaths) { }
    private void nSetMaterialFeature(long nativeHandler, int materialFeature) { }
    private void nSetPreAi(long nativeHandler, String preAi) { }

    /**
     * These four values, 0 to 3, are meant for setResultType, which passes any int through without
     * checking it against them.
     */
    public static final int CREATIVE_AIGC_RESULT_TYPE_NORMAL     = 0;
    public static final int CREATIVE_AIGC_RESULT_TYPE_STICKER    = 1;
    public static final int CREATIVE_AIGC_RESULT_TYPE_PRE_CUTOUT = 2;
    public static final int CREATIVE_AIGC_RESULT_TYPE_PRE_AI     = 3;


    /**
     * 0 when nCreate returns 0 or after destroy; only a nonzero handle is released.
     */
    private long nativeHandler;

    public LFCreativeAigcResult() {
        nativeHandler = nCreate();
    }

    /**
     * Adopts the given handle; destroy and finalize will pass it to nDestroy.
     */
    public LFCreativeAigcResult(long nativeHandler) {
        this.nativeHandler = nativeHandler;
    }

    public void destroy() {
        // Zeroing after nDestroy keeps repeat calls and the finalizer from releasing the handle
        // twice.
        if ( nativeHandler != 0) {
            nDestroy(nativeHandler);
            nativeHandler = 0;
        }
    }

    public void setStickerInfos(LFCreativeStickerInfo[] stickers) {
        // Only the stickers' handles are collected, in array order; this wrapper keeps no
        // reference to the sticker objects. A null array or null element throws
        // NullPointerException, and an empty array passes an empty handle array.
        long[] pointers = new long[stickers.length];
        for (int i = 0; i < stickers.length; ++i) {
            pointers[i] = stickers[i].getNativeHandler();
        }
        nSetStickers(nativeHandler, pointers);
    }

    public void setResultType(int resultType) {
        nSetResultType(nativeHandler, resultType);
    }

    /**
     * Each list element is a String array, and the list is passed through unchanged.
     */
    public void setResultUrlPaths(ArrayList<String[]> resultUrlPaths) {
        nSetResultUrlPaths(nativeHandler, resultUrlPaths);
    }

    /**
     * The int is passed through as given, without any check.
     */
    public void setMaterialFeature(int features) {
        nSetMaterialFeature(nativeHandler, features);
    }

    public void setPreAi(String preAi) {
        nSetPreAi(nativeHandler, preAi);
    }

    public int getResultType() {
        return nGetResultType(nativeHandler);
    }

    public long getNativeHandler() {
        return nativeHandler;
    }

    @Override
    public void finalize() throws Throwable {
        // destroy runs inside try so that super.finalize runs even if destroy throws.
        try {
            destroy();
        } finally {
            super.finalize();
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof LFCreativeAigcResult)) return false;
        // Two results are equal when their handles match, whatever else was set on them.
        return nativeHandler == ((LFCreativeAigcResult) obj).nativeHandler;
    }

    @Override
    public int hashCode() {
        // Folds the handle's high and low 32 bits by XOR, so equal handles give equal hashes.
        return (int) (nativeHandler ^ (nativeHandler >>> 32));
    }
}
