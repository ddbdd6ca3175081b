// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.business.imageCore;

import app.util.MathLogUtil;

import android.graphics.Bitmap;

import com.renvozo.core.parse.MteDict;
import com.renvozo.core.types.NDebug;
import com.renvozo.core.types.NativeBitmap;
import com.renvozo.mtimagekit.libInit.NativeBaseClass;
import com.renvozo.mtimagekit.staticClass.imageprocess.MTIKStaticOldFaceData;

/**
 * 模糊效果处理
 */
public class MTIKBlurProcessor extends NativeBaseClass {

    /**
     * filmFocus 的模糊类型
     */
    public static final int TYPE_FOCUS_NORMAL = 0;
    public static final int TYPE_FOCUS_1 = 1;
    public static final int TYPE_FOCUS_BEAUTYPLUS = 2;

    public static final int DEFAULT_FLARE_VALUE = 0;

    public static final int DEFAULT_MOTION_DEGREE = 0;

    /**
     * 堆栈模糊
     *
     * @param srcBmp     需要模糊的图片
     * @param radius     模糊级别
     * @param isFastMode 是否使用快速模式
     * @return 是否模糊成功
     * @see #stackBlur_bitmap(Bitmap, int)
     * @see MTIKBlurProcessor#stackBlur(NativeBitmap, int)
     */
    private static boolean nativeStackBlur(long srcBmp, int radius, boolean isFastMode) { return false; }

    private static boolean nativeStackBlur_bitmap(Bitmap srcBmp, int radius, boolean isFastMode) { return false; }

    /**
     * 径向模糊
     *
     * @param bmp     需要模糊的图片
     * @param bRadius 模糊级别
     * @return 是否模糊成功
     * @see MTIKBlurProcessor#radiusZoomBlur(NativeBitmap, int)
     */
    private static boolean nativeRadiusZoomBlur(long bmp, int bRadius) { return false; }

    /**
     * 动态模糊
     *
     * @param bmp     需要模糊的图片
     * @param bRadius 模糊级别
     * @param degree  动态模糊方向
     * @return 是否模糊成功
     * @see #motionBlur(NativeBitmap, float, int)
     */
    private static boolean nativeMotionBlur(long bmp, float bRadius, int degree, boolean isFastMode) { return false; }

    /**
     * 马赛克处理方式
     * @param bmp 需要做马赛克处理的图片
     * @param boxSize 马赛克大小
     * @return 是否处理成功
     */
    private static boolean nativeMosaic(long bmp, int boxSize) { return false; }

    private static int nativeGetStackBlurRadius(int value, int maxSize, int baseMaxSize) { return 0; }

    /**
     * @param srcBmp      bitmap指针
     * @param oldFaceData 人脸数据指针，为空时传 0
     * @param focusWidth  胶片模糊的聚焦区间宽度
     * @param fadeStart   胶片模糊过度区域的开始百分比
     * @param fadeEnd     胶片模糊过度区域的结束百分比
     * @param radius      胶片模糊的模糊半径
     * @param isFastMode  是否使用快速渲染
     */
    private static boolean nativeFilmFocus(long srcBmp, long oldFaceData, float focusWidth, float focusHeight,
                                                  float edgeBlendRatio, float focusingFallOff, float fadeStart,
                                                  float fadeEnd, float radius, boolean isFastMode) { return false; }

    private static boolean nativeFilmFocus_bitmap(Bitmap srcBmp, long oldFaceData, float focusWidth, float focusHeight,
                                                         float edgeBlendRatio, float focusingFallOff, float fadeStart,
                                                         float fadeEnd, float radius, boolean isFastMode) { return false; }

    /**
     * 堆栈模糊
     *
     * @param srcBmp 需要模糊的图片
     * @param radius 模糊级别
     * @return 是否模糊成功
     */
    public static boolean stackBlur_bitmap(Bitmap srcBmp, int radius) {
        return stackBlur_bitmap(srcBmp, radius, false);
    }

    /**
     * Written by each stackBlur_bitmap call on a non-null bitmap with the result that call
     * returns. Being static, it is shared by all callers.
     */
    static private boolean nativeStackBlur_bitmap_ret = false;

