// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.editFilter;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.cplusplusbase.Size;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.listener.complete.OnCompleteListener;
import com.renvozo.mtimagekit.param.MTIKEditParams;
import com.renvozo.mtimagekit.param.MTIKOutTouchType;

/**
 * Drives an edit engine addressed by a handle. Most public operations hand a task to MTIKFunc
 * along with the manager context, and many then ask the base class to render. Reads use a
 * one-element array so that the anonymous runnable can write a value that the method returns
 * afterwards. Engine events arrive through the public *Callback methods, which pass them on to an
 * optional listener.
 */
@Keep
public class MTIKEditFilter extends MTIKFilter {
    @Keep
    public interface MTIKEditFilterCallback {
        /**
         * Receives the width and height exactly as passed to the filter's
         * outputSizeChangeCallback.
         */
        void outputSizeChangeCallback(float finalWidth, float finalHeight);
        void sizeTextClickedCallback();
        void dragBeginCallback();
        void dragEndCallback();
    }

    /**
     * Stays null until setEditFilterCallback is called; while it is null, the four forwarding
     * methods drop their events.
     */
    private MTIKEditFilterCallback mCallback = null;

    public MTIKEditFilter() {
        super();
        mNativeInstance = nCreate();
        // Comes after mNativeInstance is assigned, so callback set-up is issued once the handle
        // from nCreate is in place; the handle-taking constructor below skips this step.
        nInitializeCallback(nativeHandle());
    }

