package androidx.compose.foundation.gestures

import android.content.Context
import android.content.ContextWrapper
import androidx.compose.ui.input.pointer.PointerType
import com.renvozo.library.mtsubxml.ui.LanveBexVisibleTab

class PointerElementFunction(@JvmField val kind: Int)
    : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        // Other kinds return the base context of a ContextWrapper, one level only, or null for any
        // other context.
        return when (kind) {
            0 -> DraggableElement.a(p1 as PointerType)
            // The argument must be a LanveBexVisibleTab, or the cast throws.
            1 -> run { val tab = p1 as LanveBexVisibleTab; tab.category.getScene_biz_code() }
            else -> run { val context = p1 as Context; if (context is ContextWrapper) context.baseContext else null }
        }
    }
}
