// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.calroto.flow.datas;

/**
 * 修磨牙齿数据模板
 */
@SuppressWarnings("unused")
public class LFEffectFixTeethData {

    /**
     * 修磨牙齿调整模板
     */
    public static class FixTeethModular {

        /**
         * Address of the native struct this wrapper stands for. 0L marks a wrapper that was built
         * without one or has already been released.
         */
        private long nativeHandler;

        /**
         * Constructor
         *
         * @param nativeHandler nativeHandler
         */
        public FixTeethModular(long nativeHandler) {
            // The handle is stored as given, with no check. A wrapper built with 0L never calls
            // nDestroy, but its accessors still pass 0L to the native side.
            this.nativeHandler = nativeHandler;
        }

        /**
         * 释放资源
         */
        public void destroy() {
            // Checking for 0L and then zeroing lets destroy() be called many times, from user code
            // and again from finalize(), while nDestroy receives this pointer at most once through
            // this wrapper.
            if (nativeHandler != 0L) {
                nDestroy(nativeHandler);
                nativeHandler = 0L;
            }
        }

        /**
         * 重写 {@link Object#equals(Object)}，按 nativeHandler 比较
         *
         * @param obj 比较对象
         * @return nativeHandler 相同，则返回true，否则返回false
         */
        @Override
        public boolean equals(Object obj) {
            // Identity is the native pointer, not the Java object. Two wrappers built on the same
            // handle are equal, and so are two released wrappers, since both hold 0L.
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof FixTeethModular)) {
                return false;
            }

