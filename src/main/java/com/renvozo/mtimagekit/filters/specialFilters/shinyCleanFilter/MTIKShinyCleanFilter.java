// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.shinyCleanFilter;

import com.renvozo.mtimagekit.business.formula.bean.MTIKFilterDataModel;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.listener.complete.OnCompleteListener;

public class MTIKShinyCleanFilter extends MTIKFilter {

    public MTIKShinyCleanFilter(){
        // Creates a new native instance and keeps its handle in the inherited mNativeInstance.
        mNativeInstance = nCreate();
    }

    public MTIKShinyCleanFilter(long nativeInstance){
        super(nativeInstance);
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * setShinyCleanType sends the ordinal, so the order matters: AUTO is 0, MANUAL 1, NULL 2;
     * reordering the constants changes the values sent.
     */
    public enum ShinyCleanType {
        AUTO,                   //自动
        MANUAL,                 //手动
        NULL
    }

    /**
     * Carries the skin and hair alpha values that render passes on; the no-argument constructor
     * sets both to 0.
     */
    public static class ShinyCleanParam {
        public float skinCleanAlpha;        //人像美肤去油光透明度
        public float hairCleanAlpha;        //头发去油光透明度

        public ShinyCleanParam() {
            skinCleanAlpha = 0.0f;
            hairCleanAlpha = 0.0f;
        }

        public ShinyCleanParam(float skinAlpha, float hairAlpha) {
            skinCleanAlpha = skinAlpha;
            hairCleanAlpha = hairAlpha;
        }
    }

    public void setShinyCleanType(final ShinyCleanType type, final OnCompleteListener callback) {
        // Queued on the manager context; a null type throws at ordinal inside the task, and the
        // callback runs only after the native call.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetShinyCleanType(nativeHandle(), type.ordinal());
                if (callback != null) {
                    callback.onComplete();
                }
            }
        },getManagerContext());
    }

    public void clearAutoStepsInRedoStack() {
        // Runs synchronously on the manager context, like clearAutoStepsInUndoStack below.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nClearAutoStepsInRedoStack(nativeHandle());
            }
        },getManagerContext());

    }

    public void clearAutoStepsInUndoStack() {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nClearAutoStepsInUndoStack(nativeHandle());
            }
        },getManagerContext());

    }

    public boolean canRedo() {
        // canRedo and canUndo query the native side on the calling thread, not through MTIKFunc,
        // so they may not yet reflect queued redo or undo tasks.
        return nCanRedo(nativeHandle());
    }

    public boolean canUndo() {
        return nCanUndo(nativeHandle());
    }

    public void redo(final OnCompleteListener callback) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // If the manager is not valid, redo and render are skipped but the callback still
                // fires, so the callback does not prove a redo happened.
                if(validManager()) {
                    nRedo(nativeHandle());
                    // Rendering again makes the restored step visible; undo below follows the same
                    // pattern.
                    processRender(true);
                }
                if(callback!=null) callback.onComplete();

            }
        },getManagerContext());
    }

    public void undo(final OnCompleteListener callback) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if(validManager()) {
                    nUndo(nativeHandle());
                    processRender(true);
                }
                if(callback!=null) callback.onComplete();
            }
        }, getManagerContext());

    }

    public void render(final ShinyCleanParam param, final OnCompleteListener callback) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The alphas are read when the task runs, not when render is called, so later
                // changes to param are what the native side gets; a null param throws only when
                // the manager is valid.
                if(validManager()) {
                    nRender(nativeHandle(),param.skinCleanAlpha,param.hairCleanAlpha);
                    processRender(true);
                }
                if(callback!=null) callback.onComplete();

            }
        },getManagerContext());
    }

    public void reDetect(final OnCompleteListener callback) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Unlike redo, undo and render, detection is not followed by processRender.
                if(validManager()) {
                    nReDetect(nativeHandle());
                }
                if(callback!=null) callback.onComplete();

            }
        },getManagerContext());
    }

    public ShinyCleanParam getShinyCleanParam() {
        // The native array holds the skin alpha at index 0 and the hair alpha at index 1; an array
        // shorter than two throws ArrayIndexOutOfBoundsException.
        float[] param = nGetShinyCleanParam(nativeHandle());
        if (param != null) {
            return new ShinyCleanParam(param[0],param[1]);
        }
        // Without a native array, both alphas fall back to 0.
        return new ShinyCleanParam();
    }


    public String getShinyCleanJSONStatistic() {
        // Returned as is and may be null.
        return nGetShinyCleanJSONStatistic(nativeHandle());
    }

    public void setCachePath(String path) {
        // The three path setters call the native side directly on the calling thread, without
        // MTIKFunc.
        nSetCachePath(nativeHandle(),path);
    }

    public void setAutoRtPlistPath(String path) {
        nSetAutoRtPlistPath(nativeHandle(),path);
    }

    public void setManualRtPlistPath(String path) {
        nSetManualRtPlistPath(nativeHandle(),path);
    }

    @Override
    public MTIKFilterDataModel filterToModel() {
        // The model is built natively and returned as an MTIKShinyCleanModel.
        return nGetShinyCleanFilterModel(nativeHandle());
    }

    private long nCreate() { return 0; }

    private void nSetShinyCleanType(long handle, int type) { }
    private void nClearAutoStepsInRedoStack(long handle) { }
    private void nClearAutoStepsInUndoStack(long handle) { }
    private boolean nCanRedo(long handle) { return false; }
    private boolean nCanUndo(long handle) { return false; }
    private void nRedo(long handle) { }
    private void nUndo(long handle) { }
    private void nRender(long handle,float skinAlpha, float hairAlpha) { }
    private void nReDetect(long handle) { }
    private float[] nGetShinyCleanParam(long handle) { return null; }
    private String nGetShinyCleanJSONStatistic(long handle) { return null; }

    private void nSetCachePath(long handle,String path) { }
    private void nSetAutoRtPlistPath(long handle, String path) { }
    private void nSetManualRtPlistPath(long handle, String path) { }
    private MTIKShinyCleanModel nGetShinyCleanFilterModel(long handle) { return null; }

}
