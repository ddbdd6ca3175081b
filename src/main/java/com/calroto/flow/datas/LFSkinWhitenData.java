// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.calroto.flow.datas;

import android.graphics.Bitmap;

import java.security.InvalidParameterException;
import java.util.Map;

/**
 * Groups Java wrappers that each hold a long handle to a native object and forward every getter
 * and setter to a private static method that takes that handle. SkinWhitenModular points to a
 * SkinWhitenInfo, and SkinWhitenInfo points to a material param and a wake-skin param. Getters for
 * these sub-objects wrap the returned sub-handle in a non-owning wrapper, so destroying that view
 * only clears its handle. Owning wrappers free their native object once, through destroy() or
 * finalize, then zero the handle. LFSkinWhitenResult exposes per-modular durations, a
 * name-to-Bitmap map, an effect flag and an untyped face result from its own handle.
 */
public class LFSkinWhitenData {

    /**
     * Carries a VIP flag and a material id. It is either created standalone through create() or
     * handed out by SkinWhitenInfo.getMaterial() as a view over part of an info object.
     */
    public static class SkinWhitenMaterialParam {

        /**
         * Zero means no native object. After destroy() it stays zero, and the accessors still pass
         * it on unchecked.
         */
        private long nativeHandler;

        /**
         * False for a wrapper over a sub-object owned by another native object; destroy() then
         * only drops the handle.
         */
        private boolean owned = true;

        /**
         * A wrapper built here starts as owning, so destroy() or finalize will call nDestroy on
         * the handle. Only code inside LFSkinWhitenData can clear owned, since the field is
         * private.
         */
        public SkinWhitenMaterialParam(long nativeHandler){
            this.nativeHandler = nativeHandler;
        }

        /**
         * A zero handle from nCreate is reported as null, so no wrapper ever exists for a failed
         * create. Callers must null-check. With nCreate as written returning 0, this always
         * returns null.
         */
        public static SkinWhitenMaterialParam create() {
            long handler = nCreate();
            if (handler == 0) {
                return null;
            }
            return new SkinWhitenMaterialParam(handler);
        }

        /**
         * The zero check makes repeat calls do nothing, including the finalize call after an
         * explicit destroy(). A non-owning view skips nDestroy and only forgets the handle,
         * leaving the parent's native object intact.
         */
        public void destroy() {
            if (nativeHandler != 0) {
                if (owned) {
                    nDestroy(nativeHandler);
                }
                // Zeroing here is what stops a second destroy() or the later finalize from freeing
                // the same native object twice.
                nativeHandler = 0;
            }
        }

        /**
         * This accessor and the ones below do no handle check. Calling them after destroy() sends
         * handle 0 to the native method.
         */
        public boolean isVip() {
            return nIsVip(nativeHandler);
        }

        public void setVip(boolean vip) {
            nSetVip(nativeHandler, vip);
        }

        public long getMaterialId() {
            return nGetMaterialId(nativeHandler);
        }

        public void setMaterialId(long materialId) {
            nSetMaterialId(nativeHandler, materialId);
        }

        /**
         * This is the fallback release when destroy() was never called. The finally block runs
         * super.finalize even if destroy throws.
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
         * Equality is identity of the native object, not of its field values. Two views from
         * separate getMaterial() calls are equal, and so are any two destroyed wrappers, since
         * both hold 0.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }

            if (!(obj instanceof SkinWhitenMaterialParam)) {
                return false;
            }

            SkinWhitenMaterialParam skinWhitenMaterialParam = (SkinWhitenMaterialParam)obj;
            return this.nativeHandler == skinWhitenMaterialParam.nativeHandler;
        }

        /**
         * Folds the 64-bit handle into an int by XORing its high and low halves, the same way
         * Long.hashCode does. For handle 0x0000000100000002, the halves are 1 and 2, giving 1 ^ 2
         * = 3. Because it depends only on the handle, it stays consistent with equals.
         */
        @Override
        public int hashCode() {
            return (int) (nativeHandler ^ (nativeHandler >>> 32));
        }

        /**
         * These answer with fixed values: nCreate gives 0, the getters give 0 or false, and the
         * setters and nDestroy do nothing.
         */
        private static long nCreate() { return 0; }
        private static void nDestroy(long handler) { }
        private static boolean nIsVip(long handler) { return false; }
        private static void nSetVip(long handler, boolean vip) { }
        private static long nGetMaterialId(long handler) { return 0; }
        private static void nSetMaterialId(long handler, long materialId) { }
    }

