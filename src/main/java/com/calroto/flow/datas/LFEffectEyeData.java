// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.calroto.flow.datas;

/**
 * Groups handle wrappers for eye-effect data. Each nested class keeps one long handle and forwards
 * every accessor to a private static method that takes that handle. Because all the classes are
 * nested in this one outer class, the array setters can read a sibling class's private
 * nativeHandler field directly.
 */
public class LFEffectEyeData {
    /**
     * 眼睛脚本
     */
    public static class EyeModular {
        /**
         * This handle is passed to every n-method of the class. A value of 0 means there is
         * nothing to release, and destroy resets the field to 0 once it has released the handle.
         */
        private long nativeHandler;

        /**
         * Adopts the given handle without checking it. A later destroy or finalization passes it
         * to nDestroy, so two wrappers built over one handle would each pass it on.
         */
        public EyeModular(long nativeHandler) {
            this.nativeHandler = nativeHandler;
        }

        /**
         * The zero check plus the reset mean that repeated calls, or finalize running after an
         * explicit destroy, reach nDestroy at most once for this wrapper. Getters and setters
         * called afterwards still run, passing 0 as the handle.
         */
        public void destroy() {
            if (nativeHandler != 0) {
                nDestroy(nativeHandler);
                nativeHandler = 0L;
            }
        }

        /**
         * Equality compares the handle value, not the Java object: two EyeModular wrappers around
         * the same handle are equal. Once destroyed, every instance holds 0 and compares equal to
         * any other destroyed instance.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof EyeModular)) return false;
            EyeModular eyeModular = (EyeModular) o;
            return nativeHandler == eyeModular.nativeHandler;
        }

        /**
         * Folds the 64-bit handle into 32 bits by XOR of its high and low halves, so equal handles
         * give equal hashes. For example, handle 0x100000002 XOR 0x1 is 0x100000003, whose low 32
         * bits give 3.
         */
        @Override
        public int hashCode() {
            return (int) (nativeHandler ^ (nativeHandler >>> 32));
        }

        /**
         * Releases the handle through destroy when the garbage collector reclaims the wrapper. The
         * finally block makes super.finalize run even if destroy throws.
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
         * 获取信息参数
         */
        public EyeModel[] getInfo() {
            // The n-method yields one pointer per entry, and each call to getInfo builds a new set
            // of wrapper objects around those pointers.
            long[] nativeHandlers = nGetInfoPointers(nativeHandler);
            // A null pointer array becomes a null result, not an empty array. nGetInfoPointers as
            // written returns null, so getInfo returns null.
            if (nativeHandlers == null) {
                return null;
            }
            EyeModel[] eyeModels = new EyeModel[nativeHandlers.length];
            for (int i = 0; i < nativeHandlers.length; i++) {
                // Each new EyeModel passes its pointer to EyeModel.nDestroy when destroyed or
                // finalized, independently of this EyeModular and of wrappers from earlier calls
                // over the same pointer.
                eyeModels[i] = new EyeModel(nativeHandlers[i]);
            }
            return eyeModels;
        }

        /**
         * 获取脚本名字
         */
        public String getModular() {
            // nGetModular as written returns null, so callers must allow a null name.
            return nGetModular(nativeHandler);
        }

        /**
         * Exposes the raw handle, which is 0 after destroy.
         */
        public long getNativeHandler() {
            return nativeHandler;
        }

        /**
         * 判断是否可用
         */
        public boolean isEnable() {
            // nIsEnable as written returns false, so isEnable reports false whatever setEnable was
            // given.
            return nIsEnable(nativeHandler);
        }

        /**
         * 设置是否可用
         */
        public void setEnable(boolean enable) {
            nSetEnable(nativeHandler, enable);
        }

        /**
         * 设置信息参数
         */
        public void setInfo(EyeModel[] eyeModels) {
            // Only handles are collected, not the Java objects. A null array or a null element
            // throws NullPointerException before nSetInfo runs, an already destroyed element
            // contributes 0, and an empty array sends an empty handle array.
            long[] nativeHandlers = new long[eyeModels.length];
            for (int i = 0; i < nativeHandlers.length; i++) {
                nativeHandlers[i] = eyeModels[i].nativeHandler;
            }
            nSetInfo(nativeHandler, nativeHandlers);
        }

