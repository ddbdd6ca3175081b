// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.calroto.flow.datas;

import java.util.List;

/**
 * Groups handle wrappers for edit settings: LFEditModular hands out four parameter objects,
 * ClipParams, CorrectParams, PixelParams and RotateParams, each holding its own native handle.
 */
public class LFEffectEditData {

    /**
     * Wraps one native edit modular by its handle. Each public method delegates to a private
     * instance overload of the same name that takes the handle, so getClip() resolves to
     * getClip(long) by its parameter list.
     */
    public static class LFEditModular {

        /**
         * Handle of the native object; 0 means released, and destroy both checks and sets that
         * value.
         */
        private long nativeHandler;

        public LFEditModular(long handler) {
            nativeHandler = handler;
        }

        /**
         * Releases the native object once and zeros the handle, so a repeat call does nothing.
         */
        public void destroy() {
            if (nativeHandler != 0) {
                nDestroy(nativeHandler);
                nativeHandler = 0;
            }
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) return true;

            if (!(obj instanceof LFEditModular))
                return false;

            LFEditModular other = (LFEditModular)obj;

            return nativeHandler == other.nativeHandler;
        }

        @Override
        public int hashCode() {
            // XOR of the high and low 32 bits; for example handle 0xFFFFFFFF00000001 gives
            // 0x00000001 ^ 0xFFFFFFFF = 0xFFFFFFFE, which casts to -2.
            return (int) (nativeHandler ^ (nativeHandler >>> 32));
        }

        @Override
        public void finalize() throws Throwable {
            super.finalize();
            if (nativeHandler != 0) {
                nDestroy(nativeHandler);
            }
        }

        /**
         * Returns whatever object the private overload builds, which can be null. The parameter
         * object carries its own handle, separate from this modular's.
         */
        public ClipParams getClip() {
            return getClip(nativeHandler);
        }

        public CorrectParams getCorrect() {
            return getCorrect(nativeHandler);
        }

        public boolean isEnable() {
            return getEnable(nativeHandler);
        }

        public String getModular() {
            return getModular(nativeHandler);
        }

        public long getNativeHandler() {
            return nativeHandler;
        }

        public PixelParams getPixel() {
            return getPixel(nativeHandler);
        }

        public RotateParams getRotate() {
            return getRotate(nativeHandler);
        }

        /**
         * Passes the flag with the handle unchanged, with no check that the handle is still
         * nonzero.
         */
        public void setEnable(boolean enable) {
            setEnable(nativeHandler, enable);
        }

        public void setModular(String modular) {
            setModular(nativeHandler, modular);
        }

