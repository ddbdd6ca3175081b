/*
 * Completion callback that forwards to MTIKLayerPuzzleFilterEditor.onEmptyBgComplete, the handler
 * apply uses after setting the None-type background.
 */
package com.renvozo.mtimagekit.filters.specialFilters.layerPuzzleFilter;

import com.renvozo.mtimagekit.listener.MTIKComplete;

public final class EmptyBgCompleteCallback implements MTIKComplete.completeWithVoid {
    @Override
    public void complete() {
        MTIKLayerPuzzleFilterEditor.onEmptyBgComplete();
    }
}
