// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.myxjBeautyBodyFilter;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.aigc.MTIKAigcParam;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.util.MTExecutors;

import java.util.Map;

/**
 * Wraps a body-reshaping engine handle in a filter. Public methods check their arguments, turn
 * enum constants into their int codes and pass them with nativeHandle() to private n* methods.
 * State-changing calls are queued on the manager context through MTIKFunc.runAsync. Getters run
 * through MTIKFunc.runSync and hand their result back in a one-element array. Requests for
 * background protection, AIGC and 3D detection run on MTExecutors.executeWork with the handle read
 * beforehand, and report an int code to an optional completion. pushStack, popStack, undo and redo
 * work on a history kept behind the handle, and the step counts and effect list read it.
 */
@Keep
public class MTIKMYXJBeautyBodyFilter extends MTIKFilter {

    /**
     * Holds three parallel arrays filled by convertSliderRangeMap, where index i of every array
     * describes the same slider. Each field starts as an empty array, so a null or empty map still
     * gives non-null arrays to nSetSliderLocateRanges. The private constructor means only the
     * enclosing class creates instances.
     */
    public static final class SliderRangeArrayData {
        int[] sliderTypes = new int[0];
        float[] minValues = new float[0];
        float[] maxValues = new float[0];

        private SliderRangeArrayData() {
        }
    }

    /**
     * Body-part codes sent to nIsValidPart and nIsValidPartWithBodyIndex through value.
     */
    public enum MTIKMYXJBeautyBodyPartType {
        MTIKMYXJBeautyBodyPartTypeBreast(1),
        MTIKMYXJBeautyBodyPartTypeHip(2),
        MTIKMYXJBeautyBodyPartTypeLeg(3),
        MTIKMYXJBeautyBodyPartTypeWaist(4),
        MTIKMYXJBeautyBodyPartTypeShoulder(5),
        /// 颈部
        MTIKMYXJBeautyBodyPartTypeNeck(6),
        /// 手部
        MTIKMYXJBeautyBodyPartTypeHand(7),
        /// 骨架可视化
        MTIKMYXJBeautyBodyPartTypeSkeleton(8),
        /// 整体
        MTIKMYXJBeautyBodyPartTypeBody(9);

        /**
         * The enclosing class reads this private field directly when it builds native calls.
         */
        private final int value;

        MTIKMYXJBeautyBodyPartType(int value) {
            this.value = value;
        }
    }

    /**
     * Effect codes go to the engine through value and come back through effectTypeFromValue, which
     * maps any code not listed here to None.
     */
    public enum MTIKMYXJBeautyBodyEffectType {
        MTIKMYXJBeautyBodyEffectTypeNone(0),
        MTIKMYXJBeautyBodyEffectTypeAIGC(1),
        /// 涂抹美体
        MTIKMYXJBeautyBodyEffectTypeManualBody(2),
        /// 自动美体
        MTIKMYXJBeautyBodyEffectTypeAutoBody(3),
        /// 瘦身
        MTIKMYXJBeautyBodyEffectTypeAutoBodySlim(4),
        /// 高度拉伸
        MTIKMYXJBeautyBodyEffectTypeHeight(5);

        private final int value;

        MTIKMYXJBeautyBodyEffectType(int value) {
            this.value = value;
        }
    }

    /**
     * The codes are not contiguous, so every conversion reads the value field rather than
     * ordinal().
     */
    public enum MTIKMYXJBeautyBodySliderType {
        MTIKMYXJBeautyBodySliderTypeSuitBeauty(1),
        MTIKMYXJBeautyBodySliderTypeAIGCOpacity(2),

        /// 长高算法Slider
        MTIKMYXJBeautyBodySliderTypeHeight(3),

        /// 瘦全身
        MTIKMYXJBeautyBodySliderTypeSlimBody(4),
        /// ai_belly
        MTIKMYXJBeautyBodySliderTypeAiBelly(131079),
        /// ai_hip
        MTIKMYXJBeautyBodySliderTypeAiHip(131081),
        /// ai_back
        MTIKMYXJBeautyBodySliderTypeAiBack(131080),

