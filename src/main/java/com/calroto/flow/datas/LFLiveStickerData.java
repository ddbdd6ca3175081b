// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.calroto.flow.datas;

/**
 * Groups two nested wrappers. Each wrapper keeps a long native handle and forwards every getter
 * and setter to a private method that takes that handle as its first argument.
 */
public class LFLiveStickerData {

    /**
     * Wraps a handle that the caller supplies, because this class has no way to create one.
     * Equality and hashing both depend only on the handle value.
     */
    static public class LFLiveStickerModular {

        /**
         * Zero means no handle. destroy() sets it to zero, and any getter or setter called
         * afterwards still forwards zero to the private calls.
         */
        private long nativeHandler;

        public LFLiveStickerModular(long handler) {
            nativeHandler = handler;
        }

        /**
         * Frees the handle at most once. The zero check skips the release on a second call or
         * after finalize(), and resetting the field to zero is what makes repeated calls harmless.
         */
        public void destroy() {
            if (nativeHandler != 0) {
                nModularDestroy(nativeHandler);
                nativeHandler = 0;
            }
        }

        /**
         * Two wrappers are equal when they hold the same handle value, even if they are distinct
         * objects. Two destroyed wrappers both hold zero and so compare equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (!(o instanceof LFLiveStickerModular))
                return false;
            LFLiveStickerModular modular = (LFLiveStickerModular) o;
            return nativeHandler == modular.nativeHandler;
        }

        /**
         * Folds the 64-bit handle into 32 bits by XOR of its high and low halves, which keeps
         * hashCode consistent with equals. For handle 0x100000002 the halves 1 and 2 give 3.
         */
        @Override
        public int hashCode() {
            return (int) (nativeHandler ^ (nativeHandler >>> 32));
        }

        /**
         * Runs destroy() before the superclass finalizer. The try/finally makes super.finalize()
         * run even if releasing the handle throws.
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
         * Exposes the raw handle so it can be passed to other native calls. After destroy() it
         * reads zero.
         */
        public long getNativeHandler() {
            return nativeHandler;
        }

        /**
         * Each getter and setter below is a single pass-through. No value is cached or
         * range-checked on the Java side, so alpha, rotate and stroke sizes are limited only by
         * what the private calls accept.
         */
        public boolean getIsStroke() {
            return nModularGetIsStroke(nativeHandler);
        }

        public boolean getEnable() {
            return nModularGetEnable(nativeHandler);
        }

        public boolean getHorizontalFlip() {
            return nModularGetHorizontalFlip(nativeHandler);
        }

        public boolean getVerticalFlip() {
            return nModularGetVerticalFlip(nativeHandler);
        }

        public long getMaterialId() {
            return nModularGetMaterialId(nativeHandler);
        }

        public boolean getIsLive() {
            return nModularGetIsLive(nativeHandler);
        }

        public boolean getIsMaskCovered() {
            return nGetIsMaskCovered(nativeHandler);
        }

        public double getAlpha() {
            return nModularGetAlpha(nativeHandler);
        }

        public double getCenterX() {
            return nModularGetCenterX(nativeHandler);
        }

        public double getCenterY() {
            return nModularGetCenterY(nativeHandler);
        }

        public double getWidthRatio() {
            return nModularGetWidthRatio(nativeHandler);
        }

        public double getRotate() {
            return nModularGetRotate(nativeHandler);
        }

        public String getModular() {
            return nModularGetModular(nativeHandler);
        }

        public String getStrokeColor() {
            return nModularGetStrokeColor(nativeHandler);
        }

        public int getStrokeWidth() {
            return nModularGetStrokeWidth(nativeHandler);
        }

        public int getStrokeSpacing() {
            return nModularGetStrokeSpacing(nativeHandler);
        }

        public void setIsStroke(boolean isStroke) {
            nModularSetIsStroke(nativeHandler, isStroke);
        }

