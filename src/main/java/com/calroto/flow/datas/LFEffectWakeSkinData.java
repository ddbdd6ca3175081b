// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.calroto.flow.datas;

import android.graphics.Bitmap;

/**
 * 美肤效果参数
 */
public class LFEffectWakeSkinData {

    /**
     * 美肤效果结果
     */
    public static class LFEffectWakeSkinResult {

        /**
         * Address of the native result object. A value of 0 means there is no result or it has
         * already been released, and every getter below passes this value unchanged to native
         * code.
         */
        private long handler;

        /**
         * The wrapper takes ownership of the given pointer. destroy() and finalize() hand it to
         * nDestroyResult unless it is 0.
         */
        public LFEffectWakeSkinResult(long handler) {
            this.handler = handler;
        }

        /**
         * 释放资源
         */
        public void destroy() {
            // The zero check and the reset on the next lines make the release happen at most once
            // per wrapper. This holds whether destroy() is called explicitly, runs from
            // finalize(), or both.
            if (handler != 0) {
                nDestroyResult(handler);
                handler = 0;
            }
        }

        /**
         * 默认的资源释放回收函数
         *
         * @throws Throwable
         */
        @Override
        public void finalize() throws Throwable {
            // destroy() runs inside try so that super.finalize() still runs if the native release
            // throws.
            try {
                destroy();
            } finally {
                super.finalize();
            }
        }

        /**
         * Returns the face result object exactly as native code reports it for the current
         * handler. After destroy(), the handler passed is 0.
         */
        public Object getFaceResult() {
            return nGetFaceResult(handler);
        }

        /**
         * Like the other image getters, this forwards the current handler. The Bitmap is whatever
         * the native side returns, which may be null.
         */
        public Bitmap getHairRemoveImage() {
            return nGetHairRemoveImage(handler);
        }

        public Bitmap getBodyDogeImage() {
            return nGetBodyDogeImage(handler);
        }

        /**
         * Reads the image holding both effects from the same native result that the two
         * single-effect getters read.
         */
        public Bitmap getBothEffectImage() {
            return nGetBothEffectImage(handler);
        }

        /**
         * fxName is passed unchanged to native code, which chooses which effect's duration to
         * report as a float.
         */
        public float getDuration(String fxName) {
            return nGetDurationByType(handler, fxName);
        }

        /**
         * Asks the native result whether it marks an effect as applied.
         */
        public boolean getHasDoEffect() {
            return nGetHasDoEffect(handler);
        }

        /*------------------jni--------------------*/
        private static void nDestroyResult(long handler) { }

        private static Object nGetFaceResult(long handler) { return null; }

        private static Bitmap nGetHairRemoveImage(long handler) { return null; }

        private static Bitmap nGetBodyDogeImage(long handler) { return null; }

        private static Bitmap nGetBothEffectImage(long handler) { return null; }

        private static float nGetDurationByType(long handler, String fxName) { return 0; }

        private static boolean nGetHasDoEffect(long handler) { return false; }
    }

    /**
     * 底层数据模型类
     */
    public static class WakeSkinModular {

        /**
         * Owned native pointer, set to 0 once destroyed. It is the only state used by equals() and
         * hashCode().
         */
        private long nativeHandler;

        /**
         * Takes ownership: destroy() and finalize() free this pointer through nDestroy unless it
         * is 0.
         */
        public WakeSkinModular(long nativeHandler) {
            this.nativeHandler = nativeHandler;
        }

        /**
         * 释放资源
         */
        public void destroy() {
            // Frees once, then zeroes, so a second destroy() or a later finalize() does nothing.
            if (nativeHandler != 0) {
                nDestroy(nativeHandler);
                nativeHandler = 0;
            }
        }

        /**
         * 默认的资源释放回收函数
         *
         * @throws Throwable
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
         * Equality is pointer identity. Two Java wrappers over one native object compare equal,
         * and so do any two destroyed wrappers, since both then hold 0.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;

            if (!(obj instanceof WakeSkinModular))
                return false;

            WakeSkinModular model = (WakeSkinModular) obj;
            return nativeHandler == model.nativeHandler;
        }

        @Override
        public int hashCode() {
            // Folds the 64-bit pointer into an int in the same way Long.hashCode does. For
            // example, 0x100000002 becomes 0x100000002 ^ 0x1 = 0x100000003, and the int cast keeps
            // 3. Equal pointers therefore hash alike, which matches equals().
            return (int) (nativeHandler ^ (nativeHandler >>> 32));
        }

        /**
         * 获取数据模型类型
         *
         * @return
         */
        public String getModular() {
            // Returns the type string as native code gives it; no default is supplied on the Java
            // side.
            return nGetModular(nativeHandler);
        }