        /// 细手
        MTIKMYXJBeautyBodySliderTypeSlimHand(4162),
        /// 瘦腰
        MTIKMYXJBeautyBodySliderTypeSlimWaist(4163),
        /// 长腿
        MTIKMYXJBeautyBodySliderTypeSlimLeg(4164),
        /// 丰胸
        MTIKMYXJBeautyBodySliderTypeChestEnlarge(4165),
        /// 瘦臀
        MTIKMYXJBeautyBodySliderTypeSlimHip(4166),
        /// 肩型
        MTIKMYXJBeautyBodySliderTypeShoulder(4167),
        /// 肩型 MLS
        MTIKMYXJBeautyBodySliderTypeShoulderMLS(4227),
        /// 手动飘肩
        MTIKMYXJBeautyBodySliderTypeWinkShoulder(4231),
        /// 实时长腿
        MTIKMYXJBeautyBodySliderTypeRealtimeLengthen(4105),
        /// 实时小头
        MTIKMYXJBeautyBodySliderTypeRealtimeShrinkHead(4104),
        /// 实时瘦身
        MTIKMYXJBeautyBodySliderTypeRealtimeSlim(4103),

        /// 瘦大臂
        MTIKMYXJBeautyBodySliderTypeSlimUpperArm(131101),
        ///瘦胳膊
        MTIKMYXJBeautyBodySliderTypeSlimForeArm(131102),
        /// 瘦大腿
        MTIKMYXJBeautyBodySliderTypeSlimThigh(131103),
        ///瘦小腿
        MTIKMYXJBeautyBodySliderTypeSlimLowerLeg(131104);

        private final int value;

        MTIKMYXJBeautyBodySliderType(int value) {
            this.value = value;
        }
    }

    /**
     * Runs the base constructor first, then stores the handle from nCreate in the inherited
     * mNativeInstance field.
     */
    public MTIKMYXJBeautyBodyFilter() {
        super();
        mNativeInstance = nCreate();
    }

    /**
     * Adopts an existing handle through the base constructor without calling nCreate.
     */
    public MTIKMYXJBeautyBodyFilter(long nativeHandle) {
        super(nativeHandle);
    }

    /**
     * Entries with a null key, a null value or fewer than two floats are skipped. Index 0 is the
     * minimum, index 1 the maximum, and any further floats are ignored. For example, a map of
     * three sliders where one maps to {0.2f} gives count 2 and three arrays of length 2.
     */
    private static SliderRangeArrayData convertSliderRangeMap(Map<MTIKMYXJBeautyBodySliderType, float[]> sliderRangeMap) {
        SliderRangeArrayData result = new SliderRangeArrayData();
        if (sliderRangeMap == null || sliderRangeMap.isEmpty()) {
            return result;
        }

        // The scratch arrays are sized for the whole map, because skipped entries are only known
        // after the loop.
        int[] tempSliderTypes = new int[sliderRangeMap.size()];
        float[] tempMinValues = new float[sliderRangeMap.size()];
        float[] tempMaxValues = new float[sliderRangeMap.size()];
        int count = 0;

        for (Map.Entry<MTIKMYXJBeautyBodySliderType, float[]> entry : sliderRangeMap.entrySet()) {
            if (entry == null || entry.getKey() == null) {
                continue;
            }
            float[] range = entry.getValue();
            if (range == null || range.length < 2) {
                continue;
            }
            tempSliderTypes[count] = entry.getKey().value;
            tempMinValues[count] = range[0];
            tempMaxValues[count] = range[1];
            count++;
        }

        // The arrays are trimmed to count so unused trailing slots never reach the native side.
        // When every entry was skipped, count is 0 and all three arrays are empty.
        result.sliderTypes = new int[count];
        result.minValues = new float[count];
        result.maxValues = new float[count];
        if (count > 0) {
            System.arraycopy(tempSliderTypes, 0, result.sliderTypes, 0, count);
            System.arraycopy(tempMinValues, 0, result.minValues, 0, count);
            System.arraycopy(tempMaxValues, 0, result.maxValues, 0, count);
        }
        return result;
    }

    /**
     * Linear search over the constants. A code with no match, such as 7, falls back to None
     * instead of returning null.
     */
    private static MTIKMYXJBeautyBodyEffectType effectTypeFromValue(int value) {
        for (MTIKMYXJBeautyBodyEffectType effectType : MTIKMYXJBeautyBodyEffectType.values()) {
            if (effectType.value == value) {
                return effectType;
            }
        }
        return MTIKMYXJBeautyBodyEffectType.MTIKMYXJBeautyBodyEffectTypeNone;
    }

