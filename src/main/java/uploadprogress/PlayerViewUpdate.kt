/*
 * AndroidView update callback; it reapplies the background colour on each update, since the
 * factory sets it only once.
 */
package uploadprogress

import android.widget.FrameLayout
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

internal class PlayerViewUpdate(private val backgroundColor: Color) :
    Function1<FrameLayout, Unit> {
    override fun invoke(layout: FrameLayout) {
        layout.setBackgroundColor(this.backgroundColor.toArgb())
    }


}
