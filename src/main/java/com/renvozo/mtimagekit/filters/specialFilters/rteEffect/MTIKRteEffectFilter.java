// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.rteEffect;

import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;

import java.util.HashMap;

/**
 * Each setter posts its engine call to the manager context through runAsync with no callback.
 * MTIKManualBeautySkin attaches its own engine object to this filter's handle.
 */
public class MTIKRteEffectFilter extends MTIKFilter {
    public MTIKRteEffectFilter() {
        // Stores the handle from nCreate in the inherited mNativeInstance field.
        mNativeInstance = nCreate();
    }

    public MTIKRteEffectFilter(long nativeRef) {
        super(nativeRef);
    }

    public void applyEffect(final String configPath) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                nApplyEffect(nativeHandle(), configPath);
            }
        }, getManagerContext());
    }

    public void setGlobalAlpha(final HashMap<String, Float> alpha) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The runnable captures the caller's map by reference, so changes made to it
                // before the task runs are what the engine receives.
                nSetGlobalAlpha(nativeHandle(), alpha);
            }
        }, getManagerContext());
    }

    public void setAlpha(final HashMap<Integer, HashMap<String, Float>> alpha) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The outer Integer key groups the inner maps of name-to-float alpha values, and
                // the whole structure is handed to the engine as is.
                nSetAlpha(nativeHandle(), alpha);
            }
        }, getManagerContext());
    }

    private long nCreate() { return 0; }

    private void nApplyEffect(long nativeInstance, String configPath) { }

    private void nSetGlobalAlpha(long nativeInstance, HashMap<String, Float> alpha) { }

    private void nSetAlpha(long nativeInstance, HashMap<Integer, HashMap<String, Float>> alpha) { }
}
