/*
 * Orders EffectMapEntry values by their order field alone, ascending; equal orders return zero so
 * a chained comparator can break the tie.
 */
package com.renvozo.picchi.foundation.debug.dokit

import kotlin.comparisons.compareValues

internal class FirstKeyComparator<T> : Comparator<EffectMapEntry> {
    override fun compare(left: EffectMapEntry, right: EffectMapEntry): Int {
        return compareValues(
            left.order,
            right.order
        )
    }
}
