// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.business.imageCore;

import app.util.MathLogUtil;

import android.graphics.Bitmap;

import com.renvozo.core.types.NDebug;
import com.renvozo.core.types.NativeBitmap;
import com.renvozo.mtimagekit.libInit.NativeBaseClass;
import com.renvozo.mtimagekit.staticClass.imageprocess.MTIKStaticInterPoint;
import com.renvozo.mtimagekit.staticClass.imageprocess.MTIKStaticOldFaceData;

/**
 * Static entry points that check their inputs and pass either a Bitmap object or a NativeBitmap's
 * handle from nativeInstance() to a matching private native method. The LUT and online renders
 * also time that call and log it. The only shared state is the static fields, so a value stored in
 * PATH_3D_MODEL reaches every later online render.
 */
public class MTIKFilterProcessor extends NativeBaseClass {

    protected static final float DEFAULT_ALPHA = 1.0F;

    /**
     * Mutable and shared by all callers. It stays null until set3DFaceModelPath runs, and every
     * renderProc_online overload forwards its current value as the boneFilePath argument. It must
     * therefore be set before the render calls it should affect.
     */
    public static String PATH_3D_MODEL = null;

    /**
     * The shorter renderProc_online overloads forward -1 as randomId, not this value, so it only
     * takes effect where a caller passes it explicitly.
     */
    public static final int DEFAULT_RANDOM_ID = 1;

    public static final int STATE_RENDER_OK = 1;
    public static final int STATE_RENDER_FAILED = 0;
    public static final int STATE_RENDER_UPDATE = -1;

    protected static String asset_sucai_path = "style";

    /**
     * A null bitmap is logged and returns null before the engine is reached. The native result can
     * also be null, so a null return alone does not tell a caller which case happened.
     */
    public static int[] renderAlphaProc(NativeBitmap inputOutputBitmap) {
        if (inputOutputBitmap == null) {
            NDebug.b("effectcore renderProc bitmap is null.");
            return null;
        }
        return nativeRenderNativeBitmapWithAlpha(inputOutputBitmap.nativeInstance());
    }

    /**
     * Takes the long handle that the NativeBitmap overloads obtain from nativeInstance(), not the
     * object itself.
     */
    private static int[] nativeRenderNativeBitmapWithAlpha(long nativeInputOutput) { return null; }

    /**
     * Only the bitmap is checked. The region value goes to the engine unvalidated, so any range
     * rules for it are left to the native side.
     */
    public static Bitmap renderBitmapCutoutRegionProcess(Bitmap bitmap, int region) {
        if (bitmap == null) {
            NDebug.b("effectcore renderProc bitmap is null.");
            return null;
        }
        return nativeRenderBitmapCutoutRegionProcess(bitmap, region);
    }

    /**
     * As written the body returns null, so renderBitmapCutoutRegionProcess returns null for
     * non-null input as well.
     */
    private static Bitmap nativeRenderBitmapCutoutRegionProcess(Bitmap inputOutputBitmap, int region) { return null; }

    /**
     * Same pattern as renderAlphaProc: log and return null on a null bitmap, otherwise pass the
     * native handle.
     */
    public static int[] renderCutoutProc(NativeBitmap inputOutputBitmap) {
        if (inputOutputBitmap == null) {
            NDebug.b("effectcore renderProc bitmap is null.");
            return null;
        }
        return nativeRenderNativeBitmapCutout(inputOutputBitmap.nativeInstance());
    }

    private static int[] nativeRenderNativeBitmapCutout(long nativeInputOutput) { return null; }

    private static int[] nativeRenderBitmapWithAlpha(Bitmap inputOutputBitmap) { return null; }

    /**
     * Bitmap twin of the NativeBitmap overload above. Here the Java Bitmap itself crosses to the
     * native method instead of a handle.
     */
    public static int[] renderAlphaProc(Bitmap inputOutputBitmap) {
        if (inputOutputBitmap == null) {
            NDebug.b("effectcore renderProc bitmap is null.");
            return null;
        }
        return nativeRenderBitmapWithAlpha(inputOutputBitmap);
    }

