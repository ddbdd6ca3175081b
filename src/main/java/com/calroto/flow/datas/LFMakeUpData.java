// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.calroto.flow.datas;

import java.util.HashMap;
import java.util.Map;

/**
 * Nests five handle wrappers. ColorInfo and MakeUpData handles move between them as raw long
 * values, and getters that return a wrapper build a new one around each handle they read.
 */
public class LFMakeUpData {

    /**
     * Wraps a result handle supplied by the caller. It has no equals or hashCode, so two results
     * holding the same handle are still different keys in a collection.
     */
    static public class LFMakeUpResult {

        /**
         * Zero marks a released handle; destroy() sets it.
         */
        private long handler;
        public LFMakeUpResult(long handler) {
            this.handler = handler;
        }

        /**
         * Releases the handle once. Resetting to zero turns later calls and the finalizer into
         * no-ops.
         */
        public void destroy() {
            if (handler != 0) {
                nDestroyResult(handler);
                handler = 0;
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

        /**
         * Returns whatever object the native call yields, untyped, so callers must cast it
         * themselves.
         */
        public Object getFaceResult() {

            return nGetFaceResult(handler);
        }

        /**
         * Looks up a float duration keyed by the given part string. The string is passed through
         * without checks.
         */
        public float getDuration(String part) {
            return nGetDurationByType(handler, part);
        }

        public boolean getHasDoEffect() {
            return nGetHasDoEffect(handler);
        }

        /**
         * These private calls are static, unlike the instance helpers in the other wrappers, but
         * they still receive the handle explicitly.
         */
        private static Object nGetFaceResult(long handler) { return null; }

        private static float nGetDurationByType(long handler, String part) { return 0; }

        private static boolean nGetHasDoEffect(long handler) { return false; }

        private static void nDestroyResult(long handler) { }

    }

    /**
     * Wraps one material entry. It can adopt an existing handle, as getMakeupPartMaterialInfo does
     * for each map value, or create a new one.
     */
    static public class MakeUpData {

        private long nativeHandler;

        public MakeUpData(long handler) {
            nativeHandler = handler;
        }

        /**
         * Creates a new handle. If creation yields zero, destroy() frees nothing and every call
         * forwards zero.
         */
        public MakeUpData() {
            nativeHandler = nCreateMakeUpData();
        }

        /**
         * Frees the handle once, then zeroes the field so repeated calls and finalize() do not
         * free it again.
         */
        public void destroy() {
            if (nativeHandler != 0) {
                nDestroyMakeUpData(nativeHandler);
                nativeHandler = 0;
            }
        }

        /**
         * Equal when the handle values match, even for separate wrappers built around one handle
         * by successive getter calls.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (!(o instanceof MakeUpData))
                return false;
            MakeUpData data = (MakeUpData) o;
            return nativeHandler == data.nativeHandler;
        }

        /**
         * XOR of the upper and lower 32 bits of the handle, consistent with equals. For example,
         * handle 0x300000005 hashes to 3 ^ 5 = 6.
         */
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

        public long getMaterialId() {
            return nGetMaterialId(nativeHandler);
        }

        public boolean isVip() {
            return nGetIsVip(nativeHandler);
        }

        public boolean isLeaf() {
            return nGetIsLeaf(nativeHandler);
        }

        public boolean isRoot() {
            return nGetIsRoot(nativeHandler);
        }

        public int getAlpha() {
            return nGetAlpha(nativeHandler);
        }

        /**
         * Builds a new ColorInfo around the returned handle on every call. That wrapper frees the
         * handle when it is destroyed or finalized, and a zero handle still yields a wrapper,
         * never null.
         */
        public ColorInfo getMouthColor() {

            return new ColorInfo(nGetMouthColor(nativeHandler));
        }

        public void setMaterialId(long materialId) {
            nSetMaterialId(nativeHandler, materialId);
        }

        /**
         * Passes the color's handle, or zero for a null color, so null is accepted without
         * throwing.
         */
        public void setMouthColor(ColorInfo mouthColor) {
            nSetMouthColor(nativeHandler, mouthColor != null ? mouthColor.nativeHandler : 0);
        }

        public void setAlpha(int alpha) {
            nSetAlpha(nativeHandler, alpha);
        }

        public void setVip(boolean vip) {
            nSetIsVip(nativeHandler, vip);
        }

        public void setLeaf(boolean leaf) {
            nSetIsLeaf(nativeHandler, leaf);
        }

        public void setRoot(boolean root) {
            nSetIsRoot(nativeHandler, root);
        }

        private long nCreateMakeUpData() { return 0; }

        private void nDestroyMakeUpData(long handler) { }

        private long nGetMaterialId(long handler) { return 0; }

        private boolean nGetIsVip(long handler) { return false; }

        private boolean nGetIsLeaf(long handler) { return false; }

        private boolean nGetIsRoot(long handler) { return false; }

        private int nGetAlpha(long handler) { return 0; }

        private long nGetMouthColor(long handler) { return 0; }

        private void nSetMaterialId(long handler, long materialId) { }

        private void nSetMouthColor(long handler, long color) { }

        private void nSetAlpha(long handler, int alpha) { }

        private void nSetIsVip(long handler, boolean isVip) { }

        private void nSetIsLeaf(long handler, boolean isLeaf) { }

        private void nSetIsRoot(long handler, boolean isRoot) { }
    }

    /**
     * Holds per-face data: a cleansing map, an eyebrow color, and a map from part names to
     * MakeUpData handles.
     */
    static public class MakeUpInfo {

        private long nativeHandler;

        public MakeUpInfo(long handler) {
            nativeHandler = handler;
        }

        public MakeUpInfo() {
            nativeHandler = nCreateMakeUpInfo();
        }

        public void destroy() {
            if (nativeHandler != 0) {
                nDestroyMakeUpInfo(nativeHandler);
                nativeHandler = 0;
            }
        }

        /**
         * Equality follows only the handle value.
         */
        @Override
        public boolean equals(Object o) {
            if (o == this)
                return true;
            if (!(o instanceof MakeUpInfo))
                return false;
            MakeUpInfo info = (MakeUpInfo) o;
            return nativeHandler == info.nativeHandler;
        }

        @Override
        public int hashCode() {
            return (int) (nativeHandler ^ (nativeHandler >>> 32));
        }

        /**
         * Calls super.finalize() first, then frees the handle only if it is nonzero. The field is
         * not reset here, and a handle already zeroed by destroy() is not freed again.
         */
        @Override
        public void finalize() throws Throwable {
            super.finalize();
            if (nativeHandler != 0)
                nDestroyMakeUpInfo(nativeHandler);
        }

        /**
         * Returns the native map as it comes, so null can be returned here.
         * getMakeupPartMaterialInfo, by contrast, replaces null with an empty map.
         */
        public HashMap<String, Float> getCleansing() {
            return nGetCleansing(nativeHandler);
        }

        /**
         * Wraps the returned handle in a fresh ColorInfo on every call, even when that handle is
         * zero.
         */
        public ColorInfo getEyeBrowColor() {
            return new ColorInfo(nGetEyeBrowColor(nativeHandler));
        }

        /**
         * A null map from native code gives an empty map. Each handle is wrapped in a new
         * MakeUpData that frees it on destroy() or finalize().
         */
        public HashMap<String, MakeUpData> getMakeupPartMaterialInfo() {
            // Maps part names to raw handles; each handle is wrapped in the loop below.
            HashMap<String, Long> out = nGetMakeupPartMaterialInfo(nativeHandler);
            if (out == null)
                return new HashMap<>();
            HashMap<String, MakeUpData> in = new HashMap<>(out.size());
            for (Map.Entry<String, Long> entry : out.entrySet()) {
                in.put(entry.getKey(), new MakeUpData(entry.getValue()));
            }
            return in;
        }

        /**
         * The map goes to the native call unchanged, including null.
         */
        public void setCleansing(HashMap<String, Float> cleansing) {
            nSetCleansing(nativeHandler, cleansing);
        }

        public void setEyeBrowColor(ColorInfo eyeBrowColor) {
            nSetEyeBrowColor(nativeHandler, eyeBrowColor != null ? eyeBrowColor.nativeHandler : 0);
        }

        /**
         * Converts each MakeUpData to its handle before a single native call. A null map is sent
         * as null and a null value becomes handle 0, so {"lip": null} is sent as {"lip": 0}.
         */
        public void setMakeupPartMaterialInfo(HashMap<String, MakeUpData> makeupPardMaterialInfo) {
            HashMap<String, Long> out;
            if (makeupPardMaterialInfo != null) {
                // Sized to the input map so the copy does not need to grow while filling.
                out = new HashMap<>(makeupPardMaterialInfo.size());
                for (Map.Entry<String, MakeUpData> entry : makeupPardMaterialInfo.entrySet()) {
                    out.put(entry.getKey(), entry.getValue() != null ? entry.getValue().nativeHandler : 0);
                }
            } else {
                out = null;
            }

            nSetMakeupPartMaterialInfo(nativeHandler, out);
        }

        private long nCreateMakeUpInfo() { return 0; }

        private void nDestroyMakeUpInfo(long handler) { }

        private HashMap<String, Float> nGetCleansing(long handler) { return null; }

        private long nGetEyeBrowColor(long handler) { return 0; }

        private HashMap<String, Long> nGetMakeupPartMaterialInfo(long handler) { return null; }

        private void nSetCleansing(long handler, HashMap<String, Float> cleansing) { }

        private void nSetEyeBrowColor(long handler, long eyeBrowColor) { }

        private void nSetMakeupPartMaterialInfo(long handler, HashMap<String, Long> makeupPardMaterialInfo) { }


    }

    /**
     * Wraps an RGBA color handle. The four float channels are read and written one at a time
     * through the handle, with no range check on the Java side.
     */
    static public class ColorInfo {
        private long nativeHandler;

        public ColorInfo(long handler) {
            nativeHandler = handler;
        }

        /**
         * Creates a fresh color handle that can then be passed to setMouthColor or
         * setEyeBrowColor.
         */
        public ColorInfo() {
            nativeHandler = nCreateColorInfo();
        }

        /**
         * Frees the handle once and resets it to zero, which stops finalize() from releasing it
         * again.
         */
        public void destroy() {
            if (nativeHandler != 0) {
                nDestroyColorInfo(nativeHandler);
                nativeHandler = 0;
            }
        }

        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (!(o instanceof ColorInfo))
                return false;
            ColorInfo info = (ColorInfo) o;
            return nativeHandler == info.nativeHandler;
        }

        @Override
        public int hashCode() {
            return (int) (nativeHandler ^ (nativeHandler >>> 32));
        }

        /**
         * The try/finally keeps super.finalize() running even if the release throws.
         */
        @Override
        public void finalize() throws Throwable {
            try {
                destroy();
            } finally {
                super.finalize();
            }
        }

        public float getR() {
            return nGetR(nativeHandler);
        }

        public float getG() {
            return nGetG(nativeHandler);
        }

        public float getB() {
            return nGetB(nativeHandler);
        }

        public float getA() {
            return nGetA(nativeHandler);
        }

        public void setR(float r) {
            nSetR(nativeHandler, r);
        }

        public void setG(float g) {
            nSetG(nativeHandler, g);
        }

        public void setB(float b) {
            nSetB(nativeHandler, b);
        }

        public void setA(float a) {
            nSetA(nativeHandler, a);
        }

        private long nCreateColorInfo() { return 0; }

        private void nDestroyColorInfo(long handler) { }

        private float nGetR(long handler) { return 0; }

        private float nGetG(long handler) { return 0; }

        private float nGetB(long handler) { return 0; }

        private float nGetA(long handler) { return 0; }

        private void nSetR(long handler, float r) { }

        private void nSetG(long handler, float g) { }

        private void nSetB(long handler, float b) { }

        private void nSetA(long handler, float a) { }

    }

