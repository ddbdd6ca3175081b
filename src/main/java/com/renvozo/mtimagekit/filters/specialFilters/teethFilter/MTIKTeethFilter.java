// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.teethFilter;

import com.renvozo.mtimagekit.ai.MTIKFaceResult;
import com.renvozo.mtimagekit.business.formula.bean.MTIKFilterDataModel;
import com.renvozo.mtimagekit.business.formula.bean.MTIKTeethModel;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.listener.complete.OnCompleteListener;
import com.renvozo.mtimagekit.util.MTExecutors;

import java.util.HashMap;
import java.util.List;

/**
 * Filter around a native teeth beautification instance addressed by nativeHandle(). Repair runs on
 * an MTExecutors worker under lock. Most setters are queued on the manager context. Getters run
 * synchronously and return their value through a one-element array written by the runnable.
 */
public class MTIKTeethFilter extends MTIKFilter {
    /**
     * Holds the model last returned by filterToModel and is overwritten on each call.
     */
    private MTIKTeethModel mTeethModel;
    /**
     * Guards applyTeethRepair so only one native repair runs at a time for this filter object.
     */
    private Object lock = new Object();
    /**
     * Ordinals are sent to and read back from the native side, so constant order is part of the
     * contract: MTStrength_0 is 0, MTStrength_Natural 1, MTStrength_Enhance 2.
     */
    public enum MTIKTeethBeautyMode {
        MTStrength_0,              //无美牙
        MTStrength_Natural,             //自然
        MTStrength_Enhance              //强
    }

    /**
     * Same ordinal rule: MT_Auto is 0 through MT_None at 6. getCurStepData maps the native opt
     * mode back through values().
     */
    public enum MTIKTeethOptMode {
        MT_Auto,
        MT_MANUAL,
        MT_TIDY,
        MT_AiRepairAll,
        MT_RemoveBraces,
        MT_RemoveDirty,
        MT_None,
    }

    public MTIKTeethFilter(long nativeHandle) {
        super(nativeHandle);
    }

    public MTIKTeethFilter() {
        super();
        mNativeInstance = nCreate();
    }

    /**
     * Runs the teeth repair on a worker thread and reports the native result.
     */
    public void applyTeethRepair(final int faceId, final MTIKTeethOptMode optMode,
                                 final boolean aiRepairAll, final boolean removeBraces,
                                 final boolean removeDirty, final MTIKTeethBeautyMode beautyMode,
                                 final float white, final boolean auto,
                                 final MTIKComplete.completeWithInt completeWithInt) {
        // Runs on an MTExecutors worker, not the manager context. The callback runs on that worker
        // while lock is held, so a slow callback delays the next queued repair.
        MTExecutors.executeWork(() -> {
            synchronized (lock) {
                // optMode and beautyMode travel as ordinals, so both must be non-null or ordinal()
                // throws on the worker thread. auto is passed as the native fromAutoTeeth flag.
                int res = nApplyTeethRepair(nativeHandle(), faceId, optMode.ordinal(),
                        aiRepairAll, removeBraces, removeDirty,beautyMode.ordinal(), white, auto);
                if (completeWithInt != null) {
                    completeWithInt.complete(res);
                }
            }
        });
    }

    /**
     * Check the vaild teeth in this picture
     *
     * @param aiResult ai result
     */
    public static HashMap<Integer, Integer> getVaildTeeth(MTIKFaceResult aiResult) {
        // Static: it reads the native instance held by aiResult, so no filter instance is needed.
        // aiResult must be non-null.
        return nGetVaildTeeth(aiResult.getMTIKCppImpl().getNativeInstance());
    }

