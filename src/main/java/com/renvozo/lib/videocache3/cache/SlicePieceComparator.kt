/*
 * Orders slice pieces by ascending start; a null argument throws NullPointerException through !!.
 */
package com.renvozo.lib.videocache3.cache

import kotlin.comparisons.compareValues

class SlicePieceComparator : Comparator<FileSlicePiece> {

    override fun compare(o1: FileSlicePiece?, o2: FileSlicePiece?): Int {
        return compareValues(o1!!.start, o2!!.start)
    }
}