        /**
         * 设置脚本名字
         */
        public void setModular(String modular) {
            nSetModular(nativeHandler, modular);
        }

        /**
         * Static and handle-based like every n-method; instance methods always supply their
         * current nativeHandler.
         */
        private static void nDestroy(long pHandler) { }

        /**
         * Returns null here, which drives the null branch in getInfo.
         */
        private static long[] nGetInfoPointers(long pHandler) { return null; }

        private static String nGetModular(long pHandler) { return null; }

        private static boolean nIsEnable(long pHandler) { return false; }

        private static void nSetEnable(long pHandler, boolean value) { }

        private static void nSetInfo(long pHandler, long[] pHandlers) { }

        private static void nSetModular(long pHandler, String modular) { }
    }

    /**
     * Wraps one eye entry that holds three parameter lists (catch light, eyelid and auto eye) plus
     * an int mode. Each list is read as a pointer array and wrapped, and it is written back as an
     * array of the elements' handles.
     */
    public static class EyeModel {
        private long nativeHandler;

        /**
         * Adopts the handle as is, as EyeModular.getInfo does for each pointer it receives.
         */
        public EyeModel(long nativeHandler) {
            this.nativeHandler = nativeHandler;
        }

        /**
         * Guarded and reset as in the other wrappers, so nDestroy is reached at most once per
         * instance.
         */
        public void destroy() {
            if (nativeHandler != 0) {
                nDestroy(nativeHandler);
                nativeHandler = 0L;
            }
        }

        /**
         * Handle-based equality, so two EyeModel objects from separate getInfo calls over the same
         * pointer are equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof EyeModel)) return false;
            EyeModel eyeModel = (EyeModel) o;
            return nativeHandler == eyeModel.nativeHandler;
        }

        @Override
        public int hashCode() {
            // Same high-XOR-low fold as the other wrappers, consistent with equals.
            return (int) (nativeHandler ^ (nativeHandler >>> 32));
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
         * 获取眼神光
         */
        public CatchLightParams[] getCatchLightParams() {
            // New CatchLightParams wrappers are built on each call, one per returned pointer.
            long[] nativeHandlers = nGetCatchLightParamsPointers(nativeHandler);
            // nGetCatchLightParamsPointers as written returns null, so this getter returns null
            // instead of an empty array.
            if (nativeHandlers == null) {
                return null;
            }
            CatchLightParams[] catchLightParams = new CatchLightParams[nativeHandlers.length];
            for (int i = 0; i < nativeHandlers.length; i++) {
                catchLightParams[i] = new CatchLightParams(nativeHandlers[i]);
            }
            return catchLightParams;
        }

        /**
         * 获取眼皮
         */
        public EyelidParams[] getEyelidParams() {
            // Same read pattern as the catch-light list: a null pointer array gives null, and each
            // pointer is otherwise wrapped in a new EyelidParams.
            long[] nativeHandlers = nGetEyelidParamsPointers(nativeHandler);
            if (nativeHandlers == null) {
                return null;
            }
            EyelidParams[] eyelidParams = new EyelidParams[nativeHandlers.length];
            for (int i = 0; i < nativeHandlers.length; i++) {
                eyelidParams[i] = new EyelidParams(nativeHandlers[i]);
            }
            return eyelidParams;
        }

        public int getMode() {
            // Returns the raw int from nGetMode, 0 as written. The shown code assigns no meaning
            // or range to the values.
            return nGetMode(nativeHandler);
        }

