package com.calroto.flow.datas;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Container for the face-remold wrappers. Each nested class forwards to a native handle and keeps
 * no other state.
 */
public class LFFaceRemoldData {
    /**
     * Per-face remold settings backed by a native handle. destroy() frees it, and finalize calls
     * destroy as a fallback.
     */
    public static class FaceRemoldInfo {
        private long nativeHandler;

        /**
         * Adopts an existing handle. This object will destroy it, so a handle should back only one
         * wrapper.
         */
        public FaceRemoldInfo(long handler) {
            this.nativeHandler = handler;
        }

        /**
         * Allocates a fresh native object. The result of nCreate is stored without a zero check.
         */
        public FaceRemoldInfo() {
            this.nativeHandler = nCreate();
        }

        private static native long nCreate();

        private static native void nDestroy(long nativeHandler);

        private static native boolean nGetEnableBackground(long nativeHandler);

        private static native String[] nGetFeatureParamDictListKeys(long nativeHandler, int index);

        private static native int nGetFeatureParamDictListSize(long nativeHandler);

        private static native Integer[] nGetFeatureParamDictListValue(long nativeHandler, int index, String key);

        private static native long[] nGetMaterialModelList(long nativeHandler);

        private static native long nGetSmartMaterialPointer(long nativeHandler);

        private static native void nSetEnableBackground(long nativeHandler, boolean enable);

        private static native void nSetFeatureParamDictListValueForIndex(long nativeHandler, int index, String key, Integer[] values);

        private static native void nSetMaterialModelList(long nativeHandler, long[] materialHandlers);

        private static native void nSetSmartMaterial(long nativeHandler, long materialHandler);

