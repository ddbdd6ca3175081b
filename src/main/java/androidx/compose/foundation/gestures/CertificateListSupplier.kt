/*
 * Picks a result by variant: 0 forwards the captured object to Scrollable2DNode.b, 1 to
 * AccountSdkFAQActivity.createLazyValue, and any other value copies the items of the captured
 * c_2's list.
 */
package androidx.compose.foundation.gestures

import com.renvozo.library.account.activity.help.AccountSdkFAQActivity
import java.security.cert.X509Certificate
import okhttp3.c_2

/** Shared implementation of several suppliers, chosen by [variant]. */
class CertificateListSupplier(@JvmField val captured: Any?, @JvmField val variant: Int) : Function0<Any?> {

    override fun invoke(): Any? {
        val i = this.variant
        if (i == 0) {
            return Scrollable2DNode.b(this.captured as Scrollable2DNode?)
        }
        if (i != 1) {
            val a = (this.captured as c_2).a() as Iterable<*>
            // Each element is cast, so a non-X509Certificate element throws ClassCastException; an
            // empty iterable gives an empty list.
            val arrayList = ArrayList<X509Certificate>()
            for (next in a) {
                arrayList.add(next as X509Certificate)
            }
            return arrayList
        }
        return AccountSdkFAQActivity.createLazyValue(this.captured as AccountSdkFAQActivity?)
    }
}
