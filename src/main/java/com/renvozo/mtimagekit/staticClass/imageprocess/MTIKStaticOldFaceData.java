// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.staticClass.imageprocess;

import android.graphics.PointF;
import android.graphics.RectF;

import com.renvozo.core.types.NDebug;
import com.renvozo.mtimagekit.libInit.NativeBaseClass;

import java.util.ArrayList;

/**
 * Store face data
 *
 */
public class MTIKStaticOldFaceData extends NativeBaseClass {

    /**
     * Native handle from nativeCreate; it is passed to every native call, exposed through
     * nativeInstance() for other processes, and released in finalize.
     */
    private long nativeInstance;

    public MTIKStaticOldFaceData() {
        nativeInstance = nativeCreate();
    }

    public long nativeInstance() {
        return nativeInstance;
    }

    @Override
    public void finalize() throws Throwable {
        try {
            // The handle is logged, then released; super.finalize runs in finally even if release
            // throws.
            NDebug.a("mtType", "java finalize imageEffect FaceData obj address=" + nativeInstance);
            nativeFinalizer(nativeInstance);
        } finally {
            super.finalize();
        }
    }

    /**
     *  Modify the number of faces.
     *
     */
    public void setFaceCount(int faceCount) {
        // The native boolean result is discarded, so the caller cannot tell whether the count was
        // accepted.
        nativeSetFaceCount(nativeInstance, faceCount);
    }

    public int getFaceCount() {
        return nativeGetFaceCount(nativeInstance);
    }

    public void setDetectSize(int width, int height) {
        // As with setFaceCount, the native success flag is dropped here.
        nativeSetDetectSize(nativeInstance, width, height);
    }

    public void setFaceRect(RectF rect, int faceIndex) {
        // The rectangle is packed as left, top, right, bottom; a null rect throws
        // NullPointerException on the first read.
        float[] rectInfo = new float[4];
        rectInfo[0] = rect.left;
        rectInfo[1] = rect.top;
        rectInfo[2] = rect.right;
        rectInfo[3] = rect.bottom;
        nativeSetFaceRect(nativeInstance, faceIndex, rectInfo);
    }

    public boolean setFaceLandmark2D(PointF[] mPointFs, int faceIndex) {
        // Null or empty input returns false with no native call; a null element inside the array
        // throws NullPointerException.
        if (mPointFs == null || mPointFs.length <= 0) {
            return false;
        }
        // Points are flattened to interleaved x, y pairs, e.g. 3 points give 6 floats, and the
        // point count goes to the native call separately.
        float[] landMark2d = new float[mPointFs.length * 2];
        for (int i = 0; i < mPointFs.length; i++) {
            landMark2d[i * 2] = mPointFs[i].x;
            landMark2d[i * 2 + 1] = mPointFs[i].y;
        }
        // This overload sends no scores, passing null in their place.
        return nativeSetLandmark2D(nativeInstance, faceIndex, mPointFs.length, landMark2d, null);
    }

    /**
     * Scores are handed to the native call as given; nothing checks their length against the
     * number of points.
     */
    public boolean setFaceLandmark2D(PointF[] mPointFs, float[] scores, int faceIndex) {
        if (mPointFs == null || mPointFs.length <= 0) {
            return false;
        }
        float[] landMark2d = new float[mPointFs.length * 2];
        for (int i = 0; i < mPointFs.length; i++) {
            landMark2d[i * 2] = mPointFs[i].x;
            landMark2d[i * 2 + 1] = mPointFs[i].y;
        }
        return nativeSetLandmark2D(nativeInstance, faceIndex, mPointFs.length, landMark2d, scores);
    }

    public boolean setFaceLandmark83(PointF[] mPointFs, int faceIndex) {
        if (mPointFs == null || mPointFs.length <= 0) {
            return false;
        }
        String str = new String();
        // Flattened the same way as setFaceLandmark2D, but neither a point count nor scores are
        // passed to the native call.
        float[] landMark83 = new float[mPointFs.length * 2];
        for (int i = 0; i < mPointFs.length; i++) {
            landMark83[i * 2] = mPointFs[i].x;
            landMark83[i * 2 + 1] = mPointFs[i].y;
            str += mPointFs[i].x;
            str += "";
            str += mPointFs[i].y;
            str += "";
        }
        return nativeSetLandmark83(nativeInstance, faceIndex, landMark83);
    }

    /**
     * The gender value applies only to the first face in the data.
     */
    public void setFirstFaceGender(int gender) {
        nativeSetFirstFaceGender(nativeInstance, gender);
    }

    public int getFirstFaceGender() {
        return nativeGetFirstFaceGender(nativeInstance);
    }

    /**
     * Copies the native int array of face indices into a list; a null or empty native result gives
     * an empty list, never null.
     */
    public ArrayList<Integer> getFaceIndexArrayWithTeeth() {
        ArrayList<Integer> faceArray = new ArrayList<>();
        int[] teethArrays = nativeGetTeethArray(nativeInstance);
        if (teethArrays != null) {
            if (teethArrays.length > 0) {
                for (int i = 0; i < teethArrays.length; i++) {
                    faceArray.add(teethArrays[i]);
                }
            }
        }
        return faceArray;
    }

    private static void nativeFinalizer(long nativeInstance) { }

    private static long nativeCreate() { return 0; }

    private static boolean nativeSetFaceCount(long nativeInstance, int value) { return false; }

    private static int nativeGetFaceCount(long nativeInstance) { return 0; }

    private static boolean nativeSetDetectSize(long nativeInstance, int width, int height) { return false; }

    private static boolean nativeSetFaceRect(long nativeInstance, int face_index, float[] rect) { return false; }

    private static boolean nativeSetLandmark2D(long nativeInstance, int faceIndex, int len, float[] landmarks2D,
                                                      float[] scores) { return false; }

    private static boolean nativeSetLandmark83(long nativeInstance, int faceIndex, float[] landmarks83) { return false; }

    private static boolean nativeSetFirstFaceGender(long nativeInstance, int gender) { return false; }

    private static int nativeGetFirstFaceGender(long nativeInstance) { return 0; }

    private static int[] nativeGetTeethArray(long nativeInstance) { return null; }
}
