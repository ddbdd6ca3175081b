// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.calroto.flow.datas;

/**
 * Groups the nested wrappers. Each one holds a single native pointer and releases it through
 * destroy() or finalization.
 */
@SuppressWarnings("unused")
public class LFEffectHeadScaleData {

    /**
     * 大头调整模板
     */
    public static class HeadScaleModular {

        /**
         * Address of the native struct. 0L means none, or already released.
         */
        private long nativeHandler;

        /**
         * Constructor
         *
         * @param nativeHandler nativeHandler
         */
        public HeadScaleModular(long nativeHandler) {
            // Stored without a check. A 0L handle turns destroy() into a no-op.
            this.nativeHandler = nativeHandler;
        }

        /**
         * 释放资源
         */
        public void destroy() {
            // Checking for 0L and then zeroing lets destroy() and finalize() both run while
            // nDestroy receives this pointer at most once.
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
            // Identity is the native pointer. Two wrappers on one handle are equal, and so are two
            // released wrappers holding 0L.
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof HeadScaleModular)) {
                return false;
            }

            HeadScaleModular object = (HeadScaleModular) obj;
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
            // Frees the native struct on collection. super.finalize() runs even if destroy()
            // throws.
            try {
                destroy();
            } finally {
                super.finalize();
            }
        }

        /**
         * 大头调整参数集合
         *
         * @return 返回大头调整参数集合 Array of HeadScaleModel
         */
        public HeadScaleModel[] getInfo() {
            // A null from the native side is returned as null, not as an empty array.
            long[] nativeHandlers = nGetInfoPointers(nativeHandler);
            if (nativeHandlers == null) {
                return null;
            }
            // Each element is a new HeadScaleModel around one child pointer. Its destroy() or
            // finalization calls nDestroy on that pointer.
            HeadScaleModel[] objs = new HeadScaleModel[nativeHandlers.length];
            for (int i = 0; i < nativeHandlers.length; i++) {
                objs[i] = new HeadScaleModel(nativeHandlers[i]);
            }
            return objs;
        }

        /**
         * 返回插件名
         *
         * @return mark 插件名
         */
        public String getModular() {
            return nGetModular(nativeHandler);
        }

        /**
         * 返回数据结构指针
         *
         * @return 数据结构指针
         */
        public long getNativeHandler() {
            // Returns 0L after destroy().
            return nativeHandler;
        }

        /**
         * 该效果是否开启
         *
         * @return 该效果是否开启，true： 开启，false： 不开启
         */
        public boolean isEnable() {
            return nIsEnable(nativeHandler);
        }

        /**
         * 设置是否开启该效果
         *
         * @param enable 是否开启该效果， true： 开启，false： 不开启；
         */
        public void setEnable(boolean enable) {
            nSetEnable(nativeHandler, enable);
        }

        /**
         * 设置大头调整参数集合
         *
         * @param headScaleModelArray 大头调整参数集合  （Array of HeadScaleModel）
         */
        public void setInfo(HeadScaleModel[] headScaleModelArray) {
            // Only handles are sent, in array order. For example, two models give nSetInfo a
            // long[2]. A null array or a null element throws NullPointerException before the
            // native call.
            long[] nativeHandlers = new long[headScaleModelArray.length];
            for (int i = 0; i < nativeHandlers.length; i++) {
                nativeHandlers[i] = headScaleModelArray[i].nativeHandler;
            }
            nSetInfo(nativeHandler, nativeHandlers);
        }

        /**
         * 设置插件名
         *
         * @param mark 插件名
         */
        public void setModular(String mark) {
            nSetModular(nativeHandler, mark);
        }


        /**
         * 释放资源
         *
         * @param handler 数据结构指针
         */
        private static void nDestroy(long handler) { }

        /**
         * 返回大头调整参数集合 Array of HeadScaleModel
         *
         * @param handler 数据结构指针
         * @return 大头调整参数集合指针数组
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
         * 返回是否开启
         *
         * @param handler 数据结构指针
         * @return 是否开启
         */
        private static boolean nIsEnable(long handler) { return false; }

        /**
         * 设置是否开启
         *
         * @param handler 数据结构指针
         * @param enable  是否开启
         */
        private static void nSetEnable(long handler, boolean enable) { }


        /**
         * 设置大头调整参数集合 Array of HeadScaleModel
         *
         * @param handler            数据结构指针
         * @param headScaleModelArray 大头调整参数集合
         */
        private static void nSetInfo(long handler, long[] headScaleModelArray) { }

        /**
         * 设置插件名
         *
         * @param handler 数据结构指针
         * @param mark    插件名
         */
        private static void nSetModular(long handler, String mark) { }
    }

    /**
     * 大头调整参数
     */
    public static class HeadScaleModel {

        /**
         * Same handle rule: 0L means released.
         */
        private long nativeHandler;

        /**
         * Constructor
         *
         * @param nativeHandler nativeHandler
         */
        public HeadScaleModel(long nativeHandler) {
            this.nativeHandler = nativeHandler;
        }

        /**
         * 释放资源
         */
        public void destroy() {
            // Clearing the handle prevents a second nDestroy from finalize().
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
            if (!(obj instanceof HeadScaleModel)) {
                return false;
            }

            HeadScaleModel object = (HeadScaleModel) obj;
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
         * 返回自动精修参数
         *
         * @return 自动精修参数
         */
        public HeadScaleAutoParams[] getParams() {
            // Null from the native side stays null. An empty array gives an empty result.
            long[] nativeHandlers = nGetParamsPointers(nativeHandler);
            if (nativeHandlers == null) {
                return null;
            }
            // One new HeadScaleAutoParams wrapper per child pointer. Each frees its pointer when
            // destroyed or finalized.
            HeadScaleAutoParams[] objs = new HeadScaleAutoParams[nativeHandlers.length];
            for (int i = 0; i < nativeHandlers.length; i++) {
                objs[i] = new HeadScaleAutoParams(nativeHandlers[i]);
            }
            return objs;
        }

        /**
         * 返回大头调整优化类型
         *
         * @return 大头调整优化类型
         */
        public int getType() {
            return nGetType(nativeHandler);
        }

        /**
         * 返回是否使用背景修复
         *
         * @return 是否使用背景修复
         */
        public boolean isUseBackgroundRepair() {
            return nIsUseBackgroundRepair(nativeHandler);
        }

        /**
         * 设置自动精修参数
         *
         * @param paramsArray 自动精修参数 （Array of HeadScaleAutoParams）
         */
        public void setParams(HeadScaleAutoParams[] paramsArray) {
            // A null array or a null element throws NullPointerException. A destroyed element is
            // passed as 0L.
            long[] nativeHandlers = new long[paramsArray.length];
            for (int i = 0; i < nativeHandlers.length; i++) {
                nativeHandlers[i] = paramsArray[i].nativeHandler;
            }
            nSetParams(nativeHandler, nativeHandlers);
        }

        /**
         * 设置 大头调整优化类型
         *
         * @param type 大头调整优化类型
         */
        public void setType(int type) {
            nSetType(nativeHandler, type);
        }

        /**
         * 设置是否使用背景修复
         *
         * @param useBackgroundRepair 是否使用背景修复
         */
        public void setUseBackgroundRepair(boolean useBackgroundRepair) {
            nSetUseBackgroundRepair(nativeHandler, useBackgroundRepair);
        }

        /**
         * 释放资源
         *
         * @param handler 数据结构指针
         */
        private static void nDestroy(long handler) { }

        /**
         * 返回自动精修参数 （Array of HeadScaleAutoParams）
         * @param handler 数据结构指针
         * @return 自动精修参数 （Array of HeadScaleAutoParams）指针数组
         */
        private static long[] nGetParamsPointers(long handler) { return null; }

        /**
         * 返回大头调整优化类型
         *
         * @param handler 数据结构指针
         * @return 大头调整优化类型
         */
        private static int nGetType(long handler) { return 0; }

        /**
         * 返回是否使用背景修复
         *
         * @param handler 数据结构指针
         * @return 是否使用背景修复
         */
        private static boolean nIsUseBackgroundRepair(long handler) { return false; }

        /**
         * 设置自动精修参数 （Array of HeadScaleAutoParams）
         *
         * @param handler     数据结构指针
         * @param paramsArray 自动精修参数指针数组（Array of HeadScaleAutoParams）
         */
        private static void nSetParams(long handler, long[] paramsArray) { }

        /**
         * 设置大头调整优化类型
         *
         * @param handler 数据结构指针
         * @param type    大头调整优化类型
         */
        private static void nSetType(long handler, int type) { }

        /**
         * 设置是否使用背景修复
         *
         * @param handler             数据结构指针
         * @param useBackgroundRepair 是否使用背景修复
         */
        private static void nSetUseBackgroundRepair(long handler, boolean useBackgroundRepair) { }
    }

    /**
     * 自动精修参数
     */
    public static class HeadScaleAutoParams {

        /**
         * Same handle rule: 0L means released.
         */
        private long nativeHandler;

        /**
         * Constructor
         *
         * @param nativeHandler nativeHandler
         */
        public HeadScaleAutoParams(long nativeHandler) {
            this.nativeHandler = nativeHandler;
        }

        /**
         * 释放资源
         */
        public void destroy() {
            // Clearing the handle prevents a second nDestroy from finalize().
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
            if (!(obj instanceof HeadScaleAutoParams)) {
                return false;
            }

            HeadScaleAutoParams object = (HeadScaleAutoParams) obj;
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
         * 效果数值
         *
         * @return 效果数值
         */
        public double getData() {
            // The value is a double here, so fractional values pass through unchanged.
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
         * 设置效果数值
         *
         * @param data 效果数值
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
         * 释放资源
         *
         * @param handler 数据结构指针
         */
        private static void nDestroy(long handler) { }

        /**
         * 返回效果数值
         *
         * @param handler 数据结构指针
         * @return 效果数值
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
         * 设置效果数值
         *
         * @param handler 数据结构指针
         * @param data    效果数值
         */
        private static void nSetData(long handler, double data) { }

        /**
         * 设置人脸ID
         *
         * @param handler 数据结构指针
         * @param faceId  人脸ID
         */
        private static void nSetFaceId(long handler, int faceId) { }
    }
}
