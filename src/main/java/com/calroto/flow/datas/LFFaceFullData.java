// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.calroto.flow.datas;

import java.util.HashMap;
import java.util.Map;

/**
 * Groups three nested wrapper classes. Each keeps a long native handle and passes it as the first
 * argument to a private static n-method for most of its public calls. A handle of 0 is read as "no
 * native object" by the guards in getInfo, create and finalize.
 */
public class LFFaceFullData {
    /**
     * A face-id-keyed collection of FaceFullInfo handles, plus an enable flag and a modular
     * string. None of this state is kept in Java fields; every read and write goes through the
     * single handle below.
     */
    public static class FaceFullModular {
        /**
         * The handle passed to every n-method. finalize sets it to 0 after destroying it, so one
         * wrapper never hands the same handle to nDestroy twice.
         */
        private long nativeHandler;

        /**
         * Adopts the handle as given, with no check. Once the handle is nonzero, finalize will
         * later pass it to nDestroy.
         */
        public FaceFullModular(long handler) {
            this.nativeHandler = handler;
        }

        private static void nClearFaceData(long nativeHandler) { }

        private static void nDestroy(long nativeHandler) { }

        /**
         * Gives the handle of the info stored for faceId. getInfo reads 0 as "nothing stored for
         * this id".
         */
        private static long nGetFaceDataByFaceId(long nativeHandler, int faceId) { return 0; }

        /**
         * Gives the face ids currently stored. getFaceMap treats null as "no faces" and returns an
         * empty map.
         */
        private static int[] nGetFaceIdsFromFaceMaps(long nativeHandler) { return null; }

        private static String nGetModular(long nativeHandler) { return null; }

        private static boolean nIsEnable(long nativeHandler) { return false; }

        private static void nPrintInfo(long nativeHandler) { }

        /**
         * Stores infoHandler under faceId. It is the common sink for setInfo, setFaceDataByFaceId
         * and setFaceMap.
         */
        private static void nPutFaceDataByFaceId(long nativeHandler, int faceId, long infoHandler) { }

        private static void nRemoveFaceDataByFaceId(long nativeHandler, int faceId) { }

        private static void nSetEnable(long nativeHandler, boolean enable) { }

        private static void nSetModular(long nativeHandler, String modular) { }