    /**
     * Holds per-face MakeUpInfo entries keyed by int face id. The face map lives only on the
     * native side and is rebuilt as a new Java map on each read.
     */
    static public class LFMakeUpModular {
        private long nativeHandler;

        public LFMakeUpModular(long nativeHandler) {
            this.nativeHandler = nativeHandler;
        }

        public void destroy(){
            if (nativeHandler != 0) {
                nDestroyModular(nativeHandler);
                nativeHandler = 0;
            }
        }

        @Override
        public boolean equals(final Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof LFMakeUpModular)) {
                return false;
            }
            final LFMakeUpModular rhs = (LFMakeUpModular) o;
            return nativeHandler == rhs.nativeHandler;
        }

        @Override
        public int hashCode() {
            return (int) (nativeHandler ^ (nativeHandler >>> 32));
        }

        /**
         * super.finalize() runs before the release, and the field is not reset here. A handle
         * already zeroed by destroy() is not freed again.
         */
        @Override
        public void finalize() throws Throwable {
            super.finalize();
            if(nativeHandler != 0) nDestroyModular(nativeHandler);
        }

        public long getNativeHandler() {
            return nativeHandler;
        }

        public boolean getEnable() {
            return nGetEnable(nativeHandler);
        }

        public void setEnable(boolean enable) {
            nSetEnable(nativeHandler, enable);
        }

