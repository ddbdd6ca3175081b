// Plain stand-in for the image core's native cache helper: the native library is not loaded (it
// can't be here). Android bitmaps are written as PNG files and read back with BitmapFactory; the
// NativeBitmap/FaceData paths still go to the (unloaded) native methods.
package com.renvozo.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.Keep;

import app.util.MathLogUtil;
import com.renvozo.core.types.FaceData;
import com.renvozo.core.types.NDebug;
import com.renvozo.core.types.NativeBitmap;

/**
 * Passing the bitmap's isPremultiplied() value down still ends in nativeAndroidBitmap2Cache, so
 * aBitmap2Cache and androidBitmap2Cache write the same PNG file.
 */
@Keep
public class CacheUtil {
    private static boolean nAndroidBitmap2Cache(Bitmap bitmap, boolean isPremultiplied, String cachePath) {
        return nativeAndroidBitmap2Cache(bitmap, cachePath);
    }

    /**
     * Same decode as cache2AndroidBitmap: both public read paths end in BitmapFactory.decodeFile.
     */
    private static Bitmap nCache2aBitmap(String cachePath) {
        return nativeCache2AndroidBitmap(cachePath);
    }

    private static boolean nativeAndroidBitmap2Cache(Bitmap bitmap, String cachePath) {
        // The stream is closed on every exit, even when compress returns false; an IOException
        // from opening (for example a missing directory) or from closing yields false instead of
        // propagating.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(cachePath)) {
            // PNG is lossless, so the quality argument 100 does not change the output.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            return false;
        }
    }

    private static Bitmap nativeCache2AndroidBitmap(String cachePath) {
        // Returns null when the file is missing or can't be decoded as an image.
        return BitmapFactory.decodeFile(cachePath);
    }

    /**
     * These natives receive the raw address from nativeInstance() rather than the Java object.
     */
    private static native boolean nativeCache2FaceData(String cachePath, long faceDataAddress);

    private static native boolean nativeCache2Image(String cachePath, long imageAddress);

    private static native boolean nativeFaceData2Cache(long faceDataAddress, String cachePath);

    private static native boolean nativeImage2Cache(long imageAddress, String cachePath);

    /**
     * A null bitmap is logged and rejected before any write; otherwise the elapsed milliseconds
     * and the size are logged, e.g. a 1080 by 1920 bitmap builds the text "bmp2cache(1080*1920)
     * use" followed by the time and " ms".
     */
    public static boolean androidBitmap2Cache(Bitmap bitmap, String cachePath) {
        long startTime = System.currentTimeMillis();
        if (bitmap == null) {
            NDebug.log("mtType", "ERROR:image2cache image is null");
            return false;
        }
        boolean ret = nativeAndroidBitmap2Cache(bitmap, cachePath);
        long endTime = System.currentTimeMillis();
        NDebug.DebugLevel debugLevel = NDebug.level;
        MathLogUtil.appendAndLog(endTime - startTime, " ms", new StringBuilder().append("bmp2cache(").append(bitmap.getWidth()).append("*").append(bitmap.getHeight()).append(") use"));
        return ret;
    }

    /**
     * Unlike androidBitmap2Cache there is no null check: bitmap is dereferenced for
     * isPremultiplied() before the write, so callers must pass a non-null bitmap.
     */
    public static boolean aBitmap2Cache(Bitmap bitmap, String cachePath) {
        long startTime = System.currentTimeMillis();
        boolean ret = nAndroidBitmap2Cache(bitmap, bitmap.isPremultiplied(), cachePath);
        long endTime = System.currentTimeMillis();
        NDebug.DebugLevel debugLevel = NDebug.level;
        MathLogUtil.appendAndLog(endTime - startTime, "ms.", new StringBuilder().append("aBmp2Cache(").append(bitmap.getWidth()).append("*").append(bitmap.getHeight()).append(") cost "));
        return ret;
    }

    public static Bitmap cache2aBitmap(String cachePath) {
        return nCache2aBitmap(cachePath);
    }

    public static Bitmap cache2AndroidBitmap(String cachePath) {
        return nativeCache2AndroidBitmap(cachePath);
    }

    /**
     * A null image returns false without any native call; timing is measured and logged only
     * around the native write.
     */
    public static boolean image2cache(NativeBitmap image, String cachePath) {
        boolean ret = false;
        long startTime = System.currentTimeMillis();
        if (image == null) {
            NDebug.log("mtType", "ERROR:image2cache image is null");
        } else {
            ret = nativeImage2Cache(image.nativeInstance(), cachePath);
            long endTime = System.currentTimeMillis();
            NDebug.DebugLevel debugLevel = NDebug.level;
            MathLogUtil.appendAndLog(endTime - startTime, " ms", new StringBuilder().append("addr:").append(image.nativeInstance()).append(" -> image2cache(").append(image.getWidth()).append(" * ").append(image.getHeight()).append(") use"));
        }
        return ret;
    }

    /**
     * invalidate() runs after the native load whatever its result; a null image simply yields
     * false, with no log.
     */
    public static boolean cache2image(String cachePath, NativeBitmap image) {
        boolean ret = false;
        if (image != null) {
            ret = nativeCache2Image(cachePath, image.nativeInstance());
            image.invalidate();
        }
        return ret;
    }

    /**
     * The load result is discarded: a fresh NativeBitmap is returned whether or not the file was
     * read, and only the two-argument overload reports success.
     */
    public static NativeBitmap cache2image(String cachePath) {
        NativeBitmap image = NativeBitmap.createBitmap();
        cache2image(cachePath, image);
        return image;
    }

    /**
     * Mirrors image2cache: null faceData is logged and returns false, otherwise the native write
     * is timed and logged.
     */
    public static boolean faceData2Cache(FaceData faceData, String cachePath) {
        long startTime = System.currentTimeMillis();
        boolean ret = false;
        if (faceData == null) {
            NDebug.log("mtType", "ERROR:faceData2Cache face data is null");
        } else {
            ret = nativeFaceData2Cache(faceData.nativeInstance(), cachePath);
            long endTime = System.currentTimeMillis();
            NDebug.DebugLevel debugLevel = NDebug.level;
            MathLogUtil.appendAndLog(endTime - startTime, " ms", new StringBuilder().append("faceData2Cache use"));
        }
        return ret;
    }

    /**
     * faceData must be non-null; unlike faceData2Cache it is dereferenced with no check.
     */
    public static boolean cache2FaceData(String cachePath, FaceData faceData) {
        return nativeCache2FaceData(cachePath, faceData.nativeInstance());
    }

    /**
     * As with cache2image(String), a new FaceData is returned and the native result is dropped.
     */
    public static FaceData cache2FaceData(String cachePath) {
        FaceData face = new FaceData();
        nativeCache2FaceData(cachePath, face.nativeInstance());
        return face;
    }
}
