// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.eyeFilter;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.ai.MTIKFaceResult;
import com.renvozo.mtimagekit.business.formula.bean.MTIKEyeModel;
import com.renvozo.mtimagekit.business.formula.bean.MTIKFilterDataModel;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.specialFilters.makeupFilter.MTIKMakeupFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.listener.complete.OnCompleteListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 眼部美妆算法
 */
@Keep
public class MTIKEyeFilter extends MTIKFilter {

    /**
     * Monitor taken by hasEyeAtFace, hasEyeCloseAtFace and getEyelidParamAtFaceID, so those three
     * engine queries never overlap one another. No other call in this class takes it, so it does
     * not order them against queued edits.
     */
    private final Object lockObject = new Object();

    /**
     * Static and takes no handle, so the flag that useGLBrightEyeEffect passes in is not tied to
     * any one MTIKEyeFilter instance.
     */
    private static void nUseGLBrightEyeEffect(boolean value) { }

    /**
     * Takes the native instance of a face result rather than this filter's handle. It is reached
     * only through getVaildEye, which screens out a null face result first.
     */
    private static HashMap<Integer, Integer> nGetVaildEye(long nativeInstance, float score) { return null; }

    /**
     * Static counterpart reached through setCachePath; no filter instance or handle is involved.
     */
    private static void nSetCachePath(String path) { }

    /**
     * Static, so default catch-light values can be read from a material path before any filter
     * exists. The static getCatchLightDefaultParam reads slots 1 to 5 of the returned array and
     * never slot 0.
     */
    public static double[] nStaticGetCatchLightDefaultParam(String materialPath) { return null; }


    /**
     * Wraps a handle that already exists by passing it to the superclass; no new engine object is
     * made here.
     */
    public MTIKEyeFilter(long nativeHandle) {
        super(nativeHandle);
    }

    /**
     * Creates the engine object itself and stores the handle from nCreate in the inherited
     * mNativeInstance field.
     */
    public MTIKEyeFilter(){
        mNativeInstance = nCreate();
    }

    /**
     * Its return value becomes this filter's handle in the no-argument constructor.
     */
    private long nCreate() { return 0; }

    /**
     * Forwards on the caller's thread, with no MTIKFunc queueing and no render request.
     */
    public static void useGLBrightEyeEffect(boolean value) {
        nUseGLBrightEyeEffect(value);
    }

