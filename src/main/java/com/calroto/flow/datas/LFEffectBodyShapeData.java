// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.calroto.flow.datas;

/**
 * 智能美体数据类
 */
public class LFEffectBodyShapeData {

    /**
     * 美体自动模型参数.
     * LFEffectBodyShapeData.BodyShapeAutoParams
     */
    public static class BodyShapeAutoParams {

        /**
         * Hooks for one per-person body parameter. As written nGetFaceId and nGetKey return 0 and
         * nGetValue returns 0.0.
         */
        private static void nDestroy(long handler) { }
        private static int nGetFaceId(long handler) { return 0; }
        private static void nSetFaceId(long handler, int faceId) { }
        private static int nGetKey(long handler) { return 0; }
        private static void nSetKey(long handler, int key) { }
        private static double nGetValue(long handler) { return 0; }
        private static void nSetValue(long handler, double value) { }

        /**
         * Handle used by every accessor; 0 after destroy, and the sole input to equals and
         * hashCode.
         */
        private long nativeHandler;

        public BodyShapeAutoParams(long nativeHandler) {
            this.nativeHandler = nativeHandler;
        }

        /**
         * destroy runs in try and super.finalize in finally, so the chain is kept even if the
         * release throws.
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
         * 销毁
         */
        public void destroy() {
            // Guarded release, so destroy and a later finalize never release the same handle
            // twice.
            if (nativeHandler != 0) {
                nDestroy(nativeHandler);
                nativeHandler = 0;
            }
        }

        /**
         * 是否相等
         * @param obj 比较对象
         * @return 是否相等
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }

            if (!(obj instanceof BodyShapeAutoParams)) {
                return false;
            }

            // Equal when both wrap the same handle, such as wrappers from two getParams calls on
            // one model.
            BodyShapeAutoParams o = (BodyShapeAutoParams) obj;
            return this.nativeHandler == o.nativeHandler;
        }

        @Override
        public int hashCode() {
            // With a handle below 2^32 the high half is 0, so handle 5 hashes to 5 ^ 0 = 5.
            return (int) (nativeHandler ^ (nativeHandler >>> 32));
        }

        /**
         * 获取美体人物序号
         * @return 美体⼈物序号
         */
        public int getFaceId() {
            // The index comes back raw; unlike AkneModel.getFaceId, a negative value is not turned
            // into null.
            return nGetFaceId(nativeHandler);
        }

        /**
         * 设置美体人物序号
         *
         * @param faceId 美体⼈物序号
         */
        public void setFaceId(int faceId) {
            nSetFaceId(nativeHandler, faceId);
        }

        /**
         * 获取相应参数的key， 对应值为java中定义的常量
         * @return key
         */
        @LFBodyShapeType
        public int getKey() {
            // Returned unchanged from the hook; nothing in this method checks it against a set of
            // keys.
            return nGetKey(nativeHandler);
        }

        /**
         * 设置相应参数的key， 对应值为java中定义的常量
         *
         * @param key 相应参数的key， 对应值为java中定义的常量
         */
        public void setKey(@LFBodyShapeType int key) {
            // The int goes to the hook with no range check in this method.
            nSetKey(nativeHandler, key);
        }

        /**
         * 获取当前参数的数值
         * @return 数值
         */
        public double getValue() {
            // Double precision throughout, whereas DenseHairInfo keeps its alpha as a float.
            return nGetValue(nativeHandler);
        }

        /**
         * 设置当前参数的数值
         *
         * @param value 当前参数的数值
         */
        public void setValue(double value) {
            nSetValue(nativeHandler, value);
        }
    }

    /**
     * 美体自动模型
     * LFEffectBodyShapeData.BodyShapeModular
     */
    public static class BodyShapeModular {

