// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.calroto.flow.datas;

/**
 * 自动打码模型数据类
 */
public class LFEffectAutoMosaicData {

    /**
     * 自动打码 mode 模型
     * LFEffectAutoMosaicData.AutoMosaicMode
     */
    public static class AutoMosaicMode {

        /**
         * Hooks for one mosaic mode entry. As written nGetType returns null and nGetIndex and
         * nGetMaterialId return 0.
         */
        private static void nDestroy(long handler) { }
        private static int nGetIndex(long handler) { return 0; }
        private static void nSetIndex(long handler, int index) { }
        private static long nGetMaterialId(long handler) { return 0; }
        private static void nSetMaterialId(long handler, long materialId) { }
        private static String nGetType(long handler) { return null; }
        private static void nSetType(long handler, String type) { }

        /**
         * Handle forwarded by every method; it is 0 after destroy, and equality and hashing depend
         * on it alone.
         */
        private long nativeHandler;

        public AutoMosaicMode(long nativeHandler) {
            this.nativeHandler = nativeHandler;
        }

        /**
         * Unlike most wrappers here, super.finalize runs first and destroy second with no try, so
         * destroy runs only if super.finalize returns normally.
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
            // The zero check keeps repeated destroy calls from releasing the same handle twice.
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

            if (!(obj instanceof AutoMosaicMode)) {
                return false;
            }

            AutoMosaicMode o = (AutoMosaicMode) obj;
            // Handle equality, so wrappers built by separate getModes calls for the same entry
            // compare equal.
            return this.nativeHandler == o.nativeHandler;
        }

        @Override
        public int hashCode() {
            // XOR fold of the handle's halves: for 0xFFFFFFFF00000001 the XOR is
            // 0xFFFFFFFFFFFFFFFE, and the int cast keeps the low 32 bits, giving -2.
            return (int) (nativeHandler ^ (nativeHandler >>> 32));
        }

        /**
         * 获取⾃定义index索引
         * @return ⾃定义index索引
         */
        public int getIndex() {
            return nGetIndex(nativeHandler);
        }

        /**
         * 设置⾃定义index索引
         *
         * @param index ⾃定义index索引
         */
        public void setIndex(int index) {
            nSetIndex(nativeHandler, index);
        }

        /**
         * 获取道具id
         * @return 道具id
         */
        public long getMaterialId() {
            return nGetMaterialId(nativeHandler);
        }

        /**
         * 设置道具id
         *
         * @param materialId 道具id
         */
        public void setMaterialId(long materialId) {
            nSetMaterialId(nativeHandler, materialId);
        }

        /**
         * 获取modeArea种类的类型
         * @return modeArea种类的类型
         */
        public AutoMosaicType getType() {
            // Enum.valueOf needs an exact, case-sensitive constant name: "face" maps to face,
            // "Face" throws IllegalArgumentException and a null string throws
            // NullPointerException; unknown is never picked as a fallback.
            String nativeType = nGetType(nativeHandler);
            return AutoMosaicType.valueOf(nativeType);
        }

        /**
         * 获取modeArea种类的类型字符串
         * @return kModeAreaType种类的类型
         */
        public String getOriginalType() {
            // Raw string with no enum mapping, so it also returns custom types that match no
            // AutoMosaicType constant, and it may be null.
            return nGetType(nativeHandler);
        }

        /**
         * 设置modeArea种类的类型
         * @param type kModeAreaType种类的类型
         */
        public void setType(AutoMosaicType type) {
            // Sends the constant's name, so bank_number becomes "bank_number", which getType maps
            // back to the same constant; a null type throws NullPointerException.
            nSetType(nativeHandler, type.name());
        }

        /**
         * 设置modeArea种类的类型
         * @param type modeArea种类的类型，可输⼊字符⾃定义
         */
        public void setOriginalType(String type) {
            // Any string goes through unchecked; one that is no constant name reads back through
            // getOriginalType but makes getType throw.
            nSetType(nativeHandler, type);
        }
    }

    /**
     * 自动打码模型
     * LFEffectAutoMosaicData.AutoMosaicModular
     */
    public static class AutoMosaicModular {

        /**
         * Hooks for the whole auto-mosaic module. As written nGetModesPointers and nGetModular
         * return null and nIsEnable returns false.
         */
        private static void nDestroy(long handler) { }
        private static boolean nIsEnable(long handler) { return false; }
        private static void nSetEnable(long handler, boolean isEnable) { }
        private static String nGetModular(long handler) { return null; }
        private static void nSetModular(long handler, String sModular) { }
        private static long[] nGetModesPointers(long handler) { return null; }
        private static void nSetModes(long handler, long[] pointers) { }

        /**
         * Module handle; the mode entries have handles of their own, exchanged through getModes
         * and setModes.
         */
        private long nativeHandler;

        public AutoMosaicModular(long nativeHandler) {
            this.nativeHandler = nativeHandler;
        }

        /**
         * Here destroy runs first inside try and super.finalize follows in finally.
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

            if (!(obj instanceof AutoMosaicModular)) {
                return false;
            }

            AutoMosaicModular o = (AutoMosaicModular) obj;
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
         * 是否使⽤⾃动打码
         *
         * @return 是否使⽤
         */
        public boolean isEnable() {
            return nIsEnable(nativeHandler);
        }

        /**
         * 是否使⽤⾃动打码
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
         * 获取modes
         *
         * @return modes
         */
        public AutoMosaicMode[] getModes() {
            // A null array from the hook becomes a null result, not an empty array.
            long[] pointers = nGetModesPointers(nativeHandler);
            if (pointers == null) {
                return null;
            }

            // One new AutoMosaicMode per handle, in the hook's order; each one releases its own
            // handle when destroyed or finalized.
            AutoMosaicMode[] manuals = new AutoMosaicMode[pointers.length];
            for (int i = 0; i < pointers.length; i++) {
                manuals[i] = new AutoMosaicMode(pointers[i]);
            }

            return manuals;
        }

        /**
         * 设置modes
         *
         * @param modes modes
         */
        public void setModes(AutoMosaicMode[] modes) {
            // A null array or element throws NullPointerException before nSetModes runs; only
            // handles are sent, so every mode wrapper keeps its handle.
            long[] pointers = new long[modes.length];
            for (int i = 0; i < modes.length; i++) {
                pointers[i] = modes[i].nativeHandler;
            }

            nSetModes(nativeHandler, pointers);
        }
    }

    /**
     * 自动打码 kModeAreaType 定义表
     */
    public enum AutoMosaicType {

        /**
         * 不存在对应值
         */
        unknown,

        /**
         * ⼈脸
         */
        face,

        /**
         * ⼈体
         */
        body,

        /**
         * 银⾏卡
         */
        bank_number,

        /**
         * ⼿机号
         */
        phone_number,

        /**
         * 真实姓名
         */
        full_name,

        /**
         * 现实地址
         */
        address,

        /**
         * 邮箱账号
         */
        email_account,

        /**
         * 身份证件
         */
        identity_card,

        /**
         * 聊天对象
         */
        chat_object,

        /**
         * 聊天昵称
         */
        chat_nickname,

        /**
         * 主语头像
         */
        avatar_image_subject,

        /**
         * 宾语头像
         */
        avatar_image_predicate,

        /**
         * 所有
         */
        all,
    }
}