        private ClipParams getClip(long pHandler) { return null; }
        private CorrectParams getCorrect(long pHandler) { return null; }
        private boolean getEnable(long pHandler) { return false; }
        private String getModular(long pHandler) { return null; }
        private void nDestroy(long pHandler) { }
        private PixelParams getPixel(long pHandler) { return null; }
        private RotateParams getRotate(long pHandler) { return null; }
        private void setEnable(long pHandler, boolean enable) { }
        private void setModular(long pHandler, String modular) { }

    }

    /**
     * Wraps width, height and a material id behind a handle. It has no destroy, equals or
     * hashCode, so it never frees the handle itself and two wrappers of one handle compare by
     * identity.
     */
    public static class PixelParams {

        private long nativeHandler;

        public PixelParams(long handler) {
            nativeHandler = handler;
        }

        public int getHeight() {
            return getHeight(nativeHandler);
        }

        /**
         * The material id is a long and passes through unchanged in both directions.
         */
        public long getMaterialId() {
            return getMaterialId(nativeHandler);
        }

        public int getWidth() {
            return getWidth(nativeHandler);
        }

        public void setHeight(int height) {
            setHeight(nativeHandler, height);
        }

        public void setMaterialId(long materialId) {
            setMaterialId(nativeHandler, materialId);
        }

        public void setWidth(int width) {
            setWidth(nativeHandler, width);
        }

        private int getHeight(long pHandler) { return 0; }
        private long getMaterialId(long pHandler) { return 0; }
        private int getWidth(long pHandler) { return 0; }
        private void setHeight(long pHandler, int h) { }
        private void setMaterialId(long pHandler, long mid) { }
        private void setWidth(long pHandler, int w) { }

    }

    /**
     * Holds no copies of its three doubles, so each getter reads the value through the handle at
     * call time and each setter writes only the one value named.
     */
    public static class CorrectParams {

        private long nativeHandler;

        public CorrectParams(long handler) {
            nativeHandler = handler;
        }

        public double getCenter() {
            return getCenter(nativeHandler);
        }

        public double getHorizontal() {
            return getHorizontal(nativeHandler);
        }

        public double getVertical() {
            return getVertical(nativeHandler);
        }

        public void setCenter(double value) {
            setCenter(nativeHandler, value);
        }

        public void setHorizontal(double value) {
            setHorizontal(nativeHandler, value);
        }

        public void setVertical(double value) {
            setVertical(nativeHandler, value);
        }

        private double getCenter(long pHandler) { return 0; }
        private double getHorizontal(long pHandler) { return 0; }
        private double getVertical(long pHandler) { return 0; }
        private void setCenter(long pHandler, double center) { }
        private void setHorizontal(long pHandler, double horizontal) { }
        private void setVertical(long pHandler, double vertical) { }

    }

    /**
     * Exposes a double angle, int flip and orientation values and a mode string. The ints go to
     * the native side as given, with no range check here.
     */
    public static class RotateParams {

        private long nativeHandler;

        public RotateParams(long handler) {
            nativeHandler = handler;
        }

        public double getAngle() {
            return getAngle(nativeHandler);
        }

        public int getFlipHorizontal() {
            return getFlipHorizontal(nativeHandler);
        }

        public int getFlipVertical() {
            return getFlipVertical(nativeHandler);
        }

        public String getMode() {
            return getMode(nativeHandler);
        }

        public int getOrientation() {
            return getOrientation(nativeHandler);
        }

        public void setAngle(double value) {
            setAngle(nativeHandler, value);
        }

        public void setFlipHorizontal(int value) {
            setFlipHorizontal(nativeHandler, value);
        }

        public void setFlipVertical(int value) {
            setFlipVertical(nativeHandler, value);
        }

        public void setMode(String mode) {
            setMode(nativeHandler, mode);
        }

        public void setOrientation(int value) {
            setOrientation(nativeHandler, value);
        }

        private double getAngle(long pHandler) { return 0; }
        private int getFlipHorizontal(long pHandler) { return 0; }
        private int getFlipVertical(long pHandler) { return 0; }
        private String getMode(long pHandler) { return null; }
        private int getOrientation(long pHandler) { return 0; }
        private void setAngle(long pHandler, double angle) { }
        private void setFlipHorizontal(long pHandler, int h) { }
        private void setFlipVertical(long pHandler, int v) { }
        private void setMode(long pHandler, String mode) { }
        private void setOrientation(long pHandler, int orientation) { }

    }

    /**
     * Exposes nested bounds lists, a material id, a mode string and a double ratio through the
     * handle, in the same pass-through style as the other parameter classes.
     */
    public static class ClipParams {

        private long nativeHandler;

        public ClipParams(long handler) {
            nativeHandler = handler;
        }

        /**
         * The result comes straight from the private overload and can be null, so callers check
         * before indexing the outer or inner lists.
         */
        public List<List<Double>> getBounds() {
            return getBounds(nativeHandler);
        }

        public long getMaterialId() {
            return getMaterialId(nativeHandler);
        }

        public String getMode() {
            return getMode(nativeHandler);
        }

        public double getRatio() {
            return getRatio(nativeHandler);
        }

        /**
         * Hands the caller's list and the handle to the private overload; a null list is not
         * rejected here.
         */
        public void setBounds(List<List<Double>> value) {
            setBounds(nativeHandler, value);
        }

        public void setMaterialId(long mid) {
            setMaterialId(nativeHandler, mid);
        }

        public void setMode(String mode) {
            setMode(nativeHandler, mode);
        }

        public void setRatio(double value) {
            setRatio(nativeHandler, value);
        }

        /**
         * The private overloads below take the handle explicitly, and the public methods return
         * their results unchanged.
         */
        private List<List<Double>> getBounds(long pHandler) { return null; }
        private long getMaterialId(long pHandler) { return 0; }
        private String getMode(long pHandler) { return null; }
        private double getRatio(long pHandler) { return 0; }
        private void setBounds(long pHandler, List<List<Double>> value) { }
        private void setMaterialId(long pHandler, long mid) { }
        private void setMode(long pHandler, String mode) { }
        private void setRatio(long pHandler, double value) { }
    }

}
