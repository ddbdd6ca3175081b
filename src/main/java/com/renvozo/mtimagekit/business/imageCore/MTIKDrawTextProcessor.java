// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.business.imageCore;

import app.util.MathLogUtil;

import android.graphics.Bitmap;

import com.renvozo.core.types.NDebug;
import com.renvozo.core.types.NativeBitmap;
import com.renvozo.mtimagekit.libInit.NativeBaseClass;

/**
 * 绘制文字核心算法调用类
 */

public class MTIKDrawTextProcessor extends NativeBaseClass {

    /**
     * native方法
     */
    private static boolean nativeAnalyseSkinImage(Bitmap sourceBmp) { return false; }

    private static boolean nativeDrawTextWithMultiply(long sourceBmp, Bitmap textBmp, int x, int y, float scaleW, float scaleH, float alpha) { return false; }
    private static boolean nativeDrawTextWithMultiply_bitmap(Bitmap sourceBmp, Bitmap textBmp, int x, int y, float scaleW, float scaleH, float alpha) { return false; }

    private static boolean nativeDrawTextWithOverlay(long sourceBmp, Bitmap textBmp, Bitmap BlendBmp, int x, int y, float scaleW, float scaleH, float alpha) { return false; }

    private static boolean nativeDrawTextWithOverlayUseMask(long sourceBmp, Bitmap textBmp, Bitmap BlendBmp, Bitmap MaskBmp, int x, int y, float scaleW, float scaleH, float alpha) { return false; }


    /**
     * 调用本地方法
     *
     * @param sourceBmp 输入的原始图片
     */
    public static boolean AnalyseSkinImage(Bitmap sourceBmp) {
        return nativeAnalyseSkinImage(sourceBmp);
    }



    /**
     * Uniform-scale shortcut: the single scale is passed as both scaleW and scaleH, so a scale of
     * 0.5 becomes 0.5 by 0.5.
     */
    public static boolean drawTextWithMultiply(NativeBitmap sourceBmp, Bitmap textBmp, int x, int y, float scale, float alpha) {
        return drawTextWithMultiply(sourceBmp, textBmp, x, y, scale, scale, alpha);
    }
    /**
     * 绘制文字算法
     */
    public static boolean drawTextWithMultiply(NativeBitmap sourceBmp, Bitmap textBmp, int x, int y, float scaleW, float scaleH, float alpha) {

        // Guard clause: if either bitmap is null, NDebug.a is called and false is returned before
        // any timing or native work, so no timing line is logged for that call.
        if(sourceBmp == null || textBmp == null){
            NDebug.a("mtType", "ERROR: srcBmp or dstBmp == null");
            return false;
        }
        // The start time is taken right after the null check, so the logged duration covers only
        // the native blend call.
        long beginTime = System.currentTimeMillis();
        // The source is passed as the handle from nativeInstance() rather than as a Bitmap, so
        // nativeDrawTextWithMultiply is reached only from this NativeBitmap path.
        boolean ret = nativeDrawTextWithMultiply(sourceBmp.nativeInstance(),textBmp, x, y, scaleW, scaleH, alpha);
        NDebug.DebugLevel DEBUG_LEVEL = NDebug.a;
        // The elapsed milliseconds and the source size, for example 1080*1920, go to
        // MathLogUtil.appendAndLog after the call, and the native boolean is then returned
        // unchanged.
        MathLogUtil.appendAndLog(System.currentTimeMillis()-beginTime, " ms",
                new StringBuilder().append("effectcore drawTextWithMultiply(").append(sourceBmp.getWidth()).append("*").append(sourceBmp.getHeight()).append(") use")
        );
        return ret;
    }

    /**
     * Uniform-scale form of the overlay blend, forwarding the one scale for both axes.
     */
    public static boolean drawTextWithOverlay(NativeBitmap sourceBmp, Bitmap textBmp, Bitmap blendBmp, int x, int y, float scale, float alpha) {
        return drawTextWithOverlay(sourceBmp, textBmp, blendBmp,x, y, scale, scale, alpha);
    }

