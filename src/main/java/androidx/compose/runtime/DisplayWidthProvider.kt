/*
 * With mode 0 it returns ComputedProvidableCompositionLocal.a(); otherwise it gets the window
 * service from AccountSdkGlobals.application, fills a new DisplayMetrics from the default display
 * and returns its widthPixels.
 */
package androidx.compose.runtime

import android.util.DisplayMetrics
import android.view.WindowManager
import app.AccountSdkGlobals

class DisplayWidthProvider(
    val mode: Int,
) : () -> Any? {
    override operator fun invoke(): Any? {
        when (mode) {
            0 -> return ComputedProvidableCompositionLocal.a()
            else -> {
                val context = AccountSdkGlobals.application
                val wm = context.getSystemService("window") as WindowManager
                val dm = DisplayMetrics()
                wm.defaultDisplay.getMetrics(dm)
                return dm.widthPixels
            }
        }
    }
}
