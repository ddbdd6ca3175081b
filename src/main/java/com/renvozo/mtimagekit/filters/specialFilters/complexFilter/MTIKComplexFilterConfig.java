package com.renvozo.mtimagekit.filters.specialFilters.complexFilter;

import androidx.annotation.Keep;


/**
 * Base of the configurations of a complex filter's parts (stroke, shadow ...); each part sets its
 * type.
 */
@Keep
public class MTIKComplexFilterConfig {
    public MTIKComplexFilterType mComplexType;
}
