// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.complexFilter;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.specialFilters.shadowFilter.MTIKComplexShadowConfig;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.param.MTIKOutTouchType;
import com.renvozo.mtimagekit.param.MTIKStrokeType;

import java.util.ArrayList;

/**
 * 复杂滤镜
 */

public class MTIKComplexFilter extends MTIKFilter {
    private static final String TAG = "MTIKComplexFilter";

    /**
     * Each private method below takes the handle first; the public wrappers pass nativeHandle()
     * from inside MTIKFunc tasks.
     */
    private long nCreate() { return 0; }

    private void nLoadConfigPath(long instance, String plistPath) { }

    /**
     * The shadow config is passed as a plain Object; loadShadowConfig supplies an
     * MTIKComplexShadowConfig.
     */
    private void nLoadShadowConfig(long instance,  Object shadowConfig) { }

    private void nSetComplexFilterConfigArray(long instance, ArrayList<MTIKComplexFilterConfig> arrayList) { }

    private void nSetTotalEffectAlpha(long instance, float alpha) { }

    private void nSetEnableTotalControl(long instance, boolean isEnable) { }

    private void nSetEnableAdvancedEffectType(long instance, int nNewValue) { }

    /**
     * Converts a sticker rectangle through the handle; see sticker2ExpandPosition.
     */
    private RectF nSticker2ExpandPosition(long instance, RectF inRect) { return null; }

    private ArrayList<MTIKComplexFilterConfig> nGetComplexFilterConfigArray(long instance) { return null; }

    private ArrayList<MTIKComplexFilterConfig> nGetAllComplexFilterConfigArray(long instance) { return null; }

    private Bitmap nGetResultBitmapWithOutSrc(long instance) { return null; }

    private void nUpdateComplexEffect(long instance) { }

    private boolean nIsEnableAdvanceEdit(long instance) { return false; }

    private boolean nIsShowTotalControl(long instance) { return false; }

    private boolean nIsSupportTotalControl(long instance) { return false; }

    private float nGetTotalEffectAlpha(long instance) { return 0; }

    private boolean nGetEnableTotalControl(long instance) { return false; }

    /**
     * Nested lists of sliders; getLevel1Sliders replaces a null result with an empty list.
     */
    private ArrayList<ArrayList<MTIKComplexSlider>> nGetLevel1Sliders(long instance) { return null; }

    /**
     * Slider values are addressed by an int type code shared by getSliderValue and setSliderValue.
     */
    private float nGetSliderValue(long instance, int sliderType) { return 0; }

    private void nSetSliderValue(long instance, int sliderType, float value) { }

    private int nGetEnableAdvancedEffectType(long instance) { return 0; }

    private int nGetStrokeType(long instance) { return 0; }

    private void nSetIsNotNeedLimitBlurNotZero(long instance, boolean isNotNeedLimitBlurNotZero) { }

    /**
     * Set true by the async three-argument loadConfigPath and false by its sync counterpart.
     */
    private void nSetEnableExternalData(long instance, boolean isEnableExternalData) { }

    public MTIKComplexFilter() {
        super();

        // Stores a newly created handle; the long constructor below adopts an existing one through
        // super.
        mNativeInstance = nCreate();
    }

    public MTIKComplexFilter(long instance) {
        // Adopts an existing handle without creating one.
        super(instance);
    }


