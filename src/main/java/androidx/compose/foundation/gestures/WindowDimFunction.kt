package androidx.compose.foundation.gestures

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.window.DialogWindowProvider
import com.renvozo.picchi.business.save.NoOpDisposable
import kotlin.jvm.internal.Ref

class WindowDimFunction(@JvmField val source: Any?, @JvmField val kind: Int)
    : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        // Other kinds return true when the ref holds no Bundle or the Bundle lacks the key. Only a
        // present key yields false.
        // Kind 0 was library code that the shrinker merged into this class; the library
        // runs its own.
        return when (kind) {
            // The dim is set to 0f only when the parent provides a dialog window. The returned
            // disposable does nothing.
            1 -> run { val view = this.source as View; p1 as DisposableEffectScope; val parent = view.parent as? DialogWindowProvider; if (parent != null) parent.window?.setDimAmount(0f); NoOpDisposable() }
            else -> run { val ref = this.source as Ref.ObjectRef<*>; val key = p1 as String; val element = ref.element; if (element != null) !(element as Bundle).containsKey(key) else true }
        }
    }
}
