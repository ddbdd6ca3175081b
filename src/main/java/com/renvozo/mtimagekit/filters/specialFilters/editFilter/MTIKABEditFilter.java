// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.editFilter;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.cplusplusbase.Size;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.param.MTIKEditParams;
import com.renvozo.mtimagekit.param.MTIKFilterLocateStatus;
import com.renvozo.mtimagekit.param.MTIKOutTouchType;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an image edit filter handle and gives callers crop, flip, rotation, output-size and AI
 * expand operations. Each public operation puts its n-prefixed call in an MTIKRunnable and hands
 * it to MTIKFunc with getManagerContext(). Setters and actions go through runAsync. Getters,
 * setOutputSize, setFixedCutFrameRatio and setOutputSizeRestrictionMin use runSync, so a value
 * written inside the runnable can be read back afterwards. Many actions then call the inherited
 * processRender or processRenderDependStatus with the caller's flag, and the two on-methods pass
 * events to one registered MTIKABEditFilterCallback.
 */
@Keep
public class MTIKABEditFilter extends MTIKFilter {

    /**
     * Receiver for the two AI expand events; the filter holds at most one and forwards to it
     * through onAiExpandSizeChanged and onAiExpandScaleInLimit.
     */
    @Keep
    public interface MTIKABEditFilterCallback {
        void onAiExpandSizeChanged(float renderWidth, float renderHeight);
        void onAiExpandScaleInLimit();
    }

    /**
     * Null until setABEditFilterCallback is called; while null, both forwarding methods drop their
     * event silently.
     */
    private MTIKABEditFilterCallback mCallback = null;

    /**
     * Wraps an existing handle through the superclass and, unlike the no-argument constructor,
     * does not call nInitializeCallbacks.
     */
    public MTIKABEditFilter(long nativeHandle) {
        super(nativeHandle);
    }

    /**
     * The handle from nCreate is stored in mNativeInstance before nInitializeCallbacks is given
     * nativeHandle(), so the two steps must stay in this order.
     */
    public MTIKABEditFilter() {
        mNativeInstance = nCreate();
        nInitializeCallbacks(nativeHandle());
    }

