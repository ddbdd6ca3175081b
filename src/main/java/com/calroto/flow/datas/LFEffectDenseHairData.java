// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.calroto.flow.datas;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Groups the hair-density types: DenseHairModular holds an array of DenseHairInfo entries by
 * handle, and the int constants below are the values setOptType is marked to take.
 */
public class LFEffectDenseHairData {

    /**
     * SOURCE retention drops the annotation at compile time, so it gives no runtime check on the
     * ints passed to setOptType.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DenseHairOptType {}
    /**
     * The four codes run from 0 to 3; 0 is also what nGetOptType returns as written, so getOptType
     * reads as DENSE_HAIR_OPT_TYPE_UNKNOWN.
     */
    public static final int DENSE_HAIR_OPT_TYPE_UNKNOWN = 0;        ///< 其他所有
    public static final int DENSE_HAIR_OPT_TYPE_HAIR_LINE = 1;      ///< 发际线
    public static final int DENSE_HAIR_OPT_TYPE_HAIR_VOLUME = 2;    ///< 蓬松
    public static final int DENSE_HAIR_OPT_TYPE_HAIR_DENSITY = 3;   ///< 头发密度

    /**
     * 密发信息.
     * LFEffectDenseHairData.DenseHairInfo
     */
    public static class DenseHairInfo {

        /**
         * Hooks for one face's hair entry. As written the numeric getters return 0 and
         * nIsHighLights returns false.
         */
        private static void nDestroy(long handler) { }
        private static int nGetFaceId(long handler) { return 0; }
        private static void nSetFaceId(long handler, int faceId) { }
        private static int nGetOptType(long handler) { return 0; }
        private static void nSetOptType(long handler, int optType) { }
        private static float nGetAlpha(long handler) { return 0; }
        private static void nSetAlpha(long handler, float alpha) { }
        private static long nGetMaterialId(long handler) { return 0; }
        private static void nSetMaterialId(long handler, long materialId) { }
        private static boolean nIsHighLights(long handler) { return false; }
        private static void nSetHighLights(long handler, boolean isHightlights) { }

        /**
         * Handle for this entry; 0 after destroy, and the only field that equals and hashCode use.
         */
        private long nativeHandler;

        public DenseHairInfo(long nativeHandler) {
            this.nativeHandler = nativeHandler;
        }

        /**
         * Release in try, super.finalize in finally.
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
            // Guarded release, so repeated destroy calls or a later finalize do nothing once the
            // handle is 0.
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

            if (!(obj instanceof DenseHairInfo)) {
                return false;
            }

            // Wrappers from separate getInfo calls for the same entry compare equal here.
            DenseHairInfo o = (DenseHairInfo) obj;
            return this.nativeHandler == o.nativeHandler;
        }

        @Override
        public int hashCode() {
            // XOR fold: handle 0x300000001 gives 3 ^ 1 = 2.
            return (int) (nativeHandler ^ (nativeHandler >>> 32));
        }

        /**
         * 获取脸部序号
         * @return 脸部序号
         */
        public int getFaceId() {
            // Raw index; negative values are not mapped to null as AkneModel.getFaceId does.
            return nGetFaceId(nativeHandler);
        }

        /**
         * 设置脸部序号
         *
         * @param faceId 脸部序号
         */
        public void setFaceId(int faceId) {
            nSetFaceId(nativeHandler, faceId);
        }

        /**
         * 获取处理⽅式
         * @return 处理⽅式
         */
        public int getOptType() {
            // Returned as a raw int with no annotation, so compare it against the constants above;
            // a 2 matches DENSE_HAIR_OPT_TYPE_HAIR_VOLUME.
            return nGetOptType(nativeHandler);
        }

        /**
         * 设置处理⽅式
         *
         * @param optType 处理⽅式
         */
        public void setOptType(@DenseHairOptType int optType) {
            // No range check at runtime, so a value such as 7 reaches the hook unchanged.
            nSetOptType(nativeHandler, optType);
        }

        /**
         * 获取处理⽅式的alpha
         * @return alpha
         */
        public float getAlpha() {
            // Float alpha, passed through without clamping.
            return nGetAlpha(nativeHandler);
        }

        /**
         * 设置处理⽅式的alpha
         *
         * @param alpha alpha
         */
        public void setAlpha(float alpha) {
            nSetAlpha(nativeHandler, alpha);
        }

        /**
         * 获取道具id/美妆id
         * @return id
         */
        public long getMaterialId() {
            return nGetMaterialId(nativeHandler);
        }

        /**
         * 设置道具id/美妆id
         *
         * @param id 道具id/美妆id
         */
        public void setMaterialId(long id) {
            // The id goes to the hook unchecked, 0 included.
            nSetMaterialId(nativeHandler, id);
        }

        /**
         * 是否开启高光
         *
         * @return 是否开启高光
         */
        public boolean isHighLights() {
            // Highlight flag read from the handle on each call.
            return nIsHighLights(nativeHandler);
        }

        /**
         * 是否开启高光
         *
         * @param highLights 是否开启高光
         */
        public void setHighLights(boolean highLights) {
            nSetHighLights(nativeHandler, highLights);
        }
    }

    /**
     * 密发模型
     * LFEffectDenseHairData.DenseHairModular
     */
    public static class DenseHairModular {

        /**
         * Hooks for the whole dense-hair module. As written nGetInfoPointers and nGetModular
         * return null and nIsEnable returns false.
         */
        private static void nDestroy(long handler) { }
        private static boolean nIsEnable(long handler) { return false; }
        private static void nSetEnable(long handler, boolean isEnable) { }
        private static String nGetModular(long handler) { return null; }
        private static void nSetModular(long handler, String sModular) { }
        private static long[] nGetInfoPointers(long handler) { return null; }
        private static void nSetInfo(long handler, long[] pointers) { }

        private long nativeHandler;

        public DenseHairModular(long nativeHandler) {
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
            // Releases only the module handle; DenseHairInfo wrappers from getInfo keep theirs.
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

            if (!(obj instanceof DenseHairModular)) {
                return false;
            }

            DenseHairModular o = (DenseHairModular) obj;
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
         * 是否使⽤密发
         *
         * @return 是否使⽤
         */
        public boolean isEnable() {
            return nIsEnable(nativeHandler);
        }

        /**
         * 是否使⽤密发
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
         * 获取info
         *
         * @return info
         */
        public DenseHairInfo[] getInfo() {
            // A null array from the hook becomes a null result; an empty one gives an empty array.
            long[] pointers = nGetInfoPointers(nativeHandler);
            if (pointers == null) {
                return null;
            }

            // One new DenseHairInfo per handle, in the hook's order; each releases its handle when
            // destroyed or finalized.
            DenseHairInfo[] infos = new DenseHairInfo[pointers.length];
            for (int i = 0; i < pointers.length; i++) {
                infos[i] = new DenseHairInfo(pointers[i]);
            }

            return infos;
        }

        /**
         * 设置info
         *
         * @param info info
         */
        public void setInfo(DenseHairInfo[] info) {
            // A null array or element throws NullPointerException before nSetInfo runs; only
            // handles go through, so each entry wrapper keeps its own.
            long[] pointers = new long[info.length];
            for (int i = 0; i < info.length; i++) {
                pointers[i] = info[i].nativeHandler;
            }

            nSetInfo(nativeHandler, pointers);
        }
    }
}
