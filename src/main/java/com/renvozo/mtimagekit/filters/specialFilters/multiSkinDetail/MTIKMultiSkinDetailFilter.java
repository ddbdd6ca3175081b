// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.multiSkinDetail;

import com.renvozo.mtimagekit.business.formula.bean.MTIKFilterDataModel;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.listener.complete.OnCompleteListener;
import com.renvozo.mtimagekit.param.MTIKColor;
import com.renvozo.mtimagekit.param.MTIKMultiSkinDetailParam;
import com.renvozo.mtimagekit.param.MTIKMultiSkinDetailType;
import com.renvozo.mtimagekit.param.MTIKOutTouchType;
import com.renvozo.mtimagekit.util.MTExecutors;

/**
 * Wraps a native skin-detail engine as a filter, passing the handle from nativeHandle() to each
 * engine call on an existing instance. Setters, eraser drawing, undo and redo are queued with
 * MTIKFunc.runAsync on the manager context. Queries go through MTIKFunc.runSync and copy the
 * engine's answer out through a one-element array. The remove-fur call instead goes to
 * MTExecutors.executeWork under a private lock, and interruptAIGCProcess calls the engine directly
 * on the caller's thread. Detail types cross to the engine as enum ordinals, so the int sent for a
 * type follows its position in MTIKMultiSkinDetailType.
 */
public class MTIKMultiSkinDetailFilter extends MTIKFilter {
    private String TAG = "MTIKDetailSkin";
    /**
     * Only applyRemoveFurEffect takes this lock, so overlapping remove-fur requests run one after
     * another on the worker; no other method here waits on it.
     */
    private Object lock = new Object();
    public void applyRemoveFurEffect(boolean flag, final MTIKComplete.completeWithInt complete) {
        MTExecutors.executeWork(() -> {
            synchronized (lock) {
                // The engine's int goes to complete unchanged; with a null complete the work still
                // runs and the result is dropped.
                int result = nApplyRemoveFurEffect(nativeHandle(), flag);
                if (complete != null) {
                    complete.complete(result);
                }
            }
        });
    }

