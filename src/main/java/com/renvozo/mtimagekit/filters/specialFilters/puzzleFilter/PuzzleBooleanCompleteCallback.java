/*
 * Boolean completion callback that passes every result to MTIKPuzzleFilter.ignoreResult and does
 * nothing else.
 */
package com.renvozo.mtimagekit.filters.specialFilters.puzzleFilter;

import com.renvozo.mtimagekit.listener.MTIKComplete;

public final class PuzzleBooleanCompleteCallback implements MTIKComplete.completeWithBoolean {

    @Override
    public final void complete(Boolean result) {
        MTIKPuzzleFilter.ignoreResult(result);
    }
}
