/*
 * Compresses an image named by the page and writes it to a new file. The page's request is parsed
 * into Data, then work moves to an IO coroutine. There the original size is read from EXIF, or
 * from the bitmap header if EXIF gives nothing. A target size is worked out that keeps the aspect
 * ratio. Glide decodes the image at that size, and the result is saved as PNG or JPEG. The file
 * path, or an error code, is sent back to the page through evaluateJavascript.
 */
package com.renvozo.webview.protocol

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.webkit.MimeTypeMap
import app.storage.StreamUtils
import com.bumptech.glide.Glide
import com.google.gson.annotations.SerializedName
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.core.MediaFileStore
import com.renvozo.webview.mtscript.ProtocolScript
import com.renvozo.webview.utils.Logger
import com.renvozo.webview.utils.UnProguard
import androidx.exifinterface.media.ExifInterface
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream

/**
 * 【压缩图片】
 */

class CompressImageProtocol(
    fragment: Activity, webView: CommonWebView?, url: Uri?
) : ProtocolScript(fragment, webView, url) {

    companion object {
        private fun getFileExtension(protocol: CompressImageProtocol, context: Context, src: String): String {
            return if (src.startsWith("content")) {
                MimeTypeMap.getSingleton().getExtensionFromMimeType(context.contentResolver.getType(Uri.parse(src)))
                    ?: ""
            } else {
                File(src).extension
            }
        }

        /**
         * Returns the size as displayed, as [width, height]. A missing path throws
         * FileNotFoundException at FileInputStream, before the try, so the caller answers 404.
         */
        private fun getImageSize(protocol: CompressImageProtocol, context: Context, src: String): Array<Int> {
            val inputStream = if (src.startsWith("content")) {
                context.contentResolver.openInputStream(Uri.parse(src))
            } else {
                FileInputStream(File(src))
            }
            // openInputStream can return null for a content URI, which gives [0, 0].
            if (inputStream == null) {
                return arrayOf(0, 0)
            }
            try {
                val exifReader = ExifInterface(inputStream)
                // EXIF orientations 6 and 8 mean a 90 or 270 degree rotation, so the stored width
                // and length are swapped; a 4000x3000 photo tagged 6 reports 3000x4000.
                val size = when (exifReader.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)) {
                    6, 8 -> {
                        // 需要swap
                        arrayOf(
                            exifReader.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0),
                            exifReader.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0)
                        )
                    }
                    else -> {
                        // 不需要swap
                        arrayOf(
                            exifReader.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0),
                            exifReader.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0)
                        )
                    }
                }
                // Either EXIF dimension can be missing and read as 0, and then the bitmap header
                // is used instead.
                if (size[0] != 0 && size[1] != 0) {
                    return size
                }
                // The finally block still closes this stream; getBitmapBounds opens a new stream
                // because ExifInterface has already read this one.
                return getBitmapBounds(context, src)
            } catch (e: FileNotFoundException) {
                // Rethrown so DataCallback can answer 404 rather than fall back.
                throw e
            } catch (e: Exception) {
                Logger.error("compressImage", e.toString(), e)
                // 继续往下获取图片尺寸
            } finally {
                StreamUtils.closeQuietly(inputStream)
            }
            // Reached only after a non-FileNotFound failure while reading EXIF.
            return getBitmapBounds(context, src)
        }

        /**
         * inJustDecodeBounds reads only the header and allocates no pixels. The result ignores
         * EXIF rotation, so a rotated photo comes back in stored order.
         */
        private fun getBitmapBounds(context: Context, src: String): Array<Int> {
            val inputStream = if (src.startsWith("content")) {
                context.contentResolver.openInputStream(Uri.parse(src))
            } else {
                FileInputStream(File(src))
            }
            if (inputStream == null) {
                return arrayOf(0, 0)
            }
            val size = arrayOf(0, 0)
            try {
                val options = BitmapFactory.Options().also {
                    it.inJustDecodeBounds = true
                }
                BitmapFactory.decodeStream(inputStream, null, options)
                size[0] = options.outWidth
                size[1] = options.outHeight
            } finally {
                StreamUtils.closeQuietly(inputStream)
            }
            return size
        }
    }

    /**
     * A width or height of 0 or below reads back as Int.MIN_VALUE, which DataCallback takes to
     * mean that side was not requested. Quality goes straight to Bitmap.compress; PNG ignores it.
     */
    class Data : UnProguard {
        @SerializedName("width")
        var width: Int = 0
            get() = if (field <= 0) {
                Int.MIN_VALUE
            } else {
                field
            }
        @SerializedName("height")
        var height: Int = 0
            get() = if (field <= 0) {
                Int.MIN_VALUE
            } else {
                field
            }
        @SerializedName("src")
        var src: String = ""
        @SerializedName("quality")
        var quality: Int = 80
    }

    private inner class DataCallback : JsonParamCallback<Data>(Data::class.java) {
        override fun onReceiveValue(data: Data) {
            data as Data
            val webView = webView ?: return
            webView.viewScope.launch(Dispatchers.IO) {
                try {
                    // 计算要缩放的尺寸
                    val originSize = getImageSize(protocol = this@CompressImageProtocol, webView.context, data.src)
                    // By default the output keeps the original size, so no upscaling happens when
                    // neither requested side is smaller.
                    var outWidth = originSize[0]
                    var outHeight = originSize[1]
                    // Scale is original divided by requested, and 0 when that side was not
                    // requested.
                    val widthScale: Float =
                        if (data.width != Int.MIN_VALUE) (originSize[0] + 0f) / data.width else 0f
                    val heightScale: Float =
                        if (data.height != Int.MIN_VALUE) (originSize[1] + 0f) / data.height else 0f
                    // 只要大于1，就缩小
                    if (widthScale > 1f && heightScale > 1f) {
                        if (widthScale > heightScale) {
                            outWidth = (originSize[0] / heightScale).toInt()
                            outHeight = data.height
                        } else {
                            outWidth = data.width
                            outHeight = (originSize[1] / widthScale).toInt()
                        }
                    } else {
                        // Only one side was requested and it is smaller than the original, so the
                        // other side follows the ratio.
                        if (widthScale == 0f && heightScale > 1f) {
                            outWidth = (originSize[0] / heightScale).toInt()
                            outHeight = data.height
                        } else if (heightScale == 0f && widthScale > 1f) {
                            outWidth = data.width
                            outHeight = (originSize[1] / widthScale).toInt()
                        }
                    }
                    // get() blocks until Glide finishes loading, which is why this code runs on
                    // Dispatchers.IO; fitCenter keeps the aspect ratio inside outWidth x
                    // outHeight.
                    val bitmap = Glide.with(webView)
                        .asBitmap() // 直接获取bitmap
                        .fitCenter()
                        .load(data.src)
                        .submit(outWidth, outHeight)
                        .get()
                    if (bitmap == null) {
                        evaluateJavascript(JsCallback(handlerCode, ResponseMeta(404, params = data)))
                        return@launch
                    }
                    var suffix = getFileExtension(protocol = this@CompressImageProtocol, webView.context, data.src)
                    var format: Bitmap.CompressFormat
                    // PNG stays PNG. WebP is written as PNG. Any other extension, including an
                    // empty one, becomes JPEG with the .jpg suffix.
                    when {
                        "png" == suffix -> {
                            format = Bitmap.CompressFormat.PNG
                        }
                        // 以PNG格式保存
                        "webp" == suffix -> {
                            format = Bitmap.CompressFormat.PNG
                            suffix = "png"
                        }
                        else -> {
                            format = Bitmap.CompressFormat.JPEG
                            suffix = "jpg"
                        }
                    }
                    val tempFile = MediaFileStore.createImageFile(webView, suffix)
                    val out = FileOutputStream(tempFile)
                    // The stream is closed in finally even if compress throws; the exception then
                    // reaches the generic 500 branch.
                    val result = try {
                        bitmap.compress(format, data.quality, out)
                    } finally {
                        StreamUtils.closeQuietly(out)
                    }
                    // Success returns the file as tempFilePath with errno 0; failure returns an
                    // empty map with 404.
                    val outData = if (result) {
                        mapOf("tempFilePath" to tempFile)
                    } else {
                        emptyMap()
                    }
                    val errno = if (result) {
                        0
                    } else {
                        404
                    }
                    evaluateJavascript(
                        JsCallback(
                            handlerCode,
                            ResponseMeta(errno, params = data),
                            outData
                        )
                    )
                } catch (e: FileNotFoundException) {
                    evaluateJavascript(
                        JsCallback(
                            handlerCode,
                            ResponseMeta(404, "File Not found.", data)
                        )
                    )
                } catch (e: Exception) {
                    // Any other failure answers 500 with the exception text, echoing the request
                    // data.
                    evaluateJavascript(
                        JsCallback(
                            handlerCode,
                            ResponseMeta(500, e.toString(), data)
                        )
                    )
                }
            }
        }
    }

    override fun isNeedProcessInterval(): Boolean {
        return false
    }

    override fun execute(): Boolean {
        // In basic mode the request is refused with 401001 before any parameters are read.
        if (CommonWebView.isBasicMode()) {
            evaluateJavascript(JsCallback(handlerCode, ResponseMeta(401001, "Disagree Privacy Policy")))
            return true
        }
        requestParams1(DataCallback())
        return true
    }
}
