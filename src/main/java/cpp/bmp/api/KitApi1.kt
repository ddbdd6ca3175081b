package cpp.bmp.api

import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import com.renvozo.core.types.NativeBitmap
import cpp.bmp.i.ImgFormat
import cpp.bmp.i.ImgInfo
import cpp.bmp.kit.BitmapKit
import cpp.bmp.kit.ReqBmp
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

/**
 * The kit's "api1" decoder over BitmapFactory (no orientation applied), and the loading and saving
 * that BitmapKit calls on whichever decoder it holds. A failed load returns null and leaves its
 * error in req.srcInfo.
 */
open class KitApi1 {

    open fun decodeFromPath(srcPath: String, req: ReqBmp): Bitmap {
        val file = File(srcPath)
        if (!file.exists()) return decodeStream(req) { BitmapKit.getAssetManager().open(srcPath) }
        req.srcInfo.__length = file.length()
        return decodeStream(req) { FileInputStream(file) }
    }

    open fun decodeFromUri(uri: Uri, req: ReqBmp): Bitmap {
        return decodeStream(req) { openUri(uri) }
    }

    open fun decodeFromBytes(srcData: ByteArray, req: ReqBmp): Bitmap {
        req.srcInfo.__length = srcData.size.toLong()
        return decodeStream(req) { ByteArrayInputStream(srcData) }
    }

    private fun decodeStream(req: ReqBmp, open: () -> InputStream): Bitmap {
        val info = open().use { readInfo(it) } ?: throw IOException("unsupported image")
        req.srcInfo.width = info.width
        req.srcInfo.height = info.height
        req.srcInfo.mimeType = info.mimeType
        val (dstW, dstH) = req.calcDstWH(info.width, info.height)
        var sample = 1
        while (info.width / (sample * 2) >= dstW && info.height / (sample * 2) >= dstH) sample *= 2
        val options = BitmapFactory.Options().apply {
            inSampleSize = sample
            inMutable = true
            req.cfg?.let { inPreferredConfig = it }
            req.reqColorSpace?.let { inPreferredColorSpace = it }
        }
        val decoded = open().use { BitmapFactory.decodeStream(it, null, options) }
            ?: throw IOException("cannot decode image")
        req.srcInfo.config = decoded.config
        if (decoded.width == dstW && decoded.height == dstH) return decoded
        val scaled = Bitmap.createScaledBitmap(decoded, dstW, dstH, true)
        if (scaled !== decoded) decoded.recycle()
        return scaled
    }

    private fun readInfo(stream: InputStream): ImgInfo? {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeStream(stream, null, options)
        if (options.outWidth <= 0 || options.outHeight <= 0) return null
        return ImgInfo().apply {
            width = options.outWidth
            height = options.outHeight
            mimeType = options.outMimeType
        }
    }

    private fun openUri(uri: Uri): InputStream {
        return BitmapKit.getContentResolver().openInputStream(uri) ?: throw FileNotFoundException(uri.toString())
    }

    private fun readInfoOrNull(open: () -> InputStream): ImgInfo? {
        return try {
            open().use { readInfo(it) }
        } catch (e: Exception) {
            null
        }
    }

    fun readUriInfo(uri: Uri): ImgInfo? = readInfoOrNull { openUri(uri) }

    fun readPathInfo(path: String): ImgInfo? = readInfoOrNull { FileInputStream(path) }?.also { it.__length = File(path).length() }

    fun readDataInfo(data: ByteArray): ImgInfo? = readInfoOrNull { ByteArrayInputStream(data) }?.also { it.__length = data.size.toLong() }

    private fun load(req: ReqBmp, decode: () -> Bitmap): Bitmap? {
        return try {
            decode()
        } catch (e: Throwable) {
            req.srcInfo.error = e
            null
        }
    }

    fun decodeUriBitmap(uri: Uri, req: ReqBmp): Bitmap? = load(req) { decodeFromUri(uri, req) }

    fun decodePathBitmap(path: String, req: ReqBmp): Bitmap? = load(req) { decodeFromPath(path, req) }

    fun decodeDataBitmap(data: ByteArray, req: ReqBmp): Bitmap? = load(req) { decodeFromBytes(data, req) }

    fun decodeUriNativeBitmap(uri: Uri, req: ReqBmp): NativeBitmap? = decodeUriBitmap(uri, req)?.let { NativeBitmap.createBitmap(it) }

    fun decodePathNativeBitmap(path: String, req: ReqBmp): NativeBitmap? = decodePathBitmap(path, req)?.let { NativeBitmap.createBitmap(it) }

    fun decodeDataNativeBitmap(data: ByteArray, req: ReqBmp): NativeBitmap? = decodeDataBitmap(data, req)?.let { NativeBitmap.createBitmap(it) }

    fun saveBitmapToStream(bitmap: Bitmap, stream: OutputStream, quality: Int, format: ImgFormat): Boolean {
        return bitmap.compress(format.compressFormat, quality, stream)
    }

    fun saveBitmapToDisk(bitmap: Bitmap, dstPath: String, quality: Int, format: ImgFormat): Boolean {
        return try {
            FileOutputStream(dstPath).use { saveBitmapToStream(bitmap, it, quality, format) }
        } catch (e: IOException) {
            false
        }
    }

    fun saveBitmapToMediaStore(bitmap: Bitmap, displayName: String, quality: Int, format: ImgFormat): Uri? {
        val resolver = BitmapKit.getContentResolver()
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, displayName)
            put(MediaStore.Images.Media.MIME_TYPE, format.mimeType)
        }
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return null
        val saved = try {
            resolver.openOutputStream(uri)?.use { saveBitmapToStream(bitmap, it, quality, format) } ?: false
        } catch (e: IOException) {
            false
        }
        if (saved) return uri
        resolver.delete(uri, null, null)
        return null
    }

    fun saveNativeBitmapToStream(nativeBmp: NativeBitmap, stream: OutputStream, quality: Int, format: ImgFormat): Boolean {
        return nativeBmp.image?.let { saveBitmapToStream(it, stream, quality, format) } ?: false
    }

    fun saveNativeBitmapToDisk(nativeBmp: NativeBitmap, dstPath: String, quality: Int, format: ImgFormat): Boolean {
        return nativeBmp.image?.let { saveBitmapToDisk(it, dstPath, quality, format) } ?: false
    }

    fun saveNativeBitmapToMediaStore(nativeBmp: NativeBitmap, displayName: String, quality: Int, format: ImgFormat): Uri? {
        return nativeBmp.image?.let { saveBitmapToMediaStore(it, displayName, quality, format) }
    }

    companion object {
        /** A content:// or file:// string as it is, a plain path as a file Uri. */
        @JvmStatic
        fun toUri(path: String): Uri {
            return if (path.contains("://")) Uri.parse(path) else Uri.fromFile(File(path))
        }
    }
}
