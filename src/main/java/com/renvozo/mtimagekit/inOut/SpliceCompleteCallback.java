/*
 * Completion callback that passes the integer result of a splice call to
 * DisplayViewSurfaceChangedTask.onSpliceComplete, which ignores it.
 */
package com.renvozo.mtimagekit.inOut;

import com.renvozo.mtimagekit.listener.MTIKComplete;

public final class SpliceCompleteCallback implements MTIKComplete.completeWithInt {
    public SpliceCompleteCallback() {
    }

    @Override
    public final void complete(int result) {
        DisplayViewSurfaceChangedTask.onSpliceComplete(result);
    }
}
