// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.enhanceFilter;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.AndroidRuntimeException;

import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.business.formula.bean.MTIKRealTimeParamTableModel;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.specialFilters.skinBeautyFilter.MTIKSkinBeautyFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.listener.complete.OnCompleteListener;
import com.renvozo.mtimagekit.param.MTIKColor;
import com.renvozo.mtimagekit.param.MTIKEnhanceParams;
import com.renvozo.mtimagekit.param.MTIKOutTouchType;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MTIKEnhanceFilter extends MTIKFilter {
    /**
     * Tag passed to MTIKLog when the colour extraction in ImageProcessWithExtractColorBothFit gets
     * no result array.
     */
    private String    TAG  = "MTIKEnhanceFilter";
    
    /**
     * @return three colors; the source color three times if the native call gives no result
     */
    public static List<MTIKColor> brightnessGradient4PickColor(MTIKColor srcColor) {
        // LinkedList of exactly three entries on both branches, so callers can index 0 to 2
        // without a size check.
        List<MTIKColor> list = new LinkedList<MTIKColor>();
        // The engine answers with a flat float array of three RGBA quadruples, one per gradient
        // stop, read in order as ret[0..3], ret[4..7] and ret[8..11].
        float[]         ret  = nBrightnessGradient4PickColor(srcColor.mRed, srcColor.mGreen, srcColor.mBlue,
                srcColor.mAlpha);
        // Any length other than 12 (for example 8 or 16) is treated like null and falls back, so a
        // partial answer never yields a partial list.
        if (ret != null && ret.length == 12) {
            MTIKColor color1 = new MTIKColor(ret[0], ret[1], ret[2], ret[3]);
            MTIKColor color2 = new MTIKColor(ret[4], ret[5], ret[6], ret[7]);
            MTIKColor color3 = new MTIKColor(ret[8], ret[9], ret[10], ret[11]);
            
            list.add(color1);
            list.add(color2);
            list.add(color3);
        } else {
            // The same srcColor reference is added three times, so a change made through one list
            // entry is seen in all three and in the caller's own color object.
            list.add(srcColor);
            list.add(srcColor);
            list.add(srcColor);
        }
        return list;
    }
    
    /**
     * Works like brightnessGradient4PickColor, with the same 12-float layout and three-entry
     * result; hueShift is handed to the engine unchanged.
     */
    public static List<MTIKColor> hueGradient4PickColor(MTIKColor srcColor, float hueShift) {
        List<MTIKColor> list = new LinkedList<MTIKColor>();
        float[]         ret  = nHueGradient4PickColor(srcColor.mRed, srcColor.mGreen, srcColor.mBlue, srcColor.mAlpha,
                hueShift);
        // Exactly 12 floats are needed, three RGBA groups of four; otherwise the source color is
        // repeated.
        if (ret != null && ret.length == 12) {
            MTIKColor color1 = new MTIKColor(ret[0], ret[1], ret[2], ret[3]);
            MTIKColor color2 = new MTIKColor(ret[4], ret[5], ret[6], ret[7]);
            MTIKColor color3 = new MTIKColor(ret[8], ret[9], ret[10], ret[11]);
            list.add(color1);
            list.add(color2);
            list.add(color3);
        } else {
            list.add(srcColor);
            list.add(srcColor);
            list.add(srcColor);
        }
        return list;
    }
    
    /**
     * Same shape as the brightness and hue variants: three colors from a 12-float engine answer,
     * else the source color three times.
     */
    public static List<MTIKColor> saturationGradient4PickColor(MTIKColor srcColor) {
        List<MTIKColor> list = new LinkedList<MTIKColor>();
        float[]         ret  = nSaturationGradient4PickColor(srcColor.mRed, srcColor.mGreen, srcColor.mBlue,
                srcColor.mAlpha);
        if (ret != null && ret.length == 12) {
            MTIKColor color1 = new MTIKColor(ret[0], ret[1], ret[2], ret[3]);
            MTIKColor color2 = new MTIKColor(ret[4], ret[5], ret[6], ret[7]);
            MTIKColor color3 = new MTIKColor(ret[8], ret[9], ret[10], ret[11]);
            list.add(color1);
            list.add(color2);
            list.add(color3);
        } else {
            list.add(srcColor);
            list.add(srcColor);
            list.add(srcColor);
        }
        return list;
    }
    
    /**
     * Static engine entry points take the color as four separate RGBA floats and need no filter
     * handle, unlike the instance calls below, which all take nativeHandle().
     */
    private static float[] nBrightnessGradient4PickColor(float srcR,
            float srcG,
            float srcB,
            float srcA) { return null; }
    
    
    private static float[] nHueGradient4PickColor(float srcR, float srcG, float srcB, float srcA, float shift) { return null; }
    
    private static float[] nSaturationGradient4PickColor(float srcR, float srcG, float srcB, float srcA) { return null; }
    
    /**
     * Takes the color as a 4-float RGBA array plus an int range array; getColorFromHSL reads a
     * 4-float answer.
     */
    private float[] nGetColorFromHSL(long instance, float[] color, int[] hslRange) { return null; }
    
    /**
     * Stores the handle from nCreate in the inherited mNativeInstance, which later calls reach
     * through nativeHandle().
     */
    public MTIKEnhanceFilter() {
        super();
        mNativeInstance = nCreate();
    }
    
    /**
     * Wraps a handle that already exists instead of creating one through nCreate.
     */
    public MTIKEnhanceFilter(long nativeInstance) {
        super(nativeInstance);
    }
    
    private long nCreate() { return 0; }
    
    /**
     * Produces a new params object for the engine and leaves the caller's object untouched, so a
     * caller may keep editing its own copy after setParams returns. A null input gives null, which
     * is then sent on as is.
     */
    private MTIKEnhanceParams convertParam(MTIKEnhanceParams param) {
        if (param == null)
            return null;
        MTIKColor[] color = param.pickColors;
        int colorCount = 0;
        if (color != null) {
            colorCount = color.length;
        }
        //check 参数
        int hslColorCount = 0;
        if (param.hslPickColors != null) {
            hslColorCount = param.hslPickColors.length;
        }
        // A null array counts as length 0, so a null pickColors with a null or empty hslPickColors
        // passes, while 3 pick colors with 2 HSL entries throws before anything is copied.
        if (colorCount != hslColorCount) {
            throw new AndroidRuntimeException(
                    "pickColors.len(" + colorCount + ") != hslPickColors.len(" + hslColorCount + ")");
        }
        int MAX_PICK_COLORs = 20;
        // At most 20 pick colors: 20 passes, 21 throws. Both checks throw unchecked
        // AndroidRuntimeException on the caller's thread.
        if (colorCount > MAX_PICK_COLORs) {
            throw new AndroidRuntimeException(
                    "pickColors.len(" + colorCount + ") > MAX_PICK_COLORs(" + MAX_PICK_COLORs +
                            ")");
        }
        // Copy the params and scale the UI values to the ranges the native side expects
        MTIKEnhanceParams p = new MTIKEnhanceParams();
        p.partEnhanceType = param.partEnhanceType;
        p.noiseCancelResultPath = param.noiseCancelResultPath;
        // Most sliders are divided by 100, so a value of 50 becomes 0.5.
        p.noiseCancelAlpha = param.noiseCancelAlpha / 100f;
        p.smartLightLevel = param.smartLightLevel;
        p.removeDustLutPath = param.removeDustLutPath;
        p.removeDustSkinLutPath = param.removeDustSkinLutPath;
        p.removeDustAlpha = param.removeDustAlpha / 100f;
        p.brightnessAlpha = param.brightnessAlpha / 100f;
        p.contrastAlpha = param.contrastAlpha / 100f;
        p.highLightAlpha = param.highLightAlpha / 100f;
        // Shadow is scaled further by 1.5, so 100 becomes 1.5 and -40 becomes -0.6.
        p.shadowAlpha = param.shadowAlpha / 100f * 1.5f;
        p.fadeAlpha = param.fadeAlpha / 100f;
        p.saturationAlpha = param.saturationAlpha / 100f;
        p.colorTempAlpha = param.colorTempAlpha / 100f;
        p.tingeAlpha = param.tingeAlpha / 100f;
        p.sharpenAlpha = param.sharpenAlpha / 100f;
        p.grainAlpha = param.grainAlpha / 100f;
        // Dispersion is divided by 2000 rather than 100, so 100 becomes 0.05 and 2000 becomes 1.0.
        p.dispersionAlpha = param.dispersionAlpha / 2000f;
        p.partEnhanceFeatherValue = param.partEnhanceFeatherValue;
        p.partEnhanceMaskSize = param.partEnhanceMaskSize;
        p.partEnhanceCenterPoint = param.partEnhanceCenterPoint;
        p.partEnhanceMaskPath = param.partEnhanceMaskPath;
        if (param.partEnhanceMaskColor != null) {
            // The mask color is cloned so the converted params do not share that object with the
            // caller.
            p.partEnhanceMaskColor = param.partEnhanceMaskColor.clone();
        }
        // Vignette uses a different factor by sign: -100 becomes -0.7 and 100 becomes 0.85, with 0
        // giving 0 on the second branch.
        if (param.vignetteAlpha < 0) {
            p.vignetteAlpha = param.vignetteAlpha / 100f * 0.7f;
        } else {
            p.vignetteAlpha = param.vignetteAlpha / 100f * 0.85f;
        }
        // Structure is scaled by 0.65, so 100 becomes 0.65.
        p.structureAlpha = param.structureAlpha / 100f * 0.65f;
        p.exposureAlpha = param.exposureAlpha / 100f;
        p.lightSensationAlpha = param.lightSensationAlpha / 100f;
        p.atmosphereAlpha = param.atmosphereAlpha / 100f;
        if (param.lightCorrectionAlpha != null) {
            // Copies into a new list so later edits to the caller's list do not reach the engine
            // params.
            p.lightCorrectionAlpha = new ArrayList<Float>(param.lightCorrectionAlpha);
        }
        if (param.lightCorrectionPath != null) {
            p.lightCorrectionPath = new ArrayList<String[]>();
            // Each inner String array is cloned; a null element in lightCorrectionPath throws a
            // NullPointerException here.
            for (String[] list : param.lightCorrectionPath) {
                p.lightCorrectionPath.add(list.clone());
            }
        }
        p.tingeSeparateHighLightClr = param.tingeSeparateHighLightClr;
        p.tingeSeparateShadowClr = param.tingeSeparateShadowClr;
        
        // Writes into the tingeSptClrAlpha array of the new object and reads two entries from the
        // input. Both arrays must hold at least two elements, or this throws.
        p.tingeSptClrAlpha[0] = param.tingeSptClrAlpha[0] / 100f;
        p.tingeSptClrAlpha[1] = param.tingeSptClrAlpha[1] / 100f;
        
        if (param.hslArray != null) {
            p.hslArray = new float[param.hslArray.length][];
            // Each row is cloned so the engine copy has its own rows; a null row throws a
            // NullPointerException.
            for (int i = 0; i < param.hslArray.length; i++) {
                p.hslArray[i] = param.hslArray[i].clone();
            }
        }
        if (param.pickColors != null) {
            // Array clone is shallow: the array is new, but the MTIKColor objects in it are the
            // caller's.
            p.pickColors = param.pickColors.clone();
        }
        p.isHslSelectAll = param.isHslSelectAll;
        
        if (param.redPoint != null) {
            // The four point arrays are cloned when present and stay at the new object's defaults
            // when null.
            p.redPoint = param.redPoint.clone();
        }
        if (param.greenPoint != null) {
            p.greenPoint = param.greenPoint.clone();
        }
        if (param.bluePoint != null) {
            p.bluePoint = param.bluePoint.clone();
        }
        if (param.grayPoint != null) {
            p.grayPoint = param.grayPoint.clone();
        }
        
        p.whiteValue = param.whiteValue;
        p.warmColdValue = param.warmColdValue;
        p.skinLutType = param.skinLutType;
        p.skinBeautyEffectMaskPath = param.skinBeautyEffectMaskPath;
        p.specialEffectPath = param.specialEffectPath;
        
        if (param.paramTables != null) {
            p.paramTables = new MTIKRealTimeParamTableModel[param.paramTables.length];
            // Each table is duplicated through its own copy(); a null entry throws a
            // NullPointerException.
            for (int i = 0; i < param.paramTables.length; i++) {
                p.paramTables[i] = param.paramTables[i].copy();
            }
        }
        // colorCount equals hslColorCount from the earlier check, so a non-null hslPickColors with
        // colorCount > 0 has the same length as pickColors. With no pick colors, an empty HSL
        // array is replaced by null.
        if (param.hslPickColors != null && colorCount > 0) {
            float h = 1, s = 1, l = 1;
            // The current HSL mode is read from the engine while converting. In mode 1 the H, S
            // and L values pass unchanged; in any other mode they are scaled, so (100, 100, 100)
            // becomes (61, 63, 10).
            if (nGetHSLMode(nativeHandle()) != 1) {
                h = 0.61f;
                s = 0.63f;
                l = 0.1f;
            }
            float[][] hslPickColors = new float[hslColorCount][3];
            for (int i = 0; i < colorCount; i++) {
                // Each input row needs at least three entries. Only the first three are kept, in a
                // fresh float[3] row.
                hslPickColors[i][0] = param.hslPickColors[i][0] * h;
                hslPickColors[i][1] = param.hslPickColors[i][1] * s;
                hslPickColors[i][2] = param.hslPickColors[i][2] * l;
            }
            p.hslPickColors = hslPickColors;
        } else {
            p.hslPickColors = null;
        }
        return p;
    }
    
    /**
     * Calls the engine on the manager context with runSync. The result list is filled inside the
     * runnable and returned afterwards; it stays empty when the engine gives no array.
     */
    public ArrayList<MTIKColor> ImageProcessWithExtractColorBothFit(final Bitmap bitmap, MTIKColor[] colors,
            final int threshold, final int addColorNum, final int sign, final int colorMode, final int sortMode,
            final int simple, final boolean noAlphaData, final boolean bothfit) {
        int[] colorValues = new int[0];
        if (colors != null) {
            // RGBA in [0, 1] to RGBA bytes
            colorValues = new int[colors.length * 4];
            for (int i = 0; i < colors.length; i++) {
                int offset = i * 4;
                colorValues[offset] = (int) (colors[i].getRed() * 255f);
                colorValues[offset + 1] = (int) (colors[i].getGreen() * 255f);
                colorValues[offset + 2] = (int) (colors[i].getBlue() * 255f);
                colorValues[offset + 3] = (int) (colors[i].getAlpha() * 255f);
            }
        }
        final ArrayList<MTIKColor> vColor = new ArrayList<MTIKColor>();
        // colorValues is reassigned above, so it cannot be captured by the anonymous runnable;
        // this final alias can.
        final int[] finalColorValues = colorValues;
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                int[] ret = nImageProcessWithExtractColorWithMask(nativeHandle(), bitmap, finalColorValues,
                        threshold, addColorNum, sign, colorMode, sortMode, simple, noAlphaData, bothfit);
                if (ret == null) {
                    MTIKLog.e(TAG, "error: ret null.");
                    return;
                }
                // Reads the answer in groups of four and divides each channel by 255. Integer
                // division drops a trailing partial group, so 10 ints give 2 colors.
                for (int i = 0; i < ret.length / 4; i++) {
                    int offset = i * 4;
                    MTIKColor color = new MTIKColor(ret[offset] / 255f, ret[offset + 1] / 255f,
                            ret[offset + 2] / 255f, ret[offset + 3] / 255f);
                    vColor.add(color);
                }
            }
        }, getManagerContext());
        return vColor;
    }
    
    public PointF getAddPartEnhancePoint() {
        // Called directly on the caller's thread, without going through MTIKFunc.
        float[] f = nGetAddPartEnhancePoint(nativeHandle());
        // A null or short answer gives the point (0, 0), which callers cannot tell apart from a
        // real answer of (0, 0).
        if (f == null || f.length < 2) {
            return new PointF(0, 0);
        } else {
            return new PointF(f[0], f[1]);
        }
    }
    
    public MTIKColor getColorFromHSL(MTIKColor color, int[] hslRange) {
        // Packs the color as RGBA floats in the order nGetColorFromHSL reads them.
        float[] src = new float[]{color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha()};
        MTIKColor result = new MTIKColor();
        float[] ret = nGetColorFromHSL(nativeHandle(), src, hslRange);
        // The result keeps the defaults of new MTIKColor() unless the engine returns exactly four
        // floats.
        if (ret != null && ret.length == 4) {
            result.mRed = ret[0];
            result.mGreen = ret[1];
            result.mBlue = ret[2];
            result.mAlpha = ret[3];
        }
        return result;
    }
    
    public Bitmap getEffectTagMask() {
        // A one-element array lets the anonymous runnable hand the bitmap back to this method,
        // which returns whatever the runnable stored, possibly null.
        final Bitmap[] mask = new Bitmap[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                mask[0] = nGetEffectTagMask(nativeHandle());
            }
        }, getManagerContext());
        return mask[0];
    }
    
    /**
     * Returns at once; the bitmap, which may be null, is delivered to the listener from the
     * runnable queued on the manager context. A null listener is allowed, and the image is still
     * fetched.
     */
    public void getEnhanceFilterResultImage(final MTIKComplete.completeWithBitmap completeListener) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                Bitmap bitmap = nGetEnhanceFilterResultImage(nativeHandle());
                if (null != completeListener) {
                    completeListener.complete(bitmap);
                }
            }
        }, getManagerContext());
    }
    
    /**
     * Same as the overload above, but maxLength is passed on to the engine, which gets the result
     * image with that limit.
     */
    public void getEnhanceFilterResultImage(final MTIKComplete.completeWithBitmap listener, final int maxLength) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                Bitmap bitmap = nGetEnhanceFilterResultImageWithMaxLength(nativeHandle(), maxLength);
                if (null != listener) {
                    listener.complete(bitmap);
                }
            }
        }, getManagerContext());
    }
    
    public int getEnhanceType(int index) {
        // Direct call on the caller's thread, like the other plain getters and setters that do not
        // use MTIKFunc.
        return nGetEnhanceType(nativeHandle(), index);
    }
    
    public int[] getHSLFromColors(MTIKColor maxColor, MTIKColor minColor) {
        // Both colors go to the engine as RGBA float arrays; the int array it returns, possibly
        // null, is handed back unchanged.
        float[] max = new float[]{maxColor.getRed(), maxColor.getGreen(), maxColor.getBlue(),
                maxColor.getAlpha()};
        float[] min = new float[]{minColor.getRed(), minColor.getGreen(), minColor.getBlue(),
                minColor.getAlpha()};
        return nGetHSLFromColors(nativeHandle(), max, min);
    }
    
    public int getHSLMode() {
        return nGetHSLMode(nativeHandle());
    }
    
    /**
     * Read by convertParam to choose how HSL pick colors are scaled, and exposed through
     * getHSLMode.
     */
    private int nGetHSLMode(long nativeInstance) { return 0; }
    
    private int[] nGetHSLFromColors(long nativeInstance, float[] max, float[] min) { return null; }
    
    private void nMaterialPathInit(long nativeInstance) { }
    
    private void nSetHSLMode(long nativeInstance, int hsl) { }
    
    private boolean nGetPartEnhanceMaskClickable(long nativeHandle) { return false; }
    
    private boolean nGetShowPartEnhanceControlPoint(long nativeHandle) { return false; }
    
    private boolean nGetShowPartEnhanceMask(long nativeInstance) { return false; }
    
    private void nDeleteAllPartParams(long nativeInstance) { }
    
    private void nDeletePartParams(long nativeInstance, int index) { }
    
    private void nDoAllMaskPartEnhanceFlash(long nativeInstance, int frameCount) { }
    
    private void nDoPartEnhanceFlash(long nativeInstance, int index, int frameCount, int type) { }
    
    private int nPartParamsSize(long nativeInstance) { return 0; }
    
    public void setMaskChannel(MTIKColor.MTIKMaskChannelType maskChannel) {
        // Sends the enum ordinal, so reordering the constants of MTIKMaskChannelType changes the
        // value the engine receives.
        nSetMaskChannel(nativeHandle(), maskChannel.ordinal());
    }
    
    private void nSetMaskChannel(long nativeInstance, int maskChannel) { }
    
    
    private void nSetAllPartParams(long nativeInstance, MTIKEnhanceParams[] enhanceFXModels) { }
    
    private void nSetCachePath(long nativeInstance, String cachePath) { }
    
    private void nSetEnhanceType(long nativeInstance, int index, int enhanceType) { }
    
    private void nSetPartEnhanceMaskClickable(long nativeInstance, boolean clickable) { }
    
    private void nSetPartEnhanceMaskColor(long nativeInstance, int index, float r, float g, float b, float a) { }
    
    private void nSetPartEnhanceMaskPath(long nativeInstance, int index, String path) { }
    
    private void nSetPartEnhanceCenterPoint(long nativeInstance, float x, float y, int index) { }
    
    private void nSetPartEnhanceFeatherValue(long nativeInstance, float featherValue, int index) { }
    
    private void nSetPartEnhanceMaskSize(long nativeInstance, float size, int index) { }
    
    private void nSetPartEnhanceShowRange(long nativeInstance, float show, int index) { }
    
    private void nSetPartControlPoint(long nativeInstance, Bitmap controlMask, int index) { }
    
    private void nSetPartParams(long nativeInstance, MTIKEnhanceParams param, int index) { }
    
    private void nSetShowPartEnhanceControlPoint(long nativeInstance, boolean bShowControlPoint) { }
    
    public void prepareEffect() {
        // Queued on the manager context; the method returns before the effect is prepared.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nPrepareEffect(nativeHandle());
            }
        }, getManagerContext());
    }
    
    private void nSetRenderControlsWidthRatio(long nativeInstance, float ratio) { }
    
    private void nSetShowPartEnhanceMask(long nativeInstance, boolean bShow) { }
    
    /**
     * The long maskSmear is passed to the engine as is when the queued runnable runs.
     */
    public void startSmearNativeFilter(final long maskSmear) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nStartSmear(nativeHandle(), maskSmear);
            }
        }, getManagerContext());
    }
    
    public void stopSmear() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nStopSmear(nativeHandle());
            }
        }, getManagerContext());
    }
    
    public void setRenderControlsWidthRatio(float ratio) {
        // The setters and getters from here to getPartParamsSize call the engine directly on the
        // caller's thread, not through the manager context.
        nSetRenderControlsWidthRatio(nativeHandle(), ratio);
    }
    
    public void setShowPartEnhanceControlPoint(boolean bShowControlPoint) {
        nSetShowPartEnhanceControlPoint(nativeHandle(), bShowControlPoint);
    }
    
    public boolean getShowPartEnhanceControlPoint() {
        return nGetShowPartEnhanceControlPoint(nativeHandle());
    }
    
    public boolean getShowPartEnhanceMask() {
        return nGetShowPartEnhanceMask(nativeHandle());
    }
    
    public boolean getPartEnhanceMaskClickable() {
        return nGetPartEnhanceMaskClickable(nativeHandle());
    }
    
    public int getPartParamsSize() {
        return nPartParamsSize(nativeHandle());
    }
    
    public void deleteAllPartParams() {
        // Runs synchronously and requests no render, unlike deletePartParams.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nDeleteAllPartParams(nativeHandle());
            }
        }, getManagerContext());
    }
    
    /**
     * The delete is queued asynchronously, and the render request based on doRender and type is
     * issued right after queuing, on the caller's thread.
     */
    public void deletePartParams(final int index, MTIKOutTouchType type, boolean doRender) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nDeletePartParams(nativeHandle(), index);
            }
        }, getManagerContext());
        processRenderDependStatus(doRender, type);
    }
    
    public void setCompareWithManualEffect(final boolean showSrc) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetCompareWithManualEffect(nativeHandle(), showSrc);
            }
        }, getManagerContext());
    }
    
    public boolean canCompareWithManualEffect() {
        // Stays false if the runnable never stores an answer.
        final boolean[] re = new boolean[]{false};
        
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                re[0] = nCanCompareWithManualEffect(nativeHandle());
            }
        }, getManagerContext());
        return re[0];
    }
    
    public void runLightCorrectionMask() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nRunLightCorrectionMask(nativeHandle());
            }
        }, getManagerContext());
    }
    
    
    /**
     * Conversion runs first on the caller's thread, so a length check in convertParam throws to
     * the caller before anything is queued. A null p is sent to the engine as null.
     */
    public void setParams(MTIKEnhanceParams p, MTIKOutTouchType touch, boolean doRender, final MTIKComplete.completeWithVoid completeListener) {
        p = convertParam(p);
        
        // p is reassigned by the conversion, so this final copy is what the runnable can capture.
        final MTIKEnhanceParams finalP = p;
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetParams(nativeHandle(), finalP);
            }
        }, getManagerContext());
        
        // completeListener goes to processRenderDependStatus, not to the queued set call.
        processRenderDependStatus(doRender, touch, completeListener);
    }
    
    public void setParams(MTIKEnhanceParams p, MTIKOutTouchType touch, boolean doRender) {
        // Same as the four-argument form with no completion listener.
        setParams(p, touch, doRender, null);
    }
    
    /**
     * Same flow as setParams, but the converted params are applied to the part at index.
     */
    public void setPartParams(MTIKEnhanceParams p, final int index, MTIKOutTouchType touch, boolean doRender, final MTIKComplete.completeWithVoid completeListener) {
        p = convertParam(p);
        
        final MTIKEnhanceParams finalP = p;
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetPartParams(nativeHandle(), finalP, index);
            }
        }, getManagerContext());
        
        processRenderDependStatus(doRender, touch, completeListener);
    }
    
    public void setPartParams(MTIKEnhanceParams p, int index, MTIKOutTouchType touch, boolean doRender) {
        setPartParams(p, index, touch, doRender, null);
    }
    
    private void nRunLightCorrectionMask(long nativeInstance) { }
    
    private boolean nCanCompareWithManualEffect(long nativeInstance) { return false; }
    
    private void nSetCompareWithManualEffect(long nativeInstance, boolean showSrc) { }
    
    private void nSetParams(long nativeInstance, MTIKEnhanceParams enhanceFXModel) { }
    
    private Bitmap nGetEffectTagMask(long nativeInstance) { return null; }
    
    private void nDrawEraserMask(long nativeInstance) { }
    
    private Bitmap nGetEnhanceFilterResultImage(long nativeInstance) { return null; }
    
    private Bitmap nGetEnhanceFilterResultImageWithMaxLength(long nativeInstance, int maxLength) { return null; }
    
    private int nGetEnhanceType(long nativeInstance, int index) { return 0; }
    
    private float[] nGetAddPartEnhancePoint(long nativeInstance) { return null; }
    
    private int[] nImageProcessWithExtractColorWithMask(long nativeInstance, Bitmap bitmap, int[] colors,
            int threshold, int addColorNum, int sign, int colorMode, int sortMode, int simple, boolean noAlphaData,
            boolean bothfit) { return null; }
    
    private void nUndo(long nativeInstance) { }
    
    public void undo() {
        // Undo and redo run synchronously on the manager context and request no render here.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nUndo(nativeHandle());
            }
        }, getManagerContext());
    }
    
    private void nRedo(long nativeInstance) { }
    
    public void redo() {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nRedo(nativeHandle());
            }
        }, getManagerContext());
    }
    
    private int nGetUndoCount(long nativeInstance) { return 0; }
    
    public int getUndoCount() {
        // One-element array carries the count out of the runnable; it stays 0 if nothing is
        // stored.
        final int[] re = new int[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                re[0] = nGetUndoCount(nativeHandle());
            }
        }, getManagerContext());
        return re[0];
    }
    
    private boolean nCanUndo(long nativeInstance) { return false; }
    
    public boolean canUndo() {
        // Defaults to false; the same holds for canRedo.
        final boolean[] re = new boolean[]{false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                re[0] = nCanUndo(nativeHandle());
            }
        }, getManagerContext());
        return re[0];
    }
    
    private int nGetRedoCount(long nativeInstance) { return 0; }
    
    public int getRedoCount() {
        final int[] re = new int[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                re[0] = nGetRedoCount(nativeHandle());
            }
        }, getManagerContext());
        return re[0];
    }
    
    private boolean nCanRedo(long nativeInstance) { return false; }
    
    public boolean canRedo() {
        final boolean[] re = new boolean[]{false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                re[0] = nCanRedo(nativeHandle());
            }
        }, getManagerContext());
        return re[0];
    }
    
    /**
     * Sets the shown mask index synchronously, then asks for a render as if the touch had ended
     * (Up).
     */
    public void setShowPartEnhanceMaskIndex(final int index, boolean doRender) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetShowPartEnhanceMaskIndex(nativeHandle(), index);
            }
        }, getManagerContext());
        
        processRenderDependStatus(doRender, MTIKOutTouchType.MTIKOutTouchTypeUp);
    }
    
    public void setEffectAsInput(final boolean isUse) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetEffectAsInput(nativeHandle(), isUse);
            }
        }, getManagerContext());
    }
    
    public void setCancelChangeColorEnhanceMask(final boolean noMask, boolean doRender) {
        // The change is queued asynchronously, then a render request follows with touch type Up.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetCancelChangeColorEnhanceMask(nativeHandle(), noMask);
            }
        }, getManagerContext());
        processRenderDependStatus(doRender, MTIKOutTouchType.MTIKOutTouchTypeUp);
    }
    
    public void setSkinWhitenMode(final MTIKSkinBeautyFilter.MTIKSkinWhitenMode mode) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Passes the enum ordinal, so the order of MTIKSkinWhitenMode constants is part of
                // the contract with the engine.
                nSetSkinWhitenMode(nativeHandle(), mode.ordinal());
            }
        }, getManagerContext());
    }
    
    public MTIKSkinBeautyFilter.MTIKSkinWhitenStatistics confirmEraserEffect(final boolean isConfirm) {
        // A fresh statistics object is returned on every call and filled inside the runnable.
        final MTIKSkinBeautyFilter.MTIKSkinWhitenStatistics statistics = new MTIKSkinBeautyFilter.MTIKSkinWhitenStatistics();
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                boolean[] temp = nConfirmEraserEffect(nativeHandle(), isConfirm);
                // No answer means no manual effect and no eraser effect.
                if (temp == null) {
                    statistics.hasManualEffect = false;
                    statistics.hasEraserEffect = false;
                    return;
                }
                // A non-null answer must hold at least two booleans, read as manual effect then
                // eraser effect.
                statistics.hasManualEffect = temp[0];
                statistics.hasEraserEffect = temp[1];
            }
        }, getManagerContext());
        return statistics;
    }
    
    private void nSetCancelChangeColorEnhanceMask(long nativeInstance, boolean noMask) { }
    
    private Bitmap nGetPartEnhanceMask(long nativeInstance, int index) { return null; }
    
    public void setPartEnhanceCenterPoint(final PointF centerPoint, final int index, MTIKOutTouchType type, boolean doRender) {
        // centerPoint is read when the runnable runs, not when the call is made, so changing the
        // PointF before then changes the values sent; it must be non-null.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetPartEnhanceCenterPoint(nativeHandle(), centerPoint.x, centerPoint.y, index);
            }
        }, getManagerContext());
        processRenderDependStatus(doRender, type);
    }
    
    public PointF getPartEnhanceCenterPoint(int index) {
        float[] f = nGetPartEnhanceCenterPoint(nativeHandle(), index);
        // Null or short answer gives (0, 0), like getAddPartEnhancePoint.
        if (f == null || f.length < 2) {
            return new PointF(0, 0);
        } else {
            return new PointF(f[0], f[1]);
        }
    }
    
    private float[] nGetPartEnhanceCenterPoint(long nativeInstance, int index) { return null; }
    
    public void setPartEnhanceFeatherValue(final float featherValue, final int index, final MTIKOutTouchType touchType, boolean doRender) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The feather value is set first, then the range display is toggled in the same
                // runnable so both changes stay in order.
                nSetPartEnhanceFeatherValue(nativeHandle(), featherValue, index);
                
                // Touch Down turns the range display on (1) and Up turns it off (0); any other
                // touch type leaves it as it was.
                if (touchType == MTIKOutTouchType.MTIKOutTouchTypeDown) {
                    nSetPartEnhanceShowRange(nativeHandle(), 1.f, index);
                } else if (touchType == MTIKOutTouchType.MTIKOutTouchTypeUp) {
                    nSetPartEnhanceShowRange(nativeHandle(), 0.f, index);
                }
            }
        }, getManagerContext());
        
        processRenderDependStatus(doRender, touchType);
    }
    
    public void setPartEnhanceMaskSize(final float maskSize, final int index, final MTIKOutTouchType touchType, boolean doRender) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Same pattern as setPartEnhanceFeatherValue: set the size, then show the range on
                // Down and hide it on Up.
                nSetPartEnhanceMaskSize(nativeHandle(), maskSize, index);
                
                if (touchType == MTIKOutTouchType.MTIKOutTouchTypeDown) {
                    nSetPartEnhanceShowRange(nativeHandle(), 1.f, index);
                } else if (touchType == MTIKOutTouchType.MTIKOutTouchTypeUp) {
                    nSetPartEnhanceShowRange(nativeHandle(), 0.f, index);
                }
            }
        }, getManagerContext());
        
        processRenderDependStatus(doRender, touchType);
    }
    
    public void setPartControlPoint(final Bitmap controlPointImage, final int index) {
        // Queued without a render request; the image shows only after some later render.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetPartControlPoint(nativeHandle(), controlPointImage, index);
            }
        }, getManagerContext());
    }
    
    public void setPartEnhanceMaskPath(final int index, final String path, MTIKOutTouchType type, boolean doRender) {
        // Mask applied from a path, queued, then a render request based on doRender and type.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetPartEnhanceMaskPath(nativeHandle(), index, path);
            }
        }, getManagerContext());
        processRenderDependStatus(doRender, type);
    }
    
    public void setPartEnhanceMask(final int index, final Bitmap maskPath, MTIKOutTouchType type, boolean doRender) {
        // Same as setPartEnhanceMaskPath but with a Bitmap mask.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetPartEnhanceMask(nativeHandle(), index, maskPath);
            }
        }, getManagerContext());
        
        processRenderDependStatus(doRender, type);
    }
    
    public void doAllMaskPartEnhanceFlash(final int frameCount) {
        // Flash calls go straight to the engine on the caller's thread.
        nDoAllMaskPartEnhanceFlash(nativeHandle(), frameCount);
    }
    
    public void doPartEnhanceFlash(final int index, int frameCount, int type) {
        nDoPartEnhanceFlash(nativeHandle(), index, frameCount, type);
    }
    
    public Bitmap getPartEnhanceMask(final int index) {
        final Bitmap[] bmp = new Bitmap[]{null};
        // Uses the runSync overload with an extra true argument, unlike the other synchronous
        // calls here.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                bmp[0] = nGetPartEnhanceMask(nativeHandle(), index);
            }
        }, true, getManagerContext());
        return bmp[0];
    }
    
    public void setShowPartEnhanceMask(final boolean bShow) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetShowPartEnhanceMask(nativeHandle(), bShow);
            }
        }, getManagerContext());
    }
    
    public void setEnhanceType(final int index, final int type) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetEnhanceType(nativeHandle(), index, type);
            }
        }, getManagerContext());
    }
    
    public void drawEraserMask(final OnCompleteListener onCompleteListener) {
        // The listener is called from the queued runnable after nDrawEraserMask returns; a null
        // listener is skipped.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nDrawEraserMask(nativeHandle());
                if (null != onCompleteListener) {
                    onCompleteListener.onComplete();
                }
            }
        }, getManagerContext());
    }
    
    public void interruptDrawEraserMask() {
        // Called directly rather than queued, so it is not held behind a draw already waiting on
        // the manager context.
        nInterruptDrawEraserMask(nativeHandle());
    }
    
    public void clearShowRangeFlash(final boolean doRender) {
        // Clears the flash at once on the caller's thread; only the render is queued.
        nClearShowRangeFlash(nativeHandle());
        
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // mManager is checked when the runnable runs, so no render is asked for if the
                // filter has no manager by then.
                if (mManager != null) {
                    processRender(doRender);
                }
            }
        }, getManagerContext());
    }
    
    public void materialPathInit() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nMaterialPathInit(nativeHandle());
            }
        }, getManagerContext());
    }
    
    public void setHSLMode(final int hslMode) {
        // Queued, so a getHSLMode or convertParam call right after this may still see the previous
        // mode.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetHSLMode(nativeHandle(), hslMode);
            }
        }, getManagerContext());
    }
    
    public void setPartEnhanceMaskClickable(final boolean clickable) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetPartEnhanceMaskClickable(nativeHandle(), clickable);
            }
        }, getManagerContext());
    }
    
    public void setAllPartParams(MTIKEnhanceParams[] p) {
        // Every entry is converted before anything is sent, so one invalid entry throws and
        // nothing reaches the engine. A null array throws at p.length; null entries stay null.
        final MTIKEnhanceParams[] pa = new MTIKEnhanceParams[p.length];
        for (int i = 0; i < p.length; i++) {
            pa[i] = convertParam(p[i]);
        }
        // Runs synchronously and requests no render.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetAllPartParams(nativeHandle(), pa);
            }
        }, getManagerContext());
    }
    
    public void setCachePath(final String chcheDir) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetCachePath(nativeHandle(), chcheDir);
            }
        }, getManagerContext());
    }
    
    public int setNoiseCancelResult(final String path) {
        // The engine's int result is carried out of the runnable; it is 0 if nothing is stored.
        final int[] re = new int[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                re[0] = nSetNoiseCancelResult(nativeHandle(), path);
            }
        }, getManagerContext());
        return re[0];
    }
    
    public void setPartEnhanceMaskColor(final int index, final MTIKColor partEnhanceMaskColor) {
        // Sent directly as four float channels; partEnhanceMaskColor must be non-null.
        nSetPartEnhanceMaskColor(nativeHandle(), index, partEnhanceMaskColor.getRed(), partEnhanceMaskColor.getGreen(), partEnhanceMaskColor.getBlue(), partEnhanceMaskColor.getAlpha());
    }
    
    public void setChangeColorEnhanceMask(final Bitmap maskPath, boolean doRender) {
        // The bitmap mask is queued, then a render request follows as touch Up.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetChangeColorEnhanceMask(nativeHandle(), maskPath);
            }
        }, getManagerContext());
        processRenderDependStatus(doRender, MTIKOutTouchType.MTIKOutTouchTypeUp);
    }
    
    public void setAlphaSmearMask(final String maskPath) {
        // Queued without a render request, like clearAlphaSmearMask.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetAlphaSmearMask(nativeHandle(), maskPath);
            }
        }, getManagerContext());
    }
    
    public void clearAlphaSmearMask() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nClearAlphaSmearMask(nativeHandle());
            }
        }, getManagerContext());
    }
    
    /**
     * confirmEraserEffect reads two booleans from this answer: manual effect, then eraser effect.
     */
    private boolean[] nConfirmEraserEffect(long instance, boolean isConfirm) { return null; }
    
    private void nSetSkinWhitenMode(long instance, int mode) { }
    
    private void nSetAlphaSmearMask(long nativeInstance, String maskPath) { }
    
    private void nClearAlphaSmearMask(long nativeInstance) { }
    
    private void nClearShowRangeFlash(long nativeInstance) { }
    
    private void nInterruptDrawEraserMask(long nativeInstance) { }
    
    private void nPrepareEffect(long nativeInstance) { }
    
    private int nSetNoiseCancelResult(long nativeInstance, String path) { return 0; }
    
    private void nSetShowPartEnhanceMaskIndex(long nativeInstance, int index) { }
    
    private void nStartSmear(long nativeInstance, long maskSmear) { }
    
    private void nStopSmear(long nativeInstance) { }
    
    private void nSetEffectAsInput(long nativeInstance, boolean isUse) { }
    
    private void nSetChangeColorEnhanceMask(long nativeInstance, Bitmap maskPath) { }
    
    private void nSetPartEnhanceMask(long nativeInstance, int index, Bitmap maskPath) { }
}
