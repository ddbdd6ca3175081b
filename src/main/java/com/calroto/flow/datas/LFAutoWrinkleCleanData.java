// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.calroto.flow.datas;

import java.util.HashMap;
import java.util.Map;

/**
 * Groups two wrappers around long handles. AutoWrinkleCleanModular holds AutoWrinkleCleanInfo
 * entries keyed by face id, and each info holds five levels plus a one-key flag, all read and
 * written through the n-prefixed static helpers.
 */
public class LFAutoWrinkleCleanData {

    /**
     * Every accessor passes the held handle to a static helper. The handle is never checked, so
     * after destroy each call passes 0.
     */
    public static class AutoWrinkleCleanModular {

        public AutoWrinkleCleanModular(long nativeHandler) {
            this.nativeHandler = nativeHandler;
        }

        /**
         * Zeroing the handle after nDestroy makes repeated calls, including the one from finalize,
         * skip the helper, so one wrapper releases its handle at most once.
         */
        public void destroy() {
            if (nativeHandler != 0) {
                nDestroy(nativeHandler);
                nativeHandler = 0;
            }
        }

        public long getNativeHandler() {
            return nativeHandler;
        }

        /**
         * Equality rests on the handle alone. Two wrappers built on the same handle are equal, and
         * so are any two destroyed wrappers, since both hold 0.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (!(obj instanceof AutoWrinkleCleanModular)) return false;
            AutoWrinkleCleanModular that = (AutoWrinkleCleanModular) obj;
            return nativeHandler == that.nativeHandler;
        }

        /**
         * Folds the 64-bit handle into 32 bits by XOR of its halves; for handle 0x100000002 the
         * halves 1 and 2 give 3.
         */
        @Override
        public int hashCode() {
            return (int) (nativeHandler ^ (nativeHandler >>> 32));
        }

        /**
         * Releases the handle during garbage collection if destroy was never called; the finally
         * block keeps the superclass finalizer running even if destroy throws.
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
         * A 0 from the lookup means no data for that face and becomes null. Any other value is
         * wrapped in a new AutoWrinkleCleanInfo, whose destroy and finalize pass that handle to
         * nDestroy.
         */
        public AutoWrinkleCleanInfo getInfo(int faceId) {
            long infoHandler = nGetFaceDataByFaceId(nativeHandler, faceId);
            if (infoHandler == 0) {
                return null;
            }
            return new AutoWrinkleCleanInfo(infoHandler);
        }

        /**
         * Stores the info's handle under faceId, with the same effect as setFaceDataByFaceId. A
         * null info throws NullPointerException before the helper runs.
         */
        public void setInfo(int faceId, AutoWrinkleCleanInfo info) {
            nPutFaceDataByFaceId(nativeHandler, faceId, info.nativeHandler);
        }

        /**
         * Face id 0 is the default for both one-face overloads.
         */
        public AutoWrinkleCleanInfo getInfo() {
            return getInfo(0);
        }

        public void setInfo(AutoWrinkleCleanInfo info) {
            setInfo(0, info);
        }

        public void setFaceDataByFaceId(int faceId, AutoWrinkleCleanInfo info) {
            nPutFaceDataByFaceId(nativeHandler, faceId, info.nativeHandler);
        }

        /**
         * Builds a new map from the helper's face ids and treats a null id array as empty. Unlike
         * getInfo(int), a 0 handle is still wrapped, so the map can hold entries with handle 0.
         * Ids {0, 2} give keys 0 and 2, each fetched by its own lookup.
         */
        public Map<Integer, AutoWrinkleCleanInfo> getFaceMap() {
            int[] faceIds = nGetFaceIdsFromFaceMaps(nativeHandler);
            if (faceIds == null) {
                faceIds = new int[0];
            }
            HashMap<Integer, AutoWrinkleCleanInfo> map = new HashMap<>(faceIds.length);
            for (int id : faceIds) {
                long nativeHdr = nGetFaceDataByFaceId(nativeHandler, id);
                map.put(id, new AutoWrinkleCleanInfo(nativeHdr));
            }
            return map;
        }

        /**
         * Clears all stored face data first, so faces absent from the map are dropped. A null
         * value throws mid-loop and leaves only the entries put before it.
         */
        public void setFaceMap(Map<Integer, AutoWrinkleCleanInfo> map) {
            nClearFaceData(nativeHandler);
            for (Map.Entry<Integer, AutoWrinkleCleanInfo> entry : map.entrySet()) {
                nPutFaceDataByFaceId(nativeHandler, entry.getKey(), entry.getValue().nativeHandler);
            }
        }