    private static int[] nativeRenderBitmapCutout(Bitmap inputOutputBitmap) { return null; }

    public static int[] renderCutoutProc(Bitmap inputOutputBitmap) {
        if (inputOutputBitmap == null) {
            NDebug.b("effectcore renderProc bitmap is null.");
            return null;
        }
        return nativeRenderBitmapCutout(inputOutputBitmap);
    }

    /**
     * Rejects null arrays and any depth of zero or below, so depth 0 and -0.5 both return false at
     * once. NaN is not <= 0, so a NaN depth passes the check and reaches the native call.
     */
    public static boolean renderGrainFilter(byte[] src, byte[] bmp, float depth) {
        if (src == null || bmp == null || depth <= 0)
            return false;
        return nativeRenderGrainFilter(src, bmp, depth);
    }

    private static boolean nativeRenderGrainFilter(byte[] src, byte[] bmp, float depth) { return false; }

    /**
     * Forwards with faceData null, randomId -1 and param_ids null. With seven arguments this
     * resolves to the NativeBitmap overload that takes faceData.
     */
    public static int renderProc_online(NativeBitmap inputOutput, String jsonFile, boolean time, float alpha) {
        return renderProc_online(inputOutput, null, jsonFile, time, alpha, -1, null);
    }

    public static int renderProc_online(NativeBitmap inputOutput, String jsonFile, boolean time, float alpha,
                                        int randomId, int[] param_ids) {
        return renderProc_online(inputOutput, null, jsonFile, time, alpha, randomId, param_ids);
    }

    /**
     * Handle-based variant. Overloads whose mask arguments are all long values, such as those
     * built with 0L or from nativeInstance(), bind here. Slot order is mask, hls, bodyMask,
     * leMask, then the path, the int type and the untouched-region handle.
     */
    private static int nativeRenderNativeBitmap_online(
            long native_inputOutput,
            long native_data,
            String jsonFile,
            boolean b,
            float alpha,
            long nativePoint,
            long mask,
            long hls,
            long bodyMask,
            long leMask,
            String boneFilePath,
            int eyebrowType,
            long unTouchRegion,
            int randomId,
            int[] param_id) { return 0; }

    /**
     * Bitmap-mask variant. Calls that pass a literal null for the mask arguments resolve here,
     * because null cannot convert to long. In those calls depth travels in the slot this signature
     * names depth, which the long variant names unTouchRegion.
     */
    private static int nativeRenderNativeBitmap_online(
            long native_inputOutput,
            long native_data,
            String jsonFile,
            boolean b,
            float alpha,
            long nativePoint,
            Bitmap mask,
            Bitmap hls,
            Bitmap bodyMask,
            Bitmap leMask,
            String boneFilePath,
            int eyebrowType, Bitmap depth, int randomId, int[] param_id) { return 0; }

    private static boolean nativeRenderNativeBitmapLut(long native_inputOutput, String lutPath, float alpha) { return false; }
    private static boolean nativeRenderBitmapLut(Bitmap native_inputOutput, String lutPath, float alpha) { return false; }



    /**
     * Fails fast with false if either the bitmap or the LUT path is null. Alpha is passed through
     * without a range check.
     */
    public static boolean renderLutProc(NativeBitmap inputOutputBitmap, String mimgPath, float alpha) {
        if (inputOutputBitmap == null || mimgPath == null) {
            NDebug.b("effectcore renderProc bitmap or lut is null.");
            return false;
        }
        // Only the native call sits between start and end, so the logged time excludes the null
        // check and the log formatting.
        long start = System.currentTimeMillis();
        boolean res = nativeRenderNativeBitmapLut(inputOutputBitmap.nativeInstance(), mimgPath, alpha);
        long end = System.currentTimeMillis();
        NDebug.DebugLevel level = NDebug.a;
        // Passes the elapsed milliseconds, the " ms" suffix and a prefix holding width*height to
        // MathLogUtil. For a 1080 by 1920 bitmap the prefix reads "effectcore
        // FilterProcessor(1080*1920) use".
        MathLogUtil.appendAndLog(end - start, " ms", new StringBuilder("effectcore FilterProcessor(").append(inputOutputBitmap.getWidth()).append("*").append(inputOutputBitmap.getHeight()).append(") use"));
        return res;
    }



