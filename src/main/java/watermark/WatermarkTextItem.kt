package watermark

/** One text item of a watermark layer. */
class WatermarkTextItem {
    var position: Int = 0
    var fontSize: Short = 0
    var text: String = ""
    var fontPath: String = ""
    var fontStyle: String = ""
    var alignment: Short = 0
    var fontUrl: String = ""
    var visible: Boolean = false
}
