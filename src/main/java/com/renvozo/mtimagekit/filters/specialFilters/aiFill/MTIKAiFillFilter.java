// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.aiFill;

import android.graphics.RectF;

import com.renvozo.core.types.NativeBitmap;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.param.MTIKAiFillExpandRatioType;
import com.renvozo.mtimagekit.param.MTIKAiFillSelectType;
import com.renvozo.mtimagekit.param.MTIKError;

import java.util.ArrayList;

/**
 * AI扩图滤镜
 */
public class MTIKAiFillFilter extends MTIKFilter{
    /**
     * Wraps a native image-engine instance for three related editing tasks: expanding an image's
     * canvas to a ratio, selecting a subject, and filling from a loaded image. Setters and actions
     * are queued with MTIKFunc.runAsync on the filter's manager context. Getters go through
     * MTIKFunc.runSync and copy the native answer out through a one-element array or a list that
     * the anonymous runnable writes into. Every call passes nativeHandle() to a private n* method.
     * Actions that return an int map it to MTIKError by ordinal, request processRender(true) only
     * on success, then call the optional callback. canUndo and canRedo are the exception: they
     * query the native side directly on the calling thread.
     */
    private static final String TAG = "MTIKAiFillFilter";


    /**
     * Creates a fresh engine instance; the handle from nCreate is assigned after super() has run,
     * so it overrides whatever the superclass constructor left in mNativeInstance.
     */
    public MTIKAiFillFilter() {
        super();
        mNativeInstance = nCreate();
    }

    /**
     * Wraps an already existing native handle; nCreate is not called, so no second engine instance
     * is made.
     */
    public MTIKAiFillFilter(long nativeInstance) {
        super(nativeInstance);
    }

