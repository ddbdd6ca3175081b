// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.TextureHairGrow;

import android.graphics.Bitmap;

import com.renvozo.mtimagekit.aigc.MTIKAigcParam;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.util.MTExecutors;

import java.util.ArrayList;

/**
 * Wraps a native hair-editing engine behind Java calls. Setters and edit commands queue a runnable
 * with MTIKFunc.runAsync on the manager context, and several queries read their answer back
 * through MTIKFunc.runSync. A few getters call native code directly on the caller's thread.
 * Hair-gap processing and AIGC requests run their main native call in a task given to
 * MTExecutors.executeWork and report through callbacks.
 */
public class MTIKTextureHairGrowFilter extends MTIKFilter {

    /**
     * Static entry used by DispatchRunnable kind 0 to reach the private doProcessHairGap; a null
     * filter throws NullPointerException.
     */
    public static void runProcessHairGap(MTIKTextureHairGrowFilter mtikTextureHairGrowFilter, MTIKComplete.completeWithBoolean completeWithBoolean) {
        mtikTextureHairGrowFilter.doProcessHairGap(completeWithBoolean);
    }

    /**
     * The native side receives value, not ordinal; values jump from 9 to 18, so AIGCCommon has
     * ordinal 10 but sends 18, and HairStyleDye has ordinal 11 but sends 19.
     */
    public enum MTIKTextureHairGrowEffectType {
        MTIKTextureHairGrowEffectTypeNone(0),                           // 无
        MTIKTextureHairGrowEffectTypeHairLine(1),                       // 发际线
        MTIKTextureHairGrowEffectTypeMendHairGap(2),                    // 补脱发
        MTIKTextureHairGrowEffectTypeMendHairGapManual(3),              // 手动画补头发
        MTIKTextureHairGrowEffectTypeSoftHair(4),                       // 柔顺护理
        MTIKTextureHairGrowEffectTypeFluffyHair(5),                     // 蓬松护理
        MTIKTextureHairGrowEffectTypeTouchHairGrow(6),                  // 触碰长发
        MTIKTextureHairGrowEffectTypeRemoveBrokenHair(7),               // 去除碎发
        MTIKTextureHairGrowEffectTypeRemoveWhiteHair(8),                // 去除白发
        MTIKTextureHairGrowEffectTypeRootHairDyeing(9),                 // 发根染色
        MTIKTextureHairGrowEffectTypeAIGCCommon(18),                    // 头发AIGC
        MTIKTextureHairGrowEffectTypeHairStyleDye(19),                  // 头发的染发功能
        ;
        /**
         * Private, yet read directly by the outer class's setters, which Java allows within one
         * top-level class.
         */
        private int value;

        MTIKTextureHairGrowEffectType(int value) {
            this.value = value;
        }

    }

    /**
     * Here each value equals its ordinal, but the setters still send value, so reordering the
     * constants would not change what native code receives.
     */
    public enum MTIKTextureHairGrowHairStyleType {
        MTIKTextureHairGrowHairStyleTypeNormal(0),                      // 普通帮头发
        MTIKTextureHairGrowHairStyleTypeStraight(1),                    // 拉直发型
        MTIKTextureHairGrowHairStyleTypeStyle(2),                       // 烫发发型
        MTIKTextureHairGrowHairStyleTypeAdd(3),                         // 加长头发
        MTIKTextureHairGrowHairStyleTypeGlossy(4),                      // 光泽发型
        MTIKTextureHairGrowHairStyleTypeHairDye(5),                     // 整体染发功能
        MTIKTextureHairGrowHairStyleTypeDye(6),                         // 挑染功能
        MTIKTextureHairGrowHairStyleTypeFadeDye(7),                     // 渐变染色
        ;
        private int value;

        MTIKTextureHairGrowHairStyleType(int value) {
            this.value = value;
        }
    }

