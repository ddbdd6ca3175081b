package com.renvozo.mtimagekit.filters.specialFilters.complexFilter;

import androidx.annotation.Keep;


/**
 * A level-1 slider of a complex filter, as the engine describes it.
 */
@Keep
public class MTIKComplexSlider {
}
