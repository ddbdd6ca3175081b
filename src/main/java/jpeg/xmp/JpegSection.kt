package jpeg.xmp

/**
 * One JPEG marker segment: the marker byte (225 = APP1, 226 = APP2, ...), its file offset (of the
 * 0xFF before the marker), the segment length as written after the marker (payload size + 2; -1 for
 * the scan segment, whose data is the rest of the file) and the payload bytes. `payload` is the same bytes as
 * `data` (JpegOliveWriter sets one and writes the other).
 */
class JpegSection {
    var marker: Int = 0
    var offset: Int = 0
    var length: Int = 0
    var data: ByteArray = ByteArray(0)
    var payload: ByteArray
        get() = data
        set(value) {
            data = value
        }
}