    /**
     * 设置是否需要限制blur与not_zero一起使用
     *
     * @param isNotNeedLimitBlurNotZero 是否需要限制blur与not_zero一起使用
     */
    public void setIsNotNeedLimitBlurNotZero(final boolean isNotNeedLimitBlurNotZero) {
        // Queued with runAsync on the manager context, like the other setters here, instead of
        // calling straight through.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetIsNotNeedLimitBlurNotZero(nativeHandle(), isNotNeedLimitBlurNotZero);
            }
        }, getManagerContext());
    }

    /**
     * 加载配置文件路径
     *
     * @param plistPath           配置文件路径
     * @param arrayList           复杂滤镜参数数组
     * @param totalEffectAlpha    总强度
     */
    public void loadConfigPath(final String plistPath, final ArrayList<MTIKComplexFilterConfig> arrayList, final float totalEffectAlpha) {

        // A null path is sent as an empty string. With a non-null list, external data is enabled
        // before the list and total alpha are set; with a null list, totalEffectAlpha is ignored.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (plistPath == null) {
                    nLoadConfigPath(nativeHandle(), "");
                } else {
                    nLoadConfigPath(nativeHandle(), plistPath);
                }

                if (arrayList != null) {
                    // The flag is sent before the list, and the alpha last.
                    nSetEnableExternalData(nativeHandle(),true);
                    nSetComplexFilterConfigArray(nativeHandle(), arrayList);
                    nSetTotalEffectAlpha(nativeHandle(), totalEffectAlpha);
                }
            }
        }, getManagerContext());
    }

    /**
     * Synchronous variant with two differences: external data is switched off rather than on, and
     * the total alpha is applied only when total control reports enabled. E.g. with total control
     * disabled, a totalEffectAlpha of 0.5 is dropped.
     */
    public void loadConfigPathWithSync(final String plistPath, final ArrayList<MTIKComplexFilterConfig> arrayList, final float totalEffectAlpha) {

        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (plistPath == null) {
                    nLoadConfigPath(nativeHandle(), "");
                } else {
                    nLoadConfigPath(nativeHandle(), plistPath);
                }

                if (arrayList != null) {
                    // false here, where the async overload passes true.
                    nSetEnableExternalData(nativeHandle(), false);
                    nSetComplexFilterConfigArray(nativeHandle(), arrayList);
                    // getEnableTotalControl issues its own MTIKFunc.runSync, so the flag is read
                    // through a nested sync call after the list has been set.
                    boolean isEnable = getEnableTotalControl();
                    if (isEnable){
                        nSetTotalEffectAlpha(nativeHandle(), totalEffectAlpha);
                    }
                }
            }
        }, getManagerContext());
    }

    /**
     * 加载配置文件路径
     *
     * @param plistPath 配置文件路径
     */
    public void loadConfigPath(final String plistPath) {

        // Sends only the path; no list, external-data flag or total alpha is passed.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (plistPath == null) {
                    nLoadConfigPath(nativeHandle(), "");
                } else {
                    nLoadConfigPath(nativeHandle(), plistPath);
                }
            }
        }, getManagerContext());
    }

    /**
     * Same as the single-argument loadConfigPath, but run through runSync.
     */
    public void loadConfigPathWithSync(final String plistPath) {

        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (plistPath == null) {
                    nLoadConfigPath(nativeHandle(), "");
                } else {
                    nLoadConfigPath(nativeHandle(), plistPath);
                }
            }
        }, getManagerContext());
    }

    /**
     * 加载配置文件
     *
     * @param shadowConfig 配置文件
     */
    public void loadShadowConfig(final MTIKComplexShadowConfig shadowConfig) {

        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nLoadShadowConfig(nativeHandle(), shadowConfig);
            }
        }, getManagerContext());
    }

    /**
     * Synchronous counterpart of loadShadowConfig.
     */
    public void loadShadowConfigWithSync(final MTIKComplexShadowConfig shadowConfig) {

        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nLoadShadowConfig(nativeHandle(), shadowConfig);
            }
        }, getManagerContext());
    }

    /**
     * 所有滤镜信息
     *
     * @return 所有滤镜信息
     */
    public ArrayList<MTIKComplexFilterConfig> getAllComplexFilterConfigArray() {

        // A one-element array lets the anonymous task hand back its result; it stays null if the
        // task never assigns it.
        final ArrayList<MTIKComplexFilterConfig>[] arrayLists = new ArrayList[]{null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                arrayLists[0] = nGetAllComplexFilterConfigArray(nativeHandle());
            }
        }, getManagerContext());

        return arrayLists[0];
    }

    /**
     * 滤镜信息
     *
     * @return 滤镜信息
     */
    public ArrayList<MTIKComplexFilterConfig> getComplexFilterConfigArray() {
        // Same capture pattern as getAllComplexFilterConfigArray, but reads through
        // nGetComplexFilterConfigArray.
        final ArrayList<MTIKComplexFilterConfig>[] arrayLists = new ArrayList[]{null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                arrayLists[0] = nGetComplexFilterConfigArray(nativeHandle());
            }
        }, getManagerContext());

        return arrayLists[0];
    }

    /**
     * 设置滤镜信息
     *
     * @param arrayList 复杂滤镜配置数组
     */
    public void setComplexFilterConfigArray(final ArrayList<MTIKComplexFilterConfig> arrayList, MTIKOutTouchType touchType, boolean isManual) {
        // A null or empty list returns early, so neither the update nor the render below happens.
        if (arrayList == null || arrayList.size() <= 0) {
            return;
        }

        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetComplexFilterConfigArray(nativeHandle(), arrayList);
            }
        }, getManagerContext());

        // Render only for manual edits, and then when not already rendering or on touch up. E.g.
        // isManual true with a move touch while rendering skips; the same on touch up renders.
        // updateComplexEffect is queued before processRender.
        if (isManual && (!isInRendering() || touchType == MTIKOutTouchType.MTIKOutTouchTypeUp)) {
            updateComplexEffect();
            processRender(true);
        }
    }

    /**
     * 是否可以高级编辑
     *
     * @return true:可以高级编辑; false:不可以高级编辑;
     */
    public boolean isEnableAdvanceEdit() {

        // Defaults to true, unlike the other boolean getters here, so true is returned if the task
        // leaves the value unset.
        final boolean[] isEnable = {true};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                isEnable[0] = nIsEnableAdvanceEdit(nativeHandle());
            }
        }, getManagerContext());

        return isEnable[0];
    }

    /**
     * 检测是否显示总强度控制
     *
     * @return 如果显示总强度控制,返回true;否则返回false.
     */
    public boolean isShowTotalControl() {
        // The result comes back through the one-element array; false if unset.
        final boolean[] isShow = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                isShow[0] = nIsShowTotalControl(nativeHandle());
            }
        }, getManagerContext());

        return isShow[0];
    }

    /**
     * 检测是否支持总强度控制
     *
     * @return 如果支持总强度控制,返回true;否则返回false.
     */
    public boolean isSupportTotalControl() {
        final boolean[] isSupport = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                isSupport[0] = nIsSupportTotalControl(nativeHandle());
            }
        }, getManagerContext());

        return isSupport[0];
    }


    /**
     * 设置总强度
     *
     * @param totalEffectAlpha 总强度
     */
    public void setTotalEffectAlpha(final float totalEffectAlpha, MTIKOutTouchType touchType, boolean isManual) {

        // Uses the same render gate as setComplexFilterConfigArray, but has no early return, so
        // the alpha is queued for any input.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetTotalEffectAlpha(nativeHandle(), totalEffectAlpha);
            }
        }, getManagerContext());

        if (isManual && (!isInRendering() || touchType == MTIKOutTouchType.MTIKOutTouchTypeUp)) {
            updateComplexEffect();
            processRender(true);
        }
    }

    /**
     * 获取总强度
     *
     * @return 总强度
     */
    public float getTotalEffectAlpha() {

        // Starts at 1.0, the value returned if the task does not assign one.
        final float[] alpha = {1.0f};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                alpha[0] = nGetTotalEffectAlpha(nativeHandle());
            }
        }, getManagerContext());

        return alpha[0];
    }

    /**
     * 设置是否使能总强度控制
     * @param isEnable  是否使能
     */
    public void setEnableTotalControl(final boolean isEnable) {

        // Only queues the flag; no update or render follows, unlike setTotalEffectAlpha.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetEnableTotalControl(nativeHandle(), isEnable);
            }
        }, getManagerContext());
    }

    /**
     * 获取是否使能了总强度
     * @return  使能返回true;禁用返回false.
     */
    public boolean getEnableTotalControl() {

        // Also called from inside the sync task of loadConfigPathWithSync to decide whether to
        // apply the total alpha.
        final boolean[] isEnable = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                isEnable[0] = nGetEnableTotalControl(nativeHandle());
            }
        }, getManagerContext());

        return isEnable[0];
    }

    /**
     * 获取高级编辑类型
     * @return  返回类型
     */
    public int GetEnableAdvancedEffectType() {

        // Returns the raw int type; 0 if the task does not assign it.
        final int[] nType = {0};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nType[0] = nGetEnableAdvancedEffectType(nativeHandle());
            }
        }, getManagerContext());

        return nType[0];
    }

    /**
     * 设置高级编辑类型
     * @param enableType 类型
     */
    public void setEnableAdvancedEffectType(final int enableType) {
        // Sends the int unchecked and triggers no render.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetEnableAdvancedEffectType(nativeHandle(), enableType);
            }
        }, getManagerContext());
    }


    /**
     * 获取描边类型
     * @return  描边类型
     */
    public MTIKStrokeType getStrokeType() {
        // Num is the fallback for any code outside 0 to 5.
        MTIKStrokeType strokeType = MTIKStrokeType.MTIKStrokeTypeNum;
        final int[] nType = {0};

        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // The raw code is fetched inside the task and mapped to the enum afterwards,
                // outside it.
                nType[0] = nGetStrokeType(nativeHandle());
            }
        }, getManagerContext());

        // Codes 0 to 5 map to Mellow, Line, DashLine, Offset, TearPaper and Expand; e.g. 2 gives
        // DashLine, while 6 or -1 leave Num.
        switch (nType[0]) {
            case 0:
                strokeType = MTIKStrokeType.MTIKStrokeTypeMellow;
                break;
            case 1:
                strokeType = MTIKStrokeType.MTIKStrokeTypeLine;
                break;
            case 2:
                strokeType = MTIKStrokeType.MTIKStrokeTypeDashLine;
                break;
            case 3:
                strokeType = MTIKStrokeType.MTIKStrokeTypeOffset;
                break;
            case 4:
                strokeType = MTIKStrokeType.MTIKStrokeTypeTearPaper;
                break;
            case 5:
                strokeType = MTIKStrokeType.MTIKStrokeTypeExpand;
                break;
        }

        return strokeType;
    }

    /**
     * 获取某些类型滤镜的属性参数
     * @param nSliderType 参数的类型
     * @return  参数值
     */
    public float getSliderValue(final int nSliderType) {
        // Reads one slider by its int type; 0.0 if the task does not assign it.
        final float[] nValue = {0.0f};

        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nValue[0] = nGetSliderValue(nativeHandle(), nSliderType);
            }
        }, getManagerContext());

        return nValue[0];
    }

    /**
     * 设置某些类型滤镜的属性参数
     * @param nSliderType 参数的类型
     * @param nNewValue  参数值
     */
    public void setSliderValue(final int nSliderType, final float nNewValue, MTIKOutTouchType touchType, boolean isManual) {

        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetSliderValue(nativeHandle(), nSliderType, nNewValue);
            }
        }, getManagerContext());

        // The render gate of the other setters in inverted form: return unless isManual holds and
        // either no render is running or the touch is up.
        if (!isManual || (isInRendering() && touchType != MTIKOutTouchType.MTIKOutTouchTypeUp)) {
            return;
        }
        // Reached only when the gate passes; the update is queued before the render.
        updateComplexEffect();
        processRender(true);
    }

    /**
     * 获取一级滤镜属性参数类型
     * @return 参数类型
     */
    public ArrayList<ArrayList<MTIKComplexSlider>> getLevel1Sliders() {

        // Starts as an empty list so the method never returns null.
        final ArrayList<ArrayList<MTIKComplexSlider>>[] infoArrayList = new ArrayList[]{null};
        infoArrayList[0] = new ArrayList<>();

        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {

                long handle = nativeHandle();
                // A zero handle is treated as no filter, leaving the empty list.
                if (handle == 0) {
                    return;
                }

                ArrayList<ArrayList<MTIKComplexSlider>> arrayLists = nGetLevel1Sliders(handle);
                // A null result keeps the empty list instead of overwriting it.
                if (arrayLists == null) {
                    return;
                }

                infoArrayList[0] = arrayLists;
            }
        }, getManagerContext());

        return infoArrayList[0];
    }

    /**
     * 获取结果位图
     * @return  处理后的位图（无输入位图）
     */
    public Bitmap getResultBitmapWithOutSrc() {

        // Unlike the other getters, this runSync call passes an extra true argument ahead of the
        // manager context.
        final Bitmap[] bitmaps = new Bitmap[]{null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                bitmaps[0] = nGetResultBitmapWithOutSrc(nativeHandle());
            }
        }, true, getManagerContext());

        return bitmaps[0];
    }

    /**
     * 将贴纸产生的位移限定在大图范围内
     * @param inRect   矩形框（贴纸范围）
     * @return  返回矩形框（贴纸限定在大图范围内）
     */
    public RectF sticker2ExpandPosition(final RectF inRect) {

        // The rectangle is passed through as given; null is returned if the task does not assign a
        // result.
        final RectF[] rect = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                rect[0] = nSticker2ExpandPosition(nativeHandle(), inRect);
            }
        }, getManagerContext());

        return rect[0];
    }

    /**
     * Queues nUpdateComplexEffect asynchronously; the manual setters call it just before
     * processRender(true).
     */
    public void updateComplexEffect() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nUpdateComplexEffect(nativeHandle());
            }
        }, getManagerContext());
    }
}