    /**
     * Carries integer tuning values plus a body-concealer flag. It follows the same create,
     * destroy and ownership rules as SkinWhitenMaterialParam.
     */
    public static class SkinWhitenWakeSkinParam {
        private long nativeHandler;
        /**
         * Cleared only by SkinWhitenInfo.getWakeSkin(). While it is false, destroy() never calls
         * nDestroy.
         */
        private boolean owned = true;

        public SkinWhitenWakeSkinParam(long nativeHandler) {
            this.nativeHandler = nativeHandler;
        }

        /**
         * Returns null when nCreate yields 0, which the nCreate below always does.
         */
        public static SkinWhitenWakeSkinParam create() {
            long handler = nCreate();
            if (handler == 0) {
                return null;
            }
            return new SkinWhitenWakeSkinParam(handler);
        }

        /**
         * The non-owning branch leaves the native object alone, because it belongs to the
         * SkinWhitenInfo it came from.
         */
        public void destroy(){
            if (nativeHandler != 0) {
                if (owned) {
                    nDestroy(nativeHandler);
                }
                nativeHandler = 0;
            }
        }

        /**
         * Getters pass values straight through with no range check on either side. With the native
         * methods below, every int getter returns 0.
         */
        public int getMaterialType() {
            return nGetMaterialType(nativeHandler);
        }

        public void setMaterialType(int materialType) {
            nSetMaterialType(nativeHandler, materialType);
        }

        public int getSkinBeauty() {
            return nGetSkinBeauty(nativeHandler);
        }

        public void setSkinBeauty(int skinBeauty) {
            nSetSkinBeauty(nativeHandler, skinBeauty);
        }

        public int getSmooth() {
            return nGetSmooth(nativeHandler);
        }

        public void setSmooth(int smooth) {
            nSetSmooth(nativeHandler, smooth);
        }

        public int getMatte() {
            return nGetMatte(nativeHandler);
        }

        public void setMatte(int matte) {
            nSetMatte(nativeHandler, matte);
        }

        public int getTexture() {
            return nGetTexture(nativeHandler);
        }

        public void setTexture(int texture) {
            nSetTexture(nativeHandler, texture);
        }

        public int getClarity() {
            return nGetClarity(nativeHandler);
        }

        public void setClarity(int clarity) {
            nSetClarity(nativeHandler, clarity);
        }

        public int getLight() {
            return nGetLight(nativeHandler);
        }

        public void setLight(int light) {
            nSetLight(nativeHandler, light);
        }

        public int getConcealer() {
            return nGetConcealer(nativeHandler);
        }

        public void setConcealer(int concealer) {
            nSetConcealer(nativeHandler, concealer);
        }

        public int getHightLight() {
            return nGetHightLight(nativeHandler);
        }

        public void setHightLight(int hightLight) {
            nSetHightLight(nativeHandler, hightLight);
        }

        public int getSkinType() {
            return nGetSkinType(nativeHandler);
        }

        public void setSkinType(int skinType) {
            nSetSkinType(nativeHandler, skinType);
        }

        public int getSkinColor() {
            return nGetSkinColor(nativeHandler);
        }

        public void setSkinColor(int skinColor) {
            nSetSkinColor(nativeHandler, skinColor);
        }

        public int getSurface() {
            return nGetSurface(nativeHandler);
        }

        public void setSurface(int surface) {
            nSetSurface(nativeHandler, surface);
        }

        /**
         * Returns false with the native method below, whatever was set.
         */
        public boolean isBodyConcealer() {
            return nIsBodyConcealer(nativeHandler);
        }

        public void setBodyConcealer(boolean blodyConcealer) {
            nSetBodyConcealer(nativeHandler, blodyConcealer);
        }

        public int getBodyDodgeBurnAlpha() {
            return nGetBodyDodgeBurnAlpha(nativeHandler);
        }

        public void setBodyDodgeBurnAlpha(int bodyDodgeBurnAlpha) {
            nSetBodyDodgeBurnAlpha(nativeHandler, bodyDodgeBurnAlpha);
        }

