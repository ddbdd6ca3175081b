// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.ABTeethFilter;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.listener.complete.OnCompleteListener;
import com.renvozo.mtimagekit.param.MTIKOutTouchType;

import java.util.HashMap;
import java.util.Map;

@Keep
public class MTIKABTeethFilter extends MTIKFilter {
    /**
     * Face ID that the no-face overload of applyAutoTeethWhiten passes to the per-face version in
     * place of a caller-chosen face.
     */
    private static final int APPLY_ALL_FACE_ID = 999;

    /**
     * Strengths cross to the native layer by ordinal (None=0, Natural=1, Strong=2), both when sent
     * and when read back. Reordering or inserting constants changes what each number means.
     */
    public enum MTIKABTeethCorrectStrength {
        None,
        Natural,
        Strong;

        /**
         * Turns a native ordinal back into a constant and falls back to None for anything out of
         * range. For example, 2 gives Strong, while 3 or -1 gives None.
         */
        private static MTIKABTeethCorrectStrength fromValue(int type) {
            MTIKABTeethCorrectStrength[] values = MTIKABTeethCorrectStrength.values();
            if (type < 0 || type >= values.length) {
                return MTIKABTeethCorrectStrength.None;
            }
            return values[type];
        }
    }

    /**
     * Sent to the native layer by ordinal in setManualPaintMode, so None is 0, Paint is 1 and
     * Erase is 2.
     */
    public enum MTIKABTeethPaintMode {
        None,
        Paint,
        Erase
    }

    /**
     * Stores the handle from nCreate in the inherited mNativeInstance. The long-argument
     * constructor instead wraps a handle supplied by the caller.
     */
    public MTIKABTeethFilter() {
        super();
        mNativeInstance = nCreate();
    }

    public MTIKABTeethFilter(long instance) { super(instance); }

    private long nCreate() { return 0; }

    /**
     * Whitens using APPLY_ALL_FACE_ID as the face, rather than a single face chosen by the caller.
     */
    public void applyAutoTeethWhiten(boolean redraw) {
        applyAutoTeethWhiten(APPLY_ALL_FACE_ID, redraw);
    }


