// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.ContouringFilter;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.param.MTIKOutTouchType;

/**
 * Wraps a native face-contouring filter whose handle comes from nCreate. initAIDetectData reports
 * its native result through an optional callback. The two setParams overloads queue nSetParams on
 * the manager context and then call processRenderDependStatus at once on the caller's thread. The
 * private n-methods are instance methods here and return 0 or do nothing.
 */
@Keep
public class MTIKContouringFilter extends MTIKFilter {
    public MTIKContouringFilter() {
        super();
        // Runs after super(), so nCreate is called on a constructed object; the nCreate shown
        // returns 0.
        this.mNativeInstance = nCreate();
    }

    public MTIKContouringFilter(long nativePtr) {
        super(nativePtr);
    }

    public void initAIDetectData(final MTIKComplete.completeWithInt complete) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // The native result is forwarded as is; a null callback drops it.
                int result = nInitAIDetectData(nativeHandle());
                if (complete != null) {
                    complete.complete(result);
                }
            }
        }, getManagerContext());
    }

    public void setContouringConfigPath(final String arKernelPublicParamConfigurationPath,
                                        final String configPath) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Both paths are passed through unchanged and unchecked, in the order given.
                nSetContouringConfigPath(nativeHandle(), arKernelPublicParamConfigurationPath, configPath);
            }
        }, getManagerContext());
    }

    public void setParams(final MTIKContouringParams params,
                          boolean canvasScaled, MTIKOutTouchType outTouchType) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // params is captured by reference, not copied, so changes made to it before this
                // runnable runs reach native code; getCopy gives a fixed snapshot.
                nSetParams(nativeHandle(), params);
            }
        }, getManagerContext());
        // Called right after queuing, so it can run before nSetParams has been applied.
        processRenderDependStatus(canvasScaled, outTouchType);
    }

    public void setParams(final MTIKContouringParams params, final int faceID,
                          boolean canvasScaled, MTIKOutTouchType outTouchType) {
        MTIKFunc.runAsync(new MTIKRunnable() {
            @Override
            public void run() {
                // Same as the overload above, but faceID goes on to the three-argument native
                // overload.
                nSetParams(nativeHandle(), params, faceID);
            }
        }, getManagerContext());
        processRenderDependStatus(canvasScaled, outTouchType);
    }

    private long nCreate() { return 0; }

    private int nInitAIDetectData(long handle) { return 0; }

    private void nSetContouringConfigPath(long handle, String
            arKernelPublicParamConfigurationPath, String configPath) { }

    private void nSetParams(long handle, MTIKContouringParams params) { }

    private void nSetParams(long handle, MTIKContouringParams params, int faceID) { }

}
