/*
 * Adds moduleName as the last tie-breaker after order and effectName, so entries that are equal on
 * both earlier keys still get a defined order; compareValues puts a null key before a non-null
 * one.
 */
package com.renvozo.picchi.foundation.debug.dokit

import kotlin.comparisons.compareValues

internal class ThirdKeyComparator<T>(private val secondary: SecondKeyComparator<T>) : Comparator<EffectMapEntry> {
    override fun compare(left: EffectMapEntry, right: EffectMapEntry): Int {
        val result = secondary.compare(left, right)
        if(result != 0) return result
        return compareValues(
            left.moduleName,
            right.moduleName
        )
    }
}