        /**
         * Reads the face ids, then fetches each face's handle in a separate call and wraps it in a
         * new MakeUpInfo. A null id array gives an empty map, and an id whose lookup returns 0
         * still gets a wrapper rather than being skipped.
         */
        public HashMap<Integer, MakeUpInfo> getFaceMap() {
            int[] keys = nGetFaceIdsFromFaceMaps(nativeHandler);
            if (keys == null)
                return new HashMap<>();
            HashMap<Integer, MakeUpInfo> ret = new HashMap<>(keys.length);
            for (int key : keys) {
                ret.put(key, new MakeUpInfo(nGetFaceDataByFaceId(nativeHandler, key)));
            }
            return ret;
        }

        /**
         * Replaces the whole face map by clearing the native entries first and then putting each
         * entry's handle. A null map throws NullPointerException after the clear has already run.
         * A null value throws partway through, leaving only the entries put before it.
         */
        public void setFaceMap(HashMap<Integer, MakeUpInfo> hashMap) {
            nClearFaceData(nativeHandler);
            for (Map.Entry<Integer, MakeUpInfo> entry : hashMap.entrySet()) {
                nPutFaceDataByFaceId(nativeHandler, entry.getKey(), entry.getValue().nativeHandler);
            }
        }

        public String getModular() {
            return nGetModular(nativeHandler);
        }

