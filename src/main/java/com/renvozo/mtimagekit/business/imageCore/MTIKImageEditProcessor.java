// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.business.imageCore;

import app.util.MathLogUtil;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

import com.renvozo.core.types.NDebug;
import com.renvozo.core.types.NativeBitmap;
import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.libInit.NativeBaseClass;

import java.nio.ByteBuffer;

/**
 * cutImage Processor for Java
 */

public class MTIKImageEditProcessor extends NativeBaseClass {

    /**
     * Log tag used only by the MTIKLog calls in ByteBufferToBitmap; the other methods log under
     * the fixed tag "mtType" through NDebug.
     */
    private static String TAG = "ImageEditProcessor";


    private static void nativeCrash(int type) { }

    /**
     * Passes the type code straight to nativeCrash with no check or range limit on the value.
     */
    public static void crash(int type) {
        nativeCrash(type);
    }

    private static boolean nativeSmartSharpen_bitmap(Bitmap bitmap, float sharpenPara) { return false; }

    /**
     * Works on a platform Bitmap. The NativeBitmap overload below does the same work but passes
     * the bitmap's nativeInstance() handle instead of the object.
     */
    public static boolean smartSharpen(Bitmap bitmap, float sharpenPara) {
        if (bitmap == null) {
            NDebug.logError("mtType", "ERROR:ImageEditProcessor stretchVerticle,bitmap is null");
            return false;
        }

        // The clock starts only after the null check, so a rejected call is neither timed nor
        // logged here.
        long beginTime = System.currentTimeMillis();
        boolean ret = nativeSmartSharpen_bitmap(bitmap, sharpenPara);
        long endTime = System.currentTimeMillis();
        // Hands the elapsed milliseconds and the bitmap's width*height to
        // MathLogUtil.appendAndLog; getWidth/getHeight are read after the native call, so a resize
        // by the engine would show the new size.
        MathLogUtil.appendAndLog((endTime - beginTime), " ms", new StringBuilder("effectcore smartSharpen(").append(bitmap.getWidth()).append("*").append(bitmap.getHeight()).append(") use"));
        return ret;
    }

    private static boolean nativeSmartSharpen(long instance, float sharpenPara) { return false; }

    /**
     * 锐化
     *
     * @param bitmap "Bitmap对象"
     */
    public static boolean smartSharpen(NativeBitmap bitmap, float sharpenPara) {
        if (bitmap == null) {
            NDebug.logError("mtType", "ERROR:ImageEditProcessor stretchVerticle,bitmap is null");
            return false;
        }

        // Same timing pattern as the Bitmap overload; the native call works on the handle from
        // nativeInstance(), and its result is returned as is.
        long beginTime = System.currentTimeMillis();
        boolean ret = nativeSmartSharpen(bitmap.nativeInstance(), sharpenPara);
        long endTime = System.currentTimeMillis();
        MathLogUtil.appendAndLog((endTime - beginTime), " ms", new StringBuilder("effectcore smartSharpen(").append(bitmap.getWidth()).append("*").append(bitmap.getHeight()).append(") use"));
        return ret;
    }


    private static Bitmap nativeByteBufferToBitmap(ByteBuffer buffer, int nWidth, int nHeight,
                                                          int stride, int nFormat) { return null; }

    /**
     * Builds a platform Bitmap from raw pixel data. Only a null buffer or a non-positive width or
     * height are rejected here; stride and nFormat go to the native side unchecked.
     */
    public static Bitmap ByteBufferToBitmap(ByteBuffer buffer, int nWidth, int nHeight, int stride, int nFormat) {
        if (buffer == null || nWidth <= 0 || nHeight <= 0) {
            MTIKLog.e(TAG, "error: width %d, height %d", nWidth, nHeight);
            return null;
        }

        Bitmap bitmap = MTIKImageEditProcessor.nativeByteBufferToBitmap(buffer, nWidth, nHeight, stride, nFormat);

        // A null from the native call is logged together with stride and format, and null is
        // returned to the caller, the same as for bad input.
        if (bitmap == null) {
            MTIKLog.e(TAG, "error: width %d, height %d, stride %d, format %d.", nWidth, nHeight, stride, nFormat);
            return null;
        }

        return bitmap;
    }

