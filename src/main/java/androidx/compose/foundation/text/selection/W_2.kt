package androidx.compose.foundation.text.selection

import androidx.media3.common.Player
import androidx.media3.ui.compose.state.MuteButtonState
import com.renvozo.picchi.foundation.service.web.WebActivity
import com.renvozo.webview.core.CommonWebView
import kotlin.collections.AbstractCollection

class W_2(o: Any?, i: Int) : Function1<Any?, Any?> {
    @JvmField val a: Int = i
    @JvmField val b: Any? = o

    override fun invoke(o: Any?): Any? {
        when (a) {
            // o must be a non-null Long; null throws at the cast.
            0 -> return SelectionManager.h(b as SelectionManager, o as Long)
            1 -> return MuteButtonState.a(b as MuteButtonState, o as Player)
            2 -> {
                val activity = b as WebActivity
                val view = o as CommonWebView
                // This only stores the view on the activity; nothing else reacts to its arrival
                // here.
                activity.webView = view
                return Unit
            }
            else -> return AbstractCollection.a(b as AbstractCollection<*>, o)
        }
    }
}
