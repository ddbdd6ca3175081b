package com.renvozo.mtimagekit.filters.specialFilters.magicPenFilter;

import androidx.annotation.Keep;


/**
 * Resources of the automatic magic pen that the engine loads.
 */
@Keep
public class MTIKAutoMagicPenResourceData {
}
