package com.renvozo.mtimagekit.filters.specialFilters.puzzleFilter;

import androidx.annotation.Keep;


/**
 * Where a puzzle piece stands relative to the puzzle.
 */
@Keep
public class MTIKPuzzleRelativeLocateInfo {
}
