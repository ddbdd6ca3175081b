// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.MakeupPen;

import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.listener.complete.OnCompleteListener;

/**
 * Reshape-free makeup pen filter over a native handle. Undo, redo, pen mode, effect path and the
 * effect-mode query go through MTIKFunc.runSync on the manager context. setEffectValue and
 * setCachePath go through MTIKFunc.runAsync. canUndo and canRedo call native directly on the
 * caller's thread.
 */
public class MTIKMakeupPenFilter extends MTIKFilter {

    private Object lock = new Object();

    /**
     * mNativeInstance comes from nCreate(), which as written returns 0, so every later call passes
     * that handle on.
     */
    public MTIKMakeupPenFilter(){
        mNativeInstance = nCreate();
    }

    /**
     * One queued task runs nRedo, then processRender(true) so the restored step is drawn, then
     * notifies the listener. The listener may be null.
     */
    public void redo(final OnCompleteListener listener){
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nRedo(nativeHandle());
                processRender(true);
                if(listener != null){
                    listener.onComplete();
                }
            }
        }, getManagerContext());
    }

    /**
     * Unlike redo, this query is not routed through the manager context; it runs on whichever
     * thread calls it.
     */
    public boolean canRedo(){
        return nCanRedo(nativeHandle());
    }

    /**
     * An anonymous class can only capture effectively final locals, so the result travels back
     * through the outer array slot. The placeholder int[1] is replaced by whatever
     * nUseEffectModes(handle) returns, and as written that is null.
     */
    public int[] nUseEffectModes(){
        final int[][] result = new int[1][1];
        result[0] = new int[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nUseEffectModes(nativeHandle());
            }
        }, getManagerContext());
        return result[0];
    }

    /**
     * The boolean from nSetEffectValue is dropped, and no render is requested, so the new value
     * only appears on the next render triggered elsewhere.
     */
    public void setEffectValue(final int type, final float value){
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetEffectValue(nativeHandle(), type, value);
            }
        }, getManagerContext());
    }

    /**
     * Same sequence as redo: native undo, then processRender(true), then the optional listener,
     * all in one runSync task.
     */
    public void undo(final OnCompleteListener listener){
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nUndo(nativeHandle());
                processRender(true);
                if(listener != null){
                    listener.onComplete();
                }
            }
        }, getManagerContext());
    }

    public boolean canUndo(){
        return nCanUndo(nativeHandle());
    }

    /**
     * The boolean from nSetCacheDir is discarded, so a failing directory is not reported to the
     * caller.
     */
    public void setCachePath(final String path){
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetCacheDir(nativeHandle(), path);
            }
        }, getManagerContext());
    }

    /**
     * Applies the effect path inside runSync but does not call processRender, unlike undo and
     * redo.
     */
    public void applyEffectPath(final String path){
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nApplyEffectPath(nativeHandle(), path);
            }
        }, getManagerContext());
    }

    /**
     * Wraps an existing native instance through the superclass instead of calling nCreate().
     */
    public MTIKMakeupPenFilter(long nativeInstance) {
        super(nativeInstance);
    }

    public void setPenMode(final int value){
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetPenMode(nativeHandle(), value);
            }
        }, getManagerContext());
    }

    private long nCreate() { return 0; }

    private void nRedo(long nativeHandle) { }

    private boolean nCanRedo(long nativeHandle) { return false; }

    private int[] nUseEffectModes(long nativeHandle) { return null; }

    private boolean nSetEffectValue(long nativeHandle, int effectType, float value) { return false; }

    private void nUndo(long nativeHandle) { }

    private boolean nCanUndo(long nativeHandle) { return false; }

    private boolean nSetCacheDir(long nativeHandle,String dir) { return false; }

    private boolean nApplyEffectPath(long nativeHandle,String path) { return false; }

    private boolean nSetPenMode(long nativeHandle, int mode) { return false; }
}
