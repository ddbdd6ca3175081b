/*
 * Keeps a decode source, a segment reader over it and decode state that starts empty. openStream
 * reads only result, so it yields a stream once result holds a video entry. It then opens a fresh
 * stream from the source and skips to that video's offset.
 */
package olive.decode

import app.imageformat.MpfInfo
import decode.DecodeResult
import motionphoto.MotionPhotoInfo
import source.DecodeSource
import java.io.IOException
import java.io.InputStream
import java.util.logging.Logger

class OliveDecoder(source: DecodeSource) {
    val logger = Logger.getLogger("OLIVE.OLiveDecodeImpl")
    val source = source
    val reader = JpegSegmentReader(source)
    var xmpInfo: MotionPhotoInfo? = null
    var mpfInfo: MpfInfo? = null
    var result: DecodeResult? = null

    // Returns the source stream positioned at the decoded video's offset, or null if that is not possible
    @Throws(IOException::class)
    fun openStream(): InputStream? {
        val stream = source.stream() ?: return null
        val videoInfo = result?.video ?: run {
            stream.close()
            return null
        }
        // skip may move fewer bytes than asked, so any shortfall closes the stream rather than
        // returning it at the wrong position.
        if (stream.skip(videoInfo.offset) != videoInfo.offset) {
            stream.close()
            return null
        }
        return stream
    }
}
