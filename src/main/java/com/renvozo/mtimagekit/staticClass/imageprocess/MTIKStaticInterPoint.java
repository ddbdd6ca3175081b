// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.staticClass.imageprocess;

import app.util.MathLogUtil;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.renvozo.core.types.NDebug;
import com.renvozo.core.types.NativeBitmap;
import com.renvozo.mtimagekit.libInit.NativeBaseClass;

import java.util.ArrayList;

/**
 * Each PointType value carries the int code that getLandmarks passes to nativeGetPoints to pick a
 * landmark layout.
 */
public class MTIKStaticInterPoint extends NativeBaseClass {

    public enum PointType {
        /**
         * getLandmarks uses this code when it is given a null type.
         */
        TYPE_171(171),  // default type when none is given
        TYPE_211(211),
        TYPE_310(310),
        ;

        final int nativeInt;

        PointType(int nativeInt) {
            this.nativeInt = nativeInt;
        }
    }

    /**
     * Handle from nativeCreate, used in every native call on this object and released in finalize;
     * nativeInstance() exposes it so other processes, such as autoRemoveSpots2, can hand it to
     * their own native calls.
     */
    protected long nativeInstance;

    public MTIKStaticInterPoint() {
        nativeInstance = nativeCreate();
    }

    public long nativeInstance() {
        return nativeInstance;
    }

    @Override
    public void finalize() throws Throwable {
        try {
            // The handle is logged before release; super.finalize sits in the finally block so it
            // still runs if the native release throws.
            NDebug.a("mtType", "java finalize InterPoint obj address=" + nativeInstance);
            finalizer(nativeInstance);
        } finally {
            super.finalize();
        }
    }

    /**
     * Fills this object's points from the bitmap and face data handles; a null argument returns
     * false before any native call and skips the timing log.
     */
    public boolean run(NativeBitmap inputBitmap, MTIKStaticOldFaceData oldFaceData) {
        long startTime = System.currentTimeMillis();

        if ((inputBitmap == null) || (oldFaceData == null)) {
            return false;
        }

        boolean ret = nativeRun(nativeInstance, inputBitmap.nativeInstance(), oldFaceData.nativeInstance(),
                inputBitmap.getWidth(), inputBitmap.getHeight());

        long endTime = System.currentTimeMillis();

        // Logs the elapsed milliseconds with the bitmap size, e.g. a 640 by 480 input gives
        // "effectcore InterPoint(640*480) use".
        MathLogUtil.appendAndLog(endTime - startTime, "", new StringBuilder("effectcore InterPoint(")
                .append(inputBitmap.getWidth()).append("*").append(inputBitmap.getHeight()).append(") use"));
        return ret;
    }

    /**
     * Same flow as the NativeBitmap overload, but the Bitmap object itself goes to the native side
     * instead of a handle.
     */
    public boolean run(Bitmap inputBitmap, MTIKStaticOldFaceData oldFaceData) {
        long startTime = System.currentTimeMillis();

        if ((inputBitmap == null) || (oldFaceData == null)) {
            return false;
        }

        boolean ret = nativeRunBitmap(nativeInstance, inputBitmap, oldFaceData.nativeInstance(),
                inputBitmap.getWidth(), inputBitmap.getHeight());

        long endTime = System.currentTimeMillis();

        MathLogUtil.appendAndLog(endTime - startTime, "", new StringBuilder("effectcore InterPoint(")
                .append(inputBitmap.getWidth()).append("*").append(inputBitmap.getHeight()).append(") use"));
        return ret;
    }

    public ArrayList<PointF> getLandmarks(int faceIndex,
                                          MTIKStaticInterPoint.PointType landmarksPointsType) {
        // The native result is a flat array of interleaved coordinates: x0, y0, x1, y1 and so on.
        float[] laxyar = nativeGetPoints(nativeInstance, faceIndex,
                landmarksPointsType == null ? MTIKStaticInterPoint.PointType.TYPE_171.nativeInt :
                        landmarksPointsType.nativeInt);
        // No points gives null rather than an empty list, so callers must check for null.
        if (laxyar == null || laxyar.length <= 0)
            return null;

        ArrayList<PointF> landmarks = new ArrayList<>();
        // Integer division drops a trailing unpaired value: a length of 5 yields 2 points.
        for (int i = 0; i < laxyar.length / 2; i++) {
            // Inserting at index i appends, since i always equals the list's current size.
            landmarks.add(i, new PointF(laxyar[i * 2], laxyar[i * 2 + 1]));
        }
        return landmarks;
    }

    private static void finalizer(long nativeInstance) { }

    private static long nativeCreate() { return 0; }

    private static boolean nativeRun(long nativeInstance, long oldBitmapNativeInstance,
                                    long oldFaceDataNativeInstance, int bitmapWidth, int bitmapHeight) { return false; }

    private static boolean nativeRunBitmap(long nativeInstance, Bitmap oldBitmap,
                                                  long oldFaceDataNativeInstance, int bitmapWidth, int bitmapHeight) { return false; }

    private static float[] nativeGetPoints(long nInstance, int faceIndex, int type) { return null; }
}