    /**
     * Bitmap twin of the method above. It follows the same rules and logging but passes the Bitmap
     * object rather than a native handle.
     */
    public static boolean renderLutProc(Bitmap inputOutputBitmap, String mimgPath, float alpha) {
        if (inputOutputBitmap == null || mimgPath == null) {
            NDebug.b("effectcore renderProc bitmap or lut is null.");
            return false;
        }
        long start = System.currentTimeMillis();
        boolean res = nativeRenderBitmapLut(inputOutputBitmap, mimgPath, alpha);
        long end = System.currentTimeMillis();
        NDebug.DebugLevel level = NDebug.a;
        MathLogUtil.appendAndLog(end - start, " ms", new StringBuilder("effectcore FilterProcessor(").append(inputOutputBitmap.getWidth()).append("*").append(inputOutputBitmap.getHeight()).append(") use"));
        return res;
    }


    /**
     * The parameter has the same name as the static field, so the assignment must qualify the
     * field with the class name. An unqualified assignment would only write the parameter.
     */
    public static void set3DFaceModelPath(String PATH_3D_MODEL) {
        MTIKFilterProcessor.PATH_3D_MODEL = PATH_3D_MODEL;
    }

    public static int renderProc_online(NativeBitmap inputOutput, MTIKStaticOldFaceData faceData, String jsonFile, boolean time, float alpha) {
        return renderProc_online(inputOutput, faceData, jsonFile, time, alpha, -1, null);
    }

    /**
     * Returns -1 without calling the engine when the bitmap or JSON path is null. A missing
     * faceData becomes handle 0. Since all mask arguments are null, the call binds to the
     * Bitmap-mask native overload.
     */
    public static int renderProc_online(NativeBitmap inputOutput, MTIKStaticOldFaceData faceData, String jsonFile, boolean time, float alpha, int randomId, int[] param_ids) {
        if (inputOutput == null || jsonFile == null) {
            NDebug.b("effectcore renderProc_online bitmap or file is null.");
            return -1;
        }
        // The elapsed time is logged even when the native result signals failure, because nothing
        // between here and the return inspects res.
        long start = System.currentTimeMillis();
        int res =
                nativeRenderNativeBitmap_online(
                        inputOutput.nativeInstance(),
                        faceData == null ? 0 : faceData.nativeInstance(),
                        jsonFile,
                        time, alpha, 0L, null, null, null, null, PATH_3D_MODEL, 0, null, randomId, param_ids);
        long end = System.currentTimeMillis();
        NDebug.DebugLevel level = NDebug.a;
        MathLogUtil.appendAndLog(end - start, " ms", new StringBuilder("effectcore FilterProcessor(").append(inputOutput.getWidth()).append("*").append(inputOutput.getHeight()).append(") use"));
        return res;
    }


    public static int renderProc_online(NativeBitmap inputOutput, MTIKStaticOldFaceData faceData, MTIKStaticInterPoint point, String jsonFile, boolean time, float alpha) {
        return renderProc_online(inputOutput, faceData, point, jsonFile, time, alpha, -1, null);
    }

    /**
     * Same as the faceData-only version except that a non-null point contributes its native handle
     * in the nativePoint slot instead of 0L.
     */
    public static int renderProc_online(NativeBitmap inputOutput, MTIKStaticOldFaceData faceData, MTIKStaticInterPoint point, String jsonFile, boolean time, float alpha, int randomId, int[] param_ids) {
        if (inputOutput == null || jsonFile == null) {
            NDebug.b("effectcore renderProc_online bitmap or file is null.");
            return -1;
        }
        long start = System.currentTimeMillis();
        int res =
                nativeRenderNativeBitmap_online(
                        inputOutput.nativeInstance(),
                        faceData == null ? 0 : faceData.nativeInstance(),
                        jsonFile,
                        time, alpha, point == null ? 0 : point.nativeInstance(), null, null, null, null, PATH_3D_MODEL, 0, null, randomId, param_ids);
        long end = System.currentTimeMillis();
        NDebug.DebugLevel level = NDebug.a;
        MathLogUtil.appendAndLog(end - start, " ms", new StringBuilder("effectcore FilterProcessor(").append(inputOutput.getWidth()).append("*").append(inputOutput.getHeight()).append(") use"));
        return res;
    }


