// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.calroto.flow.datas;

import java.util.HashMap;
import java.util.Map;

public class LFAigcCacheData {
    /**
     * Handle of the native cache object; 0 means none was created or it was destroyed, and all
     * accessors pass it through even when it is 0.
     */
    private long nativeHandler = 0;

    public LFAigcCacheData() {
        // The handle comes from nCreate; use the long constructor to wrap one that already exists.
        nativeHandler = nCreate();
    }

    public void destroy() {
        // Zeroing after nDestroy makes destroy idempotent, so a later call or finalize will not
        // free the same handle twice.
        if (nativeHandler != 0) {
            nDestroy(nativeHandler);
            nativeHandler = 0;
        }
    }

    public boolean equals(Object _other) {
        if (this == _other) {
            return true;
        }

        if (!(_other instanceof LFAigcCacheData)) {
            return false;
        }

        LFAigcCacheData other = (LFAigcCacheData) _other;
        // Equality rests only on the handle, so wrappers around the same native object compare
        // equal.
        return this.nativeHandler == other.nativeHandler;
    }

    @Override
    public int hashCode() {
        // XOR of the high and low 32 bits, matching equals; handle 0x100000002 hashes to 3.
        return (int) (nativeHandler ^ (nativeHandler >>> 32));
    }

    @Override
    public void finalize() throws Throwable {
        try {
            // Delegates to destroy, so an earlier explicit destroy turns this into a no-op.
            destroy();
        } finally {
            super.finalize();
        }
    }

    /**
     * Builds a new HashMap on each call by wrapping every native handle in a result object; a null
     * native map gives an empty map, and entries whose handle is null or 0 are dropped, so native
     * {1→5, 2→0} yields only key 1.
     */
    public Map<Integer, LFBody3DEffectRequestResult> getBody3DEffectAigcCache() {
        HashMap<Integer, LFBody3DEffectRequestResult> resultMap = new HashMap<>();
        Map<Integer, Long> nativeResultMap = nGetBody3DEffectAigcCache(nativeHandler);
        if (nativeResultMap != null) {
            for (Map.Entry<Integer, Long> entry : nativeResultMap.entrySet()) {
                Long nativeInfo = entry.getValue();
                // The null check has to run before the comparison with 0, because that comparison
                // unboxes the Long and a null value would throw NullPointerException.
                if (nativeInfo != null && nativeInfo != 0) {
                    resultMap.put(entry.getKey(), new LFBody3DEffectRequestResult(nativeInfo));
                }
            }
        }

        return resultMap;
    }

    /**
     * Same conversion as the body cache: returns an empty map for a null native map and skips
     * handles that are null or 0.
     */
    public Map<Integer, LFEffectEyeData.ImageCropInfo> getFaceReshapeAigcCache() {
        HashMap<Integer, LFEffectEyeData.ImageCropInfo> resultMap = new HashMap<>();
        Map<Integer, Long> map = nGetFaceReshapeAigcCache(nativeHandler);
        if (map != null) {
            for (Map.Entry<Integer, Long> entry : map.entrySet()) {
                Long nativeInfo = entry.getValue();
                if (nativeInfo != null && nativeInfo != 0) {
                    resultMap.put(entry.getKey(), new LFEffectEyeData.ImageCropInfo(nativeInfo));
                }
            }
        }

        return resultMap;
    }

    /**
     * Same conversion again for gaze data; the keys are copied unchanged from the native map.
     */
    public Map<Integer, LFEffectEyeData.GazeCorrectCacheData> getGazeCorrectAigcCache() {
        HashMap<Integer, LFEffectEyeData.GazeCorrectCacheData> resultMap = new HashMap<>();
        Map<Integer, Long> map = nGetGazeCorrectAigcCache(nativeHandler);
        if (map != null) {
            for (Map.Entry<Integer, Long> entry : map.entrySet()) {
                Long nativeInfo = entry.getValue();
                if (nativeInfo != null && nativeInfo != 0) {
                    resultMap.put(entry.getKey(), new LFEffectEyeData.GazeCorrectCacheData(nativeInfo));
                }
            }
        }

        return resultMap;
    }

    public long getNativeHandler() {
        return nativeHandler;
    }

    public int getOpenEyeMode() {
        return nGetOpenEyeMode(nativeHandler);
    }

    public LFStraightLegsAIGCRequestResult getStraightLegsAigcCache() {
        long result = nGetStraightLegsAigcCache(nativeHandler);
        // A zero handle means no cached result, and it is reported as null rather than as a
        // wrapper around 0.
        return result == 0 ? null : new LFStraightLegsAIGCRequestResult(result);
    }

    public boolean loadFleckFlawAigcResult(String _path) {
        // Each load and save method returns the native success flag for the given path and does no
        // Java-side checking of the path.
        return nLoadFleckFlawAigcResult(nativeHandler, _path);
    }

    public boolean loadMakeupRepairAigcResult(String _path) {
        return nLoadMakeupRepairAigcResult(nativeHandler, _path);
    }

    public boolean loadSmileFixImage(String _path) {
        return nLoadSmileFixImage(nativeHandler, _path);
    }

    public boolean loadSmileImage(String _path) {
        return nLoadSmileImage(nativeHandler, _path);
    }

    public boolean saveFleckFlawAigcResult(String _path) {
        return nSaveFleckFlawAigcResult(nativeHandler, _path);
    }

    public boolean saveMakeupRepairAigcResult(String _path) {
        return nSaveMakeupRepairAigcResult(nativeHandler, _path);
    }

    public boolean saveSmileFixImage(String _path) {
        return nSaveSmileFixImage(nativeHandler, _path);
    }