    public static boolean stackBlur_bitmap(Bitmap bmp, int radius, boolean isFastMode) {
        // A null bitmap returns false before any native call and is not timed or logged.
        if (bmp == null) {
            NDebug.b("effectcore stackBlur bitmap is null.");
            return false;
        }
        // The timing covers only the native call. Width and height for the log are read after the
        // blur.
        long start = System.currentTimeMillis();
        boolean ret = nativeStackBlur_bitmap(bmp, radius, isFastMode);
        nativeStackBlur_bitmap_ret = ret;
        MathLogUtil.appendAndLog(System.currentTimeMillis() - start, " ms",
                new StringBuilder("effectcore stackBlur(").append(bmp.getWidth()).append("*").append(bmp.getHeight()).append(") use"));
        return ret;
    }

    /**
     * 堆栈模糊
     *
     * @param bmp    需要模糊的图片
     * @param radius 模糊级别
     * @return 是否模糊成功
     */
    public static boolean stackBlur(NativeBitmap bmp, int radius) {
        return stackBlur(bmp, radius, false);
    }

    /**
     * 堆栈模糊
     *
     * @param bmp        需要模糊的图片
     * @param radius     模糊级别
     * @param isFastMode 是否使用快速模式
     * @return 是否模糊成功
     */
    public static boolean stackBlur(NativeBitmap bmp, int radius, boolean isFastMode) {
        if (bmp == null) {
            NDebug.b("effectcore stackBlur bitmap is null.");
            return false;
        }
        long start = System.currentTimeMillis();
        boolean ret = nativeStackBlur(bmp.nativeInstance(), radius, isFastMode);
        MathLogUtil.appendAndLog(System.currentTimeMillis() - start, " ms",
                new StringBuilder("effectcore stackBlur(").append(bmp.getWidth()).append("*").append(bmp.getHeight()).append(") use"));
        return ret;
    }

    /**
     * 径向模糊
     *
     * @param bmp    需要模糊的图片
     * @param radius 模糊级别
     * @return 是否模糊成功
     */
    public static boolean radiusZoomBlur(NativeBitmap bmp, int radius) {
        if (bmp == null) {
            NDebug.a("mtType", "effectcore radiusZoomBlur bitmap is null.");
            return false;
        }
        long start = System.currentTimeMillis();
        boolean ret = nativeRadiusZoomBlur(bmp.nativeInstance(), radius);
        MathLogUtil.appendAndLog(System.currentTimeMillis() - start, " ms",
                new StringBuilder("effectcore radiusZoomBlur(").append(bmp.getWidth()).append("*").append(bmp.getHeight()).append(") use"));
        return ret;
    }

    /**
     * 动态模糊
     *
     * @param bmp     需要模糊的图片
     * @param bRadius 模糊级别
     * @param degree  模糊方向
     * @return 是否模糊成功
     */
    public static boolean motionBlur(NativeBitmap bmp, float bRadius, int degree) {
        if (bmp == null) {
            NDebug.a("mtType", "effectcore motionBlur bitmap is null.");
            return false;
        }
        long start = System.currentTimeMillis();
        // Motion blur always runs in fast mode. No overload lets the caller pass isFastMode.
        boolean ret = nativeMotionBlur(bmp.nativeInstance(), bRadius, degree, true);
        MathLogUtil.appendAndLog(System.currentTimeMillis() - start, " ms",
                new StringBuilder("effectcore motionBlur(").append(bmp.getWidth()).append("*").append(bmp.getHeight()).append(") use"));
        return ret;
    }

    /**
     * 马赛克处理方式
     * @param bmp 需要做马赛克处理的图片
     * @param boxSize 马赛克大小
     * @return boolean 是否处理成功
     */
    public static boolean mosaicBlock(NativeBitmap bmp, int boxSize) {
        if (bmp == null) {
            NDebug.a("mtType", "effectcore mosaicBlock bitmap is null.");
            return false;
        }
        long start = System.currentTimeMillis();
        boolean ret = nativeMosaic(bmp.nativeInstance(), boxSize);
        MathLogUtil.appendAndLog(System.currentTimeMillis() - start, " ms",
                new StringBuilder("effectcore mosaicBlock(").append(bmp.getWidth()).append("*").append(bmp.getHeight()).append(") use"));
        return ret;
    }