        /**
         * 设置数据模型类型
         *
         * @param modular
         */
        public void setModular(String modular) {
            nSetModular(nativeHandler, modular);
        }

        /**
         * 获取对象信息
         *
         * @return
         */
        public WakeSkinInfo getInfo() {
            // The info pointer is borrowed from this modular object, not newly allocated.
            long infoHandler = nGetInfoPointer(nativeHandler);
            WakeSkinInfo infoObj = null;

            // A 0 pointer means the modular has no info, so null is returned rather than a wrapper
            // around 0. Otherwise the wrapper is marked non-owning, and its destroy() only clears
            // its field while the native info stays with this modular.
            if (infoHandler != 0) {
                infoObj = new WakeSkinInfo(infoHandler);
                infoObj.ownsHandler = false;
            }

            return infoObj;
        }

        /**
         * 设置对象信息
         *
         * @param info
         */
        public void setInfo(WakeSkinInfo info) {
            // Only the info's pointer crosses to native code, so info must be non-null or reading
            // its field throws NullPointerException. The wrapper's own ownsHandler flag is left as
            // it was.
            nSetInfo(nativeHandler, info.nativeHandler);
        }

        /**
         * 获取是否生效
         *
         * @return
         */
        public boolean isEnable() {
            // Reads the native enable flag for this modular.
            return nIsEnable(nativeHandler);
        }

        /**
         * 设置是否生效
         */
        public void setEnable(boolean enable) {
            nSetEnable(nativeHandler, enable);
        }

        /**
         * Exposes the raw pointer for other native calls. It reads 0 after destroy().
         */
        public long getNativeHandler() {
            return nativeHandler;
        }

        /*-------------------------jni------------------------*/
        private static void nDestroy(long handler) { }

        private static String nGetModular(long handler) { return null; }

        private static void nSetModular(long handler, String modular) { }

        private static long nGetInfoPointer(long handler) { return 0; }

        private static void nSetInfo(long handler, long info) { }

        private static boolean nIsEnable(long handler) { return false; }

        private static void nSetEnable(long handler, boolean enable) { }
    }

    /**
     * 美肤效果参数模型
     */
    public static class WakeSkinInfo {

        /**
         * Native info pointer, set to 0 by destroy(). Together with ownsHandler it decides whether
         * destroy() frees native memory.
         */
        private long nativeHandler;

        /**
         * False when the pointer belongs to another native object, which then releases it.
         */
        private boolean ownsHandler = true;

        /**
         * A new wrapper starts with ownsHandler true. getInfo() clears the flag right after
         * construction when the pointer is borrowed.
         */
        public WakeSkinInfo(long nativeHandler) {
            this.nativeHandler = nativeHandler;
        }

        /**
         * 释放资源
         */
        public void destroy() {
            // Frees once when owned, then zeroes, so destroy() and finalize() can both run without
            // a second nDestroy.
            if (nativeHandler != 0) {
                if (ownsHandler)
                    nDestroy(nativeHandler);
                nativeHandler = 0;
            }
        }

        /**
         * 默认的资源释放回收函数
         *
         * @throws Throwable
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
         * Compares pointers only and ignores ownsHandler, so an owning wrapper and a borrowed
         * wrapper over the same native info are equal.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;

            if (!(obj instanceof WakeSkinInfo))
                return false;

            WakeSkinInfo model = (WakeSkinInfo) obj;
            return nativeHandler == model.nativeHandler;
        }

        @Override
        public int hashCode() {
            // Uses the same high-word/low-word XOR fold as the other wrappers, so it stays
            // consistent with pointer equality.
            return (int) (nativeHandler ^ (nativeHandler >>> 32));
        }

        /**
         * Each int getter and setter pair reads or writes one field of the native info directly.
         * No range check or clamping happens on the Java side.
         */
        public int getSmooth() {
            return nGetSmooth(nativeHandler);
        }

        public void setSmooth(int smooth) {
            nSetSmooth(nativeHandler, smooth);
        }

        public int getSkinBeauty() {
            return nGetSkinBeauty(nativeHandler);
        }

        public void setSkinBeauty(int skinBeauty) {
            nSetSkinBeauty(nativeHandler, skinBeauty);
        }

        public int getSkinType() {
            return nGetSkinType(nativeHandler);
        }

        public void setSkinType(int skinType) {
            nSetSkinType(nativeHandler, skinType);
        }

        public int getSurface() {
            return nGetSurface(nativeHandler);
        }

        public void setSurface(int surface) {
            nSetSurface(nativeHandler, surface);
        }

