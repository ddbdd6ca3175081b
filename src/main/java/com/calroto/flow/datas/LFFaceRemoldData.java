// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.calroto.flow.datas;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Applies the same handle-wrapper pattern as LFFaceFullData to four nested classes. Every class
 * here has a public, idempotent destroy that its finalize reuses, and equality and hashing rest on
 * the handle.
 */
public class LFFaceRemoldData {
    /**
     * Per-face settings reached through the handle: a background flag, an indexed list of
     * string-keyed Integer[] dictionaries, a list of material params and one smart material.
     */
    public static class FaceRemoldInfo {
        private long nativeHandler;

        /**
         * Adopts an existing handle, as getInfo and getFaceMap in FaceRemoldModular do.
         */
        public FaceRemoldInfo(long handler) {
            this.nativeHandler = handler;
        }

        /**
         * Asks the native side for a new object. Unlike FaceFullInfo.create, there is no 0 check,
         * so the wrapper may hold handle 0.
         */
        public FaceRemoldInfo() {
            this.nativeHandler = nCreate();
        }

        private static long nCreate() { return 0; }

        private static void nDestroy(long nativeHandler) { }

        private static boolean nGetEnableBackground(long nativeHandler) { return false; }

        /**
         * Gives the keys of the dictionary at index. getFeatureParamDictList leaves the slot null
         * when this returns null.
         */
        private static String[] nGetFeatureParamDictListKeys(long nativeHandler, int index) { return null; }

        /**
         * Number of dictionaries. It sets the length of the array getFeatureParamDictList returns.
         */
        private static int nGetFeatureParamDictListSize(long nativeHandler) { return 0; }

        /**
         * Gives the values stored for key in dictionary index. The array is put into the map
         * unchanged, null included.
         */
        private static Integer[] nGetFeatureParamDictListValue(long nativeHandler, int index, String key) { return null; }

        /**
         * Gives the handles of the material params in list order. getMaterialModelList wraps each
         * one.
         */
        private static long[] nGetMaterialModelList(long nativeHandler) { return null; }

        private static long nGetSmartMaterialPointer(long nativeHandler) { return 0; }

        private static void nSetEnableBackground(long nativeHandler, boolean enable) { }

        /**
         * Writes one key's values into dictionary index. setFeatureParamDictList calls it once per
         * map entry.
         */
        private static void nSetFeatureParamDictListValueForIndex(long nativeHandler, int index, String key, Integer[] values) { }

        private static void nSetMaterialModelList(long nativeHandler, long[] materialHandlers) { }

        private static void nSetSmartMaterial(long nativeHandler, long materialHandler) { }

        /**
         * Idempotent: after the first call the handle is 0, and later calls, including finalize,
         * do nothing.
         */
        public void destroy() {
            if (this.nativeHandler != 0) {
                nDestroy(this.nativeHandler);
                this.nativeHandler = 0;
            }
        }

