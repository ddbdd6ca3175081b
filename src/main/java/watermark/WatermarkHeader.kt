package watermark

/** The type, code and description fields of a video's "watermark.master.params" block. */
class WatermarkHeader {
    var type: Short = -1
    var code: String = ""
    var description: String = ""
}