        /**
         * 获取自动眼参数
         */
        public AutoEyeParams[] getParams() {
            // A null pointer array, as nGetParamsPointers returns here, gives a null result, and
            // each pointer is otherwise wrapped in a new AutoEyeParams.
            long[] nativeHandlers = nGetParamsPointers(nativeHandler);
            if (nativeHandlers == null) {
                return null;
            }
            AutoEyeParams[] autoEyeParams = new AutoEyeParams[nativeHandlers.length];
            for (int i = 0; i < nativeHandlers.length; i++) {
                autoEyeParams[i] = new AutoEyeParams(nativeHandlers[i]);
            }
            return autoEyeParams;
        }

        /**
         * 设置眼神光
         */
        public void setCatchLightParams(CatchLightParams[] catchLightParams) {
            // Collects the elements' handles. A null array or element throws NullPointerException,
            // and a destroyed element contributes 0.
            long[] nativeHandlers = new long[catchLightParams.length];
            for (int i = 0; i < nativeHandlers.length; i++) {
                nativeHandlers[i] = catchLightParams[i].nativeHandler;
            }
            nSetCatchLightParams(nativeHandler, nativeHandlers);
        }

        /**
         * 设置眼皮
         */
        public void setEyelidParams(EyelidParams[] eyelidParams) {
            // Same conversion as the other list setters; an empty array sends an empty handle
            // array.
            long[] nativeHandlers = new long[eyelidParams.length];
            for (int i = 0; i < nativeHandlers.length; i++) {
                nativeHandlers[i] = eyelidParams[i].nativeHandler;
            }
            nSetEyelidParams(nativeHandler, nativeHandlers);
        }

        public void setMode(int value) {
            // The mode value is forwarded unchecked.
            nSetMode(nativeHandler, value);
        }

        /**
         * 设置自动眼参数
         */
        public void setParams(AutoEyeParams[] autoEyeParams) {
            // Collects the handles of the auto-eye elements; null input throws
            // NullPointerException before nSetParams is called.
            long[] nativeHandlers = new long[autoEyeParams.length];
            for (int i = 0; i < nativeHandlers.length; i++) {
                nativeHandlers[i] = autoEyeParams[i].nativeHandler;
            }
            nSetParams(nativeHandler, nativeHandlers);
        }

        private static void nDestroy(long pHandler) { }

        private static long[] nGetCatchLightParamsPointers(long pHandler) { return null; }

        private static long[] nGetEyelidParamsPointers(long pHandler) { return null; }

        private static int nGetMode(long pHandler) { return 0; }

        private static long[] nGetParamsPointers(long pHandler) { return null; }

        private static void nSetCatchLightParams(long pHandler, long[] pHandlers) { }

        private static void nSetEyelidParams(long pHandler, long[] pHandlers) { }

        private static void nSetMode(long pHandler, int value) { }

        private static void nSetParams(long pHandler, long[] pHandlers) { }
    }

    /**
     * Holds one eyelid setting keyed by a face index and a material id. Every getter reads
     * straight from the handle through its n-method, with no caching or validation in Java.
     */
    public static class EyelidParams {
        private long nativeHandler;

        public EyelidParams(long nativeHandler) {
            this.nativeHandler = nativeHandler;
        }

