// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.produceMasks;

import android.graphics.Bitmap;

import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.param.MTIKFilterGetResultOption;
import com.renvozo.mtimagekit.param.MTIKMaskSmearMode;
import com.renvozo.mtimagekit.param.MTIKOutTouchType;

import java.util.ArrayList;

/**
 * Wraps a mask-producing filter: each public method forwards to a private n-prefixed method with
 * nativeHandle(), run through MTIKFunc on the context from getManagerContext(). Setters and
 * actions go through runAsync and return nothing, and those that change the masks (copy, clear,
 * undo, redo, auto-choose path) call processRender(true) in the same runnable right after; queries
 * go through runSync and pass their value out through a one-element array. Smear modes that come
 * back as ints are turned into MTIKMaskSmearMode by position in values(). The private n-methods
 * here have empty bodies or return 0, false or null, so queries give those values.
 */
public class MTIKProduceMasksFilter extends MTIKFilter {

    private static final String TAG = "MTIKProduceMasksFilter";

    /**
     * Wraps a handle that already exists; the no-argument constructor below is the one that gets
     * its handle from nCreate.
     */
    public MTIKProduceMasksFilter(long handle) {
        super(handle);
    }

    public MTIKProduceMasksFilter() {
        // nCreate here returns 0, so a filter built this way stores 0 in mNativeInstance.
        this.mNativeInstance = nCreate();
    }

