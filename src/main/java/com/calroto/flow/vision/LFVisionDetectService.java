// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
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

    public static long nativeCreate(String sceneModelPath) { return 0; }

    public static void nativeDispose(long handle) { }

    public static String nativeDetectAtPath(long handle, String imagePath, int userId) { return null; }

    public static String nativeDetectBitmap(long handle, Bitmap bitmap, byte[] yuvNV21, int userId) { return null; }

    public static boolean nativeIsSceneReady(long handle) { return false; }
}
