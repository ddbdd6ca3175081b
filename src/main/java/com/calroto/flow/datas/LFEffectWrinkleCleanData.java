// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.calroto.flow.datas;

public class LFEffectWrinkleCleanData {

    /**
     * 底层数据模型类
     */
    public static class WrinkleCleanModular {

        /**
         * Owned native pointer, 0 once destroyed. It is the identity used by equals() and
         * hashCode().
         */
        private long nativeHandler;

        /**
         * Takes ownership of the given pointer: destroy() and finalize() free it through nDestroy
         * unless it is 0.
         */
        public WrinkleCleanModular(long nativeHandler) {
            this.nativeHandler = nativeHandler;
        }

        /**
         * 释放资源
         */
        public void destroy() {
            // Frees once, then zeroes, so repeated destroy() calls and the later finalize() are
            // harmless.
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
         * Two wrappers are equal exactly when they hold the same pointer, including the case where
         * both are 0 after destroy().
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;

            if (!(obj instanceof WrinkleCleanModular))
                return false;

            WrinkleCleanModular model = (WrinkleCleanModular) obj;
            return nativeHandler == model.nativeHandler;
        }

        @Override
        public int hashCode() {
            // Same XOR fold as Long.hashCode. For example, 0x100000002 hashes to 3.
            return (int) (nativeHandler ^ (nativeHandler >>> 32));
        }

        public String getModular() {
            return nGetModular(nativeHandler);
        }

        public void setModular(String modular) {
            nSetModular(nativeHandler, modular);
        }

        /**
         * Builds one WrinkleCleanModel per native pointer, keeping the native order. A null array
         * from native code yields null, and an empty array yields an empty Java array. Each
         * wrapper comes from the public constructor, so its destroy() or finalize() calls nDestroy
         * on that pointer.
         */
        public WrinkleCleanModel[] getInfo() {
            long[] ptrs = nGetInfoPointers(nativeHandler);
            if(ptrs == null) {
                return null;
            }
            WrinkleCleanModel[] models = new WrinkleCleanModel[ptrs.length];
            for(int index = 0; index < ptrs.length; ++index) {
                models[index] = new WrinkleCleanModel(ptrs[index]);
            }
            return models;
        }

        /**
         * Collects each model's pointer at the same index and passes the whole array in one call.
         * models and every element must be non-null; otherwise NullPointerException is thrown
         * before anything reaches native code. An empty array sends an empty pointer array.
         */
        public void setInfo(WrinkleCleanModel[] models) {
            long[] ptrs = new long[models.length];
            for(int index = 0 ; index < models.length; ++index) {
                ptrs[index] = models[index].nativeHandler;
            }
            nSetInfo(nativeHandler, ptrs);
        }

        public boolean isEnable() {
            return nIsEnable(nativeHandler);
        }

        /**
         * 设置是否生效
         */
        public void setEnable(boolean enable) {
            nSetEnable(nativeHandler, enable);
        }

        /**
         * Raw pointer for other native calls. It reads 0 after destroy().
         */
        public long getNativeHandler() {
            return nativeHandler;
        }

        /*-------------------------jni------------------------*/
        private static void nDestroy(long handler) { }

        private static String nGetModular(long handler) { return null; }

        private static void nSetModular(long handler, String modular) { }

        private static long[] nGetInfoPointers(long handler) { return null; }

        private static void nSetInfo(long handler, long[] models) { }

        private static boolean nIsEnable(long handler) { return false; }

        private static void nSetEnable(long handler, boolean enable) { }
    }

    /**
     * 去皱纹
     */
    public static class WrinkleCleanModel {

        /**
         * Native model pointer, 0 after destroy(). It is the only value used by equals() and
         * hashCode().
         */
        private long nativeHandler;

        /**
         * Allocates a new native model that this wrapper owns and later frees through nDestroy.
         */
        public WrinkleCleanModel() {
            nativeHandler = nCreate();
        }

        /**
         * Wraps an existing pointer and treats it as owned, so destroy() and finalize() will free
         * it.
         */
        public WrinkleCleanModel(long nativeHandler) {
            this.nativeHandler = nativeHandler;
        }

        /**
         * 释放资源
         */
        public void destroy() {
            // Frees once, then zeroes, so destroy() followed by finalize() issues a single
            // nDestroy.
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
         * Pointer identity decides equality, so separate wrappers over one native model compare
         * equal.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;

            if (!(obj instanceof WrinkleCleanModel))
                return false;

            WrinkleCleanModel model = (WrinkleCleanModel) obj;
            return nativeHandler == model.nativeHandler;
        }

        @Override
        public int hashCode() {
            return (int) (nativeHandler ^ (nativeHandler >>> 32));
        }

        public int getFaceId() {
            return nGetFaceId(nativeHandler);
        }

        public void setFaceId(int faceId) {
            nSetFaceId(nativeHandler, faceId);
        }

        public int getOptType() {
            return nGetOptType(nativeHandler);
        }

