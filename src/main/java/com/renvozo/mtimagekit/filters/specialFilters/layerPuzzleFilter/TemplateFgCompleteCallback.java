/*
 * Completion callback that forwards to MTIKLayerPuzzleFilterEditor.onTemplateFgComplete, the
 * handler apply uses after setting the Template foreground.
 */
package com.renvozo.mtimagekit.filters.specialFilters.layerPuzzleFilter;

import com.renvozo.mtimagekit.listener.MTIKComplete;

public final class TemplateFgCompleteCallback implements MTIKComplete.completeWithVoid {
    @Override
    public void complete() {
        MTIKLayerPuzzleFilterEditor.onTemplateFgComplete();
    }
}
