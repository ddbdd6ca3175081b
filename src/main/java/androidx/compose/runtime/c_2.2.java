/*
 * Pairs two pieces of code. One is an error callback that forwards the MTIKError to
 * MTIKLayerPuzzleFilterEditor.handleCompleteError, and the other is a static arithmetic helper.
 */
package androidx.compose.runtime;

import com.renvozo.mtimagekit.filters.specialFilters.layerPuzzleFilter.MTIKLayerPuzzleFilterEditor;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.param.MTIKError;

public final class c_2 implements MTIKComplete.completeWithError {
    public static int a(int i, int i2, int i3, int i4) {
        // Computes i*i2 + i3 + i4, e.g. a(3, 4, 1, 2) = 12 + 1 + 2 = 15. The int arithmetic wraps
        // on overflow without any error.
        return (i * i2) + i3 + i4;
    }

    @Override // com.renvozo.mtimagekit.listener.MTIKComplete.completeWithError
    public void complete(MTIKError mTIKError) {
        MTIKLayerPuzzleFilterEditor.handleCompleteError(mTIKError);
    }
}
