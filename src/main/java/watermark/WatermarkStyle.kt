package watermark

/** A watermark layer's blend mode and alpha level. */
class WatermarkStyle {
    var mode: Int = 1
    var alpha: Int = 3
}
