package com.renvozo.mtimagekit.filters.specialFilters.magicPenFilter;

import androidx.annotation.Keep;


/**
 * The automatic magic pen's model data; the engine reads and fills it.
 */
@Keep
public class MTIKAutoMagicPenModel {
}