    /**
     * Sent by setPenType as its value, 0 through 4.
     */
    public enum MTIKTextureHairGrowPenType {
        MTIKTextureHairGrowPenTypeNormalPainter(0),                      // 正常画笔
        MTIKTextureHairGrowPenTypeEraserPainter(1),                      // 橡皮画笔
        MTIKTextureHairGrowPenTypeLinePainter(2),                        // 直线画笔
        MTIKTextureHairGrowPenTypeCurvePainter(3),                       // 曲线画笔
        MTIKTextureHairGrowPenTypeDisablePainter(4),                     // 禁用画笔
        ;
        private int value;

        MTIKTextureHairGrowPenType(int value) {
            this.value = value;
        }
    }

    /**
     * Sent by setTouchHairGrowMode as 0 or 1.
     */
    public enum MTIKTextureHairGrowMode {
        MTIKTextureHairGrowModeNormal(0),               // 正常模式
        MTIKTextureHairGrowModeEraser(1),               // 橡皮模式
        ;
        private int value;

        MTIKTextureHairGrowMode(int value) {
            this.value = value;
        }
    }

    public MTIKTextureHairGrowFilter() {
        super();
        // nCreate returns 0 in this class, so mNativeInstance is set to 0 for a filter built this
        // way.
        mNativeInstance = nCreate();
    }

    /**
     * Wraps an existing native instance without calling nCreate.
     */
    public MTIKTextureHairGrowFilter(long nativeInstance) {
        super(nativeInstance);
    }