    /**
     * 垂直拉伸
     *
     * @param stretch_y_offset 拉伸中心纵向偏移系数
     * @param stretch_range    拉伸半径与图片高的比率
     * @param stretch_ratio    拉伸比率
     */

    private static boolean nativeVerticleStretch(long instance, float stretch_y_offset, float stretch_range, float stretch_ratio) { return false; }

    /**
     * Works in place on the NativeBitmap's handle; the three float factors are passed through
     * without range checks and the native result is returned.
     */
    public static boolean stretchVerticle(NativeBitmap bitmap, float stretch_y_offset, float stretch_range, float stretch_ratio) {
        if (bitmap == null) {
            NDebug.logError("mtType", "ERROR:ImageEditProcessor stretchVerticle,bitmap is null");
            return false;
        }
        long beginTime = System.currentTimeMillis();
        boolean ret = nativeVerticleStretch(bitmap.nativeInstance(), stretch_y_offset, stretch_range, stretch_ratio);
        long endTime = System.currentTimeMillis();
        MathLogUtil.appendAndLog((endTime - beginTime), " ms", new StringBuilder("effectcore stretchVerticle(").append(bitmap.getWidth()).append("*").append(bitmap.getHeight()).append(") use"));
        return ret;
    }

    private static boolean nativeCutWithExif(long instance, float left, float top, float right, float bottom, int exifOrientation) { return false; }
    //cutWithExif, source: mtNativeBitmap bitmap, rect:裁剪区域，相对bitmap  exif需要添加的orientation
    public static boolean cutWithExif(NativeBitmap bitmap, RectF rect, int exif) {
        // The clock starts before the null check, unlike smartSharpen, but a null bitmap returns
        // before anything is logged.
        long beginTime = System.currentTimeMillis();

        if (null == bitmap) {
            NDebug.logError("mtType", "ERROR:ImageEditProcessor cut, bitmap is null");
            return false;
        }

        // Folds exif into 0..8: a value of zero or below becomes its negation mod 9, so -3 gives
        // 3, -12 gives 12 % 9 = 3, and 0 stays 0.
        if (exif <= 0) {
            exif = -exif % 9;
        }

        // Positive values of 9 or more wrap mod 9, so 9 gives 0 and 10 gives 1; values 1 to 8 pass
        // through unchanged.
        if (exif >= 9) {
            exif = exif % 9;
        }

        // rect must be non-null because its fields are read directly. Its float edges go to the
        // engine as given, with no scaling or clamping, unlike cut(NativeBitmap, RectF).
        boolean ret = nativeCutWithExif(bitmap.nativeInstance(), rect.left, rect.top, rect.right, rect.bottom, exif);
        long endTime = System.currentTimeMillis();
        MathLogUtil.appendAndLog((endTime - beginTime), " ms", new StringBuilder("effectcore cutWithExif(").append(bitmap.getWidth()).append("*").append(bitmap.getHeight()).append(") use"));
        return ret;
    }

    private static boolean nativeCut(long instance, int left, int top, int right, int bottom) { return false; }

    //cut, source: mtNativeBitmap bitmap, rect:裁剪区域，相对bitmap，将bitmap内容替换成裁剪区域内容
    public static boolean cut(NativeBitmap bitmap, RectF rect) {
        long beginTime = System.currentTimeMillis();

        if (null == bitmap) {
            NDebug.logError("mtType", "ERROR:ImageEditProcessor cut, bitmap is null");
            return false;
        }

        // rect is treated as fractions of the bitmap size and rounded with +0.5 then truncated:
        // width 1000 and rect.left 0.2506 give 250.6 + 0.5 = 251.1, so 251.
        int left = (int)(rect.left * bitmap.getWidth() + 0.5f);
        int top = (int)(rect.top * bitmap.getHeight() + 0.5f);
        int right = (int)(rect.right * bitmap.getWidth() + 0.5f);
        int bottom = (int)(rect.bottom * bitmap.getHeight() + 0.5f);

        // Clamps the pixel edges to [0, width] and [0, height]: rect.right 1.2 on width 1000 gives
        // 1200, cut to 1000. A negative fraction is clamped to 0. Nothing orders left before right
        // or top before bottom.
        left  = Math.max(0, Math.min(bitmap.getWidth(), left));
        right  = Math.max(0, Math.min(bitmap.getWidth(), right));

        top  = Math.max(0, Math.min(bitmap.getHeight(), top));
        bottom  = Math.max(0, Math.min(bitmap.getHeight(), bottom));

        boolean ret = nativeCut(bitmap.nativeInstance(), left, top, right, bottom);
        long endTime = System.currentTimeMillis();
        MathLogUtil.appendAndLog((endTime - beginTime), " ms", new StringBuilder("effectcore cutProcessor(").append(bitmap.getWidth()).append("*").append(bitmap.getHeight()).append(") use"));
        return ret;
    }