        /**
         * Zeroing the handle makes this idempotent, so an explicit destroy followed by
         * finalization frees only once.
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
            if (!(other instanceof FaceRemoldInfo)) {
                return false;
            }
            return this.nativeHandler == ((FaceRemoldInfo) other).nativeHandler;
        }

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
         * Rebuilds the list from native, one map per index, reading each key separately. It is
         * synchronized with the other synchronized accessors of this instance, so a concurrent set
         * does not interleave with a read. Unsynchronized methods such as destroy are not covered.
         */
        public synchronized Map<String, Integer[]>[] getFeatureParamDictList() {
            int length = nGetFeatureParamDictListSize(this.nativeHandler);
            // This is an unchecked generic array, so the element type is not enforced at runtime.
            Map<String, Integer[]>[] featureParamDictList = new Map[length];
            for (int i = 0; i < length; i++) {
                Map<String, Integer[]> map = new HashMap<>();
                String[] keys = nGetFeatureParamDictListKeys(this.nativeHandler, i);
                // When native returns no keys for an index, that slot stays null instead of
                // holding an empty map. With size 3 and no keys at index 1, the result is [map,
                // null, map].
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
         * Wraps each native handle in its own FaceRemoldMaterialParam, in native order. Each
         * wrapper frees its handle on destroy or finalization.
         */
        public synchronized FaceRemoldMaterialParam[] getMaterialModelList() {
            long[] modelList = nGetMaterialModelList(this.nativeHandler);
            FaceRemoldMaterialParam[] result = new FaceRemoldMaterialParam[modelList.length];
            for (int i = 0; i < modelList.length; i++) {
                result[i] = new FaceRemoldMaterialParam(modelList[i]);
            }
            return result;
        }

        /**
         * The pointer is wrapped as returned, with no zero check.
         */
        public FaceRemoldMaterialParam getSmartMaterial() {
            return new FaceRemoldMaterialParam(nGetSmartMaterialPointer(this.nativeHandler));
        }

        public void setEnableBackground(boolean enable) {
            nSetEnableBackground(this.nativeHandler, enable);
        }

        /**
         * A null list is ignored. Null maps are skipped, and the remaining maps keep their index.
         * Only the given keys are written; nothing is cleared first.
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
         * The array and every element must be non-null. Only the handles are passed, in array
         * order.
         */
        public void setMaterialModelList(FaceRemoldMaterialParam[] materialModelList) {
            long[] nativeData = new long[materialModelList.length];
            for (int i = 0; i < materialModelList.length; i++) {
                nativeData[i] = materialModelList[i].nativeHandler;
            }
            nSetMaterialModelList(this.nativeHandler, nativeData);
        }

        /**
         * param must be non-null because only its handle is passed.
         */
        public void setSmartMaterial(FaceRemoldMaterialParam param) {
            nSetSmartMaterial(this.nativeHandler, param.nativeHandler);
        }
    }

    /**
     * Material parameters backed by a native handle. The no-arg constructor allocates one and the
     * long constructor adopts an existing one. Either way, destroy() or finalization frees it.
     */
    public static class FaceRemoldMaterialParam {
        private long nativeHandler;

        public FaceRemoldMaterialParam() {
            this.nativeHandler = nCreate();
        }

        public FaceRemoldMaterialParam(long handler) {
            this.nativeHandler = handler;
        }

        private static native long nCreate();

        private static native void nDestroy(long nativeHandler);

        private static native float nGetAlpha(long nativeHandler);

        private static native int nGetEyesType(long nativeHandler);

        private static native int nGetIndex(long nativeHandler);

        private static native long nGetMaterialId(long nativeHandler);

        private static native int nGetPreOperation(long nativeHandler);

        private static native boolean nIsFixed(long nativeHandler);

        private static native boolean nIsHasSmileEffect(long nativeHandler);

        private static native boolean nIsVip(long nativeHandler);

        private static native void nSetAlpha(long nativeHandler, float alpha);

        private static native void nSetEyesType(long nativeHandler, int eyesType);

        private static native void nSetFixed(long nativeHandler, boolean fixed);

        private static native void nSetHasSmileEffect(long nativeHandler, boolean hasSmileEffect);

        private static native void nSetIndex(long nativeHandler, int index);

        private static native void nSetMaterialId(long nativeHandler, long materialId);

        private static native void nSetPreOperation(long nativeHandler, int preOperation);

        private static native void nSetVip(long nativeHandler, boolean vip);

        /**
         * Idempotent for the same reason as FaceRemoldInfo.destroy.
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
            if (!(other instanceof FaceRemoldMaterialParam)) {
                return false;
            }
            return this.nativeHandler == ((FaceRemoldMaterialParam) other).nativeHandler;
        }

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
     * Native modular holding remold settings keyed by face id. It adopts the handle passed in and
     * frees it on destroy or finalization.
     */
    public static class FaceRemoldModular {
        private long nativeHandler;

        public FaceRemoldModular(long handler) {
            this.nativeHandler = handler;
        }

        private static native void nClearFaceData(long nativeHandler);

        private static native void nDestroy(long nativeHandler);

        private static native long nGetFaceDataByFaceId(long nativeHandler, int faceId);

        private static native int[] nGetFaceIdsFromFaceMaps(long nativeHandler);

        private static native String nGetModular(long nativeHandler);

        private static native boolean nIsEnable(long nativeHandler);

        private static native void nPutFaceDataByFaceId(long nativeHandler, int faceId, long infoHandler);

        private static native void nRemoveFaceDataByFaceId(long nativeHandler, int faceId);

        private static native void nSetEnable(long nativeHandler, boolean enable);

        private static native void nSetModular(long nativeHandler, String modular);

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
        public void finalize() throws Throwable {
            try {
                destroy();
            } finally {
                super.finalize();
            }
        }

        /**
         * Ids whose native lookup yields zero are logged and left out, so the map may have fewer
         * entries than the native id list.
         */
        public Map<Integer, FaceRemoldInfo> getFaceMap() {
            int[] faceIds = nGetFaceIdsFromFaceMaps(this.nativeHandler);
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
         * Returns null when native has no data for the face id.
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
         * Native face data is cleared before the new entries are put, so only the argument's
         * entries remain. A null key or value throws after the clear, leaving only the entries put
         * before it.
         */
        public void setFaceMap(Map<Integer, FaceRemoldInfo> map) {
            nClearFaceData(this.nativeHandler);
            for (Map.Entry<Integer, FaceRemoldInfo> entry : map.entrySet()) {
                nPutFaceDataByFaceId(this.nativeHandler, entry.getKey().intValue(), entry.getValue().nativeHandler);
            }
        }

        public void setInfo(int faceId, FaceRemoldInfo info) {
            nPutFaceDataByFaceId(this.nativeHandler, faceId, info.nativeHandler);
        }

        public void setModular(String modular) {
            nSetModular(this.nativeHandler, modular);
        }

        /**
         * Face id 0 is the slot used by the single-face overloads.
         */
        public void setInfo(FaceRemoldInfo info) {
            setInfo(0, info);
        }

        public FaceRemoldInfo getInfo() {
            return getInfo(0);
        }
    }

    /**
     * Owns a native result handle. destroy() frees it early, and finalization is a fallback.
     */
    public static class LFFaceRemoldResult {
        private long handler;

        public LFFaceRemoldResult(long handler) {
            this.handler = handler;
        }

        private static native void nDestroyResult(long handler);

        private static native Bitmap nGetBackgroundImage(long handler);

        private static native Bitmap nGetBackgroundMaskImage(long handler);

        private static native float nGetDurationByType(long handler, String type);

        private static native Object nGetFaceResult(long handler);

        private static native boolean nGetHasDoEffect(long handler);

        private static native int nGetOpenEyeMode(long handler);

        private static native Bitmap nGetSmileFixImage(long handler);

        private static native Bitmap nGetSmileImage(long handler);

        private static native boolean nSaveBackground(long handler, String path);

        private static native boolean nSaveBackgroundMask(long handler, String path);

        private static native boolean nSaveSmileFixImage(long handler, String path);

        private static native boolean nSaveSmileImage(long handler, String path);

        public void destroy() {
            // Idempotent. After destroy the handle is 0 and is still passed to the getters below.
            if (this.handler != 0) {
                nDestroyResult(this.handler);
                this.handler = 0;
            }
        }

        @Override
        public void finalize() throws Throwable {
            try {
                destroy();
            } finally {
                super.finalize();
            }
        }

        public Bitmap getBackgroundImage() {
            return nGetBackgroundImage(this.handler);
        }

        public Bitmap getBackgroundMaskImage() {
            return nGetBackgroundMaskImage(this.handler);
        }

        public float getDuration(String type) {
            return nGetDurationByType(this.handler, type);
        }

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
         * Each save method returns the boolean reported by native for the given path.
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