    /**
     * @param value   调整后的传入参数
     * @param maxSize 最大值（预期）
     * @param baseMax 基准最大（实际）
     * @return int 调整结果
     */
    public static int getStackBlurRaiuds(int value, int maxSize, int baseMax) {
        return nativeGetStackBlurRadius(value, maxSize, baseMax);
    }

    /**
     * 胶片模糊
     *
     * @param focusWidth      聚焦距离
     * @param edgeBlendRatio  聚焦区域计算强度时的衰减
     * @param focusingFallOff 过度比率
     * @param fadeStart       中心聚焦区域的梯度的起始位置
     * @param fadeEnd         中心聚焦区域的梯度的结束位置
     * @param radius          模糊程度
     * @return 是否处理成功
     */
    public static boolean filmFocus(Bitmap srcBmp, MTIKStaticOldFaceData oldFaceData, float focusWidth, float focusHeight,
                                    float edgeBlendRatio, float focusingFallOff, float fadeStart, float fadeEnd,
                                    float radius) {
        return filmFocus(srcBmp, oldFaceData, focusWidth, focusHeight, edgeBlendRatio, focusingFallOff, fadeStart, fadeEnd, radius, false);
    }

    /**
     * 胶片模糊
     *
     * @param focusWidth      聚焦距离
     * @param edgeBlendRatio  聚焦区域计算强度时的衰减
     * @param focusingFallOff 过度比率
     * @param fadeStart       中心聚焦区域的梯度的起始位置
     * @param fadeEnd         中心聚焦区域的梯度的结束位置
     * @param radius          模糊程度
     * @param isFastMode      是否使用快速模式
     * @return 是否处理成功
     */
    public static boolean filmFocus(Bitmap srcBmp, MTIKStaticOldFaceData oldFaceData, float focusWidth, float focusHeight,
                                    float edgeBlendRatio, float focusingFallOff, float fadeStart, float fadeEnd,
                                    float radius, boolean isFastMode) {
        if (srcBmp == null) {
            NDebug.b("effectcore filmFocus bitmap is null.");
            return false;
        }
        long start = System.currentTimeMillis();
        // A null oldFaceData is passed as handle 0, which the native side takes as having no face
        // data.
        boolean ret = nativeFilmFocus_bitmap(srcBmp, oldFaceData == null ? 0 : oldFaceData.nativeInstance(), focusWidth,
                focusHeight, edgeBlendRatio, focusingFallOff, fadeStart, fadeEnd, radius, isFastMode);
        MathLogUtil.appendAndLog(System.currentTimeMillis() - start, " ms",
                new StringBuilder("effectcore filmFocus(").append(srcBmp.getWidth()).append("*").append(srcBmp.getHeight()).append(") use"));
        return ret;
    }

    /**
     * 胶片模糊
     *
     * @param focusWidth      聚焦距离
     * @param edgeBlendRatio  聚焦区域计算强度时的衰减
     * @param focusingFallOff 过度比率
     * @param fadeStart       中心聚焦区域的梯度的起始位置
     * @param fadeEnd         中心聚焦区域的梯度的结束位置
     * @param radius          模糊程度
     * @return 是否处理成功
     */
    public static boolean filmFocus(NativeBitmap srcBmp, MTIKStaticOldFaceData oldFaceData, float focusWidth, float focusHeight,
                                    float edgeBlendRatio, float focusingFallOff, float fadeStart, float fadeEnd,
                                    float radius) {
        return filmFocus(srcBmp, oldFaceData, focusWidth, focusHeight, edgeBlendRatio, focusingFallOff, fadeStart, fadeEnd, radius, false);
    }

