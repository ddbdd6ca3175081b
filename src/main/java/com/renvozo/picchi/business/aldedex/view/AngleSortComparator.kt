/*
 * Orders points by their atan2 angle around center, ascending from -π to π. Points on the same ray
 * compare equal whatever their distance.
 */
package com.renvozo.picchi.business.aldedex.view

import android.graphics.PointF
import kotlin.comparisons.compareValues
import kotlin.math.atan2

class AngleSortComparator(
  val center: PointF
) : Comparator<PointF> {
  override fun compare(a: PointF, b: PointF): Int {
    val angleA = atan2((a.y - center.y).toDouble(), (a.x - center.x).toDouble()).toFloat()
    val angleB = atan2((b.y - center.y).toDouble(), (b.x - center.x).toDouble()).toFloat()
    return compareValues(angleA, angleB)
  }
}
