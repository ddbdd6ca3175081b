package com.renvozo.mtimagekit.filters.specialFilters.puzzleFilter;

import androidx.annotation.Keep;


/**
 * A boundary of a puzzle template's cell.
 */
@Keep
public class MTIKPuzzleBoundary {
}
