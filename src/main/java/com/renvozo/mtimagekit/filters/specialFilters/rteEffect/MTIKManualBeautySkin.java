// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.rteEffect;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.listener.complete.OnCompleteListener;
import com.renvozo.mtimagekit.param.MTIKSmearType;
import com.renvozo.mtimagekit.util.MTIKContext;

import java.util.HashMap;

/**
 * <pre>
 * desc   : 手动美肤
 * </pre>
 */
@Keep
public class MTIKManualBeautySkin {

    /**
     * The ordinals are the ints exchanged with the engine. setEffectManualTextureType sends
     * type.ordinal(), and hasUseSmear maps the engine's keys back through values()[k]; for example
     * MANUAL_WHITE is 1, so reordering the constants changes what the engine receives.
     */
    @Keep
    public enum MTIKEffectManualTextureType {
        MANUAL_SMOOTH,          //磨皮
        MANUAL_WHITE,           //美白
        MANUAL_DETAILS,         //修饰
        MANUAL_CONCEALER,       //遮瑕
        MANUAL_MATTE,           //哑粉
        MANUAL_DARK_CIRCLES,     //祛黑
    }

    /**
     * A non-null mFilter marks the tool as attached. Every method that calls the engine first
     * checks it and otherwise returns early, or returns false or null.
     */
    private MTIKRteEffectFilter mFilter = null;
    private long mFilterPtr = 0;
    /**
     * Handle of this tool's own engine object. setFilter creates it on first attach and clears it
     * on detach, after which the object is destroyed asynchronously.
     */
    private long mManualBeautySkinPtr = 0;

