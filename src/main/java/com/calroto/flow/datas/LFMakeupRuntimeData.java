// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.calroto.flow.datas;

import android.graphics.Bitmap;
import android.graphics.PointF;

import java.util.HashMap;
import java.util.Map;

/**
 * LFMakeupRuntimeData wraps one long handle. A handle of zero means there is no object behind it,
 * and every public method except the constructors and the getter checks for zero before forwarding
 * anything.
 */
public class LFMakeupRuntimeData {
    private long nativeHandler = 0;

    public LFMakeupRuntimeData() {
        this.nativeHandler = nCreate();
    }

    public LFMakeupRuntimeData(long nativeHandler) {
        this.nativeHandler = nativeHandler;
    }

    public long getNativeHandler() {
        return nativeHandler;
    }

    /**
     * destroy works whether the handle came from nCreate or from the constructor that takes a
     * handle.
     */
    public void destroy() {
        if (nativeHandler != 0) {
            nDestroy(nativeHandler);
        }
        // Zeroing the handle after release makes a second destroy, and the later finalize call, do
        // nothing.
        nativeHandler = 0;
    }

    @Override
    public void finalize() throws Throwable {
        // If the wrapper is never destroyed explicitly, finalize still releases the handle through
        // destroy. The finally block makes super.finalize run even when destroy throws.
        try {
            destroy();
        } finally {
            super.finalize();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LFMakeupRuntimeData)) return false;
        LFMakeupRuntimeData that = (LFMakeupRuntimeData) o;
        // Equality is by handle value alone, so any two wrappers holding zero compare equal.
        return nativeHandler == that.nativeHandler;
    }

    @Override
    public int hashCode() {
        // The 64-bit handle is folded to 32 bits the same way Long.hashCode does it, which keeps
        // the hash consistent with equals.
        return (int) (nativeHandler ^ (nativeHandler >>> 32));
    }

	/**添加遮罩图片
	 * @param index 索引
	 * @param tags 图片标签
	 * @param bitmap 图片
	 */
    public void addMaskBitmap(int index, String tags, Bitmap bitmap) {
        if (nativeHandler != 0) {
            nAddMaskBitmap(nativeHandler, index, tags, bitmap);
        }
    }

	/**
	 * 清空已添加的数据
	 */
	public void clear() {
        if (nativeHandler != 0) {
            nClear(nativeHandler);
        }
    }

    //add runtime data
    public void setFaceDistanceMap(HashMap<Integer, HashMap<Integer, PointF>> faceDistanceMap) {
        // A null map or a zero handle returns at once, and an empty map adds nothing.
        if (nativeHandler == 0 || faceDistanceMap == null) {
            return;
        }

        for (Map.Entry<Integer, HashMap<Integer, PointF>> faceDistanceMapItem : faceDistanceMap.entrySet()) {
            int faceIndex = faceDistanceMapItem.getKey();
            // A null inner map, null key or null PointF throws NullPointerException here, through
            // getValue() or unboxing.
            for (Map.Entry<Integer, PointF> hashMapItem : faceDistanceMapItem.getValue().entrySet()) {
                int distanceType = hashMapItem.getKey();
                float distanceX = hashMapItem.getValue().x;
                float distanceY = hashMapItem.getValue().y;
                // Each point becomes one call. For example, {0:{3:(1.5,2)}} gives nAddData(handle,
                // 0, 3, 1.5f, 2f). The call order follows HashMap iteration, which is unspecified.
                nAddData(nativeHandler, faceIndex, distanceType, distanceX, distanceY);
            }
        }
    }

    /**
     * nCreate returns 0, so the no-argument constructor leaves every guarded method inactive.
     */
    private static long nCreate() { return 0; }
    private static void nDestroy(long handle) { }
    private static void nAddMaskBitmap(long handle, int unitId, String tags, Bitmap bitmap) { }
    private static void nClear(long handle) { }
    private static void nAddData(long nativeHandler, int faceId, int distanceId, float x, float y) { }
}
