package watermark

import android.graphics.RectF

/** A video's "watermark.master.params" block: strength, name, header, layers and the base and optional rects. */
class WatermarkParams {
    var strength: Float = 0f
    var name: String = ""
    var header: WatermarkHeader? = null
    var layerCount: Int = 0
    var layers: List<WatermarkLayer>? = null
    var baseRect: RectF? = null
    var optionalRect: RectF? = null
}
