/*
 * Reports an image's byte size, extension, width, height and orientation back to JavaScript,
 * reading it from a file path or content URI. In basic mode execute answers 401001 at once.
 * Otherwise ImageInfoCallback receives the JSON src, opens it through openStream and reads EXIF
 * from that stream. When EXIF has no width, it decodes only the bitmap bounds from a second stream
 * instead. Results go into a map sent with code 0, while a failed open or an IOException sends
 * 404.
 */
package com.renvozo.webview.protocol

import android.app.Activity
import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.net.Uri
import android.webkit.MimeTypeMap
import com.google.gson.annotations.SerializedName
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ProtocolScript
import com.renvozo.webview.utils.UnProguard
import app.storage.StreamUtils
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream

class ImageInfoProtocol(
    activity: Activity?,
    webView: CommonWebView?,
    protocolUri: Uri?
) : ProtocolScript(activity, webView, protocolUri) {

    companion object {
        /**
         * Opens the source using the same "content" prefix test as the type lookup. On any failure
         * it sends the 404 response itself and returns null, so callers only need to stop.
         */
        private fun openStream(protocol: ImageInfoProtocol, activity: Activity, data: Data): InputStream? {
            try {
                return if (data.src.startsWith("content")) {
                    activity.contentResolver.openInputStream(Uri.parse(data.src))
                } else {
                    FileInputStream(data.src)
                }
            } catch (e: Exception) {
                protocol.evaluateJavascript(
                    ResponseMeta(
                        data,
                        404,
                        "File Not found."
                    )
                )
                return null
            }

        }
    }

    override fun isNeedProcessInterval(): Boolean {
        return false
    }

    override fun execute(): Boolean {
        // In basic mode the parameters are never read; the page gets 401001 with its message and a
        // null request.
        if (CommonWebView.isBasicMode()) {
            evaluateJavascript(
                JsCallback(
                    handlerCode,
                    ResponseMeta(
                        null,
                        401001,
                        "Disagree Privacy Policy"
                    )
                )
            )
            return true
        }
        requestParams(
            ImageInfoCallback(
                this
            )
        )
        return true
    }

    internal inner class ImageInfoCallback(private val protocol: ImageInfoProtocol) :
        JsonParamCallback<Data>(Data::class.java) {
        override fun onReceiveValue(unProguard: Data) {
            val data = unProguard as Data
            // Without an activity no response is sent at all.
            val activity = protocol.activity ?: return
            val inputStream = openStream(
                protocol,
                activity,
                data
            ) ?: return

            val image = HashMap<String, Any>()
            try {
                // The reported size is whatever available() returns on the freshly opened stream,
                // taken before EXIF reads from it.
                image["size"] = inputStream.available()
                // Content URIs map their MIME type to an extension, so image/jpeg gives jpg. Paths
                // use the text after the last dot of the file name. An unknown type or any error
                // gives an empty string.
                val type = try {
                    if (data.src.startsWith("content")) {
                        MimeTypeMap.getSingleton()
                            .getExtensionFromMimeType(activity.contentResolver.getType(Uri.parse(data.src)))
                            ?: ""
                    } else {
                        File(data.src).extension
                    }
                } catch (e: Exception) {
                    ""
                }
                image["type"] = type

                // Size comes from EXIF; without it the bitmap bounds are decoded instead
                val exif = ExifInterface(inputStream)
                val width = exif.getAttributeInt(
                    "ImageWidth",
                    0
                )
                val height = exif.getAttributeInt(
                    "ImageLength",
                    0
                )
                // A missing ImageWidth tag yields the default 0. Only width is tested, and
                // orientation is fixed to "up" in this branch.
                if (width == 0) {
                    image["orientation"] = "up"
                    val opts = BitmapFactory.Options()
                    // With inJustDecodeBounds no pixels are allocated; only outWidth and outHeight
                    // are filled.
                    opts.inJustDecodeBounds = true
                    val stream = openStream(
                        protocol,
                        activity,
                        data
                    )
                    BitmapFactory.decodeStream(
                        stream,
                        null,
                        opts
                    )
                    image["width"] = opts.outWidth
                    image["height"] = opts.outHeight
                    StreamUtils.closeQuietly(stream)
                } else {
                    image["width"] = width
                    image["height"] = height
                    // EXIF orientation values map to direction names; ORIENTATION_ROTATE_90, for
                    // example, gives "right". A missing tag (default 0) or any value not listed
                    // gives "up".
                    val orientation = when (exif.getAttributeInt(
                        "Orientation",
                        0
                    )) {
                        ExifInterface.ORIENTATION_ROTATE_90 -> {
                            "right"
                        }
                        ExifInterface.ORIENTATION_ROTATE_180 -> {
                            "down"
                        }
                        ExifInterface.ORIENTATION_ROTATE_270 -> {
                            "left"
                        }
                        ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> {
                            "up-mirrored"
                        }
                        ExifInterface.ORIENTATION_FLIP_VERTICAL -> {
                            "down-mirrored"
                        }
                        ExifInterface.ORIENTATION_TRANSPOSE -> {
                            "left-mirrored"
                        }
                        ExifInterface.ORIENTATION_TRANSVERSE -> {
                            "right-mirrored"

                        }
                        else -> {
                            "up"
                        }
                    }
                    image["orientation"] = orientation
                }
            } catch (e: IOException) {
                // Only IOException is caught here; the finally block still closes the stream
                // before this return.
                protocol.evaluateJavascript(
                    ResponseMeta(
                        data,
                        404,
                        "File Not found."
                    )
                )
                return
            } finally {
                StreamUtils.closeQuietly(inputStream)
            }

            // This is sent after finally, so the stream is already closed; image then holds size,
            // type, width, height and orientation.
            protocol.evaluateJavascript(
                JsCallback(
                    protocol.handlerCode,
                    ResponseMeta(
                        data,
                        0
                    ),
                    image
                )
            )
        }
    }

    class Data : UnProguard {
        /**
         * File path or content URI of the image.
         */
        @SerializedName("src")
        var src: String = ""
    }
}
