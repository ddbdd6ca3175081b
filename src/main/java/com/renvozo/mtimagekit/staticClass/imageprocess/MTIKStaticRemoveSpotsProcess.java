// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.staticClass.imageprocess;

import app.util.MathLogUtil;

import com.renvozo.core.types.NDebug;
import com.renvozo.core.types.NativeBitmap;
import com.renvozo.mtimagekit.libInit.NativeBaseClass;

public class MTIKStaticRemoveSpotsProcess extends NativeBaseClass {

    /**
     * <p>Value to use for auto remove spots level rate when calling {@link #autoRemoveSpots2}</p>
     */

    public static final float DEFAULT_LEVEL_RATE = 1.0f;

    /**
     * auto remove spots
     *
     * @param multiFaceBaseInfo
     *          the {@link com.renvozo.core.types.NativeBitmap} to process
     * @param maskBmp
     *          optional mask, ignored when null or recycled
     * @param oldFaceDataBmp
     *          face data; nothing is processed without faces
     * @param interPoint
     *          face points, computed from the bitmap when null
     * @param maskType
     *          passed through to the native process
     *
     * @return result
     */
    public static boolean autoRemoveSpots2(NativeBitmap multiFaceBaseInfo,
                                           NativeBitmap maskBmp,
                                           MTIKStaticOldFaceData oldFaceDataBmp,
                                           MTIKStaticInterPoint interPoint,
                                           int maskType) {
        return autoRemoveSpots2(multiFaceBaseInfo, maskBmp, oldFaceDataBmp, interPoint, DEFAULT_LEVEL_RATE, maskType);
    }

    public static boolean autoRemoveSpots2(NativeBitmap multiFaceBaseInfo,
                                           NativeBitmap maskBmp,
                                           MTIKStaticOldFaceData oldFaceDataBmp,
                                           MTIKStaticInterPoint interPoint,
                                           float levelRate,
                                           int maskType) {
        return autoRemoveSpots2(multiFaceBaseInfo, maskBmp, oldFaceDataBmp, interPoint, levelRate, false, maskType);
    }

    public static boolean autoRemoveSpots2(NativeBitmap multiFaceBaseInfo,
                                           NativeBitmap maskBmp,
                                           MTIKStaticOldFaceData oldFaceDataBmp,
                                           MTIKStaticInterPoint interPoint,
                                           float levelRate,
                                           boolean limitDetectSize,
                                           int maskType) {
        if (multiFaceBaseInfo == null || multiFaceBaseInfo.isRecycled()) {
            NDebug.b("effectcore autoRemoveSpots2 bitmap is null.");
            return false;
        }
        long startTime = System.currentTimeMillis();

        boolean ret = false;
        if (oldFaceDataBmp != null && oldFaceDataBmp.getFaceCount() > 0) {
            MTIKStaticInterPoint interPointNew = interPoint;
            if (interPointNew == null) {
                interPointNew = new MTIKStaticInterPoint();
                interPointNew.run(multiFaceBaseInfo, oldFaceDataBmp);
            }
            ret = nativeAutoRemoveSpots2(multiFaceBaseInfo.nativeInstance(),
                    maskBmp != null && !maskBmp.isRecycled() ? maskBmp.nativeInstance() : 0,
                    oldFaceDataBmp.nativeInstance(), interPointNew.nativeInstance(),
                    levelRate, limitDetectSize, maskType);
        }

        long endTime = System.currentTimeMillis();

        MathLogUtil.appendAndLog(endTime - startTime, "", new StringBuilder("effectcore autoRemoveSpots(")
                .append(multiFaceBaseInfo.getWidth()).append("*").append(multiFaceBaseInfo.getHeight())
                .append(") use"));
        return ret;
    }

    private static boolean nativeAutoRemoveSpots2(long multiFaceBaseInfoPtr,
                                                         long maskBmpPtr,
                                                         long oldFaceDataBmpPtr,
                                                         long interPointNewPtr,
                                                         float levelRate,
                                                         boolean limitDetectSize,
                                                         int maskType) { return false; }
}
