/*
 * Decodes bitmaps from paths, assets, Uris and byte arrays with ImageDecoder on API 28+, and
 * defers to the KitApi1 parent when the request asks for the legacy decoder or needs no
 * orientation. Each entry point brackets its decode with logStart and logEnd. decodeFromSource
 * decodes through a HeaderDecodedListener and records the decoded config. When the decoded config
 * or color space differs from the request, it redraws into a new bitmap and marks the reason in
 * resultReDraw bits.
 */
package cpp.bmp.api

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorSpace
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import androidx.annotation.RequiresApi
import cpp.bmp.kit.BitmapKit
import cpp.bmp.kit.ReqBmp
import util.DecodeErrorChecker
import java.io.File
import java.nio.ByteBuffer
import kotlin.jvm.internal.Ref

/**
 * 支持 orientation 读取的 bitmap 加载
 * 1. API Level 28 以上
 *
 */
@RequiresApi(Build.VERSION_CODES.P)
open class ImageDecoderApi : KitApi1() {

    @RequiresApi(Build.VERSION_CODES.P)
    private fun decodeFromSource(src: ImageDecoder.Source, req: ReqBmp): Bitmap {
        // A white background is wanted only when the request needs no alpha, and the listener may
        // still clear it depending on the MIME type.
        val drawBgWhite = Ref.BooleanRef().apply { element = !req.needAlpha }
        val bitmap = ImageDecoder.decodeBitmap(
            src,
            HeaderDecodedListener(req, drawBgWhite),
        ).apply { req.srcInfo.config = config }
        val config = bitmap.config
        var canUseDrawCanvas = true
        req.cfg?.let {
            if (it != config) {
                // Bit 1 marks a config mismatch and bit 2 below marks a color space mismatch, so a
                // mismatch in both leaves resultReDraw with 3 set.
                req.resultReDraw = req.resultReDraw or 1
                canUseDrawCanvas = false
            }
        }
        req.reqColorSpace?.let {
            val colorSpace = bitmap.colorSpace
            // A decoded bitmap without a color space is not counted as a mismatch.
            if (colorSpace != null && it != colorSpace) {
                req.resultReDraw = req.resultReDraw or 2
                canUseDrawCanvas = false
            }
        }
        if (canUseDrawCanvas) {
            return bitmap
        }

        // Each value falls back from the requested one to the decoded bitmap's, then to ARGB_8888
        // or sRGB.
        val cfg = req.cfg ?: bitmap.config ?: Bitmap.Config.ARGB_8888
        val colorSpace = req.reqColorSpace
            ?: bitmap.colorSpace
            ?: ColorSpace.get(ColorSpace.Named.SRGB)

        // 按要求的 config / colorSpace 重新绘制
        val result =
            Bitmap.createBitmap(bitmap.width, bitmap.height, cfg, true, colorSpace)

        Canvas(result).drawBitmap(bitmap, 0f, 0f, null)
        // The decoded bitmap is recycled after copying, so only the redrawn copy leaves this
        // method.
        bitmap.recycle()
        return result
    }

    override fun decodeFromPath(srcPath: String, req: ReqBmp): Bitmap {
        req.logStart()
        // Either flag routes the call to the parent's decoder and skips the ImageDecoder path
        // entirely.
        if (req.useApi1Decode) return super.decodeFromPath(srcPath, req)
        if (!req.needOrientation) return super.decodeFromPath(srcPath, req)
        val result = try {
            val file = File(srcPath)
            // A path that is not an existing file is treated as an asset name, and only real files
            // record their byte length.
            val src = if (file.exists()) {
                req.srcInfo.__length = file.length()
                ImageDecoder.createSource(file)
            } else {
                ImageDecoder.createSource(BitmapKit.getAssetManager(), srcPath)
            }
            try {
                decodeFromSource(src, req)
            } catch (e: Throwable) {
                // 路径无法直接解码时改用 Uri 解码
                if (!DecodeErrorChecker.canRetryWithUri(e)) throw e
                // This marks that the path was decoded as a Uri, and decodeFromUri runs its own
                // logStart and logEnd nested inside this call.
                req.srcInfo.isPath2Uri = true
                decodeFromUri(KitApi1.toUri(srcPath), req)
            }
        } finally {
            req.logEnd()
        }
        return result
    }

    override fun decodeFromUri(uri: Uri, req: ReqBmp): Bitmap {
        req.logStart()
        if (req.useApi1Decode) return super.decodeFromUri(uri, req)
        if (!req.needOrientation) return super.decodeFromUri(uri, req)
        val result = try {
            val src = ImageDecoder.createSource(BitmapKit.getContentResolver(), uri)
            decodeFromSource(src, req)
        } finally {
            req.logEnd()
        }
        return result
    }

    override fun decodeFromBytes(srcData: ByteArray, req: ReqBmp): Bitmap {
        req.logStart()
        if (req.useApi1Decode) return super.decodeFromBytes(srcData, req)
        if (!req.needOrientation) return super.decodeFromBytes(srcData, req)
        req.srcInfo.__length = srcData.size.toLong()
        val result = try {
            // From API 31 the array is passed directly; older levels wrap it in a ByteBuffer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val src = ImageDecoder.createSource(srcData)
                decodeFromSource(src, req)
            } else {
                val src = ImageDecoder.createSource(ByteBuffer.wrap(srcData))
                decodeFromSource(src, req)
            }
        } finally {
            req.logEnd()
        }
        return result
    }

}
