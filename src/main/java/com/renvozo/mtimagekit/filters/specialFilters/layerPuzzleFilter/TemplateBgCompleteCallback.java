/*
 * Completion callback that forwards to MTIKLayerPuzzleFilterEditor.onTemplateBgComplete, the
 * handler apply uses after setting the Template background.
 */
package com.renvozo.mtimagekit.filters.specialFilters.layerPuzzleFilter;

import com.renvozo.mtimagekit.listener.MTIKComplete;

public final class TemplateBgCompleteCallback implements MTIKComplete.completeWithVoid {
    @Override
    public void complete() {
        MTIKLayerPuzzleFilterEditor.onTemplateBgComplete();
    }
}