        public int getTexture() {
            return nGetTexture(nativeHandler);
        }

        public void setTexture(int texture) {
            nSetTexture(nativeHandler, texture);
        }

        public int getSkinColor() {
            return nGetSkinColor(nativeHandler);
        }

        public void setSkinColor(int skinColor) {
            nSetSkinColor(nativeHandler, skinColor);
        }

        public int getHighLight() {
            return nGetHighLight(nativeHandler);
        }

        public void setHighLight(int highLight) {
            nSetHighLight(nativeHandler, highLight);
        }

        public int getMatte() {
            return nGetMatte(nativeHandler);
        }

        public void setMatte(int matte) {
            nSetMatte(nativeHandler, matte);
        }

        public int getLight() {
            return nGetLight(nativeHandler);
        }

        public void setLight(int light) {
            nSetLight(nativeHandler, light);
        }

        public int getClarity() {
            return nGetClarity(nativeHandler);
        }

        public void setClarity(int clarity) {
            nSetClarity(nativeHandler, clarity);
        }

        public int getConcealer() {
            return nGetConcealer(nativeHandler);
        }

        public void setConcealer(int concealer) {
            nSetConcealer(nativeHandler, concealer);
        }

        public boolean isFaceConcealer() {
            return nIsFaceConcealer(nativeHandler);
        }

        /**
         * Either branch forwards the given flag to the native info unchanged.
         */
        public void setFaceConcealer(boolean enabled) {
            if(enabled)
                nSetFaceConcealer(nativeHandler, true);
            else
                nSetFaceConcealer(nativeHandler, false);
        }

        public boolean isBodyConcealer() {
            return nIsBodyConcealer(nativeHandler);
        }

        public void setBodyConcealer(boolean enabled) {
            if(enabled)
                nSetBodyConcealer(nativeHandler, true);
            else
                nSetBodyConcealer(nativeHandler, false);
        }

        public boolean isHairRemoval() {
            return nIsHairRemoval(nativeHandler);
        }

        /**
         * Writes the hair removal flag that native code holds for this info.
         */
        public void setHairRemoval(boolean enabled) {
            if(enabled)
                nSetHairRemoval(nativeHandler, true);
            else
                nSetHairRemoval(nativeHandler, false);
        }

        /**
         * The glow parameter pointer is borrowed from this info. A 0 pointer gives null. Otherwise
         * the wrapper is marked non-owning, so its destroy() leaves the native glow parameters to
         * be released with the info.
         */
        public WakeSkinBeautyGlowParams getBeautyGlow() {
            long beautyGlowHandler = nGetBeautyGlowPointer(nativeHandler);
            WakeSkinBeautyGlowParams beautyGlowObj = null;

            if(beautyGlowHandler != 0) {
                beautyGlowObj = new WakeSkinBeautyGlowParams(beautyGlowHandler);
                beautyGlowObj.ownsHandler = false;
            }

            return beautyGlowObj;
        }

        /**
         * Only the glow pointer is passed, so beautyGlowParams must be non-null. Its ownership
         * flag is not changed here.
         */
        public void setBeautyGlow(WakeSkinBeautyGlowParams beautyGlowParams) {
            nSetBeautyGlow(nativeHandler, beautyGlowParams.nativeHandler);
        }

        /**
         * This alpha is an int, while the glow alphas in WakeSkinBeautyGlowParams are doubles.
         */
        public int getBodyDodgeBurnAlpha() {
            return nGetBodyDodgeBurnAlpha(nativeHandler);
        }

        public void setBodyDodgeBurnAlpha(int dodgeBurnAlpha) {
            nSetBodyDodgeBurnAlpha(nativeHandler, dodgeBurnAlpha);
        }

        /*--------------------jni-----------------------*/
        private static void nDestroy(long handler) { }

        private static int nGetSmooth(long handler) { return 0; }

        private static void nSetSmooth(long handler, int smooth) { }

        private static int nGetSkinBeauty(long handler) { return 0; }

        private static void nSetSkinBeauty(long handler, int skinBeauty) { }

        private static int nGetSkinType(long handler) { return 0; }

        private static void nSetSkinType(long handler, int skinType) { }

        private static int nGetSurface(long handler) { return 0; }

        private static void nSetSurface(long handler, int surface) { }

        private static int nGetTexture(long handler) { return 0; }

        private static void nSetTexture(long handler, int texture) { }

        private static int nGetSkinColor(long handler) { return 0; }

        private static void nSetSkinColor(long handler, int skinColor) { }

        private static int nGetHighLight(long handler) { return 0; }

        private static void nSetHighLight(long handler, int highLight) { }