    /**
     * 扩图相关接口
     */
    public void setExpandMaxUndoCount(final int count) {
        // Limits the undo history of the expand feature only; selection has its own limit in
        // setMaxUndoCount. canUndo bypasses this queue, so it is not ordered after this call.
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetExpandMaxUndoCount(nativeHandle(), count);
            }
        }, getManagerContext());
    }

    /**
     * Reads native state directly on the calling thread rather than through the manager context,
     * so it can run before earlier queued calls such as undo have finished.
     */
    public boolean canUndo() {
        return nCanUndo(nativeHandle());
    }

    public void undo(final MTIKComplete.completeWithError complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The native int is an MTIKError ordinal and indexes MTIKError.values() below, so
                // it must lie within that enum's range.
                int result = nUndo(nativeHandle());
                // Only a successful step triggers a render; a failed undo still reports its error
                // to the callback.
                if (MTIKError.isSuccess(result)) {
                    processRender(true);
                }
                if(complete != null) {
                    complete.complete(MTIKError.values()[result]);
                }
            }
        }, getManagerContext());
    }

    /**
     * The same direct, unqueued read as canUndo.
     */
    public boolean canRedo() {
        return nCanRedo(nativeHandle());
    }

    public void redo(final MTIKComplete.completeWithError complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Same flow as undo: render only on success, then report the mapped error if a
                // callback was given.
                int result = nRedo(nativeHandle());
                if (MTIKError.isSuccess(result)) {
                    processRender(true);
                }
                if(complete != null) {
                    complete.complete(MTIKError.values()[result]);
                }
            }
        }, getManagerContext());
    }

    public String getCurUndoRedoUUID() {
        // The one-element array lets the anonymous runnable hand the value back; it stays "" when
        // the native side returns null, so callers never receive null.
        final String[] curUndoRedoUUID = {""};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                String uuid = nGetCurUndoRedoUUID(nativeHandle());
                if(uuid != null)
                    curUndoRedoUUID[0] = uuid;
            }
        },getManagerContext());
        return curUndoRedoUUID[0];
    }

    public void setExpandRatioType(final MTIKAiFillExpandRatioType expandRatioType,  final MTIKComplete.completeWithError complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Sends the enum's value() rather than its ordinal, unlike startSelect, which
                // sends ordinal().
                int result = nSetExpandRatioType(nativeHandle(), expandRatioType.value());
                if (MTIKError.isSuccess(result)) {
                    processRender(true);
                }
                if(complete != null) {
                    complete.complete(MTIKError.values()[result]);
                }
            }
        }, getManagerContext());
    }

    public MTIKAiFillExpandRatioType getCurExpandRatioType() {
        // The Image default is replaced by the fromInt result whenever the runnable runs; it is
        // returned as is only if the runnable does not run.
        final MTIKAiFillExpandRatioType[] curRatioType = {MTIKAiFillExpandRatioType.MTIKAiFillExpandRatioTypeImage};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                int type = nGetCurExpandRatioType(nativeHandle());
                curRatioType[0] = MTIKAiFillExpandRatioType.fromInt(type);
            }
        },getManagerContext());
        return curRatioType[0];
    }

    public void setMaxExpandRatio(final float ratio) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Queued like the other setters; a later getCurExpandRatio goes through runSync
                // and is not guaranteed to see it unless the queue has run.
                nSetMaxExpandRatio(nativeHandle(), ratio);
            }
        }, getManagerContext());
    }

    public ArrayList<Float> getCurExpandRatio() {
        final ArrayList<Float> curRatio = new ArrayList<>();
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                float[] result = nGetCurExpandRatio(nativeHandle());
                // Only an array of exactly four floats is copied. For example, [a, b, c, d] gives
                // a four-element list, while null or a three-element array leaves the list empty.
                if (result != null && result.length == 4) {
                    for (float v : result) {
                        curRatio.add(new Float(v));
                    }
                }
            }
        }, getManagerContext());
        return curRatio;
    }

    public ArrayList<MTIKAiFillExpandRatioType> getEnableExpandRatioTypes() {
        final ArrayList<MTIKAiFillExpandRatioType> enableRatio = new ArrayList<>();
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                int[] result = nGetEnableExpandRatioTypes(nativeHandle());
                if (result != null) {
                    // Each native int is mapped with fromInt in native order; a null array yields
                    // an empty list rather than null.
                    for (int i = 0; i < result.length; i++ ) {
                        enableRatio.add(MTIKAiFillExpandRatioType.fromInt(result[i]));
                    }
                }
            }
        }, getManagerContext());
        return enableRatio;

    }

    public void loadExpandFillImage(final String imagePath, final MTIKComplete.completeWithError complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The path is handed to the native side unchanged; a render is requested only if
                // loading succeeds.
                int result = nLoadExpandFillImage(nativeHandle(), imagePath);
                if (MTIKError.isSuccess(result)) {
                    processRender(true);
                }
                if (complete != null) {
                    complete.complete(MTIKError.values()[result]);
                }
            }
        }, getManagerContext());
    }

    public String getImagePathForExpand() {
        // Defaults to "" so that a null native answer never reaches the caller.
        final String[] path = {""};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                String result = nGetImagePathForExpand(nativeHandle());
                if (result != null) {
                    path[0] = result;
                }
            }
        }, getManagerContext());
        return path[0];
    }

    public void getImageForExpand(final MTIKComplete.completeWithNativeBitmap complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // A new NativeBitmap is created on each call, and its native instance is passed to
                // be filled. On false the reference is dropped and null is delivered, so callbacks
                // must handle null.
                NativeBitmap nativeBitmap = NativeBitmap.createBitmap();
                boolean result = nGetImageForExpand(nativeHandle(), nativeBitmap.nativeInstance());
                if (!result) {
                    nativeBitmap = null;
                }
                if (complete != null) {
                    complete.complete(nativeBitmap);
                }
            }
        }, getManagerContext());
    }

    public void startExpand(final MTIKComplete.completeWithError complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Starts the expand run; the result is mapped and reported the same way as for
                // undo.
                int result = nStartExpand(nativeHandle());
                if (MTIKError.isSuccess(result)) {
                    processRender(true);
                }
                if (complete != null) {
                    complete.complete(MTIKError.values()[result]);
                }
            }
        }, getManagerContext());
    }

    public void stopExpand(final boolean remainEffect, final MTIKComplete.completeWithError complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // remainEffect is passed to the native side unchanged; a render follows only on
                // success.
                int result = nStopExpand(nativeHandle(), remainEffect);
                if (MTIKError.isSuccess(result)) {
                    processRender(true);
                }
                if (complete != null) {
                    complete.complete(MTIKError.values()[result]);
                }
            }
        }, getManagerContext());
    }

    public void recoverExpandRatio(final MTIKComplete.completeWithError complete) {
        // Unlike the other actions, this goes through runSync, the same path the getters rely on
        // to read results back before they return.
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                int result = nRecoverExpandRatio(nativeHandle());
                if (MTIKError.isSuccess(result)) {
                    processRender(true);
                }
                if (complete != null) {
                    complete.complete(MTIKError.values()[result]);
                }
            }
        }, getManagerContext());
    }

    public void setCachePath(final String cachePath) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Stored on the native side asynchronously; no render or callback follows.
                nSetCachePath(nativeHandle(), cachePath);
            }
        }, getManagerContext());
    }

    /**
     * 前选主体接口
     */
    public void setMaxUndoCount(final int count) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Undo limit for the selection feature, separate from setExpandMaxUndoCount.
                nSetMaxUndoCount(nativeHandle(), count);
            }
        }, getManagerContext());
    }

    public void startSelect(final MTIKAiFillSelectType mtikAiFillSelectType, final MTIKComplete.completeWithError complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Sends ordinal(), so the number the native side receives follows the declaration
                // order of MTIKAiFillSelectType. Reordering that enum changes what is sent. Unlike
                // stopSelect, no render is requested here.
                int result = nStartSelect(nativeHandle(), mtikAiFillSelectType.ordinal());
                if (complete != null) {
                    complete.complete(MTIKError.values()[result]);
                }
            }
        }, getManagerContext());
    }

    public void stopSelect(final boolean remainEffect, final MTIKComplete.completeWithError complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Ends selection and keeps or drops its result according to remainEffect; a render
                // follows only on success.
                int result = nStopSelect(nativeHandle(), remainEffect);
                if (MTIKError.isSuccess(result)) {
                    processRender(true);
                }
                if (complete != null) {
                    complete.complete(MTIKError.values()[result]);
                }
            }
        }, getManagerContext());
    }

    public void setScaleForSelect(final float scaleForSelect) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Queued without a render; the value is only handed to the native side.
                nSetScaleForSelect(nativeHandle(), scaleForSelect);
            }
        }, getManagerContext());
    }

    public RectF getSelectFrame() {
        final RectF[] selectFrame = {null};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                float[] result = nGetSelectFrame(nativeHandle());
                if (result != null && result.length == 4) {
                    // The four floats are read as left, top, right and bottom; any other length,
                    // or null, leaves the returned frame null.
                    selectFrame[0] = new RectF(result[0], result[1], result[2], result[3]);
                }
            }
        }, getManagerContext());
        return selectFrame[0];
    }

    public void hideSelectFrame(final boolean hidden) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nHideSelectFrame(nativeHandle(), hidden);
                // Rendered with false and unconditionally, since nHideSelectFrame reports no
                // result.
                processRender(false);
            }
        }, getManagerContext());
    }

    public void getSelectImage(final MTIKComplete.completeWithArrayList complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                NativeBitmap selectBitmap = NativeBitmap.createBitmap();
                NativeBitmap selectMaskBitmap = NativeBitmap.createBitmap();
                // The mask is requested only if the image call succeeded, so one failure skips the
                // second native call.
                boolean result = nGetSelectImage(nativeHandle(), selectBitmap.nativeInstance());
                if (result) {
                    result = nGetSelectMaskImage(nativeHandle(), selectMaskBitmap.nativeInstance());
                }
                ArrayList<Object> array = null;
                // On success the list holds the mask first and the image second; on any failure
                // the callback receives null, not an empty list.
                if (result) {
                    array = new ArrayList<>();
                    array.add(selectMaskBitmap);
                    array.add(selectBitmap);
                }
                if (complete != null) {
                    complete.complete(array);
                }
            }
        }, getManagerContext());
    }

    public void forbiddenSelectMove(final boolean forbidden) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Queued flag with no render or callback.
                nForbiddenSelectMove(nativeHandle(), forbidden);
            }
        }, getManagerContext());
    }

    public void invertSelect(final MTIKComplete.completeWithError complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Inverts the current selection; the result is mapped and reported like the other
                // actions.
                int result = nInvertSelect(nativeHandle());
                if (MTIKError.isSuccess(result)) {
                    processRender(true);
                }
                if (complete != null) {
                    complete.complete(MTIKError.values()[result]);
                }
            }
        }, getManagerContext());
    }

    /**
     * ai填充相关
     */
    public void loadAiFillImage(final String imagePath, final MTIKComplete.completeWithError complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Loads the fill source image; a render is requested only if loading succeeds.
                int result = nLoadAiFillImage(nativeHandle(), imagePath);
                if (MTIKError.isSuccess(result)) {
                    processRender(true);
                }
                if (complete != null) {
                    complete.complete(MTIKError.values()[result]);
                }
            }
        }, getManagerContext());
    }

    public String getAiFillImagePath() {
        // Falls back to "" when the native path is null.
        final String[] result = {""};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                String path = nGetAiFillImagePath(nativeHandle());
                if (path != null) {
                    result[0] = path;
                }
            }
        }, getManagerContext());
        return result[0];
    }

    /**
     * Always reports an effect, whatever the native state.
     */
    @Override
    public boolean hasDoEffect() {
        return true;
    }

    /**
     * Its return value becomes mNativeInstance in the no-argument constructor.
     */
    private long nCreate() { return 0; }

    private boolean nCanUndo(long handle) { return false; }

    private void nSetExpandMaxUndoCount(long handle, int count) { }

    /**
     * The int results of this and the other action calls are used by their callers as MTIKError
     * ordinals.
     */
    private int nUndo(long handle) { return 0; }

    private boolean nCanRedo(long handle) { return false; }

    private int nRedo(long handle) { return 0; }

    private int nSetExpandRatioType(long handle, int type) { return 0; }

    private void nSetMaxExpandRatio(long handle, float ratio) { }

    /**
     * Callers accept the result only when it has exactly four elements.
     */
    private float[] nGetCurExpandRatio(long handle) { return null; }

    private int nGetCurExpandRatioType(long handle) { return 0; }

    /**
     * Each element is converted with MTIKAiFillExpandRatioType.fromInt.
     */
    private int[] nGetEnableExpandRatioTypes(long handle) { return null; }

    private int nLoadExpandFillImage(long handle, String path) { return 0; }

    private String nGetImagePathForExpand(long handle) { return null; }

    /**
     * bitmap is the nativeInstance() of a freshly created NativeBitmap, which the caller discards
     * when this returns false.
     */
    private boolean nGetImageForExpand(long handle, long bitmap) { return false; }

    private int nStartExpand(long handle) { return 0; }

    private int nStopExpand(long handle, boolean remain) { return 0; }

    private int nRecoverExpandRatio(long handle) { return 0; }

    private String nGetCurUndoRedoUUID(long handle) { return null; }

    private void nSetMaxUndoCount(long handle, int count) { }

    /**
     * ty receives MTIKAiFillSelectType.ordinal(), not a value() code.
     */
    private int nStartSelect(long handle, int ty) { return 0; }

    private int nStopSelect(long handle, boolean remain) { return 0; }

    private void nSetScaleForSelect(long handle, float scale) { }

    /**
     * A result of length four is read as left, top, right, bottom.
     */
    private float[] nGetSelectFrame(long handle) { return null; }

    private void nHideSelectFrame(long handle, boolean hide) { }

    private boolean nGetSelectImage(long handle, long bitmap) { return false; }

    /**
     * Called only after nGetSelectImage has returned true.
     */
    private boolean nGetSelectMaskImage(long handle, long bitmap) { return false; }

    private void nForbiddenSelectMove(long handle, boolean forbidden) { }

    private int nInvertSelect(long handle) { return 0; }

    private void nSetCachePath(long handle, String cachePath) { }

    private int nLoadAiFillImage(long handle, String path) { return 0; }

    private String nGetAiFillImagePath(long handle) { return null; }
}
