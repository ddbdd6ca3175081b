// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.TextureFaceSculpt;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.param.MYEffect.MTIKMYEffectParam;

import java.util.HashMap;
import java.util.Map;

@Keep
public class MTIKTextureFaceSculptFilter extends MTIKFilter {
    private Object lock = new Object();

    public MTIKTextureFaceSculptFilter() {
        super();
        // Creates the native object; nCreate returns 0 in this class, so mNativeInstance is set to
        // 0.
        mNativeInstance = nCreate();
    }

    /**
     * Sends the effect directory through MTIKFunc.runSync on the manager context; the boolean from
     * nApplyEffectPath is not passed back, so the caller gets no result from this method.
     */
    public void applyEffect(final String effectDirPath) {
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override public void run() {
                nApplyEffectPath(nativeHandle(), effectDirPath);
            }
        }, getManagerContext());
    }

    public void enableSingleTouchMove(final boolean enable) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override public void run() {
                nEnableSingleTouchMove(nativeHandle(), enable);
            }
        }, getManagerContext());
    }

    public void updateEffectValue(final MTIKMYEffectParam param, final int faceID) {
        // The map is fetched on the caller's thread, but its entries are read only when the
        // runnable runs on the manager context.
        final HashMap<Integer, Float> effectMap = param.getEffectMap();

        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                for (Map.Entry<Integer, Float> entry : effectMap.entrySet()) {

                    Integer key = entry.getKey();
                    Float value = entry.getValue();
                    // A null Float would throw NullPointerException when unboxed into
                    // nSetEffectValue's float parameter, so such entries are skipped.
                    if (value == null) {
                        continue;
                    }

                    // Each remaining entry becomes one native call with the same faceID: {1=0.5,
                    // 2=null} with faceID 0 yields only nSetEffectValue(handle, 1, 0.5f, 0).
                    nSetEffectValue(nativeHandle(), key, value, faceID);
                }
            }
        }, getManagerContext());
    }

    /**
     * Wraps an existing native instance; nCreate is not called.
     */
    public MTIKTextureFaceSculptFilter(long nativeInstance) {
        super(nativeInstance);
    }

    private long nCreate() { return 0; }

    private void nEnableSingleTouchMove(long nativeInstance, boolean enable) { }

    private boolean nApplyEffectPath(long nativeInstance, String effectDirPath) { return false; }

    private void nSetEffectValue(long nativeInstance, int key, float value, int faceID) { }
}
