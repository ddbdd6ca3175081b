package androidx.compose.foundation.text.selection

import com.renvozo.picchi.foundation.service.web.WebActivity
import com.renvozo.webview.core.CommonWebView

class W_2(o: Any?, i: Int) : Function1<Any?, Any?> {
    @JvmField val a: Int = i
    @JvmField val b: Any? = o

    override fun invoke(o: Any?): Any? {
        // Kinds 0, 1 and 3 and above (the former else) were library code that the shrinker merged into this class; the library
        // runs its own.
        when (a) {
            // o must be a non-null Long; null throws at the cast.
            else -> {
                val activity = b as WebActivity
                val view = o as CommonWebView
                // This only stores the view on the activity; nothing else reacts to its arrival
                // here.
                activity.webView = view
                return Unit
            }
        }
    }
}
