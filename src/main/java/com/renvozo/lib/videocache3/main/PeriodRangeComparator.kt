/*
 * Orders items by PeriodRange start offset; an item that is not a PeriodRange throws
 * ClassCastException.
 */
package com.renvozo.lib.videocache3.main

import track.PeriodRange

internal class PeriodRangeComparator<T> : Comparator<T> {
    override fun compare(p1: T, p2: T): Int {
        return compareValues((p1 as PeriodRange).start, (p2 as PeriodRange).start)
    }
}