        public void setModular(String modular) {
            nSetModular(nativeHandler, modular);
        }

        /**
         * Unlike getFaceMap, a zero handle here yields null, so callers must check the result.
         */
        public MakeUpInfo getFaceDataByFaceId(int faceId) {
            long handler = nGetFaceDataByFaceId(nativeHandler, faceId);
            return handler == 0 ? null : new MakeUpInfo(handler);
        }

        /**
         * Returns the native array directly, so it can be null; getFaceMap turns that case into an
         * empty map.
         */
        public int[] getFaceIds() {
            return nGetFaceIdsFromFaceMaps(nativeHandler);
        }

        /**
         * A null value throws NullPointerException before any native call is made.
         */
        public void putFaceDataByFaceId(int faceId, MakeUpInfo value) {
            nPutFaceDataByFaceId(nativeHandler, faceId, value.nativeHandler);
        }

        public void clearFaceData() {
            nClearFaceData(nativeHandler);
        }

        /**
         * Removes one face id on the native side; Java maps returned earlier by getFaceMap keep
         * their entries.
         */
        public void removeFaceDataByFaceId(int faceId) {
            nRemoveFaceDataByFaceId(nativeHandler, faceId);
        }

        private void nDestroyModular(long handler) { }

        private boolean nGetEnable(long handler) { return false; }

        private void nSetEnable(long handler, boolean enable) { }

        private HashMap<Integer, Long> nGetFaceMap(long handler) { return null; }

        private String nGetModular(long handler) { return null; }

        private void nSetModular(long handler, String modular) { }

        private long nGetFaceDataByFaceId(long handler, int key) { return 0; }

        private int[] nGetFaceIdsFromFaceMaps(long handler) { return null; }

        private void nPutFaceDataByFaceId(long handler, int key, long handlerForValue) { }

        private void nClearFaceData(long handler) { }

        private void nRemoveFaceDataByFaceId(long handler, int key) { }
    }
}