    /**
     * Queued on this filter's manager context and returns at once. The effect type reaches the
     * engine as its ordinal, so a null type throws inside the task and the completion never fires.
     */
    public void autoEyeEffect(EyeEffectType type, int faceID, float alpha, OnCompleteListener completion) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nAutoEyeEffect(nativeHandle(), type.ordinal(), faceID, alpha);
                // The completion fires before processRender(true). At callback time the new frame
                // may not be drawn yet; undo and redo use the opposite order.
                if (completion != null) completion.onComplete();
                processRender(true);
            }
        },this.getManagerContext());

    }

    private void nAutoEyeEffect(long nativeInstance, int type, int faceID, float alpha) { }

    /**
     * Queued with no callback and no render request, so the caller has no signal of when it took
     * effect.
     */
    public void closeManualEffectListen() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nCloseManualEffectListen(nativeHandle());
            }
        },this.getManagerContext());
    }

    private void nCloseManualEffectListen(long nativeInstance) { }

    /**
     * Queued like the other manual-mode switches. It asks for no render, so the image only changes
     * once a later call renders.
     */
    public void enableManualRemovePouch() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nEnableManualRemovePouch(nativeHandle());
            }
        },this.getManagerContext());
    }

    private void nEnableManualRemovePouch(long nativeInstance) { }

    /**
     * Same pattern as enableManualRemovePouch: one native call on the manager context, no render
     * and no callback.
     */
    public void enableManualBrightEye() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nEnableManualBrightEye(nativeHandle());
            }
        },this.getManagerContext());
    }

    private void nEnableManualBrightEye(long nativeInstance) { }

    /**
     * Both limits are forwarded as given. Nothing here checks that minAlpha is at most maxAlpha or
     * that either lies in a given range.
     */
    public void enableManualZoomEyeWithAlpha(float minAlpha, float maxAlpha) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nEnableManualZoomEyeWithAlpha(nativeHandle(), minAlpha, maxAlpha);
            }
        },this.getManagerContext());
    }

    private void nEnableManualZoomEyeWithAlpha(long nativeInstance, float minAlpha, float maxAlpha) { }

    /**
     * Calls the engine directly on the caller's thread rather than through MTIKFunc.
     */
    public void setCurrentFaceID(int faceID) {
        nSetCurrentFaceID(nativeHandle(), faceID);
    }

    /**
     * The array goes to the engine as given, in its own order and with any duplicates.
     */
    public void setCurrentFaceIDs(int[] faceIDs) {
        nSetCurrentFaceIDs(nativeHandle(), faceIDs);
    }

    private void nSetCurrentFaceIDs(long nativeInstance, int[] faceIDs) { }

    private void nSetCurrentFaceID(long nativeInstance, int faceID) { }

    /**
     * Queued. The completion runs right after the native call and no render is requested, so the
     * removal shows only on the next render. A null type throws inside the task, and the
     * completion is then skipped.
     */
    public void removeVipEffect(EyeEffectType type, MTIKComplete.completeWithVoid completion) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nRemoveVipEffect(nativeHandle(), type.ordinal());
                if (completion != null) completion.complete();
            }
        },this.getManagerContext());
    }

    private void nRemoveVipEffect(long nativeInstance, int type) { }

    /**
     * One-element array carries the answer out of the anonymous runnable, which can only capture
     * effectively final locals. It starts false, so false is what comes back if the runnable never
     * sets it. The engine query runs inside runSync and under lockObject.
     */
    public boolean hasEyeAtFace(int faceID, float score) {
        boolean[] ret = new boolean[]{false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                synchronized (lockObject) {
                    ret[0] = nHasEyeAtFace(nativeHandle(), faceID, score);
                }
            }
        },this.getManagerContext());

        return ret[0];
    }

    private boolean nHasEyeAtFace(long nativeInstance, int faceID, float score) { return false; }

    /**
     * Holds lockObject but skips MTIKFunc, so the query runs on the caller's thread. eyeType is a
     * raw int, not EyeEffectType.
     */
    public boolean hasEyeCloseAtFace(int faceID, float score, int eyeType) {
        synchronized (lockObject) {
            return nHasEyeCloseAtFace(nativeHandle(), faceID, score, eyeType);
        }
    }

    private boolean nHasEyeCloseAtFace(long nativeInstance, int faceID, float score, int eyeType) { return false; }

    /**
     * A null face result yields null without touching the engine. Otherwise the engine reads the
     * face result's own native instance, and score is passed unchanged.
     */
    public static HashMap<Integer, Integer> getVaildEye(MTIKFaceResult mFaceResult, float score) {
        if (mFaceResult == null) {
            return null;
        }

        return nGetVaildEye(mFaceResult.getMTIKCppImpl().getNativeInstance(), score);
    }

    /**
     * Direct read on the caller's thread; the int is whatever the engine reports for that face.
     */
    public int getFaceEyeVisibility(int faceID) {
        return nGetFaceEyeVisibility(nativeHandle(), faceID);
    }

    private int nGetFaceEyeVisibility(long nativeInstance, int faceID) { return 0; }

    /**
     * Queued; the completion fires after the native call, and no render is requested.
     */
    public void beginSmear(int faceID, MTIKComplete.completeWithVoid completion) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nBeginSmear(nativeHandle(), faceID);
                if (completion != null) completion.complete();
            }
        },this.getManagerContext());
    }

    private void nBeginSmear(long nativeInstance, int faceID) { }

    /**
     * saveEffect is passed straight through as the engine's setSmear flag. The completion fires
     * after the engine call, and no render is requested here.
     */
    public void exitSmear(boolean saveEffect, MTIKComplete.completeWithVoid completion) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nExitSmear(nativeHandle(), saveEffect);
                if (completion != null) completion.complete();
            }
        },this.getManagerContext());
    }

    private void nExitSmear(long nativeInstance, boolean setSmear) { }

    /**
     * The mode is sent as its ordinal, so the constant order of MTIKMakeupSmearMode is part of the
     * engine contract. A null mode throws inside the queued task, not at this call.
     */
    public void setSmearMode(MTIKMakeupFilter.MTIKMakeupSmearMode mode) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetSmearMode(nativeHandle(), mode.ordinal());
            }
        },this.getManagerContext());
    }

    private void nSetSmearMode(long nativeInstance, int smearMode) { }

    /**
     * Unlike most edits here, this runs through runSync. The render request and then the callback
     * both run inside the same runnable, so the frame is requested before onComplete is told.
     */
    public void undo(OnCompleteListener onComplete) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nUndo(nativeHandle());
                processRender(true);
                if (onComplete != null) {
                    onComplete.onComplete();
                }
            }
        },this.getManagerContext());
    }

    private void nUndo(long nativeInstance) { }

    /**
     * Mirror of undo: step, render request, then callback, all inside one runSync task.
     */
    public void redo(OnCompleteListener onComplete) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nRedo(nativeHandle());
                processRender(true);
                if (onComplete != null) {
                    onComplete.onComplete();
                }
            }
        },this.getManagerContext());
    }

    private void nRedo(long nativeInstance) { }

    /**
     * Read directly on the caller's thread rather than through MTIKFunc. Edits still waiting in
     * runAsync may not be counted yet.
     */
    public boolean canUndo() {
        return nCanUndo(nativeHandle());
    }

    private boolean nCanUndo(long nativeInstance) { return false; }

    /**
     * Direct read, like canUndo.
     */
    public boolean canRedo() {
        return nCanRedo(nativeHandle());
    }

    private boolean nCanRedo(long nativeInstance) { return false; }

    /**
     * runSync with a false default, so false comes back if the runnable does not set ret[0].
     */
    public boolean canUseRecover() {
        boolean[] ret = new boolean[]{false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                ret[0] = nCanUseRecover(nativeHandle());
            }
        },this.getManagerContext());

        return ret[0];
    }

    private boolean nCanUseRecover(long nativeInstance) { return false; }

    /**
     * Direct read on the caller's thread, like canUndo.
     */
    public int getUndoCount() {
        return nGetUndoCount(nativeHandle());
    }

    private int nGetUndoCount(long nativeInstance) { return 0; }

    /**
     * Direct read on the caller's thread, like canRedo.
     */
    public int getRedoCount() {
        return nGetRedoCount(nativeHandle());
    }

    private int nGetRedoCount(long nativeInstance) { return 0; }


    /**
     * Queued; the completion fires after the engine call, and no render is requested.
     */
    public void clearRedo(MTIKComplete.completeWithVoid completion) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nClearRedo(nativeHandle());
                if (completion != null) completion.complete();
            }
        },this.getManagerContext());
    }

    private void nClearRedo(long nativeInstance) { }

    /**
     * The type is turned into its ordinal on the caller's thread, so a null type throws here,
     * before any engine call.
     */
    public float getAlphaAtFaceID(int faceID, EyeEffectType type) {
        return nGetAlphaAtFaceID(nativeHandle(), faceID, type.ordinal());
    }

    private float nGetAlphaAtFaceID(long nativeInstance, int faceID, int type) { return 0; }

    /**
     * Queued with no render request; only the completion marks when the engine call has run.
     */
    public void doEyeCollectionEffectPre(int faceID, MTIKComplete.completeWithVoid onComplete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nDoEyeCollectionEffectPre(nativeHandle(), faceID);
                if (onComplete != null) {
                    onComplete.complete();
                }
            }
        },this.getManagerContext());
    }

    private void nDoEyeCollectionEffectPre(long nativeInstance, int faceID) { }

    /**
     * Raw HashMap array moves the result out of the runnable, so the typed return is an unchecked
     * conversion. Unlike most methods here, it uses the runSync overload with no manager context.
     * It returns whatever the engine gave, null included.
     */
    public HashMap<Integer, Float> getRteRecommendedParam(EyeEffectType type) {
        final HashMap[] retList = new HashMap[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                retList[0] = nGetRteRecommendedParam(nativeHandle(), type.ordinal());
            }
        });

        return retList[0];
    }

    private HashMap<Integer, Float> nGetRteRecommendedParam(long nativeInstance, int type) { return null; }

    /**
     * Asks by flags. Like the overload below, it goes through runSync without a manager context
     * and defaults to false.
     */
    public boolean hasAigcCache(boolean isFaceReshapeCache, boolean isHasGazeCache, int selectIDx) {
        boolean[] ret = new boolean[]{false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                ret[0] = nHasAigcCache(nativeHandle(), isFaceReshapeCache, isHasGazeCache, selectIDx);
            }
        });

        return ret[0];
    }

    private boolean nHasAigcCache(long nativeInstance, boolean isFaceReshapeCache, boolean isHasGazeCache, int selectIDx) { return false; }

    /**
     * Same check driven by a whole EyeCollectionData. The engine call is chosen by parameter type,
     * not by name.
     */
    public boolean hasAigcCache(EyeCollectionData aigcParam, int selectIDx) {
        boolean[] ret = new boolean[]{false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                ret[0] = nHasAigcCache(nativeHandle(), aigcParam, selectIDx);
            }
        });

        return ret[0];
    }

    private boolean nHasAigcCache(long nativeInstance, EyeCollectionData aigcParam, int selectIDx) { return false; }

    /**
     * The empty map placed in slot 0 is overwritten by whatever the engine returns once the
     * runnable runs. Callers can therefore still get null, and only get the empty map if the
     * runnable never runs.
     */
    public HashMap<Integer, EyeCollectionData> getEyeCollectionData() {
        HashMap[] tmpMap = new HashMap[]{new HashMap<Integer, EyeCollectionData>()};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                tmpMap[0] = nGetEyeCollectionData(nativeHandle());
            }
        },this.getManagerContext());

        return tmpMap[0];
    }

    private HashMap<Integer, EyeCollectionData> nGetEyeCollectionData(long nativeInstance) { return null; }

    /**
     * Forwards the ordinal directly on the caller's thread, with no queueing or render.
     */
    public void setEyeEffectTypeInUI(EyeEffectType type) {
        nSetEyeEffectTypeInUI(nativeHandle(), type.ordinal());
    }

    private void nSetEyeEffectTypeInUI(long nativeInstance, int type) { }

    /**
     * Raises the interrupt flag on the caller's thread. Each apply path that resets the flag
     * clears it on the caller's thread before queueing and again after its engine call. So a
     * cancel made before such an apply is called is discarded, and a cancel lasts at most until
     * that apply ends.
     */
    public void cancelEyeCollectionEffect() {
        nSetInterrupt(nativeHandle(), true);
    }

    /**
     * No null check on param, unlike the map-based variant. The interrupt flag is cleared here,
     * before the task is queued.
     */
    public void applyEyeCollectionEffect(EyeCollectionData param, int faceID, MTIKComplete.completeWithInt onComplete) {

        nSetInterrupt(nativeHandle(), false);

        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The engine's int result goes to the callback unchanged, after the render
                // request.
                int ret = nApplyEyeCollectionEffect(nativeHandle(), param, faceID);
                processRender(true);
                if (onComplete != null) {
                    onComplete.complete(ret);
                }

                // Reset after the callback, so a cancelEyeCollectionEffect made from inside
                // onComplete is cleared at once.
                nSetInterrupt(nativeHandle(), false);
            }
        },this.getManagerContext());
    }

    private int nApplyEyeCollectionEffect(long nativeInstance, EyeCollectionData param, int faceID) { return 0; }

    /**
     * A null map is reported as -1 through the callback, on the caller's thread, and nothing is
     * queued. An empty map is not screened. The map object itself is captured, so edits made to it
     * before the task runs are what the engine sees.
     */
    public void applyEyeCollectionEffectForFaceParams(Map<Integer, EyeCollectionData> params, MTIKComplete.completeWithInt onComplete) {
        if (params == null) {
            if (onComplete != null) {
                onComplete.complete(-1);
            }
            return;
        }

        nSetInterrupt(nativeHandle(), false);

        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                int ret = nApplyEyeCollectionEffectForFaceParams(nativeHandle(), params);
                processRender(true);
                if (onComplete != null) {
                    onComplete.complete(ret);
                }

                nSetInterrupt(nativeHandle(), false);
            }
        },this.getManagerContext());
    }

    private int nApplyEyeCollectionEffectForFaceParams(long nativeInstance, Map<Integer, EyeCollectionData> facePiontsParams) { return 0; }

    /**
     * Shared cancel flag used by cancelEyeCollectionEffect and reset by the eye-collection,
     * contact-lens and double-lid apply paths.
     */
    private void nSetInterrupt(long nativeInstance, boolean interrupt) { }

    /**
     * Queued. The order is engine clear, then render request, then completion.
     */
    private void clearEyeCollectionEffect(HashMap<Integer, EyeCollectionData> params, MTIKComplete.completeWithVoid completion) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nClearEyeCollectionEffect(nativeHandle(), params);
                processRender(true);
                if (completion != null) completion.complete();
            }
        },this.getManagerContext());
    }

    private void nClearEyeCollectionEffect(long nativeInstance, HashMap<Integer, EyeCollectionData> params) { }

    /**
     * Direct per-face query on the caller's thread.
     */
    public boolean hasEyeOpeningCache(int faceID) {
        return nHasEyeOpeningCache(nativeHandle(), faceID);
    }

    private boolean nHasEyeOpeningCache(long nativeInstance, int faceID) { return false; }

    /**
     * Direct per-face query, like hasEyeOpeningCache.
     */
    public boolean hasEyeLiftMusclesCache(int faceID) {
        return nHasEyeLiftMusclesCache(nativeHandle(), faceID);
    }

    private boolean nHasEyeLiftMusclesCache(long nativeInstance, int faceID) { return false; }

    /**
     * Builds the int array the batch engine calls need. A null or empty list gives a zero-length
     * array, null elements are dropped, and order and duplicates are kept. Example: [3, null, 5]
     * gives capacity 3 and realCount 2, and returns [3, 5].
     */
    private static int[] toNativeFaceIDs(List<Integer> facePoints) {
        if (facePoints != null && !facePoints.isEmpty()) {
            int capacity = facePoints.size();
            int[] faceIDs = new int[capacity];
            int realCount = 0;

            for(Integer faceID : facePoints) {
                if (faceID == null) {
                    continue;
                }

                faceIDs[realCount++] = faceID;
            }

            // When nothing was dropped, the first array is returned as is and no second one is
            // made.
            if (realCount == capacity) {
                return faceIDs;
            } else {
                // Trims the unused tail. In the [3, null, 5] case only the first two slots are
                // copied.
                int[] vaildFaceIDList = new int[realCount];
                System.arraycopy(faceIDs, 0, vaildFaceIDList, 0, realCount);

                return vaildFaceIDList;
            }
        } else {
            return new int[0];
        }
    }

    /**
     * Wraps one ID into a list so the batch path does the work. An autoboxed int is never null, so
     * the array built from it has length 1.
     */
    public void clearCatchLight(int faceID, OnCompleteListener onComplete) {
        ArrayList<Integer> faceIDList = new ArrayList<>(1);
        faceIDList.add(faceID);

        this.clearCatchLightAtFaces(faceIDList, onComplete);
    }

    /**
     * IDs are converted on the caller's thread, so later changes to the list do not reach the
     * queued task. If no usable ID remains, it returns without queueing and without calling
     * onComplete.
     */
    public void clearCatchLightAtFaces(List<Integer> facePoints, OnCompleteListener onComplete) {
        final int[] faceIDs = toNativeFaceIDs(facePoints);
        if (faceIDs.length == 0) {
            return;
        }

        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nClearCatchLightForFaceIDs(nativeHandle(), faceIDs);
                // The callback comes before the render request, the same order as autoEyeEffect.
                if (onComplete != null) {
                    onComplete.onComplete();
                }

                processRender(true);
            }
        },this.getManagerContext());
    }

    /**
     * Single-face form routed through popCatchLightAtFaces, with the same one-element list trick
     * as clearCatchLight.
     */
    public void popCatchLight(int faceID, OnCompleteListener onComplete) {
        ArrayList<Integer> faceIDList = new ArrayList<>(1);
        faceIDList.add(faceID);

        this.popCatchLightAtFaces(faceIDList, onComplete);
    }

    /**
     * Same shape as clearCatchLightAtFaces: convert, skip silently when empty, queue, callback,
     * then render.
     */
    public void popCatchLightAtFaces(List<Integer> facePoints, OnCompleteListener onComplete) {
        final int[] faceIDs = toNativeFaceIDs(facePoints);
        if (faceIDs.length == 0) {
            return;
        }

        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nPopCatchLightForFaceIDs(nativeHandle(), faceIDs);
                if (onComplete != null) {
                    onComplete.onComplete();
                }

                processRender(true);
            }
        },this.getManagerContext());
    }

    private void nClearCatchLight(long nativeInstance, int faceID) { }

    /**
     * Batch engine call fed by toNativeFaceIDs.
     */
    private void nClearCatchLightForFaceIDs(long nativeInstance, int[] faceIDs) { }

    private void nPopCatchLight(long nativeInstance, int faceID) { }

    /**
     * Batch engine call used by popCatchLightAtFaces.
     */
    private void nPopCatchLightForFaceIDs(long nativeInstance, int[] faceIDs) { }

    /**
     * runSync read with a null default. A null may come back either from the engine or because the
     * runnable did not run.
     */
    public MTIKMakeupFilter.MTIKMakeupParam getMakeupParam(int faceID) {
        MTIKMakeupFilter.MTIKMakeupParam[] params = new MTIKMakeupFilter.MTIKMakeupParam[]{null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                params[0] = nGetMakeupParam(nativeHandle(), faceID);
            }
        },this.getManagerContext());

        return params[0];
    }

    private MTIKMakeupFilter.MTIKMakeupParam nGetMakeupParam(long nativeInstance, int faceId) { return null; }

    /**
     * Same shape as applyEyeCollectionEffectForFaceParams: null map gives -1, the interrupt flag
     * is cleared before queueing and after the callback, and the engine's int goes to the
     * callback.
     */
    public void applyContactLensesEffectForFaceParams(Map<Integer, MTIKMakeupFilter.MTIKMakeupParam> params, final MTIKComplete.completeWithInt onComplete) {
        if (params == null) {
            if (onComplete != null) {
                onComplete.complete(-1);
            }
            return;
        }
        nSetInterrupt(nativeHandle(), false);

        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                final int ret = nApplyContactLensesEffectForFaceParams(nativeHandle(), params);
                processRender(true);
                if (onComplete != null) {
                    onComplete.complete(ret);
                }

                nSetInterrupt(nativeHandle(), false);
            }
        },this.getManagerContext());
    }

    private int nApplyContactLensesEffectForFaceParams(long nativeInstance, Map<Integer, MTIKMakeupFilter.MTIKMakeupParam> params) { return 0; }

    /**
     * No null check and no interrupt reset here. Render request, then completion.
     */
    public void applyMakeupEffect(MTIKMakeupFilter.MTIKMakeupParam param, int faceID, MTIKComplete.completeWithVoid onComplete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nApplyMakeupEffect(nativeHandle(), param, faceID);
                processRender(true);
                if (onComplete != null) {
                    onComplete.complete();
                }
            }
        },this.getManagerContext());
    }

    private void nApplyMakeupEffect(long nativeInstance, MTIKMakeupFilter.MTIKMakeupParam param, int faceID) { }

    /**
     * Runs through runSync, so the completion fires inside the sync task. No render is requested.
     */
    private void clearAllMakeupEffect(MTIKComplete.completeWithVoid completion) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nClearAllMakeupEffect(nativeHandle());
                if (completion != null) completion.complete();
            }
        },this.getManagerContext());
    }

    private void nClearAllMakeupEffect(long nativeInstance) { }

    /**
     * Direct call; the string's content and format come from the engine.
     */
    public String getEyeJSONStatistic() {
        return nGetEyeJSONStatistic(nativeHandle());
    }

    private String nGetEyeJSONStatistic(long nativeInstance) { return null; }

    /**
     * The param fields are read inside the task at run time, so changes made to param before it
     * runs are what the engine gets. A null param throws on the worker. isVip and materialPath are
     * not sent, and no render is requested.
     */
    public void setIdPhotoCatchLight(CatchLightModel param, int faceId)
    {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetIdPhotoCatchLight(nativeHandle(),faceId,param.ID,param.alpha,param.size,param.angle,param.offsetX,param.offsetY);

            }
        },this.getManagerContext());
    }

    private void nSetIdPhotoCatchLight(long nativeInstance, int faceId, long materialID, float alpha, float size, float angle, float offsetX, float offsetY) { }

    /**
     * Runs through runSync on the manager context and returns no status.
     */
    public void setARConfigPath(String materialPath, long materialID) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetARConfigPath(nativeHandle(), materialPath, materialID);
            }
        },this.getManagerContext());
    }

    private void nSetARConfigPath(long nativeInstance, String materialPath, long materialID) { }

    /**
     * Six-slot array read by getCatchLightDefaultParam(long) in the order ID, alpha, size, angle,
     * offsetX, offsetY.
     */
    private double[] nGetCatchLightDefaultParam(long nativeInstance, long materialID) { return null; }

    /**
     * Plain value holder for catch-light settings. The getters here set ID to -1 when the engine
     * returns nothing.
     */
    @Keep
    public static class CatchLightModel {
        public boolean isVip;
        public long ID;
        public float alpha;
        public float size;
        public float angle;
        public float offsetX;
        public float offsetY;
        public String materialPath;

        public CatchLightModel() {
        }

        /**
         * isVip is left false by this constructor.
         */
        public CatchLightModel(long ID, float alpha, float size, float angle, float offsetX, float offsetY, String materialPath) {
            this.ID = ID;
            this.alpha = alpha;
            this.size = size;
            this.angle = angle;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            this.materialPath = materialPath;
        }
    }

    /**
     * Fields are unpacked when the task runs; isVip and materialPath are not passed to the engine.
     */
    public void applyCatchLight(final CatchLightModel param, final int faceID, OnCompleteListener onComplete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nApplyCatchLight(nativeHandle(), faceID, param.ID, param.alpha, param.size, param.angle, param.offsetX, param.offsetY);
                processRender(true);
                if (onComplete != null) {
                    onComplete.onComplete();
                }
            }
        },this.getManagerContext());
    }


    /**
     * A null or empty map returns silently, with no callback. That differs from the
     * eye-collection, contact-lens and double-lid batch methods, which report -1 for null. There
     * is no interrupt reset here.
     */
    public void applyCatchLightForFaceParams(Map<Integer, CatchLightModel> params, OnCompleteListener onComplete) {
        if (params == null || params.isEmpty()) {
            return;
        }
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nApplyCatchLightForFaceParams(nativeHandle(), params);
                processRender(true);
                if (onComplete != null) {
                    onComplete.onComplete();
                }
            }
        },this.getManagerContext());

    }

    private void nApplyCatchLightForFaceParams(long nativeInstance, Map<Integer, CatchLightModel> facePiontsParams) { }


    private void nApplyCatchLight(long nativeInstance, int faceID, long materialId, float alpha, float size, float angle, float offsetX, float offsetY) { }

    /**
     * Direct call on the caller's thread. With no result, ID becomes -1 and the other fields stay
     * 0. Otherwise the array is read as [ID, alpha, size, angle, offsetX, offsetY]; an array
     * shorter than six throws ArrayIndexOutOfBoundsException.
     */
    public CatchLightModel getCatchLightParamAtFaceID(int faceID) {
        CatchLightModel catchLightModel = new CatchLightModel();
        double[] result = nGetCatchLightParamAtFaceID(nativeHandle(), faceID);
        if (result == null) {
            catchLightModel.ID = -1;

            return catchLightModel;
        }
        // Narrowing casts: a double ID of 12.0 becomes 12L, and the float casts drop precision
        // past float range.
        catchLightModel.ID = (long) result[0];
        catchLightModel.alpha = (float) result[1];
        catchLightModel.size = (float) result[2];
        catchLightModel.angle = (float) result[3];
        catchLightModel.offsetX = (float) result[4];
        catchLightModel.offsetY = (float) result[5];

        return catchLightModel;
    }


    private double[] nGetCatchLightParamAtFaceID(long nativeInstance, int faceID) { return null; }

    /**
     * Same layout and -1 marker as getCatchLightParamAtFaceID, but keyed by material ID rather
     * than face.
     */
    public CatchLightModel getCatchLightDefaultParam(long materialID) {
        CatchLightModel catchLightModel = new CatchLightModel();
        double[] result = nGetCatchLightDefaultParam(nativeHandle(), materialID);
        if (result == null) {
            catchLightModel.ID = -1;

            return catchLightModel;
        }
        catchLightModel.ID = (long) result[0];
        catchLightModel.alpha = (float) result[1];
        catchLightModel.size = (float) result[2];
        catchLightModel.angle = (float) result[3];
        catchLightModel.offsetX = (float) result[4];
        catchLightModel.offsetY = (float) result[5];

        return catchLightModel;
    }

    /**
     * Static, path-based version. On success, slot 0 is never read, so ID stays at its default 0.
     * Example: {7, 0.5, ...} gives ID 0 and alpha 0.5f. Only a null result sets ID to -1.
     */
    public static CatchLightModel getCatchLightDefaultParam(String materialPath) {
        CatchLightModel catchLightModel = new CatchLightModel();
        double[] result = nStaticGetCatchLightDefaultParam(materialPath);
        if (result == null) {
            catchLightModel.ID = -1;

            return catchLightModel;
        }
        catchLightModel.alpha = (float) result[1];
        catchLightModel.size = (float) result[2];
        catchLightModel.angle = (float) result[3];
        catchLightModel.offsetX = (float) result[4];
        catchLightModel.offsetY = (float) result[5];

        return catchLightModel;
    }

    /**
     * Direct query on the caller's thread.
     */
    public boolean hasEyelidDoEffect(int faceID, long materialId) {
        return nHasEyelidDoEffect(nativeHandle(), faceID, materialId);
    }

    private boolean nHasEyelidDoEffect(long nativeInstance, int faceID, long materialId) { return false; }

    /**
     * Fields are read when the task runs. materialPath is sent, isVip is not. Render request, then
     * completion.
     */
    public void applyDoubleLidEffect(final MTIKEyeLidParam param, final int faceID, final OnCompleteListener completion) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nApplyDoubleLidEffect(nativeHandle(), faceID, param.materialID, param.alpha, param.materialPath);
                processRender(true);
                if (completion != null) {
                    completion.onComplete();
                }
            }
        },this.getManagerContext());
    }

    private void nApplyDoubleLidEffect(long nativeInstance, int faceID, long materialId, float alpha, String materialPath) { }

    /**
     * Null map gives -1 on the caller's thread. Otherwise the pattern is the same as the other
     * batch apply methods, with the interrupt flag cleared before and after.
     */
    public void applyDoubleLidEffectForFaceParams(Map<Integer, MTIKEyeLidParam> params, MTIKComplete.completeWithInt completion) {
        if (params == null) {
            if (completion != null) {
                completion.complete(-1);
            }
            return;
        }
        nSetInterrupt(nativeHandle(), false);

        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                final int ret = nApplyDoubleLidEffectForFaceParams(nativeHandle(), params);
                processRender(true);
                if (completion != null) {
                    completion.complete(ret);
                }

                nSetInterrupt(nativeHandle(), false);
            }
        },this.getManagerContext());
    }

    private int nApplyDoubleLidEffectForFaceParams(long nativeInstance, Map<Integer, MTIKEyeLidParam> params) { return 0; }


    /**
     * Value holder for a double-eyelid request; only materialID, alpha and materialPath reach the
     * engine.
     */
    @Keep
    public static class MTIKEyeLidParam {
        public boolean isVip;
        public long materialID;
        public float alpha;
        public String materialPath;

        public MTIKEyeLidParam() {
        }

        public MTIKEyeLidParam(long materialID, float alpha, String materialPath) {
            this.materialID = materialID;
            this.alpha = alpha;
            this.materialPath = materialPath;
        }

    }

    /**
     * 设置缓存目录
     */
    public static void setCachePath(String path) {
        nSetCachePath(path);
    }

    /**
     * Direct read with neither lockObject nor runSync, unlike getEyelidParamAtFaceID. Null from
     * the engine gives null. Otherwise the array is [faceId, eyeMode, materialId, eyelidValue],
     * with int casts on slots 0, 1 and 3.
     */
    public HighDofEyelidModel getHighDofEyelidParamAtFaceID(int faceID) {
        long result[] = nGetHighDofEyelidParamAtFaceIDSimple(nativeHandle(), faceID);
        if (result == null) {
            return null;
        }
        HighDofEyelidModel model = new HighDofEyelidModel();
        model.faceId = (int) result[0];
        model.eyeMode = (int) result[1];
        model.materialId = result[2];
        model.eyelidValue = (int) result[3];

        return model;
    }


    /**
     * Never returns null. The model is made first and filled inside runSync under lockObject; when
     * the engine gives nothing, materialId is set to -1 and the other fields stay 0.
     */
    public HighDofEyelidModel getEyelidParamAtFaceID(int faceID, int eyeMode, long materialId, boolean isUseLastModel) {
        final HighDofEyelidModel model = new HighDofEyelidModel();

        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                synchronized (lockObject) {

                    long result[] = nGetHighDofEyelidParamAtFaceID(nativeHandle(), faceID, eyeMode, materialId, isUseLastModel);
                    if (result != null) {
                        model.faceId = (int) result[0];
                        model.eyeMode = (int) result[1];
                        model.materialId = result[2];
                        model.eyelidValue = (int) result[3];
                    } else {
                        model.materialId = -1;
                    }
                }
            }
        },this.getManagerContext());

        return model;
    }

    /**
     * Queries the engine on the caller's thread, then queues a render request whatever the answer.
     * A null model throws here, before anything is queued.
     */
    public boolean getEyelidHasCache(HighDofEyelidModel model, boolean isUseLastModel) {
        boolean haveCache = nGetEyelidHasCache(nativeHandle(), model.faceId, model.eyeMode, model.materialId, model.eyelidValue, isUseLastModel);
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                processRender(true);
            }
        },this.getManagerContext());

        return haveCache;

    }


    /**
     * runSync task that hands both bitmaps to the engine and then requests a render.
     */
    public void doEyelidResultBitmap(Bitmap leftEyeBitmap, Bitmap rightEyeBitmap) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nDoEyelidResultBitmap(nativeHandle(), leftEyeBitmap, rightEyeBitmap);
                processRender(true);
            }
        },this.getManagerContext());
    }

    /**
     * Runs on the caller's thread. A failed crop step gives null. Otherwise five more engine reads
     * keyed by faceId fill the model, with true for the left eye and false for the right; eyeMode,
     * materialId and eyelidValue are used only by the crop step.
     */
    public EyelidCropModel doEyelidCropImage(HighDofEyelidModel model) {
        if (!nDoEyelidCropImage(nativeHandle(), model.faceId, model.eyeMode, model.materialId, model.eyelidValue)) {
            return null;
        }
        EyelidCropModel eyelidCropModel = new EyelidCropModel();
        eyelidCropModel.leftEyelidCropImage = nGetEyelidCropImage(nativeHandle(), model.faceId, true);
        eyelidCropModel.rightEyelidCropImage = nGetEyelidCropImage(nativeHandle(), model.faceId, false);
        eyelidCropModel.leftEyelidFacePoint = nGetEyelidFacePoint(nativeHandle(), model.faceId, true);
        eyelidCropModel.rightEyelidFacePoint = nGetEyelidFacePoint(nativeHandle(), model.faceId, false);
        eyelidCropModel.isVisibility = nIsVisibility(nativeHandle(), model.faceId);
        return eyelidCropModel;
    }

    private long[] nGetHighDofEyelidParamAtFaceID(long nativeInstance, int faceID, int eyeMode, long materialId, boolean isUseLastModel) { return null; }

    private long[] nGetHighDofEyelidParamAtFaceIDSimple(long nativeInstance, int faceID) { return null; }

    private boolean nGetEyelidHasCache(long nativeInstance, int faceId, int eyeMode, long materialId, int eyelidValue, boolean isUseLastModel) { return false; }

    private boolean nDoEyelidCropImage(long nativeInstance, int faceId, int eyeMode, long materialId, int eyelidValue) { return false; }

    private void nDoEyelidResultBitmap(long nativeInstance, Bitmap leftEyeBitmap, Bitmap rightEyeBitmap) { }

    private Bitmap nGetEyelidCropImage(long nativeInstance, int faceId, boolean isLeft) { return null; }

    private float[] nGetEyelidFacePoint(long nativeInstance, int faceId, boolean isLeft) { return null; }

    private int nIsVisibility(long nativeInstance, int faceId) { return 0; }

    /**
     * 批量去除鼓包效果
     */
    public void popEyelidAtFaces(List<Integer> facePoints, OnCompleteListener onComplete) {
        // Same pattern as popCatchLightAtFaces: IDs are built before queueing, an empty result
        // returns with no callback, and the callback comes before the render.
        final int[] faceIDs = toNativeFaceIDs(facePoints);
        if (faceIDs.length == 0) {
            return;
        }

        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nPopHighDofEyelidForFaceIDs(nativeHandle(), faceIDs);
                if (onComplete != null) {
                    onComplete.onComplete();
                }

                processRender(true);
            }
        },this.getManagerContext());
    }

    /**
     * 去除鼓包效果
     */
    public void popEyelid(int faceID, OnCompleteListener onComplete) {
        // One-element list routed through popEyelidAtFaces.
        ArrayList<Integer> faceIDList = new ArrayList<>(1);
        faceIDList.add(faceID);

        this.popEyelidAtFaces(faceIDList, onComplete);
    }

    private void nPopHighDofEyelid(long nativeInstance, int faceID) { }

    private void nPopHighDofEyelidForFaceIDs(long nativeInstance, int[] faceIDs) { }

    /**
     * Batch clear with the same conversion, silent empty return and callback-then-render order as
     * the other AtFaces methods.
     */
    public void clearEyelidAtFaces(List<Integer> facePoints, OnCompleteListener onComplete) {
        final int[] faceIDs = toNativeFaceIDs(facePoints);
        if (faceIDs.length == 0) {
            return;
        }

        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nClearHighDofEyelidForFaceIDs(nativeHandle(), faceIDs);
                if (onComplete != null) {
                    onComplete.onComplete();
                }

                processRender(true);
            }
        },this.getManagerContext());
    }


    /**
     * One-element list routed through clearEyelidAtFaces.
     */
    public void clearEyelid(int faceID, OnCompleteListener onComplete) {
        ArrayList<Integer> faceIDList = new ArrayList<>(1);
        faceIDList.add(faceID);

        this.clearEyelidAtFaces(faceIDList, onComplete);
    }

    private void nClearHighDofEyelid(long nativeInstance, int faceID) { }

    private void nClearHighDofEyelidForFaceIDs(long nativeInstance, int[] faceIDs) { }

    /**
     * Result holder filled only by doEyelidCropImage, with fields per eye and the engine's int
     * visibility value.
     */
    public static class EyelidCropModel {
        public Bitmap leftEyelidCropImage;
        public Bitmap rightEyelidCropImage;
        public float[] leftEyelidFacePoint;
        public float[] rightEyelidFacePoint;
        public int isVisibility;
    }

    /**
     * Hands back the engine-built MTIKEyeModel as the base model type.
     */
    @Override
    public MTIKFilterDataModel filterToModel() {
        return nGetEyeFilterModel(nativeHandle());
    }

    /**
     * Adds nothing beyond the superclass finalizer; no engine release happens here.
     */
    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    private MTIKEyeModel nGetEyeFilterModel(long nativeInstance) { return null; }


    /**
     * Eyelid setting holder, whose layout matches slots 0 to 3 of the engine arrays. isVip is
     * never filled from or sent to the engine.
     */
    @Keep
    public static class HighDofEyelidModel {
        public int faceId;
        public int eyeMode;
        public long materialId;
        public int eyelidValue;
        public boolean isVip;


        public HighDofEyelidModel() {
        }

        /**
         * Parameter order is faceId, eyeMode, eyelidValue, materialId, which differs from the
         * field and array order, so positional calls must follow this signature.
         */
        public HighDofEyelidModel(int faceId, int eyeMode, int eyelidValue, long materialId) {
            this.faceId = faceId;
            this.eyeMode = eyeMode;
            this.materialId = materialId;
            this.eyelidValue = eyelidValue;
        }
    }

    /**
     * Only ordinals cross to the engine: None_Effect is 0, Catch_Light 7, Double_Eyelied 8 and
     * ContactLenses 11. Inserting or reordering a constant shifts every later value.
     */
    public enum EyeEffectType {
        None_Effect,
        Zoom_Eye,
        Manual_Zoom_Eye,
        Remove_Pouch,
        Manual_Remove_Pouch,
        Bright_Eye,
        Manual_Bright_Eye,
        //自动亮瞳
        Catch_Light,
        //眼部高自由度 开关 效果类型
        Double_Eyelied,
        RemoveRedness,
        EyeCollection,
        ContactLenses
    }

    /**
     * Passed whole to the engine by the eye-collection apply and cache methods. Strengths default
     * to 0 and flags to false.
     */
    @Keep
    public static class EyeCollectionData {
        public float bigEye = 0;
        public float brightEye = 0;
        public float blackEye = 0;
        public float redEye = 0;
        //AIGC眼纹
        public float eyeWrinkle = 0;
        //眼睑提肌参数
        public boolean eyeLiftMuscles = false;

        public boolean eyeOpening = false;
        //AIGC去眼袋
        public float eyeDegreasing = 0;
        //瞳孔大小
        public float pupilSize = 0;
        //AIGC视线矫正
        public boolean gazeCorrection = false;
        //AIGC泪沟
        public float tearTrough = 0;
        public boolean bigEyeIsVip;
        public boolean brightEyeIsVip;
        public boolean blackEyeIsVip;
        public boolean redEyeIsVip;
        public boolean eyeWrinkleIsVip;
        //AIGC眼睑提肌参数
        public boolean eyeLiftMuscleIsVip;
        //AIGC去眼袋
        public boolean eyeDegreasingIsVip;
        public boolean pupilSizeIsVip;
        public boolean gazeCorrectionIsVip;
        public boolean tearTroughIsVip;

        public EyeCollectionData() {
        }

        /**
         * Eight-value form. pupilSize, gazeCorrection and tearTrough keep their defaults, and
         * every IsVip flag stays false.
         */
        public EyeCollectionData(float mBigEye, float mBrightEye, float mBlackEye, float mRedEye,
                                 float mEyeWrinkle, boolean mEyeLiftMuscles,
                                 boolean mEyeOpeningState, float mEyeDegreasing) {
            this.bigEye = mBigEye;
            this.brightEye = mBrightEye;
            this.blackEye = mBlackEye;
            this.redEye = mRedEye;
            this.eyeWrinkle = mEyeWrinkle;
            this.eyeLiftMuscles = mEyeLiftMuscles;
            this.eyeOpening = mEyeOpeningState;
            this.eyeDegreasing = mEyeDegreasing;

        }

        /**
         * Eleven-value form that also sets pupil size, gaze correction and tear trough. The IsVip
         * flags still stay false.
         */
        public EyeCollectionData(float mBigEye, float mBrightEye, float mBlackEye, float mRedEye,
                                 float mEyeWrinkle, boolean mEyeLiftMuscles,
                                 boolean mEyeOpeningState, float mEyeDegreasing, float mPupilSize,
                                 boolean mGazeCorrection, float mTearTrough) {
            this.bigEye = mBigEye;
            this.brightEye = mBrightEye;
            this.blackEye = mBlackEye;
            this.redEye = mRedEye;
            this.eyeWrinkle = mEyeWrinkle;
            this.eyeLiftMuscles = mEyeLiftMuscles;
            this.eyeOpening = mEyeOpeningState;
            this.eyeDegreasing = mEyeDegreasing;
            this.pupilSize = mPupilSize;
            this.gazeCorrection = mGazeCorrection;
            this.tearTrough = mTearTrough;

        }
    }

}
