package olive.decode

import app.imageformat.MpfInfo
import com.oplus.gallery.olive_decoder.reader.a_2
import motionphoto.MotionPhotoInfo
import source.DecodeSource
import java.io.IOException
import java.io.InputStream
import java.util.logging.Logger

class OliveDecoder(source: DecodeSource) {
    val logger = Logger.getLogger("OLIVE.OLiveDecodeImpl")
    val source = source
    val reader = a_2(source)
    var xmpInfo: MotionPhotoInfo? = null
    var mpfInfo: MpfInfo? = null
    private var frameInfo: FrameInfo? = null

    // Returns the source stream positioned at the frame info's offset, or null if that is not possible
    @Throws(IOException::class)
    fun openStream(): InputStream? {
        val stream = source.stream() ?: return null
        val videoInfo = frameInfo?.videoInfo ?: return null
        // InputStream.skip can move fewer bytes than requested, so a short skip returns null
        // instead of a stream at the wrong position.
        if (stream.skip(videoInfo.offset) != videoInfo.offset) {
            return null
        }
        return stream
    }
}