    public void aiExpandShowOriginPicture(final boolean isShow) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nAiExpandShowOriginPicture(nativeHandle(), isShow);
            }
        }, getManagerContext());
    }

    /**
     * Everything in the runnable happens in sequence: the mode ends, the render status is
     * processed with an Up touch, and then the optional callback runs. A null callback is skipped.
     */
    public void endAiExpandMode(final boolean isChanged, final Runnable callback) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nEndAiExpandMode(nativeHandle());

                processRenderDependStatus(isChanged, MTIKOutTouchType.MTIKOutTouchTypeUp);

                if (callback != null) {
                    callback.run();
                }
            }
        }, getManagerContext());
    }

    /**
     * The end-rotation call is only queued; processRender is then invoked on the calling thread
     * without waiting for it. The same pattern is used by horizonFlip, rotate, setProp,
     * startRotation and verticalFlip.
     */
    public void endRotation(boolean isActiveRender) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nEndRotation(nativeHandle());
            }
        }, getManagerContext());

        processRender(isActiveRender);
    }

    /**
     * Runs synchronously so that ret is filled before it is returned. A non-null array is copied
     * element by element into the list, keeping its length. A null array yields exactly four 0.0f
     * entries. With nGetAiExpandRatio as defined in this class, callers therefore get [0.0, 0.0,
     * 0.0, 0.0].
     */
    public List<Float> getAiExpandRatio() {
        final List<Float> ret = new ArrayList<>();

        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                float[] tmp = nGetAiExpandRatio(nativeHandle());
                if (tmp != null) {
                    int length = tmp.length;
                    for (int i = 0; i < length; i++) {
                        float value = tmp[i];
                        ret.add(value);
                    }
                }
                else {
                    ret.add(0.0f);
                    ret.add(0.0f);
                    ret.add(0.0f);
                    ret.add(0.0f);
                }
            }
        }, getManagerContext());
        return ret;
    }

    public MTIKFilterLocateStatus getExpandOriginLocate() {
        // A one-element array holds the result, because the anonymous runnable can only capture
        // effectively final locals. The value may be null and is returned to the caller unchanged.
        final MTIKFilterLocateStatus[] ret = {null};

        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                ret[0] = nGetExpandOriginLocate(nativeHandle());
            }
        }, getManagerContext());

        return ret[0];
    }

    /**
     * Returns whatever nGetOutputSize gives, including null, which is what it returns as defined
     * here. Callers must null-check the result.
     */
    public Size getOutputSize() {
        final Size[] size = new Size[1];
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                size[0] = nGetOutputSize(nativeHandle());
            }
        }, getManagerContext());
        return size[0];
    }

    public void horizonFlip(boolean isActiveRender) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nHorizonFlip(nativeHandle());
            }
        }, getManagerContext());
        processRender(isActiveRender);
    }

    /**
     * Defaults to false; the synchronous call overwrites the value before it is read.
     */
    public boolean isDoingAnimation() {
        final boolean[] result = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nIsDoingAnimation(nativeHandle());
            }
        }, getManagerContext());
        return result[0];
    }

    // Callback func to UI
    public void onAiExpandScaleInLimit() {
        if (mCallback != null) {
            mCallback.onAiExpandScaleInLimit();
        }
    }

    // Callback func to UI
    public void onAiExpandSizeChanged(float renderWidth, float renderHeight) {
        if (mCallback != null) {
            mCallback.onAiExpandSizeChanged(renderWidth, renderHeight);
        }
    }

    /**
     * Pushes a freshly constructed MTIKEditParams before resetting, so parameters go back to that
     * object's defaults as well as the status. The render step always passes true with an Up
     * touch, whatever state came before.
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

    public void rotate(final float degree, final boolean isActiveRender) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nRotate(nativeHandle(), degree);
            }
        }, getManagerContext());
        processRender(isActiveRender);
    }

    /**
     * Queues the quarter turn without any render call, unlike rotate. The same applies to
     * rotateRightFor90.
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
     * Replaces any earlier callback; passing null turns event forwarding off.
     */
    public void setABEditFilterCallback(MTIKABEditFilterCallback callback) {
        mCallback = callback;
    }

    public void setAiExpandIsScaleMode(final boolean isScaleMode) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetAiExpandIsScaleMode(nativeHandle(), isScaleMode);
            }
        }, getManagerContext());
    }

    public void setAiExpandProp(final float left, final float top) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetAiExpandProp(nativeHandle(), left, top);
            }
        }, getManagerContext());
    }

    /**
     * Only the bitmap reference is captured and handed on; isChanged is used on the calling thread
     * for the render step and is not passed to the runnable.
     */
    public void setAiExpandResult(final Bitmap bmp, boolean isChanged) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetAiExpandResult(nativeHandle(), bmp);
            }
        }, getManagerContext());
        processRenderDependStatus(isChanged, MTIKOutTouchType.MTIKOutTouchTypeUp);
    }

    /**
     * The path and needLength go through unchanged; no check is made here on either value.
     */
    public void setAiExpandResultByPath(final String imagePath, final int needLength, boolean isChanged) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetAiExpandResultByPath(nativeHandle(), imagePath, needLength);
            }
        }, getManagerContext());
        processRenderDependStatus(isChanged, MTIKOutTouchType.MTIKOutTouchTypeUp);
    }

    /**
     * The caller's touchType reaches processRenderDependStatus, so a slider drag can report its
     * real touch phase, whereas the other AI expand setters always report Up.
     */
    public void setAiExpandSilderValue(final float data, boolean isChanged, MTIKOutTouchType touchType) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetAiExpandSilderValue(nativeHandle(), data);
            }
        }, getManagerContext());
        processRenderDependStatus(isChanged, touchType);
    }

    /**
     * A null location returns at once, so nothing is queued and no render step runs.
     */
    public void setExpandOriginLocate(final MTIKFilterLocateStatus location) {
        if (location == null) {
            return;
        }
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetExpandOriginLocate(nativeHandle(), location);
            }
        }, getManagerContext());
    }

    /**
     * Runs synchronously although it returns nothing, so the flag is applied before this method
     * returns.
     */
    public void setFixedCutFrameRatio(final boolean isFixed) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetFixedCutFrameRatio(nativeHandle(), isFixed);
            }
        }, getManagerContext());
    }

    /**
     * Blocks until the size call finishes so its boolean can be returned.
     * processRenderDependStatus runs whether that call reported true or false. As defined here,
     * nSetOutputSize always answers false.
     */
    public boolean setOutputSize(final float width, final float height, boolean isChanged) {
        final boolean[] res = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                boolean result = nSetOutputSize(nativeHandle(), width, height);
                res[0] = result;
            }
        }, getManagerContext());

        processRenderDependStatus(isChanged, MTIKOutTouchType.MTIKOutTouchTypeUp);

        return res[0];
    }

    /**
     * Despite its name, this method sets both bounds. The arguments go through in the order
     * widthMin, widthMax, heightMin, heightMax, and nothing checks that each min is at or below
     * its max.
     */
    public void setOutputSizeRestrictionMin(final float widthMin, final float widthMax,
                                            final float heightMin, final float heightMax) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetOutputSizeRestriction(nativeHandle(), widthMin, widthMax, heightMin, heightMax);
            }
        }, getManagerContext());
    }

    /**
     * The params object is captured by reference, so changes the caller makes before the async run
     * could be what gets applied.
     */
    public void setParams(final MTIKEditParams params, boolean isActiveRender, MTIKOutTouchType touchType) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetParams(nativeHandle(), params);
            }
        }, getManagerContext());
        processRenderDependStatus(isActiveRender, touchType);
    }

    public void setProp(final float left, final float top, boolean isActiveRender) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetCutFrameProp(nativeHandle(), left, top);
            }
        }, getManagerContext());
        processRender(isActiveRender);
    }

    /**
     * The async start call is queued first, and then the render status is processed with the
     * caller's flag and an Up touch.
     */
    public void startAiExpandMode(boolean isChanged) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nStartAiExpandMode(nativeHandle());
            }
        }, getManagerContext());

        processRenderDependStatus(isChanged, MTIKOutTouchType.MTIKOutTouchTypeUp);
    }

    public void startRotation(boolean isActiveRender) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nStartRotation(nativeHandle());
            }
        }, getManagerContext());
        processRender(isActiveRender);
    }

    public void verticalFlip(boolean isActiveRender) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nVerticalFlip(nativeHandle());
            }
        }, getManagerContext());
        processRender(isActiveRender);
    }

    /**
     * Every n-prefixed method below is a plain Java method. Those returning a value give 0, false
     * or null, and the rest do nothing. Of the callers, only getAiExpandRatio turns null into a
     * default, while getExpandOriginLocate and getOutputSize pass null to their callers.
     */
    private long nCreate() { return 0; }

    private void nInitializeCallbacks(long nativeHandle) { }

    private void nAiExpandShowOriginPicture(long nativeHandle, boolean isShow) { }
    private void nEndAiExpandMode(long nativeHandle) { }
    private void nEndRotation(long nativeHandle) { }
    private float[] nGetAiExpandRatio(long nativeHandle) { return null; }
    private MTIKFilterLocateStatus nGetExpandOriginLocate(long nativeHandle) { return null; }
    private Size nGetOutputSize(long nativeHandle) { return null; }
    private void nHorizonFlip(long nativeHandle) { }
    private boolean nIsDoingAnimation(long nativeHandle) { return false; }
    private void nResetStatus(long nativeHandle) { }
    private void nRotate(long nativeHandle, float degree) { }
    private void nRotateLeftFor90(long nativeHandle) { }
    private void nRotateRightFor90(long nativeHandle) { }
    private void nSetAiExpandIsScaleMode(long nativeHandle, boolean isScaleMode) { }
    private void nSetAiExpandProp(long nativeHandle, float left, float top) { }
    private void nSetAiExpandResult(long nativeHandle, Bitmap bmp) { }
    private void nSetAiExpandResultByPath(long nativeHandle, String path, int needLength) { }
    private void nSetAiExpandSilderValue(long nativeHandle, float value) { }
    private void nSetExpandOriginLocate(long nativeHandle, MTIKFilterLocateStatus location) { }
    private void nSetCutFrameProp(long nativeHandle, float left, float top) { }
    private void nSetFixedCutFrameRatio(long nativeHandle, boolean isFixed) { }
    /**
     * Its false result is what setOutputSize reports back to its caller.
     */
    private boolean nSetOutputSize(long nativeHandle, float width, float height) { return false; }
    private void nSetOutputSizeRestriction(final long nativeHandle, final float widthMin, final float widthMax, final float heightMin, final float heightMax) { }
    private void nSetParams(long nativeHandle, MTIKEditParams params) { }
    private void nStartAiExpandMode(long nativeHandle) { }
    private void nStartRotation(long nativeHandle) { }
    private void nVerticalFlip(long nativeHandle) { }
}