    /**
     * 多个mask
     */
    public static int renderProc_online(NativeBitmap inputOutput, MTIKStaticOldFaceData faceData, MTIKStaticInterPoint point, String jsonFile, boolean time, float alpha, Bitmap mask, Bitmap hls, Bitmap leMask, Bitmap bodyMask, int boneFileType, Bitmap depth) {
        return renderProc_online(inputOutput, faceData, point, jsonFile, time, alpha, mask, hls, leMask, bodyMask, boneFileType, depth, -1, null);
    }

    /**
     * The Bitmap masks and depth pass to the engine unchanged, nulls included. boneFileType fills
     * the int slot the native side calls eyebrowType.
     */
    public static int renderProc_online(NativeBitmap inputOutput, MTIKStaticOldFaceData faceData, MTIKStaticInterPoint point, String jsonFile, boolean time, float alpha, Bitmap mask, Bitmap hls, Bitmap leMask, Bitmap bodyMask, int boneFileType, Bitmap depth, int randomId, int[] param_ids) {
        if (inputOutput == null || jsonFile == null) {
            NDebug.b("effectcore renderProc_online bitmap or file is null.");

            return -1;
        }
        long start = System.currentTimeMillis();

        int res =
                nativeRenderNativeBitmap_online(
                        inputOutput.nativeInstance(),
                        faceData == null ? 0 : faceData.nativeInstance(),

                        jsonFile,
                        time, alpha, point == null ? 0 : point.nativeInstance(),
                        mask, hls, bodyMask, leMask, PATH_3D_MODEL, boneFileType, depth, randomId, param_ids);

        long end = System.currentTimeMillis();
        NDebug.DebugLevel level = NDebug.a;
        MathLogUtil.appendAndLog(end - start, " ms", new StringBuilder("effectcore FilterProcessor(").append(inputOutput.getWidth()).append("*").append(inputOutput.getHeight()).append(") use"));
        return res;
    }

    public static int renderProc_online(NativeBitmap inputOutput, MTIKStaticOldFaceData faceData, MTIKStaticInterPoint point, String jsonFile, boolean time, float alpha, NativeBitmap mask, NativeBitmap hls, int boneFileType, NativeBitmap depth) {
        return renderProc_online(inputOutput, faceData, point, jsonFile, time, alpha, mask, hls, boneFileType, depth, -1, null);
    }

    /**
     * Each NativeBitmap argument becomes its handle, or 0 when null. bodyMask and leMask are fixed
     * at 0L, and since every mask argument is then a long, the call binds to the handle-based
     * native overload.
     */
    public static int renderProc_online(NativeBitmap inputOutput, MTIKStaticOldFaceData faceData, MTIKStaticInterPoint point, String jsonFile, boolean time, float alpha, NativeBitmap mask, NativeBitmap hls, int boneFileType, NativeBitmap depth, int randomId, int[] param_ids) {
        if (inputOutput == null || jsonFile == null) {
            NDebug.b("effectcore renderProc_online bitmap or file is null.");

            return -1;
        }
        long start = System.currentTimeMillis();

        // Mixing an int 0 with the long handle in each conditional widens the result to long. For
        // example, a null hls arrives as 0L.
        int res =
                nativeRenderNativeBitmap_online(
                        inputOutput.nativeInstance(),
                        faceData == null ? 0 : faceData.nativeInstance(),

                        jsonFile,
                        time, alpha, point == null ? 0 : point.nativeInstance(),
                        mask == null ? 0 : mask.nativeInstance(), hls == null ? 0 : hls.nativeInstance(), 0L, 0L, PATH_3D_MODEL, boneFileType, depth == null ? 0 : depth.nativeInstance(), randomId, param_ids);

        long end = System.currentTimeMillis();
        NDebug.DebugLevel level = NDebug.a;
        MathLogUtil.appendAndLog(end - start, " ms", new StringBuilder("effectcore FilterProcessor(").append(inputOutput.getWidth()).append("*").append(inputOutput.getHeight()).append(") use"));
        return res;
    }