        /**
         * Hooks for the whole body-shape module. As written nGetInfoPointers and nGetModular
         * return null and nIsEnable returns false.
         */
        private static void nDestroy(long handler) { }
        private static boolean nIsEnable(long handler) { return false; }
        private static void nSetEnable(long handler, boolean isEnable) { }
        private static String nGetModular(long handler) { return null; }
        private static void nSetModular(long handler, String sModular) { }
        private static long[] nGetInfoPointers(long handler) { return null; }
        private static void nSetInfo(long handler, long[] pointers) { }

        /**
         * Module handle; model entries reached through getInfo hold handles of their own.
         */
        private long nativeHandler;

        public BodyShapeModular(long nativeHandler) {
            this.nativeHandler = nativeHandler;
        }

        /**
         * super.finalize runs first and destroy second with no try, so a throw from super.finalize
         * skips destroy.
         */
        @Override
        public void finalize() throws Throwable {
            super.finalize();
            destroy();
        }

        /**
         * 销毁
         */
        public void destroy() {
            // Releases only this module's handle; BodyShapeModel wrappers from getInfo keep theirs
            // and are released on their own.
            if (nativeHandler != 0) {
                nDestroy(nativeHandler);
                nativeHandler = 0;
            }
        }

        /**
         * 是否相等
         * @param obj 比较对象
         * @return 是否相等
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }

            if (!(obj instanceof BodyShapeModular)) {
                return false;
            }

            BodyShapeModular o = (BodyShapeModular) obj;
            return this.nativeHandler == o.nativeHandler;
        }

        @Override
        public int hashCode() {
            return (int) (nativeHandler ^ (nativeHandler >>> 32));
        }

        /**
         * Raw module handle, 0 once destroy has run.
         */
        public long getNativeHandler() {
            return nativeHandler;
        }

        /**
         * 是否使⽤⾃动美体
         *
         * @return 是否使⽤
         */
        public boolean isEnable() {
            return nIsEnable(nativeHandler);
        }

        /**
         * 是否使⽤⾃动美体
         *
         * @param bEnable 是否使⽤
         */
        public void setEnable(boolean bEnable) {
            nSetEnable(nativeHandler, bEnable);
        }

        /**
         * 获取模板路径
         *
         * @return 模板路径
         */
        public String getModular() {
            return nGetModular(nativeHandler);
        }

        /**
         * 设置模板路径
         *
         * @param sModular 模板路径
         */
        public void setModular(String sModular) {
            nSetModular(nativeHandler, sModular);
        }

        /**
         * 获取美体模型数据数组
         *
         * @return LFEffectBodyShapeData.BodyShapeModel[] 美体模型数据数组
         */
        public BodyShapeModel[] getInfo() {
            // First level of a three-level tree: this module gives models, and each model's
            // getParams gives its per-person parameters.
            long[] pointers = nGetInfoPointers(nativeHandler);
            // A null array from the hook becomes a null result, not an empty array.
            if (pointers == null) {
                return null;
            }

            // One new BodyShapeModel per handle, in the hook's order.
            BodyShapeModel[] infos = new BodyShapeModel[pointers.length];
            for (int i = 0; i < pointers.length; i++) {
                infos[i] = new BodyShapeModel(pointers[i]);
            }

            return infos;
        }

        /**
         * 设置美体模型数据数组
         *
         * @param infos 美体模型数据数组
         */
        public void setInfo(BodyShapeModel[] infos) {
            // A null array or element throws NullPointerException before nSetInfo runs; only
            // handles are sent, so every model wrapper keeps its handle.
            long[] pointers = new long[infos.length];
            for (int i = 0; i < infos.length; i++) {
                pointers[i] = infos[i].nativeHandler;
            }

            nSetInfo(nativeHandler, pointers);
        }
    }

    /**
     * 美体模型.
     * LFEffectBodyShapeData.BodyShapeModel
     */
    public static class BodyShapeModel {