    //cut, source: bitmap bitmap, rect:裁剪区域，相对 bitmap ，将bitmap内容替换成裁剪区域内容
    public static boolean cut(NativeBitmap bitmap, Rect rect) {
        long beginTime = System.currentTimeMillis();

        if (null == bitmap) {
            NDebug.logError("mtType", "ERROR:ImageEditProcessor cut, bitmap is null");
            return false;
        }

        if (null == rect) {
            NDebug.logError("mtType", "ERROR:ImageEditProcessor cut, rect is null");
            return false;
        }

        // Clamps the caller's Rect in place, so after the call the caller's object holds the
        // clamped pixel edges. For example, right 1200 on a 1000-wide bitmap becomes 1000.
        rect.left = Math.max(0, Math.min(bitmap.getWidth(), rect.left));
        rect.right = Math.max(0, Math.min(bitmap.getWidth(), rect.right));
        rect.top = Math.max(0, Math.min(bitmap.getHeight(), rect.top));
        rect.bottom = Math.max(0, Math.min(bitmap.getHeight(), rect.bottom));
        boolean ret = nativeCut(bitmap.nativeInstance(), rect.left, rect.top, rect.right, rect.bottom);
        long endTime = System.currentTimeMillis();
        MathLogUtil.appendAndLog((endTime - beginTime), " ms", new StringBuilder("effectcore cutProcessor(").append(bitmap.getWidth()).append("*").append(bitmap.getHeight()).append(") use"));
        return ret;
    }

    private static boolean nativeRotate(long instance, int rotate, float degrees) { return false; }

    /**
     * 根据图片预览的图片方向逆向旋转被剪切的bitmap
     */
    public static boolean rotate(NativeBitmap bitmap, float[] coeff, float degrees) {
        long beginTime = System.currentTimeMillis();

        if (bitmap == null) {
            NDebug.logError("mtType", "ERROR:ImageEditProcessor rotate,bitmap is null");
            return false;
        }


        // Maps exact ±1 entries of coeff to a code 1..8. Indices 0 and 4 are checked first: (1,1)
        // gives 1, (-1,1) gives 2, (-1,-1) gives 3 and (1,-1) gives 4. Only if none of these match
        // are indices 1 and 3 checked: (1,1) gives 7, (-1,1) gives 6, (-1,-1) gives 5 and (1,-1)
        // gives 8.
        int rotate = 0;
        if (coeff != null) {
            if (coeff[0] == 1 && coeff[4] == 1) {
                rotate = 1;
            }
            else if (coeff[0] == -1 && coeff[4] == 1) {
                rotate = 2;
            }
            else if (coeff[0] == -1 && coeff[4] == -1) {
                rotate = 3;
            }
            else if (coeff[0] == 1 && coeff[4] == -1) {
                rotate = 4;
            }
            else if (coeff[1] == 1 && coeff[3] == 1) {
                rotate = 7;
            }
            else if (coeff[1] == -1 && coeff[3] == 1) {
                rotate = 6;
            }
            else if (coeff[1] == -1 && coeff[3] == -1) {
                rotate = 5;
            }
            else if (coeff[1] == 1 && coeff[3] == -1) {
                rotate = 8;
            }
        }

        // The derived code and the caller's degrees go to the engine together; a null coeff sends
        // code 0.
        boolean ret = nativeRotate(bitmap.nativeInstance(), rotate, degrees);
        long endTime = System.currentTimeMillis();

        MathLogUtil.appendAndLog((endTime - beginTime), " ms", new StringBuilder("effectcore cutProcessor(").append(bitmap.getWidth()).append("*").append(bitmap.getHeight()).append(") use"));
        return ret;
    }


