package androidx.compose.foundation.gestures

import android.content.Context
import android.content.ContextWrapper
import com.renvozo.library.mtsubxml.ui.LanveBexVisibleTab

class PointerElementFunction(@JvmField val kind: Int)
    : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        // Other kinds return the base context of a ContextWrapper, one level only, or null for any
        // other context.
        // Kind 0 was library code that the shrinker merged into this class; the library
        // runs its own.
        return when (kind) {
            // The argument must be a LanveBexVisibleTab, or the cast throws.
            1 -> run { val tab = p1 as LanveBexVisibleTab; tab.category.scene_biz_code }
            else -> run { val context = p1 as Context; if (context is ContextWrapper) context.baseContext else null }
        }
    }
}