        /**
         * Releases an owned handle if the wrapper is collected without destroy().
         */
        @Override
        public void finalize() throws Throwable {
            try{
                destroy();
            }finally {
                super.finalize();
            }
        }

        /**
         * Compares only handles, so a view from getWakeSkin() equals any other wrapper over the
         * same handle.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }

            if (!(obj instanceof SkinWhitenWakeSkinParam)) {
                return false;
            }

            SkinWhitenWakeSkinParam skinWhitenWakeSkinParam = (SkinWhitenWakeSkinParam)obj;
            return this.nativeHandler == skinWhitenWakeSkinParam.nativeHandler;
        }

        /**
         * Same XOR folding of the 64-bit handle as the material param. Handle 0 hashes to 0.
         */
        @Override
        public int hashCode() {
            return (int) (nativeHandler ^ (nativeHandler >>> 32));
        }

        /**
         * Fixed answers: 0 for handles and ints, false for the boolean, and no effect for setters
         * and nDestroy.
         */
        private static long nCreate() { return 0; }
        private static void nDestroy(long handler) { }
        private static int nGetMaterialType(long handler) { return 0; }
        private static void nSetMaterialType(long handler, int materialType) { }
        private static int nGetSkinBeauty(long handler) { return 0; }
        private static void nSetSkinBeauty(long handler, int skinBeauty) { }
        private static int nGetSmooth(long handler) { return 0; }
        private static void nSetSmooth(long handler, int smooth) { }
        private static int nGetMatte(long handler) { return 0; }
        private static void nSetMatte(long handler, int matte) { }
        private static int nGetTexture(long handler) { return 0; }
        private static void nSetTexture(long handler, int texture) { }
        private static int nGetClarity(long handler) { return 0; }
        private static void nSetClarity(long handler, int clarity) { }
        private static int nGetLight(long handler) { return 0; }
        private static void nSetLight(long handler, int light) { }
        private static int nGetConcealer(long handler) { return 0; }
        private static void nSetConcealer(long handler, int concealer) { }
        private static int nGetHightLight(long handler) { return 0; }
        private static void nSetHightLight(long handler, int hightLight) { }
        private static int nGetSkinType(long handler) { return 0; }
        private static void nSetSkinType(long handler, int skinType) { }
        private static int nGetSkinColor(long handler) { return 0; }
        private static void nSetSkinColor(long handler, int skinColor) { }
        private static int nGetSurface(long handler) { return 0; }
        private static void nSetSurface(long handler, int surface) { }
        private static boolean nIsBodyConcealer(long handler) { return false; }
        private static void nSetBodyConcealer(long handler, boolean blodyConcealer) { }
        private static int nGetBodyDodgeBurnAlpha(long handler) { return 0; }
        private static void nSetBodyDodgeBurnAlpha(long handler, int bodyDodgeBurnAlpha) { }
    }

    /**
     * Holds one modular's settings: flags, custom color strings, body effect steps and int levels.
     * It also holds a material sub-object and a wake-skin sub-object, reachable only through
     * handles.
     */
    public static class SkinWhitenInfo {
        private long nativeHandler;
        /**
         * Cleared by SkinWhitenModular.getInfo(), whose view must not free the modular's own info.
         */
        private boolean owned = true;
        public SkinWhitenInfo(long nativeHandler) {
            this.nativeHandler = nativeHandler;
        }

        /**
         * Null on a zero handle. With nCreate returning 0, this is always null.
         */
        public static SkinWhitenInfo create() {
            long handler = nCreate();
            if (handler == 0) {
                return null;
            }
            return new SkinWhitenInfo(handler);
        }

        /**
         * An owning info frees its native object here. Views taken from it through getMaterial()
         * or getWakeSkin() keep their raw sub-handles afterwards.
         */
        public void destroy() {
            if (nativeHandler != 0) {
                if (owned) {
                    nDestroy(nativeHandler);
                }
                nativeHandler = 0;
            }
        }

        public boolean isFleckFlaw() {
            return nIsFleckFlaw(nativeHandler);
        }

        public void setFleckFlaw(boolean fleckFlaw) {
            nSetFleckFlaw(nativeHandler, fleckFlaw);
        }

        public boolean isToneUniform() {
            return nIsToneUniform(nativeHandler);
        }

