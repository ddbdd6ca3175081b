// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.util;

import com.renvozo.mtimagekit.libInit.NativeBaseClass;

/**
 * Interpolator objects that each pair a type tag with a native handle. The handle is created by
 * the matching nCreate* call in the subclass constructor and disposed when the Java object is
 * finalized.
 */
public class MTIKInterpolatorModel extends NativeBaseClass{

    public enum MTIKInterpolatorType{
        MTIKLinearInterpolatorType,
        MTIKAccelerateInterpolatorType,
        MTIKDecelerateInterpolatorType,
        MTIKAccelerateDecelerateInterpolatorType,
        MTIKHesitateInterpolatorType,
        MTIKCubicBezierInterpolatorType,
        MTIKUnKnowInterpolatorType,
    }

    private static long nCreateLinearInterpolator() { return 0; }
    private static long nCreateAccelerateInterpolator(float factor) { return 0; }
    private static long nCreateDecelerateInterpolator(float factor) { return 0; }
    private static long nCreateAccelerateDecelerateInterpolator() { return 0; }
    private static long nCreateHesitateInterpolator() { return 0; }
    private static long nCreateCubicBezierInterpolator(float s_x,float s_y,float e_x,float e_y) { return 0; }

    private static void nDispose(long nativeInterpolator) { }

    /**
     * Both fields are public and mutable. Finalization disposes whichever handle is stored at that
     * moment.
     */
    public static class MTIKInterpolator {
        public long nativeInterpolator = 0;
        /**
         * A bare MTIKInterpolator keeps this default tag. Every subclass shown overwrites it in
         * its constructor.
         */
        public MTIKInterpolatorType mType = MTIKInterpolatorType.MTIKUnKnowInterpolatorType;
        @Override
        public void finalize() throws Throwable {
            super.finalize();
            // nDispose is called without checking for zero, so an object that never got a handle
            // passes 0.
            nDispose(nativeInterpolator);
        }
    }

    /**
     * Field initializers in the base class run before this constructor body. The assignments here
     * therefore replace the base defaults.
     */
    public static class MTIKLinearInterpolator extends MTIKInterpolator{
        public MTIKLinearInterpolator(){
            mType =  MTIKInterpolatorType.MTIKLinearInterpolatorType;
            nativeInterpolator = nCreateLinearInterpolator();
        }
    }

    public static class MTIKAccelerateInterpolator extends MTIKInterpolator{

        public float factor;

        /**
         * factor is kept only for reading back. The handle is built once in the constructor, so
         * changing factor later does not change the native interpolator.
         */
        public MTIKAccelerateInterpolator(float factor){
            this.factor = factor;
            mType =  MTIKInterpolatorType.MTIKAccelerateInterpolatorType;
            nativeInterpolator = nCreateAccelerateInterpolator(factor);
        }
    }

    public static class MTIKDecelerateInterpolator extends MTIKInterpolator{
        public float factor;
        public MTIKDecelerateInterpolator(float factor){
            this.factor = factor;
            mType =  MTIKInterpolatorType.MTIKDecelerateInterpolatorType;
            nativeInterpolator = nCreateDecelerateInterpolator(factor);
        }
    }

    public static class MTIKAccelerateDecelerateInterpolator extends MTIKInterpolator{
        public MTIKAccelerateDecelerateInterpolator(){
            mType =  MTIKInterpolatorType.MTIKAccelerateDecelerateInterpolatorType;
            nativeInterpolator = nCreateAccelerateDecelerateInterpolator();
        }
    }

    public static class MTIKHesitateInterpolator extends MTIKInterpolator{
        public MTIKHesitateInterpolator(){
            mType =  MTIKInterpolatorType.MTIKHesitateInterpolatorType;
            nativeInterpolator = nCreateHesitateInterpolator();
        }
    }

    /**
     * The four values are stored and also passed to the creator in the same order: start x, start
     * y, end x, end y. endX is private, so outside code can read startX, startY and endY but not
     * endX.
     */
    public static class MTIKCubicBezierInterpolator extends MTIKInterpolator{
        public float startX;
        public float startY;
        private float endX;
        public float endY;
        public MTIKCubicBezierInterpolator(float s_x,float s_y,float e_x,float e_y){
            mType =  MTIKInterpolatorType.MTIKCubicBezierInterpolatorType;
            startX = s_x;
            startY = s_y;
            endX = e_x;
            endY = e_y;
            nativeInterpolator = nCreateCubicBezierInterpolator(s_x,s_y,e_x,e_y);
        }
    }
}