        /**
         * Equality rests on the handle alone. Two wrappers built separately around the same native
         * pointer compare equal and act as one key in hash-based collections.
         */
        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof FaceFullModular)) {
                return false;
            }
            return this.nativeHandler == ((FaceFullModular) other).nativeHandler;
        }

        /**
         * Folds the upper 32 bits into the lower ones before the int cast, the same mixing
         * Long.hashCode uses. For example, 0x100000002 becomes 0x100000002 ^ 0x1 = 0x100000003,
         * which casts to 3.
         */
        @Override
        public int hashCode() {
            return (int) (nativeHandler ^ (nativeHandler >>> 32));
        }

        /**
         * Runs when the collector reclaims the wrapper. The nonzero check skips wrappers built
         * around 0, and zeroing after nDestroy makes a repeat call do nothing. The finally block
         * ensures Object.finalize still runs if nDestroy throws.
         */
        @Override
        public void finalize() throws Throwable {
            try {
                if (this.nativeHandler != 0) {
                    nDestroy(this.nativeHandler);
                    this.nativeHandler = 0;
                }
            } finally {
                super.finalize();
            }
        }

        /**
         * Builds a new mutable HashMap on each call: first the id list, then one handle lookup per
         * id. Unlike getInfo(int), a 0 handle is not filtered out here; it is wrapped as a
         * FaceFullInfo around 0.
         */
        public Map<Integer, FaceFullInfo> getFaceMap() {
            int[] faceIds = nGetFaceIdsFromFaceMaps(this.nativeHandler);
            if (faceIds == null) {
                return new HashMap<>();
            }
            // The id count is used as the initial capacity. If the id array repeats an id, the
            // entries collapse to one key holding the last handle fetched for it.
            Map<Integer, FaceFullInfo> map = new HashMap<>(faceIds.length);
            for (int id : faceIds) {
                map.put(Integer.valueOf(id), new FaceFullInfo(nGetFaceDataByFaceId(this.nativeHandler, id)));
            }
            return map;
        }

        /**
         * Shorthand for face id 0; pairs with setInfo(FaceFullInfo), which writes under the same
         * id.
         */
        public FaceFullInfo getInfo() {
            return getInfo(0);
        }

        /**
         * Returns null instead of a wrapper when the lookup yields handle 0, so callers must check
         * for null. Each call builds a new wrapper, which is equal to earlier ones for the same
         * handle.
         */
        public FaceFullInfo getInfo(int faceId) {
            long faceInfoHandler = nGetFaceDataByFaceId(this.nativeHandler, faceId);
            if (faceInfoHandler == 0) {
                return null;
            }
            return new FaceFullInfo(faceInfoHandler);
        }

        public String getModular() {
            return nGetModular(this.nativeHandler);
        }

        /**
         * Exposes the raw handle for passing to other native calls. It reads 0 once finalize has
         * run.
         */
        public long getNativeHandler() {
            return this.nativeHandler;
        }

        public boolean isEnable() {
            return nIsEnable(this.nativeHandler);
        }

        public void printInfo() {
            nPrintInfo(this.nativeHandler);
        }

        public void setEnable(boolean enable) {
            nSetEnable(this.nativeHandler, enable);
        }

        /**
         * Same effect as setInfo(faceId, info). A null info throws NullPointerException at the
         * field access, before any native call is made.
         */
        public void setFaceDataByFaceId(int faceId, FaceFullInfo info) {
            nPutFaceDataByFaceId(this.nativeHandler, faceId, info.nativeHandler);
        }

        /**
         * Replaces the whole face set. The clear comes first, so ids missing from the new map are
         * dropped, and an empty map leaves no faces. A null key or value throws
         * NullPointerException midway, after the clear, leaving only the entries already put.
         */
        public void setFaceMap(Map<Integer, FaceFullInfo> faceFullInfoMap) {
            nClearFaceData(this.nativeHandler);
            for (Map.Entry<Integer, FaceFullInfo> entry : faceFullInfoMap.entrySet()) {
                nPutFaceDataByFaceId(this.nativeHandler, entry.getKey().intValue(), entry.getValue().nativeHandler);
            }
        }

        /**
         * Writes under face id 0, the id that getInfo() reads back.
         */
        public void setInfo(FaceFullInfo info) {
            setInfo(0, info);
        }

        /**
         * Put semantics: a second call with the same faceId replaces the handle stored for it, as
         * far as this wrapper is concerned. info must be non-null.
         */
        public void setInfo(int faceId, FaceFullInfo info) {
            nPutFaceDataByFaceId(this.nativeHandler, faceId, info.nativeHandler);
        }

        public void setModular(String modular) {
            nSetModular(this.nativeHandler, modular);
        }
    }

    /**
     * Per-face set of int parameters and two boolean switches. Each has a getter and setter pair
     * that forwards to the native handle, with nothing cached in Java.
     */
    public static class FaceFullInfo {
        private long nativeHandler;

        /**
         * Adopts an existing handle, such as one fetched by FaceFullModular. Use create() to make
         * a new native object instead.
         */
        public FaceFullInfo(long handler) {
            this.nativeHandler = handler;
        }

        private static long nCreate() { return 0; }

        private static void nDestroy(long nativeHandler) { }

        private static int nGetAppleCheek(long nativeHandler) { return 0; }

        private static int nGetChin(long nativeHandler) { return 0; }

        private static int nGetEffectFirstEye(long nativeHandler) { return 0; }

        private static int nGetEffectFirstForehead(long nativeHandler) { return 0; }

        private static int nGetEffectFirstMouth(long nativeHandler) { return 0; }

        private static int nGetEyeSocket(long nativeHandler) { return 0; }

        private static int nGetEyebrowArch(long nativeHandler) { return 0; }

        private static int nGetFaceCheek(long nativeHandler) { return 0; }

        private static int nGetForehead(long nativeHandler) { return 0; }

        private static int nGetLieSilkworm(long nativeHandler) { return 0; }

        private static int nGetLiftEye(long nativeHandler) { return 0; }

        private static int nGetLiftForehead(long nativeHandler) { return 0; }

        private static int nGetLiftMidFace(long nativeHandler) { return 0; }

        private static int nGetLiftMouth(long nativeHandler) { return 0; }

        private static int nGetLiftOutline(long nativeHandler) { return 0; }

        private static int nGetMouthCorner(long nativeHandler) { return 0; }

        private static int nGetNasalBase(long nativeHandler) { return 0; }

        private static int nGetTearTrough(long nativeHandler) { return 0; }

        private static boolean nIsAutoOn(long nativeHandler) { return false; }

        private static boolean nIsLiftOn(long nativeHandler) { return false; }

        private static void nSetAppleCheek(long nativeHandler, int value) { }

        private static void nSetAutoOn(long nativeHandler, boolean on) { }

        private static void nSetChin(long nativeHandler, int value) { }

        private static void nSetEffectFirstEye(long nativeHandler, int value) { }

        private static void nSetEffectFirstForehead(long nativeHandler, int value) { }

        private static void nSetEffectFirstMouth(long nativeHandler, int value) { }

        private static void nSetEyeSocket(long nativeHandler, int value) { }

        private static void nSetEyebrowArch(long nativeHandler, int value) { }

        private static void nSetFaceCheek(long nativeHandler, int value) { }

        private static void nSetForehead(long nativeHandler, int value) { }

        private static void nSetLieSilkworm(long nativeHandler, int value) { }

        private static void nSetLiftEye(long nativeHandler, int value) { }

        private static void nSetLiftForehead(long nativeHandler, int value) { }

        private static void nSetLiftMidFace(long nativeHandler, int value) { }

        private static void nSetLiftMouth(long nativeHandler, int value) { }

        private static void nSetLiftOn(long nativeHandler, boolean on) { }

        private static void nSetLiftOutline(long nativeHandler, int value) { }

        private static void nSetMouthCorner(long nativeHandler, int value) { }

        private static void nSetNasalBase(long nativeHandler, int value) { }

        private static void nSetTearTrough(long nativeHandler, int value) { }

        /**
         * Factory that returns null when native creation yields 0. A wrapper returned from here
         * therefore always holds a nonzero handle.
         */
        public static FaceFullInfo create() {
            long handler = nCreate();
            if (handler == 0) {
                return null;
            }
            return new FaceFullInfo(handler);
        }

        /**
         * Equality by handle, as in FaceFullModular. Wrappers returned by repeated getInfo calls
         * for the same face therefore compare equal.
         */
        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof FaceFullInfo)) {
                return false;
            }
            return this.nativeHandler == ((FaceFullInfo) other).nativeHandler;
        }

        /**
         * Same high/low fold as FaceFullModular.hashCode. For example, a handle of 0x100000002
         * hashes to 3.
         */
        @Override
        public int hashCode() {
            return (int) (this.nativeHandler ^ (this.nativeHandler >>> 32));
        }

        /**
         * Same guarded, one-shot destroy as FaceFullModular.finalize, applied to this info's
         * handle. The finally block keeps the superclass call on every path.
         */
        @Override
        public void finalize() throws Throwable {
            try {
                if (this.nativeHandler != 0) {
                    nDestroy(this.nativeHandler);
                    this.nativeHandler = 0;
                }
            } finally {
                super.finalize();
            }
        }

        /**
         * Getters return whatever value is behind the handle at call time. Every wrapper sharing
         * that handle sees the latest value set through any of them.
         */
        public int getAppleCheek() {
            return nGetAppleCheek(this.nativeHandler);
        }

        public int getChin() {
            return nGetChin(this.nativeHandler);
        }

        public int getEffectFirstEye() {
            return nGetEffectFirstEye(this.nativeHandler);
        }

        public int getEffectFirstForehead() {
            return nGetEffectFirstForehead(this.nativeHandler);
        }

        public int getEffectFirstMouth() {
            return nGetEffectFirstMouth(this.nativeHandler);
        }

        public int getEyeSocket() {
            return nGetEyeSocket(this.nativeHandler);
        }

        public int getEyebrowArch() {
            return nGetEyebrowArch(this.nativeHandler);
        }

        public int getFaceCheek() {
            return nGetFaceCheek(this.nativeHandler);
        }

        public int getForehead() {
            return nGetForehead(this.nativeHandler);
        }

        public int getLieSilkworm() {
            return nGetLieSilkworm(this.nativeHandler);
        }

        public int getLiftEye() {
            return nGetLiftEye(this.nativeHandler);
        }

        public int getLiftForehead() {
            return nGetLiftForehead(this.nativeHandler);
        }

        public int getLiftMidFace() {
            return nGetLiftMidFace(this.nativeHandler);
        }

        public int getLiftMouth() {
            return nGetLiftMouth(this.nativeHandler);
        }

        public int getLiftOutline() {
            return nGetLiftOutline(this.nativeHandler);
        }

        public int getMouthCorner() {
            return nGetMouthCorner(this.nativeHandler);
        }

        public int getNasalBase() {
            return nGetNasalBase(this.nativeHandler);
        }

        public int getTearTrough() {
            return nGetTearTrough(this.nativeHandler);
        }

        public boolean isAutoOn() {
            return nIsAutoOn(this.nativeHandler);
        }

        public boolean isLiftOn() {
            return nIsLiftOn(this.nativeHandler);
        }

        /**
         * Setters pass the value straight through, with no clamping or validation in Java. Any
         * range rules come from the native side.
         */
        public void setAppleCheek(int appleCheek) {
            nSetAppleCheek(this.nativeHandler, appleCheek);
        }

        /**
         * Boolean switches follow the same pass-through pattern as the int parameters.
         */
        public void setAutoOn(boolean autoOn) {
            nSetAutoOn(this.nativeHandler, autoOn);
        }

        public void setChin(int chin) {
            nSetChin(this.nativeHandler, chin);
        }

        public void setEffectFirstEye(int effectFirstEye) {
            nSetEffectFirstEye(this.nativeHandler, effectFirstEye);
        }

        public void setEffectFirstForehead(int effectFirstForehead) {
            nSetEffectFirstForehead(this.nativeHandler, effectFirstForehead);
        }

        public void setEffectFirstMouth(int effectFirstMouth) {
            nSetEffectFirstMouth(this.nativeHandler, effectFirstMouth);
        }

        public void setEyeSocket(int eyeSocket) {
            nSetEyeSocket(this.nativeHandler, eyeSocket);
        }

        public void setEyebrowArch(int eyebrowArch) {
            nSetEyebrowArch(this.nativeHandler, eyebrowArch);
        }

        public void setFaceCheek(int faceCheek) {
            nSetFaceCheek(this.nativeHandler, faceCheek);
        }

        public void setForehead(int forehead) {
            nSetForehead(this.nativeHandler, forehead);
        }

        public void setLieSilkworm(int lieSilkworm) {
            nSetLieSilkworm(this.nativeHandler, lieSilkworm);
        }

        public void setLiftEye(int liftEye) {
            nSetLiftEye(this.nativeHandler, liftEye);
        }

        public void setLiftForehead(int liftForehead) {
            nSetLiftForehead(this.nativeHandler, liftForehead);
        }

        public void setLiftMidFace(int liftMidFace) {
            nSetLiftMidFace(this.nativeHandler, liftMidFace);
        }

        public void setLiftMouth(int liftMouth) {
            nSetLiftMouth(this.nativeHandler, liftMouth);
        }

        public void setLiftOn(boolean on) {
            nSetLiftOn(this.nativeHandler, on);
        }

        public void setLiftOutline(int liftOutline) {
            nSetLiftOutline(this.nativeHandler, liftOutline);
        }

        public void setMouthCorner(int mouthCorner) {
            nSetMouthCorner(this.nativeHandler, mouthCorner);
        }

        public void setNasalBase(int nasalBase) {
            nSetNasalBase(this.nativeHandler, nasalBase);
        }

        public void setTearTrough(int tearTrough) {
            nSetTearTrough(this.nativeHandler, tearTrough);
        }
    }

    /**
     * Wraps one result handle. Unlike the two classes above, it has a public destroy that finalize
     * reuses.
     */
    public static class LFFaceFullResult {
        /**
         * Named handler rather than nativeHandler, but it plays the same role. It is 0 after
         * destroy.
         */
        private long handler;

        public LFFaceFullResult(long handler) {
            this.handler = handler;
        }

        private static void nDestroyResult(long nativeHandler) { }

        private static float nGetDurationByType(long nativeHandler, String type) { return 0; }

        private static Object nGetFaceResult(long nativeHandler) { return null; }

        private static boolean nGetHasDoEffect(long nativeHandler) { return false; }

        /**
         * Idempotent: zeroing after nDestroyResult turns a second call, or the later finalize,
         * into a no-op. Getters called after destroy pass 0 to their native methods.
         */
        public void destroy() {
            if (this.handler != 0) {
                nDestroyResult(this.handler);
                this.handler = 0;
            }
        }

        /**
         * Delegates to destroy, so an explicit earlier destroy leaves nothing for the collector to
         * free.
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
         * Returns the duration recorded for the given type string. The type is passed as is, with
         * no null check.
         */
        public float getDuration(String type) {
            return nGetDurationByType(this.handler, type);
        }

        /**
         * Returned as Object, so callers must cast to whatever type the native side produces.
         */
        public Object getFaceResult() {
            return nGetFaceResult(this.handler);
        }

        public boolean getHasDoEffect() {
            return nGetHasDoEffect(this.handler);
        }
    }
}