        public void setToneUniform(boolean toneUniform) {
            nSetToneUniform(nativeHandler, toneUniform);
        }

        /**
         * May return null, as the native method below does, so callers must not assume a string.
         */
        public String getAutoCustomColor() {
            return nGetAutoCustomColor(nativeHandler);
        }

        /**
         * Passes the string as-is, null included, with no format check.
         */
        public void setAutoCustomColor(String autoCustomColor) {
            nSetAutoCustomColor(nativeHandler, autoCustomColor);
        }

        public String getBodySkinCustomColor() {
            return nGetBodySkinCustomColor(nativeHandler);
        }

        public void setBodySkinCustomColor(String blodySkinCustomColor) {
            nSetBodySkinCustomColor(nativeHandler, blodySkinCustomColor);
        }

        /**
         * The array comes straight from the native method and may be null, as it is below.
         */
        public int[] getBodyEffectSteps() {
            return nGetBodyEffectSteps(nativeHandler);
        }

        /**
         * Hands the caller's array reference to the native method. Any copying is up to that side.
         */
        public void setBodyEffectSteps(int[] bodyEffectSteps) {
            nSetBodyEffectSteps(nativeHandler, bodyEffectSteps);
        }

        public int getEven() {
            return nGetEven(nativeHandler);
        }

        public void setEven(int even) {
            nSetEven(nativeHandler, even);
        }

        public int getDegree() {
            return nGetDegree(nativeHandler);
        }

        public void setDegree(int degree) {
            nSetDegree(nativeHandler, degree);
        }

        public int getTemperature() {
            return nGetTemperature(nativeHandler);
        }

        public void setTemperature(int temperature) {
            nSetTemperature(nativeHandler, temperature);
        }

        public int getUniformType() {
            return nGetUniformType(nativeHandler);
        }

        public void setUniformType(int uniformType) {
            nSetUniformType(nativeHandler, uniformType);
        }

        public int getUniform() {
            return nGetUniform(nativeHandler);
        }

        public void setUniform(int uniform) {
            nSetUniform(nativeHandler, uniform);
        }

        /**
         * Builds a new non-owning view on each call, so repeated calls return distinct objects
         * that are still equal. The view holds no reference to this SkinWhitenInfo and does not
         * keep it from being finalized.
         */
        public SkinWhitenMaterialParam getMaterial() {
            long materialHandler = nGetMaterialPointer(nativeHandler);
            if (materialHandler == 0) {
                return null;
            }
            SkinWhitenMaterialParam material = new SkinWhitenMaterialParam(materialHandler);
            // Without this, destroy() or finalize on the view would call nDestroy on a sub-object
            // owned by this info.
            material.owned = false;
            return material;
        }

        /**
         * A null material throws NullPointerException at the field read. A destroyed or
         * zero-handle wrapper is rejected before any native call. The passed wrapper keeps its own
         * owned flag.
         */
        public void setMaterial(SkinWhitenMaterialParam material) {
            if (material.nativeHandler == 0) {
                throw new IllegalArgumentException("material.nativeHandler can't be zero");
            }
            nSetMaterial(nativeHandler, material.nativeHandler);
        }

        /**
         * Same view rule as getMaterial(): null on a zero sub-handle, otherwise a fresh non-owning
         * wrapper.
         */
        public SkinWhitenWakeSkinParam getWakeSkin() {
            long wakeSkinHandler = nGetWakeSkinPointer(nativeHandler);
            if (wakeSkinHandler == 0) {
                return null;
            }
            SkinWhitenWakeSkinParam wakeSkin = new SkinWhitenWakeSkinParam(wakeSkinHandler);
            // Keeps the view from freeing the wake-skin object that belongs to this info.
            wakeSkin.owned = false;
            return wakeSkin;
        }

        /**
         * Rejects null and zero handles just as setMaterial() does, throwing before the native
         * call.
         */
        public void setWakeSkin(SkinWhitenWakeSkinParam wakeSkin) {
            if (wakeSkin.nativeHandler == 0) {
                throw new IllegalArgumentException("wakeSkin.nativeHandler can't be zero");
            }
            nSetWakeSkin(nativeHandler, wakeSkin.nativeHandler);
        }