    private static long nCreate() { return 0; }
    /**
     * type is dereferenced only inside run, so a null type fails when the queued runnable executes
     * rather than in this call; configName is passed on unchanged.
     */
    public void setCurrentEffectType(final MTIKTextureHairGrowEffectType type, final String configName) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override public void run() {
                nSetCurrentEffectType(nativeHandle(), type.value, configName);
            }
        }, getManagerContext());
    }
    private static void nSetCurrentEffectType(long nativeInstance, int type, String configName) { }
    /**
     * Sends type.value from MTIKTextureHairGrowHairStyleType, so Normal sends 0 and FadeDye sends
     * 7.
     */
    public void setHairStyleType(final MTIKTextureHairGrowHairStyleType type, final String configName) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override public void run() {
                nSetHairStyleType(nativeHandle(), type.value, configName);
            }
        }, getManagerContext());
    }
    private static void nSetHairStyleType(long nativeInstance, int type, String configName) { }
    /**
     * No range check on alpha here; the int is sent as given.
     */
    public void setAlpha(final int alpha) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override public void run() {
                nSetAlpha(nativeHandle(), alpha);
            }
        }, getManagerContext());
    }
    private static void nSetAlpha(long nativeInstance, int alpha) { }
    public void setFaceId(final int faceId) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override public void run() {
                nSetFaceId(nativeHandle(), faceId);
            }
        }, getManagerContext());
    }
    private static void nSetFaceId(long nativeInstance, int faceId) { }

    /**
     * pushStack, undo, redo and resetToOrigin all go through the same manager context, so they
     * reach native code in the order that context runs them.
     */
    public void pushStack() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override public void run() {
                nPushStack(nativeHandle());
            }
        }, getManagerContext());
    }
    private static void nPushStack(long nativeInstance) { }
    public void resetToOrigin() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override public void run() {
                nResetToOrigin(nativeHandle());
            }
        }, getManagerContext());
    }
    private static void nResetToOrigin(long nativeInstance) { }

    /**
     * count is passed unchecked, so zero or negative values reach nUndo as they are.
     */
    public void undo(final int count) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override public void run() {
                nUndo(nativeHandle(), count);
            }
        }, getManagerContext());
    }
    private static void nUndo(long nativeInstance, int count) { }

    public void redo() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override public void run() {
                nRedo(nativeHandle());
            }
        }, getManagerContext());
    }
    private static void nRedo(long nativeInstance) { }

    public void clearSmearEffect() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override public void run() {
                nClearSmearEffect(nativeHandle());
            }
        }, getManagerContext());
    }
    private static void nClearSmearEffect(long nativeInstance) { }

    public void setConfigFoldPath(final String foldPath) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override public void run() {
                nSetConfigFoldPath(nativeHandle(), foldPath);
            }
        }, getManagerContext());
    }
    private static void nSetConfigFoldPath(long nativeInstance, String foldPath) { }

    /**
     * Sends mode.value; as with the other enum setters, a null mode fails only inside the
     * runnable.
     */
    public void setTouchHairGrowMode(final MTIKTextureHairGrowMode mode) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override public void run() {
                nSetTouchHairGrowMode(nativeHandle(), mode.value);
            }
        }, getManagerContext());
    }
    private static void nSetTouchHairGrowMode(long nativeInstance, int mode) { }

    public void setPenType(final MTIKTextureHairGrowPenType penType) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override public void run() {
                nSetPenType(nativeHandle(), penType.value);
            }
        }, getManagerContext());
    }
    private static void nSetPenType(long nativeInstance, int penType) { }

    public void setPenSize(final float penSize) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override public void run() {
                nSetPenSize(nativeHandle(), penSize);
            }
        }, getManagerContext());
    }
    private static void nSetPenSize(long nativeInstance, float penSize) { }

    public void setCacheDirectory(final String cacheDirectory) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override public void run() {
                nSetCacheDirectory(nativeHandle(), cacheDirectory);
            }
        }, getManagerContext());
    }
    private static void nSetCacheDirectory(long nativeInstance, String cacheDirectory) { }

    public void setAIGCCacheDirectory(final String cacheDirectory) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override public void run() {
                nSetAIGCCacheDirectory(nativeHandle(), cacheDirectory);
            }
        }, getManagerContext());
    }

    private static void nSetAIGCCacheDirectory(long nativeInstance, String cacheDirectory) { }

    /**
     * The param reference is handed to native code when the runnable runs, so changes made to that
     * object before then are what native code sees.
     */
    public void setAIGCParam(final MTIKAigcParam param) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override public void run() {
                nSetAIGCParam(nativeHandle(), param);
            }
        }, getManagerContext());
    }

    private static void nSetAIGCParam(long nativeInstance, MTIKAigcParam param) { }




    public void clearAIGCCacheMemory() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override public void run() {
                nClearAIGCCacheMemory(nativeHandle());
            }
        }, getManagerContext());
    }

    private static void nClearAIGCCacheMemory(long nativeInstance) { }


    public boolean hasRedo() {
        // A one-element array lets the anonymous runnable store a result that this method then
        // returns, since captured locals must be effectively final; false stays if the runnable
        // never writes.
        final boolean[] needAIGCRequestRes = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                needAIGCRequestRes[0] = nHasRedo(nativeHandle());
            }
        }, getManagerContext());
        return needAIGCRequestRes[0];
    }
    private static boolean nHasRedo(long nativeInstance) { return false; }
    public int undoCount() {
        // Same holder pattern; 0 is returned if the runnable never writes, and nUndoCount returns
        // 0 in this class.
        final int[] needAIGCRequestRes = {0};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                needAIGCRequestRes[0] = nUndoCount(nativeHandle());
            }
        }, getManagerContext());
        return needAIGCRequestRes[0];
    }

    private static int nUndoCount(long nativeInstance) { return 0; }

    public boolean hasAIGCRuntimeResult() {
        // Same holder pattern as hasRedo; false is the fallback, and nHasAIGCRuntimeResult returns
        // false in this class.
        final boolean[] needAIGCRequestRes = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                needAIGCRequestRes[0] = nHasAIGCRuntimeResult(nativeHandle());
            }
        }, getManagerContext());
        return needAIGCRequestRes[0];
    }

    private static boolean nHasAIGCRuntimeResult(long nativeInstance) { return false; }

    public boolean needAIGCRequest() {
        // Same holder pattern; the answer comes from nNeedAIGCRequest and falls back to false.
        final boolean[] needAIGCRequestRes = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                needAIGCRequestRes[0] = nNeedAIGCRequest(nativeHandle());
            }
        }, getManagerContext());
        return needAIGCRequestRes[0];
    }
    private static boolean nNeedAIGCRequest(long nativeInstance) { return false; }

    /*发际线相关的接口 begin*/
    public float getHairLineHeight() {
        // Unlike most methods here, this calls native code directly on the caller's thread instead
        // of going through the manager context.
        return nGetHairLineHeight(nativeHandle());
    }
    private static float nGetHairLineHeight(long nativeInstance) { return 0; }

     /*发际线算法 begin*/

    public boolean hasHairGap() {
        // Also a direct call on the caller's thread; nHasHairGap returns false in this class.
        return nHasHairGap(nativeHandle());
    }
    private static boolean nHasHairGap(long nativeInstance) { return false; }

    public void processHairGapAsync(final MTIKComplete.completeWithBoolean complete) {
        // Runs doProcessHairGap inside a task given to MTExecutors.executeWork, so the native call
        // and the callback both happen in that task, not on the manager context.
        MTExecutors.executeWork(() -> doProcessHairGap(complete));
    }

    private void doProcessHairGap(MTIKComplete.completeWithBoolean complete) {
        // nProcessHairGap returns false in this class, so the callback receives false.
        boolean ret = nProcessHairGap(nativeHandle());
        // A null callback is allowed; the native result is then discarded.
        if (complete != null) {
            complete.complete(ret);
        }
    }

    private static boolean nProcessHairGap(long nativeInstance) { return false; }

    /*发际线算法 end*/
    /*发际线相关的接口 end*/


    /*磨皮相关的接口 begin*/
    public boolean hasDoSmear() {
        // Same holder pattern as hasRedo with its own array; false is the fallback, and
        // nHasDoSmear returns false in this class.
        final boolean[] hasDoSmearRes = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                hasDoSmearRes[0] = nHasDoSmear(nativeHandle());
            }
        }, getManagerContext());
        return hasDoSmearRes[0];
    }
    private static boolean nHasDoSmear(long nativeInstance) { return false; }
    /*磨皮相关的接口 end*/


    /*AR相关的接口 begin*/
    public void applyHairAREffect(final String arEffectConfigFoldPath) {
        // The AR config folder path is passed unchanged when the queued runnable executes.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override public void run() {
                nApplyHairAREffect(nativeHandle(), arEffectConfigFoldPath);
            }
        }, getManagerContext());
    }
    private static void nApplyHairAREffect(long nativeInstance, String arEffectConfigFoldPath) { }
    /*AR相关的接口 end*/

    /*AIGC相关 begin*/
    public void getEraserOriginImage(final MTIKComplete.completeWithBitmap complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override public void run() {
                // The bitmap goes to the callback as returned, null included;
                // nGetEraserOriginImage returns null in this class.
                Bitmap bitmap = nGetEraserOriginImage(nativeHandle());
                if (complete != null) {
                    complete.complete(bitmap);
                }
            }
        }, getManagerContext());
    }
    private static Bitmap nGetEraserOriginImage(long nativeInstance) { return null; }

    public void getMainUndoRedoTopImage(final MTIKComplete.completeWithBitmap complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override public void run() {
                // As in getEraserOriginImage, the callback receives whatever
                // nGetMainUndoRedoTopImage returns, null included.
                Bitmap bitmap = nGetMainUndoRedoTopImage(nativeHandle());
                if (complete != null) {
                    complete.complete(bitmap);
                }
            }
        }, getManagerContext());
    }
    private static Bitmap nGetMainUndoRedoTopImage(long nativeInstance) { return null; }


    /**
     * Called only from requestAIGCResult, before the request itself.
     */
    private static void nPreAIGCRequest(long nativeInstance) { }

    public void requestAIGCResult(final MTIKComplete.completeWithInt complete) {


        // Runs synchronously on the manager context, after the setters already queued there, so it
        // finishes before the worker can start nRequestAIGCResult.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override public void run() {
                nPreAIGCRequest(nativeHandle());
            }
        }, getManagerContext());

        // The request runs in a task given to MTExecutors.executeWork, and its int result reaches
        // the callback from inside that task; nRequestAIGCResult returns 0 in this class.
        MTExecutors.executeWork(() -> {
            doRequestAIGCResult(complete);
        });

    }
    private void doRequestAIGCResult(MTIKComplete.completeWithInt complete) {
        // Runs in the executor task, outside the manager context that nPreAIGCRequest used.
        int ret = nRequestAIGCResult(nativeHandle());
        if (complete != null) {
            complete.complete(ret);
        }
    }
    private static int nRequestAIGCResult(long nativeInstance) { return 0; }
    /**
     * Queued like the setters, so it reaches native code after setters queued earlier on the
     * manager context, in that context's order.
     */
    public void solidifyHairStyleDyeEraserResult() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override public void run() {
                nSolidifyHairStyleDyeEraserResult(nativeHandle());
            }
        }, getManagerContext());
    }
    private static void nSolidifyHairStyleDyeEraserResult(long nativeInstance) { }
    public void setEraserPenOpacity(final int eraserPenOpacity) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override public void run() {
                nSetEraserPenOpacity(nativeHandle(), eraserPenOpacity);
            }
        }, getManagerContext());
    }
    private static void nSetEraserPenOpacity(long nativeInstance, int eraserPenOpacity) { }
    /**
     * maxStackCount is sent as given, with no check for zero or negative values.
     */
    public void setMaxStackCount(final int maxStackCount) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override public void run() {
                nSetMaxStackCount(nativeHandle(), maxStackCount);
            }
        }, getManagerContext());
    }
    private static void nSetMaxStackCount(long nativeInstance, int maxStackCount) { }
    public ArrayList<String> getStackInfoList() {
        // Always returns a non-null list: a null array from native code gives an empty list;
        // otherwise the strings are copied in array order, nulls included.
        ArrayList<String> list = new ArrayList<String>();
        // Called directly on the caller's thread, not through the manager context.
        String[] arr = nGetStackInfoList(nativeHandle());
        if (arr != null) {
            for (String info : arr) {
                list.add(info);
            }
        }
        return list;
    }
    private static String[] nGetStackInfoList(long nativeInstance) { return null; }

    public String toErrorMessage(int errorCode) {
        // Direct call on the caller's thread; nToErrorMessage returns null in this class, so the
        // result can be null.
        return nToErrorMessage(nativeHandle(), errorCode);
    }

    private static String nToErrorMessage(long nativeInstance, int errorCode) { return null; }

    public String getLastErrorCode() {
        // The initial element is returned only if the runnable never writes; otherwise the value
        // from nGetLastErrorCode is returned, which in this class is null.
        final String[] errorRet = {""};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                errorRet[0] = nGetLastErrorCode(nativeHandle());
            }
        }, getManagerContext());
        return errorRet[0];
    }

    /**
     * Clears through the same manager context that getLastErrorCode reads from.
     */
    public void clearLastErrorCode() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override public void run() {
                nClearLastErrorCode(nativeHandle());
            }
        }, getManagerContext());
    }


    public void clearRedoStack() {
        // Queued on the manager context, so it is ordered with the pushStack, undo and redo calls
        // queued there.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override public void run() {
                nClearRedoStack(nativeHandle());
            }
        }, getManagerContext());
    }

    private static String nGetLastErrorCode(long nativeHandle) { return null; }
    private static void nClearLastErrorCode(long nativeHandle) { }
    private static void nClearRedoStack(long nativeHandle) { }
    /*AIGC相关 end*/
}
