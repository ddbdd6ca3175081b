/*
 * Completion callback that forwards to MTIKLayerPuzzleFilterEditor.onEmptyFgComplete, the handler
 * apply uses after setting the None-type foreground in Template mode.
 */
package com.renvozo.mtimagekit.filters.specialFilters.layerPuzzleFilter;

import com.renvozo.mtimagekit.listener.MTIKComplete;

//MTIKLayerPuzzleFilterEditor里静态函数的Callback
public final class EmptyFgCompleteCallback implements MTIKComplete.completeWithVoid {
    @Override
    public void complete() {
        MTIKLayerPuzzleFilterEditor.onEmptyFgComplete();
    }
}