    /**
     * Sets the tidy teeth mode of a face.
     */
    public void setTidyTeeth(final int faceId, final MTIKTeethBeautyMode strength, final OnCompleteListener onCompleteListener) {
        // strength is sent as its ordinal. The listener runs after the native call, on the thread
        // that runs the queued task.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetTidyTeeth(nativeHandle(), faceId, strength.ordinal());
                if (onCompleteListener != null) {
                    onCompleteListener.onComplete();
                }
            }
        }, getManagerContext());
    }

    /**
     * Sets the auto teeth alpha of a face.
     */
    public void setAutoTeeth(final int faceId, final float val, final OnCompleteListener onCompleteListener) {
        // val is passed to the native side as the face's alpha; the listener fires after the
        // write.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetAutoTeeth(nativeHandle(), faceId, val);
                if (onCompleteListener != null) {
                    onCompleteListener.onComplete();
                }
            }
        }, getManagerContext());
    }

    /**
     * 获取当前的alpha值
     */
    public float getAutoTeethAlpha(final int faceID) {
        // Starts at 0.0f, which is returned if the runnable does not assign a value.
        final float[] alpha = {0.0f};

        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                alpha[0] = nGetAutoTeethAlpha(nativeHandle(), faceID);
            }
        }, getManagerContext());
        return alpha[0];
    }

    /**
     * 获取美白彻底Strength
     */
    public MTIKTeethBeautyMode getTidyTeethMode(final int faceId) {
        // Defaults to MTStrength_0, which is returned if the runnable does not assign a value.
        final MTIKTeethBeautyMode[] tidyMode = {MTIKTeethBeautyMode.MTStrength_0};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                int mode = nGetTidyTeethMode(nativeHandle(), faceId);
                // The native int is used as an index into values(): 0 gives MTStrength_0 and 2
                // gives MTStrength_Enhance. Any value outside 0..2 throws
                // ArrayIndexOutOfBoundsException.
                tidyMode[0] = MTIKTeethBeautyMode.values()[mode];
            }
        }, getManagerContext());
        return tidyMode[0];
    }

    /**
     * 取得美牙彻底的选项
     */
    public void getDefaultTidyMode(final int curFaceID, final MTIKComplete.completeWithTidyTeethMode completeWithTidyTeethMode){
        // Does not ask the native side: the callback always gets MTStrength_Natural, delivered
        // asynchronously through the manager context.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if(completeWithTidyTeethMode != null){
                    completeWithTidyTeethMode.complete(MTIKTeethBeautyMode.MTStrength_Natural);
                }
            }
        }, getManagerContext());
    }

    public static int[] getFaceIdWithTeeth(MTIKFaceResult aiResult) {
        // Static like getVaildTeeth, reading the native instance of aiResult.
        return nGetFaceIdWithTeeth(aiResult.getMTIKCppImpl().getNativeInstance());
    }


    /**
     * undo
     */
    public void undo(final OnCompleteListener onCompleteListener) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The listener is called only after the native undo step returns.
                nUndo(nativeHandle());
                if (onCompleteListener != null) {
                    onCompleteListener.onComplete();
                }
            }
        }, getManagerContext());
    }

    /**
     * redo
     */
    public void redo(OnCompleteListener onCompleteListener) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The listener is called only after the native redo step returns.
                nRedo(nativeHandle());
                if (onCompleteListener != null) {
                    onCompleteListener.onComplete();
                }
            }
        }, getManagerContext());
    }

    /**
     * return true if can undo
     *
     * @return true if can undo
     */
    public boolean canUndo() {
        // Like canRedo, queried directly on the caller's thread, without the manager context.
        return nCanUndo(nativeHandle());
    }

    /**
     * return true if can redo
     *
     * @return true if can redo
     */
    public boolean canRedo() {
        return nCanRedo(nativeHandle());
    }

    public void setTeethOptMode(MTIKTeethOptMode teethOptMode) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Sent as the ordinal, 0 for MT_Auto through 6 for MT_None. The parameter is
                // effectively final, so the runnable can capture it.
                nSetTeethOptMode(nativeHandle(), teethOptMode.ordinal());
            }
        }, getManagerContext());
    }

    /**
     * update vip effect
     */
    public void updateHadVipEffect(final boolean hasVipEffect) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nUpdateHadVipEffect(nativeHandle(), hasVipEffect);
            }
        }, getManagerContext());
    }

    /**
     * neat is passed as its ordinal. res stays false unless the runnable assigns it.
     */
    public boolean hasCache(final int faceID, final boolean aiRepairAll, final boolean removeBraces,
                            final boolean removeDirty, final MTIKTeethBeautyMode neat) {
        final boolean[] res = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                res[0] = nHasCache(nativeHandle(), faceID, aiRepairAll, removeBraces, removeDirty, neat.ordinal());
            }
        }, getManagerContext());
        return res[0];
    }

    public boolean hasTidyEffect() {
        final boolean[] res = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                res[0] = nHasTidyEffect(nativeHandle());
            }
        }, getManagerContext());
        return res[0];
    }

    @Override
    public MTIKFilterDataModel filterToModel() {
        // Unlike the other synchronous calls here, no manager context is passed. The native
        // result, null included, is cached in mTeethModel and returned.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                mTeethModel = nGetFilterModel(nativeHandle());
            }
        });
        return mTeethModel;
    }

    public void setCacheDir(final String path) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetCacheDir(nativeHandle(), path);
            }
        }, getManagerContext());
    }

    public MTIKNewTeethData getCurStepData(){
        // data[0] is created only inside the runnable, so the method returns null if the runnable
        // did not run.
        final MTIKNewTeethData[] data = new MTIKNewTeethData[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                data[0] = new MTIKNewTeethData();
                data[0].autoData.faceID = nGetNewStepFaceID(nativeHandle());
                List<Boolean> aiEffects = nGetNewStepAIEffect(nativeHandle());
                // A null list leaves the three AI flags at whatever MTIKNewTeethData sets by
                // default. A non-null list needs at least three entries, read as index 0
                // aiRepairAll, 1 removeBraces, 2 removeDirty. A null entry throws when unboxed.
                if(aiEffects!=null){
                    data[0].autoData.aiRepairAll = aiEffects.get(0);
                    data[0].autoData.removeBraces = aiEffects.get(1);
                    data[0].autoData.removeDirty = aiEffects.get(2);
                }
                // Same values() index mapping as getTidyTeethMode. The opt mode two lines below
                // must be in 0..6 for MTIKTeethOptMode.
                data[0].autoData.beautyMode = MTIKTeethBeautyMode.values()[nGetNewStepBeautyMode(nativeHandle())];
                data[0].autoData.white = nGetNewStepWhite(nativeHandle());
                data[0].optMode = MTIKTeethOptMode.values()[nGetNewStepOptMode(nativeHandle())];
            }
        }, getManagerContext());
        return data[0];
    }

    /**
     * 使用新版牙齿美化
     */
    public void useNewTeethEffect(final boolean use) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Applied through runSync, unlike most setters in this class, which are queued
                // with runAsync.
                nUseNewTeethEffect(nativeHandle(), use);
            }
        }, getManagerContext());
    }

    public HashMap<Integer,Float> getRteRecommendedParam(){
        // A raw HashMap array, because Java cannot create a generic array. The unchecked return
        // converts it back to HashMap<Integer,Float>, and null passes through.
        final HashMap[] params = new HashMap[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                params[0] = nGetRteRecommendedParam(nativeHandle());
            }
        },getManagerContext());
        return params[0];
    }

    private long nCreate() { return 0; }

    private static HashMap<Integer,Integer> nGetVaildTeeth(long native_instance) { return null; }

    private static int[] nGetFaceIdWithTeeth(long native_instance) { return null; }

    private int nGetTidyTeethMode(long native_instance, int faceId) { return 0; }

    /**
     * The Java wrapper passes enum ordinals as the int optMode and beautyMode arguments.
     */
    private int nApplyTeethRepair(long native_instance, int inFaceId, int optMode,
                                         boolean aiAll, boolean aiBraces, boolean aiDirty,
                                         int beautyMode, float white, boolean fromAutoTeeth) { return 0; }

    private void nSetTidyTeeth(long native_instance, int inFaceId, int mode) { }

    private void nSetAutoTeeth(long native_instance, int inFaceId, float alpha) { }

    private float nGetAutoTeethAlpha(long native_instance, int inFaceId) { return 0; }

    private void nUpdateHadVipEffect(long native_instance, boolean hasVipEffect) { }

    private boolean nHasManual(long native_instance) { return false; }

    private void nUndo(long native_instance) { }

    private void nRedo(long native_instance) { }

    private boolean nCanUndo(long native_instance) { return false; }

    private boolean nCanRedo(long native_instance) { return false; }

    private void nSetTeethOptMode(long native_instance, int curOptMode) { }

    private boolean nHasTidyEffect(long native_instance) { return false; }

    private MTIKTeethModel nGetFilterModel(long native_instance) { return null; }

    private void nSetCacheDir(long native_instance, String path) { }

    private boolean nHasCache(long native_instance, int inFaceId, boolean aiAll, boolean aiBraces, boolean aiDirty, int beautyMode) { return false; }

    private int nGetStepConsumingTime(long native_instance) { return 0; }

    private void nUseNewTeethEffect(long native_instance, boolean use) { }

    private int nGetNewStepFaceID(long native_instance) { return 0; }

    private List<Boolean> nGetNewStepAIEffect(long native_instance) { return null; }

    private int nGetNewStepBeautyMode(long native_instance) { return 0; }

    private float nGetNewStepWhite(long native_instance) { return 0; }

    private int nGetNewStepOptMode(long native_instance) { return 0; }

    private HashMap<Integer, Float> nGetRteRecommendedParam(long native_instance) { return null; }
}
