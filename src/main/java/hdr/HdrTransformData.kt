package hdr

/** The "hdr.transform.data" block of a live photo video: the two 257-point tone curves and the optional 3x3 matrix. */
class HdrTransformData {
    var version: Float = 0f
    var curveA: IntArray? = null
    var curveB: IntArray? = null
    /** Present from version 1.1 on. */
    var matrix: FloatArray? = null
}