    public boolean canRedo() {
        // The one-element array lets the anonymous runnable write a value this method can return
        // after runSync; if the runnable never sets it, the initial false is returned.
        final boolean[] result = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nCanRedo(nativeHandle());
            }
        }, getManagerContext());
        return result[0];
    }

    public boolean canUndo() {
        final boolean[] result = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nCanUndo(nativeHandle());
            }
        }, getManagerContext());
        return result[0];
    }

    public void drawEraserMask(final MTIKMultiSkinDetailType type, final MTIKColor value, final OnCompleteListener listener) {

        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Colour is packed as red, green, blue, alpha; a null value or type throws inside
                // the queued runnable rather than at the call, and listener is then not called.
                float[] c = {value.getRed(), value.getGreen(),
                        value.getBlue(), value.getAlpha()};

                nDrawEraserMask(nativeHandle(), type.ordinal(), c);
                if (listener != null) {
                    listener.onComplete();
                }

            }
        }, getManagerContext());

    }

    public void enableSkinDetailType(final MTIKMultiSkinDetailType type) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {

                nEnableSkinDetailType(nativeHandle(), type.ordinal());

            }
        }, getManagerContext());

    }

    @Override
    public MTIKFilterDataModel filterToModel() {
        // Returns null, so this filter gives callers of filterToModel no data model.
        return null;
    }
    public MTIKMultiSkinDetailParam getEffectParam() {
        final MTIKMultiSkinDetailParam[] result = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nGetEffectParam(nativeHandle());
            }
        }, getManagerContext());
        return result[0];
    }

    /**
     * Reports per type; the ordinal of type is what the engine uses to pick which effect to check.
     */
    public boolean hasDoEffect(final MTIKMultiSkinDetailType type) {
        final boolean[] result = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nHasDoEffectWithType(nativeHandle(), type.ordinal());
            }
        }, getManagerContext());
        return result[0];
    }
    public boolean hasRemoveFurAIGCCache() {
        final boolean[] result = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nHasRemoveFurAIGCCache(nativeHandle());
            }
        }, getManagerContext());
        return result[0];
    }
    public void interruptAIGCProcess() {
        // Unlike the other engine calls this is not passed to MTIKFunc, so it reaches the engine
        // on the caller's thread rather than through the manager context.
        nInterruptAIGCProcess(nativeHandle());
    }
    public void redo(final MTIKComplete.completeWithVoid complete) {
        // Delegates with isRender true, so the one-argument redo always requests a render after
        // stepping.
        redo(complete, true);
    }

    public void setCachePath(final String cachePath) {

        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {

                nSetCachePath(nativeHandle(), cachePath);

            }
        }, getManagerContext());

    }

    public void setEffectParam(final MTIKMultiSkinDetailParam param) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // A null param is dropped inside the queued task, so the call returns normally and
                // no engine call is made.
                if (param == null) {
                    return;
                }
                nSetEffectParam(nativeHandle(), param);
            }
        }, getManagerContext());
    }

    public void setEnableSkinDetailValue(final MTIKMultiSkinDetailType type, final float value, boolean isRender, MTIKOutTouchType touchType) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {

                // Only type and value reach the engine; isRender and touchType are used solely by
                // processRenderDependStatus below.
                nSetEnableSkinDetailValue(nativeHandle(), type.ordinal(), value);
            }
        }, getManagerContext());

        // Runs right after queuing, outside the runnable, on the caller's thread.
        processRenderDependStatus(isRender, touchType);
    }

    public void setMaxUndoCount(final int count) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {

                // count is passed on without a range check, so zero or negative values reach the
                // engine as given.
                nSetMaxUndoCount(nativeHandle(), count);

            }
        }, getManagerContext());

    }

    public void undo(final MTIKComplete.completeWithVoid complete) {
        undo(complete, true);
    }

    public boolean usingRemoveFurEffect() {
        final boolean[] result = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nUsingRemoveFurEffect(nativeHandle());
            }
        }, getManagerContext());
        return result[0];
    }

    public MTIKMultiSkinDetailFilter() {
        // Stores the handle from nCreate as mNativeInstance; the long-argument constructor instead
        // hands an existing handle to the superclass.
        this.mNativeInstance = nCreate();
    }

    public MTIKMultiSkinDetailFilter(long nativeInstance) {
        super(nativeInstance);
    }

    public void redo(final MTIKComplete.completeWithVoid complete, boolean isRender) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {

                // Order is step, optional render, then callback, so complete fires only after
                // processRender(true) has been requested when isRender is true.
                nRedo(nativeHandle());
                if (isRender) {
                    processRender(true);
                }
                if (complete != null) {
                    complete.complete();
                }

            }
        }, getManagerContext());
    }

    public void undo(final MTIKComplete.completeWithVoid complete, boolean isRender) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {

                // Mirrors redo: nUndo, then processRender(true) if isRender, then complete, all
                // inside one queued runnable.
                nUndo(nativeHandle());
                if (isRender) {
                    processRender(true);
                }
                if (complete != null) {
                    complete.complete();
                }

            }
        }, getManagerContext());
    }

    /**
     * Each engine entry point takes the instance handle first and detail types as ordinals; as
     * written each returns 0, false or null or does nothing, so queries here answer false and
     * getEffectParam null.
     */
    private int nApplyRemoveFurEffect(long nativeInstance, boolean flag) { return 0; }

    private boolean nCanRedo(long nativeInstance) { return false; }

    private boolean nCanUndo(long nativeInstance) { return false; }

    /**
     * The 0 returned here is what the no-argument constructor stores as mNativeInstance.
     */
    private long nCreate() { return 0; }

    private void nDrawEraserMask(long nativeInstance, int type, float[] color) { }

    private void nEnableSkinDetailType(long nativeInstance, int type) { }

    private MTIKMultiSkinDetailParam nGetEffectParam(long nativeInstance) { return null; }

    private boolean nHasDoEffectWithType(long nativeInstance, int type) { return false; }

    private boolean nHasRemoveFurAIGCCache(long nativeInstance) { return false; }

    private void nInterruptAIGCProcess(long nativeInstance) { }

    private void nRedo(long nativeInstance) { }

    private void nSetCachePath(long nativeInstance, String cachePath) { }

    private void nSetEffectParam(long nativeInstance, MTIKMultiSkinDetailParam param) { }

    private void nSetEnableSkinDetailValue(long nativeInstance, int type, float value) { }

    private void nSetMaxUndoCount(long nativeInstance, int count) { }

    private void nUndo(long nativeInstance) { }

    private boolean nUsingRemoveFurEffect(long nativeInstance) { return false; }



}
