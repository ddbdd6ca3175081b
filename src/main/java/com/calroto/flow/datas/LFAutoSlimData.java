// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.calroto.flow.datas;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds per-face slimming levels in AutoSlimInfo and a modular record that maps int face ids to
 * those levels, plus an enable flag and a name string.
 */
public class LFAutoSlimData {

    /**
     * Wrapper for five int levels and a boolean flag, each read and written through the handle by
     * a static native helper.
     */
    public static class AutoSlimInfo {
        private long nativeHandler;

        public AutoSlimInfo(long nativeHandler) {
            this.nativeHandler = nativeHandler;
        }

        /**
         * Returns null when the engine gives handle 0, so a non-null result always wraps a nonzero
         * handle.
         */
        public static AutoSlimInfo create() {
            long nCreate = nCreate();
            if (nCreate == 0) {
                return null;
            }
            return new AutoSlimInfo(nCreate);
        }

        /**
         * Releases the record at most once; the zeroed handle makes later calls and finalize do
         * nothing.
         */
        public void destroy() {
            if (nativeHandler != 0) {
                nDestroy(nativeHandler);
                nativeHandler = 0;
            }
        }

        /**
         * Two wrappers are equal when they hold the same handle.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof AutoSlimInfo)) return false;
            AutoSlimInfo that = (AutoSlimInfo) o;
            return nativeHandler == that.nativeHandler;
        }

        /**
         * Folds the handle's high and low 32 bits with XOR, so it agrees with equals.
         */
        @Override
        public int hashCode() {
            return (int) (nativeHandler ^ (nativeHandler >>> 32));
        }

        /**
         * Calls destroy under try/finally, so the superclass finalizer always runs.
         */
        @Override
        public void finalize() throws Throwable {
            try {
                destroy();
            } finally {
                super.finalize();
            }
        }

        public int getArm() {
            return nGetArm(nativeHandler);
        }

        public int getFace() {
            return nGetFace(nativeHandler);
        }

        public int getLeg() {
            return nGetLeg(nativeHandler);
        }

        public int getNeckThin() {
            return nGetNeckThin(nativeHandler);
        }

        public int getWaist() {
            return nGetWaist(nativeHandler);
        }

        public boolean isOneKey() {
            return nIsOneKey(nativeHandler);
        }

        public void setArm(int armLevel) {
            nSetArm(nativeHandler, armLevel);
        }

        public void setFace(int faceLevel) {
            nSetFace(nativeHandler, faceLevel);
        }

        public void setLeg(int legLevel) {
            nSetLeg(nativeHandler, legLevel);
        }

        public void setNeckThin(int neckThinLevel) {
            nSetNeckThin(nativeHandler, neckThinLevel);
        }

        public void setOneKey(boolean oneKey) {
            nSetOneKey(nativeHandler, oneKey);
        }

        public void setWaist(int waistLevel) {
            nSetWaist(nativeHandler, waistLevel);
        }

        private static long nCreate() { return 0; }

        private static void nDestroy(long nativeHandler) { }

        private static int nGetArm(long nativeHandler) { return 0; }

        private static int nGetFace(long nativeHandler) { return 0; }

        private static int nGetLeg(long nativeHandler) { return 0; }

        private static int nGetNeckThin(long nativeHandler) { return 0; }

        private static int nGetWaist(long nativeHandler) { return 0; }

        private static boolean nIsOneKey(long nativeHandler) { return false; }

        private static void nSetArm(long nativeHandler, int armLevel) { }

        private static void nSetFace(long nativeHandler, int faceLevel) { }

        private static void nSetLeg(long nativeHandler, int legLevel) { }

        private static void nSetNeckThin(long nativeHandler, int neckThin) { }

        private static void nSetOneKey(long nativeHandler, boolean oneKey) { }

        private static void nSetWaist(long nativeHandler, int waistLevel) { }

    }


    /**
     * Wrapper for the modular record, which stores face data on the engine side keyed by face id.
     * The getInfo and setInfo overloads without an id work on face id 0.
     */
    public static class AutoSlimModular {
        private long nativeHandler;

        public AutoSlimModular(long nativeHandler) {
            this.nativeHandler = nativeHandler;
        }