    public void setUndoRedoEnabled(boolean enable) {
        // Queued through runAsync with nothing handed back; the boolean is captured by value when
        // the runnable is built.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetUndoRedoEnabled(nativeHandle(), enable);
            }
        }, getManagerContext());
    }

    public boolean isUndoRedoEnabled() {
        // Queries in this class share one pattern: a one-element array starts with a default
        // (false here), the runSync runnable overwrites slot 0, and the slot is read after runSync
        // returns; an anonymous class cannot assign a captured local, hence the array.
        final boolean[] result = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nIsUndoRedoEnabled(nativeHandle());
            }
        }, getManagerContext());

        return result[0];
    }

    public void setSmearMode(final MTIKMaskSmearMode smearMode) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The enum is sent as its getValue() int; a null smearMode throws
                // NullPointerException inside the runnable, not in this caller.
                nSetSmearMode(nativeHandle(), smearMode.getValue());
            }
        }, getManagerContext());
    }

    public MTIKMaskSmearMode getSmearMode() {
        // Slot 0 starts null, so null is returned if the runnable does not set it.
        final MTIKMaskSmearMode[] result = new MTIKMaskSmearMode[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                int smearMode = nGetSmearMode(nativeHandle());
                // The int is mapped back by position in values(): nGetSmearMode returns 0 here,
                // giving values()[0], and any number outside 0 to values().length - 1 throws
                // ArrayIndexOutOfBoundsException.
                result[0] = MTIKMaskSmearMode.values()[smearMode];
            }
        }, getManagerContext());

        return result[0];
    }

    public void setSmearSize(final float size) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Sends the flag as false and asks for no render, unlike the overload that takes a
                // touch type.
                nSetSmearSize(nativeHandle(), size, false);
            }
        }, getManagerContext());
    }

    public void setSmearSize(final float size, final MTIKOutTouchType touchType) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The flag is false only for MTIKOutTouchTypeUp; any other value, null included,
                // gives true.
                nSetSmearSize(nativeHandle(), size, touchType != MTIKOutTouchType.MTIKOutTouchTypeUp);
                // Renders with false right after the size change, inside the same runnable, so the
                // render comes after the new size is set.
                processRender(false);
            }
        }, getManagerContext());
    }

    public void selectMask(final int index) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The index goes to the engine unchecked; nothing on this side compares it with
                // getCurMaskCount.
                nSelectMask(nativeHandle(), index);
            }
        }, getManagerContext());
    }

    public void setMaxMaskCount(final int maxMaskCount) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetMaxMaskCount(nativeHandle(), maxMaskCount);
            }
        }, getManagerContext());
    }

    public void copySelectedMask() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nCopySelectedMask(nativeHandle());
                // Rendering runs after nCopySelectedMask in the same runnable; clearMasks, undo,
                // redo and setAutoChooseMaskPath keep the same change-then-render order.
                processRender(true);
            }
        }, getManagerContext());
    }

    public void enableButtonOffset(final boolean enable) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nEnableButtonOffset(nativeHandle(), enable);
            }
        }, getManagerContext());
    }

    public void enableAdjustRect(final boolean enable) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nEnableAdjustRect(nativeHandle(), enable);
            }
        }, getManagerContext());
    }

    public void setAreaMaxValue(final int maxValue) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetAreaMaxValue(nativeHandle(), maxValue);
            }
        }, getManagerContext());
    }

    public void setCloseIconPath(final String closeIconPath) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetCloseIconPath(nativeHandle(), closeIconPath);
            }
        }, getManagerContext());
    }

    public void setIconPath(final ArrayList<String> indexIconPaths) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The runnable keeps the caller's list object, not a copy, and reads it only when
                // it runs.
                nSetIconPath(nativeHandle(), indexIconPaths);
            }
        }, getManagerContext());
    }

    public void setButtonRadius(final float radius) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetButtonRadius(nativeHandle(), radius);
            }
        }, getManagerContext());
    }

    public void autoHideCloseButton(final boolean autoHide) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nAutoHideCloseButton(nativeHandle(), autoHide);
            }
        }, getManagerContext());
    }

    public void setSwapIconPositions(final boolean swap) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetSwapIconPositions(nativeHandle(), swap);
            }
        }, getManagerContext());
    }

    public void clearMasks() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nClearMasks(nativeHandle());
                processRender(true);
            }
        }, getManagerContext());
    }

    public int getCurMaskCount() {
        final int[] curMaskCount = {0};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Returns 0 if the slot is left untouched; nGetCurMaskCount here also returns 0.
                curMaskCount[0] = nGetCurMaskCount(nativeHandle());
            }
        }, getManagerContext());

        return curMaskCount[0];
    }

    public void setMasksHidden(final boolean hidden) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetMasksHidden(nativeHandle(), hidden);
            }
        }, getManagerContext());
    }

    public boolean canUndo() {
        final boolean[] result = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Like canRedo, undoCount and redoCount below, this reads one value through
                // runSync; with the n-methods shown, false and 0 come back.
                result[0] = nCanUndo(nativeHandle());
            }
        }, getManagerContext());
        return result[0];
    }

    public boolean canRedo() {
        final boolean[] result = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nCanRedo(nativeHandle());
            }
        }, getManagerContext());
        return result[0];
    }

    public void undo() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // nUndo and processRender(true) run in one runnable, so the render follows the
                // undone step; redo below has the same shape.
                nUndo(nativeHandle());
                processRender(true);
            }
        }, getManagerContext());
    }

    public void redo() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nRedo(nativeHandle());
                processRender(true);
            }
        }, getManagerContext());
    }

    public int undoCount() {
        final int[] result = {0};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nUndoCount(nativeHandle());
            }
        }, getManagerContext());
        return result[0];
    }

    public int redoCount() {
        final int[] result = {0};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nRedoCount(nativeHandle());
            }
        }, getManagerContext());
        return result[0];
    }

    public Bitmap getMaskResult(final MTIKFilterGetResultOption option) {
        final Bitmap[] result = new Bitmap[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // Slot 0 starts null and nGetMaskResult here returns null, so callers receive a
                // null Bitmap.
                result[0] = nGetMaskResult(nativeHandle(), option);
            }
        }, getManagerContext());
        return result[0];
    }

    public Bitmap getCurrentSmearMaskImage(final MTIKFilterGetResultOption option) {
        final Bitmap[] result = new Bitmap[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // The option is passed on unchanged and a null Bitmap is returned as it comes.
                result[0] = nGetCurrentSmearMaskImage(nativeHandle(), option);
            }
        }, getManagerContext());
        return result[0];
    }

    public ArrayList<Bitmap> getMasksResult(final MTIKFilterGetResultOption option) {
        // Raw ArrayList array: slot 0 starts as an empty list, which is returned only if the
        // runnable never writes; once it runs, whatever nGetMasksResult returns replaces it, null
        // included, and null is what the method shown returns.
        final ArrayList[] masksResult = {new ArrayList<Bitmap>()};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                masksResult[0] = nGetMasksResult(nativeHandle(), option);
            }
        }, getManagerContext());
        return masksResult[0];
    }

    public ArrayList<MTIKMaskSmearMode> getMasksResultSmearMode() {
        final ArrayList<MTIKMaskSmearMode> masksResultSmearMode = new ArrayList<>();
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // An empty or null native list gives an empty result.
                ArrayList<Integer> smearModeArray = nGetMasksResultSmearMode(nativeHandle());
                if (smearModeArray == null) {
                    return;
                }
                // Each Integer is unboxed, so a null element throws NullPointerException; for
                // example [0, 1] becomes values()[0] then values()[1], in the same order.
                for (int smearModeIndex : smearModeArray) {
                    // An index outside values() throws ArrayIndexOutOfBoundsException partway,
                    // leaving the modes already added in the list.
                    MTIKMaskSmearMode smearMode = MTIKMaskSmearMode.values()[smearModeIndex];
                    masksResultSmearMode.add(smearMode);
                }
            }
        }, getManagerContext());
        // The list is filled inside the runnable, never replaced, so this same object is returned
        // whether or not anything was added.
        return masksResultSmearMode;
    }

    public void setUndoRedoCachePath(final String filtersFolderPath_) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The path string goes to the engine as given; nothing here checks it for null or
                // that it exists.
                nSetUndoRedoCachePath(nativeHandle(), filtersFolderPath_);
            }
        }, getManagerContext());
    }

    public void setAutoChooseMaskPath(final String autoChooseMaskPath_) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetAutoChooseMaskPath(nativeHandle(), autoChooseMaskPath_);
                // Among the path setters only this one renders afterwards, with true.
                processRender(true);
            }
        }, getManagerContext());
    }

    public void setMaskSmearBlingPath(final String blingPath_) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The path is handed to nStartBling, and stopMaskSmearBling is the call that ends
                // it through nStopBling.
                nStartBling(nativeHandle(), blingPath_);
            }
        }, getManagerContext());
    }

    public void stopMaskSmearBling() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nStopBling(nativeHandle());
            }
        }, getManagerContext());
    }

    public void preloadSegmentAnyInit(final MTIKComplete.completeWithBoolean complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                boolean result = nPreloadSegmentAnyInit(nativeHandle());
                // The callback is optional: with null the result is dropped. When given, it runs
                // on whatever thread runs this runnable, not necessarily the caller's, and here it
                // receives false.
                if (complete != null) {
                    complete.complete(result);
                }
            }
        }, getManagerContext());
    }

    public void releasePreloadedSegmentAnyResources(final MTIKComplete.completeWithBoolean complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Same callback rules as preloadSegmentAnyInit;
                // nReleasePreloadedSegmentAnyResources here returns false.
                boolean result = nReleasePreloadedSegmentAnyResources(nativeHandle());
                if (complete != null) {
                    complete.complete(result);
                }
            }
        }, getManagerContext());
    }

    /**
     * Returns 0, the handle the no-argument constructor stores.
     */
    private long nCreate() { return 0; }

    private void nSetUndoRedoEnabled(long nativeHandle, boolean enable) { }

    private boolean nIsUndoRedoEnabled(long nativeHandle) { return false; }

    private void nSetSmearMode(long nativeHandle, int smearMode) { }

    /**
     * Returning 0 maps to values()[0] in getSmearMode.
     */
    private int nGetSmearMode(long nativeHandle) { return 0; }

    /**
     * The boolean is the one setSmearSize derives: always false from the one-argument overload,
     * from the touch type in the other.
     */
    private void nSetSmearSize(long nativeHandle, float smearSize, boolean smearFlag) { }

    private void nSetMasksHidden(long nativeHandle, boolean hidden) { }

    private void nSelectMask(long nativeHandle, int index) { }

    private void nSetMaxMaskCount(long nativeHandle, int maxMaskCount) { }

    /**
     * Returning 0 is what getCurMaskCount reports.
     */
    private int nGetCurMaskCount(long nativeHandle) { return 0; }

    private void nCopySelectedMask(long nativeHandle) { }

    private void nEnableButtonOffset(long nativeHandle, boolean enable) { }

    private void nEnableAdjustRect(long nativeHandle, boolean enable) { }

    private void nSetAreaMaxValue(long nativeHandle, int maxValue) { }

    private void nSetCloseIconPath(long nativeHandle, String iconPath) { }

    private void nSetIconPath(long nativeHandle, ArrayList<String> indexIconPaths) { }

    private void nSetButtonRadius(long nativeHandle, float radius) { }

    private void nAutoHideCloseButton(long nativeHandle, boolean autoHide) { }

    private void nSetSwapIconPositions(long nativeHandle, boolean swap) { }

    private void nClearMasks(long nativeHandle) { }

    private boolean nCanUndo(long nativeHandle) { return false; }

    private boolean nCanRedo(long nativeHandle) { return false; }

    private void nUndo(long nativeHandle) { }

    private void nRedo(long nativeHandle) { }

    private int nUndoCount(long nativeHandle) { return 0; }

    private int nRedoCount(long nativeHandle) { return 0; }

    private Bitmap nGetMaskResult(long nativeHandle, MTIKFilterGetResultOption option) { return null; }

    private Bitmap nGetCurrentSmearMaskImage(long nativeHandle, MTIKFilterGetResultOption option) { return null; }

    /**
     * The null return passes straight through getMasksResult to its caller.
     */
    private ArrayList<Bitmap> nGetMasksResult(long nativeHandle, MTIKFilterGetResultOption option) { return null; }

    /**
     * Its null makes getMasksResultSmearMode return before the loop.
     */
    private ArrayList<Integer> nGetMasksResultSmearMode(long nativeHandle) { return null; }

    private void nSetUndoRedoCachePath(long nativeHandle, String filtersFolderPath_) { }

    private void nSetAutoChooseMaskPath(long nativeHandle, String maskPath_) { }

    private void nStartBling(long nativeHandle, String blingDirPath_) { }

    private void nStopBling(long nativeHandle) { }

    /**
     * This false is what the completion callback of preloadSegmentAnyInit receives.
     */
    private boolean nPreloadSegmentAnyInit(long nativeHandle) { return false; }

    private boolean nReleasePreloadedSegmentAnyResources(long nativeHandle) { return false; }
}