        public String getModular() {
            return nGetModular(nativeHandler);
        }

        public void setModular(String modular) {
            nSetModular(nativeHandler, modular);
        }

        public boolean isEnable() {
            return nIsEnable(nativeHandler);
        }

        public void setEnable(boolean enable) {
            nSetEnable(nativeHandler, enable);
        }

        /**
         * Handle passed to every helper; 0 means either no data or an already destroyed wrapper.
         */
        private long nativeHandler;

        private static int[] nGetFaceIdsFromFaceMaps(long handler) { return null; }
        private static long nGetFaceDataByFaceId(long handler, int faceId) { return 0; }
        private static void nRemoveFaceDataByFaceId(long handler, int faceId) { }
        private static void nPutFaceDataByFaceId(long handler, int faceId, long infoHandler) { }
        private static void nClearFaceData(long handler) { }
        private static String nGetModular(long handler) { return null; }
        private static void nSetModular(long handler, String modular) { }
        private static boolean nIsEnable(long handler) { return false; }
        private static void nSetEnable(long handler, boolean isEnable) { }
        private static void nDestroy(long handler) { }
    }

    /**
     * Per-face settings wrapper that follows the same handle, equality and release rules as the
     * container.
     */
    public static class AutoWrinkleCleanInfo {

        public AutoWrinkleCleanInfo(long nativeHandler) {
            this.nativeHandler = nativeHandler;
        }

        /**
         * Allocates through nCreate and turns a 0 handle into null, so callers must check the
         * result before use.
         */
        public static AutoWrinkleCleanInfo create() {
            long nativeHandler = nCreate();
            if (nativeHandler == 0) {
                return null;
            }
            return new AutoWrinkleCleanInfo(nativeHandler);
        }

        public void destroy() {
            if (nativeHandler != 0) {
                nDestroy(nativeHandler);
                nativeHandler = 0;
            }
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (!(obj instanceof AutoWrinkleCleanInfo)) return false;
            AutoWrinkleCleanInfo that = (AutoWrinkleCleanInfo) obj;
            return nativeHandler == that.nativeHandler;
        }

        @Override
        public int hashCode() {
            return (int) (nativeHandler ^ (nativeHandler >>> 32));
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
         * The one-key flag and each of the five level pairs below read or write a single value. No
         * range check happens on this side, so any int reaches the helper.
         */
        public boolean isOneKey() {
            return nIsOneKey(nativeHandler);
        }

        public void setOneKey(boolean isOneKey) {
            nSetOneKey(nativeHandler, isOneKey);
        }

        public int getNasoLevel() {
            return nGetNasoLevel(nativeHandler);
        }

        public void setNasoLevel(int level) {
            nSetNasoLevel(nativeHandler, level);
        }

        public int getLipLevel() {
            return nGetLipLevel(nativeHandler);
        }

        public void setLipLevel(int level) {
            nSetLipLevel(nativeHandler, level);
        }

        public int getForeheadLevel() {
            return nGetForeheadLevel(nativeHandler);
        }

        public void setForeheadLevel(int level) {
            nSetForeheadLevel(nativeHandler, level);
        }

        public int getNeckLevel() {
            return nGetNeckLevel(nativeHandler);
        }

        public void setNeckLevel(int level) {
            nSetNeckLevel(nativeHandler, level);
        }

        public int getEyeLevel() {
            return nGetEyeLevel(nativeHandler);
        }

        public void setEyeLevel(int level) {
            nSetEyeLevel(nativeHandler, level);
        }

        private long nativeHandler;

        private static boolean nIsOneKey(long handler) { return false; }
        private static void nSetOneKey(long handler, boolean isOneKey) { }

        private static int nGetNasoLevel(long handler) { return 0; }
        private static void nSetNasoLevel(long handler, int level) { }

        private static int nGetLipLevel(long handler) { return 0; }
        private static void nSetLipLevel(long handler, int level) { }

        private static int nGetForeheadLevel(long handler) { return 0; }
        private static void nSetForeheadLevel(long handler, int level) { }

        private static int nGetNeckLevel(long handler) { return 0; }
        private static void nSetNeckLevel(long handler, int level) { }

        private static int nGetEyeLevel(long handler) { return 0; }
        private static void nSetEyeLevel(long handler, int level) { }

        private static long nCreate() { return 0; }
        private static void nDestroy(long handler) { }
    }

}
