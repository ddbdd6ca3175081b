package androidx.compose.foundation.text.selection

import android.content.Context
import com.renvozo.library.talnenix.core.log.SSLog
import com.renvozo.library.mtsubxml.ui.SubContractCallback

/**
 * a picks the behaviour; 0 and 1 need b of the matching type, and any other value only checks that
 * b is a Context.
 */
class D0_2(o: Any?, i: Int) : Function0<Any?> {
    @JvmField val a: Int = i
    @JvmField val b: Any? = o

    override fun invoke(): Any? {
        // Kind 0 was library code that the shrinker merged into this class; the library
        // runs its own.
        when (a) {
            1 -> {
                val callback = b as SubContractCallback
                SSLog.d("LanveBexApiHelper", "unSignContract->onSubRequestComplete")
                callback.onComplete()
                return Unit
            }
            else -> {
                // The cast still throws when b is not a Context, even though b is not used.
                b as Context
                return Unit
            }
        }
    }
}