    /**
     * Pushes params through runSync, then requests a render with an up touch, governed by
     * isNeedRender; the render request is made on the caller's thread after runSync returns.
     */
    public void applyParamsToView(final MTIKEditParams params, final boolean isNeedRender) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nApplyParamsToView(nativeHandle(), params);
            }
        }, getManagerContext());
        processRenderDependStatus(isNeedRender, MTIKOutTouchType.MTIKOutTouchTypeUp);
    }

    /**
     * Requests a render with the literal true and an up touch, so the caller cannot suppress it.
     */
    public void cancelAiExpandAnimation() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nCancelAiExpandAnimation(nativeHandle());
            }
        }, getManagerContext());
        processRenderDependStatus(true, MTIKOutTouchType.MTIKOutTouchTypeUp);
    }

    /**
     * Forwards a drag-start event to the listener if one is set, and otherwise does nothing.
     */
    public void dragBeginCallback() {
        if (mCallback != null) {
            mCallback.dragBeginCallback();
        }
    }

    /**
     * Forwards a drag-end event to the listener if one is set, and otherwise does nothing.
     */
    public void dragEndCallback() {
        if (mCallback != null) {
            mCallback.dragEndCallback();
        }
    }

    /**
     * Unlike the other mutators, this one makes the render request and calls the listener inside
     * the scheduled task, after nEndAiExpandMode. onComplete therefore fires only when the task
     * itself runs, and a null listener is allowed.
     */
    public void endAiExpandMode(final boolean isGotClearThumb, final boolean isNeedRender, final OnCompleteListener listener) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nEndAiExpandMode(nativeHandle(), isGotClearThumb);
                processRenderDependStatus(isNeedRender, MTIKOutTouchType.MTIKOutTouchTypeUp);
                if (listener != null) {
                    listener.onComplete();
                }
            }
        }, getManagerContext());
    }

    /**
     * Schedules the end of rotation, then calls processRender on the caller's thread;
     * processRender takes no touch type, unlike processRenderDependStatus.
     */
    public void endRotation(final boolean isNeedRender) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nEndRotation(nativeHandle());
            }
        }, getManagerContext());
        processRender(isNeedRender);
    }

    /**
     * Runs through runSync and requests no render; it pairs with startSoloMode.
     */
    public void endSoloMode() {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nEndSoloMode(nativeHandle());
            }
        }, getManagerContext());
    }

    /**
     * The value is captured in a one-element array because the anonymous runnable cannot assign a
     * local. It is read after runSync returns, so it holds the engine's answer only if runSync has
     * run the task by then, and otherwise it is null; the engine itself may also return null.
     */
    public MTIKEditParams getCurrentParams() {
        final MTIKEditParams[] params = new MTIKEditParams[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                params[0] = nGetCurrentParams(nativeHandle());
            }
        }, getManagerContext());
        return params[0];
    }

    /**
     * Uses the same capture pattern as getCurrentParams; the returned Size may be null.
     */
    public Size getOutputSize() {
        final Size[] outputSize = new Size[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                outputSize[0] = nGetOutputSize(nativeHandle());
            }
        }, getManagerContext());
        return outputSize[0];
    }

    public float getPixelChangeRatio() {
        // Seeded with 1.0f, so 1.0f comes back if the task has not run by the time runSync
        // returns; otherwise the engine's ratio replaces it.
        final float[] ratio = {1.0f};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                ratio[0] = nGetPixelChangeRatio(nativeHandle());
            }
        }, getManagerContext());
        return ratio[0];
    }

    public boolean hasPixelChanged() {
        // Defaults to false when the task has not set the flag before runSync returns.
        final boolean[] changed = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                changed[0] = nHasPixelChanged(nativeHandle());
            }
        }, getManagerContext());
        return changed[0];
    }

    public void horizonFlip(final boolean isNeedRender) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nHorizonFlip(nativeHandle());
            }
        }, getManagerContext());
        processRender(isNeedRender);
    }

    /**
     * Uses the same pattern as hasPixelChanged, defaulting to false.
     */
    public boolean isDoingAnimation() {
        final boolean[] doing = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                doing[0] = nIsDoingAnimation(nativeHandle());
            }
        }, getManagerContext());
        return doing[0];
    }

    /**
     * Uses the same pattern as hasPixelChanged, defaulting to false.
     */
    public boolean isPixelChangeNeedReset() {
        final boolean[] needReset = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                needReset[0] = nIsPixelChangeNeedReset(nativeHandle());
            }
        }, getManagerContext());
        return needReset[0];
    }

    /**
     * Passes width and height to the listener unchanged; the event is dropped when no listener is
     * set.
     */
    public void outputSizeChangeCallback(final float width, final float height) {
        if (mCallback != null) {
            mCallback.outputSizeChangeCallback(width, height);
        }
    }

    /**
     * Unlike the other operations, this calls the engine directly on the caller's thread, without
     * MTIKFunc or the manager context, and returns the engine's boolean; onComplete is handed to
     * the engine unchanged.
     */
    public boolean doRotateAnimation(final float degree, final long duration, final Runnable onComplete) {
        return nDoRotateAnimation(nativeHandle(), degree, duration, onComplete);
    }

    /**
     * Within one task, this first replaces the engine's params with a default-constructed
     * MTIKEditParams and then resets the status, in that order; afterwards it requests a render
     * with an up touch.
     */
    public void resetStatus() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                MTIKEditParams params = new MTIKEditParams();
                nSetParams(nativeHandle(), params);
                nResetStatus(nativeHandle());
            }
        }, getManagerContext());
        processRenderDependStatus(true, MTIKOutTouchType.MTIKOutTouchTypeUp);
    }

    /**
     * The degree goes to the engine as given, with no range check or wrapping here.
     */
    public void rotate(final float degree, final boolean isNeedRender) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nRotate(nativeHandle(), degree);
            }
        }, getManagerContext());
        processRender(isNeedRender);
    }

    /**
     * Requests no render itself, unlike rotate; the same holds for rotateRightFor90.
     */
    public void rotateLeftFor90() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nRotateLeftFor90(nativeHandle());
            }
        }, getManagerContext());
    }

    public void rotateRightFor90() {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nRotateRightFor90(nativeHandle());
            }
        }, getManagerContext());
    }

    /**
     * The Bitmap reference is captured by the task and read when the task runs, not when this
     * method is called; resultFrom is passed through unchanged.
     */
    public void setAiExpandResult(final Bitmap resultBmp, final int resultFrom, final boolean isNeedRender) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetAiExpandResult(nativeHandle(), resultBmp, resultFrom);
            }
        }, getManagerContext());
        processRenderDependStatus(isNeedRender, MTIKOutTouchType.MTIKOutTouchTypeUp);
    }

    /**
     * Takes a file path and maxSize instead of a Bitmap; all three values are passed to the engine
     * unchanged.
     */
    public void setAiExpandResultByPath(final String resultPath, final int maxSize, final int resultFrom, final boolean isNeedRender) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetAiExpandResultByPath(nativeHandle(), resultPath, maxSize, resultFrom);
            }
        }, getManagerContext());
        processRenderDependStatus(isNeedRender, MTIKOutTouchType.MTIKOutTouchTypeUp);
    }

    /**
     * The only AI-expand method that passes the caller's touch type to the render request instead
     * of a fixed up touch.
     */
    public void setAiExpandSilderValue(final float value, final boolean isNeedRender, final MTIKOutTouchType touchType) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetAiExpandSilderValue(nativeHandle(), value);
            }
        }, getManagerContext());
        processRenderDependStatus(isNeedRender, touchType);
    }

    /**
     * Runs through runSync with no render request; imagePath is passed on unchecked.
     */
    public void setCutFrameIconFilePath(final String imagePath) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetCutFrameIconFilePath(nativeHandle(), imagePath);
            }
        }, getManagerContext());
    }

    /**
     * The colour components are passed through as floats with no clamping here, and no render is
     * requested.
     */
    public void setDrawEdgeMaskColor(final float r, final float g, final float b, final float a) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetDrawEdgeMaskColor(nativeHandle(), r, g, b, a);
            }
        }, getManagerContext());
    }

    /**
     * Replaces any earlier listener; passing null stops forwarding.
     */
    public void setEditFilterCallback(MTIKEditFilterCallback callback) {
        mCallback = callback;
    }

    /**
     * Runs through runSync and requests no render.
     */
    public void setFixedCutFrameRatio(final boolean isFixed) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetFixedCutFrameRatio(nativeHandle(), isFixed);
            }
        }, getManagerContext());
    }

    public void setInViewOperation(final boolean isInViewOperation) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetInViewOperation(nativeHandle(), isInViewOperation);
            }
        }, getManagerContext());
    }

    /**
     * The render is requested whether or not the engine accepted the size, and before the result
     * is returned; false also comes back if the task has not run by the time runSync returns.
     */
    public boolean setOutputSize(final float w, final float h, final boolean isNeedRender) {
        final boolean[] ret = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                ret[0] = nSetOutputSize(nativeHandle(), w, h);
            }
        }, getManagerContext());
        processRenderDependStatus(isNeedRender, MTIKOutTouchType.MTIKOutTouchTypeUp);
        return ret[0];
    }

    /**
     * The four bounds are passed through unchecked; nothing here verifies that a minimum is at
     * most its maximum.
     */
    public void setOutputSizeRestriction(final float minWidth, final float maxWidth, final float minHeight, final float maxHeight) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetOutputSizeRestriction(nativeHandle(), minWidth, maxWidth, minHeight, maxHeight);
            }
        }, getManagerContext());
    }

    /**
     * The params object is captured by reference and read when the task runs, so any change the
     * caller makes to it before then is what the engine receives.
     */
    public void setParams(final MTIKEditParams params, final MTIKOutTouchType touchType, final boolean isNeedRender) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetParams(nativeHandle(), params);
            }
        }, getManagerContext());
        processRenderDependStatus(isNeedRender, touchType);
    }

    /**
     * Only schedules the flag change; no render is requested here.
     */
    public void setPixelChange(final boolean needChange) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetPixelChange(nativeHandle(), needChange);
            }
        }, getManagerContext());
    }

    /**
     * hValue and vValue go to the cut-frame proportion call. The render goes through
     * processRender, as in the rotation and flip methods.
     */
    public void setProp(final float hValue, final float vValue, final boolean isNeedRender) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetCutFrameProp(nativeHandle(), hValue, vValue);
            }
        }, getManagerContext());
        processRender(isNeedRender);
    }

    /**
     * Requests a render with a fixed up touch, governed by isNeedRender.
     */
    public void setViewScale(final float viewScale, final boolean isNeedRender) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetViewScale(nativeHandle(), viewScale);
            }
        }, getManagerContext());
        processRenderDependStatus(isNeedRender, MTIKOutTouchType.MTIKOutTouchTypeUp);
    }

    /**
     * Each show* toggle below schedules one engine flag change and requests no render itself.
     */
    public void showCutFrame(final boolean shouldShow) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nShowCutFrame(nativeHandle(), shouldShow);
            }
        }, getManagerContext());
    }

    public void showCutFrameDragButton(final boolean shouldShow) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nShowCutFrameDragButton(nativeHandle(), shouldShow);
            }
        }, getManagerContext());
    }

    public void showCutFrameSegmentLines9(final boolean shouldShow) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nShowCutFrameSegmentLines9(nativeHandle(), shouldShow);
            }
        }, getManagerContext());
    }

    public void showCutFrameSegmentLines36(final boolean shouldShow) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nShowCutFrameSegmentLines36(nativeHandle(), shouldShow);
            }
        }, getManagerContext());
    }

    public void showCutFrameSizeIcon(final boolean shouldShow) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nShowCutFrameSizeIcon(nativeHandle(), shouldShow);
            }
        }, getManagerContext());
    }

    public void showCutFrameSizeText(final boolean shouldShow) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nShowCutFrameSizeText(nativeHandle(), shouldShow);
            }
        }, getManagerContext());
    }

    /**
     * Forwards the size-text click to the listener if one is set.
     */
    public void sizeTextClickedCallback() {
        if (mCallback != null) {
            mCallback.sizeTextClickedCallback();
        }
    }

    /**
     * maskPadding is captured by reference, so the engine receives the array's contents as they
     * are when the task runs; its length is not checked here.
     */
    public void startAiExpandMode(final float[] maskPadding, final boolean isNeedRender) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nStartAiExpandMode(nativeHandle(), maskPadding);
            }
        }, getManagerContext());
        processRenderDependStatus(isNeedRender, MTIKOutTouchType.MTIKOutTouchTypeUp);
    }

    /**
     * Pairs with endRotation; both request a render through processRender after scheduling.
     */
    public void startRotation(final boolean isNeedRender) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nStartRotation(nativeHandle());
            }
        }, getManagerContext());
        processRender(isNeedRender);
    }

    /**
     * Runs through runSync and requests no render; it pairs with endSoloMode.
     */
    public void startSoloMode() {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nStartSoloMode(nativeHandle());
            }
        }, getManagerContext());
    }

    /**
     * Mirrors horizonFlip, scheduling the flip and then calling processRender with isNeedRender.
     */
    public void verticalFlip(final boolean isNeedRender) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nVerticalFlip(nativeHandle());
            }
        }, getManagerContext());
        processRender(isNeedRender);
    }

    /**
     * Wraps an existing handle through the base constructor without calling nCreate or
     * nInitializeCallback, so no callback set-up is issued here.
     */
    public MTIKEditFilter(long nativeHandle) {
        super(nativeHandle);
    }

    /**
     * Apart from nCreate, which produces the handle, each method below takes the engine handle as
     * its first argument.
     */
    private long nCreate() { return 0; }
    private void nApplyParamsToView(long nativeHandle, MTIKEditParams params) { }
    private void nCancelAiExpandAnimation(long nativeHandle) { }
    private void nEndAiExpandMode(long nativeHandle, boolean isGotClearThumb) { }
    private void nEndSoloMode(long nativeHandle) { }
    private void nEndRotation(long nativeHandle) { }
    private MTIKEditParams nGetCurrentParams(long nativeHandle) { return null; }
    private Size nGetOutputSize(long nativeHandle) { return null; }
    private float nGetPixelChangeRatio(long nativeHandle) { return 0; }
    private boolean nHasPixelChanged(long nativeHandle) { return false; }
    private void nHorizonFlip(long nativeHandle) { }
    private void nInitializeCallback(long nativeHandle) { }
    private boolean nIsDoingAnimation(long nativeHandle) { return false; }
    private boolean nIsPixelChangeNeedReset(long nativeHandle) { return false; }
    private boolean nDoRotateAnimation(long nativeHandle, float degree, long duration, Runnable onComplete) { return false; }
    private void nResetStatus(long nativeHandle) { }
    private void nRotate(long nativeHandle, float degree) { }
    private void nRotateLeftFor90(long nativeHandle) { }
    private void nRotateRightFor90(long nativeHandle) { }
    private void nSetAiExpandResult(long nativeHandle, Bitmap bitmap, int resultFrom) { }
    private void nSetAiExpandResultByPath(long nativeHandle, String resultPath, int maxSize, int resultFrom) { }
    private void nSetAiExpandSilderValue(long nativeHandle, float value) { }
    private void nSetCutFrameIconFilePath(long nativeHandle, String iconFilePath) { }
    private void nSetDrawEdgeMaskColor(long nativeHandle, float r, float g, float b, float a) { }
    private void nSetFixedCutFrameRatio(long nativeHandle, boolean shouldFixedCutFrameRatio) { }
    private void nSetInViewOperation(long nativeHandle, boolean isInViewOperation) { }
    private boolean nSetOutputSize(long nativeHandle, float targetW, float targetH) { return false; }
    private void nSetOutputSizeRestriction(long nativeHandle, float minWidth, float maxWidth, float minHeight, float maxHeight) { }
    private void nSetParams(long nativeHandle, MTIKEditParams params) { }
    private void nSetPixelChange(long nativeHandle, boolean needChange) { }
    private void nSetCutFrameProp(long nativeHandle, float hValue, float vValue) { }
    private void nSetViewScale(long nativeHandle, float scale) { }
    private void nShowCutFrame(long nativeHandle, boolean isShow) { }
    private void nShowCutFrameDragButton(long nativeHandle, boolean isShow) { }
    private void nShowCutFrameSegmentLines9(long nativeHandle, boolean isShow) { }
    private void nShowCutFrameSegmentLines36(long nativeHandle, boolean isShow) { }
    private void nShowCutFrameSizeIcon(long nativeHandle, boolean isShow) { }
    private void nShowCutFrameSizeText(long nativeHandle, boolean isShow) { }
    private void nStartAiExpandMode(long nativeHandle, float[] padding) { }
    private void nStartSoloMode(long nativeHandle) { }
    private void nStartRotation(long nativeHandle) { }
    private void nVerticalFlip(long nativeHandle) { }
}