    /**
     * 胶片模糊
     *
     * @param focusWidth      聚焦距离
     * @param edgeBlendRatio  聚焦区域计算强度时的衰减
     * @param focusingFallOff 过度比率
     * @param fadeStart       中心聚焦区域的梯度的起始位置
     * @param fadeEnd         中心聚焦区域的梯度的结束位置
     * @param radius          模糊程度
     * @param isFastMode      是否使用快速模式
     * @return 是否处理成功
     */
    public static boolean filmFocus(NativeBitmap srcBmp, MTIKStaticOldFaceData oldFaceData, float focusWidth,
                                    float focusHeight, float edgeBlendRatio, float focusingFallOff,
                                    float fadeStart, float fadeEnd, float radius, boolean isFastMode) {
        if (srcBmp == null) {
            NDebug.b("effectcore filmFocus bitmap is null.");
            return false;
        }
        long start = System.currentTimeMillis();
        boolean ret = nativeFilmFocus(srcBmp.nativeInstance(), oldFaceData == null ? 0 : oldFaceData.nativeInstance(), focusWidth,
                focusHeight, edgeBlendRatio, focusingFallOff, fadeStart, fadeEnd, radius, isFastMode);
        MathLogUtil.appendAndLog(System.currentTimeMillis() - start, " ms",
                new StringBuilder("effectcore filmFocus(").append(srcBmp.getWidth()).append("*").append(srcBmp.getHeight()).append(") use"));
        return ret;
    }

    /**
     * 胶片模糊效果的处理方式
     *
     * @param srcBmp     源图片
     * @param focusWidth 过度范围
     * @param fadeStart  模糊开始位置
     * @param fadeEnd    模糊结束位置
     * @param radius     模糊半径
     * @return 是否处理成功
     */
    public static boolean filmFocus(NativeBitmap srcBmp, float focusWidth, float fadeStart, float fadeEnd, float radius) {
        if (srcBmp == null) {
            NDebug.b("effectcore filmFocus bitmap is null.");
            return false;
        }
        // Uses focusHeight 1.85, edgeBlendRatio 0.3 and focusingFallOff 0.3, with no face data and
        // normal mode.
        return filmFocus(srcBmp, null, focusWidth, 1.85f, 0.3f, 0.3f,
                fadeStart, fadeEnd, radius, false);
    }

    /**
     * 胶片模糊效果的处理方式
     *
     * @param srcBmp      源图片
     * @param oldFaceData 人脸数据
     * @return 是否处理成功
     */
    public static boolean filmFocus(NativeBitmap srcBmp, MTIKStaticOldFaceData oldFaceData) {
        return filmFocus(srcBmp, oldFaceData, false);
    }

    /**
     * 胶片模糊效果的处理方式
     *
     * @param srcBitmap   源图片
     * @param oldFaceData 人脸数据
     * @param isFastMode  是否使用快速模式
     * @return 是否处理成功
     */
    public static boolean filmFocus(NativeBitmap srcBitmap, MTIKStaticOldFaceData oldFaceData, boolean isFastMode) {
        if (srcBitmap == null) {
            NDebug.b("effectcore filmFocus bitmap is null.");
            return false;
        }
        // The radius is 10 per 1280 pixels of the longer side, truncated and at least 1. For
        // example, 2560x1920 gives 20, 640x480 gives 5, and 100x80 gives 0.78, raised to 1.
        int radius = (int) Math.max(1, Math.max(srcBitmap.getWidth(), srcBitmap.getHeight()) * 10 / 1280f);
        float range =0.3f;
        float fadeStart=0.3f;
        float fadeEnd=0.35f;
        // With no face, or a face count of 0 or less, the focus range is 0.28 with fades 0.3 and
        // 0.35. With faces it narrows to 0.1 with fades 0.28 and 0.15. Both branches overwrite the
        // values set above.
        if (oldFaceData == null || oldFaceData.getFaceCount() <= 0) {
            range = 0.28f;
            fadeStart=0.3f;
            fadeEnd=0.35f;
        } else {
            range = 0.1f;
            fadeStart=0.28f;
            fadeEnd=0.15f;
        }
        // focusHeight, edgeBlendRatio and focusingFallOff are fixed at 1.85, 0.3 and 0.3 here.
        return filmFocus(srcBitmap, oldFaceData,
                range, 1.85f, 0.3f, 0.3f,
                fadeStart, fadeEnd, radius, isFastMode);
    }

    /**
     * 胶片模糊效果的处理方式
     *
     * @param srcBmp      源图片
     * @param oldFaceData 人脸数据
     * @return 是否处理成功
     */
    public static boolean filmFocus(Bitmap srcBmp, MTIKStaticOldFaceData oldFaceData) {
        return filmFocus(srcBmp, oldFaceData, false);
    }