    /**
     * Static, so it needs no filter instance. Either map may be null and then gives empty arrays,
     * but nSetSliderLocateRanges is still called with all six arrays.
     */
    public static void setSliderLocateRanges(Map<MTIKMYXJBeautyBodySliderType, float[]> sliderRatioRangeMap,
                                             Map<MTIKMYXJBeautyBodySliderType, float[]> sliderValueRangeMap) {
        SliderRangeArrayData ratioArrays = convertSliderRangeMap(sliderRatioRangeMap);
        SliderRangeArrayData valueArrays = convertSliderRangeMap(sliderValueRangeMap);
        nSetSliderLocateRanges(ratioArrays.sliderTypes, ratioArrays.minValues, ratioArrays.maxValues,
                valueArrays.sliderTypes, valueArrays.minValues, valueArrays.maxValues);
    }

    /// 检测图中人体
    public void detectBody(final Bitmap srcBgr) {
        // A null or recycled bitmap returns early and never reaches the engine.
        if ((srcBgr == null) || srcBgr.isRecycled()) {
            return;
        }

        // Uses runSync on the manager context, unlike the many setters below that use runAsync.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nDetectBody(nativeHandle(), srcBgr);
            }
        }, getManagerContext());
    }

    /**
     * Calls the engine directly on the caller's thread, outside MTIKFunc, and passes score
     * unchanged.
     */
    public int bodyCount(float score) {
        return nBodyCount(nativeHandle(), score);
    }

    /**
     * A null type answers false without calling into the engine.
     */
    public boolean isValidPart(MTIKMYXJBeautyBodyPartType type) {
        if (type == null) {
            return false;
        }
        return nIsValidPart(nativeHandle(), type.value);
    }

    /**
     * Same null rule as the single-argument overload; bodyIndex is passed on without a range
     * check.
     */
    public boolean isValidPart(MTIKMYXJBeautyBodyPartType type, int bodyIndex) {
        if (type == null) {
            return false;
        }
        return nIsValidPartWithBodyIndex(nativeHandle(), type.value, bodyIndex);
    }

    /**
     * The handle is read on the calling thread before the work is queued. The completion then runs
     * on the executor's thread, not on the manager context, and may be null.
     */
    public void requestBgProtect(final MTIKComplete.completeWithInt completion) {
        final long nativeInstance = nativeHandle();
        MTExecutors.executeWork(() -> {
            int result = nRequestBgProtect(nativeInstance);
            if (completion != null) {
                completion.complete(result);
            }
        });
    }

    public boolean hasBgProtectAIGCCache() {
        return nHasBgProtectAIGCCache(nativeHandle());
    }

    public void setAIGCCacheDirectory(final String path) {
        nSetAIGCCacheDirectory(nativeHandle(), path);
    }

    /**
     * Has three outcomes. A null param and a false pre-check both call the completion with -1 at
     * once on the caller's thread. Otherwise the request runs on the executor and its result code
     * goes to the completion.
     */
    public void requestAIGCResult(final MTIKAigcParam param, final boolean forceUpdate, final MTIKComplete.completeWithInt completion) {
        if (param == null) {
            if (completion != null) {
                completion.complete(-1);
            }
        } else {
            final long nativeInstance = nativeHandle();
            // The pre-check runs on the calling thread and gets the same forceUpdate flag as the
            // request itself.
            if (nPreAIGCRequest(nativeInstance, forceUpdate)) {
                MTExecutors.executeWork(() -> {
                    int result = nRequestAIGCResult(nativeInstance, param, forceUpdate);
                    if (completion != null) {
                        completion.complete(result);
                    }
                });
            } else {
                if (completion != null) {
                    completion.complete(-1);
                }
            }
        }
    }

    /**
     * Calls the engine directly on the caller's thread, not through MTIKFunc.
     */
    public void cancelBgProtectRequest() {
        nCancelBgProtectRequest(nativeHandle());
    }

    /**
     * Unlike requestBgProtect, this goes through the manager context with runAsync, so the
     * completion is called from there.
     */
    public void enableBgProtect(final boolean enable, final MTIKComplete.completeWithInt completion) {

        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                int result = nEnableBgProtect(nativeHandle(), enable);
                if (completion != null) {
                    completion.complete(result);
                }
            }
        }, getManagerContext());
    }

    /**
     * A null param answers false without calling into the engine.
     */
    public boolean hasAIGCCache(MTIKAigcParam param) {
        if (param == null) {
            return false;
        }
        return nHasAIGCCache(nativeHandle(), param);
    }

    public void clearAIGCResult() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nClearAIGCResult(nativeHandle());
            }
        }, getManagerContext());
    }

    /**
     * Returns eight floats as four x,y points in the order setHeightAreaWithLeftTop uses:
     * left-top, right-top, left-bottom, right-bottom. The fallback is a band across x 0 to 1
     * between y 0.25 and 0.75. It is used when the engine returns null or fewer than eight values;
     * otherwise the engine's array is returned as is, even if longer.
     */
    public float[] getDefaultBodyHeightenArea() {
        float[] area = new float[]{0f, 0.25f, 1f, 0.25f, 0f, 0.75f, 1f, 0.75f};
        float[] nativeArea = nGetDefaultBodyHeightenArea(nativeHandle());
        if (nativeArea != null && nativeArea.length >= 8) {
            area = nativeArea;
        }
        return area;
    }

    /**
     * Same length rule as getDefaultBodyHeightenArea, but every fallback point has y 0, so the
     * fallback band has zero height.
     */
    public float[] getHeightArea() {
        float[] leftPointArr = new float[]{0f, 0f, 1f, 0f, 0f, 0f, 1f, 0f};
        float[] nativeArea = nGetHeightArea(nativeHandle());
        if (nativeArea != null && nativeArea.length >= 8) {
            leftPointArr = nativeArea;
        }
        return leftPointArr;
    }

    /**
     * A null array or one shorter than eight floats is ignored; values past index 7 are dropped.
     */
    public void setHeightArea(float[] points) {
        if (points == null || points.length < 8) {
            return;
        }
        setHeightAreaWithLeftTop(points[0], points[1], points[2], points[3],
                points[4], points[5], points[6], points[7]);
    }

    public void setHeightAreaWithLeftTop(float leftTopX, float leftTopY,
                                         float rightTopX, float rightTopY, float leftBottomX, float leftBottomY,
                                         float rightBottomX, float rightBottomY) {
        // The array is built on the calling thread and captured by the runnable, so later calls
        // each queue their own copy of the points.
        float[] area = new float[]{leftTopX, leftTopY, rightTopX, rightTopY, leftBottomX, leftBottomY, rightBottomX, rightBottomY};
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetHeightArea(nativeHandle(), area);
            }
        }, getManagerContext());
    }

    /**
     * The one-element array lets the anonymous runnable write a result the method can return; it
     * stays 0 if nothing is written.
     */
    public int calcHeightLength() {
        final int[] calcResult = new int[]{0};

        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                calcResult[0] = nCalcHeightLength(nativeHandle());
            }
        }, getManagerContext());

        return calcResult[0];
    }

    /**
     * A null effectType returns early, but materialPath is passed on even when null.
     */
    public void setMaterial(final String materialPath, final MTIKMYXJBeautyBodyEffectType effectType) {
        if (effectType == null) {
            return;
        }
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetMaterialWithEffectType(nativeHandle(), materialPath, effectType.value);
            }
        }, getManagerContext());
    }

    public void resetAutoBobyAIGCData() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nResetAutoBobyAIGCData(nativeHandle());
            }
        }, getManagerContext());
    }

    /**
     * Overload with the arguments swapped; it forwards to the type-first version, so the null
     * check lives in one place.
     */
    public void setSliderValue(float value, MTIKMYXJBeautyBodySliderType type) {
        setSliderValue(type, value);
    }

    public void setSliderValue(final MTIKMYXJBeautyBodySliderType type, final float value) {
        if (type == null) {
            return;
        }
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetSliderValue(nativeHandle(), type.value, value);
            }
        }, getManagerContext());
    }

    /**
     * A null map is ignored, and an empty map still queues the call with two empty arrays.
     */
    public void setSuitWeights(Map<MTIKMYXJBeautyBodySliderType, Float> weightInfo) {
        if (weightInfo == null) {
            return;
        }

        int[] sliders = new int[weightInfo.size()];
        float[] values = new float[weightInfo.size()];
        int count = 0;
        // Any entry with a null key or value stops the whole method, so nothing is queued. This
        // guarantees every slot of both arrays is filled when the call goes out.
        for (Map.Entry<MTIKMYXJBeautyBodySliderType, Float> entry : weightInfo.entrySet()) {
            if (entry == null || entry.getKey() == null || entry.getValue() == null) {
                return;
            }
            sliders[count] = entry.getKey().value;
            values[count] = entry.getValue();
            count++;
        }

        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetSuitWeights(nativeHandle(), sliders, values);
            }
        }, getManagerContext());
    }

    /**
     * The flag starts as true and is overwritten by the engine's answer inside runSync.
     */
    public boolean isManualMoldingEnable() {
        final boolean[] isManualMoldingEnable = new boolean[]{true};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                isManualMoldingEnable[0] = nIsManualMoldingEnable(nativeHandle());
            }
        }, getManagerContext());
        return isManualMoldingEnable[0];
    }

    public void setManualMoldingEnable(final boolean enable) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetManualMoldingEnable(nativeHandle(), enable);
            }
        }, getManagerContext());
    }

    public void setManualMoldingBrushSize(final float size) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetManualMoldingBrushSize(nativeHandle(), size);
            }
        }, getManagerContext());
    }

    /**
     * The five values are forwarded with no range or sign check.
     */
    public void setManualSlimParam(final float centerX, final float centerY, final float width, final float height, final float rotate) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetManualSlimParam(nativeHandle(), centerX, centerY, width, height, rotate);
            }
        }, getManagerContext());
    }

    /**
     * A null sliderType returns without calling the completion, unlike requestAIGCResult, which
     * reports -1. The handle is read before the work is queued, and the result comes back on the
     * executor's thread.
     */
    public void netRequest3DDetect(final MTIKMYXJBeautyBodySliderType sliderType, final MTIKComplete.completeWithInt completion) {
        if (sliderType == null) {
            return;
        }
        final long nativeInstance = nativeHandle();
        MTExecutors.executeWork(() -> {
            int result = nNetRequest3DDetect(nativeInstance, sliderType.value);
            if (completion != null) {
                completion.complete(result);
            }
        });
    }

    /**
     * A null sliderType answers false without calling into the engine.
     */
    public boolean has3DDetectAIGCCache(MTIKMYXJBeautyBodySliderType sliderType) {
        if (sliderType == null) {
            return false;
        }
        return nHas3DDetectAIGCCache(nativeHandle(), sliderType.value);
    }

    /**
     * Calls the engine directly on the caller's thread.
     */
    public void cancelNetRequest3DDetect() {
        nCancelNetRequest3DDetect(nativeHandle());
    }

    public void setAdjustBodyBeautifyProgressRangeEnable(final boolean enable) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetAdjustBodyBeautifyProgressRangeEnable(nativeHandle(), enable);
            }
        }, getManagerContext());
    }

    /**
     * A null type is ignored. Among the setters here, this is the only one dispatched with runSync
     * instead of runAsync.
     */
    public void setCurrentEffectType(final MTIKMYXJBeautyBodyEffectType effectType) {
        if (effectType == null) {
            return;
        }

        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetCurrentEffectType(nativeHandle(), effectType.value);
            }
        }, getManagerContext());
    }

    /**
     * Reads the engine directly on the caller's thread. A code of 0, or one that no constant uses,
     * becomes None.
     */
    public MTIKMYXJBeautyBodyEffectType getCurrentEffectType() {
        return effectTypeFromValue(nGetCurrentEffectType(nativeHandle()));
    }

    /**
     * Queued with runAsync, like popStack, undo, redo and clearRedoStack.
     */
    public void pushStack() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nPushStack(nativeHandle());
            }
        }, getManagerContext());
    }

    public void popStack() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nPopStack(nativeHandle());
            }
        }, getManagerContext());
    }

    /**
     * Returns 0 if the runnable leaves the slot untouched.
     */
    public int getUndoStepCount() {
        final int[] step = new int[]{0};

        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                step[0] = nGetUndoStepCount(nativeHandle());
            }
        }, getManagerContext());

        return step[0];
    }

    /**
     * The result is never null: it starts as an empty array, and a null from the engine is
     * replaced by a new empty array.
     */
    public int[] getUndoEffectList() {
        final int[][] undoEffectList = new int[][]{new int[0]};

        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                int[] tmpList = nGetUndoEffectList(nativeHandle());
                undoEffectList[0] = (tmpList == null) ? new int[0] : tmpList;
            }
        }, getManagerContext());

        return undoEffectList[0];
    }

    public void undo() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nUndo(nativeHandle());
            }
        }, getManagerContext());
    }

    /**
     * Same one-element array pattern as getUndoStepCount, defaulting to 0.
     */
    public int getRedoStepCount() {
        final int[] step = new int[]{0};

        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                step[0] = nGetRedoStepCount(nativeHandle());
            }
        }, getManagerContext());

        return step[0];
    }

    public void redo() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nRedo(nativeHandle());
            }
        }, getManagerContext());
    }

    public void clearRedoStack() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nClearRedoStack(nativeHandle());
            }
        }, getManagerContext());
    }

    // region JNI 静态方法
    private static void nSetSliderLocateRanges(int[] ratioSliderTypes,
                                                      float[] ratioMinValues,
                                                      float[] ratioMaxValues,
                                                      int[] valueSliderTypes,
                                                      float[] valueMinValues,
                                                      float[] valueMaxValues) { }

    // endregion

    // region JNI方法
    private long nCreate() { return 0; }

    private boolean nIsValidPart(long instance, int partType) { return false; }

    private boolean nIsValidPartWithBodyIndex(long instance, int partType, int bodyIndex) { return false; }

    private void nDetectBody(long instance, Bitmap srcBgr) { }

    private int nBodyCount(long instance, float score) { return 0; }

    private int nRequestBgProtect(long instance) { return 0; }

    private void nCancelBgProtectRequest(long instance) { }

    private boolean nHasBgProtectAIGCCache(long instance) { return false; }

    private void nSetAIGCCacheDirectory(long instance, String path) { }

    /**
     * Returning false makes requestAIGCResult report -1 without starting background work.
     */
    private boolean nPreAIGCRequest(long instance, boolean checkLocal) { return false; }

    private int nRequestAIGCResult(long instance, MTIKAigcParam param, boolean checkLocal) { return 0; }

    private int nEnableBgProtect(long instance, boolean enable) { return 0; }

    private boolean nHasAIGCCache(long instance, MTIKAigcParam param) { return false; }

    private void nClearAIGCResult(long instance) { }

    /**
     * A null here makes getDefaultBodyHeightenArea return its own fallback band.
     */
    private float[] nGetDefaultBodyHeightenArea(long instance) { return null; }

    /**
     * A null here makes getHeightArea return its zero-height fallback.
     */
    private float[] nGetHeightArea(long instance) { return null; }

    private void nSetHeightArea(long instance, float[] points) { }

    private int nCalcHeightLength(long instance) { return 0; }

    private void nSetMaterialWithEffectType(long instance, String materialPath, int effectType) { }

    private void nResetAutoBobyAIGCData(long instance) { }

    private void nSetSliderValue(long instance, int sliderType, float value) { }

    private void nSetSuitWeights(long instance, int[] sliderType, float[] value) { }

    /**
     * Returning false here overrides the true that isManualMoldingEnable starts with.
     */
    private boolean nIsManualMoldingEnable(long instance) { return false; }

    private void nSetManualMoldingEnable(long instance, boolean isEnable) { }

    private void nSetManualMoldingBrushSize(long instance, float brushSize) { }

    private void nSetManualSlimParam(long instance, float centerX, float centerY, float width, float height, float rotate) { }

    private int nNetRequest3DDetect(long instance, int type) { return 0; }

    private boolean nHas3DDetectAIGCCache(long instance, int type) { return false; }

    private void nCancelNetRequest3DDetect(long instance) { }

    private void nSetAdjustBodyBeautifyProgressRangeEnable(long instance, boolean isNeed) { }

    private void nSetCurrentEffectType(long instance, int type) { }

    /**
     * Returning 0 maps to None in getCurrentEffectType.
     */
    private int nGetCurrentEffectType(long instance) { return 0; }

    private void nPushStack(long instance) { }

    private void nPopStack(long instance) { }

    private int nGetUndoStepCount(long instance) { return 0; }

    /**
     * A null here is turned into an empty array by getUndoEffectList.
     */
    private int[] nGetUndoEffectList(long instance) { return null; }

    private void nUndo(long instance) { }

    private int nGetRedoStepCount(long instance) { return 0; }

    private void nRedo(long instance) { }

    private void nClearRedoStack(long instance) { }
    // endregion
}
