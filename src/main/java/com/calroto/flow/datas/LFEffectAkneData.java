// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.calroto.flow.datas;

/**
 * 祛痘
 */
public class LFEffectAkneData {

    /**
     * 祛痘区域开关
     * LFEffectAkneData.AkneFaceRegionSwitch
     */
    public static class AkneFaceRegionSwitch {

        /**
         * Each native hook takes the wrapper's handle as its first argument. As written, nDestroy
         * and the setters do nothing and every nIs query returns false, so all five region flags
         * read back false whatever was set.
         */
        private static void nDestroy(long handler) { }
        private static boolean nIsLeftCheck(long handler) { return false; }
        private static boolean nIsRightCheck(long handler) { return false; }
        private static void nSetLeftCheck(long handler, boolean enable) { }
        private static void nSetRightCheck(long handler, boolean enable) { }
        private static boolean nIsForehead(long handler) { return false; }
        private static void nSetForehead(long handler, boolean enable) { }
        private static boolean nIsChin(long handler) { return false; }
        private static void nSetChin(long handler, boolean enable) { }
        private static boolean nIsNose(long handler) { return false; }
        private static void nSetNose(long handler, boolean enable) { }

        /**
         * Handle that every public method forwards to the hooks above; 0 marks a released or empty
         * wrapper, and equals and hashCode compare only this value.
         */
        private long nativeHandler;

        /**
         * The handle is stored without any check, so wrapping 0 yields an object whose destroy
         * never reaches nDestroy.
         */
        public AkneFaceRegionSwitch(long nativeHandler) {
            this.nativeHandler = nativeHandler;
        }

        /**
         * destroy runs inside try so super.finalize still runs if the release throws; because
         * destroy zeroes the handle, a wrapper already destroyed by hand is not released a second
         * time here.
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
            // The zero test lets destroy be called more than once: the first call releases the
            // handle and any later call finds 0 and returns.
            if (nativeHandler != 0) {
                nDestroy(nativeHandler);
                // Clearing the field after the release makes later getters and setters pass 0 to
                // the hooks instead of the released handle.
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

            // instanceof is false for null, so equals(null) returns false before the cast is
            // reached.
            if (!(obj instanceof AkneFaceRegionSwitch)) {
                return false;
            }

            AkneFaceRegionSwitch o = (AkneFaceRegionSwitch) obj;
            // Two separate wrappers around one handle are equal, such as two results of
            // AkneModel.getFaceRegionSwitch on the same model; destroying one does not zero the
            // other's field.
            return this.nativeHandler == o.nativeHandler;
        }

        @Override
        public int hashCode() {
            // Folds the 64-bit handle into 32 bits by XOR of its high and low halves; for example
            // handle 0x100000002 gives 1 ^ 2 = 3, and equal handles always hash alike, which keeps
            // this consistent with equals.
            return (int) (nativeHandler ^ (nativeHandler >>> 32));
        }

        /**
         * 获取是否开启左脸
         * @return 是否开启左脸
         */
        public boolean isLeftCheck() {
            // Reads the flag from the handle on every call with nothing cached on the Java side;
            // after destroy the query goes out with handle 0.
            return nIsLeftCheck(nativeHandler);
        }

        /**
         * 获取是否开启右脸
         * @return 是否开启右脸
         */
        public boolean isRightCheck() {
            return nIsRightCheck(nativeHandler);
        }

        /**
         * 设置开启左脸
         * @param enable 是否开启左脸
         */
        public void setLeftCheck(boolean enable) {
            // Writes through to the handle at once; the value is not kept in this object, so
            // isLeftCheck is the only way to read it back.
            nSetLeftCheck(nativeHandler, enable);
        }

        /**
         * 设置开启右脸
         * @param enable 是否开启右脸
         */
        public void setRightCheck(boolean enable) {
            nSetRightCheck(nativeHandler, enable);
        }

        /**
         * 获取是否开启额头
         * @return 是否开启额头
         */
        public boolean isForehead() {
            // Same pass-through as the cheek flags: the forehead flag lives only behind the
            // handle.
            return nIsForehead(nativeHandler);
        }

        /**
         * 设置开启额头
         * @param enable 是否开启额头
         */
        public void setForehead(boolean enable) {
            nSetForehead(nativeHandler, enable);
        }

        /**
         * 获取是否开启下巴
         * @return 是否开启下巴
         */
        public boolean isChin() {
            // Chin flag read straight from the handle, like the other region queries.
            return nIsChin(nativeHandler);
        }

        /**
         * 设置开启下巴
         * @param enable 是否开启下巴
         */
        public void setChin(boolean enable) {
            nSetChin(nativeHandler, enable);
        }