        /**
         * Hooks for one body-shape model. As written nGetType returns 0, nGetAlpha 0.0,
         * nIsBgProtect false and nGetParamsPointers null.
         */
        private static void nDestroy(long handler) { }
        private static int nGetType(long handler) { return 0; }
        private static void nSetType(long handler, int type) { }
        private static double nGetAlpha(long handler) { return 0; }
        private static void nSetAlpha(long handler, double alpha) { }
        private static boolean nIsBgProtect(long handler) { return false; }
        private static void nSetBgProtect(long handler, boolean isBgProtect) { }
        private static long[] nGetParamsPointers(long handler) { return null; }
        private static void nSetParams(long handler, long[] pointers) { }

        /**
         * Handle of this model; the per-person parameters have separate handles.
         */
        private long nativeHandler;

        public BodyShapeModel(long nativeHandler) {
            this.nativeHandler = nativeHandler;
        }

        /**
         * Release first in try, then super.finalize in finally.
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
         * 销毁
         */
        public void destroy() {
            // Zeroing after release keeps finalize from releasing a handle that destroy already
            // released.
            if (nativeHandler != 0) {
                nDestroy(nativeHandler);
                nativeHandler = 0;
            }
        }

        /**
         * 是否相等
         * @param obj 比较对象
         * @return 是否相等
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }

            if (!(obj instanceof BodyShapeModel)) {
                return false;
            }

            BodyShapeModel o = (BodyShapeModel) obj;
            return this.nativeHandler == o.nativeHandler;
        }

        @Override
        public int hashCode() {
            // Same XOR fold as the other wrappers; equal handles give equal hashes.
            return (int) (nativeHandler ^ (nativeHandler >>> 32));
        }

        /**
         * 获取处理⽅式
         * @return 处理⽅式
         */
        public int getType() {
            // The processing type is a raw int with no mapping or check here.
            return nGetType(nativeHandler);
        }

        /**
         * 设置处理⽅式
         *
         * @param type 处理⽅式
         */
        public void setType(int type) {
            nSetType(nativeHandler, type);
        }

        /**
         * 获取美体程度系数
         * @return 美体程度系数
         */
        public double getAlpha() {
            // Strength factor passed through at double precision with no clamping.
            return nGetAlpha(nativeHandler);
        }

        /**
         * 设置美体程度系数
         *
         * @param alpha 美体程度系数
         */
        public void setAlpha(double alpha) {
            nSetAlpha(nativeHandler, alpha);
        }

        /**
         * 获取是否开启背景保护
         * @return 是否开启背景保护
         */
        public boolean isBgProtect() {
            // Background-protection flag, kept only behind the handle.
            return nIsBgProtect(nativeHandler);
        }

        /**
         * 设置是否开启背景保护
         *
         * @param bgProtect 是否开启背景保护
         */
        public void setBgProtect(boolean bgProtect) {
            nSetBgProtect(nativeHandler, bgProtect);
        }

        /**
         * 获取美体自动模式每张脸参数
         *
         * @return LFEffectBodyShapeData.BodyShapeAutoParams[] 美体自动模式每张脸参数
         */
        public BodyShapeAutoParams[] getParams() {
            // Second level of the tree; a null array from the hook becomes a null result.
            long[] pointers = nGetParamsPointers(nativeHandler);
            if (pointers == null) {
                return null;
            }

            // One new BodyShapeAutoParams per handle, in the hook's order.
            BodyShapeAutoParams[] infos = new BodyShapeAutoParams[pointers.length];
            for (int i = 0; i < pointers.length; i++) {
                infos[i] = new BodyShapeAutoParams(pointers[i]);
            }

            return infos;
        }

        /**
         * 设置美体自动模式每张脸参数
         *
         * @param params 美体自动模式每张脸参数
         */
        public void setParams(BodyShapeAutoParams[] params) {
            // A null array or element throws NullPointerException before nSetParams; only handles
            // go through, so each parameter wrapper keeps its own.
            long[] pointers = new long[params.length];
            for (int i = 0; i < params.length; i++) {
                pointers[i] = params[i].nativeHandler;
            }

            nSetParams(nativeHandler, pointers);
        }
    }
}