        /**
         * A long id, read straight from the native side; it is 0 with the method below.
         */
        public long getCustomWhitenMaterialId() {
            return nGetCustomWhitenMaterialId(nativeHandler);
        }

        public void setCustomWhitenMaterialId(long customWhitenMaterialId) {
            nSetCustomWhitenMaterialId(nativeHandler, customWhitenMaterialId);
        }

        public int getCustomWhitenMaterialType() {
            return nGetCustomWhitenMaterialType(nativeHandler);
        }

        public void setCustomWhitenMaterialType(int customType) {
            nSetCustomWhitenMaterialType(nativeHandler, customType);
        }

        /**
         * Frees an owned info if it is never destroyed explicitly. A non-owning view only clears
         * its handle.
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
         * Handle equality, so getInfo() views over the same native info compare equal.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }

            if (!(obj instanceof SkinWhitenInfo)) {
                return false;
            }

            SkinWhitenInfo skinWhitenInfo = (SkinWhitenInfo)obj;
            return this.nativeHandler == skinWhitenInfo.nativeHandler;
        }

        /**
         * XOR-folds the handle like the other wrappers.
         */
        @Override
        public int hashCode() {
            return (int) (nativeHandler ^ (nativeHandler >>> 32));
        }

        /**
         * Fixed answers: handles, ints and ids are 0, booleans are false, strings and arrays are
         * null, and setters do nothing.
         */
        private static long nCreate() { return 0; }
        private static void nDestroy(long handler) { }
        private static boolean nIsFleckFlaw(long handler) { return false; }
        private static void nSetFleckFlaw(long handler, boolean fleckFlaw) { }
        private static boolean nIsToneUniform(long handler) { return false; }
        private static void nSetToneUniform(long handler, boolean toneUniform) { }
        private static String nGetAutoCustomColor(long handler) { return null; }
        private static void nSetAutoCustomColor(long handler, String autoCustomColor) { }
        private static String nGetBodySkinCustomColor(long handler) { return null; }
        private static void nSetBodySkinCustomColor(long handler, String blodySkinCustomColor) { }
        private static int[] nGetBodyEffectSteps(long handler) { return null; }
        private static void nSetBodyEffectSteps(long handler, int[] bodyEffectSteps) { }
        private static int nGetEven(long handler) { return 0; }
        private static void nSetEven(long handler, int even) { }
        private static int nGetDegree(long handler) { return 0; }
        private static void nSetDegree(long handler, int degree) { }
        private static int nGetTemperature(long handler) { return 0; }
        private static void nSetTemperature(long handler, int temperature) { }
        private static int nGetUniformType(long handler) { return 0; }
        private static void nSetUniformType(long handler, int uniformType) { }
        private static int nGetUniform(long handler) { return 0; }
        private static void nSetUniform(long handler, int uniform) { }
        private static long nGetMaterialPointer(long handler) { return 0; }
        private static void nSetMaterial(long handler, long material) { }
        private static long nGetWakeSkinPointer(long handler) { return 0; }
        private static void nSetWakeSkin(long handler, long wakeSkin) { }
        private static long nGetCustomWhitenMaterialId(long handler) { return 0; }
        private static void nSetCustomWhitenMaterialId(long handler, long customWhitenMaterialId) { }
        private static int nGetCustomWhitenMaterialType(long handler) { return 0; }
        private static void nSetCustomWhitenMaterialType(long handler, int customType) { }
    }

    /**
     * Has no create() and no owned flag, so any wrapper built from a handle counts as its owner.
     * Its info is reached only through getInfo().
     */
    public static class SkinWhitenModular {
        private long nativeHandler;
        public SkinWhitenModular(long nativeHandler) {
            this.nativeHandler = nativeHandler;
        }

        /**
         * Always calls nDestroy for a non-zero handle, since there is no non-owning case here. It
         * then zeroes the handle so a later finalize skips it.
         */
        public void destroy() {
            if (nativeHandler != 0) {
                nDestroy(nativeHandler);
                nativeHandler = 0;
            }
        }

        public boolean isEnable() {
            return nIsEnable(nativeHandler);
        }

        public void setEnable(boolean enable) {
            nSetEnable(nativeHandler, enable);
        }

        public String getModular() {
            return nGetModular(nativeHandler);
        }

        public void setModular(String name) {
            nSetModular(nativeHandler, name);
        }