    private static boolean nativeRotateRegion(long instance, int rotate, float degrees) { return false; }

    /**
     * 裁剪过程中旋转
     */
    public static boolean rotateCenterCut(NativeBitmap bitmap, float[] coeff, float degrees) {
        long beginTime = System.currentTimeMillis();

        if (bitmap == null) {
            NDebug.logError("mtType", "ERROR:ImageEditProcessor rotateCenterCut,bitmap is null");
            return false;
        }

        // Same coeff-to-code table as rotate(NativeBitmap, float[], float), but the code and
        // degrees go to nativeRotateRegion instead of nativeRotate.
        int rotate = 0;
        if (coeff != null) {
            if (coeff[0] == 1 && coeff[4] == 1) {
                rotate = 1;
            }
            else if (coeff[0] == -1 && coeff[4] == 1) {
                rotate = 2;
            }
            else if (coeff[0] == -1 && coeff[4] == -1) {
                rotate = 3;
            }
            else if (coeff[0] == 1 && coeff[4] == -1) {
                rotate = 4;
            }
            else if (coeff[1] == 1 && coeff[3] == 1) {
                rotate = 7;
            }
            else if (coeff[1] == -1 && coeff[3] == 1) {
                rotate = 6;
            }
            else if (coeff[1] == -1 && coeff[3] == -1) {
                rotate = 5;
            }
            else if (coeff[1] == 1 && coeff[3] == -1) {
                rotate = 8;
            }
        }

        boolean flag = nativeRotateRegion(bitmap.nativeInstance(), rotate, degrees);
        long endTime = System.currentTimeMillis();
        MathLogUtil.appendAndLog((endTime - beginTime), " ms", new StringBuilder("effectcore cutProcessor(").append(bitmap.getWidth()).append("*").append(bitmap.getHeight()).append(") use"));
        return flag;
    }

    /**
     * 根据图片预览的图片方向逆向旋转被剪切的bitmap
     *
     * @param rotate 逆向旋转的方向
     */
    public static boolean rotate(NativeBitmap bitmap, int rotate) {
        // Integer form of rotate: the caller gives the code directly instead of a coefficient
        // array.
        long beginTime = System.currentTimeMillis();

        if (bitmap == null) {
            NDebug.logError("mtType", "ERROR:ImageEditProcessor rotate,bitmap is null");
            return false;
        }
        // Clamps the code to 0..8, so 12 becomes 8 and -1 becomes 0.
        rotate = Math.max(0, Math.min(8, rotate));
        // Always sends 0 degrees, so only the code steers the native rotation.
        boolean ret = nativeRotate(bitmap.nativeInstance(), rotate, 0.0f);
        long endTime = System.currentTimeMillis();
        MathLogUtil.appendAndLog((endTime - beginTime), " ms", new StringBuilder("effectcore cutProcessor(").append(bitmap.getWidth()).append("*").append(bitmap.getHeight()).append(") use"));
        return ret;
    }

    /**
     * 裁剪过程中旋转
     */
    public static boolean rotateCenterCut(NativeBitmap bitmap, int rotate, float degrees) {
        // Integer form of rotateCenterCut, which takes the code directly instead of deriving it
        // from coeff.
        long beginTime = System.currentTimeMillis();

        if (bitmap == null) {
            NDebug.logError("mtType", "ERROR:ImageEditProcessor rotateCenterCut,bitmap is null");
            return false;
        }

        // Unlike rotate(NativeBitmap, int), the code is passed without clamping, so any int
        // reaches nativeRotateRegion together with degrees.
        boolean flag = nativeRotateRegion(bitmap.nativeInstance(), rotate, degrees);
        long endTime = System.currentTimeMillis();
        MathLogUtil.appendAndLog((endTime - beginTime), " ms", new StringBuilder("effectcore cutProcessor(").append(bitmap.getWidth()).append("*").append(bitmap.getHeight()).append(") use"));
        return flag;
    }

}