        public void setEnable(boolean enable) {
            nModularSetEnable(nativeHandler, enable);
        }

        public void setHorizontalFlip(boolean horizontalFlip) {
            nModularSetHorizontalFlip(nativeHandler, horizontalFlip);
        }

        public void setVerticalFlip(boolean verticalFlip) {
            nModularSetVerticalFlip(nativeHandler, verticalFlip);
        }

        public void setMaterialId(long material) {
            nModularSetMaterialId(nativeHandler, material);
        }

        public void setIsLive(boolean isLive) {
            nModularSetIsLive(nativeHandler, isLive);
        }

        public void setIsMaskCovered(boolean covered) {
            nSetIsMaskCovered(nativeHandler, covered);
        }

        public void setAlpha(double alpha) {
            nModularSetAlpha(nativeHandler, alpha);
        }

        public void setCenterX(double centerX) {
            nModularSetCenterX(nativeHandler, centerX);
        }

        public void setCenterY(double centerY) {
            nModularSetCenterY(nativeHandler, centerY);
        }

        public void setWidthRatio(double widthRatio) {
            nModularSetWidthRatio(nativeHandler, widthRatio);
        }

        public void setRotate(double rotate) {
            nModularSetRotate(nativeHandler, rotate);
        }

        public void setModular(String modular) {
            nModularSetModular(nativeHandler, modular);
        }

        public void setStrokeColor(String strokeColor) {
            nModularSetStrokeColor(nativeHandler, strokeColor);
        }

        public void setStrokeWidth(int strokeWidth) {
            nModularSetStrokeWidth(nativeHandler, strokeWidth);
        }

        public void setStrokeSpacing(int strokeSpacing) {
            nModularSetStrokeSpacing(nativeHandler, strokeSpacing);
        }

        /**
         * The private methods below take the handle as an explicit parameter rather than reading
         * the field, so each caller passes nativeHandler itself.
         */
        private void nModularDestroy(long handler) { }

        private boolean nModularGetIsStroke(long handler) { return false; }

        private boolean nModularGetEnable(long handler) { return false; }

        private boolean nModularGetHorizontalFlip(long handler) { return false; }

        private boolean nModularGetVerticalFlip(long handler) { return false; }

        private long nModularGetMaterialId(long handler) { return 0; }

        private boolean nModularGetIsLive(long handler) { return false; }

        private boolean nGetIsMaskCovered(long handler) { return false; }

        private double nModularGetAlpha(long handler) { return 0; }

        private double nModularGetCenterX(long handler) { return 0; }

        private double nModularGetCenterY(long handler) { return 0; }

        private double nModularGetWidthRatio(long handler) { return 0; }

        private double nModularGetRotate(long handler) { return 0; }

        private String nModularGetModular(long handler) { return null; }

        private String nModularGetStrokeColor(long handler) { return null; }

        private int nModularGetStrokeWidth(long handler) { return 0; }

        private int nModularGetStrokeSpacing(long handler) { return 0; }

        private void nModularSetIsStroke(long handler, boolean isStroke) { }

        private void nModularSetEnable(long handler, boolean enable) { }

        private void nModularSetHorizontalFlip(long handler, boolean horizontalFlip) { }

        private void nModularSetVerticalFlip(long handler, boolean verticalFlip) { }

        private void nModularSetMaterialId(long handler, long material) { }

        private void nModularSetIsLive(long handler, boolean isLive) { }

        private void nSetIsMaskCovered(long handler, boolean covered) { }

        private void nModularSetAlpha(long handler, double alpha) { }

        private void nModularSetCenterX(long handler, double centerX) { }

        private void nModularSetCenterY(long handler, double centerY) { }

        private void nModularSetWidthRatio(long handler, double widthRatio) { }

        private void nModularSetRotate(long handler, double rotate) { }

        private void nModularSetModular(long handler, String modular) { }

        private void nModularSetStrokeColor(long handler, String color) { }

