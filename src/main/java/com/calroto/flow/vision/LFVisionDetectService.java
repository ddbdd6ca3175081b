package com.calroto.flow.vision;

import android.graphics.Bitmap;
import android.util.Log;

public class LFVisionDetectService {

    private static final String TAG = "LFVisionDetectService";

    static {
        // A failed load is logged, not thrown, so the class still initializes; native calls then
        // throw UnsatisfiedLinkError.
        try {
            System.loadLibrary("LayerFlow");
        } catch (Throwable t) {
            Log.w(TAG,"libLayerFlow.so load failed — native 方法不可用,业务方将走回退逻辑", t);
        }
    }

    public static native long nativeCreate(String sceneModelPath);

    public static native void nativeDispose(long handle);

    public static native String nativeDetectAtPath(long handle, String imagePath, int userId);

    public static native String nativeDetectBitmap(long handle, Bitmap bitmap, byte[] yuvNV21, int userId);

    public static native boolean nativeIsSceneReady(long handle);
}
