/*
 * Prints each partial-image decode error's stack trace and returns false, so ImageDecoder throws
 * instead of returning a partial bitmap.
 */
package cpp.bmp.api

import android.graphics.ImageDecoder
import android.os.Build
import androidx.annotation.RequiresApi

@RequiresApi(Build.VERSION_CODES.P)
class PartialImageLogger : ImageDecoder.OnPartialImageListener {
    override fun onPartialImage(exception: ImageDecoder.DecodeException): Boolean {
        exception.printStackTrace()
        return false
    }
}