        private void nModularSetStrokeWidth(long handler, int strokeWidth) { }

        private void nModularSetStrokeSpacing(long handler, int strokeSpacing) { }

    }

    /**
     * Unlike the modular wrapper, this class can create its own handle through the no-argument
     * constructor. It stores the handle in the nativeHandler field inherited from
     * LFBaseRuntimeData.
     */
    public static class LiveStickerRuntimeData extends LFBaseRuntimeData {

        /**
         * The name is a fixed string, the same for every instance whatever handle it holds.
         */
        @Override
        public String getLayerName() {
            return "live_sticker";
        }

        /**
         * Adopts an existing handle through the superclass constructor instead of creating a new
         * one.
         */
        public LiveStickerRuntimeData(long handler) {
            super(handler);
        }

        /**
         * Runs super() first and only then assigns a newly created handle, so any value the
         * superclass constructor left in nativeHandler is replaced.
         */
        public LiveStickerRuntimeData() {
            super();
            nativeHandler = nDataCreate();
        }

        /**
         * Releases the handle with this type's own free call. The zero check and the reset keep
         * repeated calls, and the later finalize(), from freeing the handle twice.
         */
        @Override
        public void destroy() {
            if (nativeHandler != 0) {
                nDataDestroy(nativeHandler);
                nativeHandler = 0;
            }
        }

        /**
         * Equal when the other object is also this type and holds the same handle value.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (!(o instanceof LiveStickerRuntimeData))
                return false;
            LiveStickerRuntimeData data = (LiveStickerRuntimeData) o;
            return nativeHandler == data.nativeHandler;
        }

        @Override
        public int hashCode() {
            // Same high-XOR-low fold as the modular wrapper; for example, handle 0x700000001
            // hashes to 7 ^ 1 = 6.
            return (int) (nativeHandler ^ (nativeHandler >>> 32));
        }

        /**
         * Frees this type's handle through the overriding destroy(). The try/finally keeps the
         * superclass finalizer running even if the release throws.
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
         * The three path getters and setters pass strings through unchanged, with no null or
         * emptiness check on the Java side.
         */
        public String getFullScreenMaskPath() {
            return nDataGetFullScreenMaskPath(nativeHandler);
        }

        public String getStrokeConfigPath() {
            return nDataGetStrokeConfigPath(nativeHandler);
        }

        public String getStrokeMaskPath() {
            return nDataGetStrokeMaskPath(nativeHandler);
        }

        public void setFullScreenMaskPath(String fullScreenMaskPath) {
            nDataSetFullScreenMaskPath(nativeHandler, fullScreenMaskPath);
        }

        public void setStrokeConfigPath(String strokeConfigPath) {
            nDataSetStrokeConfigPath(nativeHandler, strokeConfigPath);
        }

        public void setStrokeMaskPath(String strokeMaskPath) {
            nDataSetStrokeMaskPath(nativeHandler, strokeMaskPath);
        }

        /**
         * Fills this data from an untyped object in one native call and returns that call's
         * boolean result. The argument is passed on without any type or null check.
         */
        public boolean setFromMTIKMaterialInfo(Object materialData){
            return nSetFromMTIKMaterialInfo(nativeHandler, materialData);
        }

        private long nDataCreate() { return 0; }

        private void nDataDestroy(long handler) { }

        private String nDataGetFullScreenMaskPath(long handler) { return null; }

        private String nDataGetStrokeConfigPath(long handler) { return null; }

        private String nDataGetStrokeMaskPath(long handler) { return null; }

        private void nDataSetFullScreenMaskPath(long handler, String fullScreenMaskPath) { }

        private void nDataSetStrokeConfigPath(long handler, String strokeConfigPath) { }

        private void nDataSetStrokeMaskPath(long handler, String strokeMaskPath) { }

        private boolean nSetFromMTIKMaterialInfo(long handler, Object materialData) { return false; }
    }
}