    private void nApplyAutoTeethWhiten(long handle, int faceID) { }
    /**
     * Queues the work on the manager context with runAsync, so the method returns before whitening
     * happens. When redraw is true, the render is requested inside the same task after the native
     * step, so it sees the whitened result.
     */
    public void applyAutoTeethWhiten(int faceID, boolean redraw) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nApplyAutoTeethWhiten(nativeHandle(), faceID);
                if (redraw) {
                    processRender(true);
                }
            }
        }, getManagerContext());
    }


    private void nUndo(long handle) { }
    /**
     * Asynchronous. After the native undo it asks the manager, if one is set, to reprocess the
     * effect, and only then calls the listener. A null listener is skipped.
     */
    public void undo(final OnCompleteListener completeBlock) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nUndo(nativeHandle());
                if(mManager != null) {
                    mManager.processEffect();
                }
                if (completeBlock != null) {
                    completeBlock.onComplete();
                }
            }
        }, getManagerContext());
    }

    private boolean nCanUndo(long handle) { return false; }
    public boolean canUndo() {
        // The one-element array lets the anonymous runnable write a result that the enclosing
        // method can return. Because runSync is used, the value is read after the task has run,
        // and it stays false if the task never sets it.
        final boolean[] canUndo = { false };
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                canUndo[0] = nCanUndo(nativeHandle());
            }
        }, getManagerContext());
        return canUndo[0];
    }

    private void nRedo(long handle) { }
    /**
     * Same order as undo: native redo, then manager reprocessing if a manager is set, then the
     * listener if it is not null.
     */
    public void redo(final OnCompleteListener completeBlock) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nRedo(nativeHandle());
                if(mManager != null) {
                    mManager.processEffect();
                }
                if (completeBlock != null) {
                    completeBlock.onComplete();
                }
            }
        }, getManagerContext());
    }

    private boolean nCanRedo(long handle) { return false; }
    public boolean canRedo() {
        // Same blocking pattern as canUndo: the array slot carries the native answer out of the
        // runnable, and the default is false.
        final boolean[] canRedo = { false };
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                canRedo[0] = nCanRedo(nativeHandle());
            }
        }, getManagerContext());
        return canRedo[0];
    }

    private float nGetTeethWhitenAlpha(long handle) { return 0; }
    public float getTeethWhitenAlpha() {
        // Blocking read through runSync, with the result carried out in a one-element array that
        // starts at 0.
        final float[] teethWhitenAlpha = { 0.0f };
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                teethWhitenAlpha[0] = nGetTeethWhitenAlpha(nativeHandle());
            }
        }, getManagerContext());
        return teethWhitenAlpha[0];
    }

    private void nSetTeethWhitenAlpha(long handle, float alpha) { }
    /**
     * Only the native alpha update is queued. processRenderDependStatus is called directly on the
     * calling thread right after queueing, not inside the task. needDraw and touchType are passed
     * to it unchanged.
     */
    public void setTeethWhitenAlpha(final float alpha, boolean needDraw, MTIKOutTouchType touchType) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetTeethWhitenAlpha(nativeHandle(), alpha);
            }
        }, getManagerContext());
        processRenderDependStatus(needDraw, touchType);
    }

    private void nSaveCurrentTeethWhitenState(long handle) { }
    /**
     * Runs through runSync, so by the time it returns the snapshot has been requested. It pairs
     * with restoreSavedTeethWhitenState and clearSavedTeethWhitenState.
     */
    public void saveCurrentTeethWhitenState() {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSaveCurrentTeethWhitenState(nativeHandle());
            }
        }, getManagerContext());
    }


    private void nRestoreSavedTeethWhitenState(long handle) { }
    /**
     * Asynchronous restore. When case4Callback is true, a render is requested after the native
     * restore, within the same task.
     */
    public void restoreSavedTeethWhitenState(boolean case4Callback) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nRestoreSavedTeethWhitenState(nativeHandle());
                if (case4Callback) {
                    processRender(true);
                }
            }
        }, getManagerContext());
    }


    private void nClearSavedTeethWhitenState(long handle) { }
    /**
     * Blocking, like saveCurrentTeethWhitenState, so the clear has been issued before the method
     * returns.
     */
    public void clearSavedTeethWhitenState() {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nClearSavedTeethWhitenState(nativeHandle());
            }
        }, getManagerContext());
    }

    private int[] nGetValidFacesWithTeeth(long handle) { return null; }
    /**
     * Never returns null. Both the initial slot and a null native result give an empty array, and
     * otherwise the native array is returned as is.
     */
    public int[] getValidFacesWithTeeth() {
        final int[][] validFacesArray = { { } };
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                int[] validFaces = nGetValidFacesWithTeeth(nativeHandle());
                if (validFaces == null) {
                    validFacesArray[0] = new int[0];
                } else {
                    validFacesArray[0] = validFaces;
                }
            }
        }, getManagerContext());
        return validFacesArray[0];
    }


    private void nApplyTeethCleanMap(long handle, HashMap<Integer, Float> alphaMap) { }
    public void applyTeethClean(final Map<Integer, Boolean> teethCleanMap, boolean needDraw, final MTIKComplete.completeWithVoid block) {

        // The map is built on the calling thread before queueing, so changes the caller later
        // makes to teethCleanMap do not reach the task. A null map sends an empty map.
        final HashMap<Integer, Float> alphaMap = new HashMap<>();
        if (teethCleanMap != null) {
            for (Map.Entry<Integer, Boolean> t : teethCleanMap.entrySet()) {
                // Entries with a null key or value are skipped. The rest map true to 1.0 and false
                // to 0.0, so {0:true, 2:false, 3:null} sends {0:1.0, 2:0.0}.
                if (t.getKey() == null || t.getValue() == null) continue;
                alphaMap.put(t.getKey(), t.getValue() ? 1.0f : 0.0f);
            }
        }

        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nApplyTeethCleanMap(nativeHandle(), alphaMap);
                // With needDraw, the block is handed to processRender. Otherwise it is called
                // directly after the native step, and a null block is skipped.
                if (needDraw) {
                    processRender(block);
                } else if (block != null) {
                    block.complete();
                }
            }
        }, getManagerContext());
    }

    private void nApplyTeethCorrectMap(long handle, HashMap<Integer, Integer> strengthMap) { }
    public void applyTeethCorrect(final Map<Integer, MTIKABTeethCorrectStrength> strengthMap, boolean needDraw, final MTIKComplete.completeWithVoid block) {

        // Built before queueing. A null input sends an empty map.
        final HashMap<Integer, Integer> strength = new HashMap<>();
        if (strengthMap != null) {
            for (Map.Entry<Integer, MTIKABTeethCorrectStrength> t : strengthMap.entrySet()) {
                // Null keys and values are dropped, and each strength becomes its ordinal, so
                // {1:Strong, 4:None} sends {1:2, 4:0}.
                if (t.getKey() == null || t.getValue() == null) continue;
                strength.put(t.getKey(), t.getValue().ordinal());
            }
        }

        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nApplyTeethCorrectMap(nativeHandle(), strength);
                if (needDraw) {
                    processRender(block);
                } else if (block != null) {
                    block.complete();
                }
            }
        }, getManagerContext());
    }

    private void nApplyTeethClean(long handle, float alpha) { }
    /**
     * Single-value form of the per-face map version: true sends alpha 1.0 and false sends 0.0.
     * Completion follows the same needDraw rule.
     */
    public void applyTeethClean(final boolean case4Face, boolean needDraw, final MTIKComplete.completeWithVoid block) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nApplyTeethClean(nativeHandle(), case4Face ? 1.0f : 0.0f);
                if (needDraw) {
                    processRender(block);
                } else if (block != null) {
                    block.complete();
                }
            }
        }, getManagerContext());
    }

    private HashMap<Integer, Float> nGetTeethClean(long handle) { return null; }
    /**
     * The native map is copied during runSync, and the conversion happens afterwards on the
     * calling thread. A null native map yields an empty result.
     */
    public Map<Integer, Boolean> getTeethClean() {
        final HashMap<Integer, Float> alpha = new HashMap<>();
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                HashMap<Integer, Float> alphaMap = nGetTeethClean(nativeHandle());
                if (alphaMap != null) {
                    alpha.putAll(alphaMap);
                }
            }
        }, getManagerContext());

        final HashMap<Integer, Boolean> status = new HashMap<>();
        for (Map.Entry<Integer, Float> t : alpha.entrySet()) {
            if (t.getKey() == null || t.getValue() == null) continue;
            // Reverses applyTeethClean's encoding: any alpha above 0 reads as true, so 0.5 gives
            // true while 0.0 or a negative value gives false.
            status.put(t.getKey(), t.getValue() > 0.0f ? true : false);
        }
        return status;
    }

    private void nApplyTeethCorrect(long handle, int strength) { }
    /**
     * A null strength is replaced by None (ordinal 0) inside the queued task instead of failing.
     */
    public void applyTeethCorrect(final MTIKABTeethCorrectStrength strength, boolean needDraw, final MTIKComplete.completeWithVoid block) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                MTIKABTeethCorrectStrength tmpStrength = strength;
                if(tmpStrength == null) tmpStrength = MTIKABTeethCorrectStrength.None;

                nApplyTeethCorrect(nativeHandle(), tmpStrength.ordinal());
                if (needDraw) {
                    processRender(block);
                } else if (block != null) {
                    block.complete();
                }
            }
        }, getManagerContext());
    }

    private HashMap<Integer, Integer> nGetTeethCorrect(long handle) { return null; }
    /**
     * Reads per-face ordinals through runSync and converts them afterwards. Entries with a null
     * key or value are dropped.
     */
    public Map<Integer, MTIKABTeethCorrectStrength> getTeethCorrect() {
        final HashMap<Integer, Integer> strength = new HashMap<>();
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                HashMap<Integer, Integer> strengthMap = nGetTeethCorrect(nativeHandle());
                if (strengthMap != null) {
                    strength.putAll(strengthMap);
                }
            }
        }, getManagerContext());

        final HashMap<Integer, MTIKABTeethCorrectStrength> statusStrength = new HashMap<>();
        for (Map.Entry<Integer, Integer> t : strength.entrySet()) {
            if (t.getKey() == null || t.getValue() == null) continue;
            // fromValue turns unknown ordinals into None, so a native value such as 7 reads back
            // as None rather than throwing.
            statusStrength.put(t.getKey(), MTIKABTeethCorrectStrength.fromValue(t.getValue()));
        }
        return statusStrength;
    }

    private void nChangeShowAreaMaskStatus(long handle, boolean showStatus, boolean animation, int animationTime ,Runnable completeBlock) { }
    /**
     * Asynchronous. completeBlock is passed to the native call, and this method never invokes it
     * itself.
     */
    public void changeShowAreaMaskStatus(final boolean showStatus, final boolean animation, final int animatorTime, final Runnable completeBlock) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nChangeShowAreaMaskStatus(nativeHandle(), showStatus, animation, animatorTime, completeBlock);
            }
        }, getManagerContext());
    }


    private void nSetCachePath(long handle, String cacheDirectory) { }
    /**
     * Queued asynchronously, and the path is forwarded unchanged.
     */
    public void setCachePath(final String cacheDirectory) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetCachePath(nativeHandle(), cacheDirectory);
            }
        }, getManagerContext());
    }

    private void nSetManualPaintMode(long handle, int paintMode) { }
    /**
     * Unlike applyTeethCorrect, a null mode is not mapped to a default. ordinal() is called inside
     * the queued task, not on the calling thread.
     */
    public void setManualPaintMode(final MTIKABTeethPaintMode paintMode) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetManualPaintMode(nativeHandle(), paintMode.ordinal());
            }
        }, getManagerContext());
    }

    private void nSetSmearMaxUndoStep(long handle, int maxStep) { }
    /**
     * Queued asynchronously, and the step count is forwarded without range checks.
     */
    public void setSmearMaxUndoStep(final int maxStep) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetSmearMaxUndoStep(nativeHandle(), maxStep);
            }
        }, getManagerContext());
    }

}
