package androidx.compose.foundation.text.selection

import com.renvozo.picchi.foundation.service.web.WebActivity
import com.renvozo.webview.core.CommonWebView

class StoreWebViewAction(o: Any?, i: Int) : Function1<Any?, Any?> {
    @JvmField val kind: Int = i
    @JvmField val target: Any? = o

    override fun invoke(o: Any?): Any? {
        // Kinds 0, 1 and 3 and above (the former else) were library code that the shrinker merged into this class; the library
        // runs its own.
        when (kind) {
            // o must be a non-null Long; null throws at the cast.
            else -> {
                val activity = target as WebActivity
                val view = o as CommonWebView
                // This only stores the view on the activity; nothing else reacts to its arrival
                // here.
                activity.webView = view
                return Unit
            }
        }
    }
}