    public boolean saveSmileImage(String _path) {
        return nSaveSmileImage(nativeHandler, _path);
    }

    /**
     * Reverse of the getter: it sends handles, not objects, and a null or empty argument sends
     * null instead of an empty map.
     */
    public void setBody3DEffectAigcCache(Map<Integer, LFBody3DEffectRequestResult> _resultMap) {
        Map<Integer, Long> nativeResultMap = null;
        // Only a non-empty input allocates a map, so {1→null} sends an empty map, but an empty
        // input sends null.
        if (_resultMap != null && !_resultMap.isEmpty()) {
            nativeResultMap = new HashMap<>();
            for (Map.Entry<Integer, LFBody3DEffectRequestResult> entry : _resultMap.entrySet()) {
                LFBody3DEffectRequestResult result = entry.getValue();
                if (result == null) {
                    continue;
                }

                long handler = result.getNativeHandler();
                // Values whose handle is 0 are skipped, as are null values, so the native map only
                // ever holds nonzero handles.
                if (handler == 0) {
                    continue;
                }

                nativeResultMap.put(entry.getKey(), handler);
            }
        }

        // Runs even when nativeResultMap is null, which is how a null or empty argument reaches
        // the native side.
        nSetBody3DEffectAigcCache(this.nativeHandler, nativeResultMap);
    }

    /**
     * Follows the same rules as setBody3DEffectAigcCache: a null or empty map sends null, and null
     * values and zero handles are left out.
     */
    public void setFaceReshapeAigcCache(Map<Integer, LFEffectEyeData.ImageCropInfo> _map) {
        Map<Integer, Long> nativeResultMap = null;
        if (_map != null && !_map.isEmpty()) {
            nativeResultMap = new HashMap<>();
            for (Map.Entry<Integer, LFEffectEyeData.ImageCropInfo> entry : _map.entrySet()) {
                LFEffectEyeData.ImageCropInfo result = entry.getValue();
                if (result == null) {
                    continue;
                }

                long handler = result.getNativeHandler();
                if (handler == 0) {
                    continue;
                }

                nativeResultMap.put(entry.getKey(), handler);
            }
        }

        nSetFaceReshapeAigcCache(this.nativeHandler, nativeResultMap);
    }

    /**
     * Follows the same rules again for gaze data, with the caller's keys kept as given.
     */
    public void setGazeCorrectAigcCache(Map<Integer, LFEffectEyeData.GazeCorrectCacheData> _map) {
        Map<Integer, Long> nativeResultMap = null;
        if (_map != null && !_map.isEmpty()) {
            nativeResultMap = new HashMap<>();
            for (Map.Entry<Integer, LFEffectEyeData.GazeCorrectCacheData> entry : _map.entrySet()) {
                LFEffectEyeData.GazeCorrectCacheData result = entry.getValue();
                if (result == null) {
                    continue;
                }

                long handler = result.getNativeHandler();
                if (handler == 0) {
                    continue;
                }

                nativeResultMap.put(entry.getKey(), handler);
            }
        }

        nSetGazeCorrectAigcCache(this.nativeHandler, nativeResultMap);
    }

    public void setOpenEyeMode(int _mode) {
        nSetOpenEyeMode(nativeHandler, _mode);
    }

    public void setStraightLegsAigcCache(LFStraightLegsAIGCRequestResult _straightLegsAIGCRequestResult) {
        // A null result is sent as handle 0, the same value the getter turns back into null.
        long handler = _straightLegsAIGCRequestResult == null ? 0 : _straightLegsAIGCRequestResult.getNativeHandler();
        nSetStraightLegsAigcCache(nativeHandler, handler);
    }

    public LFAigcCacheData(long _nativeHandler) {
        // Wraps an existing handle without calling nCreate; destroy and finalize will still free
        // it when it is nonzero.
        this.nativeHandler = _nativeHandler;
    }

    /**
     * These helpers are static and receive the handle explicitly, unlike the instance helpers used
     * by the other wrappers.
     */
    private static long nCreate() { return 0; }

    private static void nDestroy(long _handler) { }  
    
    private static Map<Integer, Long> nGetBody3DEffectAigcCache(long _handler) { return null; }

    private static Map<Integer, Long> nGetFaceReshapeAigcCache(long _handler) { return null; }

    private static Map<Integer, Long> nGetGazeCorrectAigcCache(long _handler) { return null; }

    private static int nGetOpenEyeMode(long _handler) { return 0; }

    private static long nGetStraightLegsAigcCache(long _handler) { return 0; }

    private static boolean nLoadFleckFlawAigcResult(long _handler, String _path) { return false; }

    private static boolean nLoadMakeupRepairAigcResult(long _handler, String _path) { return false; }

    private static boolean nLoadSmileFixImage(long _handler, String _path) { return false; }

    private static boolean nLoadSmileImage(long _handler, String _path) { return false; }

    private static boolean nSaveFleckFlawAigcResult(long _handler, String _path) { return false; }

    private static boolean nSaveMakeupRepairAigcResult(long _handler, String _path) { return false; }

    private static boolean nSaveSmileFixImage(long _handler, String _path) { return false; }

    private static boolean nSaveSmileImage(long _handler, String _path) { return false; }

    private static void nSetBody3DEffectAigcCache(long _handler, Map<Integer, Long> _cache) { }

    private static void nSetFaceReshapeAigcCache(long _handler, Map<Integer, Long> _cache) { }

    private static void nSetGazeCorrectAigcCache(long _handler, Map<Integer, Long> _cache) { }

    private static void nSetOpenEyeMode(long _handler, int _mode) { }

    private static void nSetStraightLegsAigcCache(long _handler, long _straightLegsAigcCache) { }
}
