// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.bgVirtualFilter;

import android.graphics.Bitmap;

import com.renvozo.core.types.NativeBitmap;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.param.MTIKBgVirtualParams;
import com.renvozo.mtimagekit.param.MTIKOutTouchType;

/**
 * desc   :虚拟背景
 */
public class MTIKBgVirtualFilter extends MTIKFilter {
    private String TAG = "MTIKBgVirtualFilter";

    public MTIKBgVirtualFilter() {
        super();
        // Creates the engine object as MTIKBgBeautifyFilter does and keeps its handle in the
        // inherited mNativeInstance field.
        mNativeInstance = nCreate();
    }

    public MTIKBgVirtualFilter(long nativeInstance) {
        super(nativeInstance);
    }

    /**
     * Queued without a null check, so a null bitmap is handed to the engine as it is.
     */
    public void setBitmap2MaskImage(final Bitmap bitmap) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetBitmap2MaskImage(nativeHandle(), bitmap);
            }
        }, getManagerContext());
    }

    /**
     * Null is ignored silently. With recycle set, the bitmap is recycled on the manager context
     * after the engine has been given its instance, so the caller must not use it after this call.
     */
    public void setNativeBitmap2MaskImage(final NativeBitmap bitmap, final boolean recycle) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                if (bitmap != null) {
                    nSetNativeBitmap2MaskImage(nativeHandle(), bitmap.nativeInstance());
                    if (recycle) {
                        bitmap.recycle();
                    }
                }
            }
        }, getManagerContext());
    }

    /**
     * A null path returns before anything is queued. runSync makes the call block until the engine
     * has the path.
     */
    public void setARConfigPath(final String configPath) {
        if (configPath == null) {
            return;
        }

        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetARConfigPath(nativeHandle(), configPath);
            }
        }, getManagerContext());
    }

    public void cleanCache() {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nCleanCache(nativeHandle());
            }
        }, getManagerContext());
    }

    /**
     * The coords array is captured by reference, so changes the caller makes before the queued
     * task runs change what the engine receives.
     */
    public void setLineModeCoords(final float[] coords, final float radio) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetLineModeCoords(nativeHandle(), coords, radio);
            }
        }, getManagerContext());
    }

    /**
     * Packs the parameters into a fixed seven-float array inside the task, so a null params object
     * fails on the manager context rather than in the caller.
     */
    public void setParams(final MTIKBgVirtualParams bgVirtualParams, final MTIKOutTouchType outTouchType, final boolean beDraw) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The layout is fixed by position: model, update, shape, focal distance, focal
                // scale, segment step and old-effect flag. The engine reads the values by these
                // indices.
                float[] outValues = new float[7];
                outValues[0] = bgVirtualParams.mModelType;
                outValues[1] = bgVirtualParams.mUpdateEffect;
                outValues[2] = bgVirtualParams.mShapeType;
                outValues[3] = bgVirtualParams.mFocalDistance;
                outValues[4] = bgVirtualParams.mFocalScale;
                outValues[5] = bgVirtualParams.mSegmentStep;
                // The boolean travels as 1.0f or 0.0f in the last slot.
                outValues[6] = bgVirtualParams.mOldEffect ? 1.0f : 0.0f;

                nSetParams(nativeHandle(), outValues);
            }
        }, getManagerContext());

        // Issued on the caller's thread after queuing, with beDraw and the caller's touch type.
        processRenderDependStatus(beDraw, outTouchType);
    }

    /**
     * Unlike the mask setter, the depth and body-segment setters use runSync, so any requested
     * recycle has finished by the time they return.
     */
    public void setNativeBitmap2DepthImage(final NativeBitmap bitmap, final boolean recycle) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (bitmap != null) {
                    nSetNativeBitmap2DepthImage(nativeHandle(), bitmap.nativeInstance());

                    if (recycle) {
                        bitmap.recycle();
                    }
                }
            }
        }, getManagerContext());
    }

    /**
     * No null check is made before the bitmap is passed on.
     */
    public void setBitmap2DepthImage(final Bitmap bitmap) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetBitmap2DepthImage(nativeHandle(), bitmap);
            }
        }, getManagerContext());

    }

    public void setNativeBitmap2BodySegmentImage(final NativeBitmap bitmap, final boolean recycle) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                if (bitmap != null) {
                    nSetNativeBitmap2BodySegmentImage(nativeHandle(), bitmap.nativeInstance());
                    if (recycle) {
                        bitmap.recycle();
                    }
                }
            }
        }, getManagerContext());
    }

    public void setBitmap2BodySegmentImage(final Bitmap bitmap) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetBitmap2BodySegmentImage(nativeHandle(), bitmap);
            }
        }, getManagerContext());
    }

    public void showSegmentMask() {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nShowSegmentMask(nativeHandle());
            }
        }, getManagerContext());
    }

    public void setOldEffectPath(final String kernePath, final String lutPath) {
        // Both paths are required; if either is null nothing is sent.
        if (kernePath == null || lutPath == null) {
            return;
        }

        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetOldEffectPath(nativeHandle(), kernePath, lutPath);
            }
        }, getManagerContext());
    }


    public void setIsUseFBACreateOrginalImage(final boolean isUse) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                nSetIsUseFBACreateOrginalImage(nativeHandle(), isUse);
            }
        }, getManagerContext());
    }


    /**
     * Returns 0 as the handle, and the other n-methods below do nothing.
     */
    private long nCreate() { return 0; }

    private void nSetBitmap2MaskImage(long handle, Bitmap bmp) { }

    private void nSetNativeBitmap2MaskImage(long handle, long iBmp) { }

    private void nSetParams(long handle, float[] params) { }

    private void nCleanCache(long handle) { }

    private void nSetNativeBitmap2DepthImage(long handle, long iBmp) { }

    private void nSetBitmap2DepthImage(long handle, Bitmap bitmap) { }

    private void nSetNativeBitmap2BodySegmentImage(long handle, long iBmp) { }

    private void nSetBitmap2BodySegmentImage(long handle, Bitmap bitmap) { }

    private void nSetLineModeCoords(long handle, float[] coords, float anglePI) { }

    private void nSetARConfigPath(long handle, String configPath) { }

    private void nShowSegmentMask(long handle) { }

    private void nSetOldEffectPath(long handle, String kernePath, String lutPath) { }

    private void nSetIsUseFBACreateOrginalImage(long handle, boolean isUse) { }
}