        /**
         * At most one nDestroy per instance; the handle is 0 afterwards.
         */
        public void destroy() {
            if (nativeHandler != 0) {
                nDestroy(nativeHandler);
                nativeHandler = 0L;
            }
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof EyelidParams)) return false;
            EyelidParams eyelidParams = (EyelidParams) o;
            // Equality is by handle value only.
            return nativeHandler == eyelidParams.nativeHandler;
        }

        @Override
        public int hashCode() {
            return (int) (nativeHandler ^ (nativeHandler >>> 32));
        }

        @Override
        public void finalize() throws Throwable {
            // Delegates release to destroy, then always runs super.finalize.
            try {
                destroy();
            } finally {
                super.finalize();
            }
        }

        /**
         * 获取眼模式
         */
        public int getEyeMode() {
            // Returns nGetEyeMode's int, 0 as written.
            return nGetEyeMode(nativeHandler);
        }

        /**
         * 获取眼皮值
         */
        public int getEyelidValue() {
            return nGetEyelidValue(nativeHandler);
        }

        /**
         * 获取脸部下标
         */
        public int getFaceId() {
            return nGetFaceId(nativeHandler);
        }

        /**
         * 获取素材id
         */
        public long getMaterialId() {
            // The material id is a long, unlike the int face index.
            return nGetMaterialId(nativeHandler);
        }

        /**
         * 设置眼模式
         */
        public void setEyeMode(int eyeMode) {
            // Forwarded unchecked; no range is enforced here.
            nSetEyeMode(nativeHandler, eyeMode);
        }

        /**
         * 设置眼皮值
         */
        public void setEyelidValue(int eyelidValue) {
            // Forwarded as an int with no clamping.
            nSetEyelidValue(nativeHandler, eyelidValue);
        }

        /**
         * 设置脸部下标
         */
        public void setFaceId(int faceId) {
            nSetFaceId(nativeHandler, faceId);
        }

        /**
         * 设置素材id
         */
        public void setMaterialId(long materialId) {
            // Passes the full long id to the handle.
            nSetMaterialId(nativeHandler, materialId);
        }

        private static void nDestroy(long pHandler) { }

        private static int nGetEyeMode(long pHandler) { return 0; }

        private static int nGetEyelidValue(long pHandler) { return 0; }

        private static int nGetFaceId(long pHandler) { return 0; }

        private static long nGetMaterialId(long pHandler) { return 0; }

        private static void nSetEyeMode(long pHandler, int eyeMode) { }

        private static void nSetEyelidValue(long pHandler, int value) { }

        private static void nSetFaceId(long pHandler, int faceId) { }

        private static void nSetMaterialId(long pHandler, long materialId) { }
    }

    /**
     * Describes a catch light as float alpha, angle, size and X/Y offsets, plus a face index and a
     * material id. Each value is read and written through its own n-method with no checks in Java.
     */
    public static class CatchLightParams {
        private long nativeHandler;

        public CatchLightParams(long nativeHandler) {
            this.nativeHandler = nativeHandler;
        }

        /**
         * The zero check plus reset let destroy and finalize both run without calling nDestroy
         * twice.
         */
        public void destroy() {
            if (nativeHandler != 0) {
                nDestroy(nativeHandler);
                nativeHandler = 0L;
            }
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof CatchLightParams)) return false;
            CatchLightParams catchLightParams = (CatchLightParams) o;
            // Equality is decided by the handle value alone.
            return nativeHandler == catchLightParams.nativeHandler;
        }

        @Override
        public int hashCode() {
            // Hash folds the handle's two 32-bit halves, e.g. 0x100000002 gives 3.
            return (int) (nativeHandler ^ (nativeHandler >>> 32));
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
         * 获取透明度
         */
        public float getAlpha() {
            // Returns nGetAlpha's float, 0 as written; no range is applied here.
            return nGetAlpha(nativeHandler);
        }

        /**
         * 获取旋转角度
         */
        public float getAngle() {
            // The angle is returned as stored, with no unit conversion in Java.
            return nGetAngle(nativeHandler);
        }

        /**
         * 获取脸部下标
         */
        public int getFaceId() {
            return nGetFaceId(nativeHandler);
        }

        /**
         * 获取素材id
         */
        public long getMaterialId() {
            return nGetMaterialId(nativeHandler);
        }

        /**
         * 获取偏移X值
         */
        public float getOffsetX() {
            return nGetOffsetX(nativeHandler);
        }

        /**
         * 获取偏移Y值
         */
        public float getOffsetY() {
            return nGetOffsetY(nativeHandler);
        }

        /**
         * 获取大小
         */
        public float getSize() {
            return nGetSize(nativeHandler);
        }

        /**
         * 设置透明度
         */
        public void setAlpha(float alpha) {
            // Alpha is forwarded without clamping to any range.
            nSetAlpha(nativeHandler, alpha);
        }

        /**
         * 设置旋转角度
         */
        public void setAngle(float angle) {
            // The angle is passed unchanged, without wrapping or normalising.
            nSetAngle(nativeHandler, angle);
        }

        /**
         * 设置脸部下标
         */
        public void setFaceId(int faceId) {
            nSetFaceId(nativeHandler, faceId);
        }

        /**
         * 设置素材id
         */
        public void setMaterialId(long materialId) {
            nSetMaterialId(nativeHandler, materialId);
        }

        /**
         * 设置偏移X值
         */
        public void setOffsetX(float offsetX) {
            nSetOffsetX(nativeHandler, offsetX);
        }

        /**
         * 设置偏移Y值
         */
        public void setOffsetY(float offSetY) {
            // The parameter is named offSetY, but it is passed through as the Y offset like the X
            // setter.
            nSetOffsetY(nativeHandler, offSetY);
        }

        /**
         * 设置大小
         */
        public void setSize(float value) {
            // Size is forwarded unchecked, so zero or negative values reach nSetSize as given.
            nSetSize(nativeHandler, value);
        }

        private static void nDestroy(long pHandler) { }

        private static float nGetAlpha(long pHandler) { return 0; }

        private static float nGetAngle(long pHandler) { return 0; }

        private static int nGetFaceId(long pHandler) { return 0; }

        private static long nGetMaterialId(long pHandler) { return 0; }

        private static float nGetOffsetX(long pHandler) { return 0; }

        private static float nGetOffsetY(long pHandler) { return 0; }

        private static float nGetSize(long pHandler) { return 0; }

        private static void nSetAlpha(long pHandler, float alpha) { }

        private static void nSetAngle(long pHandler, float value) { }

        private static void nSetFaceId(long pHandler, int faceId) { }

        private static void nSetMaterialId(long pHandler, long materialId) { }

        private static void nSetOffsetX(long pHandler, float offset) { }

        private static void nSetOffsetY(long pHandler, float offset) { }

        private static void nSetSize(long pHandler, float value) { }
    }

    /**
     * Holds one auto-eye value: a float datum tied to a face index and a material id, each
     * accessed through its own n-method.
     */
    public static class AutoEyeParams {
        private long nativeHandler;

        public AutoEyeParams(long nativeHandler) {
            this.nativeHandler = nativeHandler;
        }

        /**
         * Guarded release, reset to 0 afterwards so repeat calls do nothing.
         */
        public void destroy() {
            if (nativeHandler != 0) {
                nDestroy(nativeHandler);
                nativeHandler = 0L;
            }
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof AutoEyeParams)) return false;
            AutoEyeParams autoEyeParams = (AutoEyeParams) o;
            // Handle equality, so wrappers from separate getParams calls over the same pointer are
            // equal.
            return nativeHandler == autoEyeParams.nativeHandler;
        }

        @Override
        public int hashCode() {
            return (int) (nativeHandler ^ (nativeHandler >>> 32));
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
         * 获取数据
         */
        public float getData() {
            // Returns nGetData's float, 0 as written.
            return nGetData(nativeHandler);
        }

        /**
         * 获取脸部下标
         */
        public int getFaceId() {
            return nGetFaceId(nativeHandler);
        }

        /**
         * 获取素材id
         */
        public long getMaterialId() {
            return nGetMaterialId(nativeHandler);
        }

        /**
         * 设置数据
         */
        public void setData(float data) {
            // The float is forwarded unchanged.
            nSetData(nativeHandler, data);
        }

        /**
         * 设置脸部下标
         */
        public void setFaceId(int faceId) {
            nSetFaceId(nativeHandler, faceId);
        }

        /**
         * 设置素材id
         */
        public void setMaterialId(long materialId) {
            nSetMaterialId(nativeHandler, materialId);
        }

        private static void nDestroy(long pHandler) { }

        private static float nGetData(long pHandler) { return 0; }

        private static int nGetFaceId(long pHandler) { return 0; }

        private static long nGetMaterialId(long pHandler) { return 0; }

        private static void nSetData(long pHandler, float data) { }

        private static void nSetFaceId(long pHandler, int faceId) { }

        private static void nSetMaterialId(long pHandler, long materialId) { }
    }

    /**
     * Cache entry pairing an int key with an optional ImageCropInfo. It can allocate its own
     * handle through nCreate or adopt one passed in.
     */
    public static class GazeCorrectCacheData {
        private long nativeHandler;

        /**
         * Allocates through nCreate. nCreate as written returns 0, so such an instance holds 0 and
         * its destroy releases nothing.
         */
        public GazeCorrectCacheData() {
            this.nativeHandler = nCreate();
        }

        /**
         * Adopts an existing handle, which this wrapper will pass to nDestroy on destroy or
         * finalization.
         */
        public GazeCorrectCacheData(long nativeHandler) {
            this.nativeHandler = nativeHandler;
        }

        /**
         * Released at most once per instance; the handle is reset to 0.
         */
        public void destroy() {
            if (nativeHandler != 0) {
                nDestroy(nativeHandler);
                nativeHandler = 0L;
            }
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof GazeCorrectCacheData)) return false;
            GazeCorrectCacheData that = (GazeCorrectCacheData) o;
            return nativeHandler == that.nativeHandler;
        }

        @Override
        public int hashCode() {
            return (int) (nativeHandler ^ (nativeHandler >>> 32));
        }

        @Override
        public void finalize() throws Throwable {
            try {
                destroy();
            } finally {
                super.finalize();
            }
        }

        public ImageCropInfo getImageCropInfo() {
            // The nested crop info is fetched as a raw pointer each time.
            long pHandler = nGetImageCropInfo(nativeHandler);
            // A 0 pointer becomes null; otherwise a new ImageCropInfo wraps the pointer. That
            // wrapper calls ImageCropInfo.nDestroy on it when destroyed or finalized, separately
            // from this cache entry.
            return 0 == pHandler ? null : new ImageCropInfo(pHandler);
        }

        public int getKey() {
            return nGetKey(nativeHandler);
        }

        public long getNativeHandler() {
            return nativeHandler;
        }

        public void setImageCropInfo(ImageCropInfo cropInfo) {
            // Null maps to 0, mirroring getImageCropInfo. Only the handle is passed, so the
            // caller's ImageCropInfo object remains a separate wrapper that still releases that
            // handle itself.
            nSetImageCropInfo(nativeHandler, null == cropInfo ? 0 : cropInfo.getNativeHandler());
        }

        public void setKey(int key) {
            // The key is forwarded unchecked; nGetKey as written returns 0.
            nSetKey(nativeHandler, key);
        }

        private static long nCreate() { return 0; }

        private static void nDestroy(long pHandler) { }

        private static long nGetImageCropInfo(long pHandler) { return 0; }

        private static int nGetKey(long pHandler) { return 0; }

        private static void nSetImageCropInfo(long pHandler, long pCropInfo) { }

        private static void nSetKey(long pHandler, int key) { }
    }

    /**
     * Describes a crop region of a source image. The rectangle is kept in both float and int forms
     * with separate getters and setters, alongside the source width and height, a source MD5
     * string, and load or save of the crop image against a given path.
     */
    public static class ImageCropInfo {
        private long nativeHandler;

        /**
         * Allocates through nCreate, which as written returns 0, leaving destroy with nothing to
         * release.
         */
        public ImageCropInfo() {
            this.nativeHandler = nCreate();
        }

        public ImageCropInfo(long nativeHandler) {
            this.nativeHandler = nativeHandler;
        }

        /**
         * Guarded and reset, so finalize after an explicit destroy does not call nDestroy again.
         */
        public void destroy() {
            if (nativeHandler != 0) {
                nDestroy(nativeHandler);
                nativeHandler = 0L;
            }
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof ImageCropInfo)) return false;
            ImageCropInfo cropInfo = (ImageCropInfo) o;
            // Equality is by handle value, so crop info read twice from one GazeCorrectCacheData
            // compares equal.
            return nativeHandler == cropInfo.nativeHandler;
        }

        @Override
        public int hashCode() {
            return (int) (nativeHandler ^ (nativeHandler >>> 32));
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
         * Float form of the height. No Java code here converts between the float and int
         * rectangles.
         */
        public float getCropHeight() {
            return nGetCropHeight(nativeHandler);
        }

        /**
         * Int form of the height, read through its own n-method and independent of getCropHeight.
         */
        public int getCropIntHeight() {
            return nGetCropIntHeight(nativeHandler);
        }

        public int getCropIntWidth() {
            return nGetCropIntWidth(nativeHandler);
        }

        public int getCropIntX() {
            return nGetCropIntX(nativeHandler);
        }

        public int getCropIntY() {
            return nGetCropIntY(nativeHandler);
        }

        public float getCropWidth() {
            return nGetCropWidth(nativeHandler);
        }

        public float getCropX() {
            return nGetCropX(nativeHandler);
        }

        public float getCropY() {
            return nGetCropY(nativeHandler);
        }

        public long getNativeHandler() {
            return nativeHandler;
        }

        /**
         * Source height as an int, set together with the width through setSrcSize.
         */
        public int getSrcHeight() {
            return nGetSrcHeight(nativeHandler);
        }

        public String getSrcImageMD5() {
            // Returns the stored string, null as written.
            return nGetSrcImageMD5(nativeHandler);
        }

        public int getSrcWidth() {
            return nGetSrcWidth(nativeHandler);
        }

        /**
         * Returns the n-method's success flag, passing the argument as its dir parameter.
         * nLoadCropImage as written returns false, so callers see a failed load.
         */
        public boolean loadCropImage(String cache) {
            return nLoadCropImage(nativeHandler, cache);
        }

        /**
         * Same flag convention as loadCropImage. nSaveCropImage returns false here, so a save
         * always reports failure.
         */
        public boolean saveCropImage(String cache) {
            return nSaveCropImage(nativeHandler, cache);
        }

        public void setCropIntRect(int x, int y, int width, int height) {
            // Writes only the int rectangle. Nothing in Java checks that width and height are
            // positive or that the rectangle fits inside the source size.
            nSetCropIntRect(nativeHandler, x, y, width, height);
        }

        public void setCropRect(float x, float y, float width, float height) {
            // Writes only the float rectangle, through a separate n-method from the int one.
            nSetCropRect(nativeHandler, x, y, width, height);
        }

        public void setSrcImageMD5(String md5) {
            // The string is passed as is, with no length or format check.
            nSetSrcImageMD5(nativeHandler, md5);
        }

        public void setSrcSize(int srcW, int srcH) {
            // Both sizes are sent in one call, unchecked against zero or negative values.
            nSetSrcSize(nativeHandler, srcW, srcH);
        }

        private static long nCreate() { return 0; }

        private static void nDestroy(long pCropInfo) { }

        private static float nGetCropHeight(long pHandler) { return 0; }

        private static int nGetCropIntHeight(long pHandler) { return 0; }

        private static int nGetCropIntWidth(long pHandler) { return 0; }

        private static int nGetCropIntX(long pHandler) { return 0; }

        private static int nGetCropIntY(long pHandler) { return 0; }

        private static float nGetCropWidth(long pHandler) { return 0; }

        private static float nGetCropX(long pHandler) { return 0; }

        private static float nGetCropY(long pHandler) { return 0; }

        private static int nGetSrcHeight(long pHandler) { return 0; }

        private static String nGetSrcImageMD5(long pHandler) { return null; }

        private static int nGetSrcWidth(long pHandler) { return 0; }

        private static boolean nLoadCropImage(long pHandler, String dir) { return false; }

        private static boolean nSaveCropImage(long pHandler, String dir) { return false; }

        private static void nSetCropIntRect(long pHandler, int x, int y, int width, int height) { }

        private static void nSetCropRect(long pHandler, float x, float y, float width, float height) { }

        private static void nSetSrcImageMD5(long pHandler, String md5) { }

        private static void nSetSrcSize(long pHandler, int srcW, int srcH) { }
    }
}