        private static int nGetMatte(long handler) { return 0; }

        private static void nSetMatte(long handler, int matte) { }

        private static int nGetLight(long handler) { return 0; }

        private static void nSetLight(long handler, int light) { }

        private static int nGetClarity(long handler) { return 0; }

        private static void nSetClarity(long handler, int clarity) { }

        private static int nGetConcealer(long handler) { return 0; }

        private static void nSetConcealer(long handler, int concealer) { }

        private static boolean nIsFaceConcealer(long handler) { return false; }

        private static void nSetFaceConcealer(long handler, boolean enabled) { }

        private static boolean nIsBodyConcealer(long handler) { return false; }

        private static void nSetBodyConcealer(long handler, boolean enabled) { }

        private static boolean nIsHairRemoval(long handler) { return false; }

        private static void nSetHairRemoval(long handler, boolean enabled) { }

        private static long nGetBeautyGlowPointer(long handler) { return 0; }

        private static void nSetBeautyGlow(long handler, long glow) { }

        private static int nGetBodyDodgeBurnAlpha(long handler) { return 0; }

        private static void nSetBodyDodgeBurnAlpha(long handler, int dodgeBurnAlpha) { }
    }

    /**
     * 美肤效果光泽参数模型
     */
    public static class WakeSkinBeautyGlowParams {

        /**
         * Native glow parameter pointer, 0 after destroy(). It is the only value used by equals()
         * and hashCode().
         */
        private long nativeHandler;

        /**
         * False when the pointer belongs to an info object, which then releases it.
         */
        private boolean ownsHandler = true;

        /**
         * Asks native code for a fresh allocation and owns the result. If nCreateBeautyGlow yields
         * 0, the wrapper holds 0 and destroy() does nothing.
         */
        public WakeSkinBeautyGlowParams() {
            this(nCreateBeautyGlow());
        }

        /**
         * Wraps an existing pointer, for example one returned by getBeautyGlow(). Unless the
         * wrapper came from getBeautyGlow(), its destroy() and finalize() call nDestroyBeautyGlow on it.
         */
        public WakeSkinBeautyGlowParams(long nativeHandler) {
            this.nativeHandler = nativeHandler;
        }

        /**
         * 释放资源
         */
        public void destroy() {
            // Borrowed pointers, where ownsHandler is false, are only cleared here and are not
            // freed.
            if (nativeHandler != 0) {
                if (ownsHandler)
                    nDestroyBeautyGlow(nativeHandler);
                nativeHandler = 0;
            }
        }

        /**
         * 默认的资源释放回收函数
         *
         * @throws Throwable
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
         * Equality is pointer identity and does not depend on whether the wrapper owns its
         * pointer.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;

            if (!(obj instanceof WakeSkinBeautyGlowParams))
                return false;

            WakeSkinBeautyGlowParams model = (WakeSkinBeautyGlowParams) obj;
            return nativeHandler == model.nativeHandler;
        }

        @Override
        public int hashCode() {
            return (int) (nativeHandler ^ (nativeHandler >>> 32));
        }

        /**
         * Alpha values travel as doubles, unchanged, in both directions.
         */
        public double getFaceGlowAlpha() {
            return nGetFaceGlowAlpha(nativeHandler);
        }

        public void setFaceGlowAlpha(double faceGlowAlpha) {
            nSetFaceGlowAlpha(nativeHandler, faceGlowAlpha);
        }

        public double getBodyGlowAlpha() {
            return nGetBodyGlowAlpha(nativeHandler);
        }

        public void setBodyGlowAlpha(double bodyGlowAlpha) {
            nSetBodyGlowAlpha(nativeHandler, bodyGlowAlpha);
        }

        /**
         * The material id is a 64-bit value read from the native glow parameters.
         */
        public long getMaterialId() {
            return nGetBeautyGlowMaterialId(nativeHandler);
        }

        public void setMaterialId(long materialId) {
            nSetBeautyGlowMaterialId(nativeHandler, materialId);
        }

        /*-----------------------jni-------------------------*/
        private static void nDestroyBeautyGlow(long handler) { }

        private static long nCreateBeautyGlow() { return 0; }

        private static double nGetFaceGlowAlpha(long handler) { return 0; }

        private static void nSetFaceGlowAlpha(long handler, double faceGlowAlpha) { }

        private static double nGetBodyGlowAlpha(long handler) { return 0; }

        private static void nSetBodyGlowAlpha(long handler, double bodyGlowAlpha) { }

        private static long nGetBeautyGlowMaterialId(long handler) { return 0; }

        private static void nSetBeautyGlowMaterialId(long handler, long materialId) { }
    }

}
