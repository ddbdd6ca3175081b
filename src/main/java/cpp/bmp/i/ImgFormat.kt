package cpp.bmp.i

import android.graphics.Bitmap

/** The formats BitmapKit saves to. */
@Suppress("DEPRECATION")
enum class ImgFormat(val compressFormat: Bitmap.CompressFormat, val mimeType: String) {
    JPEG(Bitmap.CompressFormat.JPEG, "image/jpeg"),
    PNG(Bitmap.CompressFormat.PNG, "image/png"),
    WEBP(Bitmap.CompressFormat.WEBP, "image/webp"),
}
