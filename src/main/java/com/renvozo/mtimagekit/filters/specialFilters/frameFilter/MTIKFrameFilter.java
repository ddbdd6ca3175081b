// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.frameFilter;

import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;

public class MTIKFrameFilter extends MTIKFilter {
    private long nCreate() { return 0; }
    private void nSetFrameResourcePath(long filterHandle, String frameShapePath, String frameMaskPath, long frameCenterAnchorPixelIndex) { }

    public MTIKFrameFilter() {
        mNativeInstance = nCreate();
    }

    public MTIKFrameFilter(final long nativeInstance) {
        super(nativeInstance);
    }

    /**
     * Runs synchronously on the manager context, so the native path is set before this returns.
     * The final copies let the anonymous runnable capture the arguments.
     */
    public void setFrameResourcePath(String frameShapePath, String frameMaskPath, long frameCenterAnchorPixelIndex){
        final String resourceDir = frameShapePath;
        final String materialDir = frameMaskPath;
        final long frameAchirPixelIndex = frameCenterAnchorPixelIndex;
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                    nSetFrameResourcePath(nativeHandle(), resourceDir, materialDir, frameAchirPixelIndex);
            }
        }, getManagerContext());
    }
    
}