    /**
     * Unlike the Bitmap version, bodyMask comes before leMask here, matching the native slot order
     * directly.
     */
    public static int renderProc_online(NativeBitmap inputOutput, MTIKStaticOldFaceData faceData, MTIKStaticInterPoint point, String jsonFile, boolean time, float alpha, NativeBitmap mask, NativeBitmap hls, NativeBitmap bodyMask, NativeBitmap leMask, int boneFileType, NativeBitmap depth) {

        return renderProc_online(inputOutput, faceData, point, jsonFile, time, alpha, mask, hls, bodyMask, leMask, boneFileType, depth, -1, null);
    }

    public static int renderProc_online(NativeBitmap inputOutput, MTIKStaticOldFaceData faceData, MTIKStaticInterPoint point, String jsonFile, boolean time, float alpha, NativeBitmap mask, NativeBitmap hls, NativeBitmap bodyMask, NativeBitmap leMask, int boneFileType, NativeBitmap depth, int randomId, int[] param_ids) {

        if (inputOutput == null || jsonFile == null) {
            NDebug.b("effectcore renderProc_online bitmap or file is null.");
            return -1;
        }
        long start = System.currentTimeMillis();

        // Every optional handle uses the same null-to-0 rule, and depth fills the slot the native
        // side calls unTouchRegion.
        int res =
                nativeRenderNativeBitmap_online(
                        inputOutput.nativeInstance(),
                        faceData == null ? 0 : faceData.nativeInstance(),

                        jsonFile,
                        time, alpha, point == null ? 0 : point.nativeInstance(),
                        mask == null ? 0 : mask.nativeInstance(), hls == null ? 0 : hls.nativeInstance(), bodyMask == null ? 0 : bodyMask.nativeInstance(), leMask == null ? 0 : leMask.nativeInstance(), PATH_3D_MODEL, boneFileType, depth == null ? 0 : depth.nativeInstance(), randomId, param_ids);
        long end = System.currentTimeMillis();
        NDebug.DebugLevel level = NDebug.a;
        MathLogUtil.appendAndLog(end - start, " ms", new StringBuilder("effectcore FilterProcessor(").append(inputOutput.getWidth()).append("*").append(inputOutput.getHeight()).append(") use"));
        return res;
    }


    /**
     * Chains through the six-argument overload to the faceData variant, adding randomId -1,
     * param_ids null and a null faceData on the way.
     */
    public static int renderProc_online(Bitmap inputOutput, String jsonFile, boolean time, float alpha) {
        return renderProc_online(inputOutput, jsonFile, time, alpha, -1, null);
    }

    public static int renderProc_online(Bitmap inputOutput, String jsonFile, boolean time, float alpha, int randomId, int[] param_ids) {
        return renderProc_online(inputOutput, null, jsonFile, time, alpha, randomId, param_ids);
    }


    public static int renderProc_online(Bitmap inputOutput, MTIKStaticOldFaceData faceData, String jsonFile, boolean time, float alpha) {
        return renderProc_online(inputOutput, faceData, jsonFile, time, alpha, -1, null);
    }

    /**
     * Bitmap counterpart of the NativeBitmap faceData overload. It keeps the same -1 for null
     * input, but the Bitmap object itself goes to nativeRenderBitmap_online.
     */
    public static int renderProc_online(Bitmap inputOutput, MTIKStaticOldFaceData faceData, String jsonFile, boolean time, float alpha, int randomId, int[] param_ids) {
        if (inputOutput == null || jsonFile == null) {
            NDebug.b("effectcore renderProc_online bitmap or file is null.");
            return -1;
        }
        long start = System.currentTimeMillis();
        int res =
                nativeRenderBitmap_online(
                        inputOutput,
                        faceData == null ? 0 : faceData.nativeInstance(),
                        jsonFile,
                        time, alpha, 0L, null, null, null, null, PATH_3D_MODEL, 0, null, randomId, param_ids);
        long end = System.currentTimeMillis();
        NDebug.DebugLevel level = NDebug.a;
        MathLogUtil.appendAndLog(end - start, " ms", new StringBuilder("effectcore FilterProcessor(").append(inputOutput.getWidth()).append("*").append(inputOutput.getHeight()).append(") use"));
        return res;
    }

