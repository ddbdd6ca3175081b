package androidx.compose.foundation.gestures;

import com.renvozo.mtimagekit.filters.specialFilters.layerPuzzleFilter.MTIKLayerPuzzleFilterEditor;
import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.mtimagekit.param.MTIKError;

public final class PuzzleErrorCallback implements MTIKComplete.completeWithError {
    /**
     * Computes (Long.hashCode(value) + hash) * multiplier with int overflow wrapping. For value = 5,
     * hash = 1 and multiplier = 31, the result is (5 + 1) * 31 = 186.
     */
    public static int hashLong(int hash, int multiplier, long value) {
        return (Long.hashCode(value) + hash) * multiplier;
    }

    @Override
    public void complete(MTIKError mTIKError) {
        MTIKLayerPuzzleFilterEditor.onPuzzleError(mTIKError);
    }
}
