package watermark

import android.graphics.RectF

/** One layer of a watermark: its text items, rect, mask and extra bytes and style, as read into a Builder. */
class WatermarkLayer(builder: Builder) {
    val itemCount: Int = builder.itemCount
    val textItems: List<WatermarkTextItem>? = builder.textItems
    val rect: RectF? = builder.rect
    val maskSize: Int = builder.maskSize
    val maskBytes: ByteArray? = builder.maskBytes
    val extraSize: Int = builder.extraSize
    val extraBytes: ByteArray? = builder.extraBytes
    val style: WatermarkStyle? = builder.style

    class Builder {
        var itemCount: Int = 0
        var textItems: List<WatermarkTextItem>? = null
        var rect: RectF? = null
        var maskSize: Int = 0
        var maskBytes: ByteArray? = null
        var extraSize: Int = 0
        var extraBytes: ByteArray? = null
        var style: WatermarkStyle? = null
    }
}