        /**
         * 获取是否开启鼻子
         * @return 是否开启鼻子
         */
        public boolean isNose() {
            // Nose flag read straight from the handle; setNose below is its only writer in this
            // class.
            return nIsNose(nativeHandler);
        }

        /**
         * 设置开启鼻子
         * @param enable 是否开启鼻子
         */
        public void setNose(boolean enable) {
            nSetNose(nativeHandler, enable);
        }
    }

    /**
     * 祛痘位置数据
     * LFEffectAkneData.AkneModel
     */
    public static class AkneModel {

        /**
         * Hooks for one face's acne settings. As written nGetFaceId and
         * nGetFaceRegionSwitchPointer return 0 and the boolean queries return false.
         */
        private static void nDestroy(long handler) { }
        private static int nGetFaceId(long handler) { return 0; }
        private static void nSetFaceId(long handler, int onoff) { }
        private static boolean nIsAuto(long handler) { return false; }
        private static void nSetAuto(long handler, boolean isAuto) { }
        private static boolean nIsAutoRemoveSpots(long handler) { return false; }
        private static void nSetAutoRemoveSpots(long handler, boolean isAuto) { }
        private static boolean nIsAutoRemoveSpotsAi(long handler) { return false; }
        private static void nSetAutoRemoveSpotsAi(long handler, boolean isAuto) { }
        private static long nGetFaceRegionSwitchPointer(long handler) { return 0; }
        private static void nSetFaceRegionSwitch(long handler, long faceRegionSwitchHandler) { }

        /**
         * Same ownership rule as AkneFaceRegionSwitch: 0 means released, and destroy or finalize
         * is what releases the handle.
         */
        private long nativeHandler;

        public AkneModel(long nativeHandler) {
            this.nativeHandler = nativeHandler;
        }

        /**
         * Releases through destroy first and chains to super.finalize in finally, so the chain
         * runs even when the release throws.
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
            // Guarded release: a second destroy, or finalize after a manual destroy, finds 0 and
            // does nothing.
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

            if (!(obj instanceof AkneModel)) {
                return false;
            }

            AkneModel o = (AkneModel) obj;
            return this.nativeHandler == o.nativeHandler;
        }

        @Override
        public int hashCode() {
            return (int) (nativeHandler ^ (nativeHandler >>> 32));
        }

        /**
         * 获取人脸序号
         * @return 人脸序号，小于0时为null
         */
        public Integer getFaceId() {
            // Negative values from the hook become null, so callers see a face index of 0 or more,
            // or no face at all; for example -1 gives null and 2 gives 2.
            int faceId = nGetFaceId(nativeHandler);
            // The result is a boxed Integer, so it must be checked for null before unboxing to
            // int.
            return faceId >= 0 ? faceId : null;
        }

        /**
         * 设置人脸序号
         * @param id 指定⼈脸序号，null时传-1
         */
        public void setFaceId(Integer id) {
            // Null is sent as -1, which getFaceId turns back into null, so setFaceId(null) then
            // getFaceId() yields null; a negative id such as -5 is sent unchanged and also reads
            // back as null.
            nSetFaceId(nativeHandler, id != null ? id : -1);
        }

        /**
         * 判断是否自动处理
         *
         * @return 是否自动处理
         */
        public boolean isAuto() {
            // Automatic-processing flag read from the handle each call.
            return nIsAuto(nativeHandler);
        }

        /**
         * 设置是否自动处理
         *
         * @param bIsAuto 是否自动处理
         */
        public void setAuto(boolean bIsAuto) {
            nSetAuto(nativeHandler, bIsAuto);
        }

        /**
         * 判断是否处理全脸去痘
         *
         * @return 是否开启全脸去痘
         */
        public boolean isAutoRemoveSpots() {
            // Full-face spot-removal flag, kept only behind the handle.
            return nIsAutoRemoveSpots(nativeHandler);
        }

        /**
         * 设置是否处理全脸去痘
         *
         * @param bAutoRemoveSpots 是否开启全脸去痘
         */
        public void setAutoRemoveSpots(boolean bAutoRemoveSpots) {
            nSetAutoRemoveSpots(nativeHandler, bAutoRemoveSpots);
        }

        /**
         * 判断是否处理全脸去痘Ai
         *
         * @return 是否开启 全脸去痘Ai
         */
        public boolean isAutoRemoveSpotsAi() {
            // The AI variant of full-face spot removal is a separate flag from isAutoRemoveSpots,
            // with its own hook pair.
            return nIsAutoRemoveSpotsAi(nativeHandler);
        }

        /**
         * 设置是否处理全脸去痘Ai
         *
         * @param bAutoRemoveSpotsAi 是否开启全脸去痘Ai
         */
        public void setAutoRemoveSpotsAi(boolean bAutoRemoveSpotsAi) {
            nSetAutoRemoveSpotsAi(nativeHandler, bAutoRemoveSpotsAi);
        }