        public void setOptType(int optType) {
            nSetOptType(nativeHandler, optType);
        }

        /**
         * The mask id string is returned as native code gives it.
         */
        public String getMaskId() {
            return nGetMaskId(nativeHandler);
        }

        public void setMaskId(String maskId) {
            nSetMaskId(nativeHandler, maskId);
        }

        /**
         * A 0 pointer gives null. Otherwise the result is a WrinkleCleanAutoParams built with the
         * owning constructor, whose destroy() calls its nDestroy on this pointer.
         */
        public WrinkleCleanAutoParams getAutoParams() {
            long handler = nGetAutoParamsPointer(nativeHandler);
            if(handler == 0) {
                return null;
            }
            return new WrinkleCleanAutoParams(handler);
        }

        /**
         * Only the pointer is passed, so autoParams must be non-null or NullPointerException is
         * thrown.
         */
        public void setAutoParams(WrinkleCleanAutoParams autoParams) {
            nSetAutoParams(nativeHandler, autoParams.nativeHandler);
        }

        /*------------------jni--------------------*/
        private static long nCreate() { return 0; }

        private static void nDestroy(long handler) { }

        private static int nGetFaceId(long handler) { return 0; }

        private static void nSetFaceId(long handler, int faceId) { }

        private static int nGetOptType(long handler) { return 0; }

        private static void nSetOptType(long handler, int optType) { }

        private static String nGetMaskId(long handler) { return null; }

        private static void nSetMaskId(long handler, String maskId) { }

        private static long nGetAutoParamsPointer(long handler) { return 0; }

        private static void nSetAutoParams(long handler, long autoParams) { }
    }

    /**
     * 自动去皱参数
     */
    public static class WrinkleCleanAutoParams {

        /**
         * Native parameter pointer, 0 once destroyed. It is shared by equals(), hashCode() and
         * every level accessor.
         */
        private long nativeHandler;

        /**
         * Allocates new native parameters owned by this wrapper.
         */
        public WrinkleCleanAutoParams() {
            nativeHandler = nCreate();
        }

        /**
         * Wraps the given pointer and frees it on destroy() or finalize() unless it is 0.
         */
        public WrinkleCleanAutoParams(long handler) {
            nativeHandler = handler;
        }

        /**
         * 释放资源
         */
        public void destroy() {
            // Frees once, then zeroes, so later calls do nothing.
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

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;

            if (!(obj instanceof WrinkleCleanAutoParams))
                return false;

            WrinkleCleanAutoParams model = (WrinkleCleanAutoParams) obj;
            return nativeHandler == model.nativeHandler;
        }

        @Override
        public int hashCode() {
            return (int) (nativeHandler ^ (nativeHandler >>> 32));
        }

        /**
         * Each level pair reads or writes one double in the native parameters, with no Java-side
         * range check.
         */
        public double getEyeLevel() {
            return nGetEyeLevel(nativeHandler);
        }

        public void setEyeLevel(double level) {
            nSetEyeLevel(nativeHandler, level);
        }

        public double getForeheadLevel() {
            return nGetForeheadLevel(nativeHandler);
        }

        public void setForeheadLevel(double level) {
            nSetForeheadLevel(nativeHandler, level);
        }

        public double getNasoLevel() {
            return nGetNasoLevel(nativeHandler);
        }

        public void setNasoLevel(double level) {
            nSetNasoLevel(nativeHandler, level);
        }

        public double getNeckLevel() {
            return nGetNeckLevel(nativeHandler);
        }

        public void setNeckLevel(double level) {
            nSetNeckLevel(nativeHandler, level);
        }

        public double getLipLevel() {
            return nGetLipLevel(nativeHandler);
        }

        public void setLipLevel(double level) {
            nSetLipLevel(nativeHandler, level);
        }

        /**
         * Reads the native flag that chooses automatic cleaning.
         */
        public boolean isUseAutoClean() {
            return nIsUseAutoClean(nativeHandler);
        }

        public void setUseAutoClean(boolean useAuto) {
            nSetUseAutoClean(nativeHandler, useAuto);
        }

        private static long nCreate() { return 0; }

        private static void nDestroy(long handler) { }

        private static double nGetEyeLevel(long handler) { return 0; }

        private static void nSetEyeLevel(long handler, double level) { }

        private static double nGetForeheadLevel(long handler) { return 0; }

        private static void nSetForeheadLevel(long handler, double level) { }

        private static double nGetNasoLevel(long handler) { return 0; }

        private static void nSetNasoLevel(long handler, double level) { }

        private static double nGetNeckLevel(long handler) { return 0; }

        private static void nSetNeckLevel(long handler, double level) { }

        private static double nGetLipLevel(long handler) { return 0; }

        private static void nSetLipLevel(long handler, double level) { }

        private static boolean nIsUseAutoClean(long handler) { return false; }

        private static void nSetUseAutoClean(long handler, boolean useAuto) { }
    }

}