        public void destroy() {
            if (nativeHandler != 0) {
                nDestroy(nativeHandler);
                nativeHandler = 0;
            }
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof AutoSlimModular)) return false;
            AutoSlimModular modular = (AutoSlimModular) o;
            return nativeHandler == modular.nativeHandler;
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
         * Get the face data of every face, keyed by face id.
         */
        public Map<Integer, AutoSlimInfo> getFaceMap() {
            // Asks for the ids that have face data, then fetches one handle per id. A null id
            // array is treated as empty, so the method returns an empty map rather than throwing.
            int[] faceIds = nGetFaceIdsFromFaceMaps(nativeHandler);
            if (faceIds == null) {
                faceIds = new int[0];
            }
            Map<Integer, AutoSlimInfo> map = new HashMap<>(faceIds.length);
            for (int id : faceIds) {
                // Unlike getInfo(int), this does no 0 check, so an id whose lookup returns handle
                // 0 still maps to a wrapper. If the id array repeats an id, that key is put again
                // and the later wrapper replaces the earlier one.
                map.put(id, new AutoSlimInfo(nGetFaceDataByFaceId(nativeHandler, id)));
            }
            return map;
        }

        /**
         * Delegates to face id 0, so when several faces are stored only the entry keyed 0 is
         * returned, or null if it has no data.
         */
        public AutoSlimInfo getInfo() {
            return getInfo(0);
        }

        public String getModular() {
            return nGetModular(nativeHandler);
        }

        public long getNativeHandler() {
            return nativeHandler;
        }

        public boolean isEnable() {
            return nIsEnable(nativeHandler);
        }

        public void setEnable(boolean enable) {
            nSetEnable(nativeHandler, enable);
        }

        /**
         * Does the same as setInfo(int, AutoSlimInfo): it stores the handle of face under faceId,
         * so face must be non-null.
         */
        public void setFaceDataByFaceId(int faceId, AutoSlimInfo face) {
            nPutFaceDataByFaceId(nativeHandler, faceId, face.nativeHandler);
        }

        /**
         * nClearFaceData runs once before any put, so ids missing from faceMap are not carried
         * over by this method, and an empty map leaves nothing put. A null map or a null value
         * throws before or during the loop.
         */
        public void setFaceMap(Map<Integer, AutoSlimInfo> faceMap) {
            nClearFaceData(nativeHandler);
            for (Map.Entry<Integer, AutoSlimInfo> entry : faceMap.entrySet()) {
                nPutFaceDataByFaceId(nativeHandler, entry.getKey(), entry.getValue().nativeHandler);
            }
        }

        /**
         * Writes under face id 0, the same key that getInfo() reads.
         */
        public void setInfo(AutoSlimInfo info) {
            this.setInfo(0, info);
        }

        public void setModular(String modular) {
            nSetModular(nativeHandler, modular);
        }

        /**
         * Get the face data with specified face id.
         */
        public AutoSlimInfo getInfo(int faceId) {
            // The local variable shadows the field, so this.nativeHandler is what names the
            // modular record; a handle of 0 means no data for that id and gives null.
            long nativeHandler = nGetFaceDataByFaceId(this.nativeHandler, faceId);
            if (nativeHandler == 0) {
                return null;
            }
            return new AutoSlimInfo(nativeHandler);
        }

        /**
         * Set face data with specified face id.
         */
        public void setInfo(int faceId, AutoSlimInfo info) {
            // Sends only the info's handle for the given id, so info must be non-null.
            nPutFaceDataByFaceId(nativeHandler, faceId, info.nativeHandler);
        }

        private static void nClearFaceData(long nativeHandler) { }

        private static void nDestroy(long nativeHandler) { }

        private static long nGetFaceDataByFaceId(long nativeHandler, int faceId) { return 0; }

        private static int[] nGetFaceIdsFromFaceMaps(long nativeHandler) { return null; }

        private static String nGetModular(long nativeHandler) { return null; }

        private static boolean nIsEnable(long nativeHandler) { return false; }

        private static void nPutFaceDataByFaceId(long nativeHandler, int faceId, long faceInfo) { }

        private static void nRemoveFaceDataByFaceId(long nativeHandler, int faceId) { }

        private static void nSetEnable(long nativeHandler, boolean enable) { }

        private static void nSetModular(long nativeHandler, String modular) { }
    }

}
