/*
 * Gives Android code one static entry point for reading image info, decoding images from a Uri,
 * file path or byte array into a Bitmap or NativeBitmap, and saving either kind to disk,
 * MediaStore or a stream. Every call goes through a lazily created decoder chosen by SDK level.
 * Before each decode, resolveSource inspects the source and may switch the request to api1
 * decoding. The shared state lives in companion fields: an init overload must set app before the
 * asset or content accessors are used, and the default config and colour space it sets apply only
 * to loads built from width and height.
 */
package cpp.bmp.kit

import android.app.Application
import android.content.ContentResolver
import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.ColorSpace
import android.net.Uri
import android.os.Build
import android.util.AndroidRuntimeException

import androidx.annotation.Keep

import com.renvozo.core.types.NativeBitmap
import com.renvozo.pug.core.Pug

import cpp.bmp.api.ImageDecoderApi
import cpp.bmp.api.KitApi1
import cpp.bmp.api.KitApi30NDK
import cpp.bmp.i.ImgFormat
import cpp.bmp.i.ImgInfo

import java.io.OutputStream
import java.util.Locale

import kotlin.jvm.JvmStatic

@Keep
class BitmapKit {

    companion object {

        init {
            // Runs once, when the companion object is first touched, so this log comes before any
            // decoder is chosen.
            Pug.d("jBmpKit", "BitmapKit <1.1.0-beta-2, 1; 2025.07.20 20:12:08>")
        }

        /**
         * Chosen on first use and reused by every read, save and decode call: SDK 30 and above
         * gets KitApi30NDK, lower levels get ImageDecoderApi. Kotlin's default lazy is
         * synchronized, so concurrent first calls still build one instance.
         */
        private val kit: KitApi1 by lazy {
            val decoder = if (Build.VERSION.SDK_INT >= 30) {
                KitApi30NDK()
            } else {
                ImageDecoderApi()
            }
            // Clears any builder stored by init once the decoder exists; a builder passed to init
            // after this point stays set.
            iBuild = null
            Pug.d("jBmpKit", "BitmapKit powered by '${decoder.javaClass.simpleName}'")
            decoder
        }

        /**
         * Written only by the two init overloads that take a KitBuilder, and reset to null when
         * kit is first created.
         */
        private var iBuild: KitBuilder? = null

        /**
         * 是否在 sdk 30 以上将 NDKBitmap 转为 AndroidBitmap
         */
        @JvmField
        public var option_Api30NDK_returnAndroidBitmap_by_Api28: Boolean = true

        @JvmField
        public var option_ExifCrash: Boolean = true

        /**
         * Null until an init overload runs; isInitialized tests it, and getAssetManager and
         * getContentResolver throw while it is null.
         */
        @JvmField
        public var app: Application? = null

        /**
         * Copied into the ReqBmp that the width/height load overloads build; a ReqBmp passed in by
         * the caller is not touched.
         */
        @JvmField
        public var defConfig: Bitmap.Config = Bitmap.Config.ARGB_8888

        /**
         * Set only by the init overloads that take a ColorSpace; while null,
         * applyDefaultColorSpace falls back to sRGB.
         */
        private var defColorSpace: ColorSpace? = null

        /**
         * Sets only app, leaving defConfig and defColorSpace at their current values.
         */
        @JvmStatic
        public fun init(app: Application) {
            Companion.app = app
        }

        @JvmStatic
        public fun init(application: Application, builder: KitBuilder) {
            Companion.app = application
            Companion.iBuild = builder
        }

        /**
         * Also replaces the defaults used by later width/height loads; requests already built keep
         * their own values.
         */
        @JvmStatic
        public fun init(application: Application, config: Bitmap.Config, space: ColorSpace) {
            Companion.app = application
            Companion.defConfig = config
            Companion.defColorSpace = space
        }

        @JvmStatic
        public fun init(application: Application, config: Bitmap.Config, space: ColorSpace, builder: KitBuilder) {
            Companion.app = application
            Companion.defConfig = config
            Companion.defColorSpace = space
            Companion.iBuild = builder
        }

        @JvmStatic
        public fun isInitialized(): Boolean {
            return Companion.app != null
        }

        /**
         * app 未初始化时抛出 AndroidRuntimeException
         *
         * @return AssetManager
         * */
        @JvmStatic
        public fun getAssetManager(): AssetManager {
            return app?.assets ?: throw AndroidRuntimeException("app is null. Please invoke 'BitmapKit.init()' first.")
        }

        /**
         * @return ContentResolver
         * */
        @JvmStatic
        public fun getContentResolver(): ContentResolver {
            // Throws AndroidRuntimeException when no init overload has set app, the same as
            // getAssetManager.
            return app?.contentResolver ?: throw AndroidRuntimeException("app is null. Please invoke 'BitmapKit.init()' first.")
        }

        @JvmStatic
        public fun readInfo(uri: Uri): ImgInfo? {
            // Touching kit here creates the decoder on the first call if no earlier call did.
            return kit.readUriInfo(uri)
        }

        @JvmStatic
        public fun readInfo(path: String): ImgInfo? {
            return kit.readPathInfo(path)
        }

        @JvmStatic
        public fun readInfo(data: ByteArray): ImgInfo? {
            return kit.readDataInfo(data)
        }

        @JvmStatic
        public fun save2disk(bitmap: Bitmap, dstPath: String, quality: Int, format: ImgFormat): Boolean {
            return kit.saveBitmapToDisk(bitmap, dstPath, quality, format)
        }

        @JvmStatic
        public fun save2mediaStore(bitmap: Bitmap, displayName: String, quality: Int, format: ImgFormat): Uri? {
            return kit.saveBitmapToMediaStore(bitmap, displayName, quality, format)
        }

        @JvmStatic
        public fun save2stream(bitmap: Bitmap, stream: OutputStream, quality: Int, format: ImgFormat): Boolean {
            return kit.saveBitmapToStream(bitmap, stream, quality, format)
        }

        @JvmStatic
        public fun save2disk(nativeBmp: NativeBitmap, dstPath: String, quality: Int, format: ImgFormat): Boolean {
            return kit.saveNativeBitmapToDisk(nativeBmp, dstPath, quality, format)
        }

        @JvmStatic
        public fun save2mediaStore(nativeBmp: NativeBitmap, displayName: String, quality: Int, format: ImgFormat): Uri? {
            return kit.saveNativeBitmapToMediaStore(nativeBmp, displayName, quality, format)
        }

        @JvmStatic
        public fun save2stream(nativeBmp: NativeBitmap, stream: OutputStream, quality: Int, format: ImgFormat): Boolean {
            return kit.saveNativeBitmapToStream(nativeBmp, stream, quality, format)
        }

        @JvmStatic
        public fun reqBmp(dstWidth: Int, dstHeight: Int, keepAspect: Boolean): ReqBmp {
            // Builds the request through ReqBmp.create, so neither defConfig nor the default
            // colour space is applied here, unlike the width/height load overloads.
            return ReqBmp.create(dstWidth, dstHeight, true, keepAspect, "")
        }

        /**
         * 错误信息
         * */
        @JvmStatic
        public fun loadErrorMessage(req: ReqBmp): String {
            // srcInfo is filled by resolveSource only for a Uri or ByteArray source whose info
            // could be read; for a path source it stays as ReqBmp left it.
            return req.srcInfo.loadErrorMessage()
        }

        /**
         * 默认使用 api1 解码的 mimeType
         * */
        private val _defApi1MimeTypes = arrayOf(
            "image/heif",
            "image/heic",
            "image/x-canon-cr2",
            "image/x-nikon-nef",
            "image/x-fuji-raf",
            "image/x-adobe-dng",
            "image/x-panasonic-rw2",
            "image/x-sony-arw"
        )

        /**
         * 使用 api1 解码的 mimeType 列表，可自行修改
         * */
        @JvmField
        public var apiMimeTypes: Array<String> = _defApi1MimeTypes.clone()

        /** 根据请求参数, 自动选择 <br>
         * `它会执行读取操作! 我们强烈建议：不要在主线程调用此方法，哪怕是uri，它也有读流的操作` */
        @JvmStatic
        public fun loadBitmap(uri: Uri, bmp: ReqBmp): Bitmap? {
            return loadUriBitmap(uri, bmp)
        }

        @JvmStatic
        public fun loadBitmap(uri: Uri, widthTarget: Int, keepAspect: Boolean): Bitmap? {
            // Creates a fresh request for each call from defConfig, passing 0 as the height, then
            // stamps the default colour space before decoding.
            val bmp = ReqBmp(widthTarget, 0, true, keepAspect, defConfig)
            applyDefaultColorSpace(bmp)
            return loadUriBitmap(uri, bmp)
        }

        @JvmStatic
        public fun loadBitmap(uri: Uri, widthTarget: Int, heightTarget: Int, keepAspect: Boolean): Bitmap? {
            val bmp = ReqBmp(widthTarget, heightTarget, true, keepAspect, defConfig)
            applyDefaultColorSpace(bmp)
            return loadUriBitmap(uri, bmp)
        }

        /**
         * 根据请求参数, 自动选择 <br>
         * `请不要在主线程上使用这个方法！`
         * */
        @JvmStatic
        public fun loadNativeBitmap(uri: Uri, bmp: ReqBmp): NativeBitmap? {
            return loadUriNativeBitmap(uri, bmp)
        }

        @JvmStatic
        public fun loadNativeBitmap(uri: Uri, widthTarget: Int, keepAspect: Boolean): NativeBitmap? {
            val bmp = ReqBmp(widthTarget, 0, true, keepAspect, defConfig)
            applyDefaultColorSpace(bmp)
            return loadUriNativeBitmap(uri, bmp)
        }

        @JvmStatic
        public fun loadNativeBitmap(uri: Uri, widthTarget: Int, heightTarget: Int, keepAspect: Boolean): NativeBitmap? {
            val bmp = ReqBmp(widthTarget, heightTarget, true, keepAspect, defConfig)
            applyDefaultColorSpace(bmp)
            return loadUriNativeBitmap(uri, bmp)
        }

        @JvmStatic
        public fun loadBitmap(path: String, bmp: ReqBmp): Bitmap? {
            return loadPathBitmap(path, bmp)
        }

        @JvmStatic
        public fun loadBitmap(path: String, widthTarget: Int, keepAspect: Boolean): Bitmap? {
            val bmp = ReqBmp(widthTarget, 0, true, keepAspect, defConfig)
            applyDefaultColorSpace(bmp)
            return loadPathBitmap(path, bmp)
        }

        @JvmStatic
        public fun loadBitmap(path: String, widthTarget: Int, heightTarget: Int, keepAspect: Boolean): Bitmap? {
            val bmp = ReqBmp(widthTarget, heightTarget, true, keepAspect, defConfig)
            applyDefaultColorSpace(bmp)
            return loadPathBitmap(path, bmp)
        }

        @JvmStatic
        public fun loadNativeBitmap(path: String, bmp: ReqBmp): NativeBitmap? {
            return loadPathNativeBitmap(path, bmp)
        }

        @JvmStatic
        public fun loadNativeBitmap(path: String, widthTarget: Int, keepAspect: Boolean): NativeBitmap? {
            val bmp = ReqBmp(widthTarget, 0, true, keepAspect, defConfig)
            applyDefaultColorSpace(bmp)
            return loadPathNativeBitmap(path, bmp)
        }

        @JvmStatic
        public fun loadNativeBitmap(path: String, widthTarget: Int, heightTarget: Int, keepAspect: Boolean): NativeBitmap? {
            val bmp = ReqBmp(widthTarget, heightTarget, true, keepAspect, defConfig)
            applyDefaultColorSpace(bmp)
            return loadPathNativeBitmap(path, bmp)
        }

        @JvmStatic
        public fun loadBitmap(src: ByteArray, bmp: ReqBmp): Bitmap? {
            return loadDataBitmap(src, bmp)
        }

        @JvmStatic
        public fun loadBitmap(src: ByteArray, widthTarget: Int, keepAspect: Boolean): Bitmap? {
            val bmp = ReqBmp(widthTarget, 0, true, keepAspect, defConfig)
            applyDefaultColorSpace(bmp)
            return loadDataBitmap(src, bmp)
        }

        @JvmStatic
        public fun loadBitmap(src: ByteArray, widthTarget: Int, heightTarget: Int, keepAspect: Boolean): Bitmap? {
            val bmp = ReqBmp(widthTarget, heightTarget, true, keepAspect, defConfig)
            applyDefaultColorSpace(bmp)
            return loadDataBitmap(src, bmp)
        }

        @JvmStatic
        public fun loadNativeBitmap(src: ByteArray, bmp: ReqBmp): NativeBitmap? {
            return loadDataNativeBitmap(src, bmp)
        }

        @JvmStatic
        public fun loadNativeBitmap(src: ByteArray, widthTarget: Int, keepAspect: Boolean): NativeBitmap? {
            val bmp = ReqBmp(widthTarget, 0, true, keepAspect, defConfig)
            applyDefaultColorSpace(bmp)
            return loadDataNativeBitmap(src, bmp)
        }

        @JvmStatic
        public fun loadNativeBitmap(src: ByteArray, widthTarget: Int, heightTarget: Int, keepAspect: Boolean): NativeBitmap? {
            val bmp = ReqBmp(widthTarget, heightTarget, true, keepAspect, defConfig)
            applyDefaultColorSpace(bmp)
            return loadDataNativeBitmap(src, bmp)
        }

        /**
         * 辅助方法
         *
         * 根据 srcInfo 是否支持来设定 api1/api2
         * */
        private fun resolveSource(param: Any, req: ReqBmp) {
            // Once a request is marked for api1, the source is not inspected again, so a reused
            // ReqBmp keeps api1 and its old srcInfo.
            if (req.useApi1Decode) return
            // A path is judged by its extension alone, with no file read. For example, "IMG.HEIC"
            // lowercases to "img.heic", which sets api1. Locale.ROOT keeps the lowercasing the
            // same in every device locale.
            val i: ImgInfo? = if (param is String) {
                if (param.lowercase(Locale.ROOT).let { it.endsWith(".heic") or it.endsWith(".heif") }) {
                    req.useApi1Decode = true
                    return
                }
                // Other paths return without reading info, so useApi1Decode stays false and
                // srcInfo is left unchanged.
                return
            } else if (param is Uri) {
                // Reads the source to get its info, which is why the Uri load docs warn against
                // calling from the main thread.
                kit.readUriInfo(param)
            } else if (param is ByteArray) {
                kit.readDataInfo(param)
            } else {
                // Any other source type leaves the request as it is.
                return
            }
            // When no info can be read, useApi1Decode stays false and the existing srcInfo is
            // kept.
            if (i != null) {
                // Matches against the current apiMimeTypes, so a replaced list takes effect on the
                // next load. For example, "image/heic" is in the default list and gives true,
                // while "image/jpeg" gives false.
                req.useApi1Decode = Companion.apiMimeTypes.contains(i.mimeType)
                req.srcInfo = i
            }
        }

        /**
         * 辅助方法
         *
         * 设定默认 ColorSpace，未设置时使用 SRGB
         * */
        private fun applyDefaultColorSpace(req: ReqBmp) {
            // Overwrites any reqColorSpace already on the request; only the overloads that build
            // their own ReqBmp call this.
            req.reqColorSpace = defColorSpace ?: ColorSpace.get(ColorSpace.Named.SRGB)
        }

        /** 请直接使用 [loadBitmap] */
        @JvmStatic
        public fun loadUriBitmap(uri: Uri, req: ReqBmp): Bitmap? {
            // Must run before the decode so that useApi1Decode and srcInfo are set on the same
            // request object the decoder receives.
            resolveSource(uri, req)
            return kit.decodeUriBitmap(uri, req)
        }

        @JvmStatic
        public fun loadUriNativeBitmap(uri: Uri, req: ReqBmp): NativeBitmap? {
            resolveSource(uri, req)
            return kit.decodeUriNativeBitmap(uri, req)
        }

        @JvmStatic
        public fun loadPathBitmap(path: String, req: ReqBmp): Bitmap? {
            resolveSource(path, req)
            // For paths, only the extension check has run, so srcInfo is not refreshed before
            // decoding.
            return kit.decodePathBitmap(path, req)
        }

        @JvmStatic
        public fun loadPathNativeBitmap(path: String, req: ReqBmp): NativeBitmap? {
            resolveSource(path, req)
            return kit.decodePathNativeBitmap(path, req)
        }

        @JvmStatic
        public fun loadDataBitmap(data: ByteArray, req: ReqBmp): Bitmap? {
            // The byte array is read twice: once by resolveSource for its info, then again by the
            // decoder.
            resolveSource(data, req)
            return kit.decodeDataBitmap(data, req)
        }

        @JvmStatic
        public fun loadDataNativeBitmap(data: ByteArray, req: ReqBmp): NativeBitmap? {
            resolveSource(data, req)
            // Same order as loadDataBitmap, except that the decoder returns a NativeBitmap.
            return kit.decodeDataNativeBitmap(data, req)
        }

    }
}
