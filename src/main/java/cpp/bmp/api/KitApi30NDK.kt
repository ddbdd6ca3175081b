package cpp.bmp.api

import android.graphics.Bitmap
import android.os.Build
import androidx.annotation.RequiresApi
import cpp.bmp.kit.ReqBmp

/**
 * Stand-in for the kit's NDK (AImageDecoder) decoder of API 30 and up, whose native library
 * can't be had here: it decodes as ImageDecoderApi does, but reads files with the plain decoder
 * of KitApi1 (the NDK decoder opens files itself, not through ImageDecoder's file source).
 */
@RequiresApi(Build.VERSION_CODES.R)
class KitApi30NDK : ImageDecoderApi() {
    override fun decodeFromPath(srcPath: String, req: ReqBmp): Bitmap {
        req.useApi1Decode = true
        return super.decodeFromPath(srcPath, req)
    }
}