        /**
         * Returns null on a zero pointer. Otherwise it returns a fresh non-owning SkinWhitenInfo
         * view whose destroy() leaves the modular's info untouched.
         */
        public SkinWhitenInfo getInfo() {
            long infoPointer = nGetInfoPointer(nativeHandler);
            if (infoPointer == 0) {
                return null;
            }
            SkinWhitenInfo info = new SkinWhitenInfo(infoPointer);
            info.owned = false;
            return info;
        }

        /**
         * Throws java.security.InvalidParameterException, a subclass of IllegalArgumentException.
         * A catch of IllegalArgumentException therefore covers this method and the setters on
         * SkinWhitenInfo alike. A null info throws NullPointerException first.
         */
        public void setInfo(SkinWhitenInfo info) {
            if (info.nativeHandler == 0) {
                throw new InvalidParameterException("info.nativeHandler can't be zero");
            }
            nSetInfo(nativeHandler, info.nativeHandler);
        }

        /**
         * Returns 0 once destroy() has run, so callers can use this to check whether the wrapper
         * is still live.
         */
        public long getNativeHandler() {
            return nativeHandler;
        }

        /**
         * Calls destroy(), so a modular that was already destroyed is not freed again.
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
         * True for any two wrappers sharing a handle. Since both would call nDestroy, at most one
         * of them should be destroyed or left to finalize.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }

            if (!(obj instanceof SkinWhitenModular)) {
                return false;
            }

            SkinWhitenModular skinWhitenModular = (SkinWhitenModular)obj;
            return this.nativeHandler == skinWhitenModular.nativeHandler;
        }

        /**
         * The high and low halves of the handle are XORed into the int hash.
         */
        @Override
        public int hashCode() {
            return (int) (nativeHandler ^ (nativeHandler >>> 32));
        }

        /**
         * No nCreate here. The rest return 0, false or null, or do nothing.
         */
        private static void nDestroy(long handler) { }
        private static boolean nIsEnable(long handler) { return false; }
        private static void nSetEnable(long handler, boolean enable) { }
        private static String nGetModular(long handler) { return null; }
        private static void nSetModular(long handler, String name) { }
        private static long nGetInfoPointer(long handler) { return 0; }
        private static void nSetInfo(long handler, long infoPointer) { }
    }

    /**
     * Does not override equals or hashCode, so two result wrappers are equal only when they are
     * the same Java object.
     */
    public static class LFSkinWhitenResult {
        private long handler;

        public LFSkinWhitenResult(long handler) {
            this.handler = handler;
        }

        /**
         * The zero check and the reset let destroy() and the later finalize run in either order
         * without freeing twice.
         */
        public void destroy() {
            if (handler != 0) {
                nDestroyResult(handler);
                handler = 0;
            }
        }

        /**
         * Looks up a duration by modular name. It returns 0 with the native method below, which
         * also covers names that are unknown.
         */
        public float getDuration(String modular) {
            return nGetDurationByType(handler, modular);
        }

        /**
         * The map may be null, and is null with the native method below. The Bitmaps it holds are
         * not recycled by destroy().
         */
        public Map<String, Bitmap> getBodyEffectCacheImageMap() {
            return nGetBodyEffectCacheImageMap(handler);
        }

        /**
         * False with the native method below, whether or not any effect ran.
         */
        public boolean getHasDoEffect() {
            return nGetHasDoEffect(handler);
        }

        /**
         * Returned as a plain Object, so callers must cast it to whatever type the native side
         * produces.
         */
        public Object getFaceResult() {
            return nGetFaceResult(handler);
        }

        /**
         * Releases the result if the caller never calls destroy().
         */
        @Override
        public void finalize() throws Throwable {
            try{
                destroy();
            }finally {
                super.finalize();
            }
        }

        /**
         * Fixed answers: 0 for the duration, null for the map and face result, false for the flag,
         * and no effect for the destroy call.
         */
        private static void nDestroyResult(long handler) { }
        private static float nGetDurationByType(long handler, String modularName) { return 0; }
        private static Map<String, Bitmap> nGetBodyEffectCacheImageMap(long handler) { return null; }
        private static boolean nGetHasDoEffect(long handler) { return false; }
        private static Object nGetFaceResult(long handler) { return null; }
    }
}