    public static int renderProc_online(Bitmap inputOutput, MTIKStaticOldFaceData faceData, MTIKStaticInterPoint point, String jsonFile, boolean time, float alpha) {
        return renderProc_online(inputOutput, faceData, point, jsonFile, time, alpha, -1, null);
    }

    /**
     * Adds the point handle, or 0 when point is null, to the faceData-only Bitmap path. All masks
     * stay null.
     */
    public static int renderProc_online(Bitmap inputOutput, MTIKStaticOldFaceData faceData, MTIKStaticInterPoint point, String jsonFile, boolean time, float alpha, int randomId, int[] param_ids) {
        if (inputOutput == null || jsonFile == null) {
            NDebug.b("effectcore renderProc_online bitmap or file is null.");
            return -1;
        }
        long start = System.currentTimeMillis();
        int res =
                nativeRenderBitmap_online(
                        inputOutput,
                        faceData == null ? 0 : faceData.nativeInstance(),
                        jsonFile,
                        time, alpha, point == null ? 0 : point.nativeInstance(), null, null, null, null, PATH_3D_MODEL, 0, null, randomId, param_ids);
        long end = System.currentTimeMillis();
        NDebug.DebugLevel level = NDebug.a;
        MathLogUtil.appendAndLog(end - start, " ms", new StringBuilder("effectcore FilterProcessor(").append(inputOutput.getWidth()).append("*").append(inputOutput.getHeight()).append(") use"));
        return res;
    }


    /**
     * 多个mask
     */
    public static int renderProc_online(Bitmap inputOutput, MTIKStaticOldFaceData faceData, MTIKStaticInterPoint point, String jsonFile, boolean time, float alpha, Bitmap mask, Bitmap hls, Bitmap leMask, Bitmap bodyMask, int boneFileType, Bitmap depth) {
        return renderProc_online(inputOutput, faceData, point, jsonFile, time, alpha, mask, hls, leMask, bodyMask, boneFileType, depth, -1, null);
    }

    public static int renderProc_online(Bitmap inputOutput, MTIKStaticOldFaceData faceData, MTIKStaticInterPoint point, String jsonFile, boolean time, float alpha, Bitmap mask, Bitmap hls, Bitmap leMask, Bitmap bodyMask, int boneFileType, Bitmap depth, int randomId, int[] param_ids) {
        if (inputOutput == null || jsonFile == null) {
            NDebug.b("effectcore renderProc_online bitmap or file is null.");
            return -1;
        }
        long start = System.currentTimeMillis();

        int res =
                nativeRenderBitmap_online(
                        inputOutput,
                        faceData == null ? 0 : faceData.nativeInstance(),
                        jsonFile,
                        time, alpha, point == null ? 0 : point.nativeInstance(),
                        mask, hls, bodyMask, leMask, PATH_3D_MODEL, boneFileType, depth, randomId, param_ids);
        long end = System.currentTimeMillis();
        NDebug.DebugLevel level = NDebug.a;
        MathLogUtil.appendAndLog(end - start, " ms", new StringBuilder("effectcore FilterProcessor(").append(inputOutput.getWidth()).append("*").append(inputOutput.getHeight()).append(") use"));
        return res;
    }

    /**
     * The only Bitmap-input online native method, so every Bitmap renderProc_online overload binds
     * here whether its mask arguments are null or real Bitmaps. As written the body returns 0.
     */
    private static int nativeRenderBitmap_online(
            Bitmap native_inputOutput,
            long native_data,
            String jsonFile,
            boolean b,
            float alpha,
            long nativePoint,
            Bitmap mask,
            Bitmap hls,
            Bitmap bodyMask,
            Bitmap leMask,
            String boneFilePath,
            int eyebrowType,
            Bitmap unTouchRegion,
            int randomId,
            int[] param_id) { return 0; }

}
