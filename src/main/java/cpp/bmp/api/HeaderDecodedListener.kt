/*
 * Configures an ImageDecoder once the image header is known: it records source info on the
 * request, applies mutability, target color space and target size from the request, and decides
 * whether a white-background post-processor runs, writing that decision back through the shared
 * flag.
 */
package cpp.bmp.api

import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.os.Build
import androidx.annotation.RequiresApi
import cpp.bmp.i.ImgInfo
import cpp.bmp.kit.ReqBmp
import kotlin.jvm.internal.Ref

@RequiresApi(Build.VERSION_CODES.P)
class HeaderDecodedListener(
    private val req: ReqBmp,
    private val drawBgWhite: Ref.BooleanRef,
) : ImageDecoder.OnHeaderDecodedListener {

    override fun onHeaderDecoded(
        decoder: ImageDecoder,
        info: ImageDecoder.ImageInfo,
        source: ImageDecoder.Source
    ) {
        req.initSrcInfo(info)
        // Mutable output is requested unless the request asks for HARDWARE; a null cfg also counts
        // as mutable.
        decoder.isMutableRequired = req.cfg != Bitmap.Config.HARDWARE
        decoder.memorySizePolicy = ImageDecoder.MEMORY_POLICY_DEFAULT
        req.reqColorSpace?.let { decoder.setTargetColorSpace(it) }
        req.calcDstWH(info.size.width, info.size.height).let {
            decoder.setTargetSize(it.first, it.second)
        }

        // The flag can only be cleared here, never set, and its updated value selects the
        // post-processor below.
        if (drawBgWhite.element) {
            drawBgWhite.element = !ImgInfo.canSkipDrawBgWhite(info.mimeType)
        }
        if (drawBgWhite.element) {
            decoder.postProcessor = WhiteBgPostProcessor()
        }
        decoder.onPartialImageListener = PartialImageLogger()
    }

}