        /**
         * Handle equality, so a wrapper adopted from a modular equals another wrapper around the
         * same handle.
         */
        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof FaceRemoldInfo)) {
                return false;
            }
            return this.nativeHandler == ((FaceRemoldInfo) other).nativeHandler;
        }

        /**
         * Long-style fold; for example, 0x100000002 hashes to 3.
         */
        @Override
        public int hashCode() {
            return (int) (nativeHandler ^ (nativeHandler >>> 32));
        }

        /**
         * Delegates to destroy, so an explicit destroy beforehand leaves this with nothing to do.
         */
        @Override
        public void finalize() throws Throwable {
            try {
                destroy();
            } finally {
                super.finalize();
            }
        }

        public boolean getEnableBackground() {
            return nGetEnableBackground(this.nativeHandler);
        }

        /**
         * Rebuilds the list with one size call, one keys call per index and one value call per
         * key. For example, with size 2, keys ["a"] at 0 and null at 1, the result is [{a=values},
         * null]. An empty key array gives an empty map. Synchronized with the other list
         * accessors, so these calls on one wrapper do not interleave with a concurrent
         * setFeatureParamDictList.
         */
        public synchronized Map<String, Integer[]>[] getFeatureParamDictList() {
            int length = nGetFeatureParamDictListSize(this.nativeHandler);
            // Java cannot create a generic array directly, so a raw Map array is made and assigned
            // unchecked.
            Map<String, Integer[]>[] featureParamDictList = new Map[length];
            for (int i = 0; i < length; i++) {
                Map<String, Integer[]> map = new HashMap<>();
                String[] keys = nGetFeatureParamDictListKeys(this.nativeHandler, i);
                if (keys != null) {
                    for (String key : keys) {
                        map.put(key, nGetFeatureParamDictListValue(this.nativeHandler, i, key));
                    }
                    featureParamDictList[i] = map;
                }
            }
            return featureParamDictList;
        }

        /**
         * Returns an empty array instead of null when the native list is null. Each element is a
         * new wrapper around the stored handle, in native order.
         */
        public synchronized FaceRemoldMaterialParam[] getMaterialModelList() {
            long[] modelList = nGetMaterialModelList(this.nativeHandler);
            if (modelList == null) {
                return new FaceRemoldMaterialParam[0];
            }
            FaceRemoldMaterialParam[] result = new FaceRemoldMaterialParam[modelList.length];
            for (int i = 0; i < modelList.length; i++) {
                result[i] = new FaceRemoldMaterialParam(modelList[i]);
            }
            return result;
        }

        /**
         * Always returns a wrapper, even one around 0 when no smart material is set. This differs
         * from FaceRemoldModular.getInfo, which returns null for 0.
         */
        public FaceRemoldMaterialParam getSmartMaterial() {
            return new FaceRemoldMaterialParam(nGetSmartMaterialPointer(this.nativeHandler));
        }

        public void setEnableBackground(boolean enable) {
            nSetEnableBackground(this.nativeHandler, enable);
        }

        /**
         * Sends every entry of each non-null map to dictionary i, keeping array positions as
         * indexes. A null array is a no-op and a null slot is skipped. Nothing here removes keys
         * that are absent from the new maps.
         */
        public synchronized void setFeatureParamDictList(Map<String, Integer[]>[] mapList) {
            if (mapList == null) {
                return;
            }
            int length = mapList.length;
            for (int i = 0; i < length; i++) {
                Map<String, Integer[]> map = mapList[i];
                if (map != null) {
                    for (Map.Entry<String, Integer[]> strEntry : map.entrySet()) {
                        nSetFeatureParamDictListValueForIndex(this.nativeHandler, i, strEntry.getKey(), strEntry.getValue());
                    }
                }
            }
        }

        /**
         * Copies the handles in order into a long[]. A null array or element throws
         * NullPointerException before the native call, so the native list is not touched in that
         * case. An empty array sends an empty long[].
         */
        public void setMaterialModelList(FaceRemoldMaterialParam[] materialModelList) {
            long[] nativeData = new long[materialModelList.length];
            for (int i = 0; i < materialModelList.length; i++) {
                nativeData[i] = materialModelList[i].nativeHandler;
            }
            nSetMaterialModelList(this.nativeHandler, nativeData);
        }

        /**
         * param must be non-null; only its handle is passed.
         */
        public void setSmartMaterial(FaceRemoldMaterialParam param) {
            nSetSmartMaterial(this.nativeHandler, param.nativeHandler);
        }
    }

    /**
     * One material entry: alpha, eyes type, index, a long material id, a pre-operation code and
     * three flags, all read and written through the handle.
     */
    public static class FaceRemoldMaterialParam {
        private long nativeHandler;

        /**
         * Creates a new native object. As with FaceRemoldInfo(), there is no 0 check.
         */
        public FaceRemoldMaterialParam() {
            this.nativeHandler = nCreate();
        }

        /**
         * Adopts a handle, as getMaterialModelList and getSmartMaterial do.
         */
        public FaceRemoldMaterialParam(long handler) {
            this.nativeHandler = handler;
        }

        private static long nCreate() { return 0; }

        private static void nDestroy(long nativeHandler) { }

        private static float nGetAlpha(long nativeHandler) { return 0; }

        private static int nGetEyesType(long nativeHandler) { return 0; }

        private static int nGetIndex(long nativeHandler) { return 0; }

        private static long nGetMaterialId(long nativeHandler) { return 0; }

        private static int nGetPreOperation(long nativeHandler) { return 0; }

        private static boolean nIsFixed(long nativeHandler) { return false; }

        private static boolean nIsHasSmileEffect(long nativeHandler) { return false; }

        private static boolean nIsVip(long nativeHandler) { return false; }

        private static void nSetAlpha(long nativeHandler, float alpha) { }

        private static void nSetEyesType(long nativeHandler, int eyesType) { }

        private static void nSetFixed(long nativeHandler, boolean fixed) { }

        private static void nSetHasSmileEffect(long nativeHandler, boolean hasSmileEffect) { }

        private static void nSetIndex(long nativeHandler, int index) { }

        private static void nSetMaterialId(long nativeHandler, long materialId) { }

        private static void nSetPreOperation(long nativeHandler, int preOperation) { }

        private static void nSetVip(long nativeHandler, boolean vip) { }

        /**
         * Idempotent: the handle is zeroed after the first destroy.
         */
        public void destroy() {
            if (this.nativeHandler != 0) {
                nDestroy(this.nativeHandler);
                this.nativeHandler = 0;
            }
        }

        /**
         * Handle equality, so wrappers from separate getMaterialModelList calls compare equal
         * element by element.
         */
        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof FaceRemoldMaterialParam)) {
                return false;
            }
            return this.nativeHandler == ((FaceRemoldMaterialParam) other).nativeHandler;
        }

        @Override
        public int hashCode() {
            return (int) (nativeHandler ^ (nativeHandler >>> 32));
        }

        /**
         * Delegates to the guarded destroy; the finally block always reaches the superclass.
         */
        @Override
        public void finalize() throws Throwable {
            try {
                destroy();
            } finally {
                super.finalize();
            }
        }

        public float getAlpha() {
            return nGetAlpha(this.nativeHandler);
        }

        public int getEyesType() {
            return nGetEyesType(this.nativeHandler);
        }

        public int getIndex() {
            return nGetIndex(this.nativeHandler);
        }

        public long getMaterialId() {
            return nGetMaterialId(this.nativeHandler);
        }

        public int getPreOperation() {
            return nGetPreOperation(this.nativeHandler);
        }

        public boolean isFixed() {
            return nIsFixed(this.nativeHandler);
        }

        public boolean isHasSmileEffect() {
            return nIsHasSmileEffect(this.nativeHandler);
        }

        public boolean isVip() {
            return nIsVip(this.nativeHandler);
        }

        public void setAlpha(float alpha) {
            nSetAlpha(this.nativeHandler, alpha);
        }

        public void setEyesType(int eyesType) {
            nSetEyesType(this.nativeHandler, eyesType);
        }

        public void setFixed(boolean fixed) {
            nSetFixed(this.nativeHandler, fixed);
        }

        public void setHasSmileEffect(boolean hasSmileEffect) {
            nSetHasSmileEffect(this.nativeHandler, hasSmileEffect);
        }

        public void setIndex(int index) {
            nSetIndex(this.nativeHandler, index);
        }

        public void setMaterialId(long materialId) {
            nSetMaterialId(this.nativeHandler, materialId);
        }

        public void setPreOperation(int preOperation) {
            nSetPreOperation(this.nativeHandler, preOperation);
        }

        public void setVip(boolean vip) {
            nSetVip(this.nativeHandler, vip);
        }
    }

    /**
     * A face-id-keyed map of FaceRemoldInfo handles with an enable flag and a modular string. It
     * has the same shape as FaceFullModular, plus a public destroy and a log line for missing
     * faces.
     */
    public static class FaceRemoldModular {
        private long nativeHandler;

        public FaceRemoldModular(long handler) {
            this.nativeHandler = handler;
        }

        private static void nClearFaceData(long nativeHandler) { }

        private static void nDestroy(long nativeHandler) { }

        private static long nGetFaceDataByFaceId(long nativeHandler, int faceId) { return 0; }

        private static int[] nGetFaceIdsFromFaceMaps(long nativeHandler) { return null; }

        private static String nGetModular(long nativeHandler) { return null; }

        private static boolean nIsEnable(long nativeHandler) { return false; }

        private static void nPutFaceDataByFaceId(long nativeHandler, int faceId, long infoHandler) { }

        private static void nRemoveFaceDataByFaceId(long nativeHandler, int faceId) { }

        private static void nSetEnable(long nativeHandler, boolean enable) { }

        private static void nSetModular(long nativeHandler, String modular) { }

        /**
         * Idempotent: zeroing means finalize does nothing after an explicit call.
         */
        public void destroy() {
            if (this.nativeHandler != 0) {
                nDestroy(this.nativeHandler);
                this.nativeHandler = 0;
            }
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof FaceRemoldModular)) {
                return false;
            }
            return this.nativeHandler == ((FaceRemoldModular) other).nativeHandler;
        }

        @Override
        public int hashCode() {
            return (int) (nativeHandler ^ (nativeHandler >>> 32));
        }

        /**
         * Delegates to destroy, keeping the superclass call in finally.
         */
        @Override
        public void finalize() throws Throwable {
            try {
                destroy();
            } finally {
                super.finalize();
            }
        }

        /**
         * Skips ids whose handle is 0 and logs each one, so the map may hold fewer entries than
         * there are ids. For example, ids [1, 2] with 0 for face 2 give {1=info} and one error
         * line. A null id list yields an empty map.
         */
        public Map<Integer, FaceRemoldInfo> getFaceMap() {
            int[] faceIds = nGetFaceIdsFromFaceMaps(this.nativeHandler);
            if (faceIds == null) {
                return new HashMap<>();
            }
            Map<Integer, FaceRemoldInfo> map = new HashMap<>(faceIds.length);
            for (int id : faceIds) {
                long infoHandle = nGetFaceDataByFaceId(this.nativeHandler, id);
                if (infoHandle != 0) {
                    map.put(Integer.valueOf(id), new FaceRemoldInfo(infoHandle));
                } else {
                    Log.e("FaceRemoldModular", "getFaceMap, info NOT FOUND for face " + id);
                }
            }
            return map;
        }

        /**
         * Returns null when no info is stored for faceId. Otherwise it returns a new wrapper
         * around the stored handle.
         */
        public FaceRemoldInfo getInfo(int faceId) {
            long infoHandle = nGetFaceDataByFaceId(this.nativeHandler, faceId);
            if (infoHandle == 0) {
                return null;
            }
            return new FaceRemoldInfo(infoHandle);
        }

        public String getModular() {
            return nGetModular(this.nativeHandler);
        }

        public long getNativeHandler() {
            return this.nativeHandler;
        }

        public boolean isEnable() {
            return nIsEnable(this.nativeHandler);
        }

        public void setEnable(boolean enable) {
            nSetEnable(this.nativeHandler, enable);
        }

        public void setFaceDataByFaceId(int faceId, FaceRemoldInfo info) {
            nPutFaceDataByFaceId(this.nativeHandler, faceId, info.nativeHandler);
        }

        /**
         * Clear-then-put, as in FaceFullModular.setFaceMap: ids not in map are dropped. A null key
         * or value throws partway through, after the clear.
         */
        public void setFaceMap(Map<Integer, FaceRemoldInfo> map) {
            nClearFaceData(this.nativeHandler);
            for (Map.Entry<Integer, FaceRemoldInfo> entry : map.entrySet()) {
                nPutFaceDataByFaceId(this.nativeHandler, entry.getKey().intValue(), entry.getValue().nativeHandler);
            }
        }

        /**
         * info must be non-null. The same faceId overwrites the earlier entry as seen through this
         * wrapper.
         */
        public void setInfo(int faceId, FaceRemoldInfo info) {
            nPutFaceDataByFaceId(this.nativeHandler, faceId, info.nativeHandler);
        }

        public void setModular(String modular) {
            nSetModular(this.nativeHandler, modular);
        }

        /**
         * Writes under face id 0, the id that getInfo() reads.
         */
        public void setInfo(FaceRemoldInfo info) {
            setInfo(0, info);
        }

        public FaceRemoldInfo getInfo() {
            return getInfo(0);
        }
    }

    /**
     * Wraps one result handle: the effect flag, per-type durations, an open-eye mode, four Bitmap
     * outputs and save-to-path calls for each of them.
     */
    public static class LFFaceRemoldResult {
        private long handler;

        public LFFaceRemoldResult(long handler) {
            this.handler = handler;
        }

        private static void nDestroyResult(long handler) { }

        private static Bitmap nGetBackgroundImage(long handler) { return null; }

        private static Bitmap nGetBackgroundMaskImage(long handler) { return null; }

        private static float nGetDurationByType(long handler, String type) { return 0; }

        private static Object nGetFaceResult(long handler) { return null; }

        private static boolean nGetHasDoEffect(long handler) { return false; }

        private static int nGetOpenEyeMode(long handler) { return 0; }

        private static Bitmap nGetSmileFixImage(long handler) { return null; }

        private static Bitmap nGetSmileImage(long handler) { return null; }

        private static boolean nSaveBackground(long handler, String path) { return false; }

        private static boolean nSaveBackgroundMask(long handler, String path) { return false; }

        private static boolean nSaveSmileFixImage(long handler, String path) { return false; }

        private static boolean nSaveSmileImage(long handler, String path) { return false; }

        /**
         * Idempotent: after it runs, every getter and save call passes 0 to its native method.
         */
        public void destroy() {
            if (this.handler != 0) {
                nDestroyResult(this.handler);
                this.handler = 0;
            }
        }

        /**
         * Delegates to destroy, so a result destroyed explicitly is skipped here.
         */
        @Override
        public void finalize() throws Throwable {
            try {
                destroy();
            } finally {
                super.finalize();
            }
        }

        /**
         * Bitmap getters return the native result unchanged, null included, so callers must check
         * before drawing.
         */
        public Bitmap getBackgroundImage() {
            return nGetBackgroundImage(this.handler);
        }

        public Bitmap getBackgroundMaskImage() {
            return nGetBackgroundMaskImage(this.handler);
        }

        /**
         * The type string is passed unchanged; the result is whatever duration the native side
         * reports for it.
         */
        public float getDuration(String type) {
            return nGetDurationByType(this.handler, type);
        }

        /**
         * Returned as Object; callers cast to the native result type.
         */
        public Object getFaceResult() {
            return nGetFaceResult(this.handler);
        }

        public boolean getHasDoEffect() {
            return nGetHasDoEffect(this.handler);
        }

        public int getOpenEyeMode() {
            return nGetOpenEyeMode(this.handler);
        }

        public Bitmap getSmileFixImage() {
            return nGetSmileFixImage(this.handler);
        }

        public Bitmap getSmileImage() {
            return nGetSmileImage(this.handler);
        }

        /**
         * Save calls pass the path unchanged and report success as a boolean. false means the
         * image was not written.
         */
        public boolean saveBackground(String path) {
            return nSaveBackground(this.handler, path);
        }

        public boolean saveBackgroundMask(String path) {
            return nSaveBackgroundMask(this.handler, path);
        }

        public boolean saveSmileFixImage(String path) {
            return nSaveSmileFixImage(this.handler, path);
        }

        public boolean saveSmileImage(String path) {
            return nSaveSmileImage(this.handler, path);
        }
    }
}
