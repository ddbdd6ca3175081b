/*
 * Sorts EffectMapEntry values by order first, then by effectName; for equal orders 3 and 3 with
 * names "blur" and "glow", the result is negative, so "blur" sorts first.
 */
package com.renvozo.picchi.foundation.debug.dokit

import kotlin.comparisons.compareValues

internal class SecondKeyComparator<T>(private val primary: FirstKeyComparator<T>) : Comparator<EffectMapEntry> {
    override fun compare(left: EffectMapEntry, right: EffectMapEntry): Int {
        val result = primary.compare(left, right)
        if(result != 0) return result
        return compareValues(
            left.effectName,right.effectName
        )
    }
}
