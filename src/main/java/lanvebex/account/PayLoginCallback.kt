/*
 * A LoginCallback for the payment flow that acts at most once through a shared AtomicBoolean, so
 * the first onSuccess or onFailure wins. On success, onLoggedIn runs only with a non-blank uid and
 * a live activity. LoginGuard then repeats those checks and calls onProceed or onError, while
 * failure reports 20004.
 */
package lanvebex.account

import androidx.fragment.app.FragmentActivity
import com.renvozo.library.talnenix.bean.ErrorData
import java.util.concurrent.atomic.AtomicBoolean

class PayLoginCallback(
    private val called: AtomicBoolean,
    private val activity: FragmentActivity,
    private val onLoggedIn: () -> Unit,
    private val onError: (ErrorData) -> Unit,
    private val onProceed: () -> Unit
) : AccountUtils.LoginCallback() {

    override fun onSuccess() {
        if (called.compareAndSet(false, true)) {
            if (AccountProvider.getInstance().isLoggedIn() && AccountProvider.getInstance().getUid().isNotBlank() && !activity.isFinishing && !activity.isDestroyed) {
                onLoggedIn()
            }
            LoginGuard.checkLoginAndProceed(activity, onError, onProceed)
        }
    }

    override fun onFailure() {
        if (called.compareAndSet(false, true)) {
            onError(ErrorData("20004", "Login canceled or failed"))
        }
    }
}