            FixTeethModular object = (FixTeethModular) obj;
            return nativeHandler == object.nativeHandler;
        }

        @Override
        public int hashCode() {
            return (int) (nativeHandler ^ (nativeHandler >>> 32));
        }

        /**
         * 资源释放
         */
        @Override
        public void finalize() throws Throwable {
            // Frees the native struct when the wrapper is collected. super.finalize() sits in
            // finally so it still runs if destroy() throws.
            try {
                destroy();
            } finally {
                super.finalize();
            }
        }

        /**
         * 修磨牙齿参数集合
         *
         * @return Array of FixTeethModel
         */
        public FixTeethModel[] getInfo() {
            // A null from the native side is passed on as null, not turned into an empty array, so
            // callers must handle both null and length 0.
            long[] nativeHandlers = nGetInfoPointers(nativeHandler);
            if (nativeHandlers == null) {
                return null;
            }
            // Each element becomes a new wrapper around one child pointer, kept in native order.
            // Calling destroy() on that wrapper, or its finalization, calls nDestroy on the child
            // pointer.
            FixTeethModel[] objs = new FixTeethModel[nativeHandlers.length];
            for (int i = 0; i < nativeHandlers.length; i++) {
                objs[i] = new FixTeethModel(nativeHandlers[i]);
            }
            return objs;
        }

        /**
         * 获取插件名
         *
         * @return 插件名
         */
        public String getModular() {
            return nGetModular(nativeHandler);
        }

        /**
         * 获取数据结构指针
         *
         * @return 指针
         */
        public long getNativeHandler() {
            // Returns 0L once destroy() has run.
            return nativeHandler;
        }

        /**
         * 效果是否生效<p>
         *
         * @return 是否生效<p>
         * true:生效<p>
         * false:不生效<p>
         */
        public boolean isEnable() {
            return nIsEnable(nativeHandler);
        }

        /**
         * 设置效果是否生效<p>
         *
         * @param enable 效果是否生效<p>
         *               true:生效<p>
         *               false:不生效<p>
         */
        public void setEnable(boolean enable) {
            nSetEnable(nativeHandler, enable);
        }

        /**
         * 设置修磨牙齿参数集合
         *
         * @param map Array of FixTeethModel
         */
        public void setInfo(FixTeethModel[] map) {
            // Only the child handles are passed to the native side, in array order. For example,
            // three models give nSetInfo a long[3] of their pointers. A null array or a null
            // element throws NullPointerException before nSetInfo runs, and a destroyed element is
            // passed as 0L.
            long[] nativeHandlers = new long[map.length];
            for (int i = 0; i < nativeHandlers.length; i++) {
                nativeHandlers[i] = map[i].nativeHandler;
            }
            nSetInfo(nativeHandler, nativeHandlers);
        }

        /**
         * 设置插件名
         *
         * @param modular 插件名
         */
        public void setModular(String modular) {
            nSetModular(nativeHandler, modular);
        }

        /**
         * 释放资源
         *
         * @param handler 数据结构指针
         */
        private static void nDestroy(long handler) { }

        /**
         * 返回修磨牙齿参数集合 Array of FixTeethModel
         *
         * @param handler 数据结构指针
         * @return 修磨牙齿参数集合数组指针
         */
        private static long[] nGetInfoPointers(long handler) { return null; }

        /**
         * 返回插件名
         *
         * @param handler 数据结构指针
         * @return 插件名
         */
        private static String nGetModular(long handler) { return null; }

        /**
         * 效果是否开启
         *
         * @param handler 数据结构指针
         * @return 效果是否开启
         */
        private static boolean nIsEnable(long handler) { return false; }

        /**
         * 设置效果是否开启
         *
         * @param handler 数据结构指针
         * @param enable  效果是否开启
         */
        private static void nSetEnable(long handler, boolean enable) { }

        /**
         * 设置修磨牙齿参数集合 Array of FixTeethModel
         *
         * @param handler            数据结构指针
         * @param fixTeethModelArray 修磨牙齿参数集合
         */
        private static void nSetInfo(long handler, long[] fixTeethModelArray) { }

        /**
         * 设置插件名
         *
         * @param handler 数据结构指针
         * @param modular 插件名
         */
        private static void nSetModular(long handler, String modular) { }
    }

    /**
     * 修磨牙齿调整参数
     */
    public static class FixTeethModel {

        /**
         * Same handle rule as FixTeethModular: 0L means no native struct, or one already released.
         */
        private long nativeHandler;

        /**
         * 构造函数
         *
         * @param nativeHandler 数据结构指针
         */
        public FixTeethModel(long nativeHandler) {
            this.nativeHandler = nativeHandler;
        }

        /**
         * 释放资源
         */
        public void destroy() {
            // Zeroing after nDestroy stops a later finalize() from passing the same pointer again.
            if (nativeHandler != 0L) {
                nDestroy(nativeHandler);
                nativeHandler = 0L;
            }
        }

        /**
         * 重写 {@link Object#equals(Object)}，按 nativeHandler 比较
         *
         * @param obj 比较对象
         * @return nativeHandler 相同，则返回true，否则返回false
         */
        @Override
        public boolean equals(Object obj) {
            // Equal only when both wrappers hold the same native pointer.
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof FixTeethModel)) {
                return false;
            }

            FixTeethModel object = (FixTeethModel) obj;
            return nativeHandler == object.nativeHandler;
        }

        @Override
        public int hashCode() {
            return (int) (nativeHandler ^ (nativeHandler >>> 32));
        }

        /**
         * 资源释放
         */
        @Override
        public void finalize() throws Throwable {
            // super.finalize() runs even if destroy() throws.
            try {
                destroy();
            } finally {
                super.finalize();
            }
        }

        /**
         * 人脸参数
         *
         * @return 人脸参数 （Array of FixTeethParams）
         */
        public FixTeethParams[] getFaceParams() {
            // A null array from the native side stays null. An empty array gives an empty result.
            long[] nativeHandlers = nGetFaceParamsPointers(nativeHandler);
            if (nativeHandlers == null) {
                return null;
            }
            // One new FixTeethParams wrapper per child pointer. Each one frees its pointer when
            // destroyed or finalized.
            FixTeethParams[] objs = new FixTeethParams[nativeHandlers.length];
            for (int i = 0; i < nativeHandlers.length; i++) {
                objs[i] = new FixTeethParams(nativeHandlers[i]);
            }
            return objs;
        }

        /**
         * 优化类型
         *
         * @return 优化类型
         */
        public int getOptType() {
            return nGetOptType(nativeHandler);
        }

        /**
         * 磨牙半径
         *
         * @return 磨牙半径
         */
        public int getRadius() {
            return nGetRadius(nativeHandler);
        }

        /**
         * MESH 参数 Array of FixTeethTidyParams
         *
         * @return MESH 参数
         */
        public FixTeethTidyParams[] getTidyParams() {
            // Same null and empty handling as getFaceParams().
            long[] nativeHandlers = nGetTidyParamsPointers(nativeHandler);
            if (nativeHandlers == null) {
                return null;
            }
            // One new FixTeethTidyParams wrapper per child pointer, in native order.
            FixTeethTidyParams[] objs = new FixTeethTidyParams[nativeHandlers.length];
            for (int i = 0; i < nativeHandlers.length; i++) {
                objs[i] = new FixTeethTidyParams(nativeHandlers[i]);
            }
            return objs;
        }

        /**
         * 设置人脸参数
         *
         * @param fixTeethParams (Array of FixTeethParams) 设置人脸参数
         */
        public void setFaceParams(FixTeethParams[] fixTeethParams) {
            // A null array or a null element throws NullPointerException before anything reaches
            // the native side. Order is kept, so index i of the argument becomes index i of the
            // pointer array.
            long[] nativeHandlers = new long[fixTeethParams.length];
            for (int i = 0; i < nativeHandlers.length; i++) {
                nativeHandlers[i] = fixTeethParams[i].nativeHandler;
            }
            nSetFaceParams(nativeHandler, nativeHandlers);
        }

        /**
         * 设置优化类型
         *
         * @param optType 优化类型
         */
        public void setOptType(int optType) {
            nSetOptType(nativeHandler, optType);
        }

        /**
         * 设置磨牙半径
         *
         * @param radius 磨牙半径
         */
        public void setRadius(int radius) {
            nSetRadius(nativeHandler, radius);
        }

        /**
         * 设置 MESH 参数 （Array of FixTeethTidyParams）
         *
         * @param tidyParams MESH 参数 （Array of FixTeethTidyParams）
         */
        public void setTidyParams(FixTeethTidyParams[] tidyParams) {
            // Same rules as setFaceParams(). Only the handles cross over, and an empty array sends
            // an empty long[].
            long[] nativeHandlers = new long[tidyParams.length];
            for (int i = 0; i < nativeHandlers.length; i++) {
                nativeHandlers[i] = tidyParams[i].nativeHandler;
            }
            nSetTidyParams(nativeHandler, nativeHandlers);
        }

        /**
         * 释放资源
         *
         * @param handler 数据结构指针
         */
        private static void nDestroy(long handler) { }

        /**
         * 获取人脸参数 （Array of FixTeethParams）
         *
         * @param handler 数据结构指针
         * @return 人脸参数 （Array of FixTeethParams）指针数组
         */
        private static long[] nGetFaceParamsPointers(long handler) { return null; }

        /**
         * 获取优化类型
         *
         * @param handler 数据结构指针
         * @return optType 优化类型
         */
        private static int nGetOptType(long handler) { return 0; }

        /**
         * 获取磨牙半径
         *
         * @param handler 数据结构指针
         * @return radius 磨牙半径
         */
        private static int nGetRadius(long handler) { return 0; }

        /**
         * 获取 MESH 参数 （Array of FixTeethTidyParams）
         *
         * @param handler 数据结构指针
         * @return MESH 参数 （Array of FixTeethTidyParams） 指针数组
         */
        private static long[] nGetTidyParamsPointers(long handler) { return null; }

        /**
         * 设置人脸参数
         *
         * @param handler          数据结构指针
         * @param faceParamsArray  设置人脸参数 （Array of FixTeethParams）指针数组
         */
        private static void nSetFaceParams(long handler, long[] faceParamsArray) { }

        /**
         * 设置优化类型
         *
         * @param handler 数据结构指针
         * @param optType 优化类型
         */
        private static void nSetOptType(long handler, int optType) { }

        /**
         * 设置磨牙半径
         *
         * @param handler 数据结构指针
         * @param radius  磨牙半径
         */
        private static void nSetRadius(long handler, int radius) { }

        /**
         * 设置 MESH 参数 （Array of FixTeethTidyParams）
         *
         * @param handler 数据结构指针
         * @param tidyParamsArray MESH 参数 （Array of FixTeethTidyParams）指针数组
         */
        private static void nSetTidyParams(long handler, long[] tidyParamsArray) { }
    }

    /**
     * 调整参数
     */
    public static class FixTeethParams {

        /**
         * In this class data is a double. FixTeethTidyParams uses the same accessor names, but its
         * data is an int.
         */
        private long nativeHandler;

        /**
         * 构造函数
         *
         * @param nativeHandler 数据结构指针
         */
        public FixTeethParams(long nativeHandler) {
            this.nativeHandler = nativeHandler;
        }

        /**
         * 释放资源
         */
        public void destroy() {
            // Repeated calls are harmless because the handle is cleared after the first release.
            if (nativeHandler != 0L) {
                nDestroy(nativeHandler);
                nativeHandler = 0L;
            }
        }

        /**
         * 重写 {@link Object#equals(Object)}，按 nativeHandler 比较
         *
         * @param obj 比较对象
         * @return nativeHandler 相同，则返回true，否则返回false
         */
        @Override
        public boolean equals(Object obj) {
            // Equal only when both wrappers hold the same native pointer.
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof FixTeethParams)) {
                return false;
            }

            FixTeethParams object = (FixTeethParams) obj;
            return nativeHandler == object.nativeHandler;
        }

        @Override
        public int hashCode() {
            return (int) (nativeHandler ^ (nativeHandler >>> 32));
        }

        /**
         * 资源释放
         */
        @Override
        public void finalize() throws Throwable {
            // super.finalize() runs even if destroy() throws.
            try {
                destroy();
            } finally {
                super.finalize();
            }
        }

        /**
         * 数据
         *
         * @return 数据
         */
        public double getData() {
            return nGetData(nativeHandler);
        }

        /**
         * 人脸ID
         *
         * @return 人脸ID
         */
        public int getFaceId() {
            return nGetFaceId(nativeHandler);
        }

        /**
         * 设置数据
         *
         * @param data 数据
         */
        public void setData(double data) {
            nSetData(nativeHandler, data);
        }

        /**
         * 设置人脸ID
         *
         * @param faceId 人脸ID
         */
        public void setFaceId(int faceId) {
            nSetFaceId(nativeHandler, faceId);
        }

        /**
         * 释放指针资源
         *
         * @param handler 数据结构指针
         */
        private static void nDestroy(long handler) { }

        /**
         * 返回数据
         *
         * @param handler 数据结构指针
         * @return 数据
         */
        private static double nGetData(long handler) { return 0; }

        /**
         * 返回人脸ID
         *
         * @param handler 数据结构指针
         * @return 人脸ID
         */
        private static int nGetFaceId(long handler) { return 0; }

        /**
         * 设置数据
         *
         * @param handler 数据结构指针
         * @param data    数据
         */
        private static void nSetData(long handler, double data) { }

        /**
         * 设置人脸ID
         *
         * @param handler 数据结构指针
         * @param faceID  人脸ID
         */
        private static void nSetFaceId(long handler, int faceID) { }
    }

    /**
     * MESH 参数
     */
    public static class FixTeethTidyParams {

        /**
         * Same handle rule as the other wrappers in this file: 0L means released.
         */
        private long nativeHandler;

        /**
         * 构造函数
         *
         * @param nativeHandler 数据结构指针
         */
        public FixTeethTidyParams(long nativeHandler) {
            this.nativeHandler = nativeHandler;
        }

        /**
         * 释放资源
         */
        public void destroy() {
            // Clearing the handle keeps finalize() from releasing it a second time.
            if (nativeHandler != 0L) {
                nDestroy(nativeHandler);
                nativeHandler = 0L;
            }
        }

        /**
         * 重写 {@link Object#equals(Object)}，按 nativeHandler 比较
         *
         * @param obj 比较对象
         * @return nativeHandler 相同，则返回true，否则返回false
         */
        @Override
        public boolean equals(Object obj) {
            // Equal only when both wrappers hold the same native pointer.
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof FixTeethTidyParams)) {
                return false;
            }

            FixTeethTidyParams object = (FixTeethTidyParams) obj;
            return nativeHandler == object.nativeHandler;
        }

        @Override
        public int hashCode() {
            return (int) (nativeHandler ^ (nativeHandler >>> 32));
        }

        /**
         * 资源释放
         */
        @Override
        public void finalize() throws Throwable {
            // super.finalize() runs even if destroy() throws.
            try {
                destroy();
            } finally {
                super.finalize();
            }
        }

        /**
         * 数据
         *
         * @return 数据
         */
        public int getData() {
            return nGetData(nativeHandler);
        }

        /**
         * 人脸ID
         *
         * @return 人脸ID
         */
        public int getFaceId() {
            return nGetFaceId(nativeHandler);
        }

        /**
         * 设置数据
         *
         * @param data 数据
         */
        public void setData(int data) {
            // Takes an int, unlike FixTeethParams.setData, so a fractional value must be converted
            // by the caller first.
            nSetData(nativeHandler, data);
        }

        /**
         * 设置人脸ID
         *
         * @param faceId 人脸ID
         */
        public void setFaceId(int faceId) {
            nSetFaceId(nativeHandler, faceId);
        }

        /**
         * 释放资源
         *
         * @param handler 数据结构指针
         */
        private static void nDestroy(long handler) { }

        /**
         * 返回数据
         *
         * @param handler 数据结构指针
         * @return 数据
         */
        private static int nGetData(long handler) { return 0; }

        /**
         * 返回人脸ID
         *
         * @param handler 数据结构指针
         * @return 人脸ID
         */
        private static int nGetFaceId(long handler) { return 0; }

        /**
         * 设置数据
         *
         * @param handler 数据结构指针
         * @param data    数据
         */
        private static void nSetData(long handler, int data) { }

        /**
         * 设置人脸ID
         *
         * @param handler 数据结构指针
         * @param faceID  人脸ID
         */
        private static void nSetFaceId(long handler, int faceID) { }
    }
}
