// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.business.imageCore;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.renvozo.core.types.NativeBitmap;
import com.renvozo.mtimagekit.libInit.NativeBaseClass;
import com.renvozo.mtimagekit.staticClass.imageprocess.MTIKStaticInterPoint;
import com.renvozo.mtimagekit.staticClass.imageprocess.MTIKStaticOldFaceData;

import java.util.ArrayList;

/**
 * Java wrapper over a native segmentation instance created when the object is built. Its handle is
 * passed to every native call.
 */
public class MTIKImageSegment extends NativeBaseClass {
    protected long nativeImageSegment = nativeCreate(); // 缓存当前MTIKImageSegment实体指针

    private static long nativeCreate() { return 0; }

    private static void finalizer(long instance) { }

    private static double nativeInitWithImage(long instance, long rawBitmap, long oldFace, long interPoints,
                                                     int anyShape, int adjust, int remove, int removeFast, int tagAnyShapeShowType, boolean smooth, boolean ignoreHistory) { return 0; }

    private static boolean nativeAddPoints(long instance, float[] points, boolean isBrush, boolean isUpdateMask,
                                                  Bitmap bmp, Bitmap brushBmp, boolean ignoreHistory) { return false; }

    private static void nativeReset(long instance) { }

    private static boolean nativeUndo(long instance, Bitmap bmp, int undoTime) { return false; }

    private static boolean nativeRedo(long instance, Bitmap bmp, int redoTime) { return false; }

    private static void nativeSetBrushRadius(long instance, int size) { }

    private static boolean nativePreloadSegmentAnyInit(long instance) { return false; }

    private static boolean nativeReleasePreloadedSegmentAnyResources(long instance) { return false; }

    /**
     * 设置图片
     *
     * @param image      原图Bitmap, 必须有值
     * @param oldFace    老脸数据, 可为空
     * @param points     交互点数据，可为空
     * @param anyShape   任意型分割默认识别人像
     * @param adjust     广义分割参数
     * @param remove     为减脸参数
     * @param removeFast 快速减脸0-关闭；1-开启
     * @param option     分割参数
     *                   0：<背景，人像，毫米人体>
     *                   1: <背景，前景，毫米伪人体，组合伪人体，简单结构人体>
     * @param smooth     是否平滑 true-平滑 false-无平滑
     */
    public double setImage(NativeBitmap image, MTIKStaticOldFaceData oldFace, MTIKStaticInterPoint points,
                           int anyShape, int adjust, int remove, int removeFast, int option, boolean smooth,
                           boolean ignoreHistory) {
        // A null image skips the native call and returns 0.
        if (image != null) {
            // A missing oldFace or points is passed as handle 0. option goes to the native
            // tagAnyShapeShowType argument.
            return nativeInitWithImage(nativeImageSegment, image.nativeInstance(), oldFace != null ? oldFace.nativeInstance() : 0,
                    points != null ? points.nativeInstance() : 0, anyShape, adjust, remove, removeFast, option, smooth, ignoreHistory);
        }
        return 0;
    }

    /**
     * 把点添加给分割引擎,涂抹和弹性分割共用,弹性的传两个点,涂抹的传点数组
     *
     * @param pts       点数组
     * @param isForeMat true -前景 false - 背景
     * @param commit    刷新手机mask true -更新  flase - 不更新
     * @param mask      人像mask
     * @param bmp       涂抹调节有选区时非空,不能重绘,保留原有选中区域
     */
    public boolean addPoints(ArrayList<PointF> pts,
                             boolean isForeMat, boolean commit, Bitmap mask, Bitmap bmp) {
        // Defaults ignoreHistory to false.
        return addPoints(pts, isForeMat, commit, mask, bmp, false);
    }

    /**
     * 把点添加给分割引擎,涂抹和弹性分割共用,弹性的传两个点,涂抹的传点数组
     *
     * @param pts           点数组
     * @param isForeMat     true -前景 false - 背景
     * @param commit        刷新手机mask true -更新  flase - 不更新
     * @param mask          人像mask
     * @param bmp           涂抹调节有选区时非空,不能重绘,保留原有选中区域
     * @param ignoreHistory 是否忽略历史记录
     */
    public boolean addPoints(ArrayList<PointF> pts,
                             boolean isForeMat, boolean commit, Bitmap mask, Bitmap bmp, boolean ignoreHistory) {
        // A null entry repeats the last non-null point, or (0,0) before any; for example [null,
        // (5,6), null] gives 0,0,5,6,5,6.
        PointF tmp = new PointF(0, 0);
        // Fails only when both are null. pts null with a bmp sends an empty array.
        if (pts == null && bmp == null) {
            return false;
        }
        int size = pts == null ? 0 : pts.size();
        // Points are flattened as x,y pairs, so the length is twice the point count.
        float[] float_points = new float[size * 2];
        for (int i = 0; i < size; i++) {
            PointF tmp1 = pts.get(i);
            if (tmp1 != null) {
                tmp = tmp1;
            }
            float_points[i * 2] = tmp.x;
            float_points[i * 2 + 1] = tmp.y;
        }
        // isForeMat is passed in the native isBrush slot, and commit in isUpdateMask.
        return nativeAddPoints(nativeImageSegment, float_points, isForeMat, commit, mask, bmp, ignoreHistory);
    }

    /**
     * 重置Mask
     */
    public void reset() {
        nativeReset(nativeImageSegment);
    }

    /**
     * @param mask  需要回退mask的地址
     * @param sigle 回退步数
     */
    public boolean undo(Bitmap mask, int sigle) {
        // A null mask returns false without calling native undo; redo behaves the same.
        if (mask != null) {
            return nativeUndo(nativeImageSegment, mask, sigle);
        }
        return false;
    }

    /**
     * @param mask  需要重做mask的地址
     * @param sigle 重做步数
     */
    public boolean redo(Bitmap mask, int sigle) {
        if (mask != null) {
            return nativeRedo(nativeImageSegment, mask, sigle);
        }
        return false;
    }

    /**
     * 设置brush轨迹半径
     */
    public void setBrushRadius(int radius) {
        nativeSetBrushRadius(nativeImageSegment, radius);
    }

    /**
     * 加载包外二段式任意型分割模型，在对待补洞的图片调用不带init参数的任意型分割之前调用
     */
    public boolean preloadSegmentAnyInit() {
        return nativePreloadSegmentAnyInit(nativeImageSegment);
    }

    /**
     * 释放包外二段式任意型分割模型，在对待补洞的图片调用带init参数的任意型分割之前调用
     */
    public boolean releasePreloadedSegmentAnyResources() {
        return nativeReleasePreloadedSegmentAnyResources(nativeImageSegment);
    }

    @Override
    public void finalize() throws Throwable {
        try {
            finalizer(nativeImageSegment);
        } finally {
            super.finalize();
        }
        super.finalize();
    }
}
