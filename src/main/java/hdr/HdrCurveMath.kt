package hdr

/** Piecewise-linear interpolation over sampled curves (xp increasing; queries outside xp take the end values). */
object HdrCurveMath {
    /** The curve through the points (xp[i], fp[i]) evaluated at each x. */
    fun interpolate(xp: ShortArray, fp: ShortArray, x: DoubleArray): DoubleArray =
        DoubleArray(x.size) { valueAt(xp, fp, x[it]) }

    /** The curve through the points (xp[i], fp[i]) evaluated at x. */
    fun sampleAt(xp: ShortArray, fp: ShortArray, x: Int): Double = valueAt(xp, fp, x.toDouble())

    /** Rounds each value to the nearest short (low 16 bits). */
    fun toShorts(values: DoubleArray): ShortArray = ShortArray(values.size) { Math.round(values[it]).toInt().toShort() }

    private fun valueAt(xp: ShortArray, fp: ShortArray, x: Double): Double {
        val n = minOf(xp.size, fp.size)
        if (n == 0) return 0.0
        if (x <= xp[0]) return fp[0].toDouble()
        if (x >= xp[n - 1]) return fp[n - 1].toDouble()
        // First point at or above x; xp[hi - 1] < x <= xp[hi].
        var lo = 0
        var hi = n - 1
        while (hi - lo > 1) {
            val mid = (lo + hi) ushr 1
            if (xp[mid] < x) lo = mid else hi = mid
        }
        val x0 = xp[lo].toDouble()
        val x1 = xp[hi].toDouble()
        if (x1 == x0) return fp[hi].toDouble()
        val t = (x - x0) / (x1 - x0)
        return fp[lo] + t * (fp[hi] - fp[lo])
    }
}
