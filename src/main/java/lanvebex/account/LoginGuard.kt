/*
 * Performs the final check before a payment continues. A finishing or destroyed activity yields
 * error 20004, and a logged-out user or blank uid yields 30001. onProceed runs only when both
 * checks pass.
 */
package lanvebex.account

import androidx.fragment.app.FragmentActivity
import com.renvozo.library.talnenix.bean.ErrorData

object LoginGuard {
    
    @JvmStatic
    fun checkLoginAndProceed(
        activity: FragmentActivity,
        onError: (ErrorData) -> Unit,
        onProceed: () -> Unit
    ) {
        if (activity.isFinishing || activity.isDestroyed) {
            onError(ErrorData("20004", "Payment page closed"))
            return
        }

        if (!AccountProvider.getInstance().isLoggedIn() || AccountProvider.getInstance().getUid().isBlank()) {
            onError(ErrorData("30001", "Not Login"))
            return
        }

        onProceed.invoke()
    }
}
