package cpp.bmp.kit

import android.graphics.Bitmap
import android.graphics.ColorSpace
import android.graphics.ImageDecoder
import android.os.Build
import android.os.SystemClock
import androidx.annotation.RequiresApi
import com.renvozo.pug.core.Pug
import cpp.bmp.i.ImgInfo

/**
 * One decode request of BitmapKit: the wanted size (0 = any), whether the orientation is applied
 * and the aspect kept, the wanted config and colour space; the decoder fills srcInfo and
 * resultReDraw.
 */
class ReqBmp(
    @JvmField var dstWidth: Int,
    @JvmField var dstHeight: Int,
    @JvmField var needOrientation: Boolean,
    @JvmField var keepAspect: Boolean,
    @JvmField var cfg: Bitmap.Config?,
) {
    @JvmField var tag: String = ""
    @JvmField var needAlpha: Boolean = true
    @JvmField var useApi1Decode: Boolean = false
    @JvmField var reqColorSpace: ColorSpace? = null
    @JvmField var srcInfo: ImgInfo = ImgInfo()

    /** Bit 1: the config differed from the wanted one; bit 2: the colour space did. */
    @JvmField var resultReDraw: Int = 0
    private var startTime = 0L

    @RequiresApi(Build.VERSION_CODES.P)
    fun initSrcInfo(info: ImageDecoder.ImageInfo) {
        srcInfo.width = info.size.width
        srcInfo.height = info.size.height
        srcInfo.mimeType = info.mimeType
    }

    /** The size to decode a srcWidth x srcHeight image to; it never scales up. */
    fun calcDstWH(srcWidth: Int, srcHeight: Int): Pair<Int, Int> {
        val sx = if (dstWidth > 0) dstWidth.toFloat() / srcWidth else 1f
        val sy = if (dstHeight > 0) dstHeight.toFloat() / srcHeight else 1f
        if (!keepAspect) {
            return Pair(if (sx < 1f) dstWidth else srcWidth, if (sy < 1f) dstHeight else srcHeight)
        }
        val scale = minOf(sx, sy, 1f)
        return Pair(maxOf(1, (srcWidth * scale).toInt()), maxOf(1, (srcHeight * scale).toInt()))
    }

    fun logStart() {
        startTime = SystemClock.elapsedRealtime()
    }

    fun logEnd() {
        Pug.d("jBmpKit", "decode '$tag' ${srcInfo.width}x${srcInfo.height} in ${SystemClock.elapsedRealtime() - startTime} ms")
    }

    companion object {
        @JvmStatic
        fun create(dstWidth: Int, dstHeight: Int, needOrientation: Boolean, keepAspect: Boolean, tag: String): ReqBmp {
            return ReqBmp(dstWidth, dstHeight, needOrientation, keepAspect, BitmapKit.defConfig).also { it.tag = tag }
        }
    }
}
