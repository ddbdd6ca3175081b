package cpp.bmp.api

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.PostProcessor
import android.os.Build
import androidx.annotation.RequiresApi

/** Draws white under the decoded image, for requests that need no alpha. */
@RequiresApi(Build.VERSION_CODES.P)
class WhiteBgPostProcessor : PostProcessor {
    override fun onPostProcess(canvas: Canvas): Int {
        canvas.drawColor(Color.WHITE, PorterDuff.Mode.DST_OVER)
        return PixelFormat.OPAQUE
    }
}
