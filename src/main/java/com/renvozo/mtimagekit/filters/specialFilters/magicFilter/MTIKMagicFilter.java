// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.magicFilter;

import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.param.MTIKOutTouchType;

/**
 * Constructing without an argument stores nCreate()'s result as the native instance, and that
 * result is 0 in the shown code.
 */
public class MTIKMagicFilter extends MTIKFilter {

    public MTIKMagicFilter()
    {
        this.mNativeInstance = nCreate();
    }

    /**
     * Wraps an existing instance value through the superclass constructor and does not call
     * nCreate.
     */
    public MTIKMagicFilter(long instance)
    {
        super(instance);
    }

    /**
     * Returns 0 without creating anything, so a filter built with the no-argument constructor
     * holds instance 0.
     */
    public long nCreate() { return 0; }

    /**
     * Runs through MTIKFunc.runSync, as setBeautyPath does, while the config, test and value
     * setters use MTIKFunc.runAsync; each call passes the manager context from
     * getManagerContext().
     */
    public void initEffect() {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                // nativeHandle() is read inside run(), when the runnable executes, not when
                // initEffect is called.
                MTIKMagicFilter.this.nInitEffect(MTIKMagicFilter.this.nativeHandle());
            }
        }, getManagerContext());
    }

    /**
     * Body is empty, so initializing the effect has no observable result here.
     */
    public void nInitEffect(long handle) { }


    /**
     * The path is captured by the anonymous runnable as given; no null or empty check happens
     * before it reaches nSetARContourConfigPath.
     */
    public void setARContourConfigPath(final String configPath) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                MTIKMagicFilter.this.nSetARContourConfigPath(MTIKMagicFilter.this.nativeHandle(), configPath);
            }
        }, getManagerContext());
    }

    /**
     * Empty body; the contour config path is not stored anywhere on the Java side.
     */
    public void nSetARContourConfigPath(long handle, String configPath) { }

    public void setARLipTintConfigPath(final String configPath) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                MTIKMagicFilter.this.nSetARLipTintConfigPath(MTIKMagicFilter.this.nativeHandle(), configPath);
            }
        }, getManagerContext());
    }

    /**
     * Empty body, like the other config path receivers.
     */
    public void nSetARLipTintConfigPath(long handle, String configPath) { }

    public void setARPublicConfig(final String configPath) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                MTIKMagicFilter.this.nSetARPublicConfig(MTIKMagicFilter.this.nativeHandle(), configPath);
            }
        }, getManagerContext());
    }

    /**
     * Empty body; the public config path is dropped.
     */
    public void nSetARPublicConfig(long handle, String configPath) { }

    public void setARRedEyeConfigPath(final String configPath) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                MTIKMagicFilter.this.nSetARRedEyeConfigPath(MTIKMagicFilter.this.nativeHandle(), configPath);
            }
        }, getManagerContext());
    }

    /**
     * Empty body; the red-eye config path is dropped.
     */
    public void nSetARRedEyeConfigPath(long handle, String configPath) { }

    /**
     * Both paths travel together in one runSync call, so the common and feature paths are always
     * delivered as a pair.
     */
    public void setBeautyPath(final String commonPath, final String featurePath) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                MTIKMagicFilter.this.nSetBeautyPath(MTIKMagicFilter.this.nativeHandle(), commonPath, featurePath);
            }
        }, getManagerContext());
    }

    public void nSetBeautyPath(long handle, String commonPath, String featurePath) { }

    public void setTest(final boolean isTest) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                MTIKMagicFilter.this.nSetTest(MTIKMagicFilter.this.nativeHandle(), isTest);
            }
        }, getManagerContext());
    }

    /**
     * Empty body; the test flag has no effect here.
     */
    public void nSetTest(long handle, boolean isTest) { }

    /**
     * Only types and values reach the native call, where each types[i] pairs with values[i];
     * hasTouch and touchType are used solely by processRenderDependStatus.
     */
    public void updateCommonEffectValues(final int[] types, final float[] values, final boolean hasTouch, final MTIKOutTouchType touchType) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The runnable holds references to the caller's arrays, not copies.
                MTIKMagicFilter.this.nUpdateCommonEffectValues(MTIKMagicFilter.this.nativeHandle(), types, values);
            }
        }, getManagerContext());
        // Called on the calling thread right after the runnable is handed to MTIKFunc.runAsync, so
        // it does not wait for the values update.
        processRenderDependStatus(hasTouch, touchType);
    }

    public void nUpdateCommonEffectValues(long handle, int[] types, float[] values) { }

    /**
     * Same flow as updateCommonEffectValues, with faceIndex added so the values target a single
     * face.
     */
    public void updateEffectValuesForFaceIndex(final int[] types, final float[] values, final int faceIndex, final boolean hasTouch, final MTIKOutTouchType touchType) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                MTIKMagicFilter.this.nUpdateEffectValuesForFaceIndex(MTIKMagicFilter.this.nativeHandle(), types, values, faceIndex);
            }
        }, getManagerContext());
        processRenderDependStatus(hasTouch, touchType);
    }

    /**
     * Empty body; the face index parameter is named facIndex here.
     */
    public void nUpdateEffectValuesForFaceIndex(long handle, int[] types, float[] values, int facIndex) { }
}