    /**
     * Only delegates to the parent, so the engine object is released only through setFilter(null)
     * or destroy().
     */
    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    public void setFilter(final MTIKRteEffectFilter filter) {
        MTIKContext context;
        // Prefers the previously attached filter's context, so a detach or swap runs on the
        // context of the old attachment. If no filter was attached and null is passed, the task
        // gets a null context.
        if (mFilter != null) context = mFilter.getManagerContext();
        else if (filter != null) context = filter.getManagerContext();
        else context = null;

        long ptr;
        if (filter == null) {
            // On detach the handle moves into a local and the fields are zeroed on the caller's
            // thread. Later calls therefore see 0 at once, while the async task unbinds and
            // destroys the object through the captured value.
            mFilter = null;
            mFilterPtr = 0;
            ptr = mManualBeautySkinPtr;
            mManualBeautySkinPtr = 0;
        } else {
            mFilter = filter;
            // A swap to another filter reuses the existing engine object; only the first attach
            // creates one.
            if (mManualBeautySkinPtr == 0) mManualBeautySkinPtr = nCreate();
            ptr = mManualBeautySkinPtr;
            mFilterPtr = filter.nativeHandle(true);
        }

        final long finalPtr = ptr;
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (filter == null) {
                    // A second detach finds the handle already 0, so nDestroy is not called twice.
                    // For example, destroy() after setFilter(null) does nothing more to the
                    // engine.
                    if (finalPtr != 0){
                        nSetFilter(finalPtr, 0);
                        nDestroy(finalPtr);
                    }
                } else {
                    // mFilterPtr is read when the task runs, not when setFilter was called, so it
                    // binds whatever handle the field holds at that moment.
                    nSetFilter(finalPtr, mFilterPtr);
                }
            }
        }, context);
    }

    public void destroy() {
        // setFilter(null) already zeroes these three fields before queuing the unbind and destroy.
        // The assignments below leave them zeroed as well.
        setFilter(null);
        mFilter = null;
        mFilterPtr = 0;
        mManualBeautySkinPtr = 0;
    }

    public void initData(final OnCompleteListener completion) {
        if (mFilter == null) return;
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nInitData(mManualBeautySkinPtr);

                if (completion != null) {
                    completion.onComplete();
                }
            }
        }, mFilter.getManagerContext());
    }

    public void setEffectManualTextureType(final MTIKEffectManualTextureType type) {
        if (mFilter == null) return;
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Sends the enum ordinal; for example MANUAL_SMOOTH is 0.
                nSetEffectManualTextureType(mManualBeautySkinPtr, type.ordinal());
            }
        }, mFilter.getManagerContext());
    }

    public void setSmearType(final MTIKSmearType smearType) {
        if (mFilter == null) return;
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The smear type also crosses to the engine as its ordinal, so the engine reads
                // MTIKSmearType by declaration order.
                nSetSmearType(mManualBeautySkinPtr, smearType.ordinal());
            }
        }, mFilter.getManagerContext());
    }

    public void setSmearHardness(final float degree) {
        if (mFilter == null) return;
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetSmearHardness(mManualBeautySkinPtr, degree);
            }
        }, mFilter.getManagerContext());
    }

    public void setSmearSize(final float degree) {
        if (mFilter == null) return;
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetSmearSize(mManualBeautySkinPtr, degree);
            }
        }, mFilter.getManagerContext());
    }

    public void undo(final OnCompleteListener completion) {
        if (mFilter == null) return;
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nUndo(mManualBeautySkinPtr);
                if (completion != null) {
                    completion.onComplete();
                }
            }
        }, mFilter.getManagerContext());
    }

    public void redo(final OnCompleteListener completion) {
        if (mFilter == null) return;
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nRedo(mManualBeautySkinPtr);
                if (completion != null) {
                    completion.onComplete();
                }
            }
        }, mFilter.getManagerContext());
    }

    public boolean hasSmear() {
        if (mFilter == null) return false;
        final boolean[] result = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nHasSmear(mManualBeautySkinPtr);
            }
        }, mFilter.getManagerContext());

        return result[0];
    }

    public HashMap<MTIKEffectManualTextureType, Boolean> hasUseSmear() {
        if (mFilter == null) return null;

        // Raw array used as a holder for the converted map. The result stays null if the runnable
        // has not run before runSync returns.
        final HashMap[] result = new HashMap[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                HashMap<Integer, Boolean> has = nHasUseSmear(mManualBeautySkinPtr);
                HashMap<MTIKEffectManualTextureType, Boolean> ret = new HashMap<>();
                // Converts each engine int key to its texture type by ordinal, keeping the Boolean
                // value; for example an engine entry 4 → true becomes MANUAL_MATTE → true.
                for (Integer k : has.keySet()) {
                    Boolean v = has.get(k);
                    ret.put(MTIKEffectManualTextureType.values()[k], v);
                }
                result[0] = ret;
            }
        }, mFilter.getManagerContext());
        return result[0];
    }

    public int getRedoCount() {
        return 0;
    }

    public int getUndoCount() {
        return 0;
    }

    public boolean canRedo() {
        if (mFilter == null) {
            return false;
        }
        final boolean[] result = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nCanRedo(mManualBeautySkinPtr);
            }
        }, mFilter.getManagerContext());
        return result[0];
    }

    public boolean canUndo() {
        if (mFilter == null) {
            return false;
        }
        final boolean[] result = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nCanUndo(mManualBeautySkinPtr);
            }
        }, mFilter.getManagerContext());
        return result[0];
    }

    public void showCurMask(final OnCompleteListener completion) {
        if (mFilter == null) return;
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The listener runs after nShowCurMask, inside the same task on the filter's
                // manager context.
                nShowCurMask(mManualBeautySkinPtr);

                if (completion != null) {
                    completion.onComplete();
                }
            }
        }, mFilter.getManagerContext());
    }

    //init and release
    private long nCreate() { return 0; }

    private void nDestroy(long ptr) { }

    private void nSetFilter(long nativeInstance, long filterPtr) { }

    private void nInitData(long nativeInstance) { }

    private void nSetEffectManualTextureType(long nativeInstance, int type) { }

    private void nSetSmearType(long nativeInstance, int const_val) { }

    private void nSetSmearHardness(long nativeInstance, float hardness) { }

    private void nSetSmearSize(long nativeInstance, float size) { }

    private void nUndo(long nativeInstance) { }

    private void nRedo(long nativeInstance) { }

    private boolean nHasSmear(long nativeInstance) { return false; }

    private HashMap<Integer, Boolean> nHasUseSmear(long nativeInstance) { return null; }

    private boolean nCanUndo(long nativeInstance) { return false; }

    private boolean nCanRedo(long nativeInstance) { return false; }

    private int nGetUndoCount(long nativeInstance) { return 0; }

    private int nGetRedoCount(long nativeInstance) { return 0; }

    private void nShowCurMask(long nativeInstance) { }
}