    /**
     * 绘制文字算法
     */
    public static boolean drawTextWithOverlay(NativeBitmap sourceBmp, Bitmap textBmp,Bitmap blendBmp, int x, int y, float scaleW, float scaleH, float alpha) {

        // The text, source and blend bitmaps are all required here; any null gives false with no
        // native call.
        if(sourceBmp == null || textBmp == null || blendBmp == null){
            NDebug.a("mtType", "ERROR: srcBmp or dstBmp or BlendBmp == null");
            return false;
        }
        long beginTime = System.currentTimeMillis();
        boolean ret = nativeDrawTextWithOverlay( sourceBmp.nativeInstance(), textBmp, blendBmp, x, y, scaleW, scaleH, alpha);
        NDebug.DebugLevel DEBUG_LEVEL = NDebug.a;
        MathLogUtil.appendAndLog(System.currentTimeMillis()-beginTime, " ms",
                new StringBuilder().append("effectcore drawTextWithMultiply(").append(sourceBmp.getWidth()).append("*").append(sourceBmp.getHeight()).append(") use")
        );
        return ret;
    }

    /**
     * Although it is named drawTextWithOverlay, this overload takes an extra maskBmp and routes to
     * drawTextWithOverlayUseMask, so the overlay path taken depends only on whether a mask
     * argument is supplied.
     */
    public static boolean drawTextWithOverlay(NativeBitmap sourceBmp, Bitmap textBmp,Bitmap blendBmp,Bitmap maskBmp, int x, int y, float scale, float alpha) {
        return drawTextWithOverlayUseMask(sourceBmp, textBmp, blendBmp,maskBmp, x, y, scale,scale, alpha);
    }

    /**
     * 绘制文字算法
     */
    public static boolean drawTextWithOverlayUseMask(NativeBitmap sourceBmp, Bitmap textBmp,Bitmap blendBmp,Bitmap maskBmp, int x, int y, float scaleW, float scaleH, float alpha) {

        // Only the source, blend and mask bitmaps are checked; textBmp is passed to the native
        // call as given, including null.
        if(sourceBmp == null || blendBmp == null || maskBmp == null){
            NDebug.a("mtType", "ERROR: srcBmp or dstBmp or BlendBmp == null");
            return false;
        }
        long beginTime = System.currentTimeMillis();
        // This is the only caller of nativeDrawTextWithOverlayUseMask, which receives the mask
        // after the blend bitmap and before the position.
        boolean ret = nativeDrawTextWithOverlayUseMask( sourceBmp.nativeInstance(), textBmp, blendBmp, maskBmp,x, y, scaleW, scaleH, alpha);
        NDebug.DebugLevel DEBUG_LEVEL = NDebug.a;
        MathLogUtil.appendAndLog(System.currentTimeMillis()-beginTime, " ms",
                new StringBuilder().append("effectcore drawTextWithMultiply(").append(sourceBmp.getWidth()).append("*").append(sourceBmp.getHeight()).append(") use")
        );
        return ret;
    }
    
    /**
     * Counterpart to the NativeBitmap shortcut; Java picks between the two overloads by the static
     * type of the first argument, Bitmap or NativeBitmap.
     */
    public static boolean drawTextWithMultiply(Bitmap sourceBmp, Bitmap textBmp, int x, int y, float scale, float alpha) {
        return drawTextWithMultiply(sourceBmp, textBmp, x, y, scale, scale, alpha);
    }
    
    /**
     * Same flow as the NativeBitmap version, but the source stays a plain Bitmap and goes to the
     * _bitmap native entry instead of a native handle.
     */
    public static boolean drawTextWithMultiply(Bitmap sourceBmp, Bitmap textBmp, int x, int y, float scaleW, float scaleH, float alpha) {

        if(sourceBmp == null || textBmp == null){
            NDebug.a("mtType", "ERROR: srcBmp or dstBmp == null");
            return false;
        }
        long beginTime = System.currentTimeMillis();
        boolean ret = nativeDrawTextWithMultiply_bitmap(sourceBmp,textBmp, x, y, scaleW, scaleH, alpha);
        NDebug.DebugLevel DEBUG_LEVEL = NDebug.a;
        MathLogUtil.appendAndLog(System.currentTimeMillis()-beginTime, " ms",
                new StringBuilder().append("effectcore drawTextWithMultiply(").append(sourceBmp.getWidth()).append("*").append(sourceBmp.getHeight()).append(") use")
        );
        return ret;
    }

}
