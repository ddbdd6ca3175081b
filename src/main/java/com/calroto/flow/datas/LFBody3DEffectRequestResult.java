// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.calroto.flow.datas;

import java.util.HashMap;
import java.util.Map;

/**
 * 標記一個請求的結果信息。
 */
public class LFBody3DEffectRequestResult {

    /**
     * Handle every helper receives. destroy resets it to 0, after which accessors still pass 0.
     */
    private long nativeHandler;

    /**
     * Wraps an existing handle without allocating; destroy and finalize will still pass it to
     * nDestroy.
     */
    public LFBody3DEffectRequestResult(long nativeHandler) {
        this.nativeHandler = nativeHandler;
    }

    /**
     * Allocates through nCreate and stores the result unchecked, so a 0 handle is kept as is.
     */
    public LFBody3DEffectRequestResult() {
        this.nativeHandler = nCreate();
    }

    /**
     * Zeroing the handle makes later calls, including the one from finalize, skip nDestroy, so the
     * handle is released at most once.
     */
    public void destroy() {
        if (nativeHandler != 0) {
            nDestroy(nativeHandler);
            nativeHandler = 0;
        }
    }

    /**
     * Equal exactly when the handles match, so two destroyed results both hold 0 and compare
     * equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof LFBody3DEffectRequestResult)) return false;
        LFBody3DEffectRequestResult that = (LFBody3DEffectRequestResult) obj;
        return nativeHandler == that.nativeHandler;
    }

    /**
     * Agrees with equals by hashing the handle; 0x100000002 gives 1 ^ 2 = 3.
     */
    @Override
    public int hashCode() {
        return (int) (nativeHandler ^ (nativeHandler >>> 32));
    }

    /**
     * Releases the handle at garbage collection if destroy was skipped; finally keeps the
     * superclass finalizer running.
     */
    @Override
    public void finalize() throws Throwable {
        try {
            destroy();
        } finally {
            super.finalize();
        }
    }

    public long getNativeHandler() {
        return nativeHandler;
    }

    /**
     * The map is handed to the helper as given, and a later get may return a different map object.
     */
    public void setBody2dKpts(Map<Integer, float[]> body2dKpts) {
        nSetBody2dKpts(nativeHandler, body2dKpts);
    }

    /**
     * A null from the helper becomes a new empty HashMap, so callers never get null. That fresh
     * map is not stored, so putting into it changes nothing held by the handle. Each map getter
     * below follows the same rule.
     */
    public Map<Integer, float[]> getBody2dKpts() {
        Map<Integer, float[]> ret = nGetBody2dKpts(nativeHandler);
        return ret == null ? new HashMap<Integer, float[]>() : ret;
    }

    public Map<Integer, float[]> getBodyRect() {
        Map<Integer, float[]> ret = nGetBodyRect(nativeHandler);
        return ret == null ? new HashMap<Integer, float[]>() : ret;
    }

    public void setBodyRect(Map<Integer, float[]> bodyRect) {
        nSetBodyRect(nativeHandler, bodyRect);
    }

    public Map<Integer, float[]> getDirection() {
        Map<Integer, float[]> ret = nGetDirection(nativeHandler);
        return ret == null ? new HashMap<Integer, float[]>() : ret;
    }

    public void setDirection(Map<Integer, float[]> direction) {
        nSetDirection(nativeHandler, direction);
    }

    public Map<Integer, float[]> getVertices() {
        Map<Integer, float[]> ret = nGetVertices(nativeHandler);
        return ret == null ? new HashMap<Integer, float[]>() : ret;
    }

    public void setVertices(Map<Integer, float[]> vertices) {
        nSetVertices(nativeHandler, vertices);
    }

    /**
     * The extrinsic and intrinsic matrices are kept as float arrays per key and are read and set
     * separately.
     */
    public Map<Integer, float[]> getExtrinsicMatrix() {
        Map<Integer, float[]> ret = nGetExtrinsicMatrix(nativeHandler);
        return ret == null ? new HashMap<Integer, float[]>() : ret;
    }

    public void setExtrinsicMatrix(Map<Integer, float[]> extrinsicMatrix) {
        nSetExtrinsicMatrix(nativeHandler, extrinsicMatrix);
    }

    public Map<Integer, float[]> getIntrinsicMatrix() {
        Map<Integer, float[]> ret = nGetIntrinsicMatrix(nativeHandler);
        return ret == null ? new HashMap<Integer, float[]>() : ret;
    }

    public void setIntrinsicMatrix(Map<Integer, float[]> intrinsicMatrix) {
        nSetIntrinsicMatrix(nativeHandler, intrinsicMatrix);
    }

    /**
     * Each helper pair keys float arrays by Integer; array lengths are not checked on this side.
     */
    private static Map<Integer, float[]> nGetBody2dKpts(long nativeHandler) { return null; }
    private static void nSetBody2dKpts(long nativeHandler, Map<Integer, float[]> body2dKpts) { }
    private static Map<Integer, float[]> nGetVertices(long nativeHandler) { return null; }
    private static void nSetVertices(long nativeHandler, Map<Integer, float[]> vertices) { }
    private static Map<Integer, float[]> nGetDirection(long nativeHandler) { return null; }
    private static void nSetDirection(long nativeHandler, Map<Integer, float[]> direction) { }
    private static Map<Integer, float[]> nGetBodyRect(long nativeHandler) { return null; }
    private static void nSetBodyRect(long nativeHandler, Map<Integer, float[]> bodyRect) { }
    private static Map<Integer, float[]> nGetExtrinsicMatrix(long nativeHandler) { return null; }
    private static void nSetExtrinsicMatrix(long nativeHandler, Map<Integer, float[]> extrinsicMatrix) { }
    private static Map<Integer, float[]> nGetIntrinsicMatrix(long nativeHandler) { return null; }
    private static void nSetIntrinsicMatrix(long nativeHandler, Map<Integer, float[]> intrinsicMatrix) { }

    private static long nCreate() { return 0; }
    private static void nDestroy(long nativeHandler) { }

}