        /**
         * 获取区域开关
         *
         * @return LFEffectAkneData.AkneFaceRegionSwitch 区域开关
         */
        public AkneFaceRegionSwitch getFaceRegionSwitch() {
            // Builds a fresh wrapper on every call around the pointer the hook returns; with a 0
            // pointer the wrapper's destroy does nothing.
            long regionSwitchHandler = nGetFaceRegionSwitchPointer(nativeHandler);
            // The new wrapper's destroy and finalize call nDestroy on this pointer, so whoever
            // holds the returned object decides when that release happens.
            return new AkneFaceRegionSwitch(regionSwitchHandler);
        }

        /**
         * 设置区域开关
         *
         * @param regionSwitch 区域开关
         */
        public void setFaceRegionSwitch(AkneFaceRegionSwitch regionSwitch) {
            // Only the handle crosses over: a null regionSwitch throws NullPointerException here,
            // and the passed wrapper keeps its own handle afterwards.
            nSetFaceRegionSwitch(nativeHandler, regionSwitch.nativeHandler);
        }
    }

    /**
     * 祛痘模型
     * LFEffectAkneData.AkneModular
     */
    public static class AkneModular {

        /**
         * Hooks for the module as a whole. As written nGetInfoPointers and nGetModular return null
         * and nIsEnable returns false.
         */
        private static void nDestroy(long handler) { }
        private static boolean nIsEnable(long handler) { return false; }
        private static void nSetEnable(long handler, boolean isEnable) { }
        private static String nGetModular(long handler) { return null; }
        private static void nSetModular(long handler, String modular) { }
        private static long[] nGetInfoPointers(long handler) { return null; }
        private static void nSetInfo(long handler, long[] pointers) { }

        /**
         * Module handle; getInfo and setInfo exchange the per-face handles through it.
         */
        private long nativeHandler;

        public AkneModular(long nativeHandler) {
            this.nativeHandler = nativeHandler;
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

            if (!(obj instanceof AkneModular)) {
                return false;
            }

            AkneModular o = (AkneModular) obj;
            return this.nativeHandler == o.nativeHandler;
        }

        @Override
        public int hashCode() {
            return (int) (nativeHandler ^ (nativeHandler >>> 32));
        }

        /**
         * Exposes the raw handle, which reads 0 once destroy has run.
         */
        public long getNativeHandler() {
            return nativeHandler;
        }

        /**
         * 是否使⽤祛痘模块
         *
         * @return 是否使⽤
         */
        public boolean isEnable() {
            return nIsEnable(nativeHandler);
        }

        /**
         * 是否使⽤祛痘模块
         *
         * @param bEnable 是否使⽤
         */
        public void setEnable(boolean bEnable) {
            nSetEnable(nativeHandler, bEnable);
        }

        /**
         * 获取祛痘人脸配置信息
         *
         * @return LFEffectAkneData.AkneModel[] 每张脸各自的祛痘配置信息
         */
        public AkneModel[] getInfo() {
            // The hook yields one handle per face entry, or null.
            long[] pointers = nGetInfoPointers(nativeHandler);
            // A null array from the hook becomes a null result rather than an empty array, so
            // callers must test for null; an empty array from the hook stays an empty result.
            if (pointers == null) {
                return null;
            }

            // One new AkneModel per handle in the hook's order; handles {7, 9} give two wrappers
            // that compare equal to the wrappers a later getInfo builds for the same handles.
            AkneModel[] infos = new AkneModel[pointers.length];
            for (int i = 0; i < pointers.length; i++) {
                infos[i] = new AkneModel(pointers[i]);
            }

            return infos;
        }

        /**
         * 设置祛痘人脸配置信息
         *
         * @param infos 每张脸各自的祛痘配置信息
         */
        public void setInfo(AkneModel[] infos) {
            // A null array or a null element throws NullPointerException before the hook is
            // reached; an empty array sends an empty handle array.
            long[] pointers = new long[infos.length];
            for (int i = 0; i < infos.length; i++) {
                pointers[i] = infos[i].nativeHandler;
            }

            // Only handles are passed, so each wrapper in infos keeps its own handle and can still
            // be destroyed by its holder.
            nSetInfo(nativeHandler, pointers);
        }

        /**
         * 获取祛痘模型
         *
         * @return 祛痘模型
         */
        public String getModular() {
            // Returns the hook's string unchanged, null included.
            return nGetModular(nativeHandler);
        }

        /**
         * 设置祛痘模型
         *
         * @param num 祛痘模型
         */
        public void setModular(String num) {
            // The string goes to the hook without any check, null included.
            nSetModular(nativeHandler, num);
        }
    }
}
