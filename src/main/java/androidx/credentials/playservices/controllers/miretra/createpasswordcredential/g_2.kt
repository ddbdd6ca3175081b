/*
 * Tag 0 calls onError on the controller's e with a CreateCredentialUnknownException; any other tag
 * forces the payment dialog's product adapter to refresh.
 */
package androidx.credentials.playservices.controllers.miretra.createpasswordcredential

import androidx.credentials.exceptions.CreateCredentialUnknownException
import com.renvozo.library.mtsubxml.ui.PaymentDialogController
import com.renvozo.library.mtsubxml.ui.product.LanveBexProductAdapter

public class g_2(
    @JvmField public val b: Any?,
    @JvmField public val a: Int
) : Runnable {
    public override fun run() {
        when (a) {
            0 -> {
                (b as i_2).e.onError(CreateCredentialUnknownException("No provider data returned."))
            }
            else -> {
                val adapter: LanveBexProductAdapter? = (b as PaymentDialogController).host.productAdapter
                if (adapter != null) {
                    // forceUpdate is set before notifyDataSetChanged so that the rebind which
                    // follows sees it; when there is no adapter, nothing is refreshed.
                    adapter.forceUpdate = true
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }
}