    /**
     * 胶片模糊效果的处理方式
     *
     * @param srcBitmap   源图片
     * @param oldFaceData 人脸数据
     * @param isFastMode  是否使用快速模式
     * @return 是否处理成功
     */
    public static boolean filmFocus(Bitmap srcBitmap, MTIKStaticOldFaceData oldFaceData, boolean isFastMode) {
        if (srcBitmap == null) {
            NDebug.b("effectcore filmFocus bitmap is null.");
            return false;
        }
        // Uses the same radius rule as the NativeBitmap version, so 1920x1080 gives 15.
        int radius = (int) Math.max(1, Math.max(srcBitmap.getWidth(), srcBitmap.getHeight()) * 10 / 1280f);
        float range =0.3f;
        float fadeStart=0.3f;
        float fadeEnd=0.35f;
        // Uses the same range and fade values as the NativeBitmap version, chosen by whether any
        // face is present.
        if (oldFaceData == null || oldFaceData.getFaceCount() <= 0) {
            range = 0.28f;
            fadeStart=0.3f;
            fadeEnd=0.35f;
        } else {
            range = 0.1f;
            fadeStart=0.28f;
            fadeEnd=0.15f;
        }
        return filmFocus(srcBitmap, oldFaceData,
                range, 1.85f, 0.3f, 0.3f,
                fadeStart, fadeEnd, radius, isFastMode);
    }

    /**
     * Runs in normal mode.
     */
    public static boolean filmFocus(NativeBitmap srcBmp, MTIKStaticOldFaceData oldFaceData, int type) {
        return filmFocus(srcBmp, oldFaceData, type, false);
    }

    /**
     * 按 TYPE_FOCUS_* 类型选取胶片模糊参数
     */
    public static boolean filmFocus(NativeBitmap srcBmp, MTIKStaticOldFaceData oldFaceData, int type, boolean isFastMode) {
        if (srcBmp == null) {
            NDebug.b("effectcore filmFocus bitmap is null.");
            return false;
        }
        // These defaults are the TYPE_FOCUS_NORMAL values. A type that matches no case uses them
        // unchanged.
        float focusWidth = 0.12f;
        float fadeStart = 0.25f;
        float fadeEnd = 0.18f;
        float radius = 8;
        // TYPE_FOCUS_1 widens the focus to 0.14 and raises the base radius to 11.
        // TYPE_FOCUS_BEAUTYPLUS changes only the fade bounds.
        switch (type) {
            case TYPE_FOCUS_1:
                focusWidth = 0.14f;
                fadeStart = 0.28f;
                fadeEnd = 0.15f;
                radius = 11;
                break;
            case TYPE_FOCUS_NORMAL:
                focusWidth = 0.12f;
                break;
            case TYPE_FOCUS_BEAUTYPLUS:
                focusWidth = 0.12f;
                fadeStart = 0.3f;
                fadeEnd = 0.2f;
                break;
        }
        // The radius is a base value per 1280 pixels of the longer side and is not truncated. For
        // example, TYPE_FOCUS_1 on 1920x1080 gives 11 * 1920 / 1280 = 16.5, and base 8 on 100x100
        // gives 0.625, raised to 1.
        radius = Math.max(1f, radius * Math.max(srcBmp.getWidth(), srcBmp.getHeight()) / 1280f);

        // This path uses focusHeight 1.35, edgeBlendRatio 0.8 and focusingFallOff 0.5, not the
        // 1.85, 0.3 and 0.3 of the face-based overloads.
        return filmFocus(srcBmp, oldFaceData, focusWidth, 1.35f, 0.8f, 0.5f,
                fadeStart, fadeEnd, radius, isFastMode);
    }

    /**
     * 未实现，始终返回 false
     */
    public static boolean filmFocus(Bitmap srcBmp, MTIKStaticOldFaceData oldFaceData, MteDict dict, float value) {
        return false;
    }

    /**
     * 未实现，始终返回 false
     */
    public static boolean filmFocus(NativeBitmap srcBmp, MTIKStaticOldFaceData oldFaceData, MteDict dict, float value) {
        return false;
    }

}
