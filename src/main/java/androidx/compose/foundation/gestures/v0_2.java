package androidx.compose.foundation.gestures;

import com.renvozo.mtimagekit.filters.specialFilters.layerPuzzleFilter.MTIKLayerPuzzleFilterEditor;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.param.MTIKError;

public final class v0_2 implements MTIKComplete.completeWithError {
    /**
     * Computes (Long.hashCode(j) + i) * i2 with int overflow wrapping. For j = 5, i = 1 and i2 =
     * 31, the result is (5 + 1) * 31 = 186.
     */
    public static int a(int i, int i2, long j) {
        return (Long.hashCode(j) + i) * i2;
    }

    @Override
    public void complete(MTIKError mTIKError) {
        MTIKLayerPuzzleFilterEditor.onPuzzleError(mTIKError);
    }
}
